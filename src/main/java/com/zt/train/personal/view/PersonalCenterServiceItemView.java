/*
 * Displays one service as an icon, a title, a description and a red point, all filled from the
 * service passed to setServiceData. setDesc and setTitle overwrite the displayed text without
 * changing the stored service, and resetData re-renders from that service, which undoes those
 * overrides. The item keeps a reference to the module view that holds it, so a change in its
 * visibility can trigger a relayout.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.IZTView;
import com.zt.base.widget.ZTTextView;
import com.zt.train.R;
import com.zt.train.personal.helper.PersonalServiceRedPointRule;
import com.zt.train.personal.model.PersonalCenterService;

public class PersonalCenterServiceItemView extends FrameLayout implements IZTView {

    private ImageView iconView;
    private ZTTextView titleView, descView;
    private View redPointView;
    private PersonalCenterService service;
    private PersonalCenterModuleView moduleView;

    public PersonalCenterServiceItemView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public PersonalCenterServiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public PersonalCenterServiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        iconView = findViewById(R.id.iv_service_icon);
        titleView = findViewById(R.id.tv_service_title);
        descView = findViewById(R.id.tv_service_desc);
        redPointView = findViewById(R.id.red_point_view);
    }

    private void renderData() {
        // Nothing renders until a service is set.
        if (service == null) {
            return;
        }
        titleView.setText(service.getTitle());
        AppViewUtil.displayImageNotHideView(iconView, service.getIcon());
        descView.setText(service.getDesc());
        updateRedPoint();
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * titleView 和 descView 互换
     */
    public void setTitle(String title) {
        // Both setTitle and setDesc write into descView, so whichever is called last wins.
        descView.setText(title);
    }

    public PersonalCenterModuleView getModuleView() {
        return moduleView;
    }

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.item_personal_center_service, this);
        bindViews();
    }

    public void resetData() {
        renderData();
    }

    public void setModuleView(PersonalCenterModuleView moduleView) {
        this.moduleView = moduleView;
    }

    public void setServiceData(PersonalCenterService serviceData) {
        this.service = serviceData;
        renderData();
    }

    public void updateRedPoint() {
        // The point shows only when the service has one and the red-point rule has not recorded it
        // as consumed for this service type. Because this reads service directly, setServiceData
        // must come first.
        if (service.isHasRedPoint() && !PersonalServiceRedPointRule.INSTANCE.isRedPointConsumed(service.getType())) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }
    }

    public void addShowLog() {
        // Logging is skipped when no service is set.
        if (service != null) {
            UmengEventUtil.addUmentEventWatch(service.getUbtView());
        }
    }
}
