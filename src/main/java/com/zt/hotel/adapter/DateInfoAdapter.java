/*
 * Builds the hotel-info card. It has a fixed heading, a row for the stay built from the two dates
 * the screen sets, and rows for the opening and refit years only when the detail model has them.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zt.hotel.R;
import com.zt.hotel.model.HotelDetailModel;

/** The facts of a hotel under its rooms: the stay asked for, when it opened and was last refitted. */
public class DateInfoAdapter extends HeaderAdapterBase<HotelDetailModel> {

    /**
     * These plain strings are put as they are into the stay row's text, with no parsing. If they
     * are unset, string formatting writes them as the word null, so they must be set before the
     * card is bound.
     */
    private String checkInDate;
    private String checkOutDate;

    public DateInfoAdapter(Context context) {
        super(context);
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setHotelDetail(HotelDetailModel detail) {
        setDetail(detail);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_info), null, null);
        DetailSections.addRow(itemView, context.getString(R.string.hotel_stay), null,
                context.getString(R.string.hotel_order_item_date, checkInDate, checkOutDate));
        // An empty or missing year adds no row, so a detail model with neither year leaves only
        // the stay row.
        if (!TextUtils.isEmpty(data.getOpenYear())) {
            DetailSections.addRow(itemView, context.getString(R.string.hotel_open_year), null, data.getOpenYear());
        }
        if (!TextUtils.isEmpty(data.getFitmentYear())) {
            DetailSections.addRow(itemView, context.getString(R.string.hotel_fitment_year), null, data.getFitmentYear());
        }
    }
}
