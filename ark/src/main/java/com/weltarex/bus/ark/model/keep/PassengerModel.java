/*
 * Holds a passenger's values as a plain serializable bean: getters return what the setters stored,
 * with no checks. It has no equals or hashCode, so instances compare by identity. No
 * serialVersionUID is declared, so changing a field alters the one Java derives.
 */
package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/** A passenger kept on the device: ticket type, name, document and birth date (a child's height instead of a document). */
public class PassengerModel implements Serializable {
    /**
     * A primitive long, so an unset ID reads as 0 rather than null.
     */
    private long passengerID;
    private String user;
    private String passengerType;
    private String passengerName;
    /**
     * Birth date and height are free text and are never parsed here. Nothing makes one exclude the
     * other, so both may be set or both null.
     */
    private String passengerBirth;
    private String passengerHeight;
    /**
     * The document type and code are stored as given; nothing checks that the code fits the type.
     */
    private String passportType;
    private String passportCode;

    public long getPassengerID() {
        return passengerID;
    }

    public void setPassengerID(long passengerID) {
        this.passengerID = passengerID;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerBirth() {
        return passengerBirth;
    }

    public void setPassengerBirth(String passengerBirth) {
        this.passengerBirth = passengerBirth;
    }

    public String getPassengerHeight() {
        return passengerHeight;
    }

    public void setPassengerHeight(String passengerHeight) {
        this.passengerHeight = passengerHeight;
    }

    public String getPassportType() {
        return passportType;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public String getPassportCode() {
        return passportCode;
    }

    public void setPassportCode(String passportCode) {
        this.passportCode = passportCode;
    }
}
