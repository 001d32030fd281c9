package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The business-travel offer of a booking: cash back once the products bought reach a price.
 */
public class BusinessTravelConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public double thresholdPrice;
    public double cashbackPrice;
    public String cancleInsuranceText;
}
