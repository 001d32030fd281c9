package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * Asks for a new QR pay code that pays with the card cardRecordID (empty: the default card).
 */
public class GenerateUnionPayQRCodeRequest extends CtripBusinessBean implements Cloneable {
    public String requestId = "";
    public int optType = 0;
    public PassportInformationModel passportInformationModel = new PassportInformationModel();
    public String cardRecordID = "";
}
