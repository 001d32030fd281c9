package com.weltarex.bus.ark.bus.d;

import android.app.Activity;
import android.content.Intent;

import com.weltarex.bus.ark.SelectDateActivity;
import com.weltarex.bus.ark.bus.activity.BusOrderDetailActivity;
import com.weltarex.bus.ark.bus.activity.BusOrderInputActivity;
import com.weltarex.bus.ark.bus.activity.BusCityChooseActivity;
import com.weltarex.bus.ark.bus.model.BusModel;
import com.weltarex.bus.ark.helper.Navigator;

import java.util.Calendar;

/**
 * Opens the ark bus screens around the bus search: the city choice, the travel date calendar, the
 * order form and the order's detail.
 */
public class BusDateDialog {
    /** The calendar answers with the chosen day under "select_from_date". */
    public static final int REQUEST_CALENDAR = 1000;
    /** The city choice answers with the chosen city. */
    public static final int REQUEST_CITY = 999;

    public static void startCalendar(Activity activity, Calendar date) {
        activity.startActivityForResult(new Intent(activity, SelectDateActivity.class)
                .putExtra("selected", date).putExtra("type", 0), REQUEST_CALENDAR);
    }

    public static void selectDate(Activity activity, Calendar date) {
        startCalendar(activity, date);
    }

    public static void openDateSelect(Activity activity, Calendar date) {
        startCalendar(activity, date);
    }

    public static void startBook(Activity activity, BusModel bus, Calendar date) {
        activity.startActivity(new Intent(activity, BusOrderInputActivity.class).putExtra("BusModel", bus).putExtra("fromCalendar", date));
    }

    public static void showBookingCalendar(Activity activity, BusModel bus, Calendar date) {
        startBook(activity, bus, date);
    }

    /** The departure cities, or with fromCity the cities buses go to from it. */
    public static void openCitySelect(Activity activity, String fromCity) {
        activity.startActivityForResult(new Intent(activity, BusCityChooseActivity.class).putExtra("from_city", fromCity), REQUEST_CITY);
    }

    /** The detail of the bus order orderNumber; isPay pays it at once, afterOrder makes back lead home. */
    public static void toOrderDetail(Activity activity, String orderNumber, boolean isPay, boolean afterOrder) {
        activity.startActivity(new Intent(activity, BusOrderDetailActivity.class).putExtra("orderNumber", orderNumber)
                .putExtra("isPay", isPay).putExtra("open_activity_type", afterOrder ? Navigator.AFTER_ORDER : 0));
    }
}
