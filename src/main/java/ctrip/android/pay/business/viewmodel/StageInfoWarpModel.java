package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.StageInformationModel;

/**
 * An installment plan as the take-spend page lists it, and whether it is the chosen one.
 */
public class StageInfoWarpModel {
    public StageInformationModel mStageInformationModel = null;
    public boolean mIsSelected = false;

    /** "不分期" for paying at once, else the number of stages ("3期"). */
    public String getTitleText() {
        int count = mStageInformationModel == null ? 0 : mStageInformationModel.stageCount;
        return count == 0 ? "不分期" : count + "期";
    }

    /** How the plan is repaid, as the server describes it. */
    public String getDescText() {
        return mStageInformationModel == null ? "" : mStageInformationModel.repayDesc;
    }
}
