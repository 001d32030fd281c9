package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * What a flight order page offers to share for coupons.
 */
public class FlightOrderDetailShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
