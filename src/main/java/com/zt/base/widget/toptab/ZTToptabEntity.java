package com.zt.base.widget.toptab;

import org.json.JSONObject;

/**
 * A tab of the home page's top bar, from the app config ("home_module"): the fragment class it
 * opens, its title and icons, the coupon business it shows tips for, its default tag and the
 * event logged when it is chosen. Icons are URLs or "local://drawable/NAME".
 */
public class ZTToptabEntity {
    private String classPath;
    private String txtStr;
    private String txtTag;
    private String imgDefault;
    private String imgSelected;
    private int couponType;
    private String umengEvent;

    public ZTToptabEntity() {
    }

    public ZTToptabEntity(JSONObject json) {
        JSONObject source = json == null ? new JSONObject() : json;
        classPath = source.optString("classPath");
        txtStr = source.optString("txtStr");
        txtTag = source.optString("txtTag");
        imgDefault = source.optString("imgDefault");
        imgSelected = source.optString("imgSelected");
        couponType = source.optInt("couponType");
        umengEvent = source.optString("umengEvent");
    }

    public String getClassPath() {
        return classPath;
    }

    public String getTxtStr() {
        return txtStr;
    }

    public void setTxtStr(String txtStr) {
        this.txtStr = txtStr;
    }

    public String getTxtTag() {
        return txtTag;
    }

    public String getImgDefault() {
        return imgDefault;
    }

    public void setImgDefault(String imgDefault) {
        this.imgDefault = imgDefault;
    }

    public String getImgSelected() {
        return imgSelected;
    }

    public void setImgSelected(String imgSelected) {
        this.imgSelected = imgSelected;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getUmengEvent() {
        return umengEvent;
    }
}
