package com.zt.main.api;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;

import java.util.List;

/**
 * The transfer service: the cabins of a flight leg of a transfer trip, and what to share of a
 * trip.
 */
public class TransferApi {
    static final String SERVICE = "transfer";
    private static final TransferApi instance = new TransferApi();

    public static TransferApi getInstance() {
        return instance;
    }

    /** The cabins of the leg's flight on its day. */
    public long getFlightCabins(TrafficModel leg, ZTCallbackBase<List<CabinSimpleModel>> callback) {
        return ZTService.build(SERVICE, "getFlightCabins")
                .addParam("flightNumber", leg.getNumber())
                .addParam("departDate", leg.getDepartureDate())
                .call(callback);
    }

    /** The title, text and link to share a trip (a ShareInfoModel). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public long getShareInfo(TransferModel transfer, ZTCallbackBase callback) {
        return ZTService.build(SERVICE, "getShareInfo")
                .addParam("lines", transfer.getLines())
                .call(callback, ShareInfoModel.class);
    }
}
