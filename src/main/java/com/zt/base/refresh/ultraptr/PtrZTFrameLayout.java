package com.zt.base.refresh.ultraptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh container of the app: the ultra-ptr classic header over one content view.
 * The header stays while loading, until {@link #refreshComplete}.
 */
public class PtrZTFrameLayout extends PtrClassicFrameLayout {

    public PtrZTFrameLayout(Context context) {
        this(context, null);
    }

    public PtrZTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepHeaderWhenRefresh(true);
        setLoadingMinTime(300);
    }
}
