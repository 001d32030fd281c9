/*
 * Builds the log-trace model for a payment from its cached state, combining the order ID with the
 * cache's request ID and business type enum.
 */
package ctrip.android.pay.view.utils;

import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

import hotfix.patch.dispatch.PatchDispatcher;

public class LogTraceUtil {
    public static LogTraceViewModel getLogTraceViewModel(PaymentCacheBean paymentCacheBean) {
        // Hot patch hook: delegate to the patched implementation when one is installed
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (LogTraceViewModel) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{paymentCacheBean}, null);
        }
        // A missing cache or missing order info both yield null rather than a partly filled model,
        // so callers must handle null.
        if (paymentCacheBean == null) {
            return null;
        }
        PayOrderInfoViewModel orderInfoModel = paymentCacheBean.orderInfoModel;
        if (orderInfoModel == null) {
            return null;
        }
        return new LogTraceViewModel(orderInfoModel.orderID, paymentCacheBean.requestID, paymentCacheBean.mBuzTypeEnum);
    }
}
