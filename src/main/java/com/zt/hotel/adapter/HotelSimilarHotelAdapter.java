package com.zt.hotel.adapter;

import android.content.Context;

/** Hotels like a group hotel: the section of {@link RecommendHotelAdapter}. */
public class HotelSimilarHotelAdapter extends RecommendHotelAdapter {

    public HotelSimilarHotelAdapter(Context context) {
        super(context);
    }
}
