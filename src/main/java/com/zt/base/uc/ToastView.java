/*
 * Builds each toast from a custom text layout and shows it briefly at the given gravity, centred
 * by default. Every public overload ends in show, which drops a null context or an empty message.
 */
package com.zt.base.uc;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseApplication;
import com.zt.base.R;

/**
 * Short message in a dark rounded box. Calls without a context use the application's.
 * Empty messages are not shown.
 */
public class ToastView {

    public static void showToast(String message) {
        showToast(message, BaseApplication.getContext());
    }

    public static void showToast(int resId, Context context) {
        // The context is used here before show's null check, so it must be non-null on this path.
        showToast(context.getString(resId), context);
    }

    public static void showToast(String message, Context context) {
        show(message, context, Gravity.CENTER);
    }

    public static void showToast(String message, int gravity) {
        show(message, BaseApplication.getContext(), gravity);
    }

    private static void show(String message, Context context, int gravity) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Prefers the application context so the toast holds no activity, and falls back to the
        // given context if that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The layout's root must be a TextView, or the cast fails.
        TextView view = (TextView) LayoutInflater.from(app).inflate(R.layout.layout_toast_view, null);
        view.setText(message);
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
