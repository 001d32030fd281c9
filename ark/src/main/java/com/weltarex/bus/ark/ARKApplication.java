package com.weltarex.bus.ark;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

/**
 * The ark app's Application, reachable from the ark screens as the ark app, which keeps the
 * signed-in account on the device, how the user signed in this run, and the ark's folders.
 */
public class ARKApplication extends Application {

    private static ARKApplication instance;

    /** The folder (ending in "/") of the ark's saved lists: recent routes, passengers, phone numbers. */
    public static String dataPath;
    /** The same folder under its other name. */
    public static String filePath;
    /** The folder (ending in "/") of what a screen keeps of its last input. */
    public static String cacheDir;
    /** The home screen's background picture, when one was saved. */
    public static String backgroundImagePath;
    /** Whether the home screen still has to look for an update in this run. */
    public static boolean checkUpdate = true;

    private boolean loggedIn;
    private LoginType loginType;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataPath = getFilesDir().getAbsolutePath() + "/";
        filePath = dataPath;
        cacheDir = getCacheDir().getAbsolutePath() + "/";
        backgroundImagePath = dataPath + "background.png";
    }

    public static ARKApplication getInstance() {
        return instance;
    }

    /** The signed-in account, or null. */
    public static UserWeltarexModel getCurrentUser() {
        String json = instance.getSharedPreferences("ark_user", MODE_PRIVATE).getString("user", null);
        return json == null ? null : JSON.parseObject(json, UserWeltarexModel.class);
    }

    public static UserWeltarexModel getLoginUser() {
        return getCurrentUser();
    }

    public static UserWeltarexModel getUserModel() {
        return getCurrentUser();
    }

    public static UserWeltarexModel getWeltarexUser() {
        return getCurrentUser();
    }

    public void saveUser(UserWeltarexModel user) {
        getSharedPreferences("ark_user", MODE_PRIVATE).edit().putString("user", JSON.toJSONString(user)).apply();
    }

    public void setUser(UserWeltarexModel user) {
        saveUser(user);
    }

    public void setLoginUser(UserWeltarexModel user) {
        saveUser(user);
    }

    public void setCurrentUser(UserWeltarexModel user) {
        saveUser(user);
    }

    /** Whether the user is signed in with the ark account. */
    public boolean isLoginWeltarex() {
        return loggedIn;
    }

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        setLoginState(loggedIn);
    }

    public void setLogin(boolean loggedIn) {
        setLoginState(loggedIn);
    }

    /** How the user last signed in, or null. */
    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /** Forgets the sign-in of this run: neither signed in nor a way of signing in. */
    public void clearLoginState() {
        loggedIn = false;
        loginType = null;
    }
}
