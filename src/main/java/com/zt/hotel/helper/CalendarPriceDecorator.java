package com.zt.hotel.helper;

import android.content.Context;

import com.zt.base.Calender2.CalendarCellDecorator;
import com.zt.base.Calender2.CalendarCellView;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelPriceCalendarItemModel;

import java.util.Date;
import java.util.Map;

/** Writes a hotel's price of a night under each day of the calendar that has one. */
public class CalendarPriceDecorator implements CalendarCellDecorator {

    private final Map<String, HotelPriceCalendarItemModel> prices;
    private final Context context;

    /** prices: by day (yyyy-MM-dd); may be null. */
    public CalendarPriceDecorator(Map<String, HotelPriceCalendarItemModel> prices, Context context) {
        this.prices = prices;
        this.context = context;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        HotelPriceCalendarItemModel price = prices == null ? null : prices.get(DateUtil.DateToStr(date, "yyyy-MM-dd"));
        if (price != null && price.getPrice() != null) {
            cellView.setText(cellView.getText() + "\n" + context.getString(R.string.hotel_price, PubFun.subZeroAndDot(price.getPrice().doubleValue())));
        }
    }
}
