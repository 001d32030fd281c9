package ctrip.android.pay.business.component;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText;

/** A text field of the pay screens that types with the pay number keyboard. */
public class PayEditText extends LinearLayout {
    protected PayNumberKeyboardEditText mEditText;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new PayNumberKeyboardEditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getEditorText() {
        return mEditText.getText().toString();
    }

    public void setInputMaxLength(int maxLength) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setCtripKeyboard(boolean use, int keyboardType, View host) {
        mEditText.setCtripKeyboard(use, keyboardType, host);
    }

    public void setKeyBoardEnable(boolean enable) {
        mEditText.setKeyBoardEnable(enable);
    }
}
