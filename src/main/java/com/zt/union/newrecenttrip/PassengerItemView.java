/*
 * Builds a horizontal row of two 13sp text views in code: the name in dark grey, then the seat in
 * lighter grey. setData fills both from a PassengerItem and can be called again to show another
 * traveller.
 */
package com.zt.union.newrecenttrip;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.union.model.PassengerItem;

/** One traveller line of the recent-trip card: name and seat. */
public class PassengerItemView extends LinearLayout {
    private final TextView name;
    private final TextView seat;

    public PassengerItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // A 2dp top and bottom padding spaces stacked traveller rows apart.
        setPadding(0, AppViewUtil.dp2px(2), 0, AppViewUtil.dp2px(2));
        name = new TextView(context);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(13);
        seat = new TextView(context);
        seat.setTextColor(Color.parseColor("#666666"));
        seat.setTextSize(13);
        // The left padding keeps the seat 8dp clear of the name.
        seat.setPadding(AppViewUtil.dp2px(8), 0, 0, 0);
        addView(name);
        addView(seat);
    }

    /**
     * The item must be non-null, since its fields are read directly.
     */
    public void setData(PassengerItem item) {
        name.setText(item.name);
        seat.setText(item.seat);
    }
}
