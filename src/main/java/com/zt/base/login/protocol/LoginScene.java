package com.zt.base.login.protocol;

/**
 * Where the sign-in agreement is asked for.
 */
public enum LoginScene {
    VERIFICATION_CODE_LOGIN
}
