/*
 * Converts between model objects and org.json values. Reading or writing a single object first
 * looks up a converter registered for that exact class; otherwise the object round-trips through
 * fastjson text, then an org.json parse, or the reverse. The converter map is static, so a class
 * registered after its first conversion was not converted by it earlier. Failures inside the try
 * blocks are logged and turned into null or an empty array.
 */
package com.zt.base.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns models into org.json values and back. Models are bound by fastjson, except the classes
 * for which a {@link JsonConverter} is registered: those go through their converter.
 */
public class JsonUtil {

    /** Reads and writes one model class whose JSON form differs from its bean form. */
    public interface JsonConverter<T> {
        T toObject(JSONObject json) throws JSONException;

        JSONObject toJsonObject(T object) throws JSONException;
    }

    /**
     * Keyed by exact class, so a subclass of a registered class does not find that class's
     * converter and falls back to fastjson.
     */
    private static final Map<Class<?>, JsonConverter<?>> converters = new HashMap<Class<?>, JsonConverter<?>>();

    /**
     * A second registration for the same class replaces the first.
     */
    public static <T> void registConverter(Class<T> clazz, JsonConverter<T> converter) {
        converters.put(clazz, converter);
    }

    /**
     * The cast is unchecked; only the signature of registConverter keeps each class paired with a
     * converter of its own type.
     */
    @SuppressWarnings("unchecked")
    private static <T> JsonConverter<T> converterOf(Class<?> clazz) {
        return (JsonConverter<T>) converters.get(clazz);
    }

    /** Reads a JSON text as the class (null for an empty or unreadable text). */
    public static <T> T toObject(String json, Class<T> clazz) {
        // Null or blank text returns null without logging; only parse or bind failures are logged.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // The text must be a JSON object: an array text makes the JSONObject constructor
            // throw, which is logged and returns null.
            return toObject(new JSONObject(json), clazz);
        } catch (Exception e) {
            SYLog.error("JsonUtil", "cannot read " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        JsonConverter<T> converter = converterOf(clazz);
        try {
            return converter != null ? converter.toObject(json) : JSON.parseObject(json.toString(), clazz);
        } catch (Exception e) {
            SYLog.error("JsonUtil", "cannot read " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // A null array yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Object items go through toObject, so a registered converter is used, and a
                // failed item is added as null rather than skipped.
                list.add(toObject(item, clazz));
            } else if (!array.isNull(i)) {
                // Non-object items such as numbers or strings bypass any converter, and a fastjson
                // failure here is not caught.
                list.add(JSON.parseObject(JSON.toJSONString(array.opt(i)), clazz));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject toJsonObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // The lookup uses the runtime class, so a converter registered for an interface or
            // superclass is not used.
            JsonConverter<Object> converter = converterOf(object.getClass());
            if (converter != null) {
                return converter.toJsonObject(object);
            }
            // If fastjson's text is not an object, as for a String or a list, the constructor
            // throws and null is returned.
            return new JSONObject(JSON.toJSONString(object));
        } catch (Exception e) {
            SYLog.error("JsonUtil", "cannot write " + object.getClass().getSimpleName() + ": " + e);
            return null;
        }
    }

    public static JSONArray toJsonArray(Object list) {
        try {
            // Converters are not consulted here; text that is not a JSON array, as for a single
            // object, logs and returns an empty array.
            return new JSONArray(JSON.toJSONString(list));
        } catch (JSONException e) {
            SYLog.error("JsonUtil", e.toString());
            return new JSONArray();
        }
    }

    /** A JSON object of the name/value pairs given one after the other; models become objects. */
    public static JSONObject packToJsonObject(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Steps two at a time while a value still follows, so a trailing name without a value
            // is dropped: ("a", 1, "b") gives {"a":1}.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                json.put(String.valueOf(namesAndValues[i]), toJsonValue(namesAndValues[i + 1]));
            }
        } catch (JSONException e) {
            // A failed put ends the loop but keeps the pairs already added.
            SYLog.error("JsonUtil", e.toString());
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // JSONObject.NULL keeps the name in the object, whereas putting a plain null would
            // remove it.
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Other values are serialized by fastjson and parsed back, so models become JSONObject and
        // collections JSONArray, without converters.
        return new JSONTokener(JSON.toJSONString(value)).nextValue();
    }
}
