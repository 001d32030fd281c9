package com.zt.base.debug.widget;

public class DebugSwitchWrapper extends android.widget.FrameLayout {
    public DebugSwitchWrapper(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
