/*
 * Lets the user narrow a flight list by departure time band, airline, departure airport, arrival
 * airport and direct flights, then hands three filtered lists to a listener. FilterDialogBuilder
 * keeps two kinds of state: the options collected from the flights found, and the applied choices,
 * which change only on confirm. The calls must come in this order: register builds the dialog,
 * setData or setFlightData collects options, reset draws the checkboxes, and show opens it.
 * Confirm reads the boxes, closes the dialog and filters the stored response again. Builder only
 * adds older method names.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;
import com.zt.flight.model.FlightListResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The filter of the domestic flight list: departure time, airline, departure and arrival airport
 * and direct flights only. An empty choice in a section lets every flight through.
 */
public class FilterDialog {

    /** The departure hours of each time choice, [from, to). */
    static final int[][] TIME_RANGES = {{0, 6}, {6, 12}, {12, 18}, {18, 24}};
    /**
     * TIME_NAMES[i] labels TIME_RANGES[i]. The name is also the checkbox text stored in times, so
     * matches finds the hours of a choice by its position here.
     */
    static final String[] TIME_NAMES = {"00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00"};

    public static class FilterDialogBuilder implements View.OnClickListener {

        public interface FilterDialogListener {
            void onFilterResult(ArrayList<FlightModel> mainList, ArrayList<FlightModel> secondaryList,
                                ArrayList<FlightModel> tertiaryList);
        }

        private final Activity activity;
        private final FilterDialogListener listener;
        /**
         * Both stay null until register runs, and show, reset and the button clicks all need them.
         */
        private Dialog dialog;
        private View contentView;
        /**
         * The response filtered again on confirm. Only setResponse and setFlightData store it, so
         * after setData alone a confirm just closes the dialog.
         */
        private FlightListResponse response;

        /**
         * The options of each section, each listed once, in the order first met among the flights.
         */
        private final Set<String> airlines = new LinkedHashSet<>();
        private final Set<String> departAirports = new LinkedHashSet<>();
        private final Set<String> arriveAirports = new LinkedHashSet<>();

        /** The applied choices. */
        private final Set<String> times = new LinkedHashSet<>();
        private final Set<String> airlineChoice = new LinkedHashSet<>();
        private final Set<String> departChoice = new LinkedHashSet<>();
        private final Set<String> arriveChoice = new LinkedHashSet<>();
        /**
         * When true, only flights with stop type 0 pass.
         */
        private boolean directOnly;

        public FilterDialogBuilder(Activity activity, FilterDialogListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /** The flight-choice page's form (FlightSelectUnderFlightFragment): its context is an activity. */
        public FilterDialogBuilder(Context context, FilterDialogListener listener) {
            // The context must be an Activity, or the cast throws ClassCastException.
            this((Activity) context, listener);
        }

        /** Builds the dialog. */
        public void register() {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_flight_filter, null);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width and content height, at the bottom of the screen.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            AppViewUtil.setClickListener(contentView, R.id.flight_filter_clear, this);
            AppViewUtil.setClickListener(contentView, R.id.flight_filter_confirm, this);
        }

        /**
         * The choices of the flights found: airlines and airports. An airport named by the search
         * (a search from or to one airport) starts chosen.
         */
        public void setData(FlightListResponse response, String fromAirportName, String toAirportName) {
            // The options are rebuilt from all flights of the response, skipping empty names.
            airlines.clear();
            departAirports.clear();
            arriveAirports.clear();
            for (FlightModel flight : response.getAllFlights()) {
                addIfAny(airlines, flight.getAirlineName());
                addIfAny(departAirports, flight.getDepartAirportName());
                addIfAny(arriveAirports, flight.getArriveAirportName());
            }
            // Applied choices whose option is no longer found are dropped. Otherwise a choice
            // holding only a vanished airline or airport would match no flight.
            airlineChoice.retainAll(airlines);
            departChoice.retainAll(departAirports);
            arriveChoice.retainAll(arriveAirports);
            // The searched airport is added on each call when it is among the options, even if an
            // earlier confirm left it unchecked.
            if (!TextUtils.isEmpty(fromAirportName) && departAirports.contains(fromAirportName)) {
                departChoice.add(fromAirportName);
            }
            if (!TextUtils.isEmpty(toAirportName) && arriveAirports.contains(toAirportName)) {
                arriveChoice.add(toAirportName);
            }
        }

        private static void addIfAny(Set<String> set, String value) {
            if (!TextUtils.isEmpty(value)) {
                set.add(value);
            }
        }

        /** Filters the flights of the response with the applied choices and hands them on. */
        public void setResponse(FlightListResponse response) {
            this.response = response;
            // Each of the three product lists is filtered with the same applied choices, and its
            // order is kept.
            listener.onFilterResult(filter(response.getProductGroupList()),
                    filter(response.getTransferPreferenceProductList()),
                    filter(response.getTransferRecommendProductList()));
        }

        /** register, under the flight-choice page's name. */
        public void initFilterItems() {
            register();
        }

        /** The choices of the flights found, which a confirmed choice then filters. */
        public void setFlightData(FlightListResponse response, String fromAirportName, String toAirportName) {
            setData(response, fromAirportName, toAirportName);
            // The response is stored after the options are collected, so a later confirm can
            // filter it again.
            this.response = response;
        }

        /** reset, under the flight-choice page's name. */
        public void restoreFilterState() {
            reset();
        }

        public boolean isFiltering() {
            return hasFilter();
        }

        public boolean hasFilter() {
            // True when any section has an applied choice or direct-only is on.
            return directOnly || !times.isEmpty() || !airlineChoice.isEmpty() || !departChoice.isEmpty()
                    || !arriveChoice.isEmpty();
        }

        /** Shows the applied choices again, dropping those not confirmed. */
        public void reset() {
            // The time options are rebuilt from TIME_NAMES in a LinkedHashSet so they keep their
            // fixed order. Every box is redrawn from the applied sets, so unconfirmed clicks are
            // lost.
            fill(R.id.flight_filter_time_layout, new LinkedHashSet<>(java.util.Arrays.asList(TIME_NAMES)), times);
            fill(R.id.flight_filter_airline_layout, airlines, airlineChoice);
            fill(R.id.flight_filter_depart_layout, departAirports, departChoice);
            fill(R.id.flight_filter_arrive_layout, arriveAirports, arriveChoice);
            ((CheckBox) contentView.findViewById(R.id.flight_filter_direct)).setChecked(directOnly);
        }

        public void show() {
            dialog.show();
        }

        View contentView() {
            return contentView;
        }

        /**
         * Replaces every box in the section with one box per option, checked when the option is in
         * chosen; chosen itself is left unchanged.
         */
        private void fill(int layoutId, Set<String> options, Set<String> chosen) {
            LinearLayout layout = contentView.findViewById(layoutId);
            layout.removeAllViews();
            for (String option : options) {
                CheckBox box = new CheckBox(activity);
                box.setText(option);
                box.setChecked(chosen.contains(option));
                layout.addView(box);
            }
        }

        /**
         * Rebuilds chosen from the text of the checked boxes. Every child of the section must be a
         * CheckBox, which fill ensures.
         */
        private static void read(View contentView, int layoutId, Set<String> chosen) {
            chosen.clear();
            LinearLayout layout = contentView.findViewById(layoutId);
            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox box = (CheckBox) layout.getChildAt(i);
                if (box.isChecked()) {
                    chosen.add(box.getText().toString());
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.flight_filter_clear) {
                // Clearing unchecks every box on screen only. The applied choices stay until
                // confirm, and the dialog stays open.
                Set<String> none = new LinkedHashSet<>();
                fill(R.id.flight_filter_time_layout, new LinkedHashSet<>(java.util.Arrays.asList(TIME_NAMES)), none);
                fill(R.id.flight_filter_airline_layout, airlines, none);
                fill(R.id.flight_filter_depart_layout, departAirports, none);
                fill(R.id.flight_filter_arrive_layout, arriveAirports, none);
                ((CheckBox) contentView.findViewById(R.id.flight_filter_direct)).setChecked(false);
                return;
            }
            // Only clear and confirm get this listener, so any click reaching here is confirm.
            read(contentView, R.id.flight_filter_time_layout, times);
            read(contentView, R.id.flight_filter_airline_layout, airlineChoice);
            read(contentView, R.id.flight_filter_depart_layout, departChoice);
            read(contentView, R.id.flight_filter_arrive_layout, arriveChoice);
            directOnly = ((CheckBox) contentView.findViewById(R.id.flight_filter_direct)).isChecked();
            dialog.dismiss();
            // Nothing is filtered while no response has been stored.
            if (response != null) {
                setResponse(response);
            }
        }

        ArrayList<FlightModel> filter(List<FlightModel> flights) {
            ArrayList<FlightModel> kept = new ArrayList<>();
            for (FlightModel flight : flights) {
                if (matches(flight)) {
                    kept.add(flight);
                }
            }
            return kept;
        }

        boolean matches(FlightModel flight) {
            // A flight must pass every section in turn, and a section left empty lets every flight
            // through.
            if (directOnly && flight.getStopType() != 0) {
                return false;
            }
            if (!airlineChoice.isEmpty() && !airlineChoice.contains(flight.getAirlineName())) {
                return false;
            }
            if (!departChoice.isEmpty() && !departChoice.contains(flight.getDepartAirportName())) {
                return false;
            }
            if (!arriveChoice.isEmpty() && !arriveChoice.contains(flight.getArriveAirportName())) {
                return false;
            }
            if (times.isEmpty()) {
                return true;
            }
            // The departure hour without a leading zero, e.g. 07:30 gives "7", which falls in
            // 06:00-12:00. Empty text gives -1, which lies in no band, so such a flight is dropped
            // whenever a time band is chosen.
            String hourText = DateUtil.formatDate(flight.getDepartTime(), "H");
            int hour = TextUtils.isEmpty(hourText) ? -1 : Integer.parseInt(hourText);
            for (int i = 0; i < TIME_NAMES.length; i++) {
                // A flight passes when its hour lies in any chosen band. The upper bound is
                // exclusive, so an 18:00 flight belongs to 18:00-24:00, not to 12:00-18:00.
                if (times.contains(TIME_NAMES[i]) && hour >= TIME_RANGES[i][0] && hour < TIME_RANGES[i][1]) {
                    return true;
                }
            }
            return false;
        }
    }

    /** FilterDialogBuilder under the older list's names (FlightQueryResultFragment). */
    public static class Builder extends FilterDialogBuilder {

        public Builder(Context context, FilterDialogListener listener) {
            super(context, listener);
        }

        public void init() {
            register();
        }

        public void resetSelection() {
            reset();
        }

        /**
         * Unlike setFlightData, this stores no response, so a confirm filters again only once
         * applyFilter has stored one.
         */
        public void setFilterData(FlightListResponse response, String fromAirportName, String toAirportName) {
            setData(response, fromAirportName, toAirportName);
        }

        public void applyFilter(FlightListResponse response) {
            setResponse(response);
        }
    }
}
