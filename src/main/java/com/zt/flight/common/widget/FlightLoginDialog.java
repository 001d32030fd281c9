/*
 * Builds a sign-in prompt whose confirm button calls the listener given.
 */
package com.zt.flight.common.widget;

import android.app.AlertDialog;
import android.content.Context;

/** Asks a signed-out user to sign in before the flights can be shown. */
public class FlightLoginDialog {

    public interface OnLoginListener {
        void onLogin();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context, OnLoginListener listener) {
            // The cancel button has no listener, so it only closes the dialog.
            builder = new AlertDialog.Builder(context).setMessage("登录后查看更多航班价格")
                    .setPositiveButton("登录", (dialog, which) -> listener.onLogin())
                    .setNegativeButton("取消", null);
        }

        /**
         * Each call creates and shows a new dialog from the same builder.
         */
        public void show() {
            builder.show();
        }
    }
}
