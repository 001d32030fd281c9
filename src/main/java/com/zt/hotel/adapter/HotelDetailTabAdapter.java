/*
 * Renders one tab bar as a single-group section of a hotel's detail list, whose three tab
 * TextViews take their titles, selection and visibility from the fields here on every bind. The
 * selection is held in selectedTab. setSelectedTab redraws the owning merged list only when the
 * value changes. Each tab's click handler calls it before telling the listener, so the list shows
 * the new tab even without a listener. The third tab stays hidden until showPriceTrendTab is
 * called.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zt.hotel.R;

/**
 * The tabs of a group hotel's detail in its list: rooms, comments and, once the hotel has one, the
 * price trend. A tap chooses the tab and goes to the tab listener.
 */
public class HotelDetailTabAdapter extends HeaderAdapterBase<Object> {

    /** A tap on a tab (0 rooms, 1 comments, 2 price trend). */
    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    private static final int[] TAB_IDS = {R.id.detail_tab_0, R.id.detail_tab_1, R.id.detail_tab_2};

    private final CharSequence[] titles;
    private int selectedTab;
    private boolean priceTrendShown;
    private OnTabClickListener tabClickListener;

    public HotelDetailTabAdapter(Context context) {
        super(context);
        titles = new CharSequence[]{context.getString(R.string.hotel_detail_tab_rooms),
                context.getString(R.string.hotel_comments), context.getString(R.string.hotel_price_trend)};
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setSelectedTab(int position) {
        if (selectedTab != position) {
            selectedTab = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw; the new title, like a showPriceTrendTab call, appears only on the next
     * bind, for example after setSelectedTab changes the tab.
     */
    public void setTabTitle(int position, CharSequence title) {
        titles[position] = title;
    }

    public void showPriceTrendTab() {
        priceTrendShown = true;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_group_detail_tabs;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own tab index.
            final int tab = i;
            TextView view = holder.findView(itemView, TAB_IDS[i]);
            view.setText(titles[i]);
            view.setSelected(i == selectedTab);
            // i < 2 keeps rooms and comments visible at all times; only index 2 depends on
            // priceTrendShown.
            view.setVisibility(i < 2 || priceTrendShown ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(tab);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(v, tab);
                    }
                }
            });
        }
    }
}
