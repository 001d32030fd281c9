// Stand-in for the sign-in SDK's operator-login settings, filled from the app config.
package ctrip.android.login.manager;

public class LoginConfig {
    public static String simAppId = "";
    public static String simAppKey = "";
    public static String thirdConfigCode = "";
    public static String ctripAppId = "";
}
