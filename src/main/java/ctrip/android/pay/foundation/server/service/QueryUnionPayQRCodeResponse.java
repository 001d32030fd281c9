package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * The answer to QueryUnionPayQRCodeRequest: resultCode PAID with the payment's details, 0 while
 * nothing is paid (ask again after pollingInterval seconds), other codes for checks the payment needs.
 */
public class QueryUnionPayQRCodeResponse extends CtripBusinessBean implements Cloneable {
    public static final int PAID = 1;
    public int resultCode = 0;
    public String resultMsg = "";
    public int pollingInterval = 0;
    public int riskType = 0;
    public String payDetail = "";
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();
    public String cardInfoId = "";
}
