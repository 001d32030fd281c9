/*
 * Drives the home header's scroll effects from the app bar's offset. On each layout pass the
 * behavior finds the banner, the bezier line and the toolbar views in the parent, caches the
 * banner and line heights on the first pass, and registers one offset listener. That listener
 * fades the toolbar in, fades the banner out, flattens the line's curve and swaps the icon
 * drawables. Nested scroll start pauses the banner and scroll stop restarts it, so both rely on
 * onLayoutChild having already set advertBannerView.
 */
package com.zt.train.uc.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.uc.BezierChangeLine;
import com.zt.train.R;

//继承自AppBarLayout的Behavior
public class ZTHomeHeadScrollBehavior extends AppBarLayout.Behavior {
    /**
     * Set once the offset listener is attached; onLayoutChild runs on every layout pass, and
     * without this flag each pass would add another listener.
     */
    private boolean listenerAdded;
    private AdvertBannerView advertBannerView;
    /**
     * Read on the first layout pass only; together with the toolbar and line heights it sets the
     * distance over which the line flattens.
     */
    private int advertBannerHeight;
    private BezierChangeLine bezierLine;
    /**
     * Subtracted from the total scroll range, so the fade percentage reaches 1 this many pixels
     * before the bar is fully collapsed.
     */
    private int bezierLineHeight;

    public ZTHomeHeadScrollBehavior() {
        super();
    }

    public ZTHomeHeadScrollBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {

        boolean result = super.onLayoutChild(parent, child, layoutDirection);

        // The banner and line are looked up once and their heights cached; later passes keep these
        // first heights even if the views resize.
        if (advertBannerView == null) {
            advertBannerView = parent.findViewById(R.id.home_head_advertBannerView);
            advertBannerHeight = advertBannerView.getHeight();
        }

        if (bezierLine == null) {
            bezierLine = parent.findViewById(R.id.bezierLine);
            bezierLineHeight = bezierLine.getHeight();
        }

        // These views are looked up on every pass, but the listener keeps only the ones captured
        // on the first pass.
        final View top = parent.findViewById(R.id.toolbar_home_train);
        View toolbarBackground = parent.findViewById(R.id.lay_toolbar_background);
        TextView title = (TextView) parent.findViewById(R.id.tv_toolbar_title);
        ImageView toolbarBack = (ImageView) parent.findViewById(R.id.iv_toolbar_back);
        ImageView toolbarMessage = (ImageView) parent.findViewById(R.id.iv_toolbar_message);
        if (!listenerAdded) { //防止多次添加监听器
            child.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                    //appbar的实时offset
                    int offset = Math.abs(i);
                    // 0f~1f
                    float percent = ((float) offset) / (float) (appBarLayout.getTotalScrollRange() - bezierLineHeight);

                    // The percent is the offset over the scroll range minus the line height: a
                    // range of 600 with a 40 line gives 560, so an offset of 280 shows the toolbar
                    // views at half alpha and the banner at half transparency.
                    setViewsAlpha(percent, title, toolbarBackground, toolbarBack, toolbarMessage);
                    advertBannerView.setAlpha(1 - percent);

                    // The line flattens over a shorter distance, the banner height minus the
                    // toolbar and line heights: 400 − 120 − 40 = 240, so an offset of 120 gives
                    // curvature 0.5, and any offset from 240 up gives 0 because of the max.
                    float adPerccent = ((float) offset) / (float) (advertBannerHeight - top.getHeight() - bezierLineHeight);
                    bezierLine.setCurvature(Math.max(0, 1 - adPerccent));
                    updateToolbarIcons(offset, toolbarBack, toolbarMessage, appBarLayout);
                }
            });
            listenerAdded = true;
        }
        return result;
    }

    /**
     * At offset zero (fully expanded) the white icons are shown at full alpha; any scroll switches
     * to dark icons, whose alpha stays as setViewsAlpha set it.
     */
    private void updateToolbarIcons(int offset, ImageView toolbarBack, ImageView toolbarMessage, AppBarLayout appBarLayout) {
        if (offset == 0) {
            toolbarBack.setImageResource(R.drawable.btn_back_left_white);
            toolbarMessage.setImageResource(R.drawable.common_icon_message_white);
            toolbarBack.setAlpha(1f);
            toolbarMessage.setAlpha(1f);
        } else {
            toolbarBack.setImageResource(R.drawable.btn_back_left);
            toolbarMessage.setImageResource(R.drawable.common_icon_message_black);
            appBarLayout.getTotalScrollRange();
        }
    }

    private void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Banner auto-play is paused for the length of a nested scroll and resumed in
        // onStopNestedScroll.
        advertBannerView.pause();
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        advertBannerView.restart();
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }
}
