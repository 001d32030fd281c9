package com.zt.train.model;

import java.io.Serializable;

/**
 * One of the user's products on the personal centre: speed points, coupons, grab vouchers (a
 * count in num) or the membership (vipFlag 1 for a member, with the card's name, validity text
 * and badge picture).
 */
public class ProductInfo implements Serializable {
    private String name;
    private String num;
    private String desc;
    private String url;
    private int vipFlag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }
}
