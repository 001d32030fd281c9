/*
 * Pairs a view and a presenter for the monitor form. The presenter takes the user's actions:
 * loading a price range, creating a monitor, checking an order, submitting at a price, querying
 * flights, and release. The view receives results and loading or error states. A flight list
 * reaches the view together with the query it answers.
 */
package com.zt.flight.mvp.contract;

import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.SubResult;
import com.zt.flight.model.FlightListResponse;

import org.json.JSONObject;

import java.util.List;

/** The form of a flight price monitor: the price range of its route and days, and its creation. */
public interface FlightMonitorContract {

    interface MonitorView {
        /**
         * Typed Object, so the compiler does not check which presenter is passed.
         */
        void setPresenter(Object presenter);

        void onMonitorResult(ApiReturnValue<SubResult> apiReturnValue);

        void resetPriceRange();

        void showErrorDialog(String errorMsg);

        void onFlightListLoaded(FlightListResponse response, FlightQueryModel queryModel);

        void onAdditionalProductsReady(List<AdditionalProductModel> products, boolean isPostPay);

        void onPayModeConfirmed(boolean isPostPay);

        void showLoading(String message);

        void dismissLoading();

        void showToastMessage(String message);

        void showNoFlightsWarning();

        void showNoFlightsInRange();

        /** The range: lowestPrice, priceRange ("lowest,highest,recommended,lowest fare") and lowestPriceDate. */
        void onLowestPriceLoaded(JSONObject bodyObject);
    }

    interface Presenter {
        void loadPriceRange(FlightMonitor monitor);

        void createMonitor(FlightMonitor monitor);

        void checkOrder(String orderNumber);

        /**
         * Carries the pay mode with the price; the view's product and pay-mode callbacks carry the
         * same flag.
         */
        void submitWithPrice(double price, boolean isPostPay);

        void queryFlights(FlightQueryModel queryModel);

        void release();
    }
}
