package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.StageInformationModel;

/**
 * The installment plan chosen on the take-spend page.
 */
public class TakeSpendStageViewPageModel {
    public StageInformationModel selectStageInfoModel = null;
}
