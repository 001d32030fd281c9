package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * Fingerprint pay of the user on a device: its state (0 on), the token of the pay it confirms and
 * the device.
 */
public class TouchPayInformationModel extends CtripBusinessBean implements Cloneable {
    public int touchPayStatus = 0;
    public String payToken = "";
    public String token = "";
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();

    @Override
    public TouchPayInformationModel clone() {
        TouchPayInformationModel model = (TouchPayInformationModel) super.clone();
        model.deviceInfoModel = deviceInfoModel.clone();
        return model;
    }
}
