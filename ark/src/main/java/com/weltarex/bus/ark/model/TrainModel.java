package com.weltarex.bus.ark.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A train as 12306 lists it for a trip: its internal id (trainId) and number (trainCode, e.g. "G101"),
 * the station its run starts from and the day it starts (startDate, yyyyMMdd), the trip's stations with
 * their 12306 codes, departure and arrival times (HH:mm), duration (HH:mm) and its seat classes with the
 * tickets left.
 */
public class TrainModel implements Serializable {
    private String trainId;
    private String trainCode;
    private String startStation;
    private String startCode;
    private String startDate;
    private String fromStation;
    private String fromCode;
    private String toStation;
    private String toCode;
    private String fromTime;
    private String toTime;
    private String duration;
    private int dayDifference;
    private String canOrderDesc;
    private ArrayList<SeatClass> seats = new ArrayList<SeatClass>();

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    /** The train number under its other names. */
    public String getTrainNumber() {
        return trainCode;
    }

    public String getTrainNo() {
        return trainCode;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    /** The departure time under its other names. */
    public String getStartTime() {
        return fromTime;
    }

    public String getDepartTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /** The arrival time under its other name. */
    public String getArriveTime() {
        return toTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The days between departure and arrival. */
    public int getDayDifference() {
        return dayDifference;
    }

    public void setDayDifference(int dayDifference) {
        this.dayDifference = dayDifference;
    }

    /** The note shown above the seats when this is an interval recommended instead of the trip asked for. */
    public String getCanOrderDesc() {
        return canOrderDesc;
    }

    public void setCanOrderDesc(String canOrderDesc) {
        this.canOrderDesc = canOrderDesc;
    }

    public ArrayList<SeatClass> getSeats() {
        return seats;
    }

    public void setSeats(ArrayList<SeatClass> seats) {
        this.seats = seats;
    }

    /** Whether some seat class has tickets left. */
    public boolean hasTicket() {
        for (SeatClass seat : seats) {
            if (seat.getTicketCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** High-speed and multiple-unit trains: numbers starting with G, D or C. */
    public boolean isHighSpeed() {
        return trainCode != null && trainCode.matches("[GDC].*");
    }
}
