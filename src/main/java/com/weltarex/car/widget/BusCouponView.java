/*
 * Hosts a coupon red-packet image that can be nudged right and faded, then slid back to full
 * opacity, and that can switch between a plain image and a red-dot image. Two flags track which
 * animation is running so that they never overlap. A reset requested during the rightward move is
 * stored in pendingReset and replayed from that animation's end callback. The image is reloaded
 * only when the red-dot state actually changes.
 */
package com.weltarex.car.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.ztcar.R;

public class BusCouponView extends FrameLayout {

    private boolean hasRedPoint = false;

    private ImageView redPackageImage;

    private static final int DEFAULT_FLAG = 0;

    private boolean isHidden = DEFAULT_FLAG != 0;

    private Context appContext;

    private boolean pendingReset = DEFAULT_FLAG != 0;

    private boolean isRightAnimating = DEFAULT_FLAG != 0;
    private boolean isLeftAnimating = DEFAULT_FLAG != 0;

    public BusCouponView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BusCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public BusCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void animateRight() {

        // Ignored while either animation runs, so repeated calls cannot stack moves.
        if (isLeftAnimating || isRightAnimating) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Animates the view's absolute X from 0 to 50 pixels and its alpha from 1 to 0.4 over one
        // second.
        animatorSet.play(ObjectAnimator.ofFloat(redPackageImage, X, 0, 50))
                .with(ObjectAnimator.ofFloat(redPackageImage, ALPHA, 1f, .4f));
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                isRightAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared before calling resetAnimate, otherwise the reset would be deferred
                // again; only the end callback replays a pending reset, and the cancel callback
                // does not.
                isRightAnimating = false;
                if (pendingReset) {
                    resetAnimate();
                    pendingReset = false;
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                isRightAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    public void resetAnimate() {
        // 右移动画进行中时，等其结束后再复位
        if (isRightAnimating) {
            pendingReset = true;
            return;
        }

        if (isLeftAnimating) {
            return;
        }

        // The image is already at the left edge, so there is nothing to undo.
        if (redPackageImage.getX() == 0) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from the current X so that any position returns to 0.
        animatorSet.play(ObjectAnimator.ofFloat(redPackageImage, X, redPackageImage.getX(), 0))
                .with(ObjectAnimator.ofFloat(redPackageImage, ALPHA, .4f, 1f));
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                isLeftAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isLeftAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                isLeftAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }


    public void showRedPoint(boolean show) {
        // Skips reloading when the state is unchanged; the state starts false, so a first call
        // with false does nothing.
        if (hasRedPoint != show) {
            int resource = show ? R.drawable.bus_coupon_red_pkg_red_point : R.drawable.bus_coupon_red_pkg;
            app.core.ui.image.ImageDisplayUtil.load(getContext(), resource, R.drawable.bg_launch_transparent, redPackageImage);

            hasRedPoint = show;
        }
    }

    private void initView(Context context) {
        FrameLayout.inflate(context, R.layout.layout_bus_coupon_view, this);
        redPackageImage = findViewById(R.id.bus_id_red_package_iv);
        appContext = context;
    }


}
