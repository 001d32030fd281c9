package com.zt.union.newrecenttrip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BackgroundDrawableUtils;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.uri.URIUtil;
import com.zt.union.model.Service;

/** One service of the recent-trip card's service row; the first is highlighted; a tap opens it. */
public class ServiceItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public ServiceItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = AppViewUtil.dp2px(6);
        setPadding(padding, 0, padding, 0);
        icon = new ImageView(context);
        // The fixed 16dp square keeps chips the same height whatever size the loaded image is.
        addView(icon, new LayoutParams(AppViewUtil.dp2px(16), AppViewUtil.dp2px(16)));
        title = new TextView(context);
        title.setTextSize(12);
        // A single line keeps each chip to one row height.
        title.setMaxLines(1);
        title.setPadding(AppViewUtil.dp2px(3), 0, 0, 0);
        addView(title);
    }

    public void setData(final Service service, boolean first) {
        ImageLoader.getInstance().display(icon, service.icon);
        title.setText(service.title);
        title.setTextColor(Color.parseColor(first ? "#FF7D0A" : "#333333"));
        // Background and text colour both switch on first, so the first chip stands out from the
        // others.
        setBackground(BackgroundDrawableUtils.getBgFourOvalDrawable(first ? "#FFF4E8" : "#F6F6F6",
                AppViewUtil.dp2pxFloat(4)));
        // Each bind replaces the listener, so a rebound view opens the new service; the trace is
        // logged before navigation starts.
        setOnClickListener(v -> {
            ZTUBTLogUtil.logTrace(service.ubtClick);
            URIUtil.openURI(getContext(), service.url);
        });
    }

    /** With a row of more services than fit, each item is at least minWidth (px) wide. */
    public void setData(Service service, boolean first, int minWidth) {
        // The width floor is applied after binding.
        setData(service, first);
        setMinimumWidth(minWidth);
    }
}
