/*
 * Shows the text in the toast layout on a transparent window; show() posts a Runnable to a
 * main-thread Handler, and dismiss() removes it, so the jump runs only while the dialog is still
 * open.
 */
package com.zt.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.zt.base.R;

/**
 * A short notice ("opening another page...") that closes itself after a delay and then runs
 * its jump action, unless it was closed before.
 */
public class CommonRemindDialog extends Dialog {

    public interface JumpAction {
        void jump();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final JumpAction jumpAction;
    private final Runnable jump = new Runnable() {
        @Override
        public void run() {
            // The isShowing check skips the jump if the dialog already closed; dismiss() here also
            // clears the posted callback.
            if (isShowing()) {
                dismiss();
                if (jumpAction != null) {
                    jumpAction.jump();
                }
            }
        }
    };

    public CommonRemindDialog(Context context, String text, long delayMillis, JumpAction jumpAction) {
        super(context);
        this.delayMillis = delayMillis;
        this.jumpAction = jumpAction;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_toast_view);
        ((android.widget.TextView) findViewById(R.id.toast_text)).setText(text);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // Removing first keeps a single pending jump when show() is called again; e.g. with a 2000
        // ms delay the countdown restarts from the latest show.
        handler.removeCallbacks(jump);
        handler.postDelayed(jump, delayMillis);
    }

    @Override
    public void dismiss() {
        // Cancelling before closing stops a later jump after a manual close or a back press.
        handler.removeCallbacks(jump);
        super.dismiss();
    }
}
