// Stand-in for the sign-in SDK's helper: logout forgets the kept user and its cookie.
package ctrip.android.login.manager;

import ctrip.business.login.CTLoginManager;
import ctrip.common.CommonSdk;

public class LoginUtil {

    public static void logOut() {
        CTLoginManager.getInstance().updateUserModel(null, true);
        CommonSdk.setLoginCookie(null, null);
    }
}
