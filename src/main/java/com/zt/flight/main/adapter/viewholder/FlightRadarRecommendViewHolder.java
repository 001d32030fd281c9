/*
 * Sizes one price-radar recommendation card in a RecyclerView row, fills it from a response and
 * passes taps on it to a RadarRecommendClickListener. The constructor looks up both views once and
 * keeps the root's LayoutParams object. Each bind rewrites that object's width, reapplies it and
 * installs a new click listener tied to that bind's response.
 */
package com.zt.flight.main.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.AppManager;
import com.zt.base.model.flight.PriceRadarRecommendResponse;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DisplayUtil;
import com.zt.flight.common.widget.FlightRadarRecommendView;
import com.zt.flight.main.adapter.listener.RadarRecommendClickListener;
import com.zt.main.R;

import hotfix.patch.dispatch.PatchRedirect;

public class FlightRadarRecommendViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RadarRecommendClickListener listener;
    private LinearLayout rootView;
    private FlightRadarRecommendView recommendView;

    /**
     * One shared object, changed in place on every bind; each branch there sets width, so a
     * recycled holder never keeps the width from its previous position.
     */
    private ViewGroup.LayoutParams layoutParams;

    public FlightRadarRecommendViewHolder(Context context,View itemView, RadarRecommendClickListener listener) {
        super(itemView);
        this.context=context;
        this.listener=listener;

        rootView= (LinearLayout) AppViewUtil.findViewById(itemView,R.id.flight_radar_recommend_view_root);
        recommendView=(FlightRadarRecommendView) AppViewUtil.findViewById(itemView,R.id.flight_radar_recommend_view);

        layoutParams=rootView.getLayoutParams();
    }

    public void bind(final PriceRadarRecommendResponse response,int position) {
        // When getRedirect returns an object, the call and its arguments go to its dispatch and
        // the body below is skipped.
        if (PatchRedirect.getRedirect("", 1) != null) {
            PatchRedirect.getRedirect("", 1).dispatch(1, new Object[]{response, position}, this);
            return;
        }
        // more than one card: fixed card width, half the screen on an unfolded Huawei foldable
        if (position>1){
            if (AppUtil.isHuaweiFlodFullScreen(AppManager.getAppManager().currentActivity())) {
                // If dip2px gives 60 px for 20 dp, a 1080 px display yields (1080 - 60) / 2 = 510
                // px; integer division drops an odd pixel.
                layoutParams.width = (DisplayUtil.getDisplayWidth(context) - AppUtil.dip2px(context, 20.0)) / 2;
            }else{
                layoutParams.width=AppUtil.dip2px(context,317.0);
            }
        }else{
            // -1 is MATCH_PARENT, so positions 0 and 1 span the parent's full width.
            layoutParams.width=-1;
        }
        rootView.setLayoutParams(layoutParams);

        recommendView.bindData(response);
        // A new listener replaces the old one on each bind, so a reused view reports the response
        // it currently shows.
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRedirect.getRedirect("", 1) != null) {
                    PatchRedirect.getRedirect("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                listener.onRecommendClick(response);
            }
        });
    }
}
