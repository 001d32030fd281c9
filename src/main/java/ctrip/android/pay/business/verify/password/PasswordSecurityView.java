/*
 * Holds the typed digits in a StringBuilder and mirrors them onto a row of square boxes, driven by
 * key presses while the view has focus. onKeyDown and cleanPassword change the buffer, then pass
 * the length it had before to passwordChanged. passwordChanged redraws the dots and chooses which
 * callbacks fire by comparing that earlier length with the current one.
 */
package ctrip.android.pay.business.verify.password;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The password boxes of the pay password dialogs: one box a digit, each typed digit shown as a dot.
 * It tells its PasswordLengthCallback when the first digit comes, and when the password reaches or
 * leaves its full length.
 */
public class PasswordSecurityView extends LinearLayout {

    public interface PasswordLengthCallback {
        void passwordFirstInput();

        void passwordLengthCorrect();

        void passwordLengthIncorrect();
    }

    private final int passwordLength;
    private final StringBuilder password = new StringBuilder();
    private PasswordLengthCallback passwordLengthCallback;

    public PasswordSecurityView(Context context, int passwordLength) {
        super(context);
        this.passwordLength = passwordLength;
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 40 dp is converted to pixels with the screen density; for example, a density of 2 gives
        // 80 px boxes.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < passwordLength; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, 0xFFCCCCCC);
            box.setBackground(border);
            addView(box, new LayoutParams(size, size));
        }
    }

    public void setPasswordLengthCallback(PasswordLengthCallback callback) {
        passwordLengthCallback = callback;
    }

    public String getPassword() {
        return password.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < passwordLength) {
                // The key code's offset from KEYCODE_0 picks the digit, so KEYCODE_7 appends '7'.
                // Digits typed after the full length is reached are dropped but still consumed.
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                passwordChanged(password.length() - 1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                // The length plus one is the length before the deletion. A delete on an empty
                // password is consumed and fires nothing.
                passwordChanged(password.length() + 1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Clears the typed password and its dots. */
    public void cleanPassword() {
        // Clearing an empty password redraws the boxes and fires no callback, because both lengths
        // are 0.
        int before = password.length();
        password.setLength(0);
        passwordChanged(before);
    }

    private void passwordChanged(int lengthBefore) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < password.length() ? "\u25CF" : "");
        }
        // The dots are redrawn before this check, so the boxes stay in step even when no callback
        // is set.
        if (passwordLengthCallback == null) {
            return;
        }
        // Only a step from 0 to 1 digit counts as the first input, so typing again after
        // cleanPassword fires it again.
        if (lengthBefore == 0 && password.length() == 1) {
            passwordLengthCallback.passwordFirstInput();
        }
        // With a length of 6, typing the sixth digit fires passwordLengthCorrect, and dropping
        // from 6 digits by a delete or by cleanPassword fires passwordLengthIncorrect. Other
        // changes between 1 and 5 digits fire neither.
        if (password.length() == passwordLength) {
            passwordLengthCallback.passwordLengthCorrect();
        } else if (lengthBefore == passwordLength) {
            passwordLengthCallback.passwordLengthIncorrect();
        }
    }
}
