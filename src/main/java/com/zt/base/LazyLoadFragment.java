package com.zt.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that loads its data once: right after it resumes, or, when needLayzLoad() is true,
 * only once it is visible to the user (pager tab selected, not hidden).
 */
public abstract class LazyLoadFragment extends BaseFragment {

    protected View mContentView;
    private boolean dataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = onCreateFragmentView(inflater, container, savedInstanceState);
        dataLoaded = false;
        return mContentView;
    }

    protected abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLoadData();

    protected boolean needLayzLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!needLayzLoad() || (getUserVisibleHint() && !isHidden())) {
            loadOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && !isHidden()) {
            loadOnce();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && getUserVisibleHint()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!dataLoaded && mContentView != null) {
            dataLoaded = true;
            onLoadData();
        }
    }
}
