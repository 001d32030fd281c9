/*
 * The summary block of refund progress: a title, a total amount as a double, a time string and a
 * list of HotelRefundDetail items. The total is stored as given and is not computed from the
 * detail prices, so the two can disagree if the data does.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelRefundProgressTitle implements Serializable {
    private static final long serialVersionUID = 1L;

    private String refundTitle;//退款金额标题
    private double refundPrice;//退款金额
    private String refundTime;//退款时间
    private List<HotelRefundDetail> refundDetailList;

    public String getRefundTitle() {
        return refundTitle;
    }

    public void setRefundTitle(String refundTitle) {
        this.refundTitle = refundTitle;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public List<HotelRefundDetail> getRefundDetailList() {
        return refundDetailList;
    }

    public void setRefundDetailList(List<HotelRefundDetail> refundDetailList) {
        this.refundDetailList = refundDetailList;
    }
}
