package com.zt.base.jsonview;

public class SimpleActionView extends com.zt.base.jsonview.BaseView {
    public SimpleActionView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
