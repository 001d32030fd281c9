/*
 * Tells the user each outcome of a share with a toast. Only a success also records the
 * invite-success analytics event, and the start of a share does nothing.
 */
package com.zt.train.personal.view;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.utils.UmengEventUtil;

import ctrip.android.basebusiness.utils.CommonUtil;

/** The result of the personal centre's invite share: told to the user, a success recorded. */
public class ShareListener implements UMShareListener {
    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // The event is counted once for each successful share, after the toast.
        CommonUtil.showToast("分享成功");
        UmengEventUtil.addUmentEventWatch("PC_invite_success");
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        CommonUtil.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        CommonUtil.showToast("分享取消");
    }
}
