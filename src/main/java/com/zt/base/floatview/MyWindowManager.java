/*
 * Keeps one lazily built TextView and a flag that records whether it is attached to the window
 * manager, both static, so every caller shares the one floating window. updateTextWindow sets the
 * text and attaches the view on first use; setInvisibleTextWindow detaches it. The context always
 * comes from BaseApplication.getContext().
 */
package com.zt.base.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.base.BaseApplication;

/**
 * A small floating text window over the app (e.g. load timings while testing). It is shown only
 * where the app may draw over other apps; otherwise the calls do nothing.
 */
public class MyWindowManager {
    /**
     * Built once and kept after removal, so showing the window again reuses this view with its
     * last text.
     */
    private static TextView textWindow;
    /**
     * True only between a successful addView and removeView; it stops the same view from being
     * added twice and stops removal of a view that is not attached.
     */
    private static boolean added;

    private static TextView textWindow(Context context) {
        if (textWindow == null) {
            textWindow = new TextView(context);
            textWindow.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
            textWindow.setTextColor(Color.WHITE);
            textWindow.setTextSize(11);
            textWindow.setPadding(12, 6, 12, 6);
        }
        return textWindow;
    }

    /**
     * TYPE_APPLICATION_OVERLAY exists only from Android O, and without the overlay permission
     * addView is not attempted; below O this is false, so nothing is shown there.
     */
    private static boolean canDraw(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context);
    }

    public static void updateTextWindow(String text) {
        Context context = BaseApplication.getContext();
        if (!canDraw(context)) {
            return;
        }
        textWindow(context).setText(text);
        // Only the first update attaches the view; later ones just change its text, because added
        // is then true.
        setVisibleTextWindow();
    }

    public static void setVisibleTextWindow() {
        Context context = BaseApplication.getContext();
        if (!canDraw(context) || added) {
            return;
        }
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let keys and touches pass through to the app
        // beneath the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(textWindow(context), params);
        added = true;
    }

    public static void setInvisibleTextWindow() {
        if (!added) {
            return;
        }
        // No canDraw check is needed here, because added can only be true after the view was
        // attached.
        Context context = BaseApplication.getContext();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(textWindow);
        added = false;
    }
}
