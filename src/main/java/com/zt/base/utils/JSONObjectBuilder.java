/*
 * Wraps one JSONObject that each add call writes into and build returns.
 */
package com.zt.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object by chained {@link #add} calls.
 */
public class JSONObjectBuilder {
    private final JSONObject json = new JSONObject();

    public static JSONObjectBuilder get() {
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder add(String name, Object value) {
        try {
            // Null becomes JSONObject.NULL, which keeps the key; put with plain null would remove
            // it.
            json.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            SYLog.error("JSONObjectBuilder", e.toString());
        }
        return this;
    }

    /**
     * Same object, not a copy.
     */
    public JSONObject build() {
        return json;
    }
}
