/*
 * Fills and shows the cloud-grab bottom popup for CloudRobController: setData calls bind to write
 * the grab's title, description and price and attach the take and decline clicks, show puts the
 * content into the popup and opens it, and answer calls hide. The content view is inflated once in
 * the constructor and reused, so each bind overwrites the previous grab's texts and click
 * listeners.
 */
package com.zt.train.widget2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.model.CloudRescheduleGrabModel;

/** The bottom popup that offers a cloud grab: what it is, its price and the buttons to take it or not. */
public class CloudRobPopup {
    private final UIBottomPopupView popup;
    private final View content;

    public CloudRobPopup(UIBottomPopupView popup, Activity activity) {
        this.popup = popup;
        content = LayoutInflater.from(activity).inflate(R.layout.layout_cloud_rob_popup, null);
    }

    void bind(CloudRescheduleGrabModel grab, View.OnClickListener onAppend, View.OnClickListener onClose) {
        AppViewUtil.setText(content, R.id.txtCloudRobTitle, grab.getTitle());
        AppViewUtil.setText(content, R.id.txtCloudRobDesc, grab.getDescription());
        AppViewUtil.setText(content, R.id.txtCloudRobPrice, "¥" + PubFun.subZeroAndDot(grab.getAppendPrice()));
        AppViewUtil.setClickListener(content, R.id.btnCloudRobAppend, onAppend);
        AppViewUtil.setClickListener(content, R.id.btnCloudRobClose, onClose);
    }

    void show() {
        popup.setContentView(content);
        popup.show();
    }

    void hide() {
        popup.hiden();
    }
}
