package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's coupon state for all its tabs: the coupons that can be received (indexCouponList),
 * those already received (couponList) and the notice line of each business.
 */
public class BusHomeCouponModelAll implements Serializable {
    public int code;
    /** Days a surprise coupon lasts; null for the plain coupon window. */
    public Integer days;
    public String couponScene;
    public List<Coupon> indexCouponList = new ArrayList<>();
    public List<ReceivedCoupon> couponList = new ArrayList<>();
    public CouponNotice busCouponNotice;
    public CouponNotice shipCouponNotice;
    public CouponNotice pointCouponNotice;

    /** A coupon on offer. */
    public static class Coupon implements Serializable {
        public String promotionKey;
        public String receiveCode;
        public String message;
        public int price;
        public String promotionTitle;
        public String promotionDes;
        public String type;
        public int couponType;
        public String tag;
        public List<DeductionStrategy> deductionStrategy = new ArrayList<>();
    }

    /** A coupon the user holds. */
    public static class ReceivedCoupon implements Serializable {
        public int couponType;
        public double couponPrice;
        public String couponDisplayName;
        public String showDescribe;
    }

    public static class CouponNotice implements Serializable {
        public String couponTips;
        public String goUseUrl;
        public boolean isReceive;
    }

    public static class DeductionStrategy implements Serializable {
        public int startAmount;
        public int deductionAmount;
        public int deductionType;
    }
}
