package com.zt.base.model.train6;

import java.util.List;

/**
 * A train of a search: its number, the stations and times of the trip asked for, and its seats.
 * Read from the train's JSON (keys as the getters name them).
 */
public class Train extends JsonDataModel {

    private static final long serialVersionUID = 1L;

    private transient List<Seat> seats;

    @Override
    protected void onDataChanged() {
        seats = null;
    }

    public String getCode() {
        return getString("code");
    }

    /** Code of the station the trip starts at. */
    public String getFrom() {
        return getString("from");
    }

    public String getFrom_name() {
        return getString("from_name");
    }

    /** Code of the station the trip ends at. */
    public String getTo() {
        return getString("to");
    }

    public String getTo_name() {
        return getString("to_name");
    }

    /** Code of the train's first station. */
    public String getStart() {
        return getString("start");
    }

    /** Code of the train's last station. */
    public String getEnd() {
        return getString("end");
    }

    public String getDeparture_date() {
        return getString("departure_date");
    }

    public String getDeparture_time() {
        return getString("departure_time");
    }

    /** Departure as "yyyy-MM-dd HH:mm". */
    public String getDeparture_at() {
        String at = getString("departure_at");
        return at.length() > 0 ? at : (getDeparture_date() + " " + getDeparture_time()).trim();
    }

    public String getDeparture_time_remind() {
        return getString("departure_time_remind");
    }

    public String getArrival_date() {
        return getString("arrival_date");
    }

    public String getArrival_time() {
        return getString("arrival_time");
    }

    public String getArrival_time_remind() {
        return getString("arrival_time_remind");
    }

    /** Travel time in minutes. */
    public int getLishi_value() {
        return getData().optInt("lishi_value");
    }

    /** When tickets of a train not yet on sale go on sale. */
    public String getSale_at() {
        return getString("sale_at");
    }

    public String getRateRecommendText() {
        return getString("rateRecommendText");
    }

    /** Whether tickets can be ordered before they go on sale. */
    public boolean isForwardable() {
        return getData().optBoolean("forwardable");
    }

    public boolean isFastpass() {
        return getData().optBoolean("fastpass");
    }

    /** Whether the train can be booked by the agent (paid booking). */
    public boolean isPsBookable() {
        return getData().optBoolean("ps_bookable");
    }

    public boolean isRecommend() {
        return getData().optBoolean("recommend");
    }

    public List<Seat> getSeats() {
        if (seats == null) {
            seats = getBeans("seats", Seat.class);
        }
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        putBeans("seats", seats);
    }

    /** Whether any seat has tickets left. */
    public boolean hasTicket() {
        for (Seat seat : getSeats()) {
            if (seat != null && seat.getAmount() > 0) {
                return true;
            }
        }
        return false;
    }
}
