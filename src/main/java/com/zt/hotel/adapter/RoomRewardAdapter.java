package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.hotel.R;

/** The heading of the rooms sold by the hour, with what booking them gives. */
public class RoomRewardAdapter extends HeaderAdapterBase<String> {

    public RoomRewardAdapter(Context context) {
        super(context);
    }

    /** null hides the heading (no room by the hour); "" shows it without a reward. */
    public void setRewardTag(String rewardTag) {
        setDetail(rewardTag);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_hour_rooms), data, null);
    }
}
