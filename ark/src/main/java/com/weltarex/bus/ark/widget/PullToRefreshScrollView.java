package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that refreshes when pulled down from its top; addInnerView gives it its content. */
public class PullToRefreshScrollView extends PullToRefreshBase {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    /** Puts view in the scroll view (it holds one view). */
    public void addInnerView(View view) {
        ((ScrollView) getRefreshableView()).addView(view);
    }
}
