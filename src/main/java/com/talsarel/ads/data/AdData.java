package com.talsarel.ads.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One ad as the own ad server sends it. */
public class AdData {
    public String adId;
    /** Positive: the own creative (imageUrl) is shown; otherwise an ad network is used. */
    public int source;
    /** Number of ads in the answer; 0 or less means none. */
    public int count;
    /** Layout of a stream ad: 1 big image, 2 three images, 3/4 image beside text, 5 text, 6 video. */
    public int templateType;
    public String title;
    public String adTitle;
    public String adOwner;
    /** The creative's image, or for a video ad the video's address. */
    public String imageUrl;
    public List<String> imageUrls = new ArrayList<>();
    public String coverUrl;
    public String clickUrl;
    public boolean labelVisible = true;
    public boolean closable;
    public boolean hideAdLabel;
    /** Which ad network to load from when the server has no own creative. */
    public JSONObject platformConfig;

    public static AdData fromJson(JSONObject json) {
        AdData ad = new AdData();
        ad.adId = json.optString("adId");
        ad.source = json.optInt("source");
        ad.count = json.optInt("count");
        ad.templateType = json.optInt("templateType");
        ad.title = json.optString("title");
        ad.adTitle = json.optString("adTitle");
        ad.adOwner = json.optString("adOwner");
        ad.imageUrl = json.optString("imageUrl");
        JSONArray urls = json.optJSONArray("imageUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            ad.imageUrls.add(urls.optString(i));
        }
        ad.coverUrl = json.optString("coverUrl");
        ad.clickUrl = json.optString("clickUrl");
        ad.labelVisible = json.optBoolean("labelVisible", true);
        ad.closable = json.optBoolean("closable");
        ad.hideAdLabel = json.optBoolean("hideAdLabel");
        ad.platformConfig = json.optJSONObject("platformConfig");
        return ad;
    }
}
