package com.zt.train.widget.jsonview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zt.base.advert.ZTAdService;
import com.zt.base.advert.data.AdDataResponse;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A column of ads on a page: when rendered, asks the ad service for the ads of its page ("pageId",
 * else the app's banner page) and slot ("adKey") and shows each below its own JSON items as a
 * picture that opens the ad's landing page.
 */
public class AdCollectionView extends CollectionView {

    /** The view's own description, without the ads of an earlier rendering. */
    private JSONObject own;

    public AdCollectionView(Context context) {
        super(context);
    }

    public AdCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void renderView(final Activity activity) {
        if (own == null) {
            own = json;
        }
        String page = own.optString("pageId", Config.BANNER_PAGEID);
        int pageId = TextUtils.isDigitsOnly(page) && !page.isEmpty() ? Integer.parseInt(page) : 0;
        ZTAdService.getBannerAds(pageId, own.optString("adKey"), new ZTCallbackBase<AdDataResponse>() {
            @Override
            public void onSuccess(AdDataResponse response) {
                if (activity.isFinishing() || response == null || response.getAdInfos() == null) {
                    return;
                }
                try {
                    setJson(withAds(own, response));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    static JSONObject withAds(JSONObject own, AdDataResponse response) throws JSONException {
        JSONObject shown = new JSONObject(own.toString());
        JSONArray items = shown.optJSONArray("items");
        if (items == null) {
            items = new JSONArray();
            shown.put("items", items);
        }
        for (AdInfo ad : response.getAdInfos()) {
            items.put(new JSONObject()
                    .put("type", "SimpleButtonView")
                    .put("image", ad.getImgUrl())
                    .put("action", new JSONObject().put("url", ad.getLandingURL())));
        }
        return shown;
    }
}
