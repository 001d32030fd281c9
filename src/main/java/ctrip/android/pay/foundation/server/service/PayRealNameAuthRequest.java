package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * Asks whether the user's real name is confirmed in the way authType names (as
 * PaymentCacheBean.currentUserInfoSaveFlag: 1 bank card, 2 Alipay, 3 WeChat, 4 traveller, 5 WeChat
 * mini program), for the payment of an order; scene 2 is after the payment went through.
 */
public class PayRealNameAuthRequest extends CtripBusinessBean implements Cloneable {
    public int scene = 0;
    public int businessType = 0;
    public long orderID = 0;
    public String requestID = "";
    public String payToken = "";
    public int authType = 0;
    public String cardInfoID = "";
    public String aliPayUID = "";
    public String authCode = "";
}
