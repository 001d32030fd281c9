package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.Calendar;

/** A day of the bus date strip: its place in the strip, its title (weekday), its date text and whether it is chosen. */
public class BusDateModel implements Serializable {
    public int id;
    public Calendar cal;
    public boolean isChecked;
    private String dateTitle;
    private String dateNum;

    public void setId(int id) {
        this.id = id;
    }

    public Calendar getCal() {
        return cal;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getDateNum() {
        return dateNum;
    }

    public void setDateNum(String dateNum) {
        this.dateNum = dateNum;
    }
}
