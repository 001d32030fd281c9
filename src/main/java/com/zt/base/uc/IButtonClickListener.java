package com.zt.base.uc;

import android.view.View;

/**
 * Clicks on the two buttons of a {@link UITitleBarView}. {@link #left} returns true when it has
 * handled the back press itself; false lets the title bar finish its activity.
 */
public abstract class IButtonClickListener {

    public boolean left(View v) {
        return false;
    }

    public void right(View v) {
    }
}
