/*
 * Static openers that hand each request straight to FlightNavigator; the class keeps no state of
 * its own.
 */
package com.zt.flight.main.helper;

import android.content.Context;

import com.zt.flight.helper.FlightNavigator;

/** The screens and pages the flight home's cards open, through the flight navigator. */
public class FlightJumpHelper {

    /**
     * Title and url pass through unchanged to the navigator's web page opener.
     */
    public static void openWebPage(Context context, String title, String url) {
        FlightNavigator.openWebPage(context, title, url);
    }

    /**
     * Opens a domestic order's detail through the navigator's order detail, with the order number,
     * the list flag and the transfer state.
     */
    public static void openDomesticOrderDetail(Context context, String orderNumber, boolean fromList, String transferState,
                                               boolean fromHome) {
        FlightNavigator.openOrderDetail(context, orderNumber, fromList, transferState);
    }

    public static void openGlobalOrderDetail(Context context, String orderNumber, boolean fromList, int tab) {
        FlightNavigator.openInternationalOrderDetail(context, orderNumber);
    }
}
