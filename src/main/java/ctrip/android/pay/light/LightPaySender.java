/*
 * A singleton that sends a payment sign-contract request built from a PayAgreementSignedModel
 * through SOTPCreator. sendThirdSignOrQuery copies the order, business type and brand from the
 * model into the request. It registers its own sub-thread callback, which only writes trace and
 * file logs, and the caller's callback as the main-thread callback. getInstance returns the
 * holder's single instance unless PatchDispatcher provides a patched result. sendThirdSignOrQuery,
 * getInstance and both callback methods each check for a patched implementation first.
 */
package ctrip.android.pay.light;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.service.PaymentSignContractRequest;
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayFileLogUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.RequestUtils;
import ctrip.business.comm.SOTPClient;

import hotfix.patch.dispatch.PatchDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightPaySender {

    ///查询或签约第三方支付
    public void sendThirdSignOrQuery(PayAgreementSignedModel mModel, FragmentManager fragment, PaySOTPCallback<PaymentSignContractResponse> callBack, String loading) {
        // Hot-patch hook: run the patched implementation instead when one is installed
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{mModel, fragment, callBack, loading}, this);
            return;
        }
        // A null model returns before any logging or request, and the caller's callback is never
        // invoked.
        if (null == mModel) return;

        // The request trace is logged before sending, with orderId and busType turned into strings
        // through concatenation.
        PayUbtLogUtilKt.payLogTrace("o_pay_sendAgreementSigned_request", mModel.orderId + "", "", mModel.busType + "", "", "");

        PaymentSignContractRequest request = new PaymentSignContractRequest();
        request.serviceVersion = RequestUtils.getServiceVersion();
        request.platform = 2;
        request.businessEType = mModel.busType;
        request.brandId = mModel.brandId;
        request.orderID = mModel.orderId;

        // This callback only records the outcome. Any UI response belongs to the caller's
        // callback, which is registered separately as the main-thread callback. It reads mModel
        // from the enclosing parameter.
        PaySOTPCallback<PaymentSignContractResponse> subThreadCallBack = new PaySOTPCallback<PaymentSignContractResponse>() {
            @Override
            public void onSucceed(final @NotNull PaymentSignContractResponse t) {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{t}, this);
                    return;
                }
                //记录日志
                if (!Env.isProductEnv()) {
                    PayFileLogUtilKt.payFileWritePaymentLog("31003301，服务结果是：bussinessSuccess");
                }
                PayUbtLogUtilKt.payLogTrace("o_pay_sendAgreementSigned_zero_response", mModel.orderId + "", "", mModel.busType + "", "", "");
            }

            @Override
            public void onFailed(final @Nullable SOTPClient.SOTPError error) {
                if (PatchDispatcher.getInterface("", 2) != null) {
                    PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{error}, this);
                    return;
                }
                //记录日志
                PayUbtLogUtilKt.payLogTrace("o_pay_sendAgreementSigned_nozero_response", mModel.orderId + "", "", mModel.busType + "", "", "");
                // A null error is logged as fixed text instead of being dereferenced.
                PayFileLogUtilKt.payFileWritePaymentLog("" + (null == error ? "error is null" : error.errorInfo));
            }
        };

        // The loading indicator is shown through the given FragmentManager with the caller's
        // loading text. The request is tagged "sendThirdSignOrQuery" through cancelOtherSession
        // before it is created and sent.
        SOTPCreator.Companion.getInstance(PaymentSignContractResponse.class)
                .setRequestBean(request)//设置请求bean
                .setSubThreadCallBack(subThreadCallBack)//设置子线程回调
                .setShowDefaultLoading(fragment)//显示loading
                .setMainThreadCallBack(callBack)//设置主线程回调
                .setLoadingText(loading)
                .cancelOtherSession("sendThirdSignOrQuery")
                .create(false)
                .send();
    }

    /**
     * Without a patch, the instance comes from Holder. The JVM initializes Holder on first access
     * and does so thread-safely, so exactly one sender is created lazily.
     */
    public static LightPaySender getInstance() {
        return PatchDispatcher.getInterface("", 1) != null
                ? (LightPaySender) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], null)
                : LightPaySender.Holder.INSTANCE;
    }

    /**
     * Private, so Holder.INSTANCE is the only instance made in this class.
     */
    private LightPaySender() {
    }

    private static class Holder {
        public static final LightPaySender INSTANCE = new LightPaySender();

        public Holder() {
        }
    }
}
