/*
 * Holds one passenger of a ticket change and turns two of its codes into display labels.
 * getPassengerTypeString maps passengerType to its Chinese label and gives an empty string for any
 * other value. getCardTypeString maps cardType codes to card names and falls back to a catch-all
 * label. The other fields are stored and returned as given.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A passenger of a ticket change. passengerType 1 adult, 2 child, 3 infant.
 */
public class RebookPassengerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;
    /**
     * Only 1, 2 and 3 have labels; 0, the unset default, falls to the empty label.
     */
    private int passengerType;
    private int gender;
    private String birthday;
    private int cardType;
    private String cardNo;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public int getRebookType() {
        return rebookType;
    }

    public void setRebookType(int rebookType) {
        this.rebookType = rebookType;
    }

    /**
     * Example: passengerType 2 returns 儿童, while 0 or 5 returns "", so a caller that shows it gets
     * no text rather than null.
     */
    public String getPassengerTypeString() {
        switch (passengerType) {
            case 1:
                return "成人";
            case 2:
                return "儿童";
            case 3:
                return "婴儿";
            default:
                return "";
        }
    }

    /**
     * Only codes 1, 2, 4, 7, 8, 10 and 22 have their own label. Every other code, including the
     * unset 0, returns 其他证件, so a missing card type still shows as a generic document rather than
     * blank.
     */
    public String getCardTypeString() {
        switch (cardType) {
            case 1:
                return "身份证";
            case 2:
                return "护照";
            case 4:
                return "军人证";
            case 7:
                return "回乡证";
            case 8:
                return "台胞证";
            case 10:
                return "港澳通行证";
            case 22:
                return "台湾通行证";
            default:
                return "其他证件";
        }
    }
}
