/*
 * Builds and sends three kinds of pay service request through SOTPCreator: sending an SMS
 * verification code, checking a risk-control verification code, and turning fingerprint pay on.
 * Each method fills a request bean, attaches the caller's callback, an optional default loading
 * view on loadingManager and a session tag for cancelOtherSession, then calls create(false) and
 * send. The send-code call also copies the reply into a PhoneVerifyCodeResultModel the caller
 * owns. The check-code call wraps the caller's callback so a LoadingProgressListener is shown
 * before the request and dismissed on either outcome. The class keeps no state between calls.
 */
package ctrip.android.pay.business.server;

import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.listener.LoadingProgressListener;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetRequest;
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.business.comm.SOTPClient;

/**
 * The pay business services: SMS verification codes and the fingerprint pay setting.
 */
public class PayBusinessSOTPClient {

    /**
     * Sends request; resultModel gets the reply's result, message and the code's reference before
     * callback is called.
     */
    public static void sendVerificationCode(SendVerificationCodeRequest request, final PhoneVerifyCodeResultModel resultModel,
                                            PaySOTPCallback<SendVerificationCodeResponse> callback,
                                            @Nullable FragmentManager loadingManager) {
        // The sub-thread callback only fills resultModel, and the caller's callback is set as the
        // main-thread callback, so the caller reads the reply through resultModel rather than
        // through the response alone.
        SOTPCreator.Companion.getInstance(SendVerificationCodeResponse.class)
                .setRequestBean(request)
                .setSubThreadCallBack(new PaySOTPCallback<SendVerificationCodeResponse>() {
                    @Override
                    public void onSucceed(@NotNull SendVerificationCodeResponse response) {
                        resultModel.result = response.result;
                        resultModel.reulstMessage = response.resultMessage;
                        resultModel.referenceID = response.referenceID;
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        // A null error becomes result -1 with an empty message. referenceID is
                        // left unchanged on failure, so it keeps whatever value resultModel held
                        // before the call.
                        resultModel.result = error == null ? -1 : error.errorCode;
                        resultModel.reulstMessage = error == null ? "" : error.errorInfo;
                    }
                })
                .setMainThreadCallBack(callback)
                .setShowDefaultLoading(loadingManager)
                .cancelOtherSession("sendVerificationCode")
                .create(false)
                .send();
    }

    /** Checks the code the user entered for the risk-control step of type verifyCodeType. */
    public static void verifyRiskCtrlCodeV2(String verifyCode, RiskSubmitRequestInfo requestInfo, int verifyCodeType,
                                            final PaySOTPCallback<CheckVerificationCodeResponse> callback,
                                            final LoadingProgressListener loadingListener,
                                            @Nullable FragmentManager loadingManager) {
        CheckVerificationCodeRequest request = new CheckVerificationCodeRequest();
        // With a null requestInfo, the order, request, business type and token fields keep the
        // request's defaults, and only the code and its type are sent.
        if (requestInfo != null) {
            request.orderID = requestInfo.orderID;
            request.requestID = requestInfo.requestID;
            request.businessType = requestInfo.buzTypeEnum;
            request.payToken = requestInfo.payToken;
        }
        request.verifyCodeType = verifyCodeType;
        request.verifyCode = verifyCode;
        // The progress is shown before the request is built and sent, and both branches of the
        // wrapper below dismiss it before forwarding the result, so it never stays up after a
        // reply.
        if (loadingListener != null) {
            loadingListener.showProgress();
        }
        SOTPCreator.Companion.getInstance(CheckVerificationCodeResponse.class)
                .setRequestBean(request)
                .setMainThreadCallBack(new PaySOTPCallback<CheckVerificationCodeResponse>() {
                    @Override
                    public void onSucceed(@NotNull CheckVerificationCodeResponse response) {
                        if (loadingListener != null) {
                            loadingListener.dismissProgress();
                        }
                        callback.onSucceed(response);
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        if (loadingListener != null) {
                            loadingListener.dismissProgress();
                        }
                        callback.onFailed(error);
                    }
                })
                .setShowDefaultLoading(loadingManager)
                .cancelOtherSession("verifyRiskCtrlCode")
                .create(false)
                .send();
    }

    /** Turns fingerprint pay on for this device as model asks. */
    public static void sendFingerGuideOpen(PayFingerGuideOpenModel model, PaySOTPCallback<WalletTouchPaySetResponse> callback,
                                           @Nullable FragmentManager loadingManager) {
        // Only requestType, paymentPassword and the device information are copied from model into
        // the request.
        WalletTouchPaySetRequest request = new WalletTouchPaySetRequest();
        request.requestType = model.requestType;
        request.paymentPassword = model.paymentPassword;
        request.deviceInfoModel = model.payDeviceInformationModel;
        SOTPCreator.Companion.getInstance(WalletTouchPaySetResponse.class)
                .setRequestBean(request)
                .setMainThreadCallBack(callback)
                .setShowDefaultLoading(loadingManager)
                .cancelOtherSession("sendFingerGuideOpen")
                .create(false)
                .send();
    }
}
