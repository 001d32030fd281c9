/*
 * Holds an airline's code and name as plain strings, read and written only through its getters and
 * setters; it has no logic of its own.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** An airline of a fare: code and name. */
public class GlobalAirline implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airlineCode;
    private String airlineName;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
}
