// Stand-in for the maker's IM SDK (imlib): which of the maker's host apps the SDK runs in. This app is neither
// the maker's main app nor its international app.
package ctrip.android.imlib.sdk.utils;

public class APPUtil {

    public static boolean isMainAPP() {
        return false;
    }

    public static boolean isIBUAPP() {
        return false;
    }
}
