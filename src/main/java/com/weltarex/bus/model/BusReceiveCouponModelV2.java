package com.weltarex.bus.model;

import java.io.Serializable;

/** The outcome of receiving the offered coupons; code 1 is success. */
public class BusReceiveCouponModelV2 implements Serializable {
    public int code;
}
