/*
 * Inflates one ranking layout and, on setData, fills its title and "more" link and rebuilds one
 * row per ranked item. Each row and the link open their own URL through URIUtil. A ranking with
 * nothing to show hides the whole view.
 */
package com.zt.common.home.ranklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.uri.URIUtil;
import com.zt.common.R;
import com.zt.common.home.ranklist.model.RankListModel;

/** One ranking of the home page: title, "more" link and the ranked items, numbered from 1. */
public class HomeRankListView extends LinearLayout {

    public HomeRankListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_rank_list, this);
    }

    public void setData(final RankListModel.RankEntity rank) {
        // A null ranking, a null list or an empty list all hide the view; VISIBLE is set again
        // below, so a view hidden by an earlier call reappears once data arrives.
        if (rank == null || rank.list == null || rank.list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tvRankListTitle)).setText(rank.title);
        TextView more = findViewById(R.id.tvRankListMore);
        // An empty moreTxt hides the link, but its text and click listener are still set.
        more.setVisibility(TextUtils.isEmpty(rank.moreTxt) ? GONE : VISIBLE);
        more.setText(rank.moreTxt);
        more.setOnClickListener(v -> URIUtil.openURI(getContext(), rank.moreUrl));
        LinearLayout container = findViewById(R.id.llRankListContainer);
        // Rows from an earlier setData are cleared first, so a new call replaces the list instead
        // of appending to it.
        container.removeAllViews();
        for (int i = 0; i < rank.list.size(); i++) {
            final RankListModel.RankItem item = rank.list.get(i);
            // Inflated against the container without attaching, so the row gets the container's
            // layout params and is added explicitly below; its rank is the position plus one (the
            // first item shows 1, the third shows 3).
            View child = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_home_rank_list_hotel_child_style_b, container, false);
            ((TextView) child.findViewById(R.id.tvRank)).setText(String.valueOf(i + 1));
            ImageLoader.getInstance().display((ImageView) child.findViewById(R.id.ivIcon), item.bgImage);
            ((TextView) child.findViewById(R.id.tvTitle)).setText(item.title);
            ((TextView) child.findViewById(R.id.tvPrice)).setText(item.price);
            ((TextView) child.findViewById(R.id.tvPoint)).setText(item.grade);
            ((TextView) child.findViewById(R.id.tvDesc)).setText(item.desc);
            // item is a fresh final per pass, so each row opens its own jumpUrl.
            child.setOnClickListener(v -> URIUtil.openURI(getContext(), item.jumpUrl));
            container.addView(child);
        }
    }
}
