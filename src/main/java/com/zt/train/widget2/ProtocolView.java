/*
 * Builds a horizontal row in code: a check box, ticked from the start and labelled with the
 * agreement text, followed by the protocol's name in blue. Tapping the name opens a web page with
 * the name as its title and the URL last set through setProtocolUrl, read at tap time. isChecked
 * reports the tick for the caller to test before going on.
 */
package com.zt.train.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.train.helper.TrainNavigator;

/** The agreement to a service protocol: a tick (ticked at first) and the protocol's name, which opens it. */
public class ProtocolView extends LinearLayout {

    private final CheckBox check;
    private final TextView nameView;
    private String protocolUrl;

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        check = new CheckBox(context);
        check.setChecked(true);
        check.setText("我已阅读并同意");
        addView(check);
        nameView = new TextView(context);
        nameView.setTextColor(0xFF0080FF);
        nameView.setOnClickListener(v -> TrainNavigator.openWebPage(getContext(), nameView.getText().toString(), protocolUrl));
        addView(nameView);
    }

    public void setProtocolName(String name) {
        nameView.setText(name);
    }

    public void setProtocolUrl(String url) {
        protocolUrl = url;
    }

    public boolean isChecked() {
        return check.isChecked();
    }
}
