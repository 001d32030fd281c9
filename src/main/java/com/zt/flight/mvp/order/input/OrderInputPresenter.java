package com.zt.flight.mvp.order.input;

/** Loads the saved passengers the order form offers, typed for the flight's day. */
public interface OrderInputPresenter {

    void loadPassengers(String departDate);

    /** Loads them again, after a passenger was added or changed. */
    void reloadPassengers(String departDate);
}
