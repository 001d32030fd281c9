package com.zt.flight.helper;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;

import com.zt.base.model.flight.RescheduleRefundRemarkItem;
import com.zt.base.utils.BaseBusinessUtil;

import java.util.List;

/** The refund and change terms of a fare, in a notice dialog (the terms' text may carry HTML). */
public class RefundPolicyDialog {

    static final String TITLE = "退改签说明";

    public static void show(Activity activity, RescheduleRefundRemarkItem remark, String remarkText) {
        showText(activity, remarkText);
    }

    /** The terms of several flights (a round trip); a combined fare's text covers them all. */
    public static void show(Activity activity, List<RescheduleRefundRemarkItem> remarks, String remarkText,
                            boolean combined) {
        showText(activity, remarkText);
    }

    public static void showCabinRemark(Activity activity, RescheduleRefundRemarkItem remark, String remarkText) {
        showText(activity, remarkText);
    }

    static void showText(Activity activity, String remarkText) {
        if (!TextUtils.isEmpty(remarkText)) {
            BaseBusinessUtil.showWaringDialog(activity, TITLE, Html.fromHtml(remarkText).toString());
        }
    }
}
