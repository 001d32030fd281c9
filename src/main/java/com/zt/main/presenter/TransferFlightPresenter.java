/*
 * Turns a flight leg into the flight screens' query and flight models and drives its actions.
 * loadSeats asks the transfer service for cabins, stores them on the leg and reports SEAT_LOADED
 * or SEAT_FAILED through seatsChanged, keeping the request id in callIds. book opens the flight
 * detail with the cabin preset, using a query tied to the leg's index and a flight built from the
 * leg. changeTraffic opens the flight list with the same kind of query.
 */
package com.zt.main.presenter;

import com.zt.base.BusObjectHelp;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.flight.helper.FlightNavigator;
import com.zt.main.api.TransferApi;

import java.util.List;

/**
 * Flight legs of a transfer trip: loads the cabins of a leg's flight, books a cabin (the flight's
 * screen, whose order is bound to the leg by its index), opens its order, or lists the flights of
 * the leg to take another.
 */
public class TransferFlightPresenter extends TransferPresenter {

    public TransferFlightPresenter(ZTMVPBaseActivity activity) {
        super(activity);
    }

    /**
     * The query carries the leg's index and the transfer state, which ties the screen opened from
     * it to this leg of the trip.
     */
    FlightQueryModel query(TrafficModel model) {
        FlightQueryModel query = new FlightQueryModel(model.getDepartureName(), model.getDepartureCode(),
                model.getArrivalName(), model.getArrivalCode(), model.getDepartureDate());
        query.index = indexOf(model);
        query.setTransferState(TRANSFER_STATE);
        return query;
    }

    /**
     * Only the number, cities and times are copied from the leg; every other flight field keeps
     * its default.
     */
    static FlightModel flight(TrafficModel model) {
        FlightModel flight = new FlightModel();
        flight.setFlightNumber(model.getNumber());
        flight.setDepartCityCode(model.getDepartureCode());
        flight.setDepartCityName(model.getDepartureName());
        flight.setArriveCityCode(model.getArrivalCode());
        flight.setArriveCityName(model.getArrivalName());
        flight.setDepartTime(model.getDepartureTime());
        flight.setArriveTime(model.getArrivalTime());
        return flight;
    }

    public void loadSeats(final TrafficModel model) {
        callIds.add(TransferApi.getInstance().getFlightCabins(model, new ZTCallbackBase<List<CabinSimpleModel>>() {
            @Override
            public void onSuccess(List<CabinSimpleModel> cabins) {
                // The cabins are stored on the leg before the status changes, so whatever reacts
                // to SEAT_LOADED already finds them.
                model.setCabins(cabins);
                seatsChanged(model, TrafficModel.SEAT_LOADED);
            }

            @Override
            public void onError(TZError error) {
                // On failure, any earlier cabins stay on the leg and only the status changes,
                // which lets the row offer a retry.
                seatsChanged(model, TrafficModel.SEAT_FAILED);
            }
        }));
    }

    public void book(TrafficModel model, CabinSimpleModel cabin) {
        // With no activity nothing opens; the other navigation methods use the same guard.
        if (activity == null) {
            return;
        }
        FlightQueryModel query = query(model);
        FlightModel flight = flight(model);
        query.setFromFlight(flight);
        query.setFromCabin(cabin);
        FlightNavigator.openFlightDetail(activity, query, flight, null, null);
    }

    /**
     * Behaves the same as book.
     */
    public void bookCabin(TrafficModel model, CabinSimpleModel cabin) {
        book(model, cabin);
    }

    public void toOrderDetail(TrafficModel model) {
        if (activity != null) {
            BusObjectHelp.switchFlightOrderDetailActivity(activity, model.getOrderNo());
        }
    }

    public void changeTraffic(TrafficModel model, int index) {
        if (activity != null) {
            FlightNavigator.openFlightList(activity, query(model), null);
        }
    }
}
