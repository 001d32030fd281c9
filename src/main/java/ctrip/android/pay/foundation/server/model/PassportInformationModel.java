package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * How the user confirms a payment: the pay password, or fingerprint pay.
 */
public class PassportInformationModel extends CtripBusinessBean implements Cloneable {
    public String password = "";
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();

    @Override
    public PassportInformationModel clone() {
        PassportInformationModel model = (PassportInformationModel) super.clone();
        model.touchPayInfoModel = touchPayInfoModel.clone();
        return model;
    }
}
