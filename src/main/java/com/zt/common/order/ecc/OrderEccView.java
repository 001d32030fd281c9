/*
 * Builds its children in code each time setData runs: it clears the old rows, hides itself when
 * there is no model or no shops, and otherwise adds a title and then one clickable row per shop
 * whose tap opens that shop's url.
 */
package com.zt.common.order.ecc;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.uri.URIUtil;
import com.zt.common.order.ecc.model.SaleShopRecommendModel;

/** The recommended shops of the order list: a title, then one row a shop opening its page. */
public class OrderEccView extends LinearLayout {

    public OrderEccView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = AppViewUtil.dp2px(10);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(SaleShopRecommendModel model) {
        // Each call adds fresh views, so clearing first keeps rows of an earlier model from piling
        // up.
        removeAllViews();
        if (model == null || PubFun.isEmpty(model.shopList)) {
            setVisibility(GONE);
            return;
        }
        // Shown again explicitly, since an earlier call with no shops may have hidden it.
        setVisibility(VISIBLE);
        TextView title = new TextView(getContext());
        title.setText(model.title);
        title.setTextSize(15);
        addView(title);
        for (SaleShopRecommendModel.Shop shop : model.shopList) {
            TextView row = new TextView(getContext());
            // A null field shows as the text "null", since string concatenation does not skip it.
            row.setText(shop.station + " · " + shop.name + "  " + shop.desc);
            row.setPadding(0, AppViewUtil.dp2px(6), 0, 0);
            row.setOnClickListener(v -> URIUtil.openURI(v.getContext(), shop.url));
            addView(row);
        }
    }
}
