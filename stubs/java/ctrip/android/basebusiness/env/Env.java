// Stand-in for the platform's environment switch: release builds run against production, debug
// builds against the test environment.
package ctrip.android.basebusiness.env;

public class Env {

    public static boolean isProductEnv() {
        return !Package.isPackageDebugable();
    }
}
