/*
 * Fills a generic alert layout to say the fare changed. It sets the title and message, hides the
 * negative button and labels the positive one. The dialog cannot be cancelled, so its button is
 * the only way out: it dismisses, then calls the close listener.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zt.base.model.flight.FlightPriceChangeInfoModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

/** Tells that the fare changed since the list was shown; closing it leaves the form. */
public class PriceChangeDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    public PriceChangeDialog(Activity activity, int themeResId, FlightPriceChangeInfoModel changeInfo,
                             final OnCloseListener listener) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_flight_time_alert);
        // Back key and outside taps do nothing, so onClose is reached only through the button.
        setCancelable(false);
        View root = getWindow().getDecorView();
        AppViewUtil.setText(root, R.id.flight_alert_title, activity.getString(R.string.fl_price_changed));
        AppViewUtil.setText(root, R.id.flight_alert_message, activity.getString(R.string.fl_price_changed_message));
        // Hiding the negative button leaves a one-button alert.
        AppViewUtil.setVisibility(root, R.id.flight_alert_negative, View.GONE);
        AppViewUtil.setText(root, R.id.flight_alert_positive, activity.getString(R.string.fl_confirm));
        AppViewUtil.setClickListener(root, R.id.flight_alert_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onClose, so the caller can leave the form with the dialog
                // already closing; the listener must be non-null.
                dismiss();
                listener.onClose();
            }
        });
    }
}
