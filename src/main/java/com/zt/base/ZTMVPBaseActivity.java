package com.zt.base;

import android.app.Activity;

import com.zt.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose logic sits in presenters: those registered here are detached when it closes.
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

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        presenters.clear();
        super.onDestroy();
    }
}
