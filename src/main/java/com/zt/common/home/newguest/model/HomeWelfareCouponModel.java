package com.zt.common.home.newguest.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user's welfare on the home page: its title and the coupons it holds. */
public class HomeWelfareCouponModel implements Serializable {
    public Welfare welfare;
    public CouponInfo coupon;

    public static class Welfare implements Serializable {
        public String title;
        public String desc;
    }

    public static class CouponInfo implements Serializable {
        public List<Coupon> couponList = new ArrayList<>();
    }

    public static class Coupon implements Serializable {
        public String couponName;
        public double couponPrice;
    }
}
