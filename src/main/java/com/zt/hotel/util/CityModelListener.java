package com.zt.hotel.util;

import com.zt.base.model.hotel.HotelCityModel;

/** Told when a filter chose a city, or when the choice changed (null: no city). */
public interface CityModelListener {

    void onCitySelected(HotelCityModel cityModel);
}
