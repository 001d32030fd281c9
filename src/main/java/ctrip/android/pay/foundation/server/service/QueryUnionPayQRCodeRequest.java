package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * Asks what became of the QR pay code last shown; a payment the merchant asks to confirm is
 * confirmed with the passport or the SMS code vCode.
 */
public class QueryUnionPayQRCodeRequest extends CtripBusinessBean implements Cloneable {
    public String requestId = "";
    public int optType = 0;
    public PassportInformationModel passportInformationModel = new PassportInformationModel();
    public String vCode = "";
    public String cardInfoId = "";
}
