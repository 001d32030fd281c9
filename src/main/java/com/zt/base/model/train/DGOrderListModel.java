/*
 * Holds one row of the agent order list: the order number, the departure time, and the delete
 * setting and its text. It is Java-serializable. isValid checks the departure text against the
 * clock.
 */
package com.zt.base.model.train;

import java.io.Serializable;

/**
 * An agent order in the order list. deleteFlag 1 asks twice before deleting, 0 once.
 */
public class DGOrderListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tyOrderNo;
    private String departureDateTime;
    private int deleteFlag;
    private String deleteDesc;

    public String getTyOrderNo() {
        return tyOrderNo;
    }

    public void setTyOrderNo(String tyOrderNo) {
        this.tyOrderNo = tyOrderNo;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDeleteDesc() {
        return deleteDesc;
    }

    public void setDeleteDesc(String deleteDesc) {
        this.deleteDesc = deleteDesc;
    }

    /** Whether the trip is still ahead (departureDateTime, "yyyy-MM-dd HH:mm", after now). */
    public boolean isValid() {
        try {
            // A new formatter is built on each call and uses the device's default time zone. parse
            // reads only the leading "yyyy-MM-dd HH:mm" part, so trailing seconds are ignored. A
            // departure exactly equal to now counts as past.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).parse(departureDateTime).getTime()
                    > System.currentTimeMillis();
        } catch (java.text.ParseException | NullPointerException e) {
            // A null departureDateTime (which throws NullPointerException) and unparseable text
            // both report the trip as not ahead.
            return false;
        }
    }
}
