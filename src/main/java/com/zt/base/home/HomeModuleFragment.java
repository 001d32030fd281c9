package com.zt.base.home;

import android.text.TextUtils;

import com.zt.base.BaseFragment;
import com.zt.base.utils.AppUtil;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * A tab of the home screen. It is told when its page is shown and hidden: by being resumed and
 * paused when isNewLifecycle() (the pager resumes only the current tab), else by the pager's
 * visibility hint; it also hears hidden/shown changes. Each showing logs the page when
 * isAutoLogPage().
 */
public class HomeModuleFragment extends BaseFragment {

    private boolean pageShown;
    private boolean firstShown;

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && (isNewLifecycle() || getUserVisibleHint())) {
            dispatchShow();
        }
    }

    @Override
    public void onPause() {
        dispatchHide();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isNewLifecycle() && isResumed()) {
            if (isVisibleToUser && !isHidden()) {
                dispatchShow();
            } else {
                dispatchHide();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchHide();
        } else if (isResumed() && (isNewLifecycle() || getUserVisibleHint())) {
            dispatchShow();
        }
    }

    private void dispatchShow() {
        if (pageShown) {
            return;
        }
        pageShown = true;
        if (!firstShown) {
            firstShown = true;
            onPageFirstShow();
        }
        onPageShow();
        if (isAutoLogPage()) {
            String pageId = generatePageId();
            if (!TextUtils.isEmpty(pageId)) {
                CtripActionLogUtil.logPage(pageId);
            }
        }
    }

    private void dispatchHide() {
        if (pageShown) {
            pageShown = false;
            onPageHide();
        }
    }

    protected boolean isNewLifecycle() {
        return false;
    }

    protected boolean isAutoLogPage() {
        return true;
    }

    protected void onPageFirstShow() {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    /**
     * The bus app logs its tabs under their own page ids.
     */
    @Override
    protected String generatePageId() {
        return AppUtil.isBusApp() ? generateBusPageId() : super.generatePageId();
    }

    protected String generateBusPageId() {
        return tyGeneratePageId();
    }
}
