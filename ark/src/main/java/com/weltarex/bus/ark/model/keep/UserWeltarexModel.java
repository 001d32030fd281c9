package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/** The signed-in account of the ark app: user name, password and mobile number. */
public class UserWeltarexModel implements Serializable {
    private String userName;
    private String password;
    private String mobile;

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
}
