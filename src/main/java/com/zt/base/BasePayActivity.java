/*
 * Lets an order screen pay for its order. onPay checks the last pay date, keeps the supported pay
 * types and shows them in a chooser, then pay hands the chosen type and the order number to one
 * PayPresenter. The presenter reports back through the PayContract.View methods: loading, success,
 * failure, error and time-out, each but loading ending in refreshOrder. countdownIfNeed runs a
 * timer up to the last pay date, and onDestroy cancels that timer and detaches the presenter.
 */
package com.zt.base;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zt.base.business.TZError;
import com.zt.base.model.CommonPayType;
import com.zt.base.mvp.contract.PayContract;
import com.zt.base.mvp.presenter.PayPresenter;
import com.zt.base.utils.BaseBusinessUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order screen that can pay its order: onPay offers the order's pay types (unless the time to
 * pay is over) and pays with the chosen one; afterwards the order is refreshed.
 */
public abstract class BasePayActivity extends ZTBaseActivity implements PayContract.View {

    private PayPresenter payPresenter;
    private CountDownTimer payCountdown;

    protected abstract Date getLastPayDate();

    protected abstract void refreshOrder();

    protected abstract String getOrderNumber();

    /** The product line of the order, as the pay service names it. */
    protected abstract String getOrderType();

    protected abstract List<CommonPayType> getPayTypeList();

    protected void onPay() {
        Date lastPayDate = getLastPayDate();
        // A null last pay date means there is no deadline; only a date already past stops payment
        // here.
        if (lastPayDate != null && lastPayDate.before(new Date())) {
            onPayOverTime();
            return;
        }
        final List<CommonPayType> payTypes = new ArrayList<>();
        // Null entries and types whose getIsSupport is false are dropped, so [supported alipay,
        // null, unsupported weixin] leaves one choice.
        if (getPayTypeList() != null) {
            for (CommonPayType type : getPayTypeList()) {
                if (type != null && type.getIsSupport()) {
                    payTypes.add(type);
                }
            }
        }
        if (payTypes.isEmpty()) {
            showToastMessage(getString(R.string.base_pay_no_type));
            return;
        }
        // labels[i] matches payTypes.get(i), so the index the dialog passes as which picks the
        // matching type.
        String[] labels = new String[payTypes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = payTypeLabel(payTypes.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_pay_choose)
                .setItems(labels, (dialog, which) -> pay(payTypes.get(which)))
                .show();
    }

    /**
     * The two known codes are matched ignoring case; any other type shows its tips, or its code
     * when the tips are empty, so code "unionpay" with empty tips shows "unionpay".
     */
    String payTypeLabel(CommonPayType type) {
        if ("alipay".equalsIgnoreCase(type.getCode())) {
            return getString(R.string.base_pay_alipay);
        }
        if ("weixin".equalsIgnoreCase(type.getCode())) {
            return getString(R.string.base_pay_weixin);
        }
        return TextUtils.isEmpty(type.getTips()) ? type.getCode() : type.getTips();
    }

    private void pay(CommonPayType type) {
        // The presenter is made once and reused, though setPayPresenter may replace it; the order
        // number is set again before every payment.
        if (payPresenter == null) {
            payPresenter = new PayPresenter(this, getOrderType(), this);
        }
        payPresenter.setPayOrderNo(getOrderNumber());
        payPresenter.onPay(type);
    }

    @Override
    public void setPayPresenter(Object presenter) {
        payPresenter = (PayPresenter) presenter;
    }

    @Override
    public void showLoadingDialog(String content) {
        showProgressDialog(content);
    }

    @Override
    public void dismissDialog() {
        dissmissDialog();
    }

    @Override
    public void onPaySuccess() {
        showToastMessage(getString(R.string.base_pay_success));
        refreshOrder();
    }

    @Override
    public void onPayFailed() {
        refreshOrder();
    }

    @Override
    public void onPayException(TZError error) {
        // A null error falls back to the generic unknown-error text.
        BaseBusinessUtil.showWaringDialog(this, error == null ? getString(R.string.base_pay_unknown) : error.getMessage());
        refreshOrder();
    }

    @Override
    public void setCountdownLeftSeconds(long seconds) {
    }

    @Override
    public void onPayOverTime() {
        showToastMessage(getString(R.string.base_pay_over_time));
        refreshOrder();
    }

    /**
     * While the order can still be paid (its last pay time is ahead), counts the seconds left
     * (setCountdownLeftSeconds each second) and calls onPayOverTime when they run out.
     */
    protected void countdownIfNeed() {
        // An earlier timer is cancelled first, so repeated calls never leave two timers that would
        // each call onPayOverTime.
        if (payCountdown != null) {
            payCountdown.cancel();
            payCountdown = null;
        }
        Date lastPayDate = getLastPayDate();
        // A last pay date 90 500 ms ahead gives left = 90500, and the ticks report 90, 89 and so
        // on by integer division; a null or past date gives no timer.
        long left = lastPayDate == null ? 0 : lastPayDate.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return;
        }
        payCountdown = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownLeftSeconds(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The finished timer is cleared so that a later countdownIfNeed or onDestroy does
                // not cancel it again.
                payCountdown = null;
                onPayOverTime();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish after the screen has gone.
        if (payCountdown != null) {
            payCountdown.cancel();
        }
        if (payPresenter != null) {
            payPresenter.detachView();
        }
        super.onDestroy();
    }
}
