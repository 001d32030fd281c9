/*
 * Shows a fullscreen black dialog that keeps the screen on at nearly the lowest brightness, with
 * text fields for the grab count and the lock-screen hint. The owner creates it once, calls show,
 * and updates the texts while it is up; a tap anywhere on the root view dismisses it.
 */
package com.zt.train.widget2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.train.R;

/**
 * The grab assistant's power-save mode: a dark panel over the whole screen that shows how many
 * grabs ran and the lock-screen hint; a tap on it returns to the assistant's page.
 */
public class RobAssistantPanel {

    private final Dialog dialog;
    private final TextView robTimesText;
    private final TextView maskInfoText;

    public RobAssistantPanel(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rob_assistant_panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            WindowManager.LayoutParams params = window.getAttributes();
            // screenBrightness runs from 0 to 1 for this window only; 0.01 dims the screen while
            // FLAG_KEEP_SCREEN_ON keeps it from turning off.
            params.screenBrightness = 0.01f;
            window.setAttributes(params);
        }
        robTimesText = dialog.findViewById(R.id.rob_assistant_panel_times);
        maskInfoText = dialog.findViewById(R.id.rob_assistant_panel_mask);
        dialog.findViewById(R.id.rob_assistant_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // Repeated calls while the panel is up do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setRobTimes(int times) {
        // Passed as text because setText(int) would treat the count as a string resource id.
        robTimesText.setText(String.valueOf(times));
    }

    public void setMaskInfo(CharSequence info) {
        maskInfoText.setText(info);
    }
}
