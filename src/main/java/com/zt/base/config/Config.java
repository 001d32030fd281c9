/*
 * Holds client-wide settings as mutable static fields that other code assigns and reads directly,
 * with no method in between. The groups are: the client type; app, partner, sharing and push keys;
 * the app and slot ids of three ad networks; and the page ids of screens. Each string starts empty
 * and the client type starts as BUS_12308, so code that reads a field before it is filled gets
 * those starting values.
 */
package com.zt.base.config;

/**
 * Static settings that identify this client. The start-up task fills them from the app_config.json
 * asset and the Application sets the page ids of its banners.
 */
public class Config {
    /**
     * The kinds of client build this code can run as; only the value stored in clientType matters
     * at run time.
     */
    public enum ClientType {
        ZX, TY, BUS, BUS_12308, BUS_QUNAR, BUS_KEYUN
    }

    /**
     * Stays BUS_12308 unless some code assigns another type.
     */
    public static ClientType clientType = ClientType.BUS_12308;

    /**
     * Each string below starts as an empty string, not null, so reading one before it is filled
     * gives "" rather than a null reference.
     */
    public static String PARTNER = "";
    public static String APP_ID = "";
    public static String UBT_APPID = "";
    public static String CTRIP_APPID = "";
    public static String CTRIP_SOURCEID = "";
    public static String WX_APP_ID = "";
    public static String WX_SECRET = "";
    public static String QQ_APP_ID = "";
    public static String QQ_APP_KEY = "";
    public static String WEIBO_APP_KEY = "";
    public static String MAIN_COLOR = "";
    public static String HOST_SCHEME = "";
    public static String FILE_PATH = "";

    public static String ALI_FEEDBACK_ID = "";
    public static String ALI_FEEDBACK_SECRET = "";
    public static String UMENG_PUSH_SECRET = "";
    public static String MI_PUSH_APP_ID = "";
    public static String MI_PUSH_APP_KEY = "";
    public static String OPPO_PUSH_APP_SEC = "";
    public static String OPPO_PUSH_APP_KEY = "";
    public static String SERVER_PUSH_TRAIN_GRAB = "";

    public static String CSJ_APP_ID = "";
    /**
     * Splash slot ids come in pairs, one for each of two AB-test groups; each pair holds an
     * unconfigured id and a configured id, beside the plain splash id below.
     */
    public static String CSJ_SPLASH_ABTEST_1_UNCONFIGURED_CODE_ID = "";
    public static String CSJ_SPLASH_ABTEST_1_CONFIGURED_CODE_ID = "";
    public static String CSJ_SPLASH_ABTEST_2_UNCONFIGURED_CODE_ID = "";
    public static String CSJ_SPLASH_ABTEST_2_CONFIGURED_CODE_ID = "";
    public static String CSJ_SPLASH_CODE_ID = "";
    public static String CSJ_BANNER_HOME_CODE_ID = "";
    public static String CSJ_BANNER_ORDER_CODE_ID = "";
    public static String CSJ_VIDEO_ACCELERATE_CODE_ID = "";
    public static String CSJ_VIDEO_SIGN_CODE_ID = "";

    /**
     * Holds the same set of slots as the CSJ group, for a second ad network; here the plain splash
     * id comes before the AB-test pairs.
     */
    public static String GDT_APP_ID = "";
    public static String GDT_SPLASH_CODE_ID = "";
    public static String GDT_SPLASH_ABTEST_1_UNCONFIGURED_CODE_ID = "";
    public static String GDT_SPLASH_ABTEST_1_CONFIGURED_CODE_ID = "";
    public static String GDT_SPLASH_ABTEST_2_UNCONFIGURED_CODE_ID = "";
    public static String GDT_SPLASH_ABTEST_2_CONFIGURED_CODE_ID = "";
    public static String GDT_BANNER_HOME_CODE_ID = "";
    public static String GDT_BANNER_ORDER_CODE_ID = "";
    public static String GDT_VIDEO_ACCELERATE_CODE_ID = "";
    public static String GDT_VIDEO_SIGN_CODE_ID = "";

    /**
     * A smaller ad group with only an app id, a splash id and two banner ids (home and order).
     */
    public static String DJT_APP_ID = "";
    public static String DJT_SPLASH_CODE_ID = "";
    public static String DJT_BANNER_HOME_CODE_ID = "";
    public static String DJT_BANNER_ORDER_CODE_ID = "";

    /**
     * Page ids for the launch screen and for the banner areas of the home, bus, pay-success,
     * flight pay-success and hotel screens; BANNER_PAGEID_NEW is a separate value kept next to
     * BANNER_PAGEID.
     */
    public static String LAUNCH_PAGEID = "";
    public static String BANNER_PAGEID = "";
    public static String BANNER_PAGEID_NEW = "";
    public static String BUS_BANNER_PAGEID = "";
    public static String PAY_SUCCESS_BANNER_PAGEID = "";
    public static String FLIGHT_PAY_SUCCESS_BANNER_PAGEID = "";
    public static String HOTEL_BANNER_PAGEID = "";
    /** The ad placement the pay-success page asks banners for. */
    public static String PLACEMENT_BANNER = "banner";
}
