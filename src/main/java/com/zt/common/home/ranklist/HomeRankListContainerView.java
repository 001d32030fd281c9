package com.zt.common.home.ranklist;

import android.content.Context;
import android.widget.LinearLayout;

import com.zt.base.utils.AppViewUtil;
import com.zt.common.home.ranklist.model.RankListModel;

/** The home page's rankings, hotels above flights; slides them in once when asked. */
public class HomeRankListContainerView extends LinearLayout {
    private final HomeRankListView hotel;
    private final HomeRankListView flight;

    public HomeRankListContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        hotel = new HomeRankListView(context);
        flight = new HomeRankListView(context);
        addView(hotel);
        addView(flight);
    }

    public void setData(RankListModel model) {
        hotel.setData(model == null ? null : model.hotel);
        flight.setData(model == null ? null : model.flight);
    }

    /** Slides each ranking in from the right, one after the other. */
    public void postAnim() {
        post(() -> {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(AppViewUtil.dp2px(60));
                getChildAt(i).setAlpha(0f);
                getChildAt(i).animate().translationX(0).alpha(1f).setStartDelay(i * 150L).setDuration(300).start();
            }
        });
    }
}
