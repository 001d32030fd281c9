package com.zt.hotel.adapter;

import android.content.Context;

/** The price trend of a group hotel's detail: the section of {@link PriceTrendAdapter}. */
public class HotelPriceTrendAdapter extends PriceTrendAdapter {

    public HotelPriceTrendAdapter(Context context) {
        super(context);
    }
}
