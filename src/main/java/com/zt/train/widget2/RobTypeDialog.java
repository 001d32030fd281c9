/*
 * Shows a plain white dialog with two tappable text rows built in code; a tap closes the dialog
 * and then calls onFirstSelected for the upper row or onSecondSelected for the lower one.
 */
package com.zt.train.widget2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;

/** The two ways to get a sold-out seat: booking with a service package (first) or the free grab (second). */
public class RobTypeDialog extends Dialog {

    public interface OnTypeSelectedListener {
        void onFirstSelected();

        void onSecondSelected();
    }

    public RobTypeDialog(Context context, final OnTypeSelectedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.addView(choice(context, "套餐购票，优先出票", () -> listener.onFirstSelected()));
        layout.addView(choice(context, "免费抢票", () -> listener.onSecondSelected()));
        setContentView(layout);
    }

    private TextView choice(Context context, String text, final Runnable action) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, so the padding keeps its size on any screen density.
        int padding = AppViewUtil.dp2px(16);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> {
            // Closed before the action runs, so the listener finds the dialog already dismissed.
            dismiss();
            action.run();
        });
        return view;
    }
}
