package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * The answer to CheckVerificationCodeRequest: result 0 means the code is right.
 */
public class CheckVerificationCodeResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
}
