package com.zt.train.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zt.base.BaseFragment;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.activity.DGOrderDetailActivity;
import com.zt.train.helper.MonitorHelper;

import java.util.Date;
import java.util.Timer;

/**
 * The payment part of an agent order's page: the pay popup's content (the amount to pay and the
 * button to the cashier) for the order it is given, and the pay deadline. The page shows and hides
 * the popup and reloads the order when the payment was not completed.
 */
public abstract class DGOrderPayFragment extends BaseFragment implements View.OnClickListener {
    protected DGOrderDetailActivity orderDetailActivity;
    /** The pay popup's content. */
    protected View popupView;
    /** Ticks the pay deadline while the order is unpaid. */
    protected Timer timer;
    /** The order's pay deadline, "yyyy-MM-dd HH:mm:ss". */
    protected String payRequestTag;
    /** The deadline line; %s is the time left. */
    protected String payDeadlineTipFormat = "请在<font color='#fc6e51'>%s</font>内完成支付，超时订单将自动取消。";
    /** The user said the payment went through: the next load tells the order's success. */
    public boolean paySuccess;
    /** A payment was started: the order's state is read again on return. */
    public boolean needCheckOrderStatus;
    private DGOrderDetailModel payOrder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orderDetailActivity = (DGOrderDetailActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dg_order_pay, null);
        AppViewUtil.setClickListener(popupView, R.id.btnGoPay, this);
    }

    /** The pay popup's button: the cashier of the order. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGoPay && payOrder != null) {
            hidePayPopup(true);
            orderDetailActivity.goToPay(payOrder.getTyOrderNo(), null);
        }
    }

    /** The order to pay: the popup shows its amount. */
    protected void setPayOrder(DGOrderDetailModel order) {
        payOrder = order;
        double amount = order.getPriceDetail() != null ? order.getPriceDetail().getTotalPrice() : order.getServicePrices();
        AppViewUtil.setText(popupView, R.id.txtPayPrice, "¥" + PubFun.subZeroAndDot(amount));
    }

    /** The time left until the deadline ("12分05秒"); empty once it has passed. */
    protected String formatRemainingTime(String deadline) {
        Date end = DateUtil.StrToDate(deadline, "yyyy-MM-dd HH:mm:ss");
        long left = end == null ? 0 : (end.getTime() - PubFun.getServerTime().getTime()) / 1000;
        if (left <= 0) {
            return "";
        }
        return left >= 60 ? String.format("%d分%02d秒", left / 60, left % 60) : left + "秒";
    }

    /** The order number sent to cancel the order. */
    protected String buildOrderNo() {
        return payOrder != null ? payOrder.getTyOrderNo() : orderDetailActivity.orderNumber;
    }

    /** The monitor list shows the grabs' orders: it is told that they changed. */
    protected void postMonitorDataChanged() {
        MonitorHelper.notifyChanged();
    }

    /** The paid order comes with a free travel insurance: the user is told so. */
    protected void showInsuranceDialog() {
        BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示", "支付成功，已为您赠送乘车意外险，详情请见订单附加产品");
    }

    public void dismissPayPopup() {
        hidePayPopup(false);
    }

    /** The payment was left or failed: the order is read again. */
    public abstract void onPayNotCompleted();

    protected abstract void hidePayPopup(boolean animated);

    protected abstract void reshowPayPopup();
}
