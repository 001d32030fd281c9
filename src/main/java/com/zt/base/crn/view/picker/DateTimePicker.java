package com.zt.base.crn.view.picker;

public class DateTimePicker extends android.widget.FrameLayout {
    public DateTimePicker(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
