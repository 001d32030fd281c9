package com.weltarex.bus.ark.model;

/** When tickets may be returned online: between startTime and endTime (HH:mm) of a day, up to hoursBefore hours before departure. */
public class RefundRuleModel {
    private String startTime;
    private String endTime;
    private int hoursBefore;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getHoursBefore() {
        return hoursBefore;
    }

    public void setHoursBefore(int hoursBefore) {
        this.hoursBefore = hoursBefore;
    }
}
