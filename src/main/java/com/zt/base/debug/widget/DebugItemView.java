package com.zt.base.debug.widget;

public class DebugItemView extends android.widget.FrameLayout {
    public DebugItemView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
