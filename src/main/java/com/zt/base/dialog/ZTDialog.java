package com.zt.base.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog that reports its showing and dismissing to {@link #mDialogCallback}, e.g. to a queue of dialogs. */
public class ZTDialog extends Dialog {
    public ZTDialogCallback mDialogCallback;

    public ZTDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (mDialogCallback != null) {
            mDialogCallback.onShow();
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && mDialogCallback != null) {
            mDialogCallback.onDismiss();
        }
    }
}
