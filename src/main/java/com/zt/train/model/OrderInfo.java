/*
 * Holds one grab order's trip, passenger, train and seat as serializable fields; stations are
 * Station objects and all other values are strings, each read and written only through plain
 * getters and setters.
 */
package com.zt.train.model;

import com.zt.base.model.Station;

import java.io.Serializable;

/** The grab order a seckill runs for: its trip, passenger, train, seat and the tickets' sale time. */
public class OrderInfo implements Serializable {

    /**
     * Fixed so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike CloudRobModel, stations here are whole Station objects, not names.
     */
    private Station fromStation;
    private Station toStation;
    private String passenger;
    /**
     * Dates and the sale time are kept as text exactly as set; nothing here parses them, so their
     * format is whatever was set.
     */
    private String leaveDate;
    private String trainNo;
    private String seatType;
    private String saleTime;

    public Station getFromStation() {
        return fromStation;
    }

    public void setFromStation(Station fromStation) {
        this.fromStation = fromStation;
    }

    public Station getToStation() {
        return toStation;
    }

    public void setToStation(Station toStation) {
        this.toStation = toStation;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }
}
