/*
 * CouponDialog wraps one AlertDialog built in the constructor. refresh copies the set config and
 * model into its title, message and positive button; it runs when the dialog is shown and after
 * updateCouponModel. For the config's text to appear at first display, setCouponConfig has to come
 * before show. A model whose status is non-zero counts as an outcome: its content replaces the
 * message, and the positive button then closes the dialog instead of asking to receive.
 */
package com.weltarex.bus.busDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.weltarex.bus.model.BusHomeCouponConfig;
import com.weltarex.bus.model.BusHomeCouponModel;

/**
 * Offers the home page's new-user coupon: what the configuration describes and a button to
 * receive it, then the result. The listener hears action 1 when the user asks to receive the
 * coupon and action 2 when the dialog is closed.
 */
public class CouponDialog {

    public static final int ACTION_RECEIVE = 1;
    public static final int ACTION_CLOSE = 2;

    public interface Listener {
        void onAction(int action);
    }

    private final AlertDialog dialog;
    private Listener listener;
    private BusHomeCouponModel couponModel;
    private BusHomeCouponConfig couponConfig;

    public CouponDialog(Activity activity, Listener listener) {
        this.listener = listener;
        // An empty message is given so that the dialog lays out its message view, which refresh
        // and showResult fill in later.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("新人专享优惠券")
                .setMessage("")
                .setPositiveButton("立即领取", null)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The builder's button dismisses the dialog on its own, so only the
                        // listener has to be told.
                        notifyAction(ACTION_CLOSE);
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                // Bound here so that the dialog stays open to show the result of receiving.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once an outcome is on screen, a second tap closes the dialog instead of
                        // asking to receive again. Before that, the dialog stays open while the
                        // caller receives.
                        if (couponModel != null && couponModel.status != 0) {
                            dialog.dismiss();
                            notifyAction(ACTION_CLOSE);
                        } else {
                            notifyAction(ACTION_RECEIVE);
                        }
                    }
                });
                // It runs here because getButton only returns the button once the dialog is shown,
                // and showResult needs it to change the button text.
                refresh();
            }
        });
    }

    /**
     * Replaces the listener given to the constructor; with null, actions are dropped.
     */
    public void setOnActionListener(Listener listener) {
        this.listener = listener;
    }

    public void setCouponModel(BusHomeCouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public void setCouponConfig(BusHomeCouponConfig couponConfig) {
        this.couponConfig = couponConfig;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Pass the receive reply here. With a non-zero status, the dialog switches to showing the
     * reply's content.
     */
    public void updateCouponModel(BusHomeCouponModel couponModel) {
        this.couponModel = couponModel;
        refresh();
    }

    /**
     * A null or empty content falls back to a default success text.
     */
    public void showSuccess(String content) {
        showResult(TextUtils.isEmpty(content) ? "领取成功" : content);
    }

    /**
     * A null or empty content falls back to a default failure text.
     */
    public void showFail(String content) {
        showResult(TextUtils.isEmpty(content) ? "领取失败" : content);
    }

    /**
     * Before the first show, getButton returns null, so only the message changes then.
     */
    private void showResult(String message) {
        dialog.setMessage(message);
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("知道了");
        }
    }

    /**
     * The config's title only replaces the default when it is non-empty, while a null desc clears
     * the message. The model is checked last, so an outcome overrides the description.
     */
    private void refresh() {
        if (couponConfig != null) {
            if (!TextUtils.isEmpty(couponConfig.title)) {
                dialog.setTitle(couponConfig.title);
            }
            dialog.setMessage(couponConfig.desc == null ? "" : couponConfig.desc);
        }
        if (couponModel != null && couponModel.status != 0) {
            showResult(couponModel.content);
        }
    }

    /**
     * With no listener, the action is dropped silently.
     */
    private void notifyAction(int action) {
        if (listener != null) {
            listener.onAction(action);
        }
    }
}
