package com.weltarex.bus.helper;

import android.content.Context;

import com.weltarex.bus.navigation.BusNavigator;
import com.zt.base.model.WebDataModel;

/**
 * The newer home page's name for opening a web page, {@link BusNavigator#openWebPage}.
 */
public class BusBookingHelper {

    public static void openWebPage(Context context, WebDataModel webData) {
        BusNavigator.openWebPage(context, webData);
    }
}
