/*
 * Shows short toast messages through ToastView for a stored context and skips null or empty text;
 * showMessage does the same thing as show.
 */
package com.zt.hotel.util;

import android.content.Context;
import android.text.TextUtils;

import com.zt.base.uc.ToastView;

/** Short messages of the hotel screens. */
public class HotelToastHelper {

    private final Context context;

    public HotelToastHelper(Context context) {
        this.context = context;
    }

    public void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastView.showToast(message, context);
        }
    }

    public void showMessage(String message) {
        show(message);
    }
}
