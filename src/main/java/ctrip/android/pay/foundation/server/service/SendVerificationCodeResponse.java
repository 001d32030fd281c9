package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * The answer to SendVerificationCodeRequest: result 0 means sent, referenceID names the code.
 */
public class SendVerificationCodeResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
    public String referenceID = "";
}
