package com.weltarex.bus.model;

import java.io.Serializable;

/** Whether the home is to offer its coupon popup on its own. */
public class BusCouponConfig implements Serializable {
    public int code;
    public boolean mNeedShow;
}
