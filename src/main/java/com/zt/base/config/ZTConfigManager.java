package com.zt.base.config;

import com.alibaba.fastjson.JSON;
import com.zt.base.utils.SYLog;

import org.json.JSONObject;

/**
 * Typed reads of the setting groups of {@link ZTConfig}: a group is a JSON object in the settings,
 * read whole or by member, and converted to the class the caller asks for.
 */
public class ZTConfigManager {

    public static <T> T getConfig(String group, Class<T> clazz) {
        JSONObject object = ZTConfig.getJSONObject(group);
        return object == null ? null : convert(object, clazz);
    }

    public static <T> T getConfig(String group, String key, Class<T> clazz) {
        return getConfig(group, key, clazz, null);
    }

    public static <T> T getConfig(String group, String key, Class<T> clazz, T defaultValue) {
        JSONObject object = ZTConfig.getJSONObject(group);
        Object value = object == null || object.isNull(key) ? null : object.opt(key);
        T result = value == null ? null : convert(value, clazz);
        return result == null ? defaultValue : result;
    }

    private static <T> T convert(Object value, Class<T> clazz) {
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        try {
            return JSON.parseObject(value.toString(), clazz);
        } catch (RuntimeException e) {
            SYLog.error("ZTConfigManager", "cannot read " + value + " as " + clazz.getSimpleName());
            return null;
        }
    }
}
