/*
 * Connects the bus home to the app's event center. bind registers one shared callback under an
 * owner for each of the eight event names. That callback filters events by source and hands them
 * to dispatch, which reads their fields and calls the matching CityChangeListener method. unbind
 * removes the registrations kept under that owner, so bind and unbind must be given the same
 * object. A separate static flag records whether a home popup is showing and logs only its
 * changes.
 */
package com.weltarex.bus.logic.home;

import com.weltarex.bus.listener.CityChangeListener;
import com.zt.base.log.ZTUBTLogUtil;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

import org.json.JSONObject;

/**
 * Hands the events that the holding page and the city pickers send through the event center to
 * the bus home, and records whether one of the home's popups is showing.
 */
public class BusCouponTracker {

    public static final String EVENT_DEPART_CITY = "BUS_HOME_DEPART_CITY_CHANGED";
    public static final String EVENT_ARRIVE_CITY = "BUS_HOME_ARRIVE_CITY_CHANGED";
    /** Info: "state" (firstShown, shown or hidden) and the page's "event" name. */
    public static final String EVENT_PAGE_STATE = "BUS_HOME_PAGE_STATE";
    public static final String EVENT_CITY_CODE = "BUS_HOME_CITY_CODE";
    public static final String EVENT_TAB_SWITCH = "BUS_HOME_TAB_SWITCH";
    public static final String EVENT_CRN_HEIGHT = "BUS_HOME_CRN_HEIGHT";
    public static final String EVENT_CRN_LOADED = "BUS_HOME_CRN_LOADED";
    public static final String EVENT_TAB_INDEX = "BUS_HOME_TAB_INDEX";
    /**
     * The names that bind registers and unbind removes; an event handled in dispatch must also be
     * listed here, or it is never received.
     */
    private static final String[] EVENTS = {EVENT_DEPART_CITY, EVENT_ARRIVE_CITY, EVENT_PAGE_STATE,
            EVENT_CITY_CODE, EVENT_TAB_SWITCH, EVENT_CRN_HEIGHT, EVENT_CRN_LOADED, EVENT_TAB_INDEX};

    /**
     * Static, so every instance and every bound home share one flag.
     */
    private static boolean showing;

    /** Events from a holder that names a source are taken only when it names this one. */
    public void bind(Object owner, String sourceTag, CityChangeListener listener) {
        CtripEventCenter.OnInvokeResponseCallback callback = (name, info) -> {
            // A null info is read as an empty object, so each field becomes "" or 0.
            JSONObject data = info != null ? info : new JSONObject();
            String source = data.optString("sourceTag");
            // optString gives "" when the key is missing, so an untagged event reaches every bound
            // home, while a tagged one reaches only the home bound with that tag; a home bound
            // with "bus" ignores an event tagged "ship".
            if (!source.isEmpty() && !source.equals(sourceTag)) {
                return;
            }
            dispatch(name, data, listener);
        };
        for (String event : EVENTS) {
            CtripEventCenter.getInstance().register(owner, event, callback);
        }
    }

    public void unbind(Object owner) {
        for (String event : EVENTS) {
            CtripEventCenter.getInstance().unregister(owner, event);
        }
    }

    /**
     * A name not listed falls through the switch and is ignored; missing fields arrive as "" for
     * text and 0 for numbers.
     */
    private static void dispatch(String name, JSONObject data, CityChangeListener listener) {
        switch (name) {
            case EVENT_DEPART_CITY:
            case EVENT_ARRIVE_CITY:
                String bizType = data.optString("bizType");
                String cityName = data.optString("cityName");
                String station = data.optString("station");
                String cityId = data.optString("cityId");
                String cityTree = data.optString("cityTree");
                String extension = data.optString("extension");
                // Both city events carry the same six fields; only the listener method differs.
                if (EVENT_DEPART_CITY.equals(name)) {
                    listener.onDepartCityChanged(bizType, cityName, station, cityId, cityTree, extension);
                } else {
                    listener.onArrCityChanged(bizType, cityName, station, cityId, cityTree, extension);
                }
                break;
            case EVENT_PAGE_STATE:
                String event = data.optString("event");
                String state = data.optString("state");
                // Any other state, including an empty one, calls no listener method.
                if ("firstShown".equals(state)) {
                    listener.onPageFirstShown(event);
                } else if ("shown".equals(state)) {
                    listener.onPageShown(event);
                } else if ("hidden".equals(state)) {
                    listener.onPageHidden(event);
                }
                break;
            case EVENT_CITY_CODE:
                listener.onCityCodeChanged(data.optString("cityCode"));
                break;
            case EVENT_TAB_SWITCH:
                listener.onTabSwitch(data.optString("target"));
                break;
            case EVENT_CRN_HEIGHT:
                listener.onCrnHeightChanged(data.optInt("height"));
                break;
            case EVENT_CRN_LOADED:
                listener.onCrnLoaded();
                break;
            case EVENT_TAB_INDEX:
                listener.onTabIndexChanged(data.optInt("tab"));
                break;
        }
    }

    /** A home popup (coupon or student offer) was shown or closed. */
    public void setShowing(boolean isShowing) {
        // Only a change is logged: calling setShowing(true) twice logs a single show event.
        if (showing != isShowing) {
            showing = isShowing;
            ZTUBTLogUtil.logTrace(isShowing ? "bus_home_popup_show" : "bus_home_popup_close");
        }
    }
}
