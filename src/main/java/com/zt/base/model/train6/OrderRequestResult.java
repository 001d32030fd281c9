package com.zt.base.model.train6;

import com.zt.base.model.Passenger;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to a booking request: the passengers of the account, the seats one can choose and
 * whether a captcha must be entered.
 */
public class OrderRequestResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Passenger> passengers;
    private ChooseModel seat_items;
    private boolean show_captcha;

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public ChooseModel getSeat_items() {
        return seat_items;
    }

    public void setSeat_items(ChooseModel seat_items) {
        this.seat_items = seat_items;
    }

    public boolean isShow_captcha() {
        return show_captcha;
    }

    public void setShow_captcha(boolean show_captcha) {
        this.show_captcha = show_captcha;
    }
}
