/*
 * Extends Dialog to list the membership rights above one button, rebuilding its content on each
 * show from the rights and button text set before. The dismiss listener set in the constructor
 * reports whether that button closed the dialog. The listener hears true after the button and
 * false after back or any other dismissal.
 */
package com.zt.train.widget2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.train.model.ProductRightDesc;

import java.util.List;

/**
 * The rights of the membership, to open it: its button reports true; leaving the dialog
 * otherwise reports false.
 */
public class VipRightDialog extends Dialog {

    public interface VipRightDialogListener {
        void onVipRightChanged(boolean isSelect);
    }

    private List<ProductRightDesc> vipRightInfo;
    private String buttonText;
    private VipRightDialogListener listener;
    /**
     * Set only by the button and cleared at each show, so a previous confirmation never carries
     * over.
     */
    private boolean confirmed;

    public VipRightDialog(Context context) {
        super(context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onVipRightChanged(confirmed);
                }
            }
        });
    }

    public void setVipRightInfo(List<ProductRightDesc> vipRightInfo) {
        this.vipRightInfo = vipRightInfo;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setListener(VipRightDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        confirmed = false;
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Raw pixels, not dp.
        content.setPadding(32, 32, 32, 32);
        if (vipRightInfo != null) {
            for (ProductRightDesc right : vipRightInfo) {
                TextView row = new TextView(getContext());
                // A row is the title, followed by the subtitle after two spaces when the subtitle
                // is not null.
                row.setText(right.getTitle() + (right.getSubTitle() == null ? "" : "  " + right.getSubTitle()));
                content.addView(row);
            }
        }
        Button button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, because dismissing runs the dismiss listener that reports
                // this value.
                confirmed = true;
                dismiss();
            }
        });
        content.addView(button);
        setContentView(content);
        super.show();
    }
}
