// Stand-in for the sign-in SDK's sender: no server is asked. A successful login hands its user to
// CTLoginManager to keep; the status checks answer from that kept user.
package ctrip.android.login.network.sender;

import ctrip.android.login.CtripLoginManager;
import ctrip.android.login.enums.LoginWidgetTypeEnum;
import ctrip.android.login.manager.LoginManager;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;

public class LoginSender {

    /** Told whether a user is signed in. */
    public interface LoginStatusCallback {
        void onLoginStatus(boolean loggedIn);
    }

    private static final LoginSender INSTANCE = new LoginSender();

    public static LoginSender getInstance() {
        return INSTANCE;
    }

    /** Reads the kept user back (from storage after a restart) and reports whether there is one. */
    public static void restoreLoginStatus(LoginStatusCallback callback) {
        LoginUserInfoViewModel user = LoginManager.safeGetUserModel();
        if (callback != null) {
            callback.onLoginStatus(user != null);
        }
    }

    /** Reports whether model is still the signed-in user with the same ticket. */
    public void checkLoginStatusByTicket(LoginUserInfoViewModel model, LoginStatusCallback callback) {
        LoginUserInfoViewModel user = LoginManager.safeGetUserModel();
        boolean valid = model != null && user != null && equal(model.userID, user.userID)
                && equal(model.authentication, user.authentication);
        if (callback != null) {
            callback.onLoginStatus(valid);
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Keeps user as the signed-in user (kept across restarts when saveUser is true, else until the
     * app stops), sets its cookie, and reports to callback.
     */
    public void handleLoginSuccessResponse(LoginUserInfoViewModel user, boolean saveUser, LoginWidgetTypeEnum widgetType,
                                           boolean setCookie, LoginStatusCallback callback) {
        if (user != null) {
            CTLoginManager.getInstance().updateUserModel(user, saveUser);
            if (setCookie) {
                CtripLoginManager.checkToSetCookie();
            }
        }
        if (callback != null) {
            callback.onLoginStatus(user != null);
        }
    }
}
