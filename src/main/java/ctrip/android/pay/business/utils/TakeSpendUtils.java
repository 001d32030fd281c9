package ctrip.android.pay.business.utils;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.view.h5.CtripH5Manager;

/**
 * Take-spend pages.
 */
public class TakeSpendUtils {

    /** The agreement of the installment plans, at url. */
    public static void go2StageAgreementPage(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            CtripH5Manager.goToH5Container(context, url, null);
        }
    }
}
