package com.zt.flight.inland.model;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a flight's detail as shown: one FlightView a leg (two on a round trip), each with
 * its segments (two with a transfer), and a note under them.
 */
public class FlightHeadViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A leg: its tag (去/返), day, weekday, cities, duration, and the transfer's remark and notice. */
    public static class FlightView implements Serializable {
        private static final long serialVersionUID = 1L;
        public String tripTag;
        public String date;
        public String week;
        public String fromToCity;
        public String costTime;
        public String tripRemark;
        public String notifyTitle;
        public String notifyContent;
        public List<Segment> segments;
    }

    /** A flight of a leg, its texts as shown. */
    public static class Segment implements Serializable {
        private static final long serialVersionUID = 1L;
        public String departTime;
        public String departAcrossDays;
        public String arriveTime;
        public String arriveAcrossDays;
        public String departAirportInfo;
        public String arriveAirportInfo;
        public String airNameAndFlightNo;
        public String carryAirNameAndFlightNo;
        public String airlineIconUrl;
        public String tripRemark;
        public String ct;
        public String flightInfoLine1;
        public String flightInfoLine2;
    }

    private List<FlightView> flights;
    private boolean isRoundTrip;
    private String note;

    public List<FlightView> getFlights() {
        return flights;
    }

    public void setFlights(List<FlightView> flights) {
        this.flights = flights;
    }

    public boolean getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(boolean isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
