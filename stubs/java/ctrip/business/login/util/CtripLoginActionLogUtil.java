// Stand-in for the sign-in SDK's action log: hands the codes to the analytics stand-in.
package ctrip.business.login.util;

import java.util.Map;

import ctrip.business.ubt.CtripActionLogUtil;

public class CtripLoginActionLogUtil {

    public static void logCode(String code) {
        CtripActionLogUtil.logCode(code);
    }

    public static void logCode(String code, Map<String, ?> data) {
        CtripActionLogUtil.logCode(code, data);
    }
}
