/*
 * Builds a vertical list of flight cards from a FlightHeadViewModel, with one card per flight,
 * each holding a header and the flight's segment rows. bindModel sets the display mode and the
 * model first, then inflates each card through bindHeadView and bindSegments; the per-row builders
 * createSegmentView and createTransferView read those two fields. Share mode hides the monitor
 * control, the row arrows, the transfer notice and the trailing note. Clicks on the monitor
 * control and the flight-number rows go to an optional OnFlightDetailMonitorListener. Each method
 * first asks PatchDispatcher for a handler under its own index, and if one is returned it forwards
 * its arguments there and skips its own body.
 */
package com.zt.flight.inland.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.inland.model.FlightHeadViewModel;

import app.patch.dispatch.PatchMethod;
import app.patch.dispatch.PatchDispatcher;
import app.ui.flight.common.notice.NoticeDialog;

/**
 * A LinearLayout whose children are rebuilt from scratch on every bindModel call, so no view from
 * a previous binding survives.
 */
public class FlightDetailInfoView extends LinearLayout {
    public Context context;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Optional; both click handlers check it for null, so clicks do nothing until
     * setOnFlightDetailMonitorListener supplies one.
     */
    public OnFlightDetailMonitorListener monitorListener;
    /**
     * Overwritten by createSegmentView with each segment row it inflates, so after binding it
     * holds the last row built; bindModel's loop uses a local of the same name instead.
     */
    public View itemView;
    /**
     * Set by bindModel before any card is built, because bindHeadView and the segment click
     * handler read it while binding and after it.
     */
    public FlightHeadViewModel headViewModel;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SHARE = 1;
    /**
     * Read by bindHeadView, createSegmentView and createTransferView; only MODE_SHARE changes
     * their output, so any other value behaves like MODE_NORMAL.
     */
    public int displayMode = MODE_NORMAL;

    public interface OnFlightDetailMonitorListener {
        void onMonitorClicked(boolean isMonitored);

        void onSegmentClicked(int segIndex, boolean isRoundTrip);
    }

    public FlightDetailInfoView(Context context){
        this(context, null);
    }
    public FlightDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Binds in normal mode, the variant that shows the monitor control and the trailing note.
     */
    public void setData(FlightHeadViewModel headViewModel) {
        if (PatchDispatcher.get("", 1) != null) {
            PatchDispatcher.get("", 1).invoke(1, new Object[]{headViewModel}, this);
            return;
        }
        bindModel(headViewModel,MODE_NORMAL);
    }

    /**
     * The mode and model must be stored before the loop, since the helpers read the fields rather
     * than taking them as arguments. headViewModel and its flight list must be non-null; an empty
     * list leaves only the optional note.
     */
    public void bindModel(FlightHeadViewModel headViewModel, int mode) {
        if (PatchDispatcher.get("", 2) != null) {
            PatchDispatcher.get("", 2).invoke(2, new Object[]{headViewModel, mode}, this);
            return;
        }
        displayMode = mode;
        this.headViewModel = headViewModel;
        this.removeAllViews();

        for (int index = 0; index < headViewModel.getFlights().size(); index++) {
            FlightHeadViewModel.FlightView flight = headViewModel.getFlights().get(index);
            // Inflated with attachToRoot false so addView at the end of the iteration controls
            // placement, keeping the cards in list order.
            View itemView = inflater.inflate(R.layout.layout_flight_detail_info_view,this,false);
            bindHeadView(itemView, flight, headViewModel.getIsRoundTrip());

            bindSegments(index, itemView, flight);
            View vLine=AppViewUtil.findViewById(itemView,R.id.v_divider);
            vLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Shows the divider only under the first card when there are several; for two flights
            // the first card shows it and the second hides it, and a lone flight shows none.
            if (index == 0 && headViewModel.getFlights().size() > 1) {
                AppViewUtil.setVisibility(itemView, R.id.v_divider, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(itemView, R.id.v_divider, View.GONE);
            }
            addView(itemView);
        }

        // The note is appended after all cards and only outside share mode, so share output never
        // carries it.
        if (StringUtil.strIsNotEmpty(headViewModel.getNote()) && (mode!=MODE_SHARE)) {
            View viewNote=inflater.inflate(R.layout.layout_item_flight_note0926,this,false);
            AppViewUtil.setText(viewNote, R.id.flight_txt_flight_note, headViewModel.getNote());
            addView(viewNote);
        }
    }

    public void setOnFlightDetailMonitorListener(OnFlightDetailMonitorListener monitorListener) {
        if (PatchDispatcher.get("", 4) != null) {
            PatchDispatcher.get("", 4).invoke(4, new Object[]{monitorListener}, this);
            return;
        }
        this.monitorListener = monitorListener;
    }

    /**
     * Replaces whatever head view the card holds with a share or normal header chosen by
     * displayMode. The boolean goes to a patch handler boxed as a Byte, 1 for true and 0 for
     * false.
     */
    private void bindHeadView(View itemView, FlightHeadViewModel.FlightView flight, boolean isRoundTrip) {
        if (PatchDispatcher.get("", 3) != null) {
            PatchDispatcher.get("", 3).invoke(3, new Object[]{itemView, flight, new Byte(isRoundTrip ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        ViewGroup head = (ViewGroup) itemView.findViewById(R.id.lay_flight_detail_head);
        head.removeAllViews();

        View headView;

        // The share header shows the route cities beside the date, while the normal header shows
        // the weekday and adds the monitor control.
        if(displayMode == MODE_SHARE){
           headView = inflater.inflate(R.layout.layout_item_detail_share_head,head,false);
            AppViewUtil.setText(headView, R.id.flight_detail_share_tag,flight.tripTag);
           AppViewUtil.setText(headView,R.id.flight_detail_depart_date_share_text,flight.date +" " +flight.fromToCity );
           AppViewUtil.setText(headView,R.id.flight_detail_cost_time_share_text,flight.costTime);

        }else {
            headView = inflater.inflate(R.layout.layout_item_detail_head_0926,head,false);
            AppViewUtil.setText(headView, R.id.flight_detail_tag,flight.tripTag);
            AppViewUtil.setText(headView,R.id.flight_detail_depart_date_text,flight.date +" " +flight.week );
            AppViewUtil.setText(headView,R.id.flight_detail_cost_time_text,""+flight.costTime);
            // Reads the star's checked state at click time, before any change, and passes that
            // prior state to the listener. The star is looked up from this whole view, not from
            // the header just inflated, so the first matching star in the hierarchy is the one
            // read.
            AppViewUtil.setClickListener(headView, R.id.lay_flight_monitor,new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchDispatcher.get("", 11) != null) {
                        PatchDispatcher.get("", 11).invoke(11, new Object[]{v}, FlightDetailInfoView.this);
                        return;
                    }
                    if (monitorListener != null) {
                        boolean isChecked = ((CheckedTextView) AppViewUtil.findViewById(FlightDetailInfoView.this, R.id.icon_flight_monitor_star)).isChecked();
                        monitorListener.onMonitorClicked(isChecked);
                    }
                }
            } );
            // Hides the monitor control when the flight has exactly two segments or the trip is
            // round trip; this reads the headViewModel field, not the isRoundTrip parameter.
            AppViewUtil.setVisibility(headView,R.id.lay_flight_monitor,  (flight.segments.size() == 2 || headViewModel.getIsRoundTrip() ) ? View.GONE : View.VISIBLE);
        }
        head.addView(headView);
    }

    /**
     * segIndex is the card's position in the flight list, passed on so segment clicks can report
     * it for round trips.
     */
    private void bindSegments(int segIndex, View itemView, FlightHeadViewModel.FlightView flight) {
        if (PatchDispatcher.get("", 5) != null) {
            PatchDispatcher.get("", 5).invoke(5, new Object[]{segIndex, itemView, flight}, this);
            return;
        }
        LinearLayout layoutSegments = (LinearLayout) AppViewUtil.findViewById(itemView, R.id.flight_detail_info_layout);
        layoutSegments.removeAllViews();
        for (int index = 0; index< flight.segments.size(); index++) {
            // The last argument picks the connector lines: 0 for a single-segment flight,
            // otherwise the 1-based position. With two segments the rows get 1 and 2; a third row
            // would get 3, which matches no branch in createSegmentView.
            View singleSegmentView = createSegmentView(segIndex, index, flight.segments.get(index), layoutSegments, flight.segments.size() == 1 ? 0 : index + 1);
            layoutSegments.addView(singleSegmentView);
            // A transfer row is inserted only between the two rows of a flight with exactly two
            // segments, so the layout reads segment, transfer, segment.
            if (flight.segments.size() == 2 && (index == 0)) {
                View singleTransferView = createTransferView(layoutSegments, flight);
                layoutSegments.addView(singleTransferView);
            }

        }
    }

    /**
     * Fills one segment row from the model, shows stop, duration and info lines only when their
     * text is non-empty, and wires the flight-number click.
     */
    private View createSegmentView(final int flightIndex, final int segmentIndex, final FlightHeadViewModel.Segment segment, ViewGroup parent, final int type) {
        if (PatchDispatcher.get("", 6) != null) {
            return (View) PatchDispatcher.get("", 6)
                    .invoke(6, new Object[]{flightIndex, segmentIndex, segment, parent, type}, this);
        }
        View singleSegView = inflater.inflate(R.layout.item_flight_detail_single_view_0926, parent,false);
        itemView = singleSegView;
        AppViewUtil.setText(singleSegView, R.id.flight_detail_depart_across_day,segment.departAcrossDays);
        AppViewUtil.setText(singleSegView, R.id.flight_detail_depart_time,segment.departTime);
        AppViewUtil.setText(singleSegView,R.id.flight_detail_arrive_across_day,segment.arriveAcrossDays);
        AppViewUtil.setText(singleSegView, R.id.flight_detail_arrive_time,segment.arriveTime);
        AppViewUtil.setText(singleSegView,R.id.flight_detail_item_depart_name_text,segment.departAirportInfo);
        AppViewUtil.setText(singleSegView, R.id.flight_detail_item_arrive_name_text,segment.arriveAirportInfo);
        AppViewUtil.setText(singleSegView,R.id.flight_detail_item_flight_number,segment.airNameAndFlightNo);
        AppViewUtil.setText(singleSegView,R.id.txt_detail_item_stop,segment.tripRemark);
        AppViewUtil.setVisibility(singleSegView, R.id.flight_detail_item_stop, StringUtil.strIsEmpty(segment.tripRemark) ? View.GONE : View.VISIBLE);
        AppViewUtil.setVisibility(singleSegView, R.id.flight_detail_item_image_stop, StringUtil.strIsEmpty(segment.tripRemark) ? View.GONE : View.VISIBLE);

        AppViewUtil.setText(singleSegView,R.id.flight_detail_item_flight_cost_time,segment.ct);
        AppViewUtil.setVisibility(singleSegView, R.id.flight_detail_item_flight_cost_time, StringUtil.strIsNotEmpty(segment.ct) ? View.VISIBLE : View.GONE);

        // Concatenating with an empty string makes a null carrier value render as the text "null"
        // rather than null; the visibility check hides the view in that case.
        String carrierName = "" + segment.carryAirNameAndFlightNo;
        AppViewUtil.setVisibility(singleSegView,R.id.flight_detail_item_carrier_flight_number,!StringUtil.strIsNotEmpty(segment.carryAirNameAndFlightNo) ? View.GONE : View.VISIBLE);
        AppViewUtil.setText(singleSegView,R.id.flight_detail_item_carrier_flight_number,carrierName);
        AppViewUtil.setVisibility(singleSegView,R.id.flight_detail_item_carrier_flight_number,!StringUtil.strIsNotEmpty(segment.carryAirNameAndFlightNo) ? View.GONE : View.VISIBLE);

        // The transparent drawable is the placeholder while the airline icon URL loads, or if it
        // fails.
        imageLoader.display((ImageView)(AppViewUtil.findViewById(singleSegView, R.id.iv_flight_detail_item_flight_icon)),segment.airlineIconUrl, R.drawable.bg_transparent);

        AppViewUtil.setVisibility(singleSegView,R.id.round_flight_detail_info_text,StringUtil.strIsNotEmpty(segment.flightInfoLine1)? View.VISIBLE : View.GONE);
        AppViewUtil.setVisibility(singleSegView,R.id.round_flight_detail_info_text2,StringUtil.strIsNotEmpty(segment.flightInfoLine2)? View.VISIBLE : View.GONE);
        AppViewUtil.setText(singleSegView,R.id.round_flight_detail_info_text,segment.flightInfoLine1);
        AppViewUtil.setText(singleSegView,R.id.round_flight_detail_info_text2,segment.flightInfoLine2);

        AppViewUtil.setClickListener(singleSegView, R.id.flight_detail_item_flight_number_layout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.get("", 10) != null) {
                    PatchDispatcher.get("", 10)
                            .invoke(10, new Object[]{flightIndex, segmentIndex, v}, FlightDetailInfoView.this);
                    return;
                }
                if (monitorListener != null) {
                    // For a round trip the listener gets the flight's index in the list, otherwise
                    // the segment's index within its flight; for example, the second row of a
                    // one-way flight reports 1 and false.
                    monitorListener.onSegmentClicked(headViewModel.getIsRoundTrip() ? flightIndex : segmentIndex, headViewModel.getIsRoundTrip());
                }
            }
        });

        // The arrow marks the row as tappable; share mode hides it, though the click listener is
        // still attached.
        AppViewUtil.setVisibility(singleSegView,R.id.icon_arrow,displayMode == MODE_SHARE ? View.GONE : View.VISIBLE);

        // Type 1 draws only the lower connector line and type 2 only the upper one, so two rows
        // join through the transfer row between them; type 0 draws neither.
        if (type == 0) {
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_top, View.GONE);
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_bottom, View.GONE);
        } else if (type == 1) {
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_top, View.GONE);
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_bottom, View.VISIBLE);
        } else if (type == 2) {
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_top, View.VISIBLE);
            AppViewUtil.setVisibility(singleSegView, R.id.view_transfer_line_bottom, View.GONE);
        }
        return singleSegView;
    }

    /**
     * Shows the flight's remark, plus a notice link when notifyContent is non-empty.
     */
    private View createTransferView(ViewGroup parent, final FlightHeadViewModel.FlightView flight) {
        if (PatchDispatcher.get("", 7) != null) {
            return (View) PatchDispatcher.get("", 7).invoke(7, new Object[]{parent, flight}, this);
        }
        View singleTransView = inflater.inflate(R.layout.item_flight_single_transfer_info_0926, parent,false);
        AppViewUtil.setText(singleTransView, R.id.flight_detail_item_transfer_detail_text,flight.tripRemark);
        if (StringUtil.strIsNotEmpty(flight.notifyContent) ) {
            // In share mode the notice link and arrow stay hidden even when there is notice
            // content, so the listener set below cannot be reached.
            if (displayMode != MODE_SHARE) {
                AppViewUtil.setVisibility(singleTransView, R.id.flight_detail_item_transfer_detail_transfer_item_notice, View.VISIBLE);
                AppViewUtil.setVisibility(singleTransView, R.id.icon_flight_detail_arrow, View.VISIBLE);
            }else {
                AppViewUtil.setVisibility(singleTransView, R.id.icon_flight_detail_arrow,  View.GONE);
                AppViewUtil.setVisibility(singleTransView, R.id.flight_detail_item_transfer_detail_transfer_item_notice, View.GONE);
            }
            AppViewUtil.setText(singleTransView, R.id.flight_detail_item_transfer_detail_transfer_item_notice,flight.notifyTitle);

            AppViewUtil.setClickListener(singleTransView, R.id.flight_detail_item_transfer_detail_transfer_item_notice, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchDispatcher.get("", 9) != null) {
                        PatchDispatcher.get("", 9).invoke(9, new Object[]{flight, v}, FlightDetailInfoView.this);
                        return;
                    }
                    // Opens a dialog with the full notice content, while the link itself shows
                    // only notifyTitle.
                    new NoticeDialog().show(getContext(), flight.notifyContent);
                }
            });
        } else {
            AppViewUtil.setVisibility(singleTransView, R.id.flight_detail_item_transfer_detail_transfer_item_notice, View.GONE);
            AppViewUtil.setVisibility(singleTransView, R.id.icon_flight_detail_arrow, View.GONE);
        }
        return singleTransView;
    }

    /**
     * visible is a View visibility constant applied to the monitor control. Lookups run from this
     * whole view, so they act on the first matching control and star and do nothing useful before
     * bindModel has inflated a normal-mode header.
     */
    public void setMonitorState(int visible, boolean isMonitored) {
        if (PatchDispatcher.get("", 8) != null) {
            PatchDispatcher.get("", 8)
                    .invoke(8, new Object[]{visible, new Byte(isMonitored ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        AppViewUtil.setVisibility(this, R.id.lay_flight_monitor, visible);
        ((CheckedTextView) AppViewUtil.findViewById(this, R.id.icon_flight_monitor_star)).setChecked(isMonitored);
        AppViewUtil.setText(this, R.id.txt_flight_monitor_status,isMonitored ? "" : "");
    }
}
