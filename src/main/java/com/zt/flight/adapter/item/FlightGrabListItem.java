package com.zt.flight.adapter.item;

/**
 * A row of the monitor list (a price monitor, a grab order, the questions...): its kind, and what
 * a monitor row shows; a kind that lacks a part shows it empty.
 */
public abstract class FlightGrabListItem {

    public abstract int getItemType();

    /** The data the row stands for. */
    public Object getPrimitiveObj() {
        return null;
    }

    public String getRoute() {
        return "";
    }

    public String getDateRemark() {
        return "";
    }

    public String getTargetPriceDesc() {
        return "";
    }

    public String getLowestPrice() {
        return "";
    }

    public int getOrderType() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public String getPrePayPrice() {
        return "";
    }

    public int getGrabOrderStatus() {
        return 0;
    }

    public String getOrderTag() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public String getSavePrice() {
        return "";
    }

    public String getAcceptablePrice() {
        return "";
    }

    public int getRefundStatus() {
        return 0;
    }

    public boolean getPostPay() {
        return false;
    }
}
