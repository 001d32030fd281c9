package global.zt.flight.mvp;

import com.zt.base.business.TZError;

import global.zt.flight.model.GlobalCabinDetailResponse;
import global.zt.flight.model.GlobalFlightQuery;

/** The fares page of an international trip: a fare chosen is checked before its booking opens. */
public interface FlightDetailContract {

    interface DetailView {
        void goToBooking(GlobalCabinDetailResponse cabinDetailResponse, GlobalFlightQuery query);

        void onRequestError(TZError error);
    }
}
