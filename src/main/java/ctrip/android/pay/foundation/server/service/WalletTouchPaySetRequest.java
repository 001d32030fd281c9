package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * Turns paying by fingerprint on this device on (requestType 2) or off, confirmed by the pay password.
 */
public class WalletTouchPaySetRequest extends CtripBusinessBean implements Cloneable {
    public int requestType = 0;
    public String paymentPassword = "";
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
}
