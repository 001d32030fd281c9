// Stand-in for the platform's log helper: writes to Logcat, hands action logs to the analytics
// stand-in, and keeps the file-log switch in a marker file.
package ctrip.foundation.util;

import android.content.Context;
import android.util.Log;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.io.File;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

public class LogUtil {

    private static final String TAG = "CtripLog";
    private static final String DEBUG_FILE = "xlg_debug";
    private static Boolean xlgEnabled;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, Throwable e) {
        Log.d(tag, String.valueOf(e), e);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logCode(String code) {
        UBTMobileAgent.getInstance().sendEvent(code, null);
    }

    public static void logCode(String code, Map<String, ?> data) {
        UBTMobileAgent.getInstance().sendEvent(code, data);
    }

    public static void logTrace(String traceCode, Map<String, ?> data) {
        UBTMobileAgent.getInstance().trace(traceCode, data);
    }

    private static File debugFile() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : new File(context.getFilesDir(), DEBUG_FILE);
    }

    /** Whether file logging is on: as last set, else as the saved marker file says. */
    public static boolean xlgEnabled() {
        if (xlgEnabled == null) {
            File file = debugFile();
            xlgEnabled = file != null && file.exists();
        }
        return xlgEnabled;
    }

    public static void setxlgEnable(boolean enable) {
        xlgEnabled = enable;
    }

    /** Saves the file-log switch so that it holds after a restart. */
    public static void makeDebugFile(boolean enable) {
        File file = debugFile();
        if (file == null) {
            return;
        }
        try {
            if (enable) {
                file.createNewFile();
            } else {
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "makeDebugFile", e);
        }
    }
}
