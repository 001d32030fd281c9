package global.zt.flight.uc.filter;

import android.app.Activity;

import com.zt.flight.global.uc.GlobalFlightFilterDialog;

import java.util.ArrayList;
import java.util.List;

import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightListResponse;

/**
 * The filter of the international flight list, under the list's names: the filter sheet
 * {@link GlobalFlightFilterDialog} (time, airports, craft, class, airline, transfer city). Its
 * lists come back as the trips (productGroupList), the transfer-date preferences and the
 * recommended transfers.
 */
public class GlobalFilterController implements GlobalFlightFilterDialog.Builder.FilterResultListener {

    public interface GlobalFilterListener {
        void onFilterResult(ArrayList<GlobalFlightGroup> groups, ArrayList<GlobalFlightGroup> altGroups,
                            ArrayList<GlobalFlightGroup> extraGroups);
    }

    private final GlobalFilterListener listener;
    private final GlobalFlightFilterDialog.Builder builder;

    public GlobalFilterController(Activity activity, GlobalFilterListener listener) {
        this.listener = listener;
        this.builder = new GlobalFlightFilterDialog.Builder(activity, false, this);
    }

    public void initFilterView() {
        builder.createDialog();
        builder.adjustDialogWidth();
    }

    /** The choices of the trips found; an airport named by the search starts chosen. */
    public void setFilterResponse(GlobalFlightListResponse response, String fromAirportName, String toAirportName) {
        builder.setFlightData(response, fromAirportName, toAirportName);
    }

    /** Filters the trips of the response with the choices and hands them on. */
    public void refreshFilter(GlobalFlightListResponse response) {
        builder.applyFilter(response, false);
    }

    public boolean hasFilter() {
        return builder.hasActiveFilter();
    }

    /** The sheet's sections keep their choices while it is closed: nothing to restore. */
    public void resetFilterView() {
    }

    public void showFilterView() {
        builder.showDialog();
    }

    @Override
    public void onFilterResult(List<GlobalFlightGroup> specialProductList, List<GlobalFlightGroup> productGroupList,
                               List<GlobalFlightGroup> transferCityList, boolean clickBy) {
        listener.onFilterResult(new ArrayList<>(productGroupList), new ArrayList<>(specialProductList),
                new ArrayList<>(transferCityList));
    }
}
