package com.weltarex.bus.ark.helper;

import android.content.SharedPreferences;

import com.weltarex.bus.ark.ARKApplication;

/**
 * The ark app's small settings kept on the device (the saved 12306 account, whether it is bound to
 * the ark account, the last pay choice ...): texts and flags in the preferences file ark_prefs.
 */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return ARKApplication.getInstance().getSharedPreferences("ark_prefs", 0);
    }

    /** The text kept under key, "" when there is none. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Whether the flag key is set. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    /** Sets the flag key; remove clears it. */
    public static void setFlag(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }
}
