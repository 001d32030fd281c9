package com.zt.train.mvp.contract;

import com.zt.base.model.BriefOrderPay;
import com.zt.base.mvp.BasePresenter;
import com.zt.train.model.CreditPayGuide;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.model.MergeRobCreditPay;
import com.zt.train.model.MergeRobPayItem;
import com.zt.train.model.MergeRobPayResponse;
import com.zt.train6.model.Monitor;

import java.util.List;

/**
 * Paying a merged grab task: from the success-rate screen's pay popup (MergeRobPayViewContract,
 * MergeRobPayPresenter) or from the pay page (View2, Presenter). One presenter serves both.
 */
public interface MergeRobPayContract {

    /** The success-rate screen: its credit row, submit text and pay popup. */
    interface MergeRobPayViewContract {
        void setPresenter(Object presenter);

        void showPayResponse(MergeRobPayResponse response);

        /** The popup's step: 0 the pay items, 1 the credit pay ways. */
        void setPayLevel(int payLevel);

        void showLoadingDialog(String message);

        void dismissDialog();

        void setCreditText(CharSequence creditText);

        void setCreditChangeVisible(boolean visible);

        void setSubmitText(CharSequence submitText);

        void openPayPage(BriefOrderPay briefOrderPay);

        void finishAndOpenOrder(BriefOrderPay briefOrderPay);

        void showCreditPayGuide(CreditPayGuide creditPayGuide);

        void showToastMessage(CharSequence toast);

        void submitNormalPay();

        void openWeChatWebview(String url);

        void openUrlInBrowser(String url);

        void updatePayItems(List<MergeRobPayItem> data, boolean show);

        void onPayPanelShown();

        void onPayPanelHidden();
    }

    interface MergeRobPayPresenter extends BasePresenter {
        /** Loads how the task can be paid and shows the credit row. */
        void init();

        void setMonitor(Monitor monitor);

        void setGoldRobAndVipRight(GoldRobAndVipRight goldRobAndVipRight);

        void setSelectedCrossStations(List<CrossStationGrabInfo> crossStations);

        /** Submits: with a signed credit pay way the task is placed at once, else the pay popup shows. */
        void pay();

        /** Shows the credit pay ways to change the one used. */
        void submitRob();

        /** Back from signing a credit pay way elsewhere. */
        void onResume();

        void onPayItemSelected(MergeRobPayItem item);

        void onCreditPaySelected(MergeRobCreditPay mergeRobCreditPay);
    }

    /** The pay page. */
    interface View2 {
        void setPresenter(Object presenter);

        void showLoadingDialog(String message);

        void dismissDialog();

        void showPayTypeContent();

        void showPayTypeError();

        void setPayItems(List<MergeRobPayItem> content, boolean needCreditPay);

        void setCreditRobText(CharSequence content);

        void showCreditPayGuide(CreditPayGuide guide);

        void switchToPay(BriefOrderPay briefOrderPay);

        void finishAndShowOrder(BriefOrderPay briefOrderPay);

        void setChargeDesc(CharSequence content);

        void showChargeLayout();
    }

    interface Presenter extends BasePresenter {
        void loadData();

        void onPayItemClick(MergeRobPayItem item);

        /** Credit pay was opened (on the credit pay screen). */
        void onCreditOpened();

        /** The user grabs without credit pay. */
        void skipCredit();
    }
}
