package com.zt.union.model;

import java.io.Serializable;
import java.util.List;

/** The hotel recommended for the trip's destination, with its tip line and coupons. */
public class Hotel implements Serializable {
    public String title;
    public String desc;
    public String descImg;
    public String bgImage;
    public String checkinTime;
    public String checkoutTime;
    public String btnTxt;
    public String btnUrl;
    public String tipsType;
    public String tipsIcon;
    public String tipsArrTxt;
    public String tipsTxt;
    public List<CouponInfoEntity> couponInfo;
    public String ubtView;
    public String ubtClick;
}
