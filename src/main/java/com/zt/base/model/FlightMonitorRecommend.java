package com.zt.base.model;

import java.io.Serializable;

/**
 * A recommendation shown under the flight monitor list.
 */
public class FlightMonitorRecommend implements Serializable {

    private static final long serialVersionUID = 1L;
}
