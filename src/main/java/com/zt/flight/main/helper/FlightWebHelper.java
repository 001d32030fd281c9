package com.zt.flight.main.helper;

import android.content.Context;

import com.zt.flight.helper.FlightNavigator;

/** The web pages the flight home opens (guides, rules), through the flight navigator. */
public class FlightWebHelper {

    public static void openWebPage(Context context, String title, String url) {
        FlightNavigator.openWebPage(context, title, url);
    }
}
