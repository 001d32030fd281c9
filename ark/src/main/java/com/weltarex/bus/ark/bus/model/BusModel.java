/*
 * Holds one bus run as a plain serializable bean: stations, cities and times for departure and
 * arrival, the price, station help texts, booking flags and a list of ServiceModel entries. Every
 * field is reached only through its own getter and setter, with no validation or conversion, so
 * times, price and ticket count stay in whatever string form the caller supplied. The one derived
 * value is isYoupiao, which reads the bookable flag. Int fields that are never set read as 0, and
 * object fields read as null.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BusModel implements Serializable{

	/**
	 * Fixed at 1, so instances serialized before a compatible field change still deserialize into
	 * this class; changing the number makes every previously serialized instance fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String busNumber;//车次
	private String fromTime; //发车时间
	private String toTime;//到站时间
	/**
	 * A plain int passed through unchanged; nothing in this class combines it with fromTime or
	 * toTime.
	 */
	private int toDays;
	private String fromStationName;//发车车站名称
	private String toStationName;//到站车站名称
	private String busType;//班车类型
	private String showTicketInfo;
	/**
	 * toShowFlag and fromShowFlag are raw ints with no helper methods, so callers interpret the
	 * values themselves; an unset flag reads as 0.
	 */
	private int toShowFlag;
	private int fromShowFlag;
	private int isPresale;//是否为预约班次
	
	private String orderTicketCount;//订票人数
	private int showTicketStyle;//是否展示余票信息
	/**
	 * The price is kept as a string; this class does no arithmetic, rounding or formatting on it.
	 */
	private String fullPrice; //票价
	private String fromStationPhoneNumber;//发车车站电话
	private String fromStationNote;
	private String fromStationAddress;//发车车站地址
	private String fromStationFetchTicketHelp;//取票说明
	private String fromStationReturnChangeHelp;//改退签说明
	private String bookHint;//预订须知
	/**
	 * isYoupiao compares this value against 1, so any other value, including the default 0, makes
	 * the run count as not bookable.
	 */
	private int bookable;//是否可预定
	private String fromCityName;//出发地城市名称
	private String toCityName;//目的地城市名称
	
	/**
	 * The list holds ServiceModel objects, which are themselves Serializable, so serializing the
	 * run carries its services along; the field stays null until setServicePackage is called.
	 */
	private ArrayList<ServiceModel> servicePackage;
	private String supportPassengerTypes;//班车支持的乘客类型(成人,儿童)
	
	public String getBookHint() {
		return bookHint;
	}
	public int getBookable() {
		return bookable;
	}
	public String getBusNumber() {
		return busNumber;
	}
	public String getBusType() {
		return busType;
	}
	public String getFromCityName() {
		return fromCityName;
	}
	public int getFromShowFlag() {
		return fromShowFlag;
	}
	public String getFromStationAddress() {
		return fromStationAddress;
	}
	public String getFromStationFetchTicketHelp() {
		return fromStationFetchTicketHelp;
	}
	public String getFromStationName() {
		return fromStationName;
	}
	public String getFromStationNote() {
		return fromStationNote;
	}
	public String getFromStationPhoneNumber() {
		return fromStationPhoneNumber;
	}
	public String getFromStationReturnChangeHelp() {
		return fromStationReturnChangeHelp;
	}
	public String getFromTime() {
		return fromTime;
	}
	public String getFullPrice() {
		return fullPrice;
	}
	public int getIsPresale() {
		return isPresale;
	}
	public String getOrderTicketCount() {
		return orderTicketCount;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this model
	 * directly.
	 */
	public ArrayList<ServiceModel> getServicePackage() {
		return servicePackage;
	}
	public String getShowTicketInfo() {
		return showTicketInfo;
	}
	public int getShowTicketStyle() {
		return showTicketStyle;
	}
	public String getSupportPassengerTypes() {
		return supportPassengerTypes;
	}
	public String getToCityName() {
		return toCityName;
	}
	public int getToDays() {
		return toDays;
	}
	public int getToShowFlag() {
		return toShowFlag;
	}
	public String getToStationName() {
		return toStationName;
	}
	public String getToTime() {
		return toTime;
	}
	/**
	 * 是否可预订(有票)
	 */
	public boolean isYoupiao(){
		// Example: bookable 1 gives true, while 0, 2 or -1 all give false, because there is no
		// range check.
		return bookable == 1;
	}
	public void setBookHint(String bookHint) {
		this.bookHint = bookHint;
	}
	public void setBookable(int bookable) {
		this.bookable = bookable;
	}
	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}
	public void setBusType(String busType) {
		this.busType = busType;
	}
	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}
	public void setFromShowFlag(int fromShowFlag) {
		this.fromShowFlag = fromShowFlag;
	}
	public void setFromStationAddress(String fromStationAddress) {
		this.fromStationAddress = fromStationAddress;
	}
	public void setFromStationFetchTicketHelp(
			String fromStationFetchTicketHelp) {
		this.fromStationFetchTicketHelp = fromStationFetchTicketHelp;
	}
	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}
	public void setFromStationNote(String fromStationNote) {
		this.fromStationNote = fromStationNote;
	}
	public void setFromStationPhoneNumber(String fromStationPhoneNumber) {
		this.fromStationPhoneNumber = fromStationPhoneNumber;
	}
	public void setFromStationReturnChangeHelp(
			String fromStationReturnChangeHelp) {
		this.fromStationReturnChangeHelp = fromStationReturnChangeHelp;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}
	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}
	public void setIsPresale(int isPresale) {
		this.isPresale = isPresale;
	}
	public void setOrderTicketCount(String orderTicketCount) {
		this.orderTicketCount = orderTicketCount;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list also show
	 * up here.
	 */
	public void setServicePackage(ArrayList<ServiceModel> servicePackage) {
		this.servicePackage = servicePackage;
	}
	public void setShowTicketInfo(String showTicketInfo) {
		this.showTicketInfo = showTicketInfo;
	}
	public void setShowTicketStyle(int showTicketStyle) {
		this.showTicketStyle = showTicketStyle;
	}
	public void setSupportPassengerTypes(String supportPassengerTypes) {
		this.supportPassengerTypes = supportPassengerTypes;
	}
	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}
	public void setToDays(int toDays) {
		this.toDays = toDays;
	}
	public void setToShowFlag(int toShowFlag) {
		this.toShowFlag = toShowFlag;
	}
	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	
}
