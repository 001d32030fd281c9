package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.viewmodel.PayServerResult;

/**
 * The result of sending an SMS verification code: referenceID names the code that was sent.
 */
public class PhoneVerifyCodeResultModel extends PayServerResult {
    public String referenceID = "";
}
