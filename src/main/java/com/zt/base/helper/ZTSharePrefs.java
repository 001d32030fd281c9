/*
 * A lazy singleton over one preferences file. commitData is the single writer behind the put
 * methods and picks the storage type from the value's runtime class. The getters read the raw
 * stored object and convert it themselves, so a type mismatch gives a converted value or the
 * default instead of the ClassCastException that the typed SharedPreferences getters throw.
 */
package com.zt.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zt.base.BaseApplication;
import com.zt.base.utils.JsonTools;

import java.util.Map;

/**
 * The app's key/value store, kept in one SharedPreferences file. Values keep their type when it
 * is text, a boolean or a number; any other value is stored as its JSON text. A value read under
 * another type than it was stored with is converted when it can be, else the default is given.
 */
public class ZTSharePrefs {
    public static final String FILE_NAME = "zt_prefs";
    /**
     * Created on the first getInstance call with BaseApplication's context, which must already be
     * set by then.
     */
    private static ZTSharePrefs instance;
    private final SharedPreferences preferences;

    private ZTSharePrefs(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads on first use cannot build two instances over the same file.
     */
    public static synchronized ZTSharePrefs getInstance() {
        if (instance == null) {
            instance = new ZTSharePrefs(BaseApplication.getContext());
        }
        return instance;
    }

    /** Stores the value under its own type (see the class comment) and writes it at once. */
    public void commitData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null removes the key, so later reads give the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // Integers and longs are stored apart; getInt on a stored long narrows it, for example
            // 4294967297L gives 1.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, JsonTools.getJsonString(value));
        }
        // commit writes synchronously and blocks the calling thread until the file is written;
        // remove below does the same.
        editor.commit();
    }

    public void putString(String key, String value) {
        commitData(key, value);
    }

    public void putBoolean(String key, boolean value) {
        commitData(key, value);
    }

    public void putInt(String key, int value) {
        commitData(key, value);
    }

    public void putLong(String key, long value) {
        commitData(key, value);
    }

    private Object get(String key) {
        // Reads from the getAll map rather than the typed getters, so each getter can inspect the
        // stored type before converting it.
        return preferences.getAll().get(key);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        // Any stored type becomes text through toString, for example a stored int 5 gives "5" and
        // true gives "true".
        return value == null ? defaultValue : value.toString();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text is parsed ignoring case, so "TRUE" gives true, but any other text gives false
        // rather than the default. A stored number gives the default.
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            // Fractions are cut off, so a stored 2.9f gives 2.
            return ((Number) value).intValue();
        }
        try {
            // "12" gives 12; "12a" throws NumberFormatException and gives the default, as a
            // missing key does.
            return value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Same rules as getInt; a text outside the long range also fails to parse and gives
            // the default.
            return value instanceof String ? Long.parseLong((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}
