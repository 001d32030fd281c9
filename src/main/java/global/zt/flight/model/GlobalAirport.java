/*
 * Carries one airport's identity as plain strings: the code, a full name, a shorter name, its
 * city's code and name, and the terminal. Nothing here derives one field from another, so each
 * stays null until a setter or the response fills it.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** An airport of an international flight: code, names, city and terminal. */
public class GlobalAirport implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String airportCode;
    private String airportName;
    private String airportShortName;
    private String cityCode;
    private String cityName;
    private String terminal;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportShortName() {
        return airportShortName;
    }

    public void setAirportShortName(String airportShortName) {
        this.airportShortName = airportShortName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
