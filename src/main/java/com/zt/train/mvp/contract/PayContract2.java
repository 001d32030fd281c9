package com.zt.train.mvp.contract;

import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.BasePresenter;
import com.zt.base.mvp.contract.PayContract;
import com.zt.train6.model.ServiceSpeedInfo;

import java.util.List;

/** Paying a grab task's speed-up charge with a pay type (the pay page). */
public interface PayContract2 {

    interface View2 extends PayContract.View {
        void setServiceSpeeds(List<ServiceSpeedInfo> serviceSpeeds);
    }

    interface Presenter extends BasePresenter {
        /** Loads the charges to choose from. */
        void loadPayInfo();

        void pay(ServiceSpeedInfo charge, CommonPayType payType);

        void onAliPayResult(String resultStatus);

        void onWxPayResult(String errCode);
    }
}
