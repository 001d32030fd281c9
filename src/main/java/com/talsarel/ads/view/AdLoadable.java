package com.talsarel.ads.view;

import org.json.JSONObject;

/** An ad view that loads its ad on request, with targeting and a listener. */
public interface AdLoadable {
    void loadAd();

    void setAdListener(AdCallback listener);

    void setTarget(JSONObject target);

    void setUserTag(String userTag);
}
