package com.zt.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A custom view that builds itself in one init call, made from each of its constructors. */
public interface IZTView {
    void init(Context context, AttributeSet attrs, int defStyleAttr);
}
