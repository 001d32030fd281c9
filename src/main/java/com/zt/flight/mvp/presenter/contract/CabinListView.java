package com.zt.flight.mvp.presenter.contract;

import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightQueryModel;

import java.util.List;

/** The order form, as the cabin changes of {@link com.zt.flight.mvp.presenter.CabinPresenter} see it. */
public interface CabinListView {

    /** The fares of a round trip's cabin pairs; showPopup lists them, else the cheapest is taken. */
    void showCombinations(List<CabinCombination> cabinCombinations, boolean showPopup);

    /** Another cabin was chosen: the form starts again with its prices. */
    void onQueryChanged(FlightQueryModel queryModel, CabinDetailListModel cabinList);

    /** The cabin could not be had: the choice of cabins opens again. */
    void refreshCabinPopup();
}
