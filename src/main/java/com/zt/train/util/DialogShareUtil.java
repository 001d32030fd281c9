package com.zt.train.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.model.ShareInfoModel;

/** Shares from the dialogs of the train screens straight to one platform. */
public class DialogShareUtil {

    /** The grab's success, as the server words it (title, text, link), to the platform chosen. */
    public static void robSuccessDialogShare(ShareInfoModel shareInfo, Activity activity, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .withText(shareInfo.getTitle() + "\n" + shareInfo.getContent() + "\n" + shareInfo.getShareUrl()).share();
    }
}
