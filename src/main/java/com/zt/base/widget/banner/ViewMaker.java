package com.zt.base.widget.banner;

import android.view.View;
import android.view.ViewGroup;

/** Makes the page view of one banner item. */
public interface ViewMaker<T> {
    View makeView(ViewGroup parent, T data, int position);
}
