package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** A train kept among the favourites: its number and type, stations, times, duration and the day it was kept for (yyyy-MM-dd, may be empty). */
public class FavoriteTrain implements Serializable {
    private String trainCode;
    private String trainType;
    private String fromStation;
    private String toStation;
    private String fromTime;
    private String toTime;
    private String duration;
    private String date;

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    /** The train number under its other names. */
    public String getTrainNo() {
        return trainCode;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainCode = trainNumber;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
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

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    /** The departure time under its other name. */
    public void setStartTime(String startTime) {
        this.fromTime = startTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /** The arrival time under its other name. */
    public void setArriveTime(String arriveTime) {
        this.toTime = arriveTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
