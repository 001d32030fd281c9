package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * The answer to WalletTouchPaySetRequest: the device's fingerprint pay state (0 on, 1 off).
 */
public class WalletTouchPaySetResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
    public int touchPayStatus = 0;
}
