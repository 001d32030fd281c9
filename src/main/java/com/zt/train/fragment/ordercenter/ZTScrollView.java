package com.zt.train.fragment.ordercenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The scrolling body of the order centre's all-orders tab, nested in the home screen's pager. */
public class ZTScrollView extends NestedScrollView {

    public ZTScrollView(Context context) {
        super(context);
    }

    public ZTScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
