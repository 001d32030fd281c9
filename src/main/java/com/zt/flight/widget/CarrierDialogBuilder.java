/*
 * Builds a title-less dialog that shows an airline name and a logo loaded by ImageLoader from a
 * URL; a touch outside the dialog closes it.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.flight.R;

/** The airline that really flies a code-shared flight: its logo and flight. */
public class CarrierDialogBuilder {

    private final Activity activity;
    private final String iconUrl;
    private final String airlineName;

    public CarrierDialogBuilder(Activity activity, String iconUrl, String airlineName) {
        this.activity = activity;
        this.iconUrl = iconUrl;
        this.airlineName = airlineName;
    }

    public Dialog build() {
        // Every call to build or create makes a new dialog, so callers must keep and dismiss the
        // one they show.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_flight_carrier);
        // With this on, the dialog needs no button to be closed.
        dialog.setCanceledOnTouchOutside(true);
        AppViewUtil.setText(dialog.getWindow().getDecorView(), R.id.flight_carrier_name, airlineName);
        ImageView icon = dialog.findViewById(R.id.flight_carrier_icon);
        ImageLoader.getInstance(activity).display(icon, iconUrl, R.drawable.bg_transparent);
        return dialog;
    }

    public Dialog create() {
        return build();
    }
}
