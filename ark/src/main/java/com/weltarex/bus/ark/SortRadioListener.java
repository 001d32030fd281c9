/*
 * Sends each newly checked radio id to one of three sort methods on the MX screen.
 */
package com.weltarex.bus.ark;

import android.widget.RadioGroup;

/** Another sort order was chosen: the MX train list is sorted by it. */
class SortRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final T6TrainSelectActivityForMX activity;

    SortRadioListener(T6TrainSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons calls no sort, so the list keeps its
        // current order.
        if (checkedId == R.id.fromTimeButton) {
            activity.sortByFromTime();
        } else if (checkedId == R.id.travelTimeButton) {
            activity.sortByTravelTime();
        } else if (checkedId == R.id.haveTicketButton) {
            activity.sortByTicket();
        }
    }
}
