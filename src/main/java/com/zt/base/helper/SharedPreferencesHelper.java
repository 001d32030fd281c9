/*
 * Each method fetches the shared ZTSharePrefs instance at call time and delegates to it. All the
 * typed setters go through commitData, which picks the stored type from the value's runtime class.
 * Objects are kept as one string made of the class name, a newline and the JSON text.
 */
package com.zt.base.helper;

import com.alibaba.fastjson.JSON;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.SYLog;

/**
 * Static access to the store of {@link ZTSharePrefs}. {@link #setObject} keeps a model with its
 * class, so that {@link #getObject} gives back an object of the same class.
 */
public class SharedPreferencesHelper {
    /**
     * Class names never contain a newline, so the first newline splits off the class name even
     * when the JSON after it has newlines.
     */
    private static final String OBJECT_SEPARATOR = "\n";

    private static ZTSharePrefs prefs() {
        return ZTSharePrefs.getInstance();
    }

    public static void commitData(String key, Object value) {
        prefs().commitData(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        prefs().commitData(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().commitData(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        prefs().commitData(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        prefs().commitData(key, value);
    }

    public static void setObject(String key, Object value) {
        // A model of class a.b.Model is stored as "a.b.Model\n" followed by its JSON text; a null
        // value removes the key.
        prefs().commitData(key, value == null ? null
                : value.getClass().getName() + OBJECT_SEPARATOR + JsonTools.getJsonString(value));
    }

    /** The model stored by {@link #setObject}, or null. */
    public static Object getObject(String key) {
        String stored = prefs().getString(key, null);
        int split = stored == null ? -1 : stored.indexOf(OBJECT_SEPARATOR);
        // A missing key, or a plain string without the separator (for example one written by
        // setString), gives null.
        if (split < 0) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(stored.substring(0, split));
            return JSON.parseObject(stored.substring(split + 1), clazz);
        } catch (ClassNotFoundException | RuntimeException e) {
            SYLog.error("SharedPreferencesHelper", "cannot read " + key + ": " + e);
            return null;
        }
    }
}
