package com.zt.flight.mvp.order.input;

import com.zt.base.model.PassengerModel;

import java.util.List;

/** The passenger part of the order form, as the passenger loading sees it. */
public interface OrderInputView {

    void setPresenter(OrderInputPresenter presenter);

    /** The user's saved passengers, offered for a quick pick. */
    void setPassengers(List<PassengerModel> passengers);

    /** The user has no saved passengers: only adding one is offered. */
    void showEmptyPassengers();
}
