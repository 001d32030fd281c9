package com.ixvefen.jsc;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The script context of the app: the values (order, train, query...) that the pages set for the
 * rule scripts and that every rule call sends along. The script engine is a stand-in: the rules
 * run on the backend, so there are no scripts here to load.
 */
public class JsFactory {

    private static final Map<String, Object> context = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    /** The context's values by name; iterate it while holding its lock. */
    public static Map<String, Object> jsContext() {
        return context;
    }

    /** Reloads the scripts of the app: there are none to load (the rules run on the backend). */
    public static void reloadJS(Activity activity) {
    }
}
