// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction). No share
// client is reachable here, so share() reports to the callback that the platform is not configured
// or its app not installed; open() shows a plain share board of the display list.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.media = min;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    /** Shows the display list; a choice goes to the board listener if one is set, else is shared. */
    public void open() {
        if (activity == null || activity.isFinishing() || displayList.length == 0) {
            return;
        }
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(words, (dialog, which) -> {
                    SHARE_MEDIA chosen = displayList[which];
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(chosen), chosen);
                    } else {
                        setPlatform(chosen).share();
                    }
                })
                .show();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            return;
        }
        final String reason = PlatformConfig.isConfigured(target)
                ? target + " client is not installed" : target + " is not configured";
        Log.i(TAG, "share " + target + " text=" + text + " media=" + media + ": " + reason);
        if (listener == null) {
            return;
        }
        // Where the real share SDK hands the content to the platform's client and then calls
        // onResult or onCancel, this stub only ever calls onStart and then onError, posted to the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new IllegalStateException(reason));
        });
    }
}
