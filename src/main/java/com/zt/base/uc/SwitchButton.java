/*
 * A SwitchCompat with fixed thumb and track drawables that keeps its own copy of the
 * checked-change listener, so setChecked(checked, false) can detach the listener for one change
 * and then restore it.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.zt.base.R;

/**
 * On/off switch. {@link #setChecked(boolean, boolean)} with notify false changes the state without
 * calling the checked-change listener.
 */
public class SwitchButton extends SwitchCompat {
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbResource(R.drawable.h7_switch_thumb);
        setTrackResource(R.drawable.h7_switch_track);
        setShowText(false);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored here so the silent setChecked path can put the listener back after detaching it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        // Detaching through super leaves the stored field untouched; going through the override
        // above would overwrite it with null.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
