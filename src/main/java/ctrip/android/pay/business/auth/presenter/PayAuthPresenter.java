package ctrip.android.pay.business.auth.presenter;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.service.PayRealNameAuthRequest;
import ctrip.android.pay.foundation.server.service.PayRealNameAuthResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.business.comm.SOTPClient;

/**
 * The real-name confirmation offered after a payment: shows its dialog; on "confirm" asks the pay
 * service whether the user's real name is confirmed in the dialog's way (WeChat first opens its page,
 * and the answer is asked for on the way back); the flow ends, and the payment's business is called
 * back, once the name is confirmed or the user closes the dialog.
 */
public class PayAuthPresenter {

    /** Told when the confirmation that followed a payment ends. */
    public interface OnPayCompleteAuthResult {
        void callBu();
    }

    private final int scene;
    private final CtripBaseActivity activity;
    private final PayAuthDialog dialog;
    private final AuthViewModel model;
    private final OnPayCompleteAuthResult result;
    private boolean wechatPageOpened;

    /** scene: where the confirmation is offered (2: after the payment went through). */
    public PayAuthPresenter(int scene, CtripBaseActivity activity, PayAuthDialog dialog, AuthViewModel model, OnPayCompleteAuthResult result) {
        this.scene = scene;
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
        this.result = result;
    }

    public void showAuthDialog() {
        dialog.setOnAuthListener(v -> confirm(), v -> finish());
        dialog.show();
    }

    /** Back on the pay screen: after the WeChat page, asks whether it confirmed the name. */
    public void handleOnResume() {
        if (wechatPageOpened) {
            wechatPageOpened = false;
            checkAuth();
        }
    }

    private void confirm() {
        if (!TextUtils.isEmpty(model.getWechatURL())) {
            wechatPageOpened = true;
            CtripH5Manager.goToH5Container(activity, model.getWechatURL(), null);
        } else {
            checkAuth();
        }
    }

    private void checkAuth() {
        PayRealNameAuthRequest request = new PayRealNameAuthRequest();
        request.scene = scene;
        request.businessType = model.getBusType();
        request.orderID = model.getOrderID();
        request.requestID = model.getRequestID();
        request.payToken = model.getPayToken();
        request.authType = model.getCurrentUserInfoSaveFlag();
        request.cardInfoID = model.getCardInfoID();
        request.aliPayUID = model.getAliPayUID();
        request.authCode = model.getAuthCode();
        SOTPCreator.Companion.getInstance(PayRealNameAuthResponse.class)
                .setRequestBean(request)
                .setMainThreadCallBack(new PaySOTPCallback<PayRealNameAuthResponse>() {
                    @Override
                    public void onSucceed(@NotNull PayRealNameAuthResponse response) {
                        if (response.result == 0) {
                            finish();
                        } else {
                            dialog.showMessage(response.resultMessage);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        dialog.showMessage(error == null ? "" : error.errorInfo);
                    }
                })
                .setShowDefaultLoading(activity.getSupportFragmentManager())
                .cancelOtherSession("payRealNameAuth")
                .create(false)
                .send();
    }

    private void finish() {
        dialog.dismiss();
        result.callBu();
    }
}
