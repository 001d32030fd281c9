/*
 * One step of a refund's status history, with its title, time and remark kept as plain strings, so
 * no date parsing happens here; HotelRefundStatusInfo holds these steps as a list.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelRefundInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String refundTitle;//退款状态标题
    private String refundTime;//退款状态时间
    private String refundRemark;//退款状态备注

    public String getRefundTitle() {
        return refundTitle;
    }

    public void setRefundTitle(String refundTitle) {
        this.refundTitle = refundTitle;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }
}
