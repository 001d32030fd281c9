package com.zt.train.model;

import java.io.Serializable;

/**
 * A station where a trip without a through train can change: the trains of each leg that meet
 * there, and the shortest trip through it.
 */
public class TransferStationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stationName;
    private int firstTrainCount;
    private int secondTrainCount;
    private String shortestTime;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getFirstTrainCount() {
        return firstTrainCount;
    }

    public void setFirstTrainCount(int firstTrainCount) {
        this.firstTrainCount = firstTrainCount;
    }

    public int getSecondTrainCount() {
        return secondTrainCount;
    }

    public void setSecondTrainCount(int secondTrainCount) {
        this.secondTrainCount = secondTrainCount;
    }

    public String getShortestTime() {
        return shortestTime;
    }

    public void setShortestTime(String shortestTime) {
        this.shortestTime = shortestTime;
    }
}
