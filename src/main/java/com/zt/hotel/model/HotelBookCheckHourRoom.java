/*
 * Plain serializable holder for hour-room information from a booking check: the room name, a
 * duration and the earliest and latest arrival times, all kept as strings.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckHourRoom implements Serializable {
    private static final long serialVersionUID = -4974718486684743242L;
    /**
     * Times and duration are stored as given; nothing here parses them or compares earliest
     * against latest.
     */
    private String duringTime;//时长
    private String earliestArriveTime;//最早到店时间
    private String latestArriveTime;//最晚到店时间
    private String cnName;//钟点房名

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEarliestArriveTime() {
        return earliestArriveTime;
    }

    public void setEarliestArriveTime(String earliestArriveTime) {
        this.earliestArriveTime = earliestArriveTime;
    }

    public String getLatestArriveTime() {
        return latestArriveTime;
    }

    public void setLatestArriveTime(String latestArriveTime) {
        this.latestArriveTime = latestArriveTime;
    }

    public String getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(String duringTime) {
        this.duringTime = duringTime;
    }

    @Override
    public String toString() {
        // Only the name and duration appear here; the two arrival times are left out.
        return "HotelBookCheckHourRoom{" +
                "cnName='" + cnName + '\'' +
                ", duringTime='" + duringTime + '\'' +
                '}';
    }
}
