/*
 * Reads a tab entry's fields once from its JSON and keeps them unchanged.
 */
package com.zt.base.widget.tab;

import org.json.JSONObject;

/** A function entry of a tab page from the app config: its name, icon, tag and link. */
public class ZTTabEntity {
    private final String name;
    private final String icon;
    private final String tag;
    private final String jumpUrl;
    private final String umengEvent;

    public ZTTabEntity(JSONObject json) {
        // A null object is read as an empty one; optString gives an empty string for any missing
        // key, so no getter returns null.
        JSONObject source = json == null ? new JSONObject() : json;
        name = source.optString("name");
        icon = source.optString("icon");
        tag = source.optString("tag");
        jumpUrl = source.optString("jumpUrl");
        umengEvent = source.optString("umengEvent");
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getUmengEvent() {
        return umengEvent;
    }
}
