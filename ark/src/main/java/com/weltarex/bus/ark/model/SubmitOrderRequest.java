/*
 * A request that is only written to: every field is a String with a setter and no getter, so
 * whatever posts it must read the private fields directly. No setter checks, trims or formats its
 * value. The counts, dates and codes must already be in the form the server expects when they are
 * set, and any field left unset stays null.
 */
package com.weltarex.bus.ark.model;

/**
 * An order the ark's server books (BookWeltarex), as the order form fills it: the train, day
 * (yyyyMMdd) and seat, the passengers ("name,passportType,passportCode,passengerType,birth,insurancePrice"
 * joined by "|"), the contact, the chosen service, addressee and coupon, and the account (empty when
 * none is signed in: the server then books under an account for the mobile). Posted field by field.
 */
public class SubmitOrderRequest {
    private String trainNumber;
    private String departDate;
    private String fromStation;
    private String toStation;
    /**
     * Only the arrival time is carried. The departure time is not a field here.
     */
    private String toTime;
    /**
     * seatCode and seatType are separate fields, and setting one does not fill the other.
     */
    private String seatCode;
    private String seatType;
    /**
     * This is text, for example "2". It is not checked against the number of "|"-separated entries
     * in passengers.
     */
    private String ticketCount;
    /**
     * Callers must build the joined string themselves. Two passengers give two comma-separated
     * entries with one "|" between them, and no "|" comes after the last entry.
     */
    private String passengers;
    private String contactName;
    /**
     * contactMobile and mobile are set separately. Neither setter copies its value into the other
     * field.
     */
    private String contactMobile;
    private String mobile;
    private String email;
    private String payType;
    private String serviceId;
    private String addresseeName;
    private String addresseePhone;
    private String addresseeZipCode;
    private String addresseeAddress;
    /**
     * Stays null unless a coupon is set. The class does not tell "no coupon" from an empty string.
     */
    private String couponId;
    private String channel;
    private String deviceInfo;
    private String userName;
    private String password;

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setAddresseeName(String addresseeName) {
        this.addresseeName = addresseeName;
    }

    public void setAddresseePhone(String addresseePhone) {
        this.addresseePhone = addresseePhone;
    }

    public void setAddresseeZipCode(String addresseeZipCode) {
        this.addresseeZipCode = addresseeZipCode;
    }

    public void setAddresseeAddress(String addresseeAddress) {
        this.addresseeAddress = addresseeAddress;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
