/*
 * A text hint driven by a remote setting. It starts hidden, and each loadData reads the setting
 * again: it shows the content and wires the jumpUrl, or hides itself when there is no content.
 */
package com.zt.train.fragment.ordercenter.smarthint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zt.base.config.ZTConfig;
import com.zt.base.utils.uri.URIUtil;

import org.json.JSONObject;

/**
 * The hint above the unused orders about smart trips, from the setting "smartTripOrderHint"
 * ({content, jumpUrl}); hidden when the setting has no content.
 */
public class SmartTripOrderHintView extends AppCompatTextView {

    static final String SETTING = "smartTripOrderHint";

    public SmartTripOrderHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void loadData() {
        JSONObject hint = ZTConfig.getJSONObject(SETTING);
        // A missing setting and a setting without content both end hidden.
        String content = hint == null ? null : hint.optString("content");
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }
        setText(content);
        setVisibility(VISIBLE);
        final String jumpUrl = hint.optString("jumpUrl");
        // Without a jumpUrl the listener is set to null, which drops one left from an earlier load
        // whose setting had a link.
        setOnClickListener(TextUtils.isEmpty(jumpUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URIUtil.openURI(getContext(), jumpUrl);
            }
        });
    }
}
