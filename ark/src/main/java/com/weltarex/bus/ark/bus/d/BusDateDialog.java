package com.weltarex.bus.ark.bus.d;

import android.app.Activity;
import android.content.Intent;

import com.weltarex.bus.ark.bus.model.BusModel;

import java.util.Calendar;

/** Opens the ark bus screens that follow the bus list: the travel date calendar and the order form. */
public class BusDateDialog {
    /** The calendar answers with the chosen day under "select_from_date". */
    public static final int REQUEST_CALENDAR = 1000;

    static final String CALENDAR = "com.weltarex.bus.ark.SelectDateActivity";
    static final String ORDER_FORM = "com.weltarex.bus.ark.bus.activity.BusOrderInputActivity";

    public static void startCalendar(Activity activity, Calendar date) {
        activity.startActivityForResult(new Intent().setClassName(activity, CALENDAR)
                .putExtra("selected", date).putExtra("type", 0), REQUEST_CALENDAR);
    }

    public static void startBook(Activity activity, BusModel bus, Calendar date) {
        activity.startActivity(new Intent().setClassName(activity, ORDER_FORM).putExtra("BusModel", bus).putExtra("fromCalendar", date));
    }
}
