/*
 * Serializable record of one past hotel search: the city id and name, when the search happened,
 * and the check-in and check-out values. All dates are plain strings with no parsing or format
 * check, and nothing enforces check-in before check-out. toString prints all five fields for
 * logging.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelHistorySearchModel implements Serializable {
    private static final long serialVersionUID = 1709789979405573399L;

    /**
     * An int, so an unset city id reads as 0 rather than null.
     */
    private int historyCityId;
    private String historyCityName;
    private String historySearchDate;//搜索的时间
    /**
     * Kept as given; no relation to checkOut or to the search date is checked here.
     */
    private String checkIn;
    private String checkOut;

    public int getHistoryCityId() {
        return historyCityId;
    }

    public void setHistoryCityId(int historyCityId) {
        this.historyCityId = historyCityId;
    }

    public String getHistoryCityName() {
        return historyCityName;
    }

    public void setHistoryCityName(String historyCityName) {
        this.historyCityName = historyCityName;
    }

    public String getHistorySearchDate() {
        return historySearchDate;
    }

    public void setHistorySearchDate(String historySearchDate) {
        this.historySearchDate = historySearchDate;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes, so an unset value shows as 'null'.
        return "HotelHistorySearchModel{" +
                "historyCityId=" + historyCityId +
                ", historyCityName='" + historyCityName + '\'' +
                ", historySearchDate='" + historySearchDate + '\'' +
                ", checkIn='" + checkIn + '\'' +
                ", checkOut='" + checkOut + '\'' +
                '}';
    }
}
