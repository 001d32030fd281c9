package com.zt.base.mvp;

/**
 * A presenter registered with its screen (ZTMVPBaseActivity / ZTMVPBaseFragment.registerPresenter);
 * the screen detaches it when it is destroyed, after which it no longer calls its view.
 */
public interface BasePresenter {

    void detachView();
}
