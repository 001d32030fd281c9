package app.base.util.client;

import com.zt.base.config.Config;

/** Which line of the app this client is, as the car requests report it. */
public class ClientTypeConfig {

    public static String getBigClientTypeV1() {
        return Config.clientType.name();
    }
}
