package ctrip.android.pay.business.common.model;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;

/**
 * The device information the pay services are sent.
 */
public class CtripPaymentDeviceInfosModel {
    public PayDeviceInformationModel mPayDeviceInformationModel = new PayDeviceInformationModel();
}
