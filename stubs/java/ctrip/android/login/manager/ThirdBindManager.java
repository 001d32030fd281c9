// Stand-in for the sign-in SDK's third-party login service: no server is asked, so each step
// reports failure with its event.
package ctrip.android.login.manager;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.login.event.LoginEvents;

public class ThirdBindManager {

    private static final ThirdBindManager INSTANCE = new ThirdBindManager();

    private String loginToken = "";

    public static ThirdBindManager instance() {
        return INSTANCE;
    }

    /** The third-party token of the last lookup. */
    public String getLoginToken() {
        return loginToken;
    }

    public void getUidByThirdToken(String token) {
        loginToken = token;
        CtripEventBus.post(new LoginEvents.GetUidByThirdTokenEvent(false));
    }

    public void thirdPartyLogin(String token, boolean bindPhone) {
        CtripEventBus.post(new LoginEvents.ThirdPartyLoginEvent(false));
    }
}
