/*
 * Bundles the order, the trip type, the chosen flight and cabin data, and the passengers into one
 * request for a rebook check, with plain getters and setters.
 */
package com.zt.flight.model;

import java.io.Serializable;
import java.util.List;

/** The rebook check of the new flight for the passengers: the seats are held and the PNR made. */
public class RebookCheckQueryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; it is a long, like the order ids of the other rebook models.
     */
    private long orderID;
    private int tripType;
    /**
     * Flight and cabin data are opaque strings passed through unchanged; RebookSubModel carries
     * fields of the same kind, named flightData and subClassData.
     */
    private String rebookingFlightData;
    private String subClassData;
    /**
     * Not initialised, unlike the lists in several sibling models, so getPassengerList returns
     * null until set.
     */
    private List<RebookCheckPassenger> passengerList;

    public long getOrderID() {
        return orderID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public String getRebookingFlightData() {
        return rebookingFlightData;
    }

    public void setRebookingFlightData(String rebookingFlightData) {
        this.rebookingFlightData = rebookingFlightData;
    }

    public String getSubClassData() {
        return subClassData;
    }

    public void setSubClassData(String subClassData) {
        this.subClassData = subClassData;
    }

    public List<RebookCheckPassenger> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(List<RebookCheckPassenger> passengerList) {
        this.passengerList = passengerList;
    }
}
