package com.zt.flight.main.helper;

import android.content.Context;

import com.zt.base.utils.PubFun;

/** Prices as the flight pages show them, and the page a search came from. */
public class FlightPriceHelper {

    private static String fromPage;

    public static void setFromPage(String page) {
        fromPage = page;
    }

    /** "¥1270", "¥99.5". */
    public static String formatPrice(Context context, double price) {
        return "¥" + PubFun.subZeroAndDot(price);
    }
}
