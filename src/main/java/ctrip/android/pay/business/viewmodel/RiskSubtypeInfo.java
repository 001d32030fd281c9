package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;

/**
 * A risk-control check of one pay type: the code sent, the code the user entered and whether it passed.
 */
public class RiskSubtypeInfo {
    public BasicPayTypeEnum risk_PayType = null;
    public String referenceID = "";
    public String verifyCodeFromInput = "";
    public boolean riskCtrlPassed = false;
}
