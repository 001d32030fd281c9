package ctrip.android.pay.foundation.server.service;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.business.CtripBusinessBean;

/**
 * The answer to StageInfoQueryServiceRequest: the installment plans of the amount.
 */
public class StageInfoQueryServiceResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
    public ArrayList<StageInformationModel> stageInformationList = new ArrayList<>();
}
