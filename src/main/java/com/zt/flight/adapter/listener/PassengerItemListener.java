package com.zt.flight.adapter.listener;

/** Taps on a saved passenger's row: the row chooses, its more button offers edit and delete. */
public interface PassengerItemListener {

    void onItemClick(int position);

    void onMoreClick(int position);
}
