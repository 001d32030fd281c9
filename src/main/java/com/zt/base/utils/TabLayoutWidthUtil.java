package com.zt.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows the indicator of a tab bar: each tab gets side margins, and the indicator follows the
 * tab's width.
 */
public class TabLayoutWidthUtil {

    /** Gives every tab the left and right margins in dp. */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout == null || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = AppUtil.dip2px(tabLayout.getContext(), leftDip);
        int right = AppUtil.dip2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
