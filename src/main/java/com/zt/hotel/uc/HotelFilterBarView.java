/*
 * Builds a horizontal bar of four equal-width text tabs in code, each tagged with its own index so
 * one click handler can tell the listener which tab was tapped. setOrder marks one of the first
 * three tabs as selected and switches the price tab between its low-to-high and high-to-low
 * labels. setFilterCount relabels the fourth tab with the number of filters set and selects it
 * when that number is above zero.
 */
package com.zt.hotel.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.hotel.R;

/**
 * The sort and filter bar of a hotel list: recommended, price (low to high, then high to low),
 * distance and the filter tab with the count of filters set.
 */
public class HotelFilterBarView extends LinearLayout implements View.OnClickListener {

    /**
     * These indexes match the positions in tabs and the tag each tab carries, so they are also the
     * values onTabClick receives.
     */
    public static final int TAB_RANK = 0;
    public static final int TAB_PRICE = 1;
    public static final int TAB_LOCATION = 2;
    public static final int TAB_FILTER = 3;

    public interface OnFilterBarListener {
        void onTabClick(int tab);
    }

    /**
     * Filled in the constructor in TAB_ order; its length of four must match the names array.
     */
    private final TextView[] tabs = new TextView[4];
    private OnFilterBarListener listener;

    public HotelFilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of names must follow the TAB_ constants; the price tab starts on its
        // low-to-high label.
        int[] names = {R.string.hotel_sort_rank, R.string.hotel_sort_price_low, R.string.hotel_sort_location, R.string.hotel_filter};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not density-scaled.
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setText(names[i]);
            // The index is kept as the tag and read back in onClick, which lets one listener serve
            // all four tabs.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            // A width of 0 with weight 1 splits the bar into four equal parts.
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnFilterBarListener(OnFilterBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onTabClick((Integer) v.getTag());
        }
    }

    /** Marks the tab of the order (orderBy 1 price: desc 2 low to high, 1 high to low; 4 distance; else recommended). */
    public void setOrder(int orderBy, int desc) {
        // For example, orderBy 1 with desc 1 selects the price tab and shows the high-to-low
        // label, orderBy 4 selects distance, and orderBy 0 falls back to recommended.
        int selected = orderBy == 1 ? TAB_PRICE : orderBy == 4 ? TAB_LOCATION : TAB_RANK;
        tabs[TAB_PRICE].setText(orderBy == 1 && desc == 1 ? R.string.hotel_sort_price_high : R.string.hotel_sort_price_low);
        // The loop stops before TAB_FILTER so that only setFilterCount controls the filter tab's
        // selection.
        for (int i = 0; i < TAB_FILTER; i++) {
            tabs[i].setSelected(i == selected);
            tabs[i].setTextColor(i == selected ? 0xFF1E88E5 : 0xFF333333);
        }
    }

    public void setFilterCount(int count) {
        tabs[TAB_FILTER].setText(count > 0 ? getContext().getString(R.string.hotel_filter_count, count)
                : getContext().getString(R.string.hotel_filter));
        // A count of zero or less shows the plain label and unselects the tab.
        tabs[TAB_FILTER].setSelected(count > 0);
    }
}
