package com.zt.flight.util;

import com.zt.base.helper.ZTSharePrefs;

import global.zt.flight.model.GlobalFlightGroup;

/** The average fare of the international trip last chosen from a list. */
public class GlobalPriceUtil {

    static final String SELECTED_PRICE_KEY = "global_flight_selected_price";

    public static void recordSelectedGroup(GlobalFlightGroup group) {
        if (group.getPolicyInfo() != null) {
            ZTSharePrefs.getInstance().putString(SELECTED_PRICE_KEY, String.valueOf(group.getPolicyInfo().getAvgSalePrice()));
        }
    }
}
