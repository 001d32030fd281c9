package com.zt.base.uc;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog with the theme its maker gives, for content views built by the caller. */
public class CustomerDialog extends Dialog {

    public CustomerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
