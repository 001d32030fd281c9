/*
 * A tappable card inflated from item_order_guide into this vertical layout. renderView fills its
 * image, title and subtitle from one JSON service entry and sets a click that opens the entry's
 * jumpUrl and records its click event.
 */
package com.zt.train.fragment.ordercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.R;

import org.json.JSONObject;

/**
 * A service card of the order centre, from the settings: picture, title and a line; a tap opens
 * its jumpUrl.
 */
public class ZTOrderSingleServiceView extends LinearLayout {

    public ZTOrderSingleServiceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_order_guide, this);
    }

    public void renderView(JSONObject service) {
        AppViewUtil.displayImage((ImageView) findViewById(R.id.iv_order_guide_image), service.optString("icon"));
        ((TextView) findViewById(R.id.tv_order_guide_title)).setText(service.optString("title"));
        ((TextView) findViewById(R.id.tv_order_guide_sub_title)).setText(service.optString("subTitle"));
        // optString gives an empty string for a missing key, so an entry without jumpUrl makes a
        // card whose tap does nothing.
        final String jumpUrl = service.optString("jumpUrl");
        final String clickEvent = service.optString("umengClickEvent");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    URIUtil.openURI(getContext(), jumpUrl);
                    // The event is recorded only after a URL was opened and only when the entry
                    // names one; each call to renderView replaces the earlier click listener.
                    if (!TextUtils.isEmpty(clickEvent)) {
                        UmengEventUtil.addUmentEventWatch(clickEvent);
                    }
                }
            }
        });
    }
}
