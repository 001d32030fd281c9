package ctrip.android.pay.view.utils;

import androidx.fragment.app.Fragment;

import ctrip.android.pay.bankcard.fragment.PayCardHalfFragment;
import ctrip.android.pay.view.fragment.PayBillAddressFragment;

public class PaymentUtil {

    /** Whether the page is a card-input page, which resizes with the keyboard. */
    public static boolean isInputFragment(Fragment fragment) {
        return fragment instanceof PayCardHalfFragment || fragment instanceof PayBillAddressFragment;
    }

    public static String replaceString(String text, String target, String replacement) {
        return text == null ? "" : text.replace(target, replacement);
    }
}
