package app.core.search.helper;

import androidx.fragment.app.Fragment;

import com.zt.base.model.KeywordQuery;
import com.zt.train.helper.TrainNavigator;

/** The train search page's station search: picks the departure or the arrival of a query. */
public class TrainSearchHelper {

    private static final TrainSearchHelper instance = new TrainSearchHelper();

    public static TrainSearchHelper getInstance() {
        return instance;
    }

    /** The station picker; the picked pair comes back to the fragment as "result" (a KeywordQuery). */
    public void openStationSearch(Fragment fragment, KeywordQuery query, boolean departure) {
        TrainNavigator.openStationPicker(fragment, query.getDepartureName(), query.getArrivalName(), departure);
    }
}
