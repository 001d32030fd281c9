/*
 * Shows a recommendation hint that appears from 94 dp below its place and hides itself eight
 * seconds later, ending as GONE. Both moves use zero duration, so the view jumps rather than
 * slides. The delayed entry happens only once per view instance, while showHintWithAnim itself has
 * no such guard.
 */
package com.weltarex.car.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.AppUtil;
import com.zt.base.widget.SimpleAnimatorListener;
import com.zt.ztcar.R;

public class BusRecommendHintView extends FrameLayout {

    private static final int DEFAULT_FLAG = 0;

    private boolean hintShown = DEFAULT_FLAG != 0;

    private Context context;

    public BusRecommendHintView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BusRecommendHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusRecommendHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout.inflate(context, R.layout.layout_car_recommend_hint, this);
        this.context = context;
    }

    private int getTranslationHeight() {
        return AppUtil.dip2px(context, 94);
    }

    public void hideHintWithAnim() {
        animate().translationY(getTranslationHeight()).setDuration(0).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (BusRecommendHintView.this != null) {
                    BusRecommendHintView.this.setVisibility(GONE);
                }
            }
        }).start();
    }

    public void showHintDelayWithAnimOnce(long delay) {
        if (hintShown) {
            return;
        }

        // Set before posting, so calls made during the delay do not queue a second showing.
        hintShown = true;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showHintWithAnim();
            }
        }, delay);
    }

    public void showHintWithAnim() {
        setVisibility(VISIBLE);
        // Placed below its position first so that the move to zero starts from the offset
        // position.
        setTranslationY(getTranslationHeight());
        animate().translationY(0).setDuration(0).start();

        // Each showing schedules its own hide after 8000 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHintWithAnim();
            }
        }, 8 * 1000);
    }
}
