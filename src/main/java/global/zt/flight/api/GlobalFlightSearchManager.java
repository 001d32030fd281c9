package global.zt.flight.api;

import com.alibaba.fastjson.JSON;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;

import global.zt.flight.model.FlightPolicy;
import global.zt.flight.model.GlobalCabinDetailResponse;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightListResponse;
import global.zt.flight.model.GlobalFlightQuery;

/**
 * The international flight service of the backend ("globalFlight/..."): a search answered in
 * parts (asked again until it is done), the fares of the trip chosen and the check of a fare.
 */
public class GlobalFlightSearchManager {

    static final String SERVICE = "globalFlight";

    private static GlobalFlightSearchManager instance;

    public static synchronized GlobalFlightSearchManager getInstance() {
        if (instance == null) {
            instance = new GlobalFlightSearchManager();
        }
        return instance;
    }

    /** The flights of the leg being chosen, as found so far; the callback gets a GlobalFlightListResponse. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public long searchFlightList(GlobalFlightQuery query, ZTCallbackBase callback) {
        return ZTService.build(SERVICE, "searchFlightList").addParams(JSON.toJSON(query))
                .call(callback, GlobalFlightListResponse.class);
    }

    /** The fares of the trip whose last leg was chosen (routeSearchToken of its fare). */
    public long loadFlightDetail(GlobalFlightQuery query, String routeSearchToken, String searchCriteriaToken,
                                 ZTCallbackBase<GlobalFlightDetailResponse> callback) {
        return ZTService.build(SERVICE, "getFlightDetail").addParams(JSON.toJSON(query))
                .addParam("routeSearchToken", routeSearchToken).addParam("searchCriteriaToken", searchCriteriaToken)
                .call(callback);
    }

    /** Checks the fare chosen (its route token) and holds its cabin for the booking. */
    public long loadCabinDetail(GlobalFlightQuery query, FlightPolicy policy,
                                ZTCallbackBase<GlobalCabinDetailResponse> callback) {
        return ZTService.build(SERVICE, "getCabinDetail").addParams(JSON.toJSON(query))
                .addParam("vendorCode", policy.getVendorCode()).call(callback);
    }

    public void breakCallback(long callbackId) {
        ZTService.breakCallback(callbackId);
    }
}
