/*
 * Holds one coupon's fields and also answers the price-strategy accessors of IPreferentialStrategy
 * from those fields. Name and label both come from couponName, the price from couponPrice and the
 * priority from priority, while the unit is a fixed string.
 */
package com.zt.base.model.coupon;

import com.zt.base.interfaces.IPreferentialStrategy;

import java.io.Serializable;

/**
 * A coupon of the user. couponState 0 is usable; defaultFlag 1 marks the one taken at first.
 * As a hotel price strategy it is named by couponName, counted in 张 and worth couponPrice.
 */
public class CouponModelV2 implements Serializable, IPreferentialStrategy {

    private static final long serialVersionUID = 1L;

    private String couponId;
    private String couponCode;
    private String couponName;
    private String couponDisplayName;
    /**
     * A double; the same value is returned by getIPreferentialPrice.
     */
    private double couponPrice;
    private int couponType;
    /**
     * A plain int; nothing here maps or limits its values.
     */
    private int couponState;
    /**
     * An int flag, 0 until set.
     */
    private int defaultFlag;
    /**
     * Also returned by getIPreferentialPriority; no order is applied here.
     */
    private int priority;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDisplayName() {
        return couponDisplayName;
    }

    public void setCouponDisplayName(String couponDisplayName) {
        this.couponDisplayName = couponDisplayName;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns couponName, not couponDisplayName.
     */
    public String getIPreferentialName() {
        return couponName;
    }

    /**
     * A fixed unit, the same for every coupon whatever its type or state.
     */
    public String getIPreferentialUnit() {
        return "张";
    }

    public double getIPreferentialPrice() {
        return couponPrice;
    }

    /**
     * Gives the same value as getIPreferentialName, so changing couponName changes both.
     */
    public String getILabelName() {
        return couponName;
    }

    /**
     * Reads the priority field directly, 0 until set.
     */
    public int getIPreferentialPriority() {
        return priority;
    }
}
