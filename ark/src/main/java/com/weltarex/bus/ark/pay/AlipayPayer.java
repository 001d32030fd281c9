// Stand-in for the Alipay payment gateway (the ark's payer through the Alipay app): a payment
// gateway is not rebuilt, so this pays nothing. pay() answers that the order is not paid, in a
// dialog whose buttons run the screen's cancel, retry and back (or close) listeners; the listeners
// a screen sets for a paid order (pay, confirm, success) are kept and never run.
package com.weltarex.bus.ark.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Locale;

/** Pays an ark order through Alipay; the stand-in reports every order unpaid. */
public class AlipayPayer {
    private final Activity activity;
    private DialogInterface.OnClickListener payListener;
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener successListener;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener retryListener;
    private DialogInterface.OnClickListener backListener;
    private DialogInterface.OnClickListener closeListener;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(DialogInterface.OnClickListener listener) {
        payListener = listener;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setSuccessListener(DialogInterface.OnClickListener listener) {
        successListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setRetryListener(DialogInterface.OnClickListener listener) {
        retryListener = listener;
    }

    public void setBackListener(DialogInterface.OnClickListener listener) {
        backListener = listener;
    }

    public void setCloseListener(DialogInterface.OnClickListener listener) {
        closeListener = listener;
    }

    /** Asks for the payment of an order (its number, subject, body, price in yuan, the account's token); it stays unpaid. */
    public void pay(String orderNumber, String subject, String body, float price, String accessToken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("支付提示")
                .setMessage(String.format(Locale.ROOT, "%s\n%.2f元\n支付宝支付不可用，订单%s尚未支付", subject, price, orderNumber))
                .setNegativeButton("取消", cancelListener);
        if (retryListener != null) {
            builder.setPositiveButton("重新支付", retryListener);
        }
        DialogInterface.OnClickListener back = backListener != null ? backListener : closeListener;
        if (back != null) {
            builder.setNeutralButton("返回", back);
        }
        builder.show();
    }
}
