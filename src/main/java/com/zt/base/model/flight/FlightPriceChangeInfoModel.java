package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The price change found when a flight is opened; changeType above 1 is told to the user.
 */
public class FlightPriceChangeInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int changeType;

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
