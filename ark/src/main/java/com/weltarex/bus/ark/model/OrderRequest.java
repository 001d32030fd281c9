/*
 * A mutable holder for one 12306 order awaiting payment, filled through its setters and read back
 * through its getters with no checks or conversions in between. The tickets and passengers lists
 * start empty, and their getters hand out the same list objects the order keeps, so adding to a
 * returned list changes this order. getLoginName and getUserName12306 read one field, so setting
 * the user name sets both. Numbers left unset read as 0.0 and strings left unset as null.
 */
package com.weltarex.bus.ark.model;

import com.weltarex.bus.ark.model.keep.PassengerModel;

import java.util.ArrayList;

/**
 * The order the ark's server records for a 12306 order waiting to be paid (ApiClient.submitOrder): the
 * 12306 order number (shortOrderNo12306) and account, the train and trip, its tickets and passengers,
 * the insurance chosen (its name and fee for the whole order), where tickets are sent (addressee), the
 * contact mobile, and the device, channel and client that placed it.
 */
public class OrderRequest {
    private String shortOrderNo12306;
    private String userName12306;
    private String password12306;
    private String orderType;
    private String trainNo;
    private String trainId;
    private String trainDate;
    private String fromStation;
    private String toStation;
    private String startTime;
    private String arriveTime;
    private String seatName;
    /**
     * Stored as set and never worked out from the tickets list, so it can differ from the sum of
     * the ticket prices. For example, two tickets at 553.0 give 1106.0 only if the caller sets
     * that figure.
     */
    private double ticketPrice;
    /**
     * Starts as an empty list so that a new order never returns null from getTickets. Only
     * setTickets(null) can make it null.
     */
    private ArrayList<TicketStatusItem> tickets = new ArrayList<TicketStatusItem>();
    /**
     * Starts empty for the same reason as tickets. Nothing here ties the number of passengers to
     * the number of tickets.
     */
    private ArrayList<PassengerModel> passengers = new ArrayList<PassengerModel>();
    private String insuranceName;
    /**
     * Stays 0.0 when no insurance is chosen. It is not looked up from insuranceName, so the caller
     * must set the two fields together.
     */
    private double insuranceFee;
    private String addresseeName;
    private String addresseePhone;
    private String addresseeAddress;
    private String addresseeZipCode;
    private String mobile;
    /**
     * deviceId, deviceInfo and channel are opaque strings that this class only stores.
     */
    private String deviceId;
    private String deviceInfo;
    private String channel;

    public String getShortOrderNo12306() {
        return shortOrderNo12306;
    }

    public void setShortOrderNo12306(String shortOrderNo12306) {
        this.shortOrderNo12306 = shortOrderNo12306;
    }

    public String getUserName12306() {
        return userName12306;
    }

    public void setUserName12306(String userName12306) {
        this.userName12306 = userName12306;
    }

    /** The 12306 account the order was placed under, to sign in with again. */
    public String getLoginName() {
        // There is no setLoginName. Only setUserName12306 changes the value returned here.
        return userName12306;
    }

    public String getPassword12306() {
        return password12306;
    }

    public void setPassword12306(String password12306) {
        this.password12306 = password12306;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    /** The tickets' price together. */
    public double getTicketPrice() {
        // Returns the stored total as it is. Nothing adds up the tickets or the insurance fee
        // here.
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public ArrayList<TicketStatusItem> getTickets() {
        // Returns the live list, not a copy. Callers that add to it or clear it change this order.
        return tickets;
    }

    public void setTickets(ArrayList<TicketStatusItem> tickets) {
        // Replaces the list reference. Any list obtained earlier from getTickets no longer belongs
        // to this order.
        this.tickets = tickets;
    }

    public ArrayList<PassengerModel> getPassengers() {
        // Returns the live list, so the same aliasing as with getTickets applies.
        return passengers;
    }

    public void setPassengers(ArrayList<PassengerModel> passengers) {
        // Replaces the reference. Passing null makes getPassengers return null.
        this.passengers = passengers;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public double getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(double insuranceFee) {
        // Set it to the fee for the whole order, not the fee for each passenger.
        this.insuranceFee = insuranceFee;
    }

    public String getAddresseeName() {
        return addresseeName;
    }

    public void setAddresseeName(String addresseeName) {
        this.addresseeName = addresseeName;
    }

    public String getAddresseePhone() {
        return addresseePhone;
    }

    public void setAddresseePhone(String addresseePhone) {
        this.addresseePhone = addresseePhone;
    }

    public String getAddresseeAddress() {
        return addresseeAddress;
    }

    public void setAddresseeAddress(String addresseeAddress) {
        this.addresseeAddress = addresseeAddress;
    }

    public String getAddresseeZipCode() {
        return addresseeZipCode;
    }

    public void setAddresseeZipCode(String addresseeZipCode) {
        this.addresseeZipCode = addresseeZipCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        // This is the order's contact mobile. It is separate from the addressee's phone.
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
