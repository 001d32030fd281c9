/*
 * A serializable holder of one flight's departure and arrival airport codes and date-times, set
 * and read through plain accessors. It makes no checks, so any field stays null until it is set.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The flight a pick-up car is asked for: its airports and times. */
public class AirPickUpRecommendRequest implements Serializable {

    /**
     * A fixed version for Java serialization; changing it makes forms serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String departAirportCode;
    /**
     * Date-times are kept as plain strings; nothing here parses them or checks their format.
     */
    private String departDateTime;
    private String arriveAirportCode;
    private String arriveDateTime;

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public String getArriveAirportCode() {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode) {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }
}
