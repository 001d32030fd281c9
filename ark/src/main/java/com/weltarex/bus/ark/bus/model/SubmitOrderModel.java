/*
 * Gathers the data sent to submit a bus order: route cities and stations, ticket date, time and
 * type, bus number, contact details, client type and info, a source tag, and passenger identity
 * strings with their count. Every field is a plain pass-through property with no validation, so
 * whoever fills the object must keep the fields consistent with each other.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

public class SubmitOrderModel implements Serializable {

	/**
	 * A fixed serialVersionUID, so changing it would stop earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String fromCityName;
	private String toCityName;
	private String fromStationName;
	private String toStationName;
	private String ticketDate;
	private String busNumber;
	private String ticketType;
	/**
	 * A plain int passed through unchanged; an unset value reads as 0.
	 */
	private int acceptFromDateFloating;
	/**
	 * The count is stored separately from identityInfo and never derived from it here, so it can
	 * disagree with the array, for example a count of 2 alongside a three-element array.
	 */
	private int identityInfoCount;
	private String ticketTime;
	private String contactName;
	private String contactMobile;
	private String contactPaperType;
	private String contactPaperNum;
	private String clientType;
	private String clientInfo;
	/**
	 * Stored by reference: setIdentityInfo keeps the caller's array, and getIdentityInfo hands
	 * back that same array, so an edit made through either side is shared. The field is null until
	 * set.
	 */
	private String[] identityInfo;
	private String utmSource;
	
	public int getAcceptFromDateFloating() {
		return acceptFromDateFloating;
	}
	public String getBusNumber() {
		return busNumber;
	}
	public String getClientInfo() {
		return clientInfo;
	}
	public String getClientType() {
		return clientType;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public String getContactName() {
		return contactName;
	}
	public String getContactPaperNum() {
		return contactPaperNum;
	}
	public String getContactPaperType() {
		return contactPaperType;
	}
	public String getFromCityName() {
		return fromCityName;
	}
	public String getFromStationName() {
		return fromStationName;
	}
	public String[] getIdentityInfo() {
		return identityInfo;
	}
	public int getIdentityInfoCount() {
		return identityInfoCount;
	}
	public String getTicketDate() {
		return ticketDate;
	}
	public String getTicketTime() {
		return ticketTime;
	}
	public String getTicketType() {
		return ticketType;
	}
	public String getToCityName() {
		return toCityName;
	}
	public String getToStationName() {
		return toStationName;
	}
	public String getUtmSource() {
		return utmSource;
	}
	public void setAcceptFromDateFloating(int acceptFromDateFloating) {
		this.acceptFromDateFloating = acceptFromDateFloating;
	}
	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}
	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setContactPaperNum(String contactPaperNum) {
		this.contactPaperNum = contactPaperNum;
	}
	public void setContactPaperType(String contactPaperType) {
		this.contactPaperType = contactPaperType;
	}
	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}
	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}
	public void setIdentityInfo(String[] identityInfo) {
		this.identityInfo = identityInfo;
	}
	public void setIdentityInfoCount(int identityInfoCount) {
		this.identityInfoCount = identityInfoCount;
	}
	public void setTicketDate(String ticketDate) {
		this.ticketDate = ticketDate;
	}
	public void setTicketTime(String ticketTime) {
		this.ticketTime = ticketTime;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}
	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}
	public void setUtmSource(String utmSource) {
		this.utmSource = utmSource;
	}
	
}
