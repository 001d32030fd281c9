/*
 * Home-page VIP block. Every constructor inflates view_simple_vip_area into this FrameLayout and
 * caches its child views. setData stores a TravelRecommend and fills those views from it. Title,
 * description and action text are set directly, and the icon is loaded through ImageLoader. The
 * task view is shown or hidden depending on whether the recommend has task info, and the VIP-day
 * icon depending on whether its URL is empty. Each method first defers to a patch under its own
 * index if one is registered.
 */
package com.zt.train.widget.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.utils.ImageLoader;
import com.zt.base.widget.IZTView;
import com.zt.base.widget.ZTTextView;
import com.zt.member.more.ui.widget.MoreTripTaskView;
import com.zt.train.R;
import com.zt.train.model.TravelRecommend;

import hotfix.patch.runtime.PatchDispatcher;

/**
 * 首页VIP精简服务模块
 */
public class SimpleVipAreaView extends FrameLayout implements IZTView {
    public ImageView vipIcon;
    public ZTTextView nameView, descView, operateView;
    public ImageView vipDayIcon;
    public MoreTripTaskView taskView;
    public TravelRecommend recommend;

    public SimpleVipAreaView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public SimpleVipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The -1 style attribute has no effect here, since init's own body never reads attrs or
        // defStyleAttr.
        init(context, attrs, -1);
    }

    public SimpleVipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void initViews() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
            return;
        }
        // Runs only after inflate in init. Each lookup assumes the layout has this id with this
        // view type; a missing id gives null, and bindData then throws.
        vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        nameView = (ZTTextView) findViewById(R.id.tv_vip_name);
        descView = (ZTTextView) findViewById(R.id.tv_vip_desc);
        operateView = (ZTTextView) findViewById(R.id.tv_operate_text);
        taskView = (MoreTripTaskView) findViewById(R.id.more_trip_task_view);
        vipDayIcon = (ImageView) findViewById(R.id.iv_vip_day_icon);
    }

    private void bindData() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this);
            return;
        }
        // With no recommend the views keep whatever they showed before, so setData(null) does not
        // clear them.
        if (recommend == null)
            return;
        nameView.setText(recommend.getTitle());
        descView.setText(recommend.getDesc());
        operateView.setText(recommend.getActionTitle());
        ImageLoader.getInstance(getContext()).display(vipIcon, recommend.getIconUrl());
        // Visibility is set on every bind, so a later recommend without task info hides a task
        // view shown earlier.
        if (recommend.hasTaskInfo()) {
            taskView.setVisibility(VISIBLE);
            taskView.setData(recommend.getTaskInfo());
        } else {
            taskView.setVisibility(GONE);
        }
        // TextUtils.isEmpty treats both null and an empty string as empty, and the icon is hidden
        // in either case.
        if (!TextUtils.isEmpty(recommend.getVipDayIcon())) {
            ImageLoader.getInstance(getContext()).display(vipDayIcon, recommend.getVipDayIcon());
            vipDayIcon.setVisibility(VISIBLE);
        } else {
            vipDayIcon.setVisibility(GONE);
        }
    }

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{context, attrs, defStyleAttr}, this);
            return;
        }
        inflate(context, R.layout.view_simple_vip_area, this);
        initViews();
    }

    public void setData(TravelRecommend recommend) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{recommend}, this);
            return;
        }
        // The field is stored before binding because bindData reads it instead of taking a
        // parameter.
        this.recommend = recommend;
        bindData();
    }
}
