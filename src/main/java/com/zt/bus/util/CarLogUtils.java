/*
 * Builds trace events for the car pages and sends them to ZTUBTLogUtil.logTrace. The public
 * CarLogTriggers methods call logPage with a PAGE and a source string. logPage, like logShow and
 * logClick, fills a string map with a key, a numeric key id and a page id from the getters, then
 * adds shared fields in addCommonParams. The map is traced under the key and echoed through
 * logDebug. Every method first asks PatchDispatcher for a patch at its own index; if one is
 * returned, it gets the arguments and the method's own body is skipped.
 */
package com.zt.bus.util;

import android.text.TextUtils;
import android.util.Log;

import com.zt.base.config.ZTConfig;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.bus.model.car.record.CarLogClickModel;
import com.zt.bus.model.car.record.CarLogShowModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import hotfix.patch.dispatch.PatchDispatcher;

public class CarLogUtils {

    private static final String TAG = "CarLogUtils";

    public static final String EMPTY = "";
    public static final String BANNER = "banner";
    public static final String POPUP = "popup";
    public static final String NORMAL = "normal";

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * These key ids are sent as the "keyid" field in decimal text, so 210007 becomes "210007".
     * Each is returned by its matching get...KeyId method unless a patch replaces it.
     */
    private static final int PAGE_KEY_ID = 210007;
    private static final int SHOW_KEY_ID = 210008;
    private static final int CLICK_KEY_ID = 210009;

    /**
     * Page selector passed through every key getter and log method. CarLogTriggers sends WRAP_PAGE
     * from loadPage/exitPage and TAB_CAR_AIRPORT from loadAirport/exitAirport.
     */
    public enum PAGE {
        WRAP_PAGE,
        TAB_CAR_AIRPORT,
        TAB_CAR_STATION
    }

    /**
     * Adds the shared BusTraceConfig fields to the caller's map in place, so callers put their own
     * fields first and call this just before logTrace. For isPlatNew, isBusLineNew and
     * isPointLineNew, a value of -1 is written as the text "null" and any other value as its
     * decimal text, e.g. 1 gives "1".
     */
    private static void addCommonParams(Map<String, String> paramsMap) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{ paramsMap }, null);
            return;
        }
        BusTraceConfig config = BusTraceConfig.getInstance();
        paramsMap.put("client", config.getClient());
        paramsMap.put("isPlatNew", config.getPlatNew() == -1 ? "null" : (config.getPlatNew() + ""));
        paramsMap.put("isBusLineNew", config.getBusLineNew() == -1 ? "null" : (config.getBusLineNew() + ""));
        paramsMap.put("isPointLineNew", config.getPointLineNew() == -1 ? "null" : (config.getPointLineNew() + ""));
        paramsMap.put("sourceId", config.getSourceId());
        paramsMap.put("allianceId", config.getAllianceId());
        paramsMap.put("allianceSid", config.getAllianceSid());
    }

    /**
     * All event keys have one shape: a prefix for the event kind (c_bus_z_ here, p_bus_z_ in
     * getPageKey, s_bus_z_ in getShowKey) followed by getPageId's result. A change to getPageId
     * therefore changes all three keys, and each key is also the event name given to logTrace.
     */
    private static String getClickKey(PAGE page) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            return (String) PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{ page }, null);
        }
        return "c_bus_z_" + getPageId(page);
    }

    private static int getClickKeyId(PAGE page) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return (Integer) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{ page }, null);
        }
        return CLICK_KEY_ID;
    }

    /**
     * The page id goes into each event key and is also sent as the separate "pageId" field.
     */
    private static String getPageId(PAGE page) {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[]{ page }, null);
        }
        return "";
    }

    private static String getPageKey(PAGE page) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            return (String) PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{ page }, null);
        }
        return "p_bus_z_" + getPageId(page);
    }

    /**
     * The key id getters return one fixed constant per event kind whatever the page: 210007 for
     * page events, 210008 for show and 210009 for click.
     */
    private static int getPageKeyId(PAGE page) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{ page }, null);
        }
        return PAGE_KEY_ID;
    }

    private static String getShowKey(PAGE page) {
        if (PatchDispatcher.getPatch("", 9) != null) {
            return (String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{ page }, null);
        }
        return "s_bus_z_" + getPageId(page);
    }

    private static int getShowKeyId(PAGE page) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (Integer) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{ page }, null);
        }
        return SHOW_KEY_ID;
    }

    /**
     * Click events send the model's fields as they are, so a null field goes into the HashMap as a
     * null value. The common fields are added last, then the map is traced under the click key and
     * echoed twice to logDebug.
     */
    private static void logClick(PAGE page, CarLogClickModel model) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{ page, model }, null);
            return;
        }
        String key = getClickKey(page);
        int keyId = getClickKeyId(page);
        String pageId = getPageId(page);
        // The key and id getters above have already run by this point, but a null model stops here
        // and nothing is traced.
        if (model == null) return;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", key);
        paramsMap.put("keyid", keyId + "");
        paramsMap.put("pageId", pageId);
        paramsMap.put("", model.bizKey);
        paramsMap.put("scanId", model.scanId);
        paramsMap.put("comment", model.comment);
        paramsMap.put("utmSource", model.utmSource);
        paramsMap.put("clickType", model.clickType);
        paramsMap.put("typeSndAttr", model.typeSndAttr);
        addCommonParams(paramsMap);
        ZTUBTLogUtil.logTrace(key, paramsMap);
        logDebug("click: " + model.comment);
        logDebug("click: " + paramsMap.toString());
    }

    /**
     * Writes to Logcat at error level under TAG only when the ZTConfig flag
     * BUS_ENABLE_LOGTRACE_LOG is true. The flag defaults to false, and the trace is sent by the
     * caller whether or not this prints.
     */
    private static void logDebug(String s) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{ s }, null);
            return;
        }
        if (ZTConfig.getBoolean("BUS_ENABLE_LOGTRACE_LOG", false)) {
            Log.e(TAG, s);
        }
    }

    /**
     * Renders one [key: value] pair per entry inside braces, e.g. a map holding a=1 gives "{[a:
     * 1]}" and an empty map gives "{}". Pair order follows HashMap iteration order, and a null map
     * throws NullPointerException at keySet.
     */
    private static String mapToString(HashMap<String, String> params) {
        if (PatchDispatcher.getPatch("", 13) != null) {
            return (String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[]{ params }, null);
        }
        String returnStr = "{";
        Set<String> e = params.keySet();
        for (String key : e) {
            returnStr += "[" + key + ": " + params.get(key) + "]";
        }
        returnStr += "}";
        return returnStr;
    }

    /**
     * Page events have no model, so every call traces exactly one event. isLoad picks the
     * triggerType text: true gives "load" and false gives "exit".
     */
    private static void logPage(PAGE page, boolean isLoad, String utmSource) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            // The boolean reaches the patch boxed as a Byte: 1 for true, 0 for false.
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{ page, new Byte(isLoad ? (byte) 1 : (byte) 0), utmSource }, null);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        String key = getPageKey(page);
        String pageId = getPageId(page);
        paramsMap.put("key", key);
        paramsMap.put("keyid", getPageKeyId(page) + "");
        paramsMap.put("pageId", pageId);
        // A null or empty source is recorded as "initSelf", so loadPage(null) sends
        // utmSource=initSelf.
        paramsMap.put("utmSource", TextUtils.isEmpty(utmSource) ? "initSelf" : utmSource);
        paramsMap.put("triggerType", isLoad ? "load" : "exit");
        addCommonParams(paramsMap);
        ZTUBTLogUtil.logTrace(key, paramsMap);
        logDebug("page: " + paramsMap.toString());
    }

    /**
     * Exposure events follow logClick, but send exposureType instead of clickType and typeSndAttr.
     * A null model sends nothing.
     */
    private static void logShow(PAGE page, CarLogShowModel model) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{ page, model }, null);
            return;
        }
        String key = getShowKey(page);
        int keyId = getShowKeyId(page);
        String pageId = getPageId(page);
        if (model == null) return;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", key);
        paramsMap.put("keyid", keyId + "");
        paramsMap.put("pageId", pageId);
        paramsMap.put("", model.bizKey);
        paramsMap.put("scanId", model.scanId);
        paramsMap.put("comment", model.comment);
        paramsMap.put("utmSource", model.utmSource);
        paramsMap.put("exposureType", model.exposureType);
        addCommonParams(paramsMap);
        ZTUBTLogUtil.logTrace(key, paramsMap);
        logDebug("show: " + model.comment);
        logDebug("expose: " + paramsMap.toString());
    }

    public static class BusTypeCodes {
        private static String getTypeCode(String busType) {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{ busType }, null);
            }
            // busType must not be null, because a switch on a null String throws
            // NullPointerException. Matching is exact and case-sensitive: "ship" gives "8", but
            // "Ship" falls to the default "6".
            switch (busType) {
                case "ship":
                    return "8";
                case "cartel":
                    return "9";
                case "pointBus":
                    return "7";
                default:
                    return "6";
            }
        }
    }

    /**
     * Each public trigger passes its source string to logPage with a fixed page and a load or exit
     * flag. Calls are independent, and nothing checks that an exit follows a load.
     */
    public static class CarLogTriggers {
        public static void loadPage(String utmSource) {
            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{ utmSource }, null);
                return;
            }
            logPage(PAGE.WRAP_PAGE, true, utmSource);
        }

        public static void exitPage(String utmSource) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{ utmSource }, null);
                return;
            }
            logPage(PAGE.WRAP_PAGE, false, utmSource);
        }

        public static void loadAirport(String utmSource) {
            if (PatchDispatcher.getPatch("", 3) != null) {
                PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{ utmSource }, null);
                return;
            }
            logPage(PAGE.TAB_CAR_AIRPORT, true, utmSource);
        }

        public static void exitAirport(String utmSource) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{ utmSource }, null);
                return;
            }
            logPage(PAGE.TAB_CAR_AIRPORT, false, utmSource);
        }
    }
}
