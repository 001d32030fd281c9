/*
 * Centres a wrap-sized spinner in a frame that takes whatever size its container gives it.
 */
package com.zt.base.widget.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** State view with a spinner, shown while a page loads. */
public class StateViewLoading extends FrameLayout {

    public StateViewLoading(Context context) {
        this(context, null);
    }

    public StateViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }
}
