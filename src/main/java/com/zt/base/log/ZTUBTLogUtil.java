package com.zt.base.log;

import android.text.TextUtils;

import com.zt.base.utils.SYLog;

import java.util.Map;

/**
 * The platform's trace log (page views, clicks, exposures). Nothing is sent: each trace, with its
 * data, goes to the local log.
 */
public class ZTUBTLogUtil {
    private static final String TAG = "UBT";

    public static void logTrace(String code) {
        logTrace(code, null);
    }

    public static void logTrace(String code, Map<String, ?> data) {
        if (!TextUtils.isEmpty(code)) {
            SYLog.info(TAG, "trace " + code + (data == null || data.isEmpty() ? "" : " " + data));
        }
    }

    /** A trace meant for developers (monitoring data). */
    public static void logDevTrace(String code, Map<String, ?> data) {
        if (!TextUtils.isEmpty(code)) {
            SYLog.d(TAG, "dev trace " + code + (data == null ? "" : " " + data));
        }
    }
}
