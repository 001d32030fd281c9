/*
 * Shows the marketing popup only when a module is given and the context is an Activity that is not
 * finishing. The dialog is returned when shown, and null is returned otherwise.
 */
package com.zt.home.widget.dialogs;

import android.app.Activity;
import android.content.Context;

import com.zt.common.home.rightgift.model.AlertModule;
import com.zt.common.home.widget.dialog.MarketingDialog;

/** Shows the home page's marketing popup over a screen that is still up. */
public class TrainMarketingHelper {

    public static MarketingDialog showMarketingDialog(Context context, AlertModule module,
                                                      MarketingDialog.OnActionListener listener) {
        // A dialog window needs a live Activity; showing one from a non-Activity context or a
        // finishing activity can fail with a window token error.
        if (module == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        MarketingDialog dialog = new MarketingDialog(context, module, listener);
        dialog.show();
        // Returned so the caller can dismiss it later; a null return means nothing was shown.
        return dialog;
    }
}
