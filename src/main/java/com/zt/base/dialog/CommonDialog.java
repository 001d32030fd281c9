/*
 * Builder passes the title and content view straight to an AlertDialog.Builder, but keeps the
 * positive button's text, colour and listener until create(), which adds the button and tints it
 * once the dialog shows.
 */
package com.zt.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/** Builds a dialog with a title, a caller's content view and one positive button. */
public class CommonDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private String positive;
        /**
         * Null means the button keeps the theme's colour.
         */
        private Integer positiveColor;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setContentView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setPositive(String text) {
            positive = text;
            return this;
        }

        public Builder setPositiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Dialog create() {
            // With no positive text no button is added, and the colour and listener go unused.
            if (positive != null) {
                builder.setPositiveButton(positive, positiveListener);
            }
            final AlertDialog dialog = builder.create();
            // The button view is only available once the dialog is shown, so the colour is applied
            // in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // The null check covers a dialog built without a positive button.
                    if (button != null && positiveColor != null) {
                        button.setTextColor(positiveColor);
                    }
                }
            });
            return dialog;
        }
    }
}
