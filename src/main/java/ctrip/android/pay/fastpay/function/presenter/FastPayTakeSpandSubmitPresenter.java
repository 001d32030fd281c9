/*
 * Requests installment stage info for a fast payment, then either submits the payment or goes back
 * to the half-screen home page. The listener runs the query. On success, setSelectStageInfoModel
 * picks a stage in the cached bean, and submitFastPayment runs only if a stage was picked. A
 * network failure or no usable stage both show a toast and reopen the half-screen home fragment.
 */
package ctrip.android.pay.fastpay.function.presenter;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.fastpay.utils.FastPayOperateUtil;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.view.utils.PayHalfScreenUtilKt;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FastPayTakeSpandSubmitPresenter {
    public void getTakeSpandSubmitData(FastPayOperateUtil.OnFastPayOperateListener listener, final FastPayCacheBean cacheBean, final FragmentManager fragmentManager) {
        listener.fastPayGetTakeSpendStage(new PaySOTPCallback<StageInfoQueryServiceResponse>() {
            @Override
            public void onSucceed(@NotNull StageInfoQueryServiceResponse paySOTPResponse) {
                // 根据返回的stageInfoModel 选择对应的分期
                if(!setSelectStageInfoModel(cacheBean)){
                    // 异常情况
                    CommonUtil.showToast("暂无法使用拿去花");
                    PayHalfScreenUtilKt.showHalfHomeFragment(fragmentManager);
                } else {
                    // The chosen stage was written into cacheBean just before this call, so the
                    // submission reads it from there.
                    listener.submitFastPayment(cacheBean);// 发起支付
                }
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError sotpError) {
                CommonUtil.showToast("网络异常，请重试");
                PayHalfScreenUtilKt.showHalfHomeFragment(fragmentManager);
            }
        }, true);
    }

    /**
     * 默认选择分期，只有不分期情况
     */
    public boolean setSelectStageInfoModel(FastPayCacheBean fastPayCacheBean){
        // An empty stage list returns false, which the caller treats as no usable stage.
        if(CommonUtil.isListEmpty(fastPayCacheBean.takeSpandInfoModel.stageInfoModel.stageInformationList)){
            return false;
        }
        // The first entry with stageCount 0 (no installments) and a non-empty stageKey wins. For
        // stages of 0 with an empty key, 3 with a key, and 0 with a key, the third is selected;
        // entries with installments are never chosen.
        for (StageInformationModel stageInformationModel : fastPayCacheBean.takeSpandInfoModel.stageInfoModel.stageInformationList) {
            if(stageInformationModel.stageCount==0 && !StringUtil.emptyOrNull(stageInformationModel.stageKey)){
                fastPayCacheBean.takeSpandInfoModel.takeSpendStageViewPageModel.selectStageInfoModel = stageInformationModel;
                return true;
            }
        }
        // Reached when no zero-count entry has a key; the selected model is left as it was.
        return false;
    }
}
