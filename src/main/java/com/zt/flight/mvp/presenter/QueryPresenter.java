/*
 * Chains the two requests that take a tapped flight to booking. queryFlightDetail fetches the
 * flight's cabins. chooseFlightDetail then either hands a flight with a non-zero grab type to the
 * grab dialog or picks a cabin. bookCabin fetches that cabin's prices and terms. Every answer goes
 * to the ResultListener, and detachView nulls it so answers arriving later are dropped. Failed and
 * not-ok answers both end in onFlightDetailError, not-ok ones wrapped with their code and message.
 * The query passed along is changed in place: bookCabin writes its flight segments.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.mvp.BasePresenter;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.mvp.presenter.view.ResultListener;

/**
 * The steps from a flight of the list to the order form: the flight's cabins, then the chosen
 * cabin's prices and terms.
 */
public class QueryPresenter implements BasePresenter {

    /**
     * Null after detachView; every callback checks it before use.
     */
    private ResultListener listener;

    public QueryPresenter(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void detachView() {
        listener = null;
    }

    /** The second leg of a round trip at its low-price section: the list is searched again. */
    public void queryRoundTrip(FlightQueryModel query) {
        if (listener != null) {
            listener.reopenFlightList(query);
        }
    }

    /**
     * Behaves like queryRoundTrip: the listener reopens the list for the query.
     */
    public void requery(FlightQueryModel query) {
        queryRoundTrip(query);
    }

    /** Loads the cabins of the flight. */
    public void queryFlightDetail(final FlightQueryModel query, FlightModel flight, final FlightRadarVendorInfo priceInfo) {
        DeliveryRequestManager.getInstance().requestFlightDetail(flight, query,
                QueryModelUpdater.buildFlightSegments(query, flight, null),
                new ZTCallbackBase<ApiReturnValue<FlightDetailModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<FlightDetailModel> value) {
                        // The view may have detached while the request ran.
                        if (listener == null) {
                            return;
                        }
                        if (value.isOk() && value.getReturnValue() != null) {
                            listener.onFlightDetailLoaded(value.getReturnValue(), priceInfo);
                        } else {
                            listener.onFlightDetailError(new TZError(value.getCode(), value.getMessage()));
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        if (listener != null) {
                            listener.onFlightDetailError(error);
                        }
                    }
                });
    }

    /**
     * Alias of queryFlightDetail.
     */
    public void loadFlightDetail(FlightQueryModel query, FlightModel flight, FlightRadarVendorInfo priceInfo) {
        queryFlightDetail(query, flight, priceInfo);
    }

    /**
     * With the cabins loaded: a sold-out flight offers to grab a seat or buy its lowest fare; else
     * the vendor's cabin when one was picked, or the lowest fare, is booked.
     */
    public void chooseFlightDetail(FlightQueryModel query, FlightDetailModel detail, FlightRadarVendorInfo priceInfo) {
        // A non-zero grab type takes priority over any vendor pick. getGrabCabin must not be null
        // here.
        if (detail.getGrabCabin().getGrabType() != 0) {
            if (listener != null) {
                listener.showPriceTrendDialog(query, detail);
            }
        } else if (priceInfo != null) {
            bookWithVendor(query, detail, priceInfo);
        } else {
            bookCabin(query, detail.getLowestPriceCabin(), detail, null, null);
        }
    }

    public void bookWithVendor(FlightQueryModel query, FlightDetailModel detail, FlightRadarVendorInfo priceInfo) {
        // Picks the cabin of the vendor's type. If the flight has no cabin of that type, the
        // lowest-price cabin is booked, yet the vendor info still travels on to the listener.
        CabinSimpleModel cabin = detail.getCabinByVendorType(priceInfo.getVendorType());
        bookCabin(query, cabin != null ? cabin : detail.getLowestPriceCabin(), detail, priceInfo, null);
    }

    /** Loads the prices and terms of the cabin for the order form. */
    public void bookCabin(final FlightQueryModel query, CabinSimpleModel cabin, final FlightDetailModel detail,
                          final FlightRadarVendorInfo priceInfo, final FlightGrabSuccessRate successRate) {
        // The detail's own overview wins; the query's stored flight is used when the detail has
        // none.
        FlightModel flight = detail.getFlightOverview() != null ? detail.getFlightOverview() : query.getFromFlight();
        query.setFlightSegments(QueryModelUpdater.buildFlightSegments(query, flight, cabin));
        // A null flight passes false at this check instead of throwing.
        DeliveryRequestManager.getInstance().requestCabinDetail(flight != null && flight.getStopType() == 2,
                query.getFlightSegments(), query.getExtension(), null,
                new ZTCallbackBase<ApiReturnValue<CabinDetailListModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<CabinDetailListModel> value) {
                        if (listener == null) {
                            return;
                        }
                        if (value.isOk() && value.getReturnValue() != null) {
                            // The grab success rate given to bookCabin reaches the listener
                            // unchanged. chooseFlightDetail and bookWithVendor both pass null.
                            listener.onCabinChosen(query, value.getReturnValue(), detail, priceInfo, successRate);
                        } else {
                            listener.onFlightDetailError(new TZError(value.getCode(), value.getMessage()));
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        if (listener != null) {
                            listener.onFlightDetailError(error);
                        }
                    }
                });
    }
}
