package com.zt.flight.main.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.uc.ToastView;

/** Short tips over a flight page. */
public class ViewPageHelper {

    public static void showTip(Context context, String message) {
        ToastView.showToast(message, context);
    }

    /** A tip with an icon before its text (e.g. how many people look at the flights). */
    public static void showIconTip(Context context, int iconRes, String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
