// Stand-in for the sign-in SDK's manager: no sign-in server is asked. It keeps the user that the
// app's own login screens signed in, in memory and in SharedPreferences, so that the user stays
// signed in across restarts until logout. It starts with no user.
package ctrip.business.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.foundation.FoundationContextHolder;

public class CTLoginManager {

    private static final String PREFS = "ct_login";
    private static final String KEY_USER = "user";
    private static final CTLoginManager INSTANCE = new CTLoginManager();

    private LoginUserInfoViewModel user;
    private boolean loaded;

    public static CTLoginManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null. */
    public synchronized LoginUserInfoViewModel getLoginUserModel() {
        if (!loaded) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                String json = prefs.getString(KEY_USER, null);
                user = json == null ? null : JSON.parseObject(json, LoginUserInfoViewModel.class);
                loaded = true;
            }
        }
        return user;
    }

    public UserInfoViewModel getUserInfoModel() {
        return getLoginUserModel();
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public String getUserID() {
        UserInfoViewModel model = getLoginUserModel();
        return model == null || model.userID == null ? "" : model.userID;
    }

    /**
     * Keeps model as the signed-in user; with persist it is also stored, so that it holds after a
     * restart. null signs out.
     */
    public synchronized void updateUserModel(LoginUserInfoViewModel model, boolean persist) {
        user = model;
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            if (model != null && persist) {
                prefs.edit().putString(KEY_USER, JSON.toJSONString(model)).apply();
            } else {
                prefs.edit().remove(KEY_USER).apply();
            }
        }
    }
}
