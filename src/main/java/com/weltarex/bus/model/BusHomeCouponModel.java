package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * The state of the home page coupon: status 0 not yet received, 1 received, 2 receiving failed;
 * content is the server's word on the result.
 */
public class BusHomeCouponModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String content;
}
