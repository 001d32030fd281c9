/*
 * Shows a centred grey message on a light background, with the text taken from defaultMessage so
 * that subclasses change only the default.
 */
package com.zt.base.widget.state;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zt.base.R;

/** State view telling that there is nothing to show; the message can be changed. */
public class StateViewEmpty extends AppCompatTextView {

    public StateViewEmpty(Context context) {
        this(context, null);
    }

    public StateViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // defaultMessage runs from this constructor, before a subclass's own fields are set, so
        // overrides must return a constant resource id.
        setText(defaultMessage());
    }

    protected int defaultMessage() {
        return R.string.h7_state_empty;
    }

    /**
     * Replaces the default text.
     */
    public void setMessage(String message) {
        setText(message);
    }
}
