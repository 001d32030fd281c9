package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;

/**
 * What turning on fingerprint pay sends: the device, the kind of request and the pay password.
 */
public class PayFingerGuideOpenModel {
    public PayDeviceInformationModel payDeviceInformationModel = new PayDeviceInformationModel();
    public int requestType = 0;
    public String paymentPassword = "";
}
