/*
 * A RecyclerView subclass that adds no behaviour. The two-argument constructor is the one layout
 * inflation calls.
 */
package com.zt.hotel.uc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list of a hotel result screen. */
public class ExtRecyclerView extends RecyclerView {

    public ExtRecyclerView(Context context) {
        super(context);
    }

    public ExtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
