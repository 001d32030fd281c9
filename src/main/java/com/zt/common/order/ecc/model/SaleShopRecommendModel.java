package com.zt.common.order.ecc.model;

import java.io.Serializable;
import java.util.List;

/** Shops recommended at the stations of the user's coming trips, and the red packet offered with them. */
public class SaleShopRecommendModel implements Serializable {

    public String title;
    public List<Shop> shopList;
    public RedBun redBun;

    public static class Shop implements Serializable {
        public String name;
        public String station;
        public String desc;
        public String url;
    }

    public static class RedBun implements Serializable {
        public String title;
        public String amount;
        public String url;
    }
}
