/*
 * Groups what the booking's waiting dialog needs into two lists and a trip type, all plain fields
 * with getters and setters.
 */
package com.zt.flight.model;

import com.zt.base.model.PassengerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the waiting dialog of a booking shows: the flights and the passengers. */
public class FlightValidationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; its codes are not defined here.
     */
    private int tripType;
    private List<FlightValidationSegment> segmentList = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList; both lists
     * start empty, so their getters do not return null unless a setter is given null.
     */
    private ArrayList<PassengerModel> passengerList = new ArrayList<>();

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public List<FlightValidationSegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<FlightValidationSegment> segmentList) {
        this.segmentList = segmentList;
    }

    public ArrayList<PassengerModel> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(ArrayList<PassengerModel> passengerList) {
        this.passengerList = passengerList;
    }
}
