package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * What booking with a partner vendor needs.
 */
public class QunarBookingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
