// Stand-in for the risk-check SDK's config: keeps the device-info source the app sets.
package ctrip.android.view.slideviewlib;

public class CheckLoginConfig {

    /** Where the risk check reads device and user details. */
    public interface IDeviceInfoConfigSource {
        String getOsName();

        String getClient();

        String getAppVer();

        String getOsVer();

        String getIdfa();

        String getEnvSerialNum();

        String getEnvAndroidID();

        String getMac();

        String getGpsLongitude();

        String getGpsLatitude();

        String getEnvDeviceName();

        String getUid();

        String getDeviceName();

        String getCarrier();
    }

    private static final CheckLoginConfig INSTANCE = new CheckLoginConfig();

    private IDeviceInfoConfigSource deviceInfoConfig;

    public static CheckLoginConfig getInstance() {
        return INSTANCE;
    }

    public void setDeviceIndoConfig(IDeviceInfoConfigSource source) {
        deviceInfoConfig = source;
    }
}
