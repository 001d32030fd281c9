/*
 * Lays out a string as a horizontal row of cards, one TextView per character, each with white 16sp
 * text on an 18x24dp card whose background comes from BackgroundDrawableUtils with "#FF5959" and
 * 3dp. Each setNumber call rebuilds the whole row.
 */
package com.zt.common.home.springgrab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BackgroundDrawableUtils;

/** A number of the grab entrance's sale date, each digit on its own card. */
public class SpringGrabNumber extends LinearLayout {

    public SpringGrabNumber(Context context) {
        // Chains to the two-argument constructor, so views built in code and from XML both get the
        // horizontal orientation.
        this(context, null);
    }

    public SpringGrabNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNumber(String number) {
        removeAllViews();
        // A null number is treated as empty, which leaves no cards at all.
        String digits = number == null ? "" : number;
        for (int i = 0; i < digits.length(); i++) {
            TextView digit = new TextView(getContext());
            digit.setText(String.valueOf(digits.charAt(i)));
            digit.setTextColor(Color.WHITE);
            digit.setTextSize(16);
            digit.setGravity(Gravity.CENTER);
            digit.setBackground(BackgroundDrawableUtils.getBgFourOvalDrawable("#FF5959", AppViewUtil.dp2pxFloat(3)));
            LayoutParams params = new LayoutParams(AppViewUtil.dp2px(18), AppViewUtil.dp2px(24));
            // The first card has no left margin and each later one sits 2dp after the one before,
            // so "2024" takes 4 × 18 + 3 × 2 = 78dp.
            params.leftMargin = i == 0 ? 0 : AppViewUtil.dp2px(2);
            addView(digit, params);
        }
    }
}
