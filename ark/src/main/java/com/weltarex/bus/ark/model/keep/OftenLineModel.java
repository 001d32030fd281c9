/*
 * Holds a from/to pair whose equals and hashCode compare both ends by value, so a route can serve
 * as a set member or a map key.
 */
package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/** A route of the search history (train stations or bus cities); two routes are equal when both ends are. */
public class OftenLineModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fromStation;
    private String toStation;

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OftenLineModel)) {
            return false;
        }
        OftenLineModel other = (OftenLineModel) o;
        // String.valueOf turns a null end into "null". Two routes with a null fromStation
        // therefore match, and a null end also equals one set to the text "null".
        return String.valueOf(fromStation).equals(String.valueOf(other.fromStation))
                && String.valueOf(toStation).equals(String.valueOf(other.toStation));
    }

    @Override
    public int hashCode() {
        // Uses the same null mapping as equals, so equal routes always get equal hashes.
        return String.valueOf(fromStation).hashCode() * 31 + String.valueOf(toStation).hashCode();
    }
}
