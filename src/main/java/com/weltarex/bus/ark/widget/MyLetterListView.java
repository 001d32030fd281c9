package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The ark screens' name for the app's index bar (com.zt.base.widget.MyLetterListView). */
public class MyLetterListView extends com.zt.base.widget.MyLetterListView {

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, String[] letters) {
        super(context, letters);
    }
}
