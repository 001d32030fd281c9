/*
 * Carries one booked flight as strings only: number, airline, the two cities and airports, two
 * times and the cabin name. No field is derived from another, so each must come filled from
 * whatever sets it.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** A flight of an order: number, airline, cities and airports, times ("yyyy-MM-dd HH:mm:ss") and cabin. */
public class GlobalFlightOrderDetailSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * flightNumber and airCompanyName are separate fields, so a label joining airline and number
     * has to be built by the caller.
     */
    private String flightNumber;
    private String airCompanyName;
    private String departCityName;
    private String arriveCityName;
    private String departAirportName;
    private String arriveAirportName;
    /**
     * Times are kept as text; sorting them or measuring the gap between departure and arrival
     * means parsing both strings first.
     */
    private String departDateTime;
    private String arriveDateTime;
    /**
     * The cabin is a name, not a grade number as in GlobalFlightGrade, so cabins of two orders
     * cannot be ranked from it.
     */
    private String cabinName;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirCompanyName() {
        return airCompanyName;
    }

    public void setAirCompanyName(String airCompanyName) {
        this.airCompanyName = airCompanyName;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public void setDepartAirportName(String departAirportName) {
        this.departAirportName = departAirportName;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }

    public String getCabinName() {
        return cabinName;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }
}
