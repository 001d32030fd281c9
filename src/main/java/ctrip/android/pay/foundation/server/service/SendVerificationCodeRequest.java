package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * Asks for an SMS verification code for a payment step: verifyCodeType names the step; a QR pay
 * step names the card (cardInfoId, cardTypeCategory) whose phone gets it.
 */
public class SendVerificationCodeRequest extends CtripBusinessBean implements Cloneable {
    public int businessType = 0;
    public long orderID = 0;
    public String requestID = "";
    public int verifyCodeType = 0;
    public String mobilePhone = "";
    public String payToken = "";
    public long amount = 0;
    public String cardInfoId = "";
    public String cardTypeCategory = "";
}
