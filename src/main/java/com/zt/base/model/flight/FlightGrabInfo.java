package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The ticket grab offered for a cabin.
 */
public class FlightGrabInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
