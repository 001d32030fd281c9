/*
 * Passenger data for a booking, kept as four independent strings (name, passenger type, passport
 * type and passport code); setters store any value, null included, with no check or format rule.
 */
package com.weltarex.bus.ark.agent.model;

public class BookPassengerModel {
	private String passportCode;
	
	private String passengerType;
	
	private String passengerName;
	
	private String passportType;
	
	public String getPassengerName(){
		return passengerName;
	}
	
	public void setPassengerName(String value){
		this.passengerName=value;
	}
	
	public String getPassportCode(){
		return passportCode;
	}
	
	public void setPassportCode(String value){
		this.passportCode=value;
	}
	
	public String getPassengerType(){
		return passengerType;
	}
	
	public void setPassengerType(String value){
		this.passengerType=value;
	}
	
	public String getPassportType(){
		return passportType;
	}
	
	public void setPassportType(String value){
		this.passportType=value;
	}
}
