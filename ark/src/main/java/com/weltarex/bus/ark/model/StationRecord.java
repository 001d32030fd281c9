package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A stop of a train as the ark's server lists it: its number on the run, name, arrival and departure
 * (HH:mm, empty at the first and last stop) and the day of the run it is reached on (0 the first).
 */
public class StationRecord implements Serializable {
    private int stationNo;
    private String stationName;
    private String arriveTime;
    private String startTime;
    private int dayOffset;

    public int getStationNo() {
        return stationNo;
    }

    public void setStationNo(int stationNo) {
        this.stationNo = stationNo;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDayOffset() {
        return dayOffset;
    }

    public void setDayOffset(int dayOffset) {
        this.dayOffset = dayOffset;
    }
}
