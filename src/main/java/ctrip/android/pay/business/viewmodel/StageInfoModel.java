package ctrip.android.pay.business.viewmodel;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.model.StageInformationModel;

/**
 * The installment plans offered for a take-spend payment, and where the take-spend answer came from.
 */
public class StageInfoModel {
    public ArrayList<StageInformationModel> stageInformationList = new ArrayList<>();
    public String realSource = "";
}
