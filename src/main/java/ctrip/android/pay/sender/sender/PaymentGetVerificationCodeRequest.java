/*
 * Builds a take-spend SMS code request in steps: getInstance binds the result model,
 * buildRequestToTakeSpend fills the phone, amount and order fields, and
 * sendVerificationCodeService sends it through PayBusinessSOTPClient together with that result
 * model.
 */
package ctrip.android.pay.sender.sender;

import android.content.Context;

import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;

/**
 * Asks for the SMS code of a payment from a screen (context); resultModel gets the reply.
 */
public class PaymentGetVerificationCodeRequest {

    private final PhoneVerifyCodeResultModel resultModel;
    /**
     * One request bean per instance; each build call overwrites its fields, and a send uses
     * whatever was set last.
     */
    private final SendVerificationCodeRequest request = new SendVerificationCodeRequest();

    private PaymentGetVerificationCodeRequest(PhoneVerifyCodeResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public static PaymentGetVerificationCodeRequest getInstance(Context context, PhoneVerifyCodeResultModel resultModel) {
        return new PaymentGetVerificationCodeRequest(resultModel);
    }

    /** The code for paying amount (cents) of the order with take-spend, sent to phone. */
    public PaymentGetVerificationCodeRequest buildRequestToTakeSpend(String phone, long amount, PayOrderCommModel orderCommModel) {
        // A null phone is sent as an empty string; a null orderCommModel leaves the order ID,
        // request ID, business type and pay token as the new bean holds them.
        request.mobilePhone = phone == null ? "" : phone;
        request.amount = amount;
        if (orderCommModel != null) {
            request.orderID = orderCommModel.orderId;
            request.requestID = orderCommModel.requestId;
            request.businessType = orderCommModel.businessType;
            request.payToken = orderCommModel.payToken;
        }
        // Returns this so the build and send calls can be chained on one instance.
        return this;
    }

    public void sendVerificationCodeService(PaySOTPCallback<SendVerificationCodeResponse> callback) {
        // Passes no fragment manager for the loading cover.
        PayBusinessSOTPClient.sendVerificationCode(request, resultModel, callback, null);
    }
}
