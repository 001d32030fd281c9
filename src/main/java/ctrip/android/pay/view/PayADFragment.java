/*
 * Runs a payment authorization dialog from a fragment that has no view of its own. newInstance
 * packs the cache bean and two ints into the arguments, onCreate reads the ints back through
 * initData and logs a page code, and onCreateView picks a PayAuthDialog variant from authType.
 * onCreateView also records the chosen variant in the bean's currentUserInfoSaveFlag and hands the
 * dialog to a PayAuthPresenter. onActivityCreated fetches the PayTransationWorker from the hosting
 * pay activity. When the presenter calls back through callBu, callBackBu reads the saved flag to
 * choose between the worker's credit-card success path and its third-party callback. Every method
 * first checks PatchDispatcher and, when it returns an interface, hands the call to accessFunc
 * instead.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.presenter.PayAuthPresenter;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.business.h5.PayJumpUtil;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.fragment.PayBaseFragment;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.CtripPayTransaction;
import ctrip.android.pay.view.sdk.base.PayTransationWorker;
import ctrip.android.pay.view.utils.OrdinaryPayThirdUtils;

import hotfix.patch.dispatch.PatchDispatcher;

public class PayADFragment extends PayBaseFragment implements PayAuthPresenter.OnPayCompleteAuthResult {
    public static final String TAG = "PayADFragment";

    /**
     * Keys under which newInstance stores the two ints; initData reads them back and defaults both
     * to -1 when absent.
     */
    public final static String ARG_AUTH_TYPE = "authType";
    public final static String ARG_SELECTED_PAY_TYPE = "selectPayType";

    /**
     * Stays null for any authType other than 1, 3, 6 and 7, and also for 2 when neither the
     * traveler case nor the Alipay fallback applies. While it is null, no presenter is created.
     */
    public PayAuthDialog mPayAuthDialog = null;
    public PayAuthPresenter mPayAuthPresenter;
    public PayTransationWorker mPayWorker = null;
    /**
     * authType selects the dialog variant in onCreateView. selectPayType is consulted only for
     * authType 2, where the value 4 allows the Alipay fallback.
     */
    public int authType = -1;
    public int selectPayType = -1;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive when the framework
     * re-creates the fragment; initData reads the two ints back.
     */
    public static PayADFragment newInstance(PaymentCacheBean cacheBean, int authType, int selectPayType) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (PayADFragment) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{cacheBean, authType, selectPayType}, null);
        }

        CtripPageExchangeModel exchangeModel = new CtripPageExchangeModel();
        exchangeModel.setViewData(cacheBean);
        Bundle args = new Bundle();
        args.putParcelable("CtripBaseExchangeModel", exchangeModel);
        args.putInt(ARG_AUTH_TYPE, authType);
        args.putInt(ARG_SELECTED_PAY_TYPE, selectPayType);
        PayADFragment payADFragment = new PayADFragment();
        payADFragment.setArguments(args);
        return payADFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
        // initData must run before anything reads authType or selectPayType. Here it runs ahead of
        // the page-code choice and, by lifecycle order, ahead of onCreateView.
        initData();

        // The page code follows the flag as it stands at creation: 1 bank card, 2 Alipay, 3
        // WeChat, 4 traveler, 5 WeChat mini program. Any other value leaves PageCode unchanged and
        // logs nothing, and in each logged case orderInfoModel must be non-null.
        if (mCacheBean != null) {
            if (mCacheBean.currentUserInfoSaveFlag == 5){
                PageCode = "pay_realname_wechat_mini_program";
                PayUbtLogUtilKt.payLogCode(PageCode, mCacheBean.orderInfoModel.orderID + "", mCacheBean.requestID, mCacheBean.mBuzTypeEnum + "");
            } else if(mCacheBean.currentUserInfoSaveFlag == 3) {
                PageCode = "pay_realname_wechat";
                PayUbtLogUtilKt.payLogCode(PageCode, mCacheBean.orderInfoModel.orderID + "", mCacheBean.requestID, mCacheBean.mBuzTypeEnum + "");
            } else if(mCacheBean.currentUserInfoSaveFlag == 2) {
                PageCode = "pay_realname_alipay";
                PayUbtLogUtilKt.payLogCode(PageCode, mCacheBean.orderInfoModel.orderID + "", mCacheBean.requestID, mCacheBean.mBuzTypeEnum + "");
            }  else if(mCacheBean.currentUserInfoSaveFlag == 4) {
                PageCode = "pay_realname_traveler";
                PayUbtLogUtilKt.payLogCode(PageCode, mCacheBean.orderInfoModel.orderID + "", mCacheBean.requestID, mCacheBean.mBuzTypeEnum + "");
            }  else if(mCacheBean.currentUserInfoSaveFlag == 1) {
                PageCode = "pay_realname_bankcard";
                PayUbtLogUtilKt.payLogCode(PageCode, mCacheBean.orderInfoModel.orderID + "", mCacheBean.requestID, mCacheBean.mBuzTypeEnum + "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (View) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{inflater, container, savedInstanceState}, this);
        }

        // Each case records its variant in currentUserInfoSaveFlag, which callBackBu later reads
        // to choose the completion path. An authType outside 1, 2, 3, 6 and 7 creates no dialog
        // and leaves the flag unchanged.
        switch (authType) {
            // 银行卡验证
            case 1:
                mPayAuthDialog = new PayAuthDialog(getContext());
                mPayAuthDialog.initBankCardAuthView(getActivity(), mCacheBean.payGetShowUserInfo);
                mCacheBean.currentUserInfoSaveFlag = 1;
                break;
            // 实名认证
            case 2:
                // Real-name authentication prefers a non-empty traveler list. Without one, it
                // falls back to Alipay authorization only when selectPayType is 4 and
                // isSupportAliPayAuth allows it; otherwise no dialog is made.
                if (null != mCacheBean.travelerInfoModelList && mCacheBean.travelerInfoModelList.size() > 0) {
                    mPayAuthDialog = new PayAuthDialog(getContext());
                    mPayAuthDialog.initTravelPeopleAuthView(getActivity(), mCacheBean.travelerInfoModelList);

                    mCacheBean.currentUserInfoSaveFlag = 4;
                } else {
                    if (selectPayType == 4 && PayTypeFragment.isSupportAliPayAuth(mCacheBean)) {
                        mPayAuthDialog = new PayAuthDialog(getContext());
                        mPayAuthDialog.initAliPayAuthView(2);
                        mCacheBean.currentUserInfoSaveFlag = 2;
                    }
                }
                break;
            // 支付宝授权登录
            case 3:
                mPayAuthDialog = new PayAuthDialog(getContext());
                mPayAuthDialog.initAliPayAuthView(2);
                mCacheBean.currentUserInfoSaveFlag = 2;
                break;
            //微信授权
            case 6:
                mPayAuthDialog = new PayAuthDialog(getContext());
                mPayAuthDialog.initThirdPayAuthView(2, 6);
                mCacheBean.currentUserInfoSaveFlag = 3;
                break;
            //微信小程序授权
            case 7:
                mPayAuthDialog = new PayAuthDialog(getContext());
                mPayAuthDialog.initThirdPayAuthView(2, 7);
                mCacheBean.currentUserInfoSaveFlag = 5;
                break;
        }

        // The presenter shows the dialog, and this method inflates nothing itself, so it returns
        // null in every path.
        View contentView = null;
        if (mPayAuthDialog != null) {
            AuthViewModel authModel = new AuthViewModel();
            authModel.setBusType(mCacheBean.mBuzTypeEnum);
            authModel.setRequestID(mCacheBean.orderInfoModel.payOrderCommModel.getRequestId());
            authModel.setOrderID(mCacheBean.orderInfoModel.payOrderCommModel.getOrderId());
            authModel.setCardInfoID(mCacheBean.cardInfoId);
            authModel.setAliPayUID(mCacheBean.aliPayUID);
            authModel.setAuthCode(mCacheBean.authCode);
            authModel.setPayToken(mCacheBean.orderInfoModel.payOrderCommModel.getPayToken());

            // Only the WeChat variants carry a URL: 6 builds a real-name URL through PayJumpUtil,
            // and 7 uses the mini-program URL stored on the bean.
            if (6 == authType) {
                authModel.setWechatURL(PayJumpUtil.buildWechatRealNameUrl());
            } else if(7 == authType){
                authModel.setWechatURL( mCacheBean.weChatMiniProgramUrl);
            }
            authModel.setCurrentUserInfoSaveFlag(mCacheBean.currentUserInfoSaveFlag);
            // The host activity must be a CtripBaseActivity, or the cast throws
            // ClassCastException. This fragment is passed as the OnPayCompleteAuthResult receiver.
            mPayAuthPresenter = new PayAuthPresenter(
                    2, (CtripBaseActivity) getActivity(), mPayAuthDialog,
                    authModel, this);
            mPayAuthPresenter.showAuthDialog();
        }
        return contentView;
    }


    @Override
    public void callBu() {
        if (PatchDispatcher.getInterface("", 5) != null) {
            PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[0], this);
            return;
        }
        callBackBu();
    }

    /**
     * Does nothing until onActivityCreated has found a worker. Flag 1 goes to onCreditCardSuccess.
     * Flag 4 asks OrdinaryPayThirdUtils whether the selected pay type is third-party and takes the
     * third-party or card path to match. Flag 2 and every other value, including 3 and 5, send
     * sendThirdCallback(0).
     */
    private void callBackBu() {
        if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[0], this);
            return;
        }
        if (null != mCacheBean && mPayWorker != null) {
            if (mCacheBean.currentUserInfoSaveFlag == 1) {
                mPayWorker.onCreditCardSuccess(mCacheBean.orderSubmitPaymentModel);
            } else if (mCacheBean.currentUserInfoSaveFlag == 2) {
                mPayWorker.sendThirdCallback(0);
            } else if (mCacheBean.currentUserInfoSaveFlag == 4) {

                if (OrdinaryPayThirdUtils.isThirdPay(new PayInfoModel(mCacheBean.selectPayType, null, ""))) {
                    mPayWorker.sendThirdCallback(0);
                } else {
                    mPayWorker.onCreditCardSuccess(mCacheBean.orderSubmitPaymentModel);
                }
            } else {
                mPayWorker.sendThirdCallback(0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // A worker is found only when the host is a CtripPayBaseActivity whose transaction is
        // non-null. With any other host, mPayWorker stays null and callBackBu then does nothing.
        CtripBaseActivity activity = (CtripBaseActivity) getActivity();
        if (activity instanceof CtripPayBaseActivity) {
            CtripPayBaseActivity payBaseActivity = (CtripPayBaseActivity) activity;
            CtripPayTransaction payTransaction = payBaseActivity.getCtripPayTransaction();
            if (payTransaction != null) {
                mPayWorker = payTransaction.getPayWorker();
            }
        }
    }

    private void initData() {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[0], this);
            return;
        }
        // Missing arguments leave both fields at -1, which matches no case in onCreateView and is
        // never 4, so no dialog is created.
        Bundle args = getArguments();
        if (null != args) {
            authType = args.getInt(ARG_AUTH_TYPE, -1);
            selectPayType = args.getInt(ARG_SELECTED_PAY_TYPE, -1);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.getInterface("", 7) != null) {
            PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[0], this);
            return;
        }
        super.onDestroy();
        // Both references are cleared only when a dialog had been created; otherwise mPayWorker
        // keeps its value.
        if (mPayAuthDialog != null) {
            mPayAuthDialog = null;
            mPayWorker = null;
        }
    }


    @Override
    public void onResume() {
        if (PatchDispatcher.getInterface("", 9) != null) {
            PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[0], this);
            return;
        }
        super.onResume();
        // The presenter exists only when a dialog was created, so resume events reach it only in
        // that case.
        if (null != mPayAuthPresenter) {
            mPayAuthPresenter.handleOnResume();
        }
    }
}
