/*
 * Shows a title-less dialog with a title, a message and two buttons. Each is set through chained
 * setters that return the dialog itself.
 */
package com.zt.flight.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zt.flight.R;

/** A warning about a flight's departure time limit, with a go-on and a cancel button. */
public class TimeAlertDialog extends Dialog {

    public TimeAlertDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set here so that every setter below can find its views with
        // findViewById.
        setContentView(R.layout.dialog_flight_time_alert);
    }

    public TimeAlertDialog setTitle(String title) {
        ((TextView) findViewById(R.id.flight_alert_title)).setText(title);
        return this;
    }

    public TimeAlertDialog setMessage(String message) {
        ((TextView) findViewById(R.id.flight_alert_message)).setText(message);
        return this;
    }

    public TimeAlertDialog setContent(String content) {
        // Another name for setMessage; both write the same text view.
        return setMessage(content);
    }

    /**
     * The given listener replaces any earlier one. The button does not close the dialog by itself,
     * so the listener must call dismiss when the dialog should close. The same holds for the
     * negative button.
     */
    public TimeAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        TextView button = findViewById(R.id.flight_alert_positive);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    public TimeAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        TextView button = findViewById(R.id.flight_alert_negative);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }
}
