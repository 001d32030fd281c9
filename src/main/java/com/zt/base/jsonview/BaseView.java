package com.zt.base.jsonview;

public class BaseView extends android.widget.FrameLayout {
    public BaseView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
