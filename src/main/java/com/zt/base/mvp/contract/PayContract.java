package com.zt.base.mvp.contract;

import com.zt.base.business.TZError;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.BasePresenter;

/**
 * Paying for an order: the screen (View) and the presenter that pays.
 */
public interface PayContract {

    interface View {
        void setPayPresenter(Object presenter);

        void showLoadingDialog(String content);

        void dismissDialog();

        void onPaySuccess();

        void onPayFailed();

        /**
         * Code -999: the payment's outcome is unknown (the user should be asked).
         */
        void onPayException(TZError error);

        void setCountdownLeftSeconds(long seconds);

        void onPayOverTime();
    }

    interface Presenter extends BasePresenter {
        void setPayOrderNo(String orderNo);

        void onPay(CommonPayType payType);

        /** The Alipay SDK's result status ("9000" paid, "6001" cancelled). */
        void onAliPayResult(String resultStatus);

        /** The WeChat SDK's error code ("0" paid, "-2" cancelled). */
        void onWxPayResult(String errCode);
    }
}
