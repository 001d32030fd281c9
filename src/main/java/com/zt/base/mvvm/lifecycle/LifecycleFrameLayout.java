package com.zt.base.mvvm.lifecycle;

public class LifecycleFrameLayout extends android.widget.FrameLayout {
    public LifecycleFrameLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
