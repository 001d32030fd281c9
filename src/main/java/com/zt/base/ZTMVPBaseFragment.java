package com.zt.base;

import com.zt.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose logic sits in presenters: those registered here are detached when it is
 * destroyed.
 */
public class ZTMVPBaseFragment extends BaseFragment {

    private final List<BasePresenter> presenters = new ArrayList<>();

    public void registerPresenter(BasePresenter presenter) {
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        presenters.clear();
        super.onDestroy();
    }
}
