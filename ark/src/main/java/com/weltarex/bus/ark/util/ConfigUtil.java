package com.weltarex.bus.ark.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.db.KeyValueStore;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.ApiResult;

import java.util.HashMap;
import java.util.Objects;

/** The server's settings of the ark app; asked for on a background thread. */
public class ConfigUtil {

    /** Where the settings are kept (KeyValueStore) and the version they have (PrefsHelper). */
    static final String SETTINGS_KEY = "ark_settings";
    static final String VERSION_KEY = "ark_settings_version";

    /** The server's bus city data version, 0 when it can't be had. */
    public static int getBusCityVersion() {
        ApiResult<Integer> result = new BusCityApi().getCityVersion();
        return result.isSuccess() && result.getData() != null ? result.getData() : 0;
    }

    /** The settings as last kept, or null before the first fetch. */
    static JSONObject getSettings() {
        String json = new KeyValueStore().get(SETTINGS_KEY);
        return json == null ? null : JSON.parseObject(json);
    }

    /**
     * Asks the server (arkConfig/getConfig) for settings newer than the kept ones and keeps them;
     * answers each setting that changed with its new value as text. Nothing changes when the
     * server can't be reached or has nothing newer.
     */
    static HashMap<String, String> updateSettings() {
        HashMap<String, String> changed = new HashMap<>();
        int version = Integer.parseInt(PrefsHelper.getString(VERSION_KEY, "0"));
        ApiResult<JSONObject> result = ApiClient.post("arkConfig", "getConfig", new JSONObject().fluentPut("version", version),
                new TypeReference<ApiResult<JSONObject>>() {
                });
        if (!result.isSuccess() || result.getData() == null || result.getData().getIntValue("version") <= version) {
            return changed;
        }
        JSONObject settings = result.getData().getJSONObject("settings");
        if (settings == null) {
            return changed;
        }
        JSONObject kept = getSettings();
        for (String key : settings.keySet()) {
            Object value = settings.get(key);
            if (kept == null || !Objects.equals(kept.get(key), value)) {
                changed.put(key, value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        new KeyValueStore().put(SETTINGS_KEY, settings.toJSONString());
        PrefsHelper.putString(VERSION_KEY, String.valueOf(result.getData().getIntValue("version")));
        return changed;
    }
}
