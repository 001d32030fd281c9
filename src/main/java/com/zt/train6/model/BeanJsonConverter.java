package com.zt.train6.model;

import com.alibaba.fastjson.JSON;
import com.zt.base.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes a grab-task model in the form the server and script data give it: the model's
 * bean form, bound by fastjson (org.json objects pass as their text).
 */
class BeanJsonConverter<T> implements JsonUtil.JsonConverter<T> {

    private final Class<T> type;

    BeanJsonConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T toObject(JSONObject json) {
        return JSON.parseObject(json.toString(), type);
    }

    @Override
    public JSONObject toJsonObject(T object) throws JSONException {
        return new JSONObject(JSON.toJSONString(object));
    }
}
