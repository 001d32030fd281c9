/*
 * Payment-selection screen for a merged ticket-grab booking. It shows a loading state, and once
 * two presenters have been injected through setPresenter and setPayPresenter, onActivityCreated
 * asks them to load data. They then call back through the View2 methods to fill the pay-item list,
 * the service-speed grid, the charge text and the credit entry, and to switch the StateLayout
 * between content and error. Tapping a speed marks it selected and opens the PayPopupView, and
 * choosing a pay type there sends the selected speed and type to the pay presenter. Alipay and
 * WeChat results arrive as event-bus events and are forwarded to the same pay presenter.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.BusinessUtil;
import com.zt.base.business.TZError;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.interfaces.impl.FinishActivityIntentAction;
import com.zt.base.model.BriefOrderPay;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.BasePresenter;
import com.zt.base.uc.OnBackPressed;
import com.zt.base.uc.PayPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.StateLayout;
import com.zt.train.R;
import com.zt.train.adapter.MergeRobPayTypeAdapter;
import com.zt.train.adapter.ProductSpeedAdapter;
import com.zt.train.adapter.ServiceSpeedGridAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.mvp.contract.MergeRobPayContract;
import com.zt.train.mvp.contract.PayContract2;
import com.zt.train.model.CreditPayGuide;
import com.zt.train.model.MergeRobPayItem;
import com.zt.train.widget2.CreditPayGuideDialog;
import com.zt.train6.model.ServiceSpeedInfo;

import java.util.List;

import org.simple.eventbus.Subcriber;

/**
 * 合并抢票提交预约支付页面
 */

public class MergeRobPayFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnBackPressed,
        MergeRobPayContract.View2, PayContract2.View2 {

    private View rootView;
    private StateLayout stateLayout;
    private PayPopupView payPopupView;
    private ProductSpeedAdapter chargeAdapter;
    private MergeRobPayTypeAdapter typeAdapter;
    private MergeRobPayContract.Presenter presenter;
    private PayContract2.Presenter payPresenter;
    /**
     * Pay-item adapters call this with a view whose tag is cast to MergeRobPayItem; a null tag or
     * an unbound presenter makes the tap a no-op.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MergeRobPayItem item = (MergeRobPayItem) v.getTag();
            if (presenter != null && item != null) {
                presenter.onPayItemClick(item);
            }
        }
    };

    /**
     * Paying needs a speed chosen in the grid and a bound pay presenter; otherwise the tap in the
     * popup is silently ignored, because the popup can be shown before any selection is stored.
     */
    private final PayPopupView.onPayClickListener payClickListener = new PayPopupView.onPayClickListener() {
        @Override
        public void onPay(@NonNull CommonPayType payType) {
            if (chargeAdapter == null || chargeAdapter.getSelectedItem() == null || payPresenter == null) {
                return;
            }
            payPresenter.pay(chargeAdapter.getSelectedItem(), payType);
        }
    };

    /**
     * The presenter arrives as Object and is cast to BasePresenter before binding, so an object of
     * another type throws here rather than being skipped.
     */
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((BasePresenter) presenter);
    }

    @Override
    public void setPayPresenter(Object presenter) {
        bindPayPresenter((BasePresenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is assigned only after initViews and the title setup, so View2 callbacks that check
     * rootView do nothing until inflation has finished.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merge_rob_pay, container, false);
        int colorBg = ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue);
        initTitleSetColor(view, "选择支付方式", colorBg);
        initViews(view);
        setStatusBarColor(colorBg, 0);
        rootView = view;
        return view;
    }

    /**
     * Loading starts only here, so both presenters must be bound before this callback; a presenter
     * bound later never gets loadData or loadPayInfo from this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.loadData();
        }
        if (payPresenter != null) {
            payPresenter.loadPayInfo();
        }
    }

    private void initViews(View view) {
        stateLayout = (StateLayout) view.findViewById(R.id.rob_pay_state_layout);
        // The loading view stays until the presenter calls showPayTypeContent or showPayTypeError.
        stateLayout.showLoadingView();
        initChargeList(view);
        initPayTypeList(view);
        initPayPopup(view);
    }

    private void initChargeList(View view) {
        GridView chargeListView = (GridView) view.findViewById(R.id.rob_pay_charge_list_view);
        // The selection stored in this adapter is what payClickListener reads when a pay type is
        // picked.
        chargeAdapter = new ServiceSpeedGridAdapter(getContext());
        chargeListView.setAdapter(chargeAdapter);
        chargeListView.setOnItemClickListener(this);
    }

    private void initPayTypeList(View view) {
        ListView typeListView = (ListView) view.findViewById(R.id.rob_pay_type_list_view);
        typeAdapter = new MergeRobPayTypeAdapter(getContext());
        // The pay-type list has no item-click listener; taps reach the presenter only through
        // tagged views.
        typeAdapter.setOnTagClickListener(tagClickListener);
        typeListView.setAdapter(typeAdapter);
    }

    private void initPayPopup(View view) {
        PayPopupView popupView = (PayPopupView) view.findViewById(R.id.rob_pay_list_view);
        popupView.setPayJson(BusinessUtil.getMonitorBank());
        popupView.setPayClickListener(payClickListener);
        payPopupView = popupView;
    }

    /**
     * The activity finishes when there is no popup or when back() returns true; a false return
     * keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (payPopupView == null || payPopupView.back()) {
            Activity rootActivity = getActivity();
            if (rootActivity != null) {
                rootActivity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This listener is attached to the credit layout only while setCreditRobText has non-empty
        // text.
        if (R.id.rob_pay_credit_rob_layout == id) {
            // request codes are limited to the lower 16 bits
            TrainNavigator.switchToCreditOpen(this, R.id.rob_pay_credit_rob_layout & 0x0000ffff);
            addUmentEventWatch("QP_payway_xyq");
        }
    }

    /**
     * Only grid taps are handled: the tapped position becomes the selection, the grid redraws to
     * show it, and the pay popup opens so a pay type can be chosen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (R.id.rob_pay_charge_list_view == parentId) {
            if (chargeAdapter != null) {
                chargeAdapter.setSelectedPosition(position);
                chargeAdapter.notifyDataSetChanged();
            }
            if (payPopupView != null) {
                payPopupView.show();
            }
        }
    }

    /**
     * Anything that does not implement MergeRobPayContract.Presenter is ignored and leaves the
     * current presenter in place.
     */
    public void bindPresenter(BasePresenter presenter) {
        if (presenter instanceof MergeRobPayContract.Presenter) {
            this.presenter = (MergeRobPayContract.Presenter) presenter;
        }
    }

    /**
     * A null or empty message shows no dialog at all.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            showProgressDialog(message.toString());
        }
    }

    @Override
    public void dismissDialog() {
        dissmissDialog();
    }

    @Override
    public void showPayTypeContent() {
        // stateLayout is set in initViews before rootView, so a non-null rootView also means
        // stateLayout exists.
        if (rootView != null) {
            stateLayout.showContentView();
            AppViewUtil.setVisibility(rootView, R.id.rob_pay_type_layout, View.VISIBLE);
        }
    }

    @Override
    public void showPayTypeError() {
        if (rootView != null) {
            stateLayout.showErrorView();
            AppViewUtil.setVisibility(rootView, R.id.rob_pay_type_layout, View.GONE);
        }
    }

    @Override
    public void setPayItems(List<MergeRobPayItem> content, boolean needCreditPay) {
        // Items passed before the view exists are dropped, because typeAdapter is still null.
        if (typeAdapter != null) {
            typeAdapter.setListData(content);
            typeAdapter.setNeedCreditPay(needCreditPay);
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCreditRobText(CharSequence content) {
        // The local rootView below shadows the field: it is the credit layout, while this.rootView
        // is the fragment root.
        if (rootView != null) {
            TextView textView = (TextView) AppViewUtil.findViewById(rootView, R.id.rob_pay_credit_rob);
            View rootView = AppViewUtil.findViewById(this.rootView, R.id.rob_pay_credit_rob_layout);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(this);
            } else {
                rootView.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void showCreditPayGuide(CreditPayGuide guide) {
        // Both dialog buttons are handled by creditRobListener; showing the dialog is also
        // recorded with the xyf event.
        CreditPayGuideDialog dialog = new CreditPayGuideDialog(getContext());
        dialog.setGuide(guide);
        dialog.setCreditRobListener(creditRobListener);
        dialog.show();

        addUmentEventWatch("xyf");
    }

    @Override
    public void switchToPay(BriefOrderPay briefOrderPay) {
        // The order number is read without a null check, so briefOrderPay must be non-null; the
        // order-detail intent goes to the pay screen inside a FinishActivityIntentAction.
        Intent backIntent = TrainNavigator.getOrderIntent(context, briefOrderPay.getOrderNumber());
        BaseActivityHelper.switchToZTPayIntent(context, briefOrderPay, null, new FinishActivityIntentAction(backIntent));
    }

    @Override
    public void finishAndShowOrder(BriefOrderPay briefOrderPay) {
        // The activity is finished before startActivity, and the order screen still opens because
        // finish only schedules the close.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.startActivity(TrainNavigator.getOrderIntent(activity, briefOrderPay.getOrderNumber()));
        }
    }

    @Override
    public void setChargeDesc(CharSequence content) {
        if (rootView != null) {
            TextView textView = (TextView) AppViewUtil.findViewById(rootView, R.id.rob_pay_charge_desc);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showChargeLayout() {
        if (rootView != null) {
            AppViewUtil.setVisibility(rootView, R.id.rob_pay_charge_layout, View.VISIBLE);
        }
    }

    /**
     * Only a successful result for the credit request code whose intent carries open=true is
     * reported; every result still reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == (R.id.rob_pay_credit_rob_layout & 0x0000ffff) &&
                intent != null && intent.getBooleanExtra("open", false) && presenter != null) {
            presenter.onCreditOpened();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opening credit here uses the same request code as onClick, so onActivityResult handles both
     * paths the same way.
     */
    CreditPayGuideDialog.CreditRobListener creditRobListener = new CreditPayGuideDialog.CreditRobListener() {
        @Override
        public void onOpenCredit() {
            TrainNavigator.switchToCreditOpen(MergeRobPayFragment.this, R.id.rob_pay_credit_rob_layout & 0x0000ffff);
        }

        @Override
        public void onSkipCredit() {
            if (presenter != null) {
                presenter.skipCredit();
            }
        }
    };

    public void bindPayPresenter(BasePresenter presenter) {
        if (presenter instanceof PayContract2.Presenter) {
            this.payPresenter = (PayContract2.Presenter) presenter;
        }
    }

    /**
     * Success and failure both close the progress dialog and reload pay info, so the screen shows
     * whatever state loadPayInfo returns.
     */
    @Override
    public void onPaySuccess() {
        dissmissDialog();
        if (payPresenter != null) {
            payPresenter.loadPayInfo();
        }
    }

    @Override
    public void onPayException(TZError error) {

    }

    @Override
    public void setCountdownLeftSeconds(long leftSeconds) {

    }

    @Override
    public void onPayFailed() {
        dissmissDialog();
        if (payPresenter != null) {
            payPresenter.loadPayInfo();
        }
    }

    @Override
    public void onPayOverTime() {

    }

    @Override
    public void setServiceSpeeds(List<ServiceSpeedInfo> serviceSpeeds) {
        if (chargeAdapter != null) {
            chargeAdapter.setData(serviceSpeeds, true);
            chargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Event-bus subscriber for the ALIPAY_RESULT tag; the progress dialog closes before the raw
     * status string goes to the pay presenter.
     */
    @Subcriber(tag = "ALIPAY_RESULT")
    public void onAliPayResult(String status) {
        dissmissDialog();
        if (payPresenter != null) {
            payPresenter.onAliPayResult(status);
        }
    }

    /**
     * Same flow as onAliPayResult, for the WXPAY_RESULT tag.
     */
    @Subcriber(tag = "WXPAY_RESULT")
    public void onWxPayResult(String status) {
        dissmissDialog();
        if (payPresenter != null) {
            payPresenter.onWxPayResult(status);
        }
    }

}
