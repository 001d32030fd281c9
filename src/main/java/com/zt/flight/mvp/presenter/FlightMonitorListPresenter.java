/*
 * Wraps the monitor list and delete requests for the list view, sending each answer or failure
 * straight to a matching view method; nothing beyond the view is kept.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.model.FlightMonitorListResponse;
import com.zt.flight.mvp.contract.FlightMonitorListContract;

/** Loads the signed-in user's price monitors and deletes one. */
public class FlightMonitorListPresenter implements FlightMonitorListContract.Presenter {

    private final FlightMonitorListContract.ListView view;

    public FlightMonitorListPresenter(FlightMonitorListContract.ListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** The list reloads from the view's own resume (refreshData): nothing more to do. */
    @Override
    public void onResume() {
    }

    @Override
    public void loadList(boolean pulled) {
        // Only a load that was not pulled shows the progress message. Success and failure alike go
        // to the view, with no separate call to hide it.
        if (!pulled) {
            view.showProgress("正在加载...");
        }
        DeliveryRequestManager.getInstance().queryMonitorList(new ZTCallbackBase<FlightMonitorListResponse>() {
            @Override
            public void onSuccess(FlightMonitorListResponse response) {
                view.onListLoaded(response);
            }

            @Override
            public void onError(TZError error) {
                view.onRefreshFailed();
            }
        });
    }

    @Override
    public void deleteMonitor(FlightMonitor monitor) {
        view.showProgress("正在删除...");
        // The monitor is removed by its order number. The answer body is ignored, so any success
        // counts as deleted.
        DeliveryRequestManager.getInstance().deleteGrabOrder(monitor.getOrderNumber(), new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                view.onDeleteSuccess();
            }

            @Override
            public void onError(TZError error) {
                view.onDeleteFailed();
            }
        });
    }
}
