/*
 * Holds one history entry as three text fields set and read through accessors. time is plain text
 * and is not parsed, so entries keep whatever format the caller gives them.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One step of an order's history: what happened, when, and a note.
 */
public class HotelOrderStateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String time;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
