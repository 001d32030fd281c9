package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * One installment plan of a take-spend payment: the number of stages (0: pay at once), its key and
 * how it is repaid.
 */
public class StageInformationModel extends CtripBusinessBean implements Cloneable {
    public int stageCount = 0;
    public String stageKey = "";
    public String repayDesc = "";

    @Override
    public StageInformationModel clone() {
        return (StageInformationModel) super.clone();
    }
}
