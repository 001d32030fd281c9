/*
 * Sends the bus home's trace events to the app's trace log, each as an event key with a map of
 * named values. Every public method, including the nested entrance-click tracker, goes through
 * trace, which turns a flat list of name and value pairs into that map.
 */
package com.weltarex.bus.log;

import com.zt.base.log.ZTUBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Trace events of the bus home: its search form, its notice line and its coupon popup.
 */
public class BusCouponLogger {

    /**
     * INSTANCE and tracker are the same object, so calls through either name log the same way.
     */
    public static final BusCouponLogger INSTANCE = new BusCouponLogger();
    public static final BusCouponLogger tracker = INSTANCE;

    /** Clicks on the other-business entrances under the search form. */
    public static class Tracker {
        /**
         * Static, so entrance clicks are logged without going through the shared instance.
         */
        public static void track(String pageId, int tabType, String title, String utmSource) {
            trace("bus_home_entrance_click", "pageId", pageId, "tabType", tabType, "title", title, "utmSource", utmSource);
        }
    }

    /**
     * Pairs are read two at a time, and a trailing name without a value is dropped: trace("k",
     * "a", 1, "b") logs only a=1. Names pass through String.valueOf. A repeated name keeps its
     * last value. No pairs give an empty map.
     */
    private static void trace(String key, Object... pairs) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            data.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        ZTUBTLogUtil.logTrace(key, data);
    }

    public void logTab(int tab) {
        // tab is logged as the number given, while the form's other events take the tab as text.
        trace("bus_home_tab_show", "tab", tab);
    }

    public void logShow(String pageId, String sourceTag) {
        trace("bus_home_coupon_show", "pageId", pageId, "sourceTag", sourceTag);
    }

    public void logDateClick(String tab) {
        trace("bus_home_date_click", "tab", tab);
    }

    public void logSwapClick(String tab) {
        trace("bus_home_swap_click", "tab", tab);
    }

    public void logSearchClick(String tab, String fromCity, String toCity) {
        trace("bus_home_search_click", "tab", tab, "fromCity", fromCity, "toCity", toCity);
    }

    public void logHistoryClick(String tab) {
        trace("bus_home_history_click", "tab", tab);
    }

    public void logDepCityClick(String tab) {
        trace("bus_home_dep_city_click", "tab", tab);
    }

    public void logArrCityClick(String tab) {
        trace("bus_home_arr_city_click", "tab", tab);
    }

    public void logCouponPageExposure(String pageId, String utmSource) {
        trace("bus_home_coupon_exposure", "pageId", pageId, "utmSource", utmSource);
    }

    public void logCouponNoticeShow(String tab) {
        trace("bus_home_coupon_notice_show", "tab", tab);
    }

    public void logCouponNoticeClick(String tab) {
        trace("bus_home_coupon_notice_click", "tab", tab);
    }

    /** type 1: a return date is being added, 2: the one chosen is changed. */
    public void logReturnDateClick(int type) {
        // type is logged as given; no range is checked here.
        trace("bus_home_return_date_click", "type", type);
    }

    public void logReturnDateClose() {
        // Sent with an empty map, as are the round-trip mode and dialog click events below.
        trace("bus_home_return_date_close");
    }

    public void logRoundTripMode() {
        trace("bus_home_round_trip_mode");
    }

    public void logDialogShow(String pageName, String requestTag, String sourceType) {
        trace("bus_coupon_dialog_show", "pageName", pageName, "requestTag", requestTag, "sourceType", sourceType);
    }

    public void logClickEvent() {
        trace("bus_coupon_dialog_click");
    }

    public void logReceiveClick(String pageName, String requestTag, String receiveCode, String sourceType) {
        trace("bus_coupon_dialog_receive", "pageName", pageName, "requestTag", requestTag,
                "receiveCode", receiveCode, "sourceType", sourceType);
    }

    public void logCloseClick(String pageName, String requestTag) {
        trace("bus_coupon_dialog_close", "pageName", pageName, "requestTag", requestTag);
    }
}
