package ctrip.android.pay.business.viewmodel;

/**
 * A take-spend payment: the plans offered and the one chosen.
 */
public class TakeSpendInfoModel {
    public StageInfoModel stageInfoModel = new StageInfoModel();
    public TakeSpendStageViewPageModel takeSpendStageViewPageModel = new TakeSpendStageViewPageModel();
}
