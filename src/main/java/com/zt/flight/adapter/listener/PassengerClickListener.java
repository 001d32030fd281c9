package com.zt.flight.adapter.listener;

/** A tap on a passenger of a list, by position. */
public interface PassengerClickListener {
    void onPassengerClick(int position);
}
