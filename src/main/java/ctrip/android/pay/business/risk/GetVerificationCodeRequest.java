/*
 * Fills one SendVerificationCodeRequest and hands it, with the reply model, to
 * PayBusinessSOTPClient. Call getInstance first, which makes a new object each time, then
 * buildRequestToRisk, then sendVerificationCodeService.
 */
package ctrip.android.pay.business.risk;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.foundation.FoundationContextHolder;

/**
 * Asks for the SMS code of a risk-control step; resultModel gets the reply.
 */
public class GetVerificationCodeRequest {

    private final PhoneVerifyCodeResultModel resultModel;
    private final boolean silent;
    private final SendVerificationCodeRequest request = new SendVerificationCodeRequest();

    private GetVerificationCodeRequest(PhoneVerifyCodeResultModel resultModel, boolean silent) {
        this.resultModel = resultModel;
        this.silent = silent;
    }

    /** silent: the caller shows its own loading state, so no loading cover is shown. */
    public static GetVerificationCodeRequest getInstance(PhoneVerifyCodeResultModel resultModel, boolean silent) {
        return new GetVerificationCodeRequest(resultModel, silent);
    }

    public GetVerificationCodeRequest buildRequestToRisk(RiskSubmitRequestInfo requestInfo, int verifyCodeType, String payToken) {
        // A null requestInfo leaves the order id, request id and business type as they were.
        if (requestInfo != null) {
            request.orderID = requestInfo.orderID;
            request.requestID = requestInfo.requestID;
            request.businessType = requestInfo.buzTypeEnum;
        }
        request.verifyCodeType = verifyCodeType;
        // A null token is sent as an empty string.
        request.payToken = payToken == null ? "" : payToken;
        return this;
    }

    public void sendVerificationCodeService(PaySOTPCallback<SendVerificationCodeResponse> callback) {
        Activity current = FoundationContextHolder.getCurrentActivity();
        // The current activity is read at send time. A null manager goes to the client when
        // silent, or when that activity is not a FragmentActivity.
        FragmentManager loadingManager = !silent && current instanceof FragmentActivity
                ? ((FragmentActivity) current).getSupportFragmentManager() : null;
        PayBusinessSOTPClient.sendVerificationCode(request, resultModel, callback, loadingManager);
    }
}
