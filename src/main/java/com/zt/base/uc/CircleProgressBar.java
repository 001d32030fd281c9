/*
 * Indeterminate ProgressBar in the platform's default progressBarStyle, so it spins without
 * needing any progress value.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A round spinning progress indicator shown while something loads. */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
