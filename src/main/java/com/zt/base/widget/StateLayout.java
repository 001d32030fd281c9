package com.zt.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zt.base.R;

/**
 * Wraps a page's content (the children given in XML) and switches between it and a loading,
 * an empty or an error view, which covers the content while shown. The error view (id state_error) is what callers make clickable to
 * reload; state_filler is a spacer above the state views that callers may show and size.
 */
public class StateLayout extends FrameLayout {
    private View stateView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureStateView();
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_layout, this, false);
        addView(stateView);
        loadingView = stateView.findViewById(R.id.state_loading);
        emptyView = stateView.findViewById(R.id.state_empty);
        errorView = stateView.findViewById(R.id.state_error);
    }

    public View getErrorView() {
        ensureStateView();
        return errorView;
    }

    public void showContentView() {
        show(null);
    }

    public void showLoadingView() {
        ensureStateView();
        show(loadingView);
    }

    public void showEmptyView() {
        ensureStateView();
        show(emptyView);
    }

    public void showErrorView() {
        ensureStateView();
        show(errorView);
    }

    private void show(View state) {
        ensureStateView();
        if (state != null) {
            stateView.bringToFront();
        }
        stateView.setVisibility(state == null ? GONE : VISIBLE);
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
    }
}
