package com.weltarex.bus.ark.bus.activity;

import android.view.View;
import android.widget.AdapterView;

/** A bus of the list was picked: whether it can be booked is checked, then its order form opens. */
class BusItemClickListener2 implements AdapterView.OnItemClickListener {
    private final BusSelectActivityForMX activity;

    BusItemClickListener2(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.queryModel = activity.displayedBuses.get(position);
        activity.executeTask(BusSelectActivityForMX.checkBookTask, true);
    }
}
