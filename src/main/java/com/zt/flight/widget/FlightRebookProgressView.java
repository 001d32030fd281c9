/*
 * Shows the progress of a flight rebooking: its status, passenger names, a timeline list, the
 * rebooking price and the new flight's details. setRebookInfo is the only entry point. A null
 * model hides the whole view; otherwise the progress and price views are bound, then the segment
 * views, both from the stored model. A tap on the price row passes the rebooking price details to
 * the listener set by setRebookViewClickListener, if one is set.
 */
package com.zt.flight.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zt.base.model.flight.FlightOrderSegmentModel;
import com.zt.base.model.flight.FlightPassCity;
import com.zt.base.model.flight.FlightPriceDetail;
import com.zt.base.model.flight.FlightResignInfoModel;
import com.zt.base.model.flight.FlightSegment;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.AcrossDaysTextView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.ProgressListAdapter;

import java.util.Calendar;
import java.util.List;

public class FlightRebookProgressView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept after binding so that onClick can read its price details.
     */
    private FlightResignInfoModel resignInfo;

    public FlightRebookProgressView(@NonNull Context context) {
        this(context, null);
    }

    public FlightRebookProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRebookProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflates here; child views are looked up when rebook info is set.
        LayoutInflater.from(context).inflate(R.layout.layout_flight_rebook_progress, this);
    }

    public void setRebookViewClickListener(RebookViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置改签信息
     */
    public void setRebookInfo(FlightResignInfoModel info) {
        this.resignInfo = info;
        // A null model hides the view and skips all binding, so texts from an earlier model stay
        // in the hidden views.
        if (info != null) {
            this.setVisibility(VISIBLE);
            bindRebookViews();
            bindSegmentViews();
        } else {
            this.setVisibility(GONE);
        }
    }

    private void bindRebookViews() {
        // A new adapter is created on every call and replaces the list's previous one.
        ProgressListAdapter adapter = new ProgressListAdapter(this.getContext());
        UIScrollViewNestListView listView = (UIScrollViewNestListView) this.findViewById(R.id.flight_rebook_list_progress);
        listView.setAdapter(adapter);
        adapter.setProgressList(this.resignInfo.getRebookProgress());
        AppViewUtil.setText(this, R.id.flight_rebook_State, this.resignInfo.getRebookStatus());
        AppViewUtil.setText(this, R.id.flight_rebook_Names, this.resignInfo.getPassengerName());
        // The price-detail block shows only when the total is above zero; the price text below is
        // set either way.
        AppViewUtil.setVisibility(this, R.id.flight_price_detail_layout, this.resignInfo.getRebookTotalPrice() > 0.0D ? View.VISIBLE : View.GONE);
        AppViewUtil.setText(this, R.id.txtPrice, "¥" + PubFun.subZeroAndDot(this.resignInfo.getRebookTotalPrice()));
        // The price row shows only when there are detail lines; its taps are handled in onClick.
        AppViewUtil.setVisibility(this, R.id.layPriceInfo, PubFun.isEmpty(this.resignInfo.getRebookDetails()) ? View.GONE : View.VISIBLE);
        AppViewUtil.setClickListener(this, R.id.layPriceInfo, this);
    }

    private void bindSegmentViews() {
        // The new flight comes from the V2 segment model; if that model or its segment is missing,
        // the title and new-flight blocks are hidden and nothing else is bound.
        FlightOrderSegmentModel segmentModel = resignInfo.getFlightSegmentInfoV2();
        FlightSegment segment = null;
        if (segmentModel != null) {
            segment = segmentModel.getFlightSegmentInfo();
        }
        if (segment == null) {
            AppViewUtil.setVisibility(this, R.id.flight_rebook_lay_title, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lay_new_flight_info, View.GONE);
            return;
        }
        // The tag is set only when non-empty; an empty tag leaves the layout's own text.
        if (StringUtil.strIsNotEmpty(segment.getSegmentTag())) {
            AppViewUtil.setText(this, R.id.flight_rebook_txt_icon, segment.getSegmentTag());
        }
        //日期
        Calendar calendar = DateUtil.strToCalendar(segment.getDepartDateTime());
        // Builds "MM-dd weekday  depart city - arrive city" from the departure date-time, with two
        // spaces before the cities.
        String date = DateUtil.DateToStr(calendar.getTime(), "MM-dd");
        String weekDay = DateUtil.getShowWeekByCalendar2(calendar);
        AppViewUtil.setText(this, R.id.flight_rebook_txt_leave_info,
                date + " " + weekDay + "  "
                        + segment.getDepartCityName() + " - " + segment.getArriveCityName());
        // Prefixes the flight duration with 时长 (duration).
        AppViewUtil.setText(this, R.id.flight_rebook_total_time, "时长" + segment.getCostTime());

        AcrossDaysTextView txtFromTime = (AcrossDaysTextView) this.findViewById(R.id.flight_detail_title_from_time);
        AcrossDaysTextView txtToTime = (AcrossDaysTextView) this.findViewById(R.id.flight_detail_title_to_time);
        // Both time labels use size 16, the same size the station names get below.
        txtFromTime.setTimeTextSize(16);
        txtToTime.setTimeTextSize(16);
        ImageView airLineIcon = (ImageView) this.findViewById(R.id.flight_detail_title_flight_icon);
        ImageLoader.getInstance(getContext()).display(airLineIcon,
                segment.getAirCompanyIcon(), R.drawable.bg_transparent);

        // Both labels get the departure date-time as their first argument, so both times are given
        // against the same departure reference.
        String date2 = segment.getDepartDateTime();
        txtFromTime.setTimeText(date2, segment.getDepartDateTime());
        txtToTime.setTimeText(date2, segment.getArriveDateTime());
        // Station lines read "city airport terminal", joined by single spaces.
        AppViewUtil.setText(this, R.id.flight_detail_title_from_name,
                String.format("%s %s %s",
                        segment.getDepartCityName(),
                        segment.getDepartAirportName(),
                        segment.getDepartTerminalName()));
        AppViewUtil.setText(this, R.id.flight_detail_title_to_name,
                String.format("%s %s %s",
                        segment.getArriveCityName(),
                        segment.getArriveAirportName(),
                        segment.getArriveTerminalName()));
        AppViewUtil.setTextSize(this, R.id.flight_detail_title_from_name, 16);
        AppViewUtil.setTextSize(this, R.id.flight_detail_title_to_name, 16);
        // The airline name and flight number are joined with no separator.
        AppViewUtil.setText(this, R.id.flight_detail_title_flight_info,
                segment.getAirCompanyName() + segment.getFlightNumber());

        // For a shared flight the operating carrier's block is shown with its icon, name and
        // flight number, and the segment is stored as the block's tag.
        if (segment.isShare()) {
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_carrier_layout, VISIBLE);
            View view = AppViewUtil.setClickListener(this, R.id.flight_detail_title_carrier_layout, this);
            view.setTag(segment);
            ImageView carrierIcon = (ImageView) this.findViewById(R.id.flight_detail_title_carrier_icon);
            ImageLoader.getInstance(getContext()).display(carrierIcon,
                    segment.getCarrierIcon(), R.drawable.bg_transparent);
            AppViewUtil.setText(this, R.id.flight_detail_title_carrier_info,
                    String.format("%s %s",
                            segment.getCarrierName(),
                            segment.getCarrierFlightNumber())
            );

        }

        List<FlightPassCity> passCities = segment.getSubsegments();
        // Stop text is built only for stop type 1 with a non-empty subsegment list. The loop stops
        // before the last subsegment, so two subsegments give one entry: "经停 " followed by the
        // first subsegment's arrival city and stop time.
        if (1 == segment.getStopType() && !PubFun.isEmpty(passCities)) {
            StringBuilder sb = new StringBuilder();
            sb.append("经停 ");
            for (int i = 0; i < passCities.size() - 1; i++) {
                FlightPassCity passCity = passCities.get(i);
                // City and stop time are appended with no space between them, and each entry ends
                // with one space.
                sb.append(passCity.getArriveCityName())
                        .append(passCity.getStopTime())
                        .append(" ");
            }
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_stop, View.VISIBLE);
            AppViewUtil.setText(this, R.id.flight_detail_title_stop, sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the price row reacts, and only when a listener has been set.
        if (v.getId() == R.id.layPriceInfo && getRebookViewClickListener() != null) {
            getRebookViewClickListener().onPriceDetailClick(resignInfo.getRebookDetails());
        }
    }

    /**
     * Set through setRebookViewClickListener; it stays null until then.
     */
    private RebookViewClickListener clickListener;

    private RebookViewClickListener getRebookViewClickListener() {
        return this.clickListener;
    }

    /**
     * Implemented by the host to show the rebooking price breakdown.
     */
    public interface RebookViewClickListener {
        void onPriceDetailClick(List<FlightPriceDetail> details);
    }
}
