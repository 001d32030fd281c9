package ctrip.android.pay.qrcode.listener;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;

/** Gets the device information that QR-code requests carry, once it is read. */
public interface IDeviceInfoCallback {

    void onCallback(PayDeviceInformationModel deviceInfosModel);
}
