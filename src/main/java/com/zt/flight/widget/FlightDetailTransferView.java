/*
 * Shows one flight leg's route summary. bindCabinDetail copies the departure time, city names,
 * duration and sub-segment stops from the cabin's flight overview into fields, and sets the
 * outbound/return tag. It then hands those values to FlightTransferBuilder, which fills the
 * inflated content. Fields and the pass-city list are overwritten on every bind, so the same view
 * can be rebound to another cabin.
 */
package com.zt.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zt.base.model.flight.CabinDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightPassCity;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

public class FlightDetailTransferView extends LinearLayout {

    private Context context;
    private ViewGroup contentView;
    private String departTime, departCityName, arriveCityName, costTime;
    /**
     * Reused across binds and cleared before each fill, so stops from an earlier flight never
     * carry over into a later one.
     */
    private final List<FlightPassCity> passCities = new ArrayList<>(3);

    public FlightDetailTransferView(Context context) {
        super(context);
        init(context);
    }

    public FlightDetailTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Because the root is non-null, inflate attaches the layout to this view and returns that
        // root, so contentView is this view itself.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_dialog_flight_transfer, this);
    }

    public void bindCabinDetail(CabinDetailModel cabinDetailModel, boolean isRoundTrip){
        FlightModel planeFlight = cabinDetailModel.getFlightOverview();

        departTime = planeFlight.getDepartTime();
        departCityName = planeFlight.getDepartCityName();
        arriveCityName = planeFlight.getArriveCityName();
        costTime = planeFlight.getCostTime();

        // When the overview has no sub-segments, the list stays empty rather than null.
        passCities.clear();
        if (planeFlight.getSubsegments() != null) {
            passCities.addAll(planeFlight.getSubsegments());
        }
        //往返时按行程显示去/返标签
        if (!isRoundTrip) {
            AppViewUtil.setVisibility(this, R.id.flight_transfer_round_tag_layout, View.GONE);
        } else if (cabinDetailModel.getRouteIndex() == 0) {
            AppViewUtil.setVisibility(this, R.id.flight_transfer_round_tag_layout, View.VISIBLE);
            AppViewUtil.setText(this, R.id.flight_transfer_round_tag, "去");
        } else if (cabinDetailModel.getRouteIndex() == 1) {
            AppViewUtil.setVisibility(this, R.id.flight_transfer_round_tag_layout, View.VISIBLE);
            AppViewUtil.setText(this, R.id.flight_transfer_round_tag, "返");
        }

        new FlightTransferBuilder().
                build(getContext(),contentView,departTime,departCityName,arriveCityName,costTime,
                        passCities,null);
    }
}
