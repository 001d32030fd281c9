package com.zt.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.R;

/**
 * Departure and arrival station picker of the train and flight query pages, with a swap button
 * between them and a small description under each name. The swap slides the two names across;
 * when it ends the caller swaps its stations and calls {@link #resetView} with the new names.
 * Tap listeners take effect with {@link #buildListener}.
 */
public class TrainCitySelectTitleView extends LinearLayout {
    private TextView fromText;
    private TextView toText;
    private TextView fromFake;
    private TextView toFake;
    private TextView fromDesc;
    private TextView toDesc;
    private View fromArea;
    private View toArea;
    private ImageView button;
    private float rotation = 0;
    private OnClickListener departListener;
    private OnClickListener arriverListener;
    private Animation.AnimationListener onAnimationEndListener;
    private long lastSwap;

    public TrainCitySelectTitleView(Context context) {
        this(context, null);
    }

    public TrainCitySelectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = inflate(context, R.layout.layout_train_city_select, this);
        fromText = root.findViewById(R.id.txt_from_station);
        toText = root.findViewById(R.id.txt_to_station);
        fromFake = root.findViewById(R.id.txt_from_station_fake);
        toFake = root.findViewById(R.id.txt_to_station_fake);
        fromDesc = root.findViewById(R.id.txt_from_desc);
        toDesc = root.findViewById(R.id.txt_to_desc);
        fromArea = root.findViewById(R.id.view_from_area);
        toArea = root.findViewById(R.id.view_to_area);
        button = root.findViewById(R.id.imgbtn_exchang);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // a second tap while a swap runs is ignored
                long now = System.currentTimeMillis();
                if (now - lastSwap > 500) {
                    lastSwap = now;
                    doAnimation();
                }
            }
        });
    }

    public void changeExchangeBtn(int resDrawable) {
        button.setImageResource(resDrawable);
    }

    protected void doAnimation() {
        fromFake.setVisibility(GONE);
        toFake.setVisibility(GONE);
        fromText.setVisibility(VISIBLE);
        toText.setVisibility(VISIBLE);
        fromText.clearAnimation();
        toText.clearAnimation();
        TranslateAnimation fromMove = new TranslateAnimation(0, toFake.getRight() - fromFake.getRight(), 0, 0);
        TranslateAnimation toMove = new TranslateAnimation(0, fromFake.getLeft() - toFake.getLeft(), 0, 0);
        fromMove.setDuration(500);
        toMove.setDuration(500);
        toMove.setAnimationListener(onAnimationEndListener);
        RotateAnimation rotate = new RotateAnimation(rotation, rotation + 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation += 180;
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setFillAfter(true);
        rotate.setDuration(500);
        button.startAnimation(rotate);
        fromText.startAnimation(fromMove);
        toText.startAnimation(toMove);
    }

    /** Shows the names and brings the resting views back. */
    public void resetView(String departName, String arriveName) {
        fromFake.setText(departName);
        fromText.setText(departName);
        toFake.setText(arriveName);
        toText.setText(arriveName);
        fromText.setVisibility(GONE);
        toText.setVisibility(GONE);
        fromFake.setVisibility(VISIBLE);
        toFake.setVisibility(VISIBLE);
    }

    public void setCityDescVisiable(int visibility) {
        fromDesc.setVisibility(visibility);
        toDesc.setVisibility(visibility);
    }

    /** Attaches the listeners given to the setters; call it again after changing them. */
    public void buildListener() {
        fromArea.setOnClickListener(departListener);
        toArea.setOnClickListener(arriverListener);
    }

    public void setDepartListener(OnClickListener listener) {
        departListener = listener;
    }

    public void setArriverListener(OnClickListener listener) {
        arriverListener = listener;
    }

    public void setOnAnimationEndListener(Animation.AnimationListener listener) {
        onAnimationEndListener = listener;
    }

    /** false turns off station picking and the swap. */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (fromArea == null) {
            return; // called by the View constructor, before the children exist
        }
        fromArea.setEnabled(clickable);
        toArea.setEnabled(clickable);
        button.setEnabled(clickable);
    }
}
