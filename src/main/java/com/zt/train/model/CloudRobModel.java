/*
 * Carries an order's number and trip as plain strings behind getters and setters; every field
 * starts null and changes only through its setter, and the class adds no checks.
 */
package com.zt.train.model;

import java.io.Serializable;

/** The agent order whose tickets the cloud grab goes on trying to change: its number and trip. */
public class CloudRobModel implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private String fromStationName;
    private String toStationName;
    private String departDate;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getDepartDate() {
        return departDate;
    }

    /**
     * The date is stored exactly as given; nothing here parses or validates its format.
     */
    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }
}
