package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/**
 * The signed-in account of the ark app: user name, password and mobile number, and the tokens the
 * server gave at sign-in (access_token for payments, returnKey for the service pages).
 */
public class UserWeltarexModel implements Serializable {
    private String userName;
    private String password;
    private String mobile;
    private String access_token;
    private String returnKey;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getReturnKey() {
        return returnKey;
    }

    public void setReturnKey(String returnKey) {
        this.returnKey = returnKey;
    }
}
