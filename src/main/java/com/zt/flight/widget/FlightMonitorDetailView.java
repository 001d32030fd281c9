/*
 * Fills the price-monitor detail card from a FlightMonitor. setData stores the monitor and runs
 * three bind steps in order: route and price info, then passengers, then insurances. Whether the
 * flight numbers or departure date are ellipsized is only known after layout. Global-layout
 * listeners therefore check for truncation and, when it is found, show an arrow and let the row
 * toggle between the short text and a full "spread" copy. The listeners read the monitor field
 * when they fire, not when they are created. Calling setData again replaces both listeners and
 * rebuilds the passenger and insurance rows.
 */
package com.zt.flight.widget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.PassengerModel;
import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;

import java.util.List;

/**
 * 抢单详情页
 */
public class FlightMonitorDetailView extends FrameLayout {

    /**
     * Used to inflate passenger and insurance rows and to open the insurance detail screen.
     */
    private Context context;
    private View contentView;
    private TextView flightNumView, departureTimeView;   //含展开三角的航班号和出发时间TextView

    private LinearLayout passengerContainer;        //乘机人容器
    private LinearLayout insuranceContainer;        //保险容器
    /**
     * Lets only the first layout callback decide about the flight-number arrow; bindFlightInfo sets
     * it back to true for each new monitor.
     */
    private boolean flightNumPending = true;
    private ViewTreeObserver.OnGlobalLayoutListener flightNumLayoutListener, departureTimeLayoutListener;
    /**
     * The current monitor, read by every bind step and by the layout listeners; it becomes null
     * after setData(null).
     */
    private FlightMonitor monitor;

    public FlightMonitorDetailView(@NonNull Context context) {
        this(context, null);
    }

    public FlightMonitorDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightMonitorDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_flight_monitor_detail_content_item, this);
    }

    /**
     * A null monitor hides the whole view. A non-null one binds the data but does not change the
     * view's own visibility.
     */
    public void setData(FlightMonitor flightMonitor) {
        monitor = flightMonitor;
        if(flightMonitor != null){
            bindViews();
        }else{
            setVisibility(GONE);
        }
    }

    private void bindViews() {
        bindFlightInfo();
        bindPassengers();
        bindInsurances();
    }

    private void bindFlightInfo() {
        AppViewUtil.setText(contentView, R.id.tv_from_where_to_where, monitor.getTripDesc());
        AppViewUtil.setText(contentView, R.id.tv_take_off_time, monitor.getTakeOffTimeDesc());
        AppViewUtil.setText(contentView, R.id.tv_non_stop, monitor.getNonstopDesc());
        // orderType 0 labels the amount as the expected price; any other value labels it as the
        // per-person budget.
        AppViewUtil.setText(contentView, R.id.tv_price_name, monitor.getOrderType() == 0 ? "期望价格" : "单人预算");
        AppViewUtil.setText(contentView, R.id.tv_acceptable_price, monitor.getAcceptablePriceDesc());

        // Each airport row is shown only when its description is non-empty, but the text is set in
        // both cases.
        AppViewUtil.setVisibility(contentView,R.id.lay_to_airport, StringUtil.strIsNotEmpty(monitor.getArrivalAirportDesc())?View.VISIBLE:View.GONE);
        AppViewUtil.setText(contentView, R.id.tv_to_airport, monitor.getArrivalAirportDesc());

        AppViewUtil.setVisibility(contentView,R.id.lay_from_airport, StringUtil.strIsNotEmpty(monitor.getDepartureAirportDesc())?View.VISIBLE:View.GONE);
        AppViewUtil.setText(contentView, R.id.tv_from_airport, monitor.getDepartureAirportDesc());

        flightNumView = contentView.findViewById(R.id.tv_flight_num);
        flightNumView.setText(monitor.getFlightNumbersDesc());
        // Remove the previous listener first; otherwise each rebind would add another one that
        // acts on the same arrow and click handler.
        if (flightNumLayoutListener != null) {
            flightNumView.getViewTreeObserver().removeOnGlobalLayoutListener(flightNumLayoutListener);
        }
        // Reset so the new text gets exactly one truncation check. The listener stays registered
        // afterwards but does nothing.
        flightNumPending = true;
        flightNumLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flightNumPending) {
                    // Truncation is judged by the ellipsis count of the last line. A null Layout
                    // counts as not truncated, and because the flag is cleared either way, that
                    // pass ends the check for this bind.
                    if (flightNumView.getLayout() != null && flightNumView.getLayout()
                            .getEllipsisCount(flightNumView.getLineCount() - 1) > 0) {

                        AppViewUtil.setVisibility(contentView, R.id.iv_arrow_flight, View.VISIBLE);
                        AppViewUtil.setText(contentView, R.id.tv_flight_num_spread, monitor.getFlightNumbersDesc());
                        AppViewUtil.setClickListener(contentView, R.id.specific_flight_NO, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A selected arrow means expanded: the full spread text is shown
                                // and the short text hidden. Each tap flips both the arrow state
                                // and the two views.
                                if (((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_flight)).isSelect()) {
                                    ((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_flight)).setSelect(false);
                                    flightNumView.setVisibility(View.VISIBLE);
                                    AppViewUtil.setVisibility(contentView, R.id.tv_flight_num_spread, View.GONE);
                                } else {
                                    ((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_flight)).setSelect(true);
                                    flightNumView.setVisibility(View.GONE);
                                    AppViewUtil.setVisibility(contentView, R.id.tv_flight_num_spread, View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        AppViewUtil.setVisibility(contentView, R.id.iv_arrow_flight, View.GONE);
                    }
                    flightNumPending = false;
                }
            }
        };
        flightNumView.getViewTreeObserver().addOnGlobalLayoutListener(flightNumLayoutListener);


        departureTimeView = contentView.findViewById(R.id.tv_departure_time);
        departureTimeView.setText(monitor.getDepartureDateDesc());
        if (departureTimeLayoutListener != null) {
            departureTimeView.getViewTreeObserver().removeOnGlobalLayoutListener(departureTimeLayoutListener);
        }
        // Unlike the flight-number listener, this one has no pending flag. It re-checks on every
        // global layout pass and reinstalls the click handler each time it finds truncation.
        departureTimeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Here the last-line index comes from the Layout's own line count, not from the
                // TextView's.
                if (departureTimeView.getLayout() != null && departureTimeView.getLayout()
                        .getEllipsisCount(departureTimeView.getLayout().getLineCount() - 1) > 0) {

                    AppViewUtil.setVisibility(contentView, R.id.iv_arrow_time, View.VISIBLE);
                    AppViewUtil.setText(contentView, R.id.tv_departure_time_spread, monitor.getDepartureDateDesc());
                    AppViewUtil.setClickListener(contentView, R.id.lay_flight_departure_time, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_time)).isSelect()) {
                                ((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_time)).setSelect(false);
                                departureTimeView.setVisibility(View.VISIBLE);
                                AppViewUtil.setVisibility(contentView, R.id.tv_departure_time_spread, View.GONE);
                            } else {
                                ((IcoView) AppViewUtil.findViewById(contentView, R.id.iv_arrow_time)).setSelect(true);
                                departureTimeView.setVisibility(View.GONE);
                                AppViewUtil.setVisibility(contentView, R.id.tv_departure_time_spread, View.VISIBLE);
                            }
                        }
                    });
                } else {
                    AppViewUtil.setVisibility(contentView, R.id.iv_arrow_time, View.GONE);
                }
            }
        };
        departureTimeView.getViewTreeObserver().addOnGlobalLayoutListener(departureTimeLayoutListener);
    }

    private void bindPassengers() {
        passengerContainer = (LinearLayout) contentView.findViewById(R.id.ll_passenger_container);

        // An empty passenger list hides the whole section. The rows from an earlier bind stay in
        // the container, hidden along with it.
        AppViewUtil.setVisibility(contentView, R.id.lay_passenger, PubFun.isEmpty(monitor.getPassengers())? View.GONE : View.VISIBLE);

        if(!PubFun.isEmpty(monitor.getPassengers())){
            List<PassengerModel> passengerModels = monitor.getPassengers();
            // Clear earlier rows before adding, so binding a new monitor does not duplicate
            // passengers.
            passengerContainer.removeAllViews();
            for (int i=0; i<passengerModels.size(); i++){
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added explicitly below.
                View passengerItemView = LayoutInflater.from(context).inflate(R.layout.flight_grab_order_passenger_info_item, passengerContainer, false);
                TextView passengerName = passengerItemView.findViewById(R.id.tv_passenger_name);
                TextView passengerId = passengerItemView.findViewById(R.id.tv_passenger_id);
                TextView identityType = passengerItemView.findViewById(R.id.identity_type);
                identityType.setText(passengerModels.get(i).getPassengerType());
                passengerName.setText(passengerModels.get(i).getPassengerName());
                passengerId.setText(passengerModels.get(i).getPassportCode());
                passengerContainer.addView(passengerItemView);
            }
        }
    }

    private void bindInsurances() {
        insuranceContainer = (LinearLayout) contentView.findViewById(R.id.ll_insurance_container);

        AppViewUtil.setVisibility(contentView, R.id.lay_instances, PubFun.isEmpty(monitor.getInsurances())? View.GONE : View.VISIBLE);
        final List<AdditionalProductModel> insuranceList = monitor.getInsurances();

        if(!PubFun.isEmpty(monitor.getInsurances())){
            insuranceContainer.removeAllViews();
            for (int i=0; i<insuranceList.size(); i++){
                // Captured per iteration so each row's click opens the detail for its own product.
                final AdditionalProductModel insurance = insuranceList.get(i);
                View insuranceItemView = LayoutInflater.from(context).inflate(R.layout.flight_grab_order_insurance_item, insuranceContainer, false);
                TextView insuranceName = insuranceItemView.findViewById(R.id.tv_passenger_insurance);
                View insurancePic = insuranceItemView.findViewById(R.id.instances_pic);
                insurancePic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlightNavigator.showInsuranceDetail(context, insurance.getProductName(), insurance.getDescriptionUrl());
                    }
                });
                // With no description URL the info icon is hidden, although its click handler was
                // already set.
                if (TextUtils.isEmpty(insurance.getDescriptionUrl())){
                    insurancePic.setVisibility(GONE);
                }
                // The label joins the name, "X" and the count; a product "A" with count 2 reads
                // "AX2".
                insuranceName.setText(insurance.getProductName()+"X"+insurance.getCount());

                insuranceContainer.addView(insuranceItemView);
            }
        }
    }
}
