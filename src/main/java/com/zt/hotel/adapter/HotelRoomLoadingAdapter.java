package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

/** The loading and retry row of a group hotel's rooms: the section of {@link LoadingStateAdapter}. */
public class HotelRoomLoadingAdapter extends LoadingStateAdapter {

    public HotelRoomLoadingAdapter(Context context) {
        super(context);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }
}
