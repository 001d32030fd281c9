package com.zt.flight.mvp.contract;

import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightUserCouponInfo;

import java.util.List;

/**
 * A page of a price monitor's flights on one day: the flights that meet the monitor, and the
 * way from one of them to its order form.
 */
public interface FlightDetailContract {

    interface DetailView {
        void setPresenter(Presenter presenter);

        void showProgress(String message);

        void showError();

        void showEmpty();

        void showLoading();

        void showFlightList(List<FlightModel> flightLists, FlightUserCouponInfo couponInfo);

        void onMoreClick(FlightQueryModel query);

        void onDetailLoaded(FlightDetailModel detail);

        void showRequestFailed();

        void jumpToBooking(FlightQueryModel query, CabinDetailListModel cabinDetail, FlightDetailModel detail);

        void showCabinQueryFailed();
    }

    interface Presenter {
        void initDate(String date);

        /** Shows the flights given (a page restored), or searches them when there are none. */
        void loadFlights(List<FlightModel> flights, FlightUserCouponInfo couponInfo);

        void moreFlights();

        void retry();

        FlightQueryModel getQuery();

        /** Loads the cabins of the flight, for its lowest fare to be booked. */
        void showDetail(FlightModel flight);

        void queryCabins(FlightDetailModel detail);
    }
}
