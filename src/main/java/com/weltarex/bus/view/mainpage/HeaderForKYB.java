/*
 * Builds a two-line heading in code: a vertical layout with a bold 20sp title above a 12sp
 * subtitle. Both lines share one colour and start with default texts from resources, which the
 * setters replace.
 */
package com.weltarex.bus.view.mainpage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltarex.bus.R;

/** The title and subtitle at the top of the bus home. */
public class HeaderForKYB extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;

    /**
     * The attribute set lets the view be inflated from a layout, but here it is only handed to
     * LinearLayout.
     */
    public HeaderForKYB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int color = ContextCompat.getColor(context, R.color.bus_home_header_text);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(color);
        titleView.setText(R.string.bus_home_title);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setTextColor(color);
        subTitleView.setText(R.string.bus_home_sub_title);
        // The order of adding sets the stacking: the title goes first, so it sits above the
        // subtitle.
        addView(titleView);
        addView(subTitleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }
}
