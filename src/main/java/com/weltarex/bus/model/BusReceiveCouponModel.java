package com.weltarex.bus.model;

import java.io.Serializable;

/** The outcome of receiving coupons: code 1 is success, toastTips the server's words for it. */
public class BusReceiveCouponModel implements Serializable {
    public int code;
    public String toastTips;
}
