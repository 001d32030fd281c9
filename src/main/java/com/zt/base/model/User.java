package com.zt.base.model;

/**
 * The user of the ticket office account: the passenger data of the account holder with the
 * account's login and password.
 */
public class User extends Passenger {

    private static final long serialVersionUID = 1L;

    private String login;
    private String password;
    private String email;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Whether the ticket office has verified the account holder (status 1). */
    public boolean isVerified() {
        return getStatus() == 1;
    }

    @Override
    public User clone() {
        return (User) super.clone();
    }
}
