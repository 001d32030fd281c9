package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * Changes QR code pay: optType 0 opens it, 1 stops it, 2 turns small payments without password off,
 * 3 on; confirmed by the passport (password or fingerprint) or an SMS code.
 */
public class UnionPayQRCodeOperateRequest extends CtripBusinessBean implements Cloneable {
    public String requestId = "";
    public int optType = 0;
    public PassportInformationModel passportInformationModel = new PassportInformationModel();
    public String vCode = "";
    public String cardInfoId = "";
}
