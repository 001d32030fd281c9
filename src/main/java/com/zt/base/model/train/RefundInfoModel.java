package com.zt.base.model.train;

import java.io.Serializable;

/**
 * The refund of an order; refundFlag 1 shows the link to its progress.
 */
public class RefundInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int refundFlag;
    private String refundLink;

    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRefundLink() {
        return refundLink;
    }

    public void setRefundLink(String refundLink) {
        this.refundLink = refundLink;
    }
}
