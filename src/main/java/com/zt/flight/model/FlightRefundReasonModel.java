package com.zt.flight.model;

import java.io.Serializable;

/**
 * A reason a refund may give: its id and text, a note about it, and whether the refund's amount
 * can be shown for it.
 */
public class FlightRefundReasonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int reasonId;
    private String reasonText;
    private String reasonExt;
    private boolean viewRefundPrice;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getReasonExt() {
        return reasonExt;
    }

    public void setReasonExt(String reasonExt) {
        this.reasonExt = reasonExt;
    }

    public boolean isViewRefundPrice() {
        return viewRefundPrice;
    }

    public void setViewRefundPrice(boolean viewRefundPrice) {
        this.viewRefundPrice = viewRefundPrice;
    }
}
