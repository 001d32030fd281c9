package com.zt.base.widget.state;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.base.R;

/** State view telling that loading failed; callers make it clickable to retry. */
public class StateViewError extends StateViewEmpty {

    public StateViewError(Context context) {
        super(context);
    }

    public StateViewError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int defaultMessage() {
        return R.string.h7_state_error;
    }
}
