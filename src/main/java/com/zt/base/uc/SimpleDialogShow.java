package com.zt.base.uc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a caller's view in a centred dialog. The dialog is made anew on each show; the settings
 * (cancelable, outside touch, width) apply to the next show.
 */
public class SimpleDialogShow {
    private Dialog dialog;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    private double widthScale = 0.85;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    /** Dialog width as a share of the screen width, e.g. 1.0 for full width. */
    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    /** Shows the view on a dimmed screen, with the view's own background. */
    public void showDialog(Context context, View view) {
        show(context, view, 0.5f);
    }

    /** Like {@link #showDialog} but the screen behind is dimmed more, for a picture-like view. */
    public void showBgAlphaDialog(Context context, View view) {
        show(context, view, 0.7f);
    }

    private void show(Context context, View view, float dim) {
        dimissDialog();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
            params.dimAmount = dim;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
