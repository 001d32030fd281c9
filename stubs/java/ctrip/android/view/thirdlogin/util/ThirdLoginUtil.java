// Stand-in for the sign-in SDK's WeChat and QQ login: neither SDK is at hand, so a start reports
// a failed sign-in with a GetAccessTokenEvent.
package ctrip.android.view.thirdlogin.util;

import android.app.Activity;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.login.event.LoginEvents;

public class ThirdLoginUtil {

    public static String WEIXIN_APP_ID = "";
    public static String QQ_APP_ID = "";

    private static final ThirdLoginUtil INSTANCE = new ThirdLoginUtil();

    public static ThirdLoginUtil getInstance() {
        return INSTANCE;
    }

    public void startQQ(Activity activity) {
        CtripEventBus.post(new LoginEvents.GetAccessTokenEvent(false));
    }

    public void startWeiXin(Activity activity) {
        CtripEventBus.post(new LoginEvents.GetAccessTokenEvent(false));
    }
}
