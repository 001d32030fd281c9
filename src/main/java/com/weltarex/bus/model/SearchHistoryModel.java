/*
 * Holds one end of a past bus search (city name, id, tree, station, extension) unchanged after
 * construction, and converts it to and from JSON text so history can be kept as strings. toString
 * writes the five keys and parse reads the same keys back.
 */
package com.weltarex.bus.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** One end of a past search; saved as JSON text (toString) and read back with parse. */
public class SearchHistoryModel {
    private final String cityName;
    private final String cityId;
    private final String cityTree;
    private final String station;
    private final String extension;

    public SearchHistoryModel(String cityName, String cityId, String cityTree, String station, String extension) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.cityTree = cityTree;
        this.station = station;
        this.extension = extension;
    }

    /** The model saved in text, or null when the text holds none. */
    public static SearchHistoryModel parse(String text) {
        // Any runtime failure from fastjson, such as malformed text, yields null instead of an
        // exception, so callers need only a null check.
        try {
            JSONObject json = JSON.parseObject(text);
            // An entry without cityName counts as no entry. The other four keys may be absent and
            // then come back null.
            if (json == null || json.getString("cityName") == null) {
                return null;
            }
            return new SearchHistoryModel(json.getString("cityName"), json.getString("cityId"),
                    json.getString("cityTree"), json.getString("station"), json.getString("extension"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityTree() {
        return cityTree;
    }

    public String getStation() {
        return station;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // The true argument keeps insertion order, so a model always gives the same text with
        // cityName first. fastjson leaves null values out, and parse then reads them back as null.
        JSONObject json = new JSONObject(true);
        json.put("cityName", cityName);
        json.put("cityId", cityId);
        json.put("cityTree", cityTree);
        json.put("station", station);
        json.put("extension", extension);
        return json.toJSONString();
    }
}
