/*
 * Builder that configures and immediately shows a platform AlertDialog with a title, a message and
 * a single positive button. A tap on that button dismisses the dialog and then calls the caller's
 * listener.
 */
package com.zt.base.uc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A notice dialog with one button. */
public class WaringDialog {

    public static class Builder {
        private final Context context;
        private final View.OnClickListener okListener;
        private String title;
        private String content;
        /**
         * Default button label when setOkString is not called.
         */
        private String okString = "确定";
        private boolean cancelable = true;

        /** okListener, if given, is called when the button is tapped. */
        public Builder(Context context, View.OnClickListener okListener) {
            this.context = context;
            this.okListener = okListener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOkString(String okString) {
            this.okString = okString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the dialog and shows it. */
        public Dialog create() {
            // The button is created with no listener; its real handler can only be attached after
            // show, because AlertDialog creates its buttons then.
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setCancelable(cancelable).setPositiveButton(okString, null).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Because the dialog is dismissed first, okListener runs with the
                            // dialog already closed and receives the button view as v.
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onClick(v);
                            }
                        }
                    });
                }
            });
            // create() shows the dialog itself; callers get it back only to dismiss or inspect it.
            dialog.show();
            return dialog;
        }
    }
}
