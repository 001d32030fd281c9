/*
 * Shows departure and arrival names in a title bar and exchanges them when the exchange button is
 * clicked. A click, filtered by PubFun.isFastDoubleClick, spins the button with
 * R.anim.anim_rotate, fades both names in and swaps the texts at once. resetView() sets the names
 * directly. buildListener() attaches the stored click listeners to the two name views.
 */
package com.zt.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.utils.PubFun;

public class BusCitySelectTitleViewNew extends LinearLayout {
    private TextView txt_from_station;
    private TextView txt_to_station;
    private ImageButton button;
    private OnClickListener departListener;
    private OnClickListener arriverListener;
    private Animation.AnimationListener onAnimationEndListener;

    public BusCitySelectTitleViewNew(Context context) {
        super(context);
        initView();
    }

    public BusCitySelectTitleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View parent = inflate(getContext(), R.layout.layout_bus_city_select_new, this);
        txt_from_station = (TextView) parent.findViewById(R.id.txt_from_station);
        txt_to_station = (TextView) parent.findViewById(R.id.txt_to_station);
        button = (ImageButton) parent.findViewById(R.id.imgbtn_exchang);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PubFun.isFastDoubleClick()) {
                    doAnimation();
                }
            }
        });

    }


    public void changeExchangeBtn(int resDrawable) {
        button.setImageResource(resDrawable);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    protected void doAnimation() {

        // One AlphaAnimation object drives both text views and carries onAnimationEndListener, so
        // the listener follows a single animation for the pair.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        // The loaded rotation runs for 300 ms at constant speed, replacing the duration and
        // interpolator set in the resource.
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        button.startAnimation(animation);
        txt_from_station.startAnimation(alphaAnimation);
        txt_to_station.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(onAnimationEndListener);
        String departCityName = txt_from_station.getText().toString();
        String arriveCityName = txt_to_station.getText().toString();

        // Only the departure name is trimmed at its first space; the arrival name moves over
        // unchanged. From "A B" and to "C D" become from "C D" and to "A".
        String sDepartCityName = departCityName;
        // 出发城市带省掉，交换的时候，去掉 例如 “北京 北京站”北京只要
        if (sDepartCityName.contains(" ")) {
            sDepartCityName = sDepartCityName.substring(0, sDepartCityName.indexOf(" "));
        }

        // The texts change right after the animations start, so the fade shows the swapped names.
        txt_from_station.setText(arriveCityName);
        txt_to_station.setText(sDepartCityName);
    }

    /**
     * Only sets the two texts; no animation runs.
     */
    public void resetView(String departCityName, String arriveCityName) {
        setArriveText(arriveCityName);
        setDepartText(departCityName);
    }

    /**
     * Uses the listeners held at call time, so the setters must run first.
     */
    public void buildListener() {
        txt_from_station.setOnClickListener(departListener);
        txt_to_station.setOnClickListener(arriverListener);

    }

    public OnClickListener getDepartListener() {
        return departListener;
    }

    public void setDepartListener(OnClickListener departListener) {
        this.departListener = departListener;
    }

    public OnClickListener getArriverListener() {
        return arriverListener;
    }

    public void setArriverListener(OnClickListener arriverListener) {
        this.arriverListener = arriverListener;
    }

    public void setOnAnimationEndListener(Animation.AnimationListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    private void setDepartText(String text) {
        txt_from_station.setText(text);
    }

    private void setArriveText(String text) {
        txt_to_station.setText(text);
    }

    public void SetSwitchButonEnable(boolean enable) {
        button.setEnabled(enable);
    }
}
