package com.weltarex.bus.ark.model;

/** A 12306 account's user name and password, as the sign-in screens keep them. */
public class AccountModel {
    private String userName;
    private String password;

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
}
