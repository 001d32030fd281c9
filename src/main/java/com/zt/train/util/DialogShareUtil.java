package com.zt.train.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.utils.ShareUtil;

/** Shares from the dialogs of the train screens straight to one platform. */
public class DialogShareUtil {

    /** The grab's success, as the server words it (title, text, link), to the platform chosen. */
    public static void robSuccessDialogShare(ShareInfoModel shareInfo, Activity activity, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .withText(shareInfo.getTitle() + "\n" + shareInfo.getContent() + "\n" + shareInfo.getShareUrl()).share();
    }

    /** Asks friends to speed up the monitor to toPlace: the link carries the share id the server gave it. */
    public static void share(Activity activity, String shareId, String monitorId, String toPlace) {
        String title = "帮我加速抢去" + toPlace + "的火车票";
        new ShareUtil(activity).setShareContent(title, title, title, "http://pages.example/promote/train/speed.html?shareId="
                + shareId + "&monitorId=" + monitorId, null).share();
    }
}
