package com.zt.flight.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/** A notice with a title, a text and one button, shown when a flight page opens. */
public class FlightEntranceDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private AlertDialog dialog;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        /** The dialog; its button runs the listener given (which closes it when it says so). */
        public AlertDialog create() {
            builder.setPositiveButton(buttonText, null);
            dialog = builder.create();
            dialog.setOnShowListener(d -> {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(buttonListener);
            });
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
