/*
 * Holds one passenger of an order as six string fields behind getters and setters, and is
 * Serializable so it can be written out whole. Unlike the rebook passenger, even the kind and the
 * card type are strings here, so an unset one is null, not 0. No format of the birth day or the
 * card number is checked.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A passenger of an order: name, kind, birth day, card and phone. */
public class SubPassengerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;
    private String passengerType;
    /**
     * Free text; no date format is enforced here.
     */
    private String birth;
    private String identityType;
    private String identityNo;
    private String passengerPhone;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }
}
