/*
 * A serializable bean for one optional service of an order, made of plain fields with accessors;
 * getFee, getExtraFee and getChargeType read the same fields as getPrice, getExtraPrice and
 * getPriceType, so the two sets of names always agree, and only the first set can be written.
 */
package com.weltarex.bus.ark.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One service an order may add (insurance, paper ticket delivery): its price and extra price per
 * ticket (priceType "ticket") or per order, the delivery price, whether it is the default or the
 * chosen one (1), and the notice to confirm before choosing it ("no#yes" button labels). The
 * 12306 order form reads the prices under the names fee, extraFee and chargeType.
 */
public class Insurance implements Serializable {
    private String serviceId;
    private String name;
    private String description;
    /**
     * Starts as an empty list, so getDescriptions gives an empty list rather than null until
     * setDescriptions replaces it with whatever list it is handed.
     */
    private ArrayList<String> descriptions = new ArrayList<String>();
    /**
     * Amounts are doubles, so sums of them can carry small binary rounding; a new instance starts
     * with every price at 0.0.
     */
    private double price;
    private double extraPrice;
    private String priceType;
    private double deliveryPrice;
    /**
     * defaultFlag and selected are ints rather than booleans, and a new instance starts at 0 for
     * both, which is not the chosen value.
     */
    private int defaultFlag;
    private int selected;
    private String notice;
    private String noticeButtons;
    private String noticeTarget;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(ArrayList<String> descriptions) {
        this.descriptions = descriptions;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Reads price, the same field as getPrice; there is no setFee, so the fee is changed through
     * setPrice.
     */
    public double getFee() {
        return price;
    }

    public double getExtraPrice() {
        return extraPrice;
    }

    public void setExtraPrice(double extraPrice) {
        this.extraPrice = extraPrice;
    }

    /**
     * Same field as getExtraPrice; written only through setExtraPrice.
     */
    public double getExtraFee() {
        return extraPrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * Same field as getPriceType; written only through setPriceType.
     */
    public String getChargeType() {
        return priceType;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeButtons() {
        return noticeButtons;
    }

    public void setNoticeButtons(String noticeButtons) {
        this.noticeButtons = noticeButtons;
    }

    public String getNoticeTarget() {
        return noticeTarget;
    }

    public void setNoticeTarget(String noticeTarget) {
        this.noticeTarget = noticeTarget;
    }
}
