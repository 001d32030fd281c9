package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The coupons the home offers in its coupon popup; each is received by its promotionKey. */
public class BusNewHomeCouponModel implements Serializable {
    public ArrayList<Coupon> indexCouponList = new ArrayList<>();

    public static class Coupon implements Serializable {
        public String promotionKey;
        public int price;
        public String promotionTitle;
        public String promotionDes;
    }
}
