/*
 * Shows a bargain share banner whose layout is inflated in either constructor, so bindShareInfo
 * can run as soon as the view exists. bindShareInfo sets the banner text and icon by id and gives
 * the close image and the share button their own listeners, each built with this view. Each method
 * first hands the call to a PatchDispatcher handler when one exists for its index, and then skips
 * its own body.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zt.base.model.flight.FlightBargainShareInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import app.patch.dispatch.PatchDispatcher;
import app.flight.common.ui.listener.BargainShareCloseListener;
import app.flight.common.ui.listener.BargainShareButtonListener;

public class FlightBargainShareView extends LinearLayout {
    public LayoutInflater inflater;

    public FlightBargainShareView(Context context) {
        super(context);
        initView(context);
    }

    public FlightBargainShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared by both constructors; when the patch handler takes the call, the inflater stays null
     * and no layout is inflated here, so the ids used by bindShareInfo are not found.
     */
    private void initView(Context context) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).dispatch(1, new Object[]{context}, this);
            return;
        }

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_flight_bargain_cash_back_view, this);
    }

    public void bindShareInfo(FlightBargainShareInfo shareInfo) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).dispatch(2, new Object[]{shareInfo}, this);
            return;
        }
        AppViewUtil.setText(this, R.id.flight_bargain_share_text, shareInfo.getBanerText());
        AppViewUtil.displayImage(this, R.id.flight_bargain_share_image, shareInfo.getIconUrl());
        AppViewUtil.setClickListener(this, R.id.flight_bargain_share_close_image, new BargainShareCloseListener(this));
        AppViewUtil.setClickListener(this, R.id.flight_bargain_share_view_button, new BargainShareButtonListener(this));
    }


}
