package com.weltarex.bus.helper;

import org.json.JSONObject;

public class JsonHelper {

    /** The text under the key, "" when the object or the key is missing. */
    public static String optString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }
}
