/*
 * Home fragment variant with its own layout holding two copies of a header. It fills both copies
 * with a title and subtitle from ConfigLoader and switches which copy is visible as the pull-down
 * view scrolls. initView assigns the header and scroll view fields, so it must run before initData
 * registers the scroll listener that uses them. Tabs come from a HomeSearchPresenter that forwards
 * selections to onTabSelected. Each method first defers to a PatchRouter interface at its own
 * index when one exists.
 */
package com.weltarex.bus.fragment;

import android.text.TextUtils;
import android.view.View;

import com.weltarex.bus.R;
import com.weltarex.bus.helper.JsonHelper;
import com.weltarex.bus.logic.home.ConfigLoader;
import com.weltarex.bus.view.PullDownView;
import com.weltarex.bus.view.mainpage.HeaderForKYB;
import com.weltarex.bus.view.travel.SearchMsgView;
import com.weltarex.bus.widget.HomeHeaderPresenter;
import com.weltarex.bus.widget.HomeSearchPresenter;

import hotfix.runtime.patch.PatchRouter;

import java.util.List;

import org.json.JSONObject;

public class BusHomeFragmentForKYB extends BusHomeFragmentForZXTY {

    private HeaderForKYB headerAbsolute;
    private HeaderForKYB headerRelative;
    private PullDownView pullDownView;

    @Override
    protected View initView(View view) {
        if (PatchRouter.getInterface("", 3) != null) {
            return (View) PatchRouter.getInterface("", 3).accessFunc(3, new Object[]{view}, this);
        }
        view.findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
        headerAbsolute = view.findViewById(R.id.kyb_header_absolute);
        headerRelative = view.findViewById(R.id.kyb_header_relative);
        pullDownView = view.findViewById(R.id.bus_query_root_view);
        // Both header copies get the same text, so switching between them on scroll shows no
        // change. A result that is not a JSONObject is ignored, and an empty title or subtitle
        // leaves the layout's text.
        ConfigLoader.load(new ConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess(Object result) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{result}, this);
                    return;
                }
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    String title = JsonHelper.optString(jsonObject, "");
                    String subTitle = JsonHelper.optString(jsonObject, "");

                    if (!TextUtils.isEmpty(title)) {
                        headerAbsolute.setTitle(title);
                        headerRelative.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(subTitle)) {
                        headerAbsolute.setSubTitle(subTitle);
                        headerRelative.setSubTitle(subTitle);
                    }
                }
            }

            @Override
            public void onError(Object defaultConfig) {
                if (PatchRouter.getInterface("", 2) != null) {
                    PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{defaultConfig}, this);
                }
            }
        });

        pullDownView.setVerticalScrollBarEnabled(false);
        return super.initView(view);
    }

    @Override
    protected void initData() {
        if (PatchRouter.getInterface("", 4) != null) {
            PatchRouter.getInterface("", 4).accessFunc(4, new Object[0], this);
            return;
        }
        super.initData();
        pullDownView.setOnPullZoomListener(new PullDownView.PullZoomListener() {

            @Override
            public void onScroll(int t, int oldt) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{t, oldt}, this);
                    return;
                }
                super.onScroll(t, oldt);

                // Chooses the visible header by scroll direction. When the new offset is smaller
                // than the old one (t 40, oldt 90), the relative header shows and the absolute one
                // hides. Any other move, including t equal to oldt, shows the absolute header
                // instead.
                if (oldt > t) {
                    headerAbsolute.setVisibility(View.INVISIBLE);
                    headerRelative.setVisibility(View.VISIBLE);
                } else {
                    headerAbsolute.setVisibility(View.VISIBLE);
                    headerRelative.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        if (PatchRouter.getInterface("", 1) != null) {
            return (Integer) PatchRouter.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return R.layout.fragment_bus_home_for_kyb;
    }

    @Override
    protected HomeHeaderPresenter createTitleTabs(View rootView) {
        if (PatchRouter.getInterface("", 2) != null) {
            return (HomeHeaderPresenter) PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{rootView}, this);
        }
        // Inside the lambda, this is the fragment, so a PatchRouter replacement receives the
        // fragment along with the selected index.
        return new HomeSearchPresenter(rootView, index -> {
            if (PatchRouter.getInterface("", 6) != null) {
                PatchRouter.getInterface("", 6).accessFunc(6, new Object[]{index}, this);
                return;
            }
            onTabSelected(index);
        });
    }

    @Override
    protected List<SearchMsgView> getTabViews(List<SearchMsgView> tabViews) {
        if (PatchRouter.getInterface("", 5) != null) {
            return (List<SearchMsgView>) PatchRouter.getInterface("", 5).accessFunc(5, new Object[]{tabViews}, this);
        }
        // Passes the parent's tab list through unchanged, so this variant shows exactly the tabs
        // it is given.
        return tabViews;
    }
}
