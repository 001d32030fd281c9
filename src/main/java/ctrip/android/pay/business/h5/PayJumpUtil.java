package ctrip.android.pay.business.h5;

import android.content.Context;

import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.view.h5.CtripH5Manager;

/**
 * Opens the payment service's web pages.
 */
public class PayJumpUtil {

    public static void goToH5AdvContainer(Context context, H5PayURL.eH5PayURLType type) {
        if (context != null && type != null) {
            CtripH5Manager.goToH5Container(context, H5PayURL.makeUrl(type.ordinal()), null);
        }
    }

    /** The agreement of fingerprint pay. */
    public static void jumpToFingerprintAgreementPage(Context context) {
        goToH5AdvContainer(context, H5PayURL.eH5PayURLType.H5PayURLType_Fingerprint_Agreement);
    }

    /** Setting the pay password. */
    public static void jumpToSetTradingPasswordPage(Context context) {
        goToH5AdvContainer(context, H5PayURL.eH5PayURLType.H5PayURLType_QRCode_Set_Password);
    }

    /** The address of the page that confirms the user's real name through WeChat. */
    public static String buildWechatRealNameUrl() {
        return H5PayURL.makeUrl(H5PayURL.eH5PayURLType.H5PayURLType_Wechat_RealName.ordinal());
    }
}
