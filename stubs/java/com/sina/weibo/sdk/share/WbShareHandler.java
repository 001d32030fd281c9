// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler). No Weibo
// client is reachable here, so a share is not delivered.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return activity != null;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.i("WbShareHandler", "share from " + activity + " (text "
                + (message.textObject != null) + ", image " + (message.imageObject != null)
                + ") not sent: Weibo is not installed");
    }
}
