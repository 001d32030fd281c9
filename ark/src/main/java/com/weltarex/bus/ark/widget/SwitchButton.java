package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a tap toggles it; its look (android:button) shows the two states. */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
