/*
 * Gathers every value of one booking request into a single serializable object: the wanted train,
 * date and seat each with an alternative, counts and prices as text, contact and account details,
 * the passenger list, extras, coupon, invoice and delivery address, and a few int flags. Callers
 * fill it through setters. Setters store references as given, so lists and nested objects stay
 * shared with the caller. Strings start null and ints start at 0 until set.
 */
package com.zt.train.model;

import com.zt.base.model.InvoiceInfoModel;
import java.io.Serializable;
import java.util.ArrayList;

/** A ticket order (or a grab task) sent to the booking service: the train and its alternatives, dates, seats, passengers, contact, delivery, coupon and the channel it came from. */
public class SubmitWeltarexOrderModel implements Serializable {
    /**
     * orderType is a free string; this class gives no meaning to its values and never checks it.
     */
    private String orderType;
    private String trainNumber;
    /**
     * Each wanted value (train number, date, seat name) has its own alternative field; the two are
     * independent, and setting one never fills or clears the other.
     */
    private String alternativeTrainNumber;
    private String fromDate;
    private String alternativeDate;
    private String fromTime;
    private String fromName;
    private String toName;
    private String seatName;
    private String alternativeSeatName;
    private String acceptSeat;
    private String selectedSeats;
    /**
     * Counts, prices and times here are text, not numbers: nothing in this class parses them, so a
     * value such as "2" for ticketNum must be parsed by whoever reads it, and a malformed value
     * passes through unchanged.
     */
    private String ticketNum;
    private String ticketPrice;
    private String inventory;
    private String useTime;
    private String preSaleDay;
    private String preSaleTime;
    private String jlKeepTime;
    /**
     * The booker's contact fields are separate from each passenger's identity in passengerList;
     * nothing here copies one into the other.
     */
    private String contacts;
    private String userMobile;
    private String email;
    private String userIdentity;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList can be set; the setter keeps
     * the caller's list itself, so adding a passenger to that list afterwards changes this order
     * too.
     */
    private ArrayList<SubmitPassengerModel> passengerList;
    private String userName12306;
    private String userPass12306;
    private String orderChannel;
    private String partnerName;
    private String clientIp;
    private String mediaClientDesc;
    private String source;
    /**
     * A primitive int, so an order whose index was never set reads as 0, and a reader cannot tell
     * that apart from an index set to 0.
     */
    private int index;
    /**
     * This packageId is a separate field from appendProduct's own packageId; setting either leaves
     * the other as it was, so the two can differ.
     */
    private String packageId;
    /**
     * Shared by reference with the caller, like passengerList; serializing the order also writes
     * this object and the productId list it holds.
     */
    private SubmitAppendProductModel appendProduct;
    private String couponNo;
    /**
     * Java serialization writes this nested object with the order, so its run-time type has to be
     * Serializable or writing the order throws NotSerializableException.
     */
    private InvoiceInfoModel invoiceInfo;
    /**
     * The delivery fields (receiver through receiveZipcode) and the user's area and address are
     * independent strings; none is derived from another here.
     */
    private String receiver;
    private String receiveMobile;
    private String receiveAddress;
    private String receiveZipcode;
    private String userAreaId;
    private String userAddress;
    private String remark;
    private String privateCustomization;
    /**
     * These four flags are ints rather than booleans and read 0 until set; the setters accept any
     * int, negative included, and store it unchanged.
     */
    private int isOffsetTicket;
    private int fastPassFlag;
    private int bindCardFlag;
    private int acceptBindCardFlag;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getAlternativeTrainNumber() {
        return alternativeTrainNumber;
    }

    public void setAlternativeTrainNumber(String alternativeTrainNumber) {
        this.alternativeTrainNumber = alternativeTrainNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getAlternativeDate() {
        return alternativeDate;
    }

    public void setAlternativeDate(String alternativeDate) {
        this.alternativeDate = alternativeDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getAlternativeSeatName() {
        return alternativeSeatName;
    }

    public void setAlternativeSeatName(String alternativeSeatName) {
        this.alternativeSeatName = alternativeSeatName;
    }

    public void setAcceptSeat(String acceptSeat) {
        this.acceptSeat = acceptSeat;
    }

    public void setSelectedSeats(String selectedSeats) {
        this.selectedSeats = selectedSeats;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setPreSaleDay(String preSaleDay) {
        this.preSaleDay = preSaleDay;
    }

    public void setPreSaleTime(String preSaleTime) {
        this.preSaleTime = preSaleTime;
    }

    public void setJlKeepTime(String jlKeepTime) {
        this.jlKeepTime = jlKeepTime;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public ArrayList<SubmitPassengerModel> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(ArrayList<SubmitPassengerModel> passengerList) {
        this.passengerList = passengerList;
    }

    public void setUserName12306(String userName12306) {
        this.userName12306 = userName12306;
    }

    public void setUserPass12306(String userPass12306) {
        this.userPass12306 = userPass12306;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setMediaClientDesc(String mediaClientDesc) {
        this.mediaClientDesc = mediaClientDesc;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public SubmitAppendProductModel getAppendProduct() {
        return appendProduct;
    }

    public void setAppendProduct(SubmitAppendProductModel appendProduct) {
        this.appendProduct = appendProduct;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setInvoiceInfo(InvoiceInfoModel invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveZipcode(String receiveZipcode) {
        this.receiveZipcode = receiveZipcode;
    }

    public void setUserAreaId(String userAreaId) {
        this.userAreaId = userAreaId;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPrivateCustomization(String privateCustomization) {
        this.privateCustomization = privateCustomization;
    }

    public void setIsOffsetTicket(int isOffsetTicket) {
        this.isOffsetTicket = isOffsetTicket;
    }

    public void setFastPassFlag(int fastPassFlag) {
        this.fastPassFlag = fastPassFlag;
    }

    public void setBindCardFlag(int bindCardFlag) {
        this.bindCardFlag = bindCardFlag;
    }

    public void setAcceptBindCardFlag(int acceptBindCardFlag) {
        this.acceptBindCardFlag = acceptBindCardFlag;
    }
}
