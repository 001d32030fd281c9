package com.zt.base.share.util;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.AppManager;
import com.zt.base.utils.ShareUtil;

/**
 * Sharing from places that have no activity at hand: the share board opens over the screen in
 * front.
 */
public class ShareCompatUtil {

    /** WeChat, WeChat moments, QQ, QZone and Weibo. */
    public static SHARE_MEDIA[] getFivePlatforms() {
        return new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    }

    /**
     * Opens the share board for a link with its title, description and image (a URL, a drawable
     * id, a bitmap, or null).
     */
    public static void compatUmShareBoard(String title, String description, String url, Object image,
                                          SHARE_MEDIA[] platforms, UMShareListener listener) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        new ShareUtil(activity, platforms)
                .setShareContent(title, description, description, url, image)
                .setCallback(listener)
                .open();
    }
}
