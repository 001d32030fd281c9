package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;

/** The stay of a group hotel's detail (the section of {@link DateBarAdapter}); a tap on it goes to the date listener. */
public class HotelDetailCalendarAdapter extends DateBarAdapter {

    private View.OnClickListener dateClickListener;

    public HotelDetailCalendarAdapter(Context context) {
        super(context);
    }

    public void setOnDateClickListener(View.OnClickListener listener) {
        dateClickListener = listener;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        super.bindItem(position, section, itemView, holder, isLastChild);
        if (dateClickListener != null) {
            AppViewUtil.setClickListener(itemView, R.id.hotel_detail_item_title_calendar_layout, dateClickListener);
        }
    }
}
