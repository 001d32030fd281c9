package com.zt.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zt.base.R;

/**
 * A centred dialog of the given share of the screen width. Its content layout is inflated into
 * {@link #mFrame} when the dialog is made, so it can be filled before showing; {@link #initView}
 * runs when it is first shown. An optional round close button sits under the content.
 */
public abstract class BaseCustomDialog extends Dialog {
    protected final FrameLayout mFrame;
    private final float widthRatio;

    public BaseCustomDialog(Context context, float widthRatio) {
        super(context);
        this.widthRatio = widthRatio;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_base_custom_dialog);
        mFrame = findViewById(R.id.base_dialog_frame);
        LayoutInflater.from(context).inflate(getContentLayoutRes(), mFrame, true);
    }

    protected abstract int getContentLayoutRes();

    protected abstract void initView();

    protected boolean showBottomCloseBtn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
        View close = findViewById(R.id.base_dialog_close);
        close.setVisibility(showBottomCloseBtn() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }
}
