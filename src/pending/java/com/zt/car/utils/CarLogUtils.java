/*
 * Builds analytics trace records for page enter and exit, clicks and exposures, and sends them
 * through ZTUBTLogUtil.logTrace. Each record is a string map holding a name built from a prefix
 * plus the page id, a numeric key id, the page id, the fields of the event, and client fields
 * added by addCommonParams from ClientInfo. The only public entry points are the PageTrace
 * methods, which call logPageEvent for two of the three PAGE values. When a config flag is on,
 * each record is also printed to Logcat. Every method first asks ASMUtils for a handler at its own
 * index and hands the call to it when one is present.
 */
package com.zt.car.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zt.base.config.ZTConfig;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.car.model.trace.ClickLogParams;
import com.zt.car.model.trace.ExposureLogParams;

import java.util.HashMap;
import java.util.Map;

import patch.hook.asm.ASMUtils;

/**
 * desc 埋点类
 */

public class CarLogUtils {

    /**
     * Logcat tag used by logDebug.
     */
    private static final String logTag = "CarLogUtils";
    /**
     * Appended to int ids to turn them into strings for the map values.
     */
    public static final String EMPTY = "";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_POPUP = "popup";
    public static final String TYPE_NORMAL = "normal";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    /**
     * Sent in the keyid field, one constant for each event kind, and returned by clickKeyId,
     * exposeKeyId and pageKeyId.
     */
    private static final int CLICK_KEY_ID = 210009; // click key id
    private static final int EXPOSE_KEY_ID = 210008; // expose key id
    private static final int PAGE_KEY_ID = 210007; // page key id


    public static class PageTrace {

        public static void enterPage(String utmSource) {
            if (ASMUtils.getInterface("", 1) != null) {
                // These are static methods with no instance, so the hook is invoked with a null
                // target.
                ASMUtils.getInterface("", 1).invoke(1, new Object[]{utmSource}, null);
                return;
            }
            // Records a load event for the wrapper page. exitPage records the matching exit event.
            logPageEvent(PAGE.WRAP_PAGE, true, utmSource);
        }

        public static void exitPage(String utmSource) {
            if (ASMUtils.getInterface("", 2) != null) {
                ASMUtils.getInterface("", 2).invoke(2, new Object[]{utmSource}, null);
                return;
            }
            logPageEvent(PAGE.WRAP_PAGE, false, utmSource);
        }

        public static void enterAirport(String utmSource) {
            if (ASMUtils.getInterface("", 3) != null) {
                ASMUtils.getInterface("", 3).invoke(3, new Object[]{utmSource}, null);
                return;
            }
            // The airport tab is logged as its own page, separate from the wrapper page.
            logPageEvent(PAGE.TAB_CAR_AIRPORT, true, utmSource);
        }

        public static void exitAirport(String utmSource) {
            if (ASMUtils.getInterface("", 4) != null) {
                ASMUtils.getInterface("", 4).invoke(4, new Object[]{utmSource}, null);
                return;
            }
            logPageEvent(PAGE.TAB_CAR_AIRPORT, false, utmSource);
        }

    }

    private static void logExpose(PAGE currentPage, ExposureLogParams exposureLog) {
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).invoke(2, new Object[]{currentPage,exposureLog}, null);
            return;
        }
        // The key, key id and page id are worked out before the null check. A null exposureLog
        // still sends nothing.
        String name = exposeKey(currentPage);
        int id = exposeKeyId(currentPage);
        String pageId = pageId(currentPage);
        if (exposureLog == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("key", name);
        data.put("keyid", id + EMPTY);
        data.put("pageId", pageId);
        data.put("", exposureLog.eventValue);

        data.put("scanId", exposureLog.scanId);
        data.put("comment", exposureLog.comment);
        data.put("utmSource", exposureLog.utmSource);
        data.put("exposureType", exposureLog.exposureType);
        // Client fields are added after the event fields. logTrace then sends the map under the
        // same name that fills the key field.
        addCommonParams(data);
        ZTUBTLogUtil.logTrace(name, data);
        // Debug lines appear only when BUS_ENABLE_LOGTRACE_LOG is turned on in ZTConfig.
        logDebug("show: " + exposureLog.comment);
        logDebug("expose: " + data.toString());

    }

    private static void addCommonParams(Map<String, String> data) {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).invoke(4, new Object[]{data}, null);
            return;
        }
        ClientInfo clientInfo = ClientInfo.getInstance();
        data.put("client", clientInfo.getClient());
        // A value of -1 from ClientInfo is sent as the text "null", and any other value as its
        // decimal string, so 1 becomes "1". The next two lines follow the same rule.
        data.put("isPlatNew", clientInfo.getIsPlatNew() == -1 ? "null" : clientInfo.getIsPlatNew() + "");
        data.put("isBusLineNew", clientInfo.getIsBusLineNew() == -1 ? "null" : clientInfo.getIsBusLineNew() + "");
        data.put("isPointLineNew", clientInfo.getIsPointLineNew() == -1 ? "null" : clientInfo.getIsPointLineNew() + "");
        data.put("sourceId", clientInfo.getSourceId());
        data.put("allianceId", clientInfo.getAllianceId());
        data.put("allianceSid", clientInfo.getAllianceSid());
    }

    private static void logClick(PAGE currentPage, ClickLogParams clickLog) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).invoke(3, new Object[]{currentPage,clickLog}, null);
            return;
        }
        // Uses the click name and the click key id. As in logExpose, a null clickLog sends
        // nothing.
        String name = clickKey(currentPage);
        int id = clickKeyId(currentPage);
        String pageId = pageId(currentPage);
        if (clickLog == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("key", name);
        data.put("keyid", id + EMPTY);
        data.put("pageId", pageId);
        data.put("", clickLog.eventValue);
        data.put("scanId", clickLog.scanId);
        data.put("comment", clickLog.comment);
        data.put("utmSource", clickLog.utmSource);
        // clickType and typeSndAttr belong only to click records. The other event fields match the
        // exposure record.
        data.put("clickType", clickLog.clickType);
        data.put("typeSndAttr", clickLog.typeSndAttr);
        addCommonParams(data);
        ZTUBTLogUtil.logTrace(name, data);
        logDebug("click: " + clickLog.comment);
        logDebug("click: " + data.toString());
    }

    private static String clickKey(PAGE currentPage) {
        if (ASMUtils.getInterface("", 10) != null) {
            return (String) ASMUtils.getInterface("", 10).invoke(10, new Object[]{currentPage}, null);
        }

        // A click name is the c_bus_z_ prefix plus the page id. Page and exposure names use
        // p_bus_z_ and s_bus_z_ in the same way.
        return "c_bus_z_" + pageId(currentPage);
    }

    private static int clickKeyId(PAGE currentPage) {
        if (ASMUtils.getInterface("", 6) != null) {
            // The hook's result is unboxed to an int.
            return ((int) (int) ASMUtils.getInterface("", 6).invoke(6, new Object[]{currentPage}, null));
        }
        return CLICK_KEY_ID;
    }

    private static String pageId(PAGE currentPage) {
        if (ASMUtils.getInterface("", 11) != null) {
            return (String) ASMUtils.getInterface("", 11).invoke(11, new Object[]{currentPage}, null);
        }
        // This fallback ignores currentPage, so every page gets the same page id unless a hook
        // handles the call.
        return "";
    }


    private static String pageKey(PAGE currentPage) {
        if (ASMUtils.getInterface("", 8) != null) {
            return (String) ASMUtils.getInterface("", 8).invoke(8, new Object[]{currentPage}, null);
        }

        return "p_bus_z_" + pageId(currentPage);
    }

    private static int pageKeyId(PAGE currentPage) {
        if (ASMUtils.getInterface("", 5) != null) {
            return ((int) (int) ASMUtils.getInterface("", 5).invoke(5, new Object[]{currentPage}, null));
        }
        return PAGE_KEY_ID;
    }

    private static String exposeKey(PAGE currentPage)
    {
        if (ASMUtils.getInterface("", 9) != null) {
            return (String) ASMUtils.getInterface("", 9).invoke(9, new Object[]{currentPage}, null);
        }
        return "s_bus_z_" + pageId(currentPage);
    }

    private static int exposeKeyId(PAGE currentPage) {
        if (ASMUtils.getInterface("", 7) != null) {
            return ((int) (int) ASMUtils.getInterface("", 7).invoke(7, new Object[]{currentPage}, null));
        }
        return EXPOSE_KEY_ID;
    }

    private static void logDebug(String msg) {
        if (ASMUtils.getInterface("", 12) != null) {
            ASMUtils.getInterface("", 12).invoke(12, new Object[]{msg}, null);
            return;
        }
        // The ZTConfig flag defaults to false, so nothing is printed unless it is set. Output goes
        // out at error level.
        if (ZTConfig.getBoolean("BUS_ENABLE_LOGTRACE_LOG", false)) {
            Log.e(logTag, msg);
        }
    }

    private static String mapToString(HashMap<String, String> hashMap)
    {
        if (ASMUtils.getInterface("", 13) != null) {
            return (String) ASMUtils.getInterface("", 13).invoke(13, new Object[]{hashMap}, null);
        }

        // Writes each entry as [key: value] between braces, for example {[a: 1][b: 2]}. The order
        // follows the HashMap's iteration order.
        String value = "{";
        for (Object key : hashMap.keySet()) {
            value += "[" + key + ": " + hashMap.get(key) + "]";
        }
        return value + "}";
    }






    private static void logPageEvent(PAGE currentPage, boolean isEnter,String utmSource) {
        if (ASMUtils.getInterface("", 1) != null) {
            // For the hook call the boolean is boxed as a Byte, 1 for enter and 0 for exit.
            ASMUtils.getInterface("", 1).invoke(1, new Object[]{currentPage,new Byte(isEnter ? (byte) 1 : (byte) 0),utmSource}, null);
            return;
        }

        Map<String, String> data = new HashMap<>();
        String name = pageKey(currentPage);
        String pageId = pageId(currentPage);
        data.put("key", name);
        data.put("keyid", pageKeyId(currentPage) + EMPTY);
        data.put("pageId", pageId);
        // A null or empty utmSource is sent as initSelf.
        data.put("utmSource", TextUtils.isEmpty(utmSource) ? "initSelf" : utmSource);
        // The trigger type is load when entering a page and exit when leaving it.
        data.put("triggerType", isEnter ? "load" : "exit");
        addCommonParams(data);
        ZTUBTLogUtil.logTrace(name, data);
        logDebug("page: " + data.toString());
    }

    /**
     * Pages passed to the key builders. The fallback builders return the same result whatever the
     * value.
     */
    public enum PAGE {
        WRAP_PAGE,
        TAB_CAR_AIRPORT,
        TAB_CAR_STATION
    }

    public static class LineTypeCode {
        private static String toCode(String lineType) {
            if (ASMUtils.getInterface("", 1) != null) {
                return (String) ASMUtils.getInterface("", 1).invoke(1, new Object[]{lineType}, null);
            }
            // Maps three line type names to the codes 7, 8 and 9, and any other name gets 6.
            switch (lineType) {
                case "pointBus":
                    return "7";
                case "ship":
                    return "8";
                case "cartel":
                    return "9";
            }
            return "6";
        }
    }
}
