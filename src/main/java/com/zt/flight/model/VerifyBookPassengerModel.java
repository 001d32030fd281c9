/*
 * Identifies one passenger of the booking being checked by name plus card type and number. All
 * three are strings with getters and setters, and nothing here checks or normalises them.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A passenger of a booking checked for repeats: name and card. */
public class VerifyBookPassengerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;
    /**
     * A string here, whereas the rebook passenger keeps the card type as an int.
     */
    private String cardType;
    private String cardNo;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
