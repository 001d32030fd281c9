package com.weltarex.bus.ark;

import android.view.View;

/**
 * The button of a seat class was tapped (its tag is the seat's position): after the day's booking
 * cutoff it says so; a seat with tickets left is booked, a sold-out one asks 12306 for an interval of
 * the train that still has some.
 */
class ItemClickHandler implements View.OnClickListener {
    private final TrainBookActivity activity;

    ItemClickHandler(TrainBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (!activity.isBeforeCutoff()) {
            activity.showAlert(activity, activity.limitMessage);
            return;
        }
        activity.selectedIndex = index;
        activity.selectedSeat = activity.seatList.get(index);
        activity.seatName = activity.selectedSeat.getSeatName();
        if (activity.selectedSeat.getTicketCount() > 0) {
            activity.bookSeat(index);
        } else {
            activity.loadCanOrder();
        }
    }
}
