/*
 * Holds the name of one passenger on an international flight order.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A passenger of an international flight order.
 */
public class IntlPassengerInfoMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }
}
