package com.zt.flight.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.SubResult;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.mvp.contract.FlightMonitorContract;

import org.json.JSONObject;

/**
 * Drives the form of a price monitor: the price range of the route and days chosen, the flights
 * to pick from, and the monitor's creation.
 */
public class FlightMonitorInputPresenter implements FlightMonitorContract.Presenter {

    private final FlightMonitorContract.MonitorView view;
    private long priceRangeCall;

    public FlightMonitorInputPresenter(FlightMonitorContract.MonitorView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadPriceRange(FlightMonitor monitor) {
        DeliveryRequestManager.getInstance().breakCallback(priceRangeCall);
        priceRangeCall = DeliveryRequestManager.getInstance().queryMonitorPriceRange(monitor, new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject range) {
                view.onLowestPriceLoaded(range);
            }

            @Override
            public void onError(TZError error) {
                // code 0: no flight of the route on the days asked
                if (error.getCode() == 0) {
                    view.showNoFlightsWarning();
                } else {
                    view.resetPriceRange();
                }
            }
        });
    }

    @Override
    public void createMonitor(FlightMonitor monitor) {
        view.showLoading("正在提交...");
        DeliveryRequestManager.getInstance().createMonitor(monitor, new ZTCallbackBase<ApiReturnValue<SubResult>>() {
            @Override
            public void onSuccess(ApiReturnValue<SubResult> result) {
                view.onMonitorResult(result);
            }

            @Override
            public void onError(TZError error) {
                view.dismissLoading();
                view.showErrorDialog(error.getMessage());
            }
        });
    }

    /** The order of a monitor being changed is re-submitted with it: nothing to ask before. */
    @Override
    public void checkOrder(String orderNumber) {
    }

    /** No additional products are offered: the order form opens with the pay mode chosen. */
    @Override
    public void submitWithPrice(double price, boolean isPostPay) {
        view.onPayModeConfirmed(isPostPay);
    }

    @Override
    public void queryFlights(final FlightQueryModel queryModel) {
        view.showLoading("正在查询航班...");
        DeliveryRequestManager.getInstance().queryFlightList(queryModel, new ZTCallbackBase<FlightListResponse>() {
            @Override
            public void onSuccess(FlightListResponse response) {
                view.dismissLoading();
                view.onFlightListLoaded(response, queryModel);
            }

            @Override
            public void onError(TZError error) {
                view.dismissLoading();
                view.showErrorDialog(error.getMessage());
            }
        });
    }

    @Override
    public void release() {
        DeliveryRequestManager.getInstance().breakCallback(priceRangeCall);
    }
}
