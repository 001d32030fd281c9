package com.weltarex.bus.ark.bus.activity;

import android.view.View;

import com.weltarex.bus.ark.model.keep.PassengerModel;

/** A chosen passenger's remove button: the passenger leaves the order and the price is counted again. */
class PassengerRemoveListener implements View.OnClickListener {
    private final BusOrderInputActivity activity;
    private final PassengerModel passenger;

    PassengerRemoveListener(BusOrderInputActivity activity, PassengerModel passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        activity.selectedPassengers.remove(passenger);
        activity.refreshPassengerList();
        activity.updatePrice();
    }
}
