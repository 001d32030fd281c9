package com.weltarex.bus.logic.home;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.api.config.BusCouponConfigHelper;
import com.weltarex.bus.view.mainpage.RecommendsView;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.config.Config;

/**
 * What the bus home loads besides its search form: the header settings, the activities shown in
 * place of the ad banner, and the lines recommended from the device's city.
 */
public class ConfigLoader {

    public interface ConfigCallback {
        /** result: the settings, an org.json object. */
        void onSuccess(Object result);

        /** defaultConfig: an empty org.json object. */
        void onError(Object defaultConfig);
    }

    /** The header settings of this app (its client type). */
    public static void load(ConfigCallback callback) {
        ZTService.build(BusCouponConfigHelper.HOME_SERVICE, "getBusHomeConfig")
                .addParam("clientType", Config.clientType.name())
                .call(new ServiceCallback<org.json.JSONObject>() {
                    @Override
                    public void onSuccess(org.json.JSONObject result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        callback.onError(new org.json.JSONObject());
                    }
                });
    }

    public static void loadInto(LinearLayout wrapper, FragmentManager fragmentManager) {
        replaceContent(wrapper).load("getBusHomeActivities", new JSONObject());
    }

    public static void loadRecommendsInto(LinearLayout wrapper, FragmentManager fragmentManager,
                                          RecommendsView.RecommendParams params) {
        JSONObject request = new JSONObject();
        request.put("city", params.city);
        request.put("lng", params.lng);
        request.put("lat", params.lat);
        replaceContent(wrapper).load("getRecommendLines", request);
    }

    private static RecommendsView replaceContent(LinearLayout wrapper) {
        RecommendsView view = new RecommendsView(wrapper.getContext());
        wrapper.removeAllViews();
        wrapper.addView(view);
        return view;
    }
}
