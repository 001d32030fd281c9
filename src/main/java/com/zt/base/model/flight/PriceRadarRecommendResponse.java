package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A flight recommended by the price radar.
 */
public class PriceRadarRecommendResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
