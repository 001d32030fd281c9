/*
 * Reads one ticket's fields from its JSON data through the base class's getString and getData
 * lookups, and builds the nested train and passenger lazily from the "train" and "passenger"
 * entries. Both are cached in transient fields. They are not serialized, so they are rebuilt on
 * first access after deserialization or after onDataChanged clears them.
 */
package com.zt.base.model.train6;

import com.zt.base.model.Passenger;

/** A ticket of an order: its passenger, train, seat and what may be done with it. */
public class Ticket extends JsonDataModel {

    private static final long serialVersionUID = 1L;

    private transient Train train;
    private transient Passenger passenger;

    /**
     * Drops both cached objects so the next getTrain or getPassenger rebuilds them from the
     * current data instead of returning ones built from older data.
     */
    @Override
    protected void onDataChanged() {
        train = null;
        passenger = null;
    }

    public String getSequence_no() {
        return getString("sequence_no");
    }

    /** The ticket type code ("1" adult, "2" child, "3" student). */
    public String getType() {
        return getString("type");
    }

    /**
     * optDouble yields 0 when "price" is missing or not a number.
     */
    public double getPrice() {
        return getData().optDouble("price", 0);
    }

    public String getSeat_name() {
        return getString("seat_name");
    }

    public String getSeat_number() {
        return getString("seat_number");
    }

    public String getSeat_type_name() {
        return getString("seat_type_name");
    }

    public String getDeparture_time_remind() {
        return getString("departure_time_remind");
    }

    public boolean isRefundable() {
        return getData().optBoolean("refundable");
    }

    public boolean isResignable() {
        return getData().optBoolean("resignable");
    }

    /** Whether the ticket's destination can be changed. */
    public boolean isChangeTSable() {
        return getData().optBoolean("changeTSable");
    }

    public String getUnrefundableTip() {
        return getString("unrefundableTip");
    }

    public String getUnresignableTip() {
        return getString("unresignableTip");
    }

    public Train getTrain() {
        if (train == null) {
            train = new Train();
            train.setData(getData().optJSONObject("train"));
        }
        return train;
    }

    public Passenger getPassenger() {
        if (passenger == null) {
            passenger = getBean("passenger", Passenger.class);
        }
        return passenger;
    }
}
