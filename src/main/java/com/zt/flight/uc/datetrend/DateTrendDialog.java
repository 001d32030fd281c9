/*
 * Builds a title-less dialog on the same layout as TimeAlertDialog. It fills the title, and fills
 * the message from an HTML setting in the app configuration. The negative button is hidden and the
 * positive button closes the dialog.
 */
package com.zt.flight.uc.datetrend;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.zt.base.config.ZTConfig;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

/** The ticketing guarantee of the order form (setting flight_ensure_ticket_desc, HTML). */
public class DateTrendDialog extends Dialog {

    public DateTrendDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flight_time_alert);
        View root = getWindow().getDecorView();
        AppViewUtil.setText(root, R.id.flight_alert_title, activity.getString(R.string.fl_ensure_ticket));
        // When nothing is configured, the default "" gives an empty message.
        AppViewUtil.setText(root, R.id.flight_alert_message,
                Html.fromHtml(ZTConfig.getString("flight_ensure_ticket_desc", "")));
        // Only one button is left, and a click on it dismisses the dialog.
        AppViewUtil.setVisibility(root, R.id.flight_alert_negative, View.GONE);
        AppViewUtil.setText(root, R.id.flight_alert_positive, activity.getString(R.string.fl_confirm));
        AppViewUtil.setClickListener(root, R.id.flight_alert_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
