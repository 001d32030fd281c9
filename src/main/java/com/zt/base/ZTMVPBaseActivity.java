package com.zt.base;

import android.app.Activity;

import com.zt.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose logic sits in presenters: those registered here are detached when it closes. The
 * presenters tell the screen to show their results through refresh and notifyDataSetChanged.
 */
public class ZTMVPBaseActivity extends ZTBaseActivity {

    private final List<BasePresenter> presenters = new ArrayList<>();

    public void registerPresenter(BasePresenter presenter) {
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Loads the screen's data again; presenters ask for it after a change that the loaded data
     * does not show.
     */
    public void refresh() {
        startLoadData();
    }

    /**
     * Shows the screen's data again after a presenter changed it in place (e.g. seats loaded);
     * screens that bind data override it.
     */
    public void notifyDataSetChanged() {
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        presenters.clear();
        super.onDestroy();
    }
}
