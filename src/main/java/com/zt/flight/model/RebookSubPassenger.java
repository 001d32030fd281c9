/*
 * Carries one passenger's name, identity card and rebooking choice as mutable fields behind
 * getters and setters, with no checks or logic of its own. Being Serializable, a whole instance
 * can be written out and read back by Java serialization. The code fields are ints, so an unset
 * one reads as 0, while unset strings read as null.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A passenger of a rebook submission. */
public class RebookSubPassenger implements Serializable {

    /**
     * Kept fixed so instances serialized before a compatible change to the fields can still be
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String passengerName;
    private int passengerType;
    private int gender;
    private int cardType;
    private String cardNo;
    private String birthday;
    private int rebookType;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public int getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRebookType() {
        return rebookType;
    }

    public void setRebookType(int rebookType) {
        this.rebookType = rebookType;
    }
}
