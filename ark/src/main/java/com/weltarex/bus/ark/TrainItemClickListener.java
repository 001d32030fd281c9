package com.weltarex.bus.ark;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.TrainDetail;

/** A train of the server's list was tapped: it is booked through the ark account, in its first seat class with tickets left. */
class TrainItemClickListener implements AdapterView.OnItemClickListener {
    private final TrainSelectActivity activity;

    TrainItemClickListener(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrainDetail train = (TrainDetail) parent.getItemAtPosition(position);
        String seatName = train.getSeats().isEmpty() ? null : train.getSeats().get(0).getSeatName();
        for (SeatClass seat : train.getSeats()) {
            if (seat.getTicketCount() > 0) {
                seatName = seat.getSeatName();
                break;
            }
        }
        Navigator.toFastBook(activity, train.getFromStation(), train.getToStation(), activity.fromDate, train.getTrainNumber(), seatName);
    }
}
