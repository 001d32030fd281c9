package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** Alipay closed without paying: the order still waits for its payment. */
class CloseDialogListener implements DialogInterface.OnClickListener {
    private final OrderWaitPayActivity activity;

    CloseDialogListener(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showToast("支付取消\n你还没有完成支付\n你的订单尚在等待支付");
    }
}
