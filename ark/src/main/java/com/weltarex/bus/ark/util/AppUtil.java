package com.weltarex.bus.ark.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.ARKApplication;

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
        Context context = ARKApplication.getInstance();
        return context.getString(R.string.ark_version, getVersionName(context));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The note under the passenger form. */
    public static String getTipText() {
        return ARKApplication.getInstance().getString(R.string.ark_passenger_tip);
    }
}
