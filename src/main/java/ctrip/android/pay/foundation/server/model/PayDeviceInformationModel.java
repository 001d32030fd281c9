/*
 * Device identity sent with pay requests: model, Wi-Fi MAC and IMEI, each an empty string by
 * default.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * The device a pay request comes from.
 */
public class PayDeviceInformationModel extends CtripBusinessBean implements Cloneable {
    public String deviceModel = "";
    public String wiFiMac = "";
    public String iMEI = "";

    /**
     * A shallow copy suffices for the fields declared here, which are immutable strings.
     */
    @Override
    public PayDeviceInformationModel clone() {
        return (PayDeviceInformationModel) super.clone();
    }
}
