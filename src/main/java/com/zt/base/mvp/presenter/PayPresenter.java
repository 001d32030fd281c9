/*
 * Runs one payment for the view it is built with. onPay asks the pay service for pay info using
 * the stored order number, the product type and the pay type. The answer reports success, opens
 * payUrl through BaseActivityHelper.ShowBrowseActivity, or reports failure. Wallet SDK results
 * arrive through onAliPayResult and onWxPayResult and map to the same view callbacks.
 * setPayOrderNo should come before onPay, since the request sends whatever payOrderNo holds. After
 * detachView nulls the view, every callback returns without touching the screen.
 */
package com.zt.base.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.contract.PayContract;

import org.json.JSONObject;

/**
 * Pays for an order of a product line ("F" flights, "T" trains, "H" hotels, ...): asks the pay
 * service for the payment of the chosen pay type, then either the order is paid at once
 * (payResult "success") or the pay type's cashier page (payUrl) takes the payment; the wallet
 * apps' results come back through onAliPayResult / onWxPayResult.
 */
public class PayPresenter implements PayContract.Presenter {

    /**
     * Matches the -999 code that PayContract.View.onPayException treats as an unknown outcome.
     */
    static final int UNKNOWN_RESULT = -999;

    private final Activity activity;
    private final String productType;
    private PayContract.View view;
    private String payOrderNo;

    public PayPresenter(Activity activity, String productType, PayContract.View view) {
        this.activity = activity;
        this.productType = productType;
        this.view = view;
        // Registers itself with the view at once, so the view must not be null here.
        view.setPayPresenter(this);
    }

    @Override
    public void setPayOrderNo(String orderNo) {
        this.payOrderNo = orderNo;
    }

    @Override
    public void onPay(CommonPayType payType) {
        if (view == null || payType == null) {
            return;
        }
        view.showLoadingDialog("正在获取支付信息...");
        ZTService.build("pay", "getPayInfo")
                .addParam("orderNumber", payOrderNo)
                .addParam("productType", productType)
                .addParam("payType", payType.getCode())
                .call(new ZTCallbackBase<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The request may finish after detachView; this check keeps a destroyed
                        // screen from being called.
                        if (view == null) {
                            return;
                        }
                        view.dismissDialog();
                        String payUrl = result == null ? "" : result.optString("payUrl");
                        // payResult "success" wins even if a payUrl is present; with a null
                        // result, payUrl is empty and the view gets onPayFailed.
                        if (result != null && "success".equalsIgnoreCase(result.optString("payResult"))) {
                            view.onPaySuccess();
                        } else if (!TextUtils.isEmpty(payUrl)) {
                            BaseActivityHelper.ShowBrowseActivity(activity, "支付", payUrl);
                        } else {
                            view.onPayFailed();
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        if (view != null) {
                            view.dismissDialog();
                            view.onPayException(error);
                        }
                    }
                });
    }

    @Override
    public void onAliPayResult(String resultStatus) {
        finishWalletPay("9000".equals(resultStatus), "6001".equals(resultStatus));
    }

    @Override
    public void onWxPayResult(String errCode) {
        finishWalletPay("0".equals(errCode), "-2".equals(errCode));
    }

    /**
     * Paid is checked first, then cancelled. Any other status, including null, is reported as an
     * exception with code -999 so the user can be asked.
     */
    private void finishWalletPay(boolean paid, boolean cancelled) {
        if (view == null) {
            return;
        }
        if (paid) {
            view.onPaySuccess();
        } else if (cancelled) {
            view.onPayFailed();
        } else {
            view.onPayException(new TZError(UNKNOWN_RESULT, "支付结果未知"));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
