package com.zt.base.widget.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a page's content (its XML children) and lays one state view (empty, error, skeleton,
 * a login hint...) over it on demand.
 */
public class StateContainer extends FrameLayout {
    private View stateView;

    public StateContainer(Context context) {
        super(context);
    }

    public StateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view over the content, replacing the state view shown before. */
    public void showStateView(View view) {
        if (stateView != null) {
            removeView(stateView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        stateView = view;
        view.setClickable(true);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContentView() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
    }
}
