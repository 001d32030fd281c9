/*
 * Shows how a hotel's nightly price has moved as a detail section: the trend remark under the
 * title, then one row per day with its check-in date and price.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelPriceCalendarItemModel;
import com.zt.hotel.model.HotelPriceTrendModel;

/** How a hotel's price of a night went over the last days. */
public class PriceTrendAdapter extends HeaderAdapterBase<HotelPriceTrendModel> {

    public PriceTrendAdapter(Context context) {
        super(context);
    }

    public void setPriceTrend(HotelPriceTrendModel trend) {
        // Stores the trend; the next bind draws it.
        setDetail(trend);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_price_trend), data.getTrendRemark(), null);
        // Rows are added for every day in the list, in list order, on each bind.
        for (HotelPriceCalendarItemModel day : data.getHotelPriceList()) {
            DetailSections.addRow(itemView, day.getCheckInDate(), null,
                    context.getString(R.string.hotel_price, PubFun.subZeroAndDot(day.getPrice())));
        }
    }
}
