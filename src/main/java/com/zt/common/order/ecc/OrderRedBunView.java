/*
 * Shows or hides itself from the red packet inside a recommendation model: with no model or no
 * packet it is gone, otherwise its text is the amount after a yuan sign and then the title, and a
 * tap opens the packet's url.
 */
package com.zt.common.order.ecc;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.common.order.ecc.model.SaleShopRecommendModel;

/** The red packet offered with the recommended shops: its amount and title, opening its page. */
public class OrderRedBunView extends AppCompatTextView {

    public OrderRedBunView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppViewUtil.dp2px(10);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(SaleShopRecommendModel model) {
        // Folds both null cases into one value so a single check covers them; it is final because
        // the click lambda captures it.
        final SaleShopRecommendModel.RedBun redBun = model == null ? null : model.redBun;
        if (redBun == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An amount "5" and title "T" read as "¥5  T".
        setText("¥" + redBun.amount + "  " + redBun.title);
        setOnClickListener(v -> URIUtil.openURI(v.getContext(), redBun.url));
    }
}
