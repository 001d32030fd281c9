package com.weltarex.bus.ark.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltarex.bus.ark.R;
import com.zt.base.BaseApplication;

/** Dialogs and the app's texts for the ark screens. */
public class AppUtil {

    public static void showConfirmDialog(Context context, String title, String message,
                                         String okText, DialogInterface.OnClickListener okListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
    }

    public static String getVersionText() {
        Context context = BaseApplication.getContext();
        return context.getString(R.string.ark_version, com.zt.base.utils.AppUtil.getVersionName(context));
    }

    /** The note under the passenger form. */
    public static String getTipText() {
        return BaseApplication.getContext().getString(R.string.ark_passenger_tip);
    }
}
