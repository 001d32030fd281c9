package com.zt.main.init;

import ctrip.android.login.CtripLoginManager;
import ctrip.android.login.network.sender.LoginSender;
import ctrip.business.login.CTLoginManager;

/**
 * The answer of the start-up ticket check: a kept user whose ticket is no longer valid is signed
 * out, and the login cookie cleared.
 */
class CheckLoginStatusCallback implements LoginSender.LoginStatusCallback {

    @Override
    public void onLoginStatus(boolean loggedIn) {
        if (!loggedIn) {
            CTLoginManager.getInstance().updateUserModel(null, false);
            CtripLoginManager.checkToSetCookie();
        }
    }
}
