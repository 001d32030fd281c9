package com.zt.hotel.util;

import android.net.Uri;
import android.text.TextUtils;

import com.zt.base.config.ZTConfig;

/**
 * The address of the hotel customer service's online chat (setting "hotel_consult_url"), asked
 * about an order or about a hotel.
 */
public class HotelConsultHelper {

    static final String DEFAULT_URL = "http://m.travel.example/webapp/hotel/consult";

    static String baseUrl() {
        return ZTConfig.getString("hotel_consult_url", DEFAULT_URL);
    }

    /** The chat about an order (orderNumber empty: about hotels in general). */
    public static String getConsultUrl(String orderNumber) {
        if (TextUtils.isEmpty(orderNumber)) {
            return baseUrl();
        }
        return Uri.parse(baseUrl()).buildUpon().appendQueryParameter("orderNumber", orderNumber).build().toString();
    }

    /** The chat about a hotel. */
    public static String buildConsultUrl(String hotelId, String hotelName) {
        return Uri.parse(baseUrl()).buildUpon().appendQueryParameter("hotelId", hotelId == null ? "" : hotelId)
                .appendQueryParameter("hotelName", hotelName == null ? "" : hotelName).build().toString();
    }
}
