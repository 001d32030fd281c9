/*
 * Builds a tag label and a text label in code in its constructor, both in the same red tone, and
 * setData fills them from a DiscDTO, hiding the whole row for a null discount and only the tag
 * label when the tag is null or empty.
 */
package com.zt.common.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BackgroundDrawableUtils;
import com.zt.common.order.model.StnCouponDTO;

/** One discount of a shop: its tag on a coloured block and its text; hidden without one. */
public class HodgePodgeView extends LinearLayout {
    private final TextView tag;
    private final TextView text;

    public HodgePodgeView(Context context) {
        // Delegates so that creation from code and from a layout set up the children the same way.
        this(context, null);
    }

    public HodgePodgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tag = new TextView(context);
        tag.setTextSize(10);
        tag.setTextColor(Color.WHITE);
        tag.setPadding(AppViewUtil.dp2px(3), 0, AppViewUtil.dp2px(3), 0);
        // A red background drawable built with a 2 dp radius, against which the white tag text
        // shows.
        tag.setBackground(BackgroundDrawableUtils.getBgFourOvalDrawable("#FF5959", AppViewUtil.dp2pxFloat(2)));
        text = new TextView(context);
        text.setTextSize(11);
        text.setTextColor(Color.parseColor("#FF5959"));
        text.setPadding(AppViewUtil.dp2px(4), 0, 0, 0);
        addView(tag);
        addView(text);
    }

    public void setData(StnCouponDTO.DiscDTO disc) {
        if (disc == null) {
            setVisibility(GONE);
            return;
        }
        // Made visible again on each non-null bind, since a reused view may have been hidden by an
        // earlier null.
        setVisibility(VISIBLE);
        tag.setText(disc.tag);
        // Set both ways, so a tag hidden by one bind comes back on the next bind that has a tag.
        tag.setVisibility(disc.tag == null || disc.tag.isEmpty() ? GONE : VISIBLE);
        text.setText(disc.text);
    }
}
