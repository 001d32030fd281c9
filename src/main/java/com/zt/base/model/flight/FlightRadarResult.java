/*
 * Wraps the list of vendor price entries in a serializable bean. The setter keeps the list it is
 * given, and the getter returns it, or null if it was never set.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

/**
 * The vendors' prices found for a flight.
 */
public class FlightRadarResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FlightRadarVendorInfo> vendorPriceInfos;

    public List<FlightRadarVendorInfo> getVendorPriceInfos() {
        return vendorPriceInfos;
    }

    public void setVendorPriceInfos(List<FlightRadarVendorInfo> vendorPriceInfos) {
        this.vendorPriceInfos = vendorPriceInfos;
    }
}
