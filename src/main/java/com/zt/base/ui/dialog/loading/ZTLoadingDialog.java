/*
 * Undecorated dialog showing the loading layout with optional custom text. Callers outside the
 * package create it only through Builder, which holds the text and whether the back key may cancel
 * it.
 */
package com.zt.base.ui.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.zt.base.R;

/** A small dark box with a spinner and a line of text, shown while something loads. */
public class ZTLoadingDialog extends Dialog {

    ZTLoadingDialog(Context context, String content, boolean cancelable) {
        super(context);
        // Must come before setContentView; the platform rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_zt_loading_dialog);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.loading_dialog_text)).setText(content);
        }
        setCancelable(cancelable);
        // Taps outside never close it, even when cancelable is true.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame so only the
            // layout's box shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context context;
        private String content;
        /**
         * False unless set, so by default the back key does not dismiss the dialog.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        /** The line under the spinner; empty keeps the default "loading" text. */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ZTLoadingDialog build() {
            return new ZTLoadingDialog(context, content, cancelable);
        }
    }
}
