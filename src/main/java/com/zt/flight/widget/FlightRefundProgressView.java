/*
 * Shows a refund's progress for one flight order segment: its status, passenger name, refund
 * amount, a one-line flight summary and a timeline list. setRefundInfo hides the view unless both
 * the model and its refund info exist; otherwise it binds everything in one pass. A tap on the
 * price row passes the refund price details to the listener set by setRefundViewClickListener.
 */
package com.zt.flight.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zt.base.model.flight.FlightOrderSegmentModel;
import com.zt.base.model.flight.FlightPriceDetail;
import com.zt.base.model.flight.FlightRefundInfo;
import com.zt.base.model.flight.FlightSegment;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.adapter.ProgressListAdapter;

import java.util.List;

public class FlightRefundProgressView extends FrameLayout implements View.OnClickListener {
    /**
     * The whole segment model is kept because the refund info and the flight segment are both read
     * from it, and onClick reads it again.
     */
    private FlightOrderSegmentModel refundOrder;

    public FlightRefundProgressView(@NonNull Context context) {
        this(context, null);
    }

    public FlightRefundProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRefundProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_flight_refund_progress, this);
    }

    public void setRefundViewClickListener(RefundViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置退款信息
     *
     * @param refundInfo segmentModel
     */
    public void setRefundInfo(FlightOrderSegmentModel refundInfo) {
        this.refundOrder = refundInfo;
        // Both the model and its refund info must be present; otherwise the view is hidden and
        // nothing is bound.
        if (refundInfo != null && refundInfo.getRefundInfo() != null) {
            this.setVisibility(VISIBLE);
            bindRefundViews();
        } else {
            this.setVisibility(GONE);
        }
    }

    private void bindRefundViews() {
        FlightRefundInfo refundInfo = refundOrder.getRefundInfo();
        AppViewUtil.setText(this, R.id.txtState, refundInfo.getRefundStatus());
        AppViewUtil.setText(this, R.id.txtPassengerName, refundInfo.getPassengerName());
        // The amount is formatted by PubFun.subZeroAndDot and prefixed with ¥.
        AppViewUtil.setText(this, R.id.txtPrice, "¥" + PubFun.subZeroAndDot(refundInfo.getRefundTotalPrice()));
        String flightDesc = this.getFlightDesc();
        AppViewUtil.setText(this, R.id.txtFlightInfo, flightDesc);
        // The price row shows only when there are refund detail lines.
        AppViewUtil.setVisibility(this, R.id.layPriceInfo, PubFun.isEmpty(refundInfo.getRefundDetails()) ? View.GONE : View.VISIBLE);
        AppViewUtil.setClickListener(this, R.id.layPriceInfo, this);
        UIScrollViewNestListView listView = (UIScrollViewNestListView) this.findViewById(R.id.listProgress);
        // A new adapter replaces the list's previous one on each bind.
        ProgressListAdapter adapter = new ProgressListAdapter(this.getContext());
        listView.setAdapter(adapter);
        adapter.setProgressList(refundInfo.getRefundProgress());
    }

    /**
     * Builds "depart-arrive airline flightNo cabin"; e.g. CityA to CityB on AirlineX flight FL123
     * in Economy gives "CityA-CityB AirlineX FL123 Economy".
     */
    private String getFlightDesc() {
        StringBuilder builder = new StringBuilder();
        // Reads getFlightSegmentInfo directly, not the V2 segment model that the rebooking view
        // uses.
        FlightSegment segment = refundOrder.getFlightSegmentInfo();
        builder.append(segment.getDepartCityName()).append("-")
                .append(segment.getArriveCityName() + " ")
                .append(segment.getAirCompanyName() + " ")
                .append(segment.getFlightNumber() + " ")
                .append(segment.getCabinName());
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // The detail list is read from the stored model at the moment of the tap.
        if (v.getId() == R.id.layPriceInfo && getRefundViewClickListener() != null) {
            getRefundViewClickListener().onPriceDetailClick(refundOrder.getRefundInfo().getRefundDetails());
        }
    }

    private RefundViewClickListener clickListener;

    private RefundViewClickListener getRefundViewClickListener() {
        return this.clickListener;
    }

    /**
     * Implemented by the host to show the refund price breakdown.
     */
    public interface RefundViewClickListener {
        void onPriceDetailClick(List<FlightPriceDetail> details);
    }
}
