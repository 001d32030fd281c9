/*
 * Turns JSON text into fastjson models and lists, models back into text, and org.json objects into
 * plain maps; both parse methods log and return null on empty or bad input.
 */
package com.zt.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to models and back, by fastjson. Text that does not parse gives null.
 */
public class JsonTools {

    public static <T> T getBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            SYLog.error("JsonTools", "cannot read " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            // The result is copied into a fresh ArrayList, so callers get an ordinary list they
            // can change.
            return list == null ? null : new ArrayList<T>(list);
        } catch (RuntimeException e) {
            SYLog.error("JsonTools", "cannot read a list of " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> String getJsonString(T object) {
        return JSON.toJSONString(object);
    }

    public static String map2JsonString(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }

    /** The members of the object, each as text. */
    public static Map<String, String> convertJson2Map(JSONObject json) {
        // json must not be null.
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays become their JSON text here.
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** The members of the object, nested objects and arrays as maps and lists. */
    public static Map<String, Object> convertJson2Map2(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value goes through plain, so nesting of any depth is converted.
            map.put(key, plain(json.opt(key)));
        }
        return map;
    }

    /**
     * Walks the value recursively: objects become maps, arrays lists, JSON null Java null,
     * anything else is returned as it is.
     */
    private static Object plain(Object value) {
        if (value instanceof JSONObject) {
            return convertJson2Map2((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        // For example {"a":[1,null]} becomes a map holding a with the list [1, null].
        return value == JSONObject.NULL ? null : value;
    }
}
