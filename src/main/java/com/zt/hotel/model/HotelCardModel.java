/*
 * Carries one membership card as plain values, filled and read only through paired getters and
 * setters that have no checks or logic of their own. Because it is Serializable, a card can be
 * handed whole to code that serializes objects. Until a setter runs, the numeric fields read 0,
 * the flag reads false and the text fields read null.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A hotel membership card of the user (one per hotel group, vendorId): its name, level and
 * look, and whether and where it can be upgraded.
 */
public class HotelCardModel implements Serializable {

    /**
     * Fixed at 1L, so Java serialization cannot tell field changes apart by this number. A stream
     * written before a field was removed or retyped may then fail to read.
     */
    private static final long serialVersionUID = 1L;

    private int vendorId;
    private String cardName;
    private String cardDesc;
    private String levelName;
    private int level;
    private String backgroundImage;
    /**
     * Nothing ties this flag to upgradeText and upgradeUrl; both are stored and returned whatever
     * the flag holds.
     */
    private boolean upgradeFlag;
    private String upgradeText;
    private String upgradeUrl;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(boolean upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public String getUpgradeText() {
        return upgradeText;
    }

    public void setUpgradeText(String upgradeText) {
        this.upgradeText = upgradeText;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
