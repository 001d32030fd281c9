package com.zt.hotel.util;

import android.view.View;

/** Told by the room filters of a hotel's detail when the choice of rooms changed or a filter was tapped. */
public interface RefreshCallback {

    void onRoomFilterChanged();

    /** isPick: the tap opened the choice of a filter. */
    void onFilterClick(View v, boolean isPick);
}
