package com.zt.flight.model;

import java.io.Serializable;

/**
 * The monitor (grab) part of an order: its state and whether it is paid after the seat is got.
 */
public class FlightGrabModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private boolean postPay;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPostPay() {
        return postPay;
    }

    public void setPostPay(boolean postPay) {
        this.postPay = postPay;
    }
}
