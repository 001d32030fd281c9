package com.zt.hotel.common;

/** The hotel search shared by the hotel screens: the keyword typed last ("" when a city change drops it). */
public class HotelSearchState {

    public static String keyword = "";
}
