/*
 * Holds one passenger's identity data to be checked, every field a String with no format or check
 * applied.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A passenger sent to be checked.
 */
public class ValidatePassengerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as text; no set of allowed types is enforced here.
     */
    private String passportType;
    private String passportNo;
    private String country;
    /**
     * Held as a String, so no date format is parsed or checked here.
     */
    private String bothday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassportType() {
        return passportType;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBothday() {
        return bothday;
    }

    public void setBothday(String bothday) {
        this.bothday = bothday;
    }
}
