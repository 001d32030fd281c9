package ctrip.android.pay.view.fingeridentify;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Prepares the fingerprint-pay token the server gave for sending back with a request. */
public class FingerSecurityUtil {

    /** The token, Base64-encoded for the request; "" when there is none. */
    public static String getEncodedToken(String payToken) {
        if (TextUtils.isEmpty(payToken)) {
            return "";
        }
        return Base64.encodeToString(payToken.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
