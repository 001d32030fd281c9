package com.weltarex.bus;

import android.os.Bundle;

import com.zt.base.BaseActivity;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.helper.TrainNavigator;

import org.simple.eventbus.EventBus;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Base of the bus app's screens: the theme's main colour, sign-in and account, the bus page id,
 * and a picture behind the status bar where asked. A main page (isMainPage, set before
 * super.onCreate) also receives the app's events.
 */
public class BaseBusActivity extends BaseActivity {

    protected boolean isMainPage;
    protected boolean useImageStatusBar;
    protected int themeColor;
    protected int selectedTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeColor = ThemeUtil.getAttrsColor(this, R.attr.main_color);
        selectedTextColor = themeColor;
        super.onCreate(savedInstanceState);
        if (isMainPage) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initStatusBar() {
        if (useImageStatusBar) {
            setStatusBarForImageView(0, null);
        } else {
            super.initStatusBar();
        }
    }

    public boolean isLoggedIn() {
        return ZTLoginManager.isLogined();
    }

    public void switchToLogin() {
        BaseActivityHelper.switchToLoginTyActivity(this);
    }

    public void openLogin() {
        switchToLogin();
    }

    /** The account of the logged-in user: the profile page. */
    public void openAccountManager() {
        TrainNavigator.openUserInfo(this);
    }

    public void openAccountManage() {
        openAccountManager();
    }

    public void showLoadingDialog() {
        showProgressDialog("加载中...");
    }

    public void dismissLoadingDialog() {
        dissmissDialog();
    }

    /** Logs the page the screen shows now. */
    public void actionLogPage() {
        String pageId = generateBusPageId();
        if (pageId != null && !pageId.isEmpty()) {
            CtripActionLogUtil.logPage(pageId);
        }
    }
}
