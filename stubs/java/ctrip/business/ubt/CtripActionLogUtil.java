// Stand-in for the platform's action log: hands codes, traces and page views to the analytics
// stand-in, which keeps them locally.
package ctrip.business.ubt;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.Collections;
import java.util.Map;

public class CtripActionLogUtil {

    public static void logCode(String code) {
        UBTMobileAgent.getInstance().sendEvent(code, null);
    }

    public static void logCode(String code, Map<String, ?> data) {
        UBTMobileAgent.getInstance().sendEvent(code, data);
    }

    /** data is a map of values, or one value kept under "data". */
    @SuppressWarnings("unchecked")
    public static void logTrace(String traceCode, Object data) {
        Map<String, ?> map = data instanceof Map ? (Map<String, ?>) data
                : Collections.singletonMap("data", data == null ? null : String.valueOf(data));
        UBTMobileAgent.getInstance().trace(traceCode, map);
    }

    public static void logPage(String pageName) {
        UBTMobileAgent.getInstance().startPageView(pageName, null);
    }

    public static void logPage(String pageName, Map<String, ?> properties) {
        UBTMobileAgent.getInstance().startPageView(pageName, properties);
    }
}
