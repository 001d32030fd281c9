/*
 * Builds a fixed row in code: a title, a description on the right, an arrow, and a divider at the
 * bottom. setJson fills the texts and the divider from JSON, and the setters change each part
 * alone later.
 */
package com.zt.base.jsonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A row with a title ("title"), a description on the right ("desc") and an arrow, over a divider
 * line unless "showLine" is false.
 */
public class SimpleActionView extends BaseView {

    private final TextView titleView;
    private final TextView descView;
    private final View line;

    public SimpleActionView(Context context) {
        this(context, null);
    }

    public SimpleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding in pixels: at density 2.0, 15 becomes 30; at 1.5 the cast cuts 22.5 down to 22.
        int padding = dp(15);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title take all room left after the description and
        // arrow, pushing them to the right edge.
        row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(context);
        descView.setTextColor(Color.parseColor("#999999"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(descView);
        TextView arrow = new TextView(context);
        arrow.setText(" ›");
        arrow.setTextColor(Color.parseColor("#cccccc"));
        row.addView(arrow);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The line is 1 px tall and sits at the bottom of the frame over the row. Its left margin
        // lines it up with the title's padding.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        lineParams.leftMargin = padding;
        addView(line, lineParams);
        setBackgroundColor(Color.WHITE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setJson(JSONObject json) {
        super.setJson(json);
        // optString gives an empty string for a missing key, so an absent title clears any earlier
        // one.
        titleView.setText(this.json.optString("title"));
        descView.setText(this.json.optString("desc"));
        // The divider shows when "showLine" is missing.
        setIsShowLine(this.json.optBoolean("showLine", true));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descView.setText(description);
    }

    public void setIsShowLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }
}
