// Stand-in for the sign-in SDK's facade: the signed-in user and its cookie.
package ctrip.android.login;

import ctrip.android.login.manager.LoginManager;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.common.CommonSdk;

public class CtripLoginManager {

    public static LoginUserInfoViewModel safeGetUserModel() {
        return LoginManager.safeGetUserModel();
    }

    /** Sets the login cookie for the signed-in user, or clears it when nobody is signed in. */
    public static void checkToSetCookie() {
        LoginUserInfoViewModel model = safeGetUserModel();
        if (model == null) {
            CommonSdk.setLoginCookie(null, null);
        } else {
            CommonSdk.setLoginCookie(model.authentication, model.userID);
        }
    }
}
