/*
 * Gathers what a repeat-order check needs into one Serializable object: the flight legs and
 * passengers of the new booking, the contact's name and phone, the piid string, and the
 * repeatOrderCancel flag.
 */
package com.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A booking to check for a repeat of an order of the same passengers and flights. */
public class VerifyBookModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists start empty rather than null, so a caller can add to them straight away; passing
     * null to a setter undoes that.
     */
    private List<VerifyBookFlightModel> bookVerifyFlight = new ArrayList<>();
    private List<VerifyBookPassengerModel> bookVerifyPassenger = new ArrayList<>();
    private String contactName;
    private String phoneNumber;
    private String piid;
    private boolean repeatOrderCancel;

    public List<VerifyBookFlightModel> getBookVerifyFlight() {
        return bookVerifyFlight;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * model.
     */
    public void setBookVerifyFlight(List<VerifyBookFlightModel> bookVerifyFlight) {
        this.bookVerifyFlight = bookVerifyFlight;
    }

    public List<VerifyBookPassengerModel> getBookVerifyPassenger() {
        return bookVerifyPassenger;
    }

    public void setBookVerifyPassenger(List<VerifyBookPassengerModel> bookVerifyPassenger) {
        this.bookVerifyPassenger = bookVerifyPassenger;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPiid() {
        return piid;
    }

    public void setPiid(String piid) {
        this.piid = piid;
    }

    public boolean isRepeatOrderCancel() {
        return repeatOrderCancel;
    }

    public void setRepeatOrderCancel(boolean repeatOrderCancel) {
        this.repeatOrderCancel = repeatOrderCancel;
    }
}
