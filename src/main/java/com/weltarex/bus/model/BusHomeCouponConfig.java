package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * The new-user coupon of the home page: the channels (comma-separated) whose installs are offered
 * it, and what the coupon dialog shows.
 */
public class BusHomeCouponConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String channels;
    public String title;
    public String desc;
}
