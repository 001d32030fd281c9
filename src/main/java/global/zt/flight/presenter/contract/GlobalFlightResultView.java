/*
 * Callbacks for the international flight list page: the loaded detail together with the query that
 * produced it, or the load error, plus three methods that switch the page among its error, empty
 * and content states.
 */
package global.zt.flight.presenter.contract;

import com.zt.base.business.TZError;

import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightQuery;

/** The international flight list, as its presenter sees it. */
public interface GlobalFlightResultView {

    void onFlightDetailLoaded(GlobalFlightDetailResponse response, GlobalFlightQuery query);

    void onFlightDetailError(TZError error);

    void showErrorView();

    void showEmptyView();

    void showContentView();
}
