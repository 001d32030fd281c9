package ctrip.android.pay.view;

import android.content.res.Resources;

/** Constants of the pay screens. */
public class PayConstant {
    /** The height (px) above the pay front half screen. */
    public static int PAY_FRONT_TOP_HEIGHT = (int) (100 * Resources.getSystem().getDisplayMetrics().density);

    /** The tags the half-screen pages are shown under. */
    public static class HalfFragmentTag {
        public static String PayCardHalfFragment_TAG = "ctrip.android.pay.bankcard.fragment.PayCardHalfFragment";
        public static String PayBillAddressFragment_TAG = "ctrip.android.pay.view.fragment.PayBillAddressFragment";
    }
}
