package com.zt.train.model.order;

import com.zt.common.order.model.StnCouponDTO;

import java.io.Serializable;
import java.util.List;

/**
 * One order of a trip: its tickets (train and flight, ticket and hotel packages, or other
 * tickets), the sights and guides at its destination and the station's coupons.
 */
public class OrderModel implements Serializable {
    public String orderNumber;
    public String timeDesc;
    public List<OrderTicketModel> trainFlights;
    public List<OrderTicketModel> ticketHotels;
    public List<OrderTicketModel> cartels;
    public PlayGuide playGuide;
    public StnCouponDTO stnCoupon;

    /** The key under which the list remembers whether this order's guide is open. */
    public int getOrderModelCode() {
        return orderNumber == null ? 0 : orderNumber.hashCode();
    }

    /** Sights and guides at the destination; showMore is 1 while they are shown. */
    public static class PlayGuide implements Serializable {
        public String desc;
        public int showMore;
        public List<GuideProduct> products;
        public List<GuideProduct> productsB;
    }

    public static class GuideProduct implements Serializable {
        public String title;
        public String subTitle;
        public String imageUrl;
        public String jumpUrl;
    }
}
