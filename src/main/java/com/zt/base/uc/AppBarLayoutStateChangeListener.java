/*
 * Turns app bar offsets into three states and calls onStateChanged only when the state differs
 * from the last one. It starts from IDLE, so offsets within the same state are not reported.
 */
package com.zt.base.uc;

import com.google.android.material.appbar.AppBarLayout;

/** Reports when an app bar becomes fully expanded, fully collapsed or in between. */
public abstract class AppBarLayoutStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State current = State.IDLE;

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }
}
