/*
 * Presenter that loads the fare detail of one trip. loadFlightDetail writes the search token into
 * the query, reads the route token from the group's policy and asks GlobalFlightSearchManager for
 * the detail. A reply goes to onFlightDetailLoaded with the query that produced it, and a failure
 * goes to onFlightDetailError. detachView nulls the view so replies that come later are dropped.
 */
package global.zt.flight.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.mvp.BasePresenter;

import global.zt.flight.api.GlobalFlightSearchManager;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.presenter.contract.GlobalFlightResultView;

/** Loads the fares of the international trip chosen for its detail page. */
public class GlobalFlightSearchPresenter implements BasePresenter {

    private GlobalFlightResultView view;

    public GlobalFlightSearchPresenter(GlobalFlightResultView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * group and its policy info must be non-null, since the route token is read from them before
     * anything is sent; searchToken travels twice, on the query and as its own argument.
     */
    public void loadFlightDetail(final GlobalFlightQuery query, GlobalFlightGroup group, String searchToken) {
        query.setSearchCriteriaToken(searchToken);
        GlobalFlightSearchManager.getInstance().loadFlightDetail(query, group.getPolicyInfo().getRouteSearchToken(),
                searchToken, new ZTCallbackBase<GlobalFlightDetailResponse>() {
                    @Override
                    public void onSuccess(GlobalFlightDetailResponse response) {
                        if (view != null) {
                            view.onFlightDetailLoaded(response, query);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        if (view != null) {
                            view.onFlightDetailError(error);
                        }
                    }
                });
    }
}
