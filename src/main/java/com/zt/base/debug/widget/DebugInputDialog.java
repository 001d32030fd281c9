/*
 * Builder stores the starting text and the listener until build(), which creates the EditText and
 * wraps it in an AlertDialog; the dialog comes back unshown, so the caller must call show().
 */
package com.zt.base.debug.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.zt.base.R;

/**
 * A debug dialog asking for one line of text; confirming hands it to the listener.
 */
public class DebugInputDialog {

    public interface OnInputConfirmListener {
        void onInputConfirm(String input);
    }

    public static class Builder {
        private final Context context;
        private String content;
        private OnInputConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The text the field starts with. */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A null listener is allowed; confirming then only closes the dialog.
         */
        public Builder setInputConfirmListener(OnInputConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final EditText input = new EditText(context);
            input.setSingleLine();
            // A null content leaves the field empty.
            input.setText(content);
            return new AlertDialog.Builder(context)
                    .setView(input)
                    .setPositiveButton(R.string.base_confirm, (dialog, which) -> {
                        if (listener != null) {
                            // The text is read when the button is pressed, not at build time, so
                            // it is what the user typed; it is passed untrimmed, and cancel calls
                            // nothing.
                            listener.onInputConfirm(input.getText().toString());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
