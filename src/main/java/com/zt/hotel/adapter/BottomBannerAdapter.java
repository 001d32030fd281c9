package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.hotel.R;

/** The row that ends the rooms of a hotel's detail: what a booking made here is assured of. */
public class BottomBannerAdapter extends HeaderAdapterBase<Object> {

    public BottomBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, null, context.getString(R.string.hotel_booking_assurance), null);
    }
}
