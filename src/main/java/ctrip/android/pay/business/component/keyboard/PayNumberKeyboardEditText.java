package ctrip.android.pay.business.component.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;

/**
 * A field for digits typed on the number keyboard (type 1: digits shown, type 2: a hidden pay
 * password). The keyboard can be turned off while the page is busy, the field can keep the cursor
 * and selection away (shield focus), the back key can close the keyboard instead of the page, and
 * each key can tap back (haptic feedback).
 */
public class PayNumberKeyboardEditText extends CtripKeyboardEditText {

    private static final int KEYBOARD_PASSWORD = 2;

    private boolean useCtripKeyboard = false;
    private boolean needShieldFocus = false;
    private boolean needPreventBack = false;
    private boolean hapticFeedback = false;
    private boolean keyBoardEnable = true;
    private final int defaultHighlightColor;

    public PayNumberKeyboardEditText(Context context) {
        this(context, null);
    }

    public PayNumberKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultHighlightColor = getHighlightColor();
    }

    /** Uses the number keyboard of keyboardType; host is the view the page keeps the keyboard in. */
    public void setCtripKeyboard(boolean use, int keyboardType, View host) {
        useCtripKeyboard = use;
        if (use) {
            setInputType(keyboardType == KEYBOARD_PASSWORD
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_NUMBER);
        }
    }

    public boolean isUseCtripKeyBoard() {
        return useCtripKeyboard;
    }

    public boolean isNeedShieldFocus() {
        return needShieldFocus;
    }

    /** With shield focus the field shows no cursor and offers no text selection. */
    public void setNeedShieldFocus(boolean needShieldFocus) {
        this.needShieldFocus = needShieldFocus;
        setCursorVisible(!needShieldFocus);
        setLongClickable(!needShieldFocus);
    }

    public boolean isNeedPreventBack() {
        return needPreventBack;
    }

    public void setNeedPreventBack(boolean needPreventBack) {
        this.needPreventBack = needPreventBack;
    }

    /** Whether the text the user selects or presses is highlighted. */
    public void highlightPressure(boolean highlight) {
        setHighlightColor(highlight ? defaultHighlightColor : Color.TRANSPARENT);
    }

    public void setHapticFeedback(boolean hapticFeedback) {
        this.hapticFeedback = hapticFeedback;
    }

    public boolean getKeyBoardEnable() {
        return keyBoardEnable;
    }

    /** A disabled keyboard is closed and takes no keys until it is enabled again. */
    public void setKeyBoardEnable(boolean enable) {
        keyBoardEnable = enable;
        if (!enable) {
            hideCustomerKeyboard();
        }
    }

    public void showCtripKeyboard() {
        if (!keyBoardEnable) {
            return;
        }
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideCustomerKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!keyBoardEnable && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (needPreventBack && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hideCustomerKeyboard();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (hapticFeedback && lengthAfter != lengthBefore) {
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }
}
