package com.zt.train.model;

/** The user's products with the membership. */
public class UserProductSummary extends UserProductSimple {
    private ProductInfo vipInfo;

    public ProductInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(ProductInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}
