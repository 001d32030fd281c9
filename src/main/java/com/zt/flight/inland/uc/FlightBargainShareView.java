/*
 * A LinearLayout that shows a bargain-share banner. setLayoutId inflates the chosen layout into
 * this view, or the default layout when the id is not positive. bindShare then fills in the banner
 * text and icon and attaches listeners to the close and share buttons. bindShare finds those
 * children by id in the inflated content, so setLayoutId must run first. Both methods defer to an
 * installed hotfix patch when one is present.
 */
package com.zt.flight.inland.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.inland.model.FlightDetail;

import support.hotfix.patch.PatchDispatcher;
import support.flight.inland.ui.listener.BargainCloseClickListener;
import support.flight.inland.ui.listener.BargainShareClickListener;

public class FlightBargainShareView extends LinearLayout {

    public int defaultLayoutId = R.layout.layout_flight_bargain_cash_back_view;
    public LayoutInflater inflater;

    public FlightBargainShareView(Context context) {
        this(context, null);
    }

    public FlightBargainShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public void setLayoutId(int layoutId){
        // Hands the call to an installed hotfix patch, if there is one.
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{layoutId}, this);
            return;
        }
        // An id of 0 or below falls back to defaultLayoutId; because this view is the root, the
        // inflated content is attached to it, so a second call adds a second copy.
        layoutId = layoutId > 0 ? layoutId : defaultLayoutId;
        inflater.inflate(layoutId, this);
    }

    public void bindShare(FlightDetail.BargainShare bargainShare){
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{bargainShare}, this);
            return;
        }
        // bargainShare must not be null, since its fields are read directly; both click listeners
        // are given this view.
        AppViewUtil.setText(this, R.id.flight_bargain_share_text, bargainShare.bannerText);
        AppViewUtil.displayImage(this, R.id.flight_bargain_share_image, bargainShare.iconUrl);
        AppViewUtil.setClickListener(this, R.id.flight_bargain_share_close_image, new BargainCloseClickListener(this));
        AppViewUtil.setClickListener(this, R.id.flight_bargain_share_view_button, new BargainShareClickListener(this));
    }
}
