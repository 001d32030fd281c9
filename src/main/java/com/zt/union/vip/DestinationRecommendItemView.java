/*
 * Shows one recommendation row: bindData fills the inflated layout with the picture, title,
 * description and an optional divider. A tap logs the model's click trace and opens its jump link.
 */
package com.zt.union.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.uri.URIUtil;
import com.zt.common.R;
import com.zt.union.vip.model.HomeDestinationRecommend;

/** One recommended destination (or offer) line; a tap opens its page. */
public class DestinationRecommendItemView extends FrameLayout {

    public DestinationRecommendItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_home_vip_recommend, this);
    }

    /** @param showDivider whether a line separates this item from the next */
    public void bindData(final HomeDestinationRecommend model, boolean showDivider) {
        ImageLoader.getInstance().display((ImageView) findViewById(R.id.ivRecommendImage), model.imageUrl);
        ((TextView) findViewById(R.id.tvRecommendTitle)).setText(model.title);
        ((TextView) findViewById(R.id.tvRecommendDesc)).setText(model.desc);
        // Callers pass false for the last row so that no line hangs below the list.
        findViewById(R.id.recommendDivider).setVisibility(showDivider ? VISIBLE : GONE);
        // Rebinding replaces the listener, so a reused row opens the newest model's link.
        setOnClickListener(v -> {
            ZTUBTLogUtil.logTrace(model.ubtClick);
            URIUtil.openURI(getContext(), model.jumpUrl);
        });
    }
}
