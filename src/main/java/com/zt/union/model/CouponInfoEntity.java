package com.zt.union.model;

import java.io.Serializable;

/** A hotel coupon of the recent-trip card. */
public class CouponInfoEntity implements Serializable {
    public String couponName;
    public String couponValue;
}
