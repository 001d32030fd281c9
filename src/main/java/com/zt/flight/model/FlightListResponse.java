package com.zt.flight.model;

import com.zt.base.model.KeyValueModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightUserCouponInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The flights of a search: the direct ones (productGroupList), the transfers worth taking first
 * (transferPreferenceProductList) and the other transfers (transferRecommendProductList), with
 * the user's coupon, the vendor comparison setting and a remark (a rebook's terms).
 */
public class FlightListResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<FlightModel> productGroupList = new ArrayList<>();
    private ArrayList<FlightModel> transferPreferenceProductList = new ArrayList<>();
    private ArrayList<FlightModel> transferRecommendProductList = new ArrayList<>();
    private FlightUserCouponInfo userCouponInfo;
    private FlightPriceRadarConfig priceRadarConfig;
    private String remark;

    public ArrayList<FlightModel> getProductGroupList() {
        return productGroupList;
    }

    public void setProductGroupList(ArrayList<FlightModel> productGroupList) {
        this.productGroupList = productGroupList == null ? new ArrayList<FlightModel>() : productGroupList;
    }

    public ArrayList<FlightModel> getTransferPreferenceProductList() {
        return transferPreferenceProductList;
    }

    public void setTransferPreferenceProductList(ArrayList<FlightModel> list) {
        this.transferPreferenceProductList = list == null ? new ArrayList<FlightModel>() : list;
    }

    public ArrayList<FlightModel> getTransferRecommendProductList() {
        return transferRecommendProductList;
    }

    public void setTransferRecommendProductList(ArrayList<FlightModel> list) {
        this.transferRecommendProductList = list == null ? new ArrayList<FlightModel>() : list;
    }

    public FlightUserCouponInfo getUserCouponInfo() {
        return userCouponInfo;
    }

    public void setUserCouponInfo(FlightUserCouponInfo userCouponInfo) {
        this.userCouponInfo = userCouponInfo;
    }

    public FlightPriceRadarConfig getPriceRadarConfig() {
        return priceRadarConfig;
    }

    public void setPriceRadarConfig(FlightPriceRadarConfig priceRadarConfig) {
        this.priceRadarConfig = priceRadarConfig;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Direct flights, then the preferred transfers, then the other transfers. */
    public List<FlightModel> getAllFlights() {
        List<FlightModel> all = new ArrayList<>(productGroupList);
        all.addAll(transferPreferenceProductList);
        all.addAll(transferRecommendProductList);
        return all;
    }

    public boolean isFlightListEmpty() {
        return productGroupList.isEmpty() && transferPreferenceProductList.isEmpty()
                && transferRecommendProductList.isEmpty();
    }

    /** The lowest adult fare of the search, 0 without flights. */
    public int getLowPrice() {
        double lowest = 0;
        for (FlightModel flight : getAllFlights()) {
            if (flight.getAdultPrice() > 0 && (lowest == 0 || flight.getAdultPrice() < lowest)) {
                lowest = flight.getAdultPrice();
            }
        }
        return (int) lowest;
    }

    /**
     * The low-price section of a flight, which a following search carries so that the fare of
     * this flight is kept: its number and fare.
     */
    public KeyValueModel getLowPriceSection(FlightModel flight) {
        KeyValueModel section = new KeyValueModel();
        section.setKey("lowPriceSection");
        section.setValue(flight.getFlightNumber() + "|" + flight.getAdultPrice());
        return section;
    }
}
