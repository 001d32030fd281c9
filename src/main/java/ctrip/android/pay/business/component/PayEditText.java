/*
 * Wraps one PayNumberKeyboardEditText in a LinearLayout, where it fills the width on a single
 * line, and passes the keyboard, hint, length and clear-sign settings on to it. A text watcher
 * added at construction logs the action code at most once per instance.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText;
import ctrip.business.ubt.CtripActionLogUtil;

/** A text field of the pay screens that types with the pay number keyboard. */
public class PayEditText extends LinearLayout {
    protected PayNumberKeyboardEditText mEditText;
    private String mActionCode = "";
    private boolean mActionCodeLogged;

    public PayEditText(Context context) {
        this(context, (AttributeSet) null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        // The plain and XML constructors make a new field; only the constructor that takes a field
        // uses one made elsewhere.
        this(context, attrs, new PayNumberKeyboardEditText(context));
    }

    /** Holds the given field (an item's own field, such as the phone's field with its clear sign). */
    public PayEditText(Context context, PayNumberKeyboardEditText editText) {
        this(context, null, editText);
    }

    private PayEditText(Context context, AttributeSet attrs, PayNumberKeyboardEditText editText) {
        super(context, attrs);
        mEditText = editText;
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs on the first change of text after a non-empty code is set, whatever made
                // the change. The flag is never reset, so later changes and later codes are not
                // logged.
                if (!mActionCodeLogged && !TextUtils.isEmpty(mActionCode)) {
                    mActionCodeLogged = true;
                    CtripActionLogUtil.logCode(mActionCode);
                }
            }
        });
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getEditorText() {
        return mEditText.getText().toString();
    }

    public void setInputMaxLength(int maxLength) {
        // Replaces every filter the field had with this single length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setCtripKeyboard(boolean use, int keyboardType, View host) {
        mEditText.setCtripKeyboard(use, keyboardType, host);
    }

    /** The code logged when the user first types in the field. */
    public void setmActionCode(String actionCode) {
        mActionCode = actionCode;
    }

    /** Whether the field shows a clear sign while it has text. */
    public boolean isSupportClearBtn() {
        // Only a PayPhoneView.ClearEditText field has a clear sign; for any other field
        // showClearButton does nothing.
        return mEditText instanceof PayPhoneView.ClearEditText;
    }

    public void showClearButton(boolean show) {
        if (isSupportClearBtn()) {
            ((PayPhoneView.ClearEditText) mEditText).setShowClear(show);
        }
    }

    public void setEditTextHintStyle(String hint, int style) {
        // A null hint becomes empty. Style 0 leaves the hint unstyled; any other style spans the
        // whole hint.
        SpannableString text = new SpannableString(hint == null ? "" : hint);
        if (style != 0) {
            text.setSpan(new TextAppearanceSpan(getContext(), style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mEditText.setHint(text);
    }

    public void setKeyBoardEnable(boolean enable) {
        mEditText.setKeyBoardEnable(enable);
    }
}
