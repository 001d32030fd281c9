/*
 * Shows a price monitor's automatic-order tip as a single padded TextView built in code. Its text
 * comes from ZTConfig key "monitor_auto_order_tips", with a built-in default.
 */
package com.zt.flight.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zt.base.config.ZTConfig;

/** Tells what the automatic order of a price monitor does. */
public class MonitorHelpDialog extends Dialog {

    public MonitorHelpDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        // Sixteen dp converted to pixels through the screen density; at density 3 this is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(ZTConfig.getString("monitor_auto_order_tips", "24小时监控，系统自动下单，锁定20分钟低价"));
        setContentView(text);
    }
}
