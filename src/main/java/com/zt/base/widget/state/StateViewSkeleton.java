package com.zt.base.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** Placeholder rows shown while a list loads: the item layout repeated count times. */
public class StateViewSkeleton extends LinearLayout {

    public StateViewSkeleton(Context context, int count, int itemLayout) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            inflater.inflate(itemLayout, this, true);
        }
    }
}
