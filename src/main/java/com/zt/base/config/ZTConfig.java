package com.zt.base.config;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zt.base.BaseApplication;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.utils.AppFileUtil;
import com.zt.base.utils.SYLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings: the values of the app_config.json asset, read once, on top of the client
 * settings of {@link Config}. A key may also name a group (a JSON object) whose members are read
 * with the two-key getters.
 */
public class ZTConfig extends Config {
    public static final String SETTINGS_FILE = "app_config.json";
    /** A system property that, when set, replaces the api_base_url setting (tests use it). */
    public static final String API_BASE_URL_PROPERTY = "zt.api.base_url";
    private static final String TAG = "ZTConfig";

    public static boolean isDebug = false;
    public static boolean showUmengEvent = false;
    public static int correctVersion = 0;
    /** The last known position of the device; null until a location is known. */
    public static Location location;
    public static JSONObject commonContentConfig;

    private static JSONObject settings;

    public static synchronized void init(Context context) {
        JSONObject loaded = null;
        try {
            String text = AppFileUtil.readAssetsByName(context, SETTINGS_FILE, "utf-8");
            if (!TextUtils.isEmpty(text)) {
                loaded = new JSONObject(text);
            }
        } catch (Exception e) {
            SYLog.error(TAG, "settings not readable: " + e);
        }
        settings = loaded != null ? loaded : new JSONObject();
        isDebug = settings.optBoolean("is_debug", isDebug);
        commonContentConfig = settings.optJSONObject("commonContentConfig");
    }

    private static JSONObject settings() {
        if (settings == null) {
            init(BaseApplication.getContext());
        }
        return settings;
    }

    /** The base URL of the API server, e.g. http://127.0.0.1:8308. */
    public static String getApiBaseUrl() {
        String url = System.getProperty(API_BASE_URL_PROPERTY);
        return TextUtils.isEmpty(url) ? getString("api_base_url") : url;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return settings().has(key) && !settings().isNull(key) ? settings().optString(key) : defaultValue;
    }

    public static String getString(String group, String key, String defaultValue) {
        JSONObject object = settings().optJSONObject(group);
        return object != null && object.has(key) && !object.isNull(key) ? object.optString(key) : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return settings().optBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return settings().optInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return settings().optLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return (float) settings().optDouble(key, defaultValue);
    }

    public static JSONObject getJSONObject(String key) {
        return settings().optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key) {
        return settings().optJSONArray(key);
    }

    public static JSONArray getJSONArray(String group, String key) {
        JSONObject object = settings().optJSONObject(group);
        return object != null ? object.optJSONArray(key) : null;
    }

    /** The code/name list kept under the key, empty when there is none. */
    public static NoteList getNoteList(String key) {
        NoteList list = new NoteList();
        JSONArray array = settings().optJSONArray(key);
        if (array != null) {
            list.addAll(JSON.parseArray(array.toString(), Note.class));
        }
        return list;
    }

    /**
     * The train seat types: code to name when codeToName is true, name to code otherwise.
     */
    public static Map<String, String> getSeatMap(boolean codeToName) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONArray array = settings().optJSONArray("seatTypesAll");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject seat = array.optJSONObject(i);
            String code = seat.optString("code");
            String name = seat.optString("name");
            if (codeToName) {
                map.put(code, name);
            } else {
                map.put(name, code);
            }
        }
        return map;
    }

    public static int getT6OrderMaxPassengerCount() {
        return getInt("t6_order_max_passenger_count", 5);
    }

    public static boolean showCreateCardProtocol() {
        return getBoolean("show_create_card_protocol", false);
    }

    public static boolean isMembershipVersionB() {
        return "B".equalsIgnoreCase(getString("membership_version", "A"));
    }
}
