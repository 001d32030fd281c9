package com.weltarex.bus.helper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.navigation.BusNavigator;
import com.zt.base.BusObjectHelp;
import com.zt.base.model.WebDataModel;
import com.zt.base.utils.DateUtil;

import java.util.Calendar;

/**
 * The newer pages' names for opening a web page, {@link BusNavigator#openWebPage}, and the bus list
 * of a route.
 */
public class BusBookingHelper {

    public static void openWebPage(Context context, WebDataModel webData) {
        BusNavigator.openWebPage(context, webData);
    }

    /**
     * The runs from one city to another on a day, with the search's filters (discount, seats left,
     * direct runs only) and the ids of the searched cities.
     */
    public static void startBusList(Activity activity, int fromCityId, int toCityId, String fromCity, String toCity,
                                    String departureCity, Calendar date, boolean hasDiscount, boolean hasSeat,
                                    boolean isDirect) {
        JSONObject extra = new JSONObject(true);
        extra.put("fromCityId", fromCityId);
        extra.put("toCityId", toCityId);
        extra.put("departureCity", departureCity);
        extra.put("hasDiscount", hasDiscount);
        extra.put("hasSeat", hasSeat);
        extra.put("isDirect", isDirect);
        BusObjectHelp.showBusListActivity(activity, fromCity, toCity, DateUtil.formatDate(date), extra.toJSONString());
    }
}
