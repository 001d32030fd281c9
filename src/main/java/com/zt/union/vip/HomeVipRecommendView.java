/*
 * Merges the packaged list and then the plain list into one sequence and rebuilds the container's
 * rows from it, under the data's title. Each row is registered for a view-event watch by its
 * ubtView name. The view hides when the data is null or both lists are empty.
 */
package com.zt.union.vip;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.common.R;
import com.zt.union.vip.model.HomeDestinationRecommend;
import com.zt.union.vip.model.HomeVipRecommend;

import java.util.ArrayList;
import java.util.List;

/** The member's offers on the home page (the packaged ones first); hidden when there are none. */
public class HomeVipRecommendView extends LinearLayout {

    public HomeVipRecommendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_home_vip_recommend, this);
    }

    public void setData(HomeVipRecommend data) {
        List<HomeDestinationRecommend> items = new ArrayList<>();
        if (data != null) {
            if (!PubFun.isEmpty(data.recommendBList)) items.addAll(data.recommendBList);
            if (!PubFun.isEmpty(data.recommendList)) items.addAll(data.recommendList);
        }
        // Items can be non-empty only when data is non-null, so data.title below is reached only
        // with data set.
        if (PubFun.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tvVipRecommendTitle)).setText(data.title);
        LinearLayout container = findViewById(R.id.layoutVipRecommendContainer);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            DestinationRecommendItemView item = new DestinationRecommendItemView(getContext());
            // A divider goes on every row but the last: with 3 items, indices 0 and 1 get one and
            // 2 does not.
            item.bindData(items.get(i), i != items.size() - 1);
            UmengEventUtil.addUmentEventWatch(items.get(i).ubtView);
            container.addView(item);
        }
    }
}
