// Stand-in for the sign-in SDK's user access: reads the user kept by CTLoginManager.
package ctrip.android.login.manager;

import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;

public class LoginManager {

    /** The signed-in user, or null. */
    public static LoginUserInfoViewModel safeGetUserModel() {
        return CTLoginManager.getInstance().getLoginUserModel();
    }

    public static LoginUserInfoViewModel getUserModel() {
        return safeGetUserModel();
    }
}
