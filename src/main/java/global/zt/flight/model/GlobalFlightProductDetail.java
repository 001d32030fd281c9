/*
 * Holds three lists for the chosen trip: the legs as GlobalFlightGroup, the fares as FlightPolicy
 * and the notes. Each starts as an empty ArrayList, so a new object reads as no legs, no fares and
 * no notes rather than null.
 */
package global.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The detail of an international trip chosen: its flights, its fares and the notes on them. */
public class GlobalFlightProductDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GlobalFlightGroup> segmentInfoList = new ArrayList<>();
    private List<FlightPolicy> policyList = new ArrayList<>();
    private List<GlobalFlightNote> flightNoteList = new ArrayList<>();

    public List<GlobalFlightGroup> getSegmentInfoList() {
        return segmentInfoList;
    }

    /**
     * A setter can still store null, so the empty default holds only until a setter replaces the
     * list.
     */
    public void setSegmentInfoList(List<GlobalFlightGroup> segmentInfoList) {
        this.segmentInfoList = segmentInfoList;
    }

    public List<FlightPolicy> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<FlightPolicy> policyList) {
        this.policyList = policyList;
    }

    public List<GlobalFlightNote> getFlightNoteList() {
        return flightNoteList;
    }

    public void setFlightNoteList(List<GlobalFlightNote> flightNoteList) {
        this.flightNoteList = flightNoteList;
    }
}
