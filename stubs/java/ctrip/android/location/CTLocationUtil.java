// Stand-in for the location SDK's cache: the last city located, or null.
package ctrip.android.location;

public class CTLocationUtil {

    public static CTCtripCity getLastCity() {
        return CTLocationManager.getInstance().getLocatedCity();
    }
}
