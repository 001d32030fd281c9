// Stand-in for the sign-in SDK's app settings, filled from the app config.
package ctrip.android.login;

public class ZTLoginConfig {

    private static String appId = "";
    private static String partner = "";
    private static String wxAppId = "";
    private static String thirdConfigCodeWX = "";
    private static String thirdConfigCodeQQ = "";

    public static void init(String ctripAppId, String partnerName, String weixinAppId) {
        appId = ctripAppId;
        partner = partnerName;
        wxAppId = weixinAppId;
    }

    public static void setThirdConfigCodeWX(String code) {
        thirdConfigCodeWX = code;
    }

    public static void setThirdConfigCodeQQ(String code) {
        thirdConfigCodeQQ = code;
    }
}
