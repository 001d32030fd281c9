package ctrip.android.pay.business.h5.url;

import ctrip.android.basebusiness.env.Env;

/**
 * The web pages of the payment service, by type.
 */
public class H5PayURL {

    private static final String PRO = "https://secure.payment.example";
    private static final String FAT = "https://secure.fat18.qa.internal.example";

    public enum eH5PayURLType {
        H5PayURLType_QRCode_Set_Password("/webapp/wallet/setpassword"),
        H5PayURLType_Card_Expire_Tip("/webapp/payment/cardexpiretip"),
        H5PayURLType_Fingerprint_Agreement("/webapp/wallet/fingerprintagreement"),
        H5PayURLType_Wechat_RealName("/webapp/wallet/wechatrealname");

        final String path;

        eH5PayURLType(String path) {
            this.path = path;
        }
    }

    /** The address of the page of type ordinal (an eH5PayURLType ordinal), empty for an unknown one. */
    public static String makeUrl(int ordinal) {
        eH5PayURLType[] types = eH5PayURLType.values();
        if (ordinal < 0 || ordinal >= types.length) {
            return "";
        }
        return (Env.isProductEnv() ? PRO : FAT) + types[ordinal].path;
    }
}
