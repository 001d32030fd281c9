package com.zt.base.utils;

import android.location.Location;

import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTSharePrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last known position of the device ({@link ZTConfig#location}) and city. Location is not
 * looked up here; these give what is known, or nothing.
 */
public class LocationUtil {
    /** The preference that holds the name of the city last located. */
    public static final String KEY_CACHED_CITY = "location_cached_city";

    /** {"cachedGeo": {"lat": .., "lng": ..}}, or null while no position is known. */
    public static JSONObject getCachedLocationData() {
        Location location = ZTConfig.location;
        if (location == null) {
            return null;
        }
        try {
            JSONObject geo = new JSONObject().put("lat", location.getLatitude()).put("lng", location.getLongitude());
            return new JSONObject().put("cachedGeo", geo);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getCachedCityName() {
        return ZTSharePrefs.getInstance().getString(KEY_CACHED_CITY, "");
    }
}
