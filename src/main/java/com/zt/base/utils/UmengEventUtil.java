package com.zt.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zt.base.BaseApplication;
import com.zt.base.config.ZTConfig;

/**
 * Records user-action events. Analytics is not sent anywhere: events go to the local log, and
 * with the debug switch {@link ZTConfig#showUmengEvent} on they also show as a toast.
 */
public class UmengEventUtil {
    private static final String TAG = "UmengEvent";

    public static void addUmentEventWatch(String eventId) {
        addUmentEventWatch(eventId, null);
    }

    public static void addUmentEventWatch(Context context, String eventId) {
        addUmentEventWatch(eventId, null);
    }

    /** An event with one value; events without an id are dropped. */
    public static void addUmentEventWatch(String eventId, String value) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        record(TextUtils.isEmpty(value) ? eventId : eventId + " = " + value);
    }

    /** A trace (page or module code) of the platform's trace log. */
    public static void logTrace(String code) {
        if (!TextUtils.isEmpty(code)) {
            record("trace " + code);
        }
    }

    private static void record(String text) {
        SYLog.info(TAG, text);
        if (ZTConfig.showUmengEvent && BaseApplication.getContext() != null) {
            Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
