package com.zt.flight.main.helper;

import android.content.Context;

/** The web pages the flight home opens (guides, rules), as {@link FlightJumpHelper} opens them. */
public class FlightWebHelper {

    public static void openWebPage(Context context, String title, String url) {
        FlightJumpHelper.openWebPage(context, title, url);
    }
}
