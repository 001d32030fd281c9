/*
 * Builds a vertical cell of a 28 dp icon over a 12 sp name in code; setData pads it by its
 * position in the row, loads the icon through ImageLoader, fills the name and installs a click
 * handler that records an analytics event when the model names one and then opens the model's jump
 * url.
 */
package com.zt.common.order.widget.entrance;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.model.order.OrderCategoryItemModel;

/** One order entrance of the order centre: its icon over its name, opening its order list. */
public class OrderItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;

    public OrderItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(AppViewUtil.dp2px(28), AppViewUtil.dp2px(28)));
        nameView = new TextView(context);
        nameView.setTextSize(12);
        addView(nameView);
    }

    /** The first and the last entrance get the outer margin on their open side. */
    public void setData(final OrderCategoryItemModel model, boolean first, boolean last) {
        int inner = AppViewUtil.dp2px(12);
        int outer = AppViewUtil.dp2px(16);
        // With 12 dp inner and 16 dp outer, the first cell gets 16 on its left and 12 elsewhere,
        // the last gets 16 on its right; a lone cell passed as both first and last gets 16 on both
        // sides.
        setPadding(first ? outer : inner, inner, last ? outer : inner, inner);
        ImageLoader.getInstance().display(iconView, model.icon);
        nameView.setText(model.name);
        // Each bind replaces the previous listener, so a reused view opens the url of the model it
        // was last bound to.
        setOnClickListener(v -> {
            // The event is sent only when its name is non-empty; models without one just navigate.
            if (!TextUtils.isEmpty(model.umengClickEvent)) {
                UmengEventUtil.addUmentEventWatch(v.getContext(), model.umengClickEvent);
            }
            URIUtil.openURI(v.getContext(), model.jumpUrl);
        });
    }
}
