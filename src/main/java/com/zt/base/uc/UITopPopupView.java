package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link UIBottomPopupView} whose panel drops from the top of its area, e.g. a filter under a
 * title bar.
 */
public class UITopPopupView extends UIBottomPopupView {

    public UITopPopupView(Context context) {
        super(context);
    }

    public UITopPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isTop() {
        return true;
    }
}
