package com.zt.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.R;

/**
 * A form row: a name, an edit box and an optional arrow, with an error tip under it. Rows that
 * are not editable (editLayoutEditable="false") act as buttons that open a chooser. When the box loses
 * focus the rule decides whether its content is valid; the tip shows while it is not.
 */
public class EditLayout extends LinearLayout {

    /** Returns true when the content is valid, i.e. the error tip may be hidden. */
    public interface OnShowErrorRule {
        boolean onHideError(View parent, String content);
    }

    public final TextView mTextViewName;
    public final EditText mEditText;
    public final View mImageIndicator;
    public final TextView mErrorTip;
    private OnShowErrorRule errorRule;

    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_edit_layout, this);
        mTextViewName = findViewById(R.id.edit_layout_name);
        mEditText = findViewById(R.id.edit_layout_edit);
        mImageIndicator = findViewById(R.id.edit_layout_indicator);
        mErrorTip = findViewById(R.id.edit_layout_error);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditLayout);
            mTextViewName.setText(a.getString(R.styleable.EditLayout_editLayoutName));
            mEditText.setHint(a.getString(R.styleable.EditLayout_editLayoutHint));
            if (!a.getBoolean(R.styleable.EditLayout_editLayoutEditable, true)) {
                mEditText.setFocusable(false);
                mEditText.setClickable(false);
                mEditText.setCursorVisible(false);
            }
            mImageIndicator.setVisibility(a.getBoolean(R.styleable.EditLayout_editLayoutIndicator, false) ? VISIBLE : GONE);
            a.recycle();
        }
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkError();
                } else {
                    mErrorTip.setVisibility(GONE);
                }
            }
        });
    }

    /** Runs the rule on the content and shows or hides the error tip; returns whether it is valid. */
    private boolean checkError() {
        boolean valid = errorRule == null || errorRule.onHideError(this, getEditText());
        mErrorTip.setVisibility(valid || TextUtils.isEmpty(mErrorTip.getText()) ? GONE : VISIBLE);
        return valid;
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public void setErrorTip(String tip) {
        mErrorTip.setText(tip);
    }

    public void setOnHideErrorRule(OnShowErrorRule rule) {
        errorRule = rule;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mEditText != null) {
            mEditText.setEnabled(enabled);
        }
    }
}
