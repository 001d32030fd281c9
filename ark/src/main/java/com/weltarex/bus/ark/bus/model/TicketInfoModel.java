/*
 * Holds one ticket line of an order, made up of the ticket type and price plus the identity code,
 * type and name it carries, all as strings passed through unchanged.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

public class TicketInfoModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String ticketType;
	/**
	 * The price is kept as a string with no numeric parsing here, and any field never set stays
	 * null.
	 */
	private String ticketPrice;
	private String identityCode;
	private String identityType;
	private String identityName;
	
	public String getIdentityCode() {
		return identityCode;
	}
	public String getIdentityName() {
		return identityName;
	}
	public String getIdentityType() {
		return identityType;
	}
	public String getTicketPrice() {
		return ticketPrice;
	}
	public String getTicketType() {
		return ticketType;
	}
	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}
	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}
	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}
	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

}
