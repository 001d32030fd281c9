/*
 * A horizontal row built in code: a title TextView that takes the spare width and a grey value
 * TextView filled later through setDebugDesc.
 */
package com.zt.base.debug.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A debug-screen row: its title (android:text) and a value on the right.
 */
public class DebugItemView extends LinearLayout {

    protected final TextView titleView;
    private final TextView descView;

    public DebugItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels; e.g. density 3.0 gives 36px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the title fill the space left after the value, keeping the
        // value at the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(context);
        descView.setTextColor(Color.parseColor("#999999"));
        addView(descView);
        if (attrs != null) {
            // Only android:text is read from the XML attributes, and the TypedArray is recycled
            // after use.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setDebugDesc(String desc) {
        descView.setText(desc);
    }
}
