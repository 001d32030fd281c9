/*
 * Holds an experiment code and a page id and turns them into a JSON object with the keys expCode
 * and pageId.
 */
package com.weltarex.bus.model;

import org.json.JSONException;
import org.json.JSONObject;

/** An experiment whose group the home asks for, on a page. */
public class BusTriggerABTesterModel {
    private final String expCode;
    private final String pageId;

    public BusTriggerABTesterModel(String expCode, String pageId) {
        this.expCode = expCode;
        this.pageId = pageId;
    }

    /**
     * Builds a new object on each call, so a caller may change the result without touching this
     * model.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("expCode", expCode);
            json.put("pageId", pageId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
