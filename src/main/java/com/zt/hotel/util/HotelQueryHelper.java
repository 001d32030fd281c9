package com.zt.hotel.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.hotel.model.HotelQueryModel;

import java.util.Calendar;

/** Rules of hotel searches. */
public class HotelQueryHelper {

    /**
     * Completes a search handed over by another screen: a domestic search unless told otherwise,
     * the check-in shown as asked, and a stay of at least one night.
     */
    public static void normalizeQuery(HotelQueryModel query) {
        if (query == null) {
            return;
        }
        if (query.getHotelType() == 0) {
            query.setHotelType(1);
        }
        if (TextUtils.isEmpty(query.getDisPlayCheckInDate())) {
            query.setDisPlayCheckInDate(query.getCheckInDate());
        }
        Calendar checkIn = DateUtil.strToCalendar(query.getCheckInDate(), "yyyy-MM-dd");
        Calendar checkOut = DateUtil.strToCalendar(query.getCheckOutDate(), "yyyy-MM-dd");
        if (checkIn != null && (checkOut == null || !checkOut.after(checkIn))) {
            checkIn.add(Calendar.DATE, 1);
            query.setCheckOutDate(DateUtil.formatDate(checkIn, "yyyy-MM-dd"));
        }
    }

    /**
     * Offers to watch the price of a hotel for a check-in day; onStart runs when the user starts
     * it. cancelable lets the dialog be closed without starting.
     */
    public static void showPriceMonitorDialog(Activity activity, String hotelName, String checkInDate,
                                              View.OnClickListener onStart, boolean cancelable) {
        BaseBusinessUtil.showWaringDialog(activity, "酒店降价提醒",
                hotelName + " " + checkInDate + "入住的价格下降时，我们将第一时间通知您", "开启提醒", onStart, cancelable);
    }
}
