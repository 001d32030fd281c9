package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;

import com.zt.base.utils.BaseBusinessUtil;

/**
 * A flight page's explanation (of a price, a tax, child and infant tickets...), shown in a notice
 * dialog; its text may carry HTML. One instance serves a page: showing a tip closes the one before.
 */
public class FlightTipDialog {

    private Dialog dialog;

    public void show(Context context, String text) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = BaseBusinessUtil.showWaringDialog((Activity) context,
                text == null ? "" : Html.fromHtml(text).toString());
    }

    public void showTip(Context context, String text) {
        show(context, text);
    }
}
