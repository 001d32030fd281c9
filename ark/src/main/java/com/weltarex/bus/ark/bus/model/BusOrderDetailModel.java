/*
 * Carries the detail of one bus order as a serializable bean: number, state and totals, flags for
 * paying and cancelling, trip date and times, station and city names, a service phone, and two
 * lists of fetcher and ticket entries. Getters and setters pass values straight through with no
 * checks, so dates, times and amounts stay strings exactly as supplied. The two lists are stored
 * by reference and remain null until their setters run.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BusOrderDetailModel implements Serializable{

	/**
	 * A fixed serialVersionUID of 1, so instances serialized earlier still match after compatible
	 * field changes; changing it breaks deserialization of those instances.
	 */
	private static final long serialVersionUID = 1L;
	private String orderNumber;//订单号
	private String orderState;//订单状态
	/**
	 * The total is kept as a string, and nothing here sums the prices in ticketInfo, so the two
	 * agree only if the caller makes them agree.
	 */
	private String totalFee;//总价
	private String totalFeeTitle;//价格总标题
	private String orderShowStyle; //状态栏标题
	private String payId;//支付ID
	/**
	 * canPay and canCancel are raw ints with no boolean helper, unlike isYoupiao in BusModel;
	 * callers must compare the values themselves, and an unset flag reads as 0.
	 */
	private int canPay;
	private int canCancel;//是否可取消
	/**
	 * Stored as a plain string; this class never parses it or compares it with orderDateTime.
	 */
	private String lastPayDateTime;//最晚支付时间
	private String orderDateTime;// 下单时间
	private String ticketDate;//出发日期
	private String ticketFromTime;//发车时间
	private String ticketToTime;//到车时间
	private String busNumber;//车次号
	private String fromShowName;
	private String toShowName;
	private String fromCityName;
	private String toCityName;
	private String fromStationName;
	private String toStationName;
	private String fetcherNote;
	private String servicePhoneTitle;
	private String servicePhone;
	
	/**
	 * Serializing this order also serializes this list, so every element in it must be
	 * serializable or writing the object fails.
	 */
	private ArrayList<FetcherInfoModel> fetcherInfo;
	/**
	 * Holds TicketInfoModel entries, and each entry carries its own ticket type, price and
	 * identity fields.
	 */
	private ArrayList<TicketInfoModel> ticketInfo;
	
	public String getBusNumber() {
		return busNumber;
	}
	public int getCanCancel() {
		return canCancel;
	}
	public int getCanPay() {
		return canPay;
	}
	/**
	 * Returns the stored list itself rather than a copy, so caller edits change this order.
	 */
	public ArrayList<FetcherInfoModel> getFetcherInfo() {
		return fetcherInfo;
	}
	public String getFetcherNote() {
		return fetcherNote;
	}
	public String getFromCityName() {
		return fromCityName;
	}
	public String getFromShowName() {
		return fromShowName;
	}
	public String getFromStationName() {
		return fromStationName;
	}
	public String getLastPayDateTime() {
		return lastPayDateTime;
	}
	public String getOrderDateTime() {
		return orderDateTime;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	
	public String getOrderShowStyle() {
		return orderShowStyle;
	}
	public String getOrderState() {
		return orderState;
	}
	public String getPayId() {
		return payId;
	}
	public String getServicePhone() {
		return servicePhone;
	}
	public String getServicePhoneTitle() {
		return servicePhoneTitle;
	}
	public String getTicketDate() {
		return ticketDate;
	}
	public String getTicketFromTime() {
		return ticketFromTime;
	}
	public ArrayList<TicketInfoModel> getTicketInfo() {
		return ticketInfo;
	}
	public String getTicketToTime() {
		return ticketToTime;
	}
	public String getToCityName() {
		return toCityName;
	}
	public String getToShowName() {
		return toShowName;
	}
	public String getToStationName() {
		return toStationName;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public String getTotalFeeTitle() {
		return totalFeeTitle;
	}
	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}
	public void setCanCancel(int canCancel) {
		this.canCancel = canCancel;
	}
	public void setCanPay(int canPay) {
		this.canPay = canPay;
	}
	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setFetcherInfo(ArrayList<FetcherInfoModel> fetcherInfo) {
		this.fetcherInfo = fetcherInfo;
	}
	public void setFetcherNote(String fetcherNote) {
		this.fetcherNote = fetcherNote;
	}
	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}
	public void setFromShowName(String fromShowName) {
		this.fromShowName = fromShowName;
	}
	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}
	public void setLastPayDateTime(String lastPayDateTime) {
		this.lastPayDateTime = lastPayDateTime;
	}
	public void setOrderDateTime(String orderDateTime) {
		this.orderDateTime = orderDateTime;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderShowStyle(String orderShowStyle) {
		this.orderShowStyle = orderShowStyle;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}
	public void setServicePhoneTitle(String servicePhoneTitle) {
		this.servicePhoneTitle = servicePhoneTitle;
	}
	public void setTicketDate(String ticketDate) {
		this.ticketDate = ticketDate;
	}
	public void setTicketFromTime(String ticketFromTime) {
		this.ticketFromTime = ticketFromTime;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list are visible through
	 * getTicketInfo.
	 */
	public void setTicketInfo(ArrayList<TicketInfoModel> ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	public void setTicketToTime(String ticketToTime) {
		this.ticketToTime = ticketToTime;
	}
	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}
	public void setToShowName(String toShowName) {
		this.toShowName = toShowName;
	}
	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public void setTotalFeeTitle(String totalFeeTitle) {
		this.totalFeeTitle = totalFeeTitle;
	}
}
