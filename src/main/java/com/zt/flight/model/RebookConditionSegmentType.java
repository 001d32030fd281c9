/*
 * Describes one flight that the rebook terms cover, tying its place in the order to its flight
 * data, its passengers and the allowed rebook dates; it is a plain holder with getters and
 * setters.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.RebookConditionDateInfo;
import com.zt.base.model.flight.RebookPassengerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A flight of the order that may be rebooked: its number in the order, the flight, the passengers
 * and the days allowed.
 */
public class RebookConditionSegmentType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; the order of numbering is not defined here.
     */
    private int segmentNo;
    private boolean tempFlightChange;
    private RebookFlightBasicInfo flightBasicInfo;
    /**
     * Starts empty, so the getter does not return null unless the setter is given null.
     */
    private List<RebookPassengerInfo> passengerInfoList = new ArrayList<>();
    /**
     * Null until set; RebookSubModel has a field of this same type, so the chosen rebook dates can
     * be passed on by reference.
     */
    private RebookConditionDateInfo rebookInfo;

    public int getSegmentNo() {
        return segmentNo;
    }

    public void setSegmentNo(int segmentNo) {
        this.segmentNo = segmentNo;
    }

    public boolean isTempFlightChange() {
        return tempFlightChange;
    }

    public void setTempFlightChange(boolean tempFlightChange) {
        this.tempFlightChange = tempFlightChange;
    }

    public RebookFlightBasicInfo getFlightBasicInfo() {
        return flightBasicInfo;
    }

    public void setFlightBasicInfo(RebookFlightBasicInfo flightBasicInfo) {
        this.flightBasicInfo = flightBasicInfo;
    }

    public List<RebookPassengerInfo> getPassengerInfoList() {
        return passengerInfoList;
    }

    public void setPassengerInfoList(List<RebookPassengerInfo> passengerInfoList) {
        this.passengerInfoList = passengerInfoList;
    }

    public RebookConditionDateInfo getRebookInfo() {
        return rebookInfo;
    }

    public void setRebookInfo(RebookConditionDateInfo rebookInfo) {
        this.rebookInfo = rebookInfo;
    }
}
