/*
 * Holds one leg of a transfer trip as a mutable serializable bean: its kind in type, places and
 * times as plain strings, a seat-loading status, and the booking state in orderNo, trainOrder and
 * trainOrderType. The kind checks and the place-name helpers read type, so it should be set before
 * they are used. The seat and cabin lists are transient and come back null after deserialization.
 * The other fields take part in serialization.
 */
package com.zt.base.model.tranfer;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;

import java.io.Serializable;
import java.util.List;

/**
 * A leg of a transfer trip: a train, flight or bus (its number) from one place to another (names
 * and codes: stations of a train, cities of a flight or bus), and the order booked for it
 * (orderType 1: a train order object, 2: an order number only). The seats of a train or the
 * cabins of a flight are loaded on the transfer screen each time (seatStatus SEAT_LOADING,
 * SEAT_LOADED, SEAT_FAILED) and not kept.
 */
public class TrafficModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private int index;
    private String departureName;
    private String arrivalName;
    private String departureTime;
    private String arrivalTime;
    /**
     * Starts at 0, which equals SEAT_LOADING, on a new object.
     */
    private int seatStatus;
    private boolean orderEnable;
    private String orderNo;
    /**
     * TransferModel.updateOrder sets this only when the order's sequence number equals this leg's
     * orderNo.
     */
    private Order trainOrder;
    /**
     * Defaults to 0; TransferModel.cancelOrder also resets it to 0, together with orderNo and
     * trainOrder.
     */
    private int trainOrderType;
    private String number;
    private String departureCode;
    private String arrivalCode;
    private transient List<Seat> seats;
    private transient List<CabinSimpleModel> cabins;

    public static final int SEAT_LOADING = 0;
    public static final int SEAT_LOADED = 1;
    public static final int SEAT_FAILED = 2;

    /**
     * Private codes behind isTrain, isPlane and isBus; a type outside 1 to 3 makes all three
     * false.
     */
    private static final int TYPE_TRAIN = 1;
    private static final int TYPE_PLANE = 2;
    private static final int TYPE_BUS = 3;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDepartureName() {
        return departureName;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public String getArrivalName() {
        return arrivalName;
    }

    public void setArrivalName(String arrivalName) {
        this.arrivalName = arrivalName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public boolean isOrderEnable() {
        return orderEnable;
    }

    public void setOrderEnable(boolean orderEnable) {
        this.orderEnable = orderEnable;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Order getTrainOrder() {
        return trainOrder;
    }

    public void setTrainOrder(Order trainOrder) {
        this.trainOrder = trainOrder;
    }

    public int getTrainOrderType() {
        return trainOrderType;
    }

    public void setTrainOrderType(int trainOrderType) {
        this.trainOrderType = trainOrderType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public String getArrivalCode() {
        return arrivalCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    /** The day of departure, "yyyy-MM-dd". */
    public String getDepartureDate() {
        // Keeps the first ten characters, which are the date part: a 16-character "yyyy-MM-dd
        // HH:mm" time yields its "yyyy-MM-dd" prefix. Null, or anything shorter than ten
        // characters, is returned unchanged instead of being cut.
        return departureTime == null || departureTime.length() < 10 ? departureTime : departureTime.substring(0, 10);
    }

    public List<Seat> getSeats() {
        // Null until set, and null again after deserialization because the field is transient.
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public List<CabinSimpleModel> getCabins() {
        return cabins;
    }

    public void setCabins(List<CabinSimpleModel> cabins) {
        this.cabins = cabins;
    }

    public boolean isTrain() {
        return type == TYPE_TRAIN;
    }

    public boolean isPlane() {
        return type == TYPE_PLANE;
    }

    public boolean isBus() {
        return type == TYPE_BUS;
    }

    public boolean isHaveOrder() {
        // Only orderNo decides: a trainOrder set without an order number still counts as no order,
        // and an empty string counts as none.
        return orderNo != null && orderNo.length() > 0;
    }

    /** The departure place as its kind names it: a train's station ends in 站. */
    public String getDepartureNameByType() {
        return nameByType(departureName);
    }

    public String getArriveNameByType() {
        return nameByType(arrivalName);
    }

    private String nameByType(String name) {
        // Adds the station suffix only for a train leg whose name does not already end in it: "A"
        // becomes "A站" and "A站" stays as it is. Null, and any name on a non-train leg, is returned
        // unchanged.
        if (name == null || !isTrain() || name.endsWith("站")) {
            return name;
        }
        return name + "站";
    }
}
