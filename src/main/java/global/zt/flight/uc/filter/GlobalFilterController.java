package global.zt.flight.uc.filter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightListResponse;

/**
 * The filter of the international flight list: departure time, airline, departure and arrival
 * airport and direct trips only. An empty choice in a section lets every trip through.
 */
public class GlobalFilterController implements View.OnClickListener {

    public interface GlobalFilterListener {
        void onFilterResult(ArrayList<GlobalFlightGroup> groups, ArrayList<GlobalFlightGroup> altGroups,
                            ArrayList<GlobalFlightGroup> extraGroups);
    }

    static final int[][] TIME_RANGES = {{0, 6}, {6, 12}, {12, 18}, {18, 24}};
    static final String[] TIME_NAMES = {"00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00"};

    private final Activity activity;
    private final GlobalFilterListener listener;
    private Dialog dialog;
    private View contentView;
    private GlobalFlightListResponse response;
    private final Set<String> airlines = new LinkedHashSet<>();
    private final Set<String> departAirports = new LinkedHashSet<>();
    private final Set<String> arriveAirports = new LinkedHashSet<>();
    private final Set<String> times = new LinkedHashSet<>();
    private final Set<String> airlineChoice = new LinkedHashSet<>();
    private final Set<String> departChoice = new LinkedHashSet<>();
    private final Set<String> arriveChoice = new LinkedHashSet<>();
    private boolean directOnly;

    public GlobalFilterController(Activity activity, GlobalFilterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void initFilterView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_flight_filter, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AppViewUtil.setClickListener(contentView, R.id.flight_filter_clear, this);
        AppViewUtil.setClickListener(contentView, R.id.flight_filter_confirm, this);
    }

    /** The choices of the trips found; an airport named by the search starts chosen. */
    public void setFilterResponse(GlobalFlightListResponse response, String fromAirportName, String toAirportName) {
        airlines.clear();
        departAirports.clear();
        arriveAirports.clear();
        for (GlobalFlightGroup group : all(response)) {
            add(airlines, group.getAirlineName());
            add(departAirports, group.getDepartAirport().getAirportName());
            add(arriveAirports, group.getArriveAirport().getAirportName());
        }
        airlineChoice.retainAll(airlines);
        departChoice.retainAll(departAirports);
        arriveChoice.retainAll(arriveAirports);
        if (!TextUtils.isEmpty(fromAirportName) && departAirports.contains(fromAirportName)) {
            departChoice.add(fromAirportName);
        }
        if (!TextUtils.isEmpty(toAirportName) && arriveAirports.contains(toAirportName)) {
            arriveChoice.add(toAirportName);
        }
    }

    private static List<GlobalFlightGroup> all(GlobalFlightListResponse response) {
        List<GlobalFlightGroup> all = new ArrayList<>();
        for (List<GlobalFlightGroup> list : new List[]{response.getProductGroupList(),
                response.getTransferPreferenceProductList(), response.getTransferRecommendProductList()}) {
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    private static void add(Set<String> set, String value) {
        if (!TextUtils.isEmpty(value)) {
            set.add(value);
        }
    }

    /** Filters the trips of the response with the applied choices and hands them on. */
    public void refreshFilter(GlobalFlightListResponse response) {
        this.response = response;
        listener.onFilterResult(filter(response.getProductGroupList()), filter(response.getTransferPreferenceProductList()),
                filter(response.getTransferRecommendProductList()));
    }

    public boolean hasFilter() {
        return directOnly || !times.isEmpty() || !airlineChoice.isEmpty() || !departChoice.isEmpty() || !arriveChoice.isEmpty();
    }

    /** Shows the applied choices again, dropping those not confirmed. */
    public void resetFilterView() {
        fill(R.id.flight_filter_time_layout, new LinkedHashSet<>(Arrays.asList(TIME_NAMES)), times);
        fill(R.id.flight_filter_airline_layout, airlines, airlineChoice);
        fill(R.id.flight_filter_depart_layout, departAirports, departChoice);
        fill(R.id.flight_filter_arrive_layout, arriveAirports, arriveChoice);
        ((CheckBox) contentView.findViewById(R.id.flight_filter_direct)).setChecked(directOnly);
    }

    public void showFilterView() {
        dialog.show();
    }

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

    private void read(int layoutId, Set<String> chosen) {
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
            times.clear();
            airlineChoice.clear();
            departChoice.clear();
            arriveChoice.clear();
            directOnly = false;
            resetFilterView();
            return;
        }
        read(R.id.flight_filter_time_layout, times);
        read(R.id.flight_filter_airline_layout, airlineChoice);
        read(R.id.flight_filter_depart_layout, departChoice);
        read(R.id.flight_filter_arrive_layout, arriveChoice);
        directOnly = ((CheckBox) contentView.findViewById(R.id.flight_filter_direct)).isChecked();
        dialog.dismiss();
        if (response != null) {
            refreshFilter(response);
        }
    }

    ArrayList<GlobalFlightGroup> filter(List<GlobalFlightGroup> groups) {
        ArrayList<GlobalFlightGroup> kept = new ArrayList<>();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (matches(groups.get(i))) {
                kept.add(groups.get(i));
            }
        }
        return kept;
    }

    boolean matches(GlobalFlightGroup group) {
        if (directOnly && group.getChangeCityList() != null && !group.getChangeCityList().isEmpty()) {
            return false;
        }
        if (!airlineChoice.isEmpty() && !airlineChoice.contains(group.getAirlineName())) {
            return false;
        }
        if (!departChoice.isEmpty() && !departChoice.contains(group.getDepartAirport().getAirportName())) {
            return false;
        }
        if (!arriveChoice.isEmpty() && !arriveChoice.contains(group.getArriveAirport().getAirportName())) {
            return false;
        }
        if (times.isEmpty()) {
            return true;
        }
        String hourText = DateUtil.formatDate(group.getDepartDate(), "H");
        int hour = TextUtils.isEmpty(hourText) ? -1 : Integer.parseInt(hourText);
        for (int i = 0; i < TIME_NAMES.length; i++) {
            if (times.contains(TIME_NAMES[i]) && hour >= TIME_RANGES[i][0] && hour < TIME_RANGES[i][1]) {
                return true;
            }
        }
        return false;
    }
}
