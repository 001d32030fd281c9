package com.zt.common.order.model;

import java.io.Serializable;
import java.util.List;

/** The coupons of the shops at an order's station, shown on the unused order's card. */
public class StnCouponDTO implements Serializable {

    public int couponCode;
    public String title;
    public String stn;
    public String stnUrl;
    public String ubtView;
    public String ubtClick;
    public List<ShpDTO> shpList;

    public static class ShpDTO implements Serializable {
        public String shpName;
        public String shpLoc;
        public String shpImg;
        public String shpUrl;
        public String ubtClick;
        public List<String> shpTags;
        public List<String> discList;
    }
}
