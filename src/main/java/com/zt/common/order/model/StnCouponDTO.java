package com.zt.common.order.model;

import java.io.Serializable;
import java.util.List;

/** Station shop coupons for an unused order: the station and its shops with their discounts. */
public class StnCouponDTO implements Serializable {
    /** Identifies the card, so its expanded state is kept across rebinds. */
    public int couponCode;
    public String title;
    public String stn;
    public String stnUrl;
    public List<ShpDTO> shpList;
    public String ubtView;
    public String ubtClick;

    /** A shop at the station. */
    public static class ShpDTO implements Serializable {
        public String shpName;
        public String shpImg;
        public String shpLoc;
        public List<String> shpTags;
        public List<DiscDTO> discList;
        public String shpUrl;
        public String ubtClick;
    }

    /** A discount of a shop: a tag (as "满减") and its text. */
    public static class DiscDTO implements Serializable {
        public String tag;
        public String text;
    }
}
