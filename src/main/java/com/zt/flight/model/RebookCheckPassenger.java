/*
 * Describes one passenger sent with a rebook check as plain fields with getters and setters; it
 * carries the values and does not check them.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A passenger of a rebook check. */
public class RebookCheckPassenger implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ticketType, genderType, credentialsType and rebookType are int codes whose meanings are not
     * defined here; each is 0 until set, so callers must set every one they rely on.
     */
    private int ticketType;
    private String passengerName;
    private int genderType;
    /**
     * Kept as a string and never parsed here, so its format is whatever the caller supplies.
     */
    private String birthday;
    /**
     * The credential number is stored as given; its kind comes from credentialsType below.
     */
    private String credentialsNo;
    private int credentialsType;
    private int rebookType;

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCredentialsNo() {
        return credentialsNo;
    }

    public void setCredentialsNo(String credentialsNo) {
        this.credentialsNo = credentialsNo;
    }

    public int getCredentialsType() {
        return credentialsType;
    }

    public void setCredentialsType(int credentialsType) {
        this.credentialsType = credentialsType;
    }

    public int getRebookType() {
        return rebookType;
    }

    public void setRebookType(int rebookType) {
        this.rebookType = rebookType;
    }
}
