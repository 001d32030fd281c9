package com.zt.train.adapter;

import android.content.Context;

/** The train orders booked through the app (direct, new-process and 12306 orders alike). */
public class TBOrderAdapter extends T6OrderAdapter {

    public TBOrderAdapter(Context context) {
        super(context);
    }
}
