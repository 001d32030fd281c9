package com.weltarex.bus.ark.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.weltarex.bus.ark.R;
import com.zt.base.BaseApplication;

import java.util.Calendar;

/** Dialogs and the app's texts for the ark screens. */
public class AppUtil {

    /** How many days ahead, today included, bus tickets are sold. */
    private static final int PRESALE_DAYS = 10;

    public static int getPresaleDays() {
        return PRESALE_DAYS;
    }

    /** Whether date lies between today and the last of maxDays days from today; says why not otherwise. */
    public static boolean checkDateRange(Calendar date, Context context, int maxDays) {
        Calendar first = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, maxDays - 1);
        String day = StringUtils.formatDate(date);
        if (day.compareTo(StringUtils.formatDate(first)) < 0) {
            Toast.makeText(context, R.string.ark_date_past, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (day.compareTo(StringUtils.formatDate(last)) > 0) {
            Toast.makeText(context, context.getString(R.string.ark_date_presale, maxDays), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void showAlertDialog(Context context, String title, String message, String okText,
                                       DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, okListener).show();
    }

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
