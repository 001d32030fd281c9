/*
 * Fetches recommendations from the home service and turns them into tappable text rows. load sends
 * the named method with the given params, and a successful reply goes to show. show rebuilds every
 * row and hides the view again when none remain.
 */
package com.weltarex.bus.view.mainpage;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.R;
import com.weltarex.bus.api.config.BusCouponConfigHelper;
import com.zt.base.business.ServiceCallback;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.uri.URIUtil;

/**
 * A list that the bus home shows under its search form: entries of a home service method, each
 * with a title and the address it opens. Shown only while it has entries.
 */
public class RecommendsView extends LinearLayout {

    /** Where the device is: recommendations are for its city. */
    public static class RecommendParams {
        public final String city;
        public final String lng;
        public final String lat;

        public RecommendParams(String city, String lng, String lat) {
            this.city = city;
            this.lng = lng;
            this.lat = lat;
        }
    }

    public RecommendsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Starts hidden, so no empty space shows before the first reply arrives.
        setVisibility(GONE);
    }

    public void load(String method, JSONObject params) {
        // Only onSuccess is handled here, so a call that does not succeed leaves the current rows
        // as they are.
        ZTService.build(BusCouponConfigHelper.HOME_SERVICE, method).addParams(params)
                .call(new ServiceCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray items) {
                        show(items);
                    }
                });
    }

    private void show(JSONArray items) {
        // Clearing first keeps repeated loads from stacking new rows on top of the old ones.
        removeAllViews();
        int padding = AppUtil.dip2px(getContext(), 12);
        // A null reply counts as empty: no rows are built, and the view goes GONE below.
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            TextView row = new TextView(getContext());
            row.setText(item.getString("title"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.bus_home_text));
            row.setPadding(padding, padding, padding, padding);
            String url = item.getString("url");
            // The title is read again from the same item when the row is clicked and is passed
            // along with the address.
            row.setOnClickListener(v -> URIUtil.openURI(getContext(), url, item.getString("title")));
            addView(row);
        }
        // For example, three items give three rows and VISIBLE, while an empty array gives no rows
        // and GONE.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
