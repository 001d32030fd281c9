package com.zt.main.init;

import com.zt.base.BaseApplication;
import com.zt.base.utils.UmengPushUtil;

import ctrip.android.login.network.sender.LoginSender;
import ctrip.business.login.CTLoginManager;

/**
 * After the kept user is read back at start-up: pushes for that user reach this device.
 */
class RestoreLoginStatusCallback implements LoginSender.LoginStatusCallback {

    @Override
    public void onLoginStatus(boolean loggedIn) {
        if (loggedIn) {
            UmengPushUtil.setCtripAlias(BaseApplication.getContext(), CTLoginManager.getInstance().getUserID());
        }
    }
}
