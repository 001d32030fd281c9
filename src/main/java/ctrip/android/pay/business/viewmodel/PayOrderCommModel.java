/*
 * Plain holder of an order's id, request id, business type and pay token, each defaulting to zero
 * or the empty string.
 */
package ctrip.android.pay.business.viewmodel;

/**
 * The order a payment step belongs to.
 */
public class PayOrderCommModel {
    public long orderId = 0;
    public String requestId = "";
    public int businessType = 0;
    public String payToken = "";

    public long getOrderId() {
        return orderId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPayToken() {
        return payToken;
    }
}
