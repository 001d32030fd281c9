/*
 * Builds its content in code: a vertical layout with the tip text above a confirm text. The caller
 * sets the tip, the post-pay state and, optionally, a confirm listener before showing it. A
 * confirm tap calls the listener, or just dismisses the dialog when there is none.
 */
package com.zt.flight.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.flight.R;

/** Tells that a price monitor was set (and how its order is paid), with a button that goes on. */
public class PaymentModeDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final TextView tipView;
    private final TextView confirmView;
    /**
     * Optional; while null, confirm closes the dialog.
     */
    private OnConfirmListener onConfirmListener;

    public PaymentModeDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        tipView = new TextView(context);
        confirmView = new TextView(context);
        // Top padding only, to separate the confirm text from the tip above it.
        confirmView.setPadding(0, padding, 0, 0);
        confirmView.setText(R.string.flb2_monitor_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        content.addView(tipView);
        content.addView(confirmView);
        setContentView(content);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void setTipText(String tipText) {
        tipView.setText(tipText);
    }

    /** A post-paid monitor's order is paid once a ticket is had. */
    public void setPostPay(boolean postPay) {
        // Only the confirm view's selected state carries this flag; nothing else in the dialog
        // reads it.
        confirmView.setSelected(postPay);
    }
}
