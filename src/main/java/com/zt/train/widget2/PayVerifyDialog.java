package com.zt.train.widget2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zt.base.login.ZTLoginManager;

/**
 * A stand-in for the identity verification (password, fingerprint or code) before a credit payment
 * is opened, a service that is not here: the user confirms that it is their own operation, which
 * passes for the signed-in account holder only.
 */
public class PayVerifyDialog {

    public interface PayVerifyListener {
        void onVerifyResult(boolean resultSuc);
    }

    public static class PayVerifyDialogBuilder {
        private final Activity activity;

        public PayVerifyDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public PayVerifyDialog build() {
            return new PayVerifyDialog(activity);
        }
    }

    private final AlertDialog dialog;
    private PayVerifyListener listener;

    PayVerifyDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setMessage("请确认由账号本人操作")
                .setNegativeButton("取消", null)
                .setPositiveButton("验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onVerifyResult(ZTLoginManager.isLogined());
                        }
                    }
                }).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setVerifyListener(PayVerifyListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
