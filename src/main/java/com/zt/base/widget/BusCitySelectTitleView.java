/*
 * Shows a departure and an arrival name in a title bar and animates an exchange between them. Each
 * name has two TextViews: a fake one shown at rest, and a real one made visible only to be
 * animated. resetView() writes both copies and switches back to the fakes. A click on the exchange
 * button, filtered by PubFun.isFastDoubleClick, runs doAnimation(), which slides the real views
 * toward each other's place and spins the button. The texts are never swapped here; resetView() is
 * the only method that changes them.
 */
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
import com.zt.base.utils.PubFun;

public class BusCitySelectTitleView extends LinearLayout {
    private TextView view1;
    private TextView view2;
    private TextView view1_fake;
    private TextView view2_fake;
    private View view_from_area;
    private View view_to_area;
    private boolean isMoved = false;
    private float rota = 0;
    private ImageView button;
    private OnClickListener departListener;
    private OnClickListener arriverListener;
    /**
     * Attached only to the arrival view's slide, so it fires once per exchange rather than once
     * per animation.
     */
    private Animation.AnimationListener onAnimationEndListener;
    int view1Left;
    int view2Left;
    int depart_city_tv_left;
    int arrival_city_tv_right;

    public BusCitySelectTitleView(Context context) {
        super(context);
        initView();
    }

    public BusCitySelectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View parent = inflate(getContext(), R.layout.layout_bus_city_select, this);
        view1 = (TextView) parent.findViewById(R.id.txt_from_station);
        view2 = (TextView) parent.findViewById(R.id.txt_to_station);
        view1_fake = (TextView) parent.findViewById(R.id.txt_from_station_fake);
        view2_fake = (TextView) parent.findViewById(R.id.txt_to_station_fake);
        view_from_area = parent.findViewById(R.id.view_from_area);
        view_to_area = parent.findViewById(R.id.view_to_area);
        button = (ImageView) parent.findViewById(R.id.imgbtn_exchang);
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

        // Switches from the static fakes to the real views, which are the ones animated.
        if (view1_fake.getVisibility() == View.VISIBLE) {
            view1_fake.setVisibility(View.GONE);
        }
        if (view2_fake.getVisibility() == View.VISIBLE) {
            view2_fake.setVisibility(View.GONE);
        }
        if (view1.getVisibility() != View.VISIBLE) {
            view1.setVisibility(View.VISIBLE);
        }
        if (view2.getVisibility() != View.VISIBLE) {
            view2.setVisibility(View.VISIBLE);
        }

        // Stops a slide still running from an earlier exchange, so the new one starts from the
        // laid-out position.
        view1.clearAnimation();
        view2.clearAnimation();
        isMoved = !isMoved;

        // Distances come from the fakes' layout bounds. With view1_fake right at 200 and
        // view2_fake right at 600, view1 moves +400 px; with lefts at 50 and 450, view2 moves -400
        // px.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                0, view2_fake.getRight() - view1_fake.getRight(), 0, 0);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                0, view1_fake.getLeft() - view2_fake.getLeft(), 0, 0);// 向左平移

        // The slides have no fillAfter, so both views return to their laid-out positions when they
        // end.
        translateAnimation1.setDuration(500);
        translateAnimation2.setDuration(500);
        translateAnimation2.setAnimationListener(onAnimationEndListener);

        // Rotates about the button centre from the accumulated angle, so successive clicks go 0 to
        // 180, then 180 to 360, and so on. fillAfter keeps the last angle between clicks.
        RotateAnimation rotateAnimation = new RotateAnimation(rota, rota + 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rota += 180;

        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        button.startAnimation(rotateAnimation);
        view1.startAnimation(translateAnimation1);
        view2.startAnimation(translateAnimation2);

    }

    /**
     * Hides the real views and shows the fakes, undoing the state doAnimation leaves. Both copies
     * get the same text, so either can be displayed.
     */
    public void resetView(String departCityName, String arriveCityName) {
        setArriveText(arriveCityName);
        setDepartText(departCityName);
        if (view1.getVisibility() == View.VISIBLE) {
            view1.setVisibility(View.GONE);
        }
        if (view2.getVisibility() == View.VISIBLE) {
            view2.setVisibility(View.GONE);
        }
        if (view1_fake.getVisibility() != View.VISIBLE) {
            view1_fake.setVisibility(View.VISIBLE);
        }
        if (view2_fake.getVisibility() != View.VISIBLE) {
            view2_fake.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the listeners held at call time onto the two area views, so setDepartListener and
     * setArriverListener must be called first. Setting them later has no effect until this runs
     * again.
     */
    public void buildListener() {
        view_from_area.setOnClickListener(departListener);
        view_to_area.setOnClickListener(arriverListener);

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

    private void setDepartText(String text) {
        view1_fake.setText(text);
        view1.setText(text);
    }

    private void setArriveText(String text) {
        view2_fake.setText(text);
        view2.setText(text);
    }

    private void setCityNameSize(TextView parent, String text) {
    }

    public Animation.AnimationListener getOnAnimationEndListener() {
        return onAnimationEndListener;
    }

    public void setOnAnimationEndListener(Animation.AnimationListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Disabling the button blocks the click that starts doAnimation.
     */
    public void SetSwitchButonEnable(boolean enable) {
        button.setEnabled(enable);
    }
}
