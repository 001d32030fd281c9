// Stand-in for the platform's app config: the app id that CommonSdk.init sets.
package ctrip.business.config;

public class CtripConfig {

    public static String APP_ID = "";
}
