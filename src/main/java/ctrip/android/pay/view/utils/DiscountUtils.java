package ctrip.android.pay.view.utils;

import android.text.Html;

public class DiscountUtils {

    /** A discount's rule text as shown: the server's marked-up text rendered. */
    public static CharSequence formatDiscountRule(String rule) {
        return rule == null ? "" : Html.fromHtml(rule);
    }
}
