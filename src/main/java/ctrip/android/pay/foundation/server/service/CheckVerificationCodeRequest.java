package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * Checks the SMS verification code the user entered for a payment step.
 */
public class CheckVerificationCodeRequest extends CtripBusinessBean implements Cloneable {
    public int businessType = 0;
    public long orderID = 0;
    public String requestID = "";
    public int verifyCodeType = 0;
    public String verifyCode = "";
    public String payToken = "";
}
