package com.zt.flight.helper;

import android.net.Uri;

import com.zt.base.config.ZTConfig;
import com.zt.base.model.FlightAirportModel;

/**
 * Addresses and price rules of the flight pages.
 */
public class CouponUtil {

    /**
     * The low-price calendar page (setting flight_low_price_url) for flights from the city.
     */
    public static String buildLowPriceUrl(FlightAirportModel departCity) {
        Uri.Builder url = Uri.parse(ZTConfig.getString("flight_low_price_url", "")).buildUpon();
        if (departCity != null) {
            url.appendQueryParameter("departCityCode", departCity.getCityCode())
                    .appendQueryParameter("departCityName", departCity.getCityName());
        }
        return url.build().toString();
    }
}
