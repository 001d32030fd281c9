/*
 * Builds its two tabs in code and keeps the sort as two flags, byPrice and asc. A tap updates the
 * flags, redraws both tabs, then tells the listener. The starting sort is never reported, so only
 * taps reach the listener.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sort tabs of a round-trip list: price and departure time. Tapping the tab in use turns its
 * order round; tapping the other one sorts by it, ascending. Starts on price, ascending.
 */
public class FlightRoundListItemTabLayout extends LinearLayout {

    public interface OnSortListener {
        /**
         * miniApr carries byPrice: true when sorting by price, false when sorting by time.
         */
        void onSort(boolean asc, boolean miniApr);
    }

    private final TextView priceTab;
    private final TextView timeTab;
    private boolean byPrice = true;
    private boolean asc = true;
    private OnSortListener listener;

    public FlightRoundListItemTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        priceTab = addTab(context);
        timeTab = addTab(context);
        priceTab.setOnClickListener(v -> choose(true));
        timeTab.setOnClickListener(v -> choose(false));
        showTabs();
    }

    private TextView addTab(Context context) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 16, 0, 16);
        // Width 0 with weight 1 gives each tab half the row.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private void choose(boolean price) {
        // asc is worked out before byPrice changes, because it compares against the old tab. On
        // price ascending, a tap on price gives descending; a tap on time then gives time
        // ascending.
        asc = price == byPrice ? !asc : true;
        byPrice = price;
        showTabs();
        if (listener != null) {
            listener.onSort(asc, byPrice);
        }
    }

    private void showTabs() {
        // Only the tab in use shows the arrow.
        String arrow = asc ? "↑" : "↓";
        priceTab.setText(byPrice ? "价格" + arrow : "价格");
        timeTab.setText(byPrice ? "时间" : "时间" + arrow);
        priceTab.setSelected(byPrice);
        timeTab.setSelected(!byPrice);
    }

    public void setListener(OnSortListener listener) {
        this.listener = listener;
    }
}
