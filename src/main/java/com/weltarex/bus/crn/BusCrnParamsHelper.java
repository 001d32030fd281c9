/*
 * buildSearchParams flattens the two SearchCityInfo objects into keys built from a prefix, such as
 * "fromCity" and "toStation". It places them beside the dates, utm source and page, and returns a
 * fastjson object.
 */
package com.weltarex.bus.crn;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.model.city.SearchCityInfo;

/** The search parameters that the bus list pages take. */
public class BusCrnParamsHelper {

    public static JSONObject buildSearchParams(SearchCityInfo from, SearchCityInfo to, String fromDate,
                                               String backDate, String utmSource, String fromPage) {
        JSONObject params = new JSONObject();
        put(params, "from", from);
        put(params, "to", to);
        params.put("fromDate", fromDate);
        params.put("backDate", backDate);
        params.put("utmSource", utmSource);
        params.put("fromPage", fromPage);
        return params;
    }

    /**
     * city must not be null, since its fields are read directly.
     */
    private static void put(JSONObject params, String prefix, SearchCityInfo city) {
        params.put(prefix + "City", city.cityName);
        params.put(prefix + "Station", city.station);
        params.put(prefix + "CityId", city.cityId);
        params.put(prefix + "CityTree", city.cityTree);
        // A non-empty extension is parsed and nested as a JSON value, so text that is not valid
        // JSON makes the whole build fail. An empty extension is stored as null.
        params.put(prefix + "Extension", TextUtils.isEmpty(city.extension) ? null : JSON.parse(city.extension));
    }
}
