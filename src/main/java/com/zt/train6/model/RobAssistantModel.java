package com.zt.train6.model;

import java.io.Serializable;

/**
 * The grab assistant's summary: how many grabs it ran, the texts of grabs and tickets, and the
 * speed packs it gives.
 */
public class RobAssistantModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int robTimes;
    private String robTimesStr;
    private String robTicketsStr;
    private int giveSpeedPacks;

    public int getRobTimes() {
        return robTimes;
    }

    public void setRobTimes(int robTimes) {
        this.robTimes = robTimes;
    }

    public String getRobTimesStr() {
        return robTimesStr;
    }

    public void setRobTimesStr(String robTimesStr) {
        this.robTimesStr = robTimesStr;
    }

    public String getRobTicketsStr() {
        return robTicketsStr;
    }

    public void setRobTicketsStr(String robTicketsStr) {
        this.robTicketsStr = robTicketsStr;
    }

    public int getGiveSpeedPacks() {
        return giveSpeedPacks;
    }

    public void setGiveSpeedPacks(int giveSpeedPacks) {
        this.giveSpeedPacks = giveSpeedPacks;
    }
}
