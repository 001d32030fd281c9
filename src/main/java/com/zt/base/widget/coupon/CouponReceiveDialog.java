/*
 * Builds a dialog from the coupon-package JSON. The title replaces the layout's own text only when
 * present and not empty, and the description is always set. Each of the two buttons closes the
 * dialog before telling the listener.
 */
package com.zt.base.widget.coupon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.R;

/** Tells the user a coupon package was received; they may look at their coupons or close it. */
public class CouponReceiveDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();

        void onShare();
    }

    public CouponReceiveDialog(Context context, JSONObject couponPackage, final OnCloseListener listener) {
        super(context);
        // The title bar must be turned off before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_coupon_receive_dialog);
        Window window = getWindow();
        if (window != null) {
            // A clear window background lets only the layout's own shape show around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        String title = couponPackage == null ? null : couponPackage.getString("title");
        if (title != null && !title.isEmpty()) {
            ((TextView) findViewById(R.id.coupon_receive_title)).setText(title);
        }
        // The description is set even when missing, which leaves the text empty.
        String desc = couponPackage == null ? null : couponPackage.getString("desc");
        ((TextView) findViewById(R.id.coupon_receive_desc)).setText(desc);
        // The view-coupons button reports through onShare and the close button through onClose;
        // with a null listener either button just closes.
        findViewById(R.id.coupon_receive_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
        findViewById(R.id.coupon_receive_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
