/*
 * bindLayout inflates one item per route into a container, stores the RouteRecommend as the item's
 * tag and attaches the caller's click listener. A subclass of DefaultRouteRecommendClickListener
 * reads that tag back on click, turns it into JSON and passes it to callRuleMethod. The view tag
 * is the only link between binding and clicking, so the click listener works only on items bound
 * here. getBottomRouteRecommend gives bindLayout a non-null list without null items.
 */
package com.zt.base.helper;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zt.base.R;
import com.zt.base.model.RouteRecommend;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.SYLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the other routes recommended beside a search result, one item view per route.
 */
public class RouteRecommendHelper {

    /**
     * Reports a click on a route: the route, as "routeRecommend", and the entries of {@link #extra}
     * go to {@link #callRuleMethod}.
     */
    public static abstract class DefaultRouteRecommendClickListener implements View.OnClickListener {
        /**
         * Subclasses fill this before clicks happen; its entries are copied into a new object on
         * each click, so callRuleMethod never changes it.
         */
        protected final JSONObject extra = new JSONObject();

        @Override
        public void onClick(View v) {
            // A view without a RouteRecommend tag, including a null tag, is ignored, so the
            // listener only acts on items bound by bindLayout.
            if (!(v.getTag() instanceof RouteRecommend)) {
                return;
            }
            try {
                JSONObject params = new JSONObject();
                Iterator<String> names = extra.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    params.put(name, extra.get(name));
                }
                // Put after the extra entries, so an extra key named "routeRecommend" is
                // overwritten by the route.
                params.put("routeRecommend", JsonUtil.toJsonObject(v.getTag()));
                callRuleMethod(params);
            } catch (JSONException e) {
                SYLog.error("RouteRecommendHelper", e.toString());
            }
        }

        protected abstract void callRuleMethod(JSONObject params);
    }

    /** The routes shown at the bottom of the result list: all given, without empty entries. */
    public static List<RouteRecommend> getBottomRouteRecommend(List<RouteRecommend> recommends) {
        List<RouteRecommend> bottom = new ArrayList<RouteRecommend>();
        if (recommends != null) {
            for (RouteRecommend recommend : recommends) {
                if (recommend != null) {
                    bottom.add(recommend);
                }
            }
        }
        return bottom;
    }

    /** Adds an item view of the layout for each route to the container. */
    public static void bindLayout(List<RouteRecommend> recommends, ViewGroup container, int layoutRes,
                                  View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // recommends must not be null and its items must not be null, because each item's getters
        // are called directly; the result of getBottomRouteRecommend meets both rules.
        for (RouteRecommend recommend : recommends) {
            // attachToRoot is false so the item gets the container's layout params but is added
            // only by the addView call below.
            View item = inflater.inflate(layoutRes, container, false);
            ImageView image = item.findViewById(R.id.route_image);
            ImageLoader.getInstance().display(image, recommend.getIcon());
            showText(item, R.id.route_name, recommend.getTitle(), true);
            showText(item, R.id.route_desc, recommend.getDesc(), true);
            // Title and description are rendered as HTML markup; price and tag are shown as plain
            // text.
            showText(item, R.id.route_price, recommend.getPrice(), false);
            showText(item, R.id.route_tag, recommend.getTag(), false);
            item.setTag(recommend);
            item.setOnClickListener(listener);
            container.addView(item);
        }
    }

    private static void showText(View item, int id, String text, boolean html) {
        // Null or empty text hides the view with GONE instead of showing an empty line, and the
        // text is then left unset.
        AppViewUtil.setVisibility(item, id, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            AppViewUtil.setText(item, id, html ? Html.fromHtml(text) : text);
        }
    }
}
