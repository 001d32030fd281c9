/*
 * Serializable bean for the train of an agent order. It holds the train number and both stations,
 * departure and arrival dates and times as separate strings, the seat name, a reminder text and an
 * int outage marker.
 */
package com.zt.base.model.train;

import java.io.Serializable;

/**
 * The train of an agent order.
 */
public class TrainInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String trainNo;
    private String fromStation;
    private String toStation;
    /**
     * Date and time are kept in separate fields. Nothing here joins, parses or orders them, so
     * fromDate may hold any text.
     */
    private String fromDate;
    private String fromTime;
    private String toDate;
    private String toTime;
    /**
     * One seat name for the whole train. TicketInfoModel keeps a seatType for each ticket
     * alongside it.
     */
    private String seatName;
    /**
     * Stored text. It is not derived from fromDate or fromTime.
     */
    private String departureTimeRemind;
    /**
     * Defaults to 0 when never set. The class gives no meaning to any value.
     */
    private int outage;

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getDepartureTimeRemind() {
        return departureTimeRemind;
    }

    public void setDepartureTimeRemind(String departureTimeRemind) {
        this.departureTimeRemind = departureTimeRemind;
    }

    public int getOutage() {
        return outage;
    }

    public void setOutage(int outage) {
        this.outage = outage;
    }
}
