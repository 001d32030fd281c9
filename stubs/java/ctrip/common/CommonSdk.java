// Stand-in for the platform SDK's start-up: keeps the app's ids and Context, and the login cookie
// values that the web pages of the (stand-in) hybrid engine would carry.
package ctrip.common;

import android.app.Application;
import android.content.Context;

import ctrip.business.config.CtripConfig;
import ctrip.foundation.FoundationContextHolder;

public class CommonSdk {

    /** The client type the client id service is asked for. */
    public static final String CLIENT_TYPE = "android";

    private static String ubtAppId = "";
    private static String sourceId = "";
    private static String versionName = "";
    private static String innerVersionCode = "";
    private static String loginTicket;
    private static String loginUid;

    public static void init(Application application, String appId, String ubtId, String source,
                            String version, String innerVersion) {
        FoundationContextHolder.setApplication(application);
        CtripConfig.APP_ID = appId == null ? "" : appId;
        ubtAppId = ubtId;
        sourceId = source;
        versionName = version;
        innerVersionCode = innerVersion;
    }

    /** The client id has been saved; it is read from ClientID from now on. */
    public static void onClientIdReady(Context context) {
        FoundationContextHolder.setContext(context);
    }

    /** Keeps the login ticket and user id for page requests; nulls clear them. */
    public static synchronized void setLoginCookie(String ticket, String uid) {
        loginTicket = ticket;
        loginUid = uid;
    }
}
