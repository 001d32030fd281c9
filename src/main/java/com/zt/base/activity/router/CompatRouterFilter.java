package com.zt.base.activity.router;

import com.zt.base.config.ZTConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app paths of older versions still found in pages, pushes and server data, each with the
 * path that replaced it; the remote config ("old_uri_path_map", old path → new path) lists them.
 */
public class CompatRouterFilter {

    public static Map<String, String> getOldUriPathMap() {
        Map<String, String> map = new HashMap<>();
        JSONObject config = ZTConfig.getJSONObject("old_uri_path_map");
        if (config != null) {
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String oldPath = keys.next();
                String newPath = config.optString(oldPath);
                if (!newPath.isEmpty()) {
                    map.put(oldPath, newPath);
                }
            }
        }
        return map;
    }
}
