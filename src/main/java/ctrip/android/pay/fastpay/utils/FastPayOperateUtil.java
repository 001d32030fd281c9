package ctrip.android.pay.fastpay.utils;

import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;

/**
 * The operations of a fast payment.
 */
public class FastPayOperateUtil {

    /** The fast payment screen's operations: query the take-spend plans, submit the payment. */
    public interface OnFastPayOperateListener {
        void fastPayGetTakeSpendStage(PaySOTPCallback<StageInfoQueryServiceResponse> callback, boolean showLoading);

        void submitFastPayment(FastPayCacheBean cacheBean);
    }
}
