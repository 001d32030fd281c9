package com.zt.base.login.protocol;

/**
 * The user's answer to the sign-in agreement dialog.
 */
public interface LoginProtocolCallback {

    void onAgree();

    void onRefuse();
}
