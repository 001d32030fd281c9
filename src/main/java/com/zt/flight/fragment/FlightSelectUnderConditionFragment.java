/*
 * Narrows a flight list by nonstop flag, departure time window and departure and arrival airports,
 * keeping every choice in one FlightFilterModel. onCreate reads the flight list and any earlier
 * filter from the arguments. onCreateView copies the flights, fills in missing filter defaults,
 * then wires two airport grids, a half-hour time seek bar and the nonstop toggle to that model.
 * The airport grids, the nonstop toggle and the end of a time drag call refreshFilterResult, which
 * recounts matching flights, reports the count and disables submit when nothing matches. Submit
 * hands the model back to the host activity as its result.
 */
package com.zt.flight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.model.flight.FlightFilterModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.RangeSeekBar;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.AirportListAdapter;
import com.zt.flight.adapter.listener.OnAirportSelectListener;
import com.zt.flight.callback.FilterChangeListener;
import com.zt.flight.model.FlightListResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Filter panel.
 * Filters on "conditions": stop type, departure time, departure airport, arrival airport.
 */
public class FlightSelectUnderConditionFragment extends BaseFragment implements View.OnClickListener {

    private FlightListResponse flightListResponse;
    /**
     * Working copy of every flight from the response; refreshFilterResult tests each one against
     * the filter.
     */
    private ArrayList<FlightModel> flights = new ArrayList<>();
    /**
     * Shared state of all controls, read by the filter checks and returned whole on submit.
     */
    private FlightFilterModel filterModel;
    private View rootView;
    /**
     * Optional; when null, count changes are simply not reported.
     */
    private FilterChangeListener listener;

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    private AirportListAdapter toAirportAdapter;
    private AirportListAdapter fromAirportAdapter;
    private RecyclerView fromAirportRecycler;
    private RecyclerView toAirportRecycler;

    private RangeSeekBar<Integer> timeRangeSeekBar;
    private TextView timeText;
    private IcoView nonstopCheckbox;
    private TextView nonstopText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set; a missing key yields null, and a null filterModel makes
        // initFilter build a fresh one.
        flightListResponse = (FlightListResponse) getArguments().getSerializable("flightList");
        filterModel = (FlightFilterModel) getArguments().getSerializable("flightFilter");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_flight_select_under_condition, container, false);
        // Must run before initViews, because the views read the airport sets and time strings that
        // initFilter fills in.
        initFlights();
        initViews();
        return rootView;
    }

    private void initFlights() {
        if (flightListResponse != null) {
            flights.clear();
            // With no response the list stays empty, so the first refresh counts zero, shows the
            // warning and disables submit.
            flights.addAll(flightListResponse.getAllFlights());
        }
        initFilter();
    }

    private void initFilter() {
        if (filterModel == null) {
            // A fresh model starts with nonstop off and every airport selected; the selections are
            // new HashMap copies, so editing a selection map leaves the full airport maps
            // untouched.
            filterModel = new FlightFilterModel();
            filterModel.setNonstop(false);
            filterModel.convertFlightListToAirportHS(flights);
            filterModel.setSelectedfromAirport(new HashMap<>(filterModel.getFromAirportHS()));
            filterModel.setSelectedToAirport(new HashMap<>(filterModel.getToAirportHS()));
        } else {
            // The airport sets are rebuilt from the flights if either one is missing or empty.
            if (filterModel.getFromAirportHS() == null || filterModel.getFromAirportHS().size() <= 0
                    || filterModel.getToAirportHS() == null || filterModel.getToAirportHS().size() <= 0) {
                filterModel.convertFlightListToAirportHS(flights);
            }
            // A missing or empty selection is reset to a copy of the full set, so a reopened panel
            // does not start with no airport chosen.
            if (filterModel.getSelectedfromAirport() == null || filterModel.getSelectedfromAirport().size() == 0) {
                filterModel.setSelectedfromAirport(new HashMap<>(filterModel.getFromAirportHS()));
            }
            if (filterModel.getSelectedToAirport() == null || filterModel.getSelectedToAirport().size() == 0) {
                filterModel.setSelectedToAirport(new HashMap<>(filterModel.getToAirportHS()));
            }
        }
        // Unset bounds default to 06:00 and 24:00; divided by 1440, the minutes in a day, these
        // become bar positions 0.25 and 1.0.
        if (StringUtil.strIsEmpty(filterModel.getTakeOffTimeFrom())) {
            filterModel.setTakeOffTimeFrom("06:00");
        }
        if (StringUtil.strIsEmpty(filterModel.getTakeOffTimeTo())) {
            filterModel.setTakeOffTimeTo("24:00");
        }
    }

    private void initViews() {
        // From airport grid
        fromAirportRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_from_airport);
        // Two columns per row.
        GridLayoutManager fromLayout = new GridLayoutManager(context, 2);
        fromAirportRecycler.setLayoutManager(fromLayout);
        fromAirportAdapter = new AirportListAdapter(context, new OnAirportSelectListener() {
            @Override
            public void onAirportSelected(HashMap<String, String> airports) {
                filterModel.setSelectedfromAirport(airports);
                refreshFilterResult();
                addUmentEventWatch("jk_dairport");
            }
        });
        fromAirportAdapter.setData(filterModel.getFromAirportHS(), filterModel.getSelectedfromAirport());
        fromAirportRecycler.setAdapter(fromAirportAdapter);

        // To airport grid
        toAirportRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_to_airport);
        GridLayoutManager toLayout = new GridLayoutManager(context, 2);
        toAirportRecycler.setLayoutManager(toLayout);
        toAirportAdapter = new AirportListAdapter(context, new OnAirportSelectListener() {
            @Override
            public void onAirportSelected(HashMap<String, String> airports) {
                filterModel.setSelectedToAirport(airports);
                refreshFilterResult();
                addUmentEventWatch("jk_aairport");
            }
        });
        toAirportAdapter.setData(filterModel.getToAirportHS(), filterModel.getSelectedToAirport());
        toAirportRecycler.setAdapter(toAirportAdapter);

        // Time range seek bar
        LinearLayout timeContainer = (LinearLayout) rootView.findViewById(R.id.lay_sort_time);
        // Range 0 to 48; the change listener multiplies a value by 30 minutes, so each unit is
        // half an hour.
        timeRangeSeekBar = new RangeSeekBar<>(0, 48, context, 1);
        // Registered apart from the value-change listener below; only this one recounts flights,
        // while the other just updates the model and label.
        timeRangeSeekBar.setOnRangeSeekBarChangeEndListener(new RangeSeekBar.OnRangeSeekBarChangeEndListener() {
            @Override
            public void onRangeSeekBarValuesChangeEnd(RangeSeekBar bar, Object minValue, Object maxValue) {
                // The cast holds because the bar was built with Integer bounds.
                this.onRangeChanged(bar, (Integer) minValue, (Integer) maxValue);
            }

            public void onRangeChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                refreshFilterResult();
                addUmentEventWatch("jk_dtime");
            }
        });

        timeText = (TextView) rootView.findViewById(R.id.txt_sort_time);

        double minNorm = (double) DateUtil.getMinsByStr(filterModel.getTakeOffTimeFrom()) / 1440.0;
        double maxNorm = (double) DateUtil.getMinsByStr(filterModel.getTakeOffTimeTo()) / 1440.0;
        timeRangeSeekBar.setNormalizedMinValue(minNorm);
        timeRangeSeekBar.setNormalizedMaxValue(maxNorm);

        timeRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                this.onRangeChanged(bar, (Integer) minValue, (Integer) maxValue);
            }

            public void onRangeChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                // The lower bound becomes min × 30 minutes formatted as HH:mm, e.g. min 12 gives
                // 360 minutes.
                filterModel.setTakeOffTimeFrom(DateUtil.DateToStr(DateUtil.roundDate(new Date(), min * 30), "HH:mm"));
                // An HH:mm pattern cannot show 24:00 (hours run 0 to 23), so the top value 48 is
                // written out as "24:00" rather than wrapping to 00:00.
                String toStr = max == 48 ? "24:00" : DateUtil.DateToStr(DateUtil.roundDate(new Date(), max * 30), "HH:mm");
                filterModel.setTakeOffTimeTo(toStr);
                timeText.setText(filterModel.getTakeOffTimeFrom() + " - " + filterModel.getTakeOffTimeTo());
            }
        });

        // Clears whatever the layout placed in the container so it holds only this bar.
        timeContainer.removeAllViews();
        timeContainer.addView(timeRangeSeekBar);
        // Also writes the initial "from - to" label.
        setTimeRange(filterModel.getTakeOffTimeFrom(), filterModel.getTakeOffTimeTo());

        // Direct flight toggle
        nonstopText = (TextView) rootView.findViewById(R.id.txt_nonstop);
        nonstopCheckbox = (IcoView) rootView.findViewById(R.id.nonstop_checkbox);
        nonstopCheckbox.setSelect(filterModel.isNonstop());
        // Only the selected state needs a colour here; the unselected state keeps the layout's
        // colour.
        if (filterModel.isNonstop()) {
            nonstopText.setTextColor(ThemeUtil.getAttrsColorResurce(context, R.attr.main_color));
        }

        // Click listeners
        AppViewUtil.setClickListener(rootView, R.id.rlay_nonstop, this);
        AppViewUtil.setClickListener(rootView, R.id.btn_submit, this);

        // Runs once at start so the count and submit state reflect a restored filter straight
        // away.
        refreshFilterResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlay_nonstop) {
            // Flips the checkbox and its text colour: gray_6 when off, the theme's main colour
            // when on.
            if (nonstopCheckbox.isSelect()) {
                nonstopCheckbox.setSelect(false);
                nonstopText.setTextColor(context.getResources().getColor(R.color.gray_6));
            } else {
                nonstopCheckbox.setSelect(true);
                nonstopText.setTextColor(ThemeUtil.getAttrsColorResurce(context, R.attr.main_color));
            }
            // Reads the flipped checkbox state, so model and view stay in step.
            filterModel.setNonstop(nonstopCheckbox.isSelect());
            refreshFilterResult();
        } else if (id == R.id.btn_submit) {
            Intent submitIntent = new Intent();
            Bundle bundle = new Bundle();
            // Uses the same "flightFilter" key onCreate reads, so the returned model can be
            // supplied again as an argument.
            bundle.putSerializable("flightFilter", filterModel);
            submitIntent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, submitIntent);
            activity.finish();
        }
    }

    /**
     * A flight is kept only if all four model checks pass; && stops at the first failing check.
     */
    private void refreshFilterResult() {
        ArrayList<FlightModel> filtered = new ArrayList<>();
        for (FlightModel flight : flights) {
            if (filterModel.filterStoptype(flight)
                    && filterModel.filterTime(flight)
                    && filterModel.filterFromAirport(flight)
                    && filterModel.filterToAirport(flight)) {
                filtered.add(flight);
            }
        }

        if (listener != null) {
            // The "FromCondition" tag sets this report apart from the flight list fragment's
            // "FromFlight" reports.
            listener.onSelectCountChanged(String.format("已选%d个航班", filtered.size()), "FromCondition");
        }

        // With zero matches the warning dialog appears on every such refresh, and submit stays
        // disabled until a change brings matches back.
        if (filtered.size() == 0) {
            BaseBusinessUtil.showWaringDialog(this.activity, "该筛选条件下无航班，放宽条件成功率更高");
            AppViewUtil.findViewById(rootView, R.id.btn_submit).setEnabled(false);
        } else {
            AppViewUtil.findViewById(rootView, R.id.btn_submit).setEnabled(true);
        }
    }

    /**
     * Sets the label and both thumb positions from HH:mm strings but neither writes filterModel
     * nor recounts; it needs the views built by initViews.
     */
    public void setTimeRange(String fromTime, String toTime) {
        timeText.setText(fromTime + " - " + toTime);
        double minNorm = (double) DateUtil.getMinsByStr(fromTime) / 1440.0;
        double maxNorm = (double) DateUtil.getMinsByStr(toTime) / 1440.0;
        timeRangeSeekBar.setNormalizedMinValue(minNorm);
        timeRangeSeekBar.setNormalizedMaxValue(maxNorm);
    }
}
