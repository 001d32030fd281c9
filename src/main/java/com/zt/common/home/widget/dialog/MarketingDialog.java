/*
 * Shows an AlertModule's picture and button text in a popup and passes its clicks to an
 * OnActionListener. The picture and the button both call onConfirm, and the close mark calls
 * onClose. The dialog itself neither opens the module's url nor dismisses; the listener gets the
 * dialog so it can do either.
 */
package com.zt.common.home.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.utils.ImageLoader;
import com.zt.base.widget.BaseCustomDialog;
import com.zt.common.R;
import com.zt.common.home.rightgift.model.AlertModule;

/** A marketing popup of the home page: its picture, a button and a close mark; the screen decides what they do. */
public class MarketingDialog extends BaseCustomDialog {

    public interface OnActionListener {
        void onConfirm(MarketingDialog dialog);

        void onClose(MarketingDialog dialog);
    }

    /**
     * initView reads module.imgUrl directly and every click calls listener directly, so neither
     * may be null.
     */
    private final AlertModule module;
    private final OnActionListener listener;

    public MarketingDialog(Context context, AlertModule module, OnActionListener listener) {
        super(context, 0.8f);
        this.module = module;
        this.listener = listener;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_home_marketing;
    }

    @Override
    protected void initView() {
        ImageView image = findViewById(R.id.ivMarketing);
        ImageLoader.getInstance().display(image, module.imgUrl);
        TextView confirm = findViewById(R.id.tvMarketingConfirm);
        // A null or empty btnText keeps the layout's own button text.
        if (!TextUtils.isEmpty(module.btnText)) {
            confirm.setText(module.btnText);
        }
        // The picture and the button report the same onConfirm, so tapping either one counts the
        // same.
        image.setOnClickListener(v -> listener.onConfirm(this));
        confirm.setOnClickListener(v -> listener.onConfirm(this));
        findViewById(R.id.tvMarketingClose).setOnClickListener(v -> listener.onClose(this));
    }
}
