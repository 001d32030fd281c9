package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/** The answer to PayRealNameAuthRequest: result 0 means the real name is confirmed. */
public class PayRealNameAuthResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
}
