package com.zt.base.model.train6;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A model that keeps the JSON it was given and reads its values from it, so values it has no
 * getter for travel on unchanged (the order's data is sent back with added flags). fastjson
 * fills it key by key (processExtra, and the setters of the lists, which fastjson would otherwise
 * fill through their getters) and writes it as that JSON; Java serialization keeps the JSON text.
 */
public abstract class JsonDataModel implements Serializable, ExtraProcessable, JSONAware {

    private static final long serialVersionUID = 1L;

    private transient JSONObject data = new JSONObject();

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        onDataChanged();
    }

    /** Drops values derived from the data, which has changed. */
    protected void onDataChanged() {
    }

    @Override
    public void processExtra(String key, Object value) {
        try {
            if (value instanceof com.alibaba.fastjson.JSONObject) {
                value = new JSONObject(((JSON) value).toJSONString());
            } else if (value instanceof com.alibaba.fastjson.JSONArray) {
                value = new JSONArray(((JSON) value).toJSONString());
            }
            data.put(key, value);
        } catch (JSONException e) {
            // a value org.json cannot hold is left out
        }
        onDataChanged();
    }

    @Override
    public String toJSONString() {
        return data.toString();
    }

    protected String getString(String key) {
        return data.isNull(key) ? "" : data.optString(key);
    }

    protected void putValue(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** The entries of the array under key, each made by fastjson as a bean of type. */
    protected <T> List<T> getBeans(String key, Class<T> type) {
        JSONArray array = data.optJSONArray(key);
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                list.add(item == null || item == JSONObject.NULL ? null : JSON.parseObject(item.toString(), type));
            }
        }
        return list;
    }

    /** Keeps the list under key as the JSON fastjson writes of it. */
    protected void putBeans(String key, List<?> list) {
        try {
            putValue(key, list == null ? JSONObject.NULL : new JSONArray(JSON.toJSONString(list)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        onDataChanged();
    }

    protected <T> T getBean(String key, Class<T> type) {
        JSONObject object = data.optJSONObject(key);
        return object == null ? null : JSON.parseObject(object.toString(), type);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(data.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            data = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
