/*
 * Describes one searched leg by its two cities, its day as a string and its number;
 * GlobalFlightQuery keeps these in segmentList.
 */
package global.zt.flight.model;

import com.zt.base.model.FlightAirportModel;

import java.io.Serializable;

/**
 * One leg of an international search: its cities, its day (yyyy-MM-dd) and its number (1 for the
 * outward leg, 2 for the return).
 */
public class GlobalQuerySegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private FlightAirportModel departCity;
    private FlightAirportModel arriveCity;
    private String departDate;
    /**
     * GlobalFlightQuery.getCurrentSegment picks a leg by its position in segmentList, not by this
     * number, so the list must be kept in leg order for the two to agree.
     */
    private int segmentNo;

    public FlightAirportModel getDepartCity() {
        return departCity;
    }

    public void setDepartCity(FlightAirportModel departCity) {
        this.departCity = departCity;
    }

    public FlightAirportModel getArriveCity() {
        return arriveCity;
    }

    public void setArriveCity(FlightAirportModel arriveCity) {
        this.arriveCity = arriveCity;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public int getSegmentNo() {
        return segmentNo;
    }

    public void setSegmentNo(int segmentNo) {
        this.segmentNo = segmentNo;
    }
}
