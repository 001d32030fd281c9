/*
 * Loads the signed-in user's common flight passengers and hands them to the order form, passed
 * through PassengerRules.filterByDate with the departure date.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PassengerModel;
import com.zt.base.utils.PubFun;
import com.zt.flight.helper.PassengerRules;
import com.zt.flight.mvp.order.input.OrderInputPresenter;
import com.zt.flight.mvp.order.input.OrderInputView;

import java.util.ArrayList;

import ctrip.business.login.CTLoginManager;

/**
 * The signed-in user's saved flight passengers for the order form, each typed (adult, child,
 * infant) by age on the day of the flight; nobody signed in has none.
 */
public class PassengerHelper implements OrderInputPresenter {

    private final OrderInputView view;

    public PassengerHelper(OrderInputView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadPassengers(final String departDate) {
        // With nobody signed in, no request is sent and the empty state shows at once.
        if (CTLoginManager.getInstance().getUserInfoModel() == null) {
            view.showEmptyPassengers();
            return;
        }
        new UserApiImpl().getFlightCommonPassenger(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<PassengerModel>>>() {
            @Override
            public void post(ApiReturnValue<ArrayList<PassengerModel>> value) {
                // A failed answer counts as empty, so a failure and an empty list both show the
                // empty state rather than an error.
                ArrayList<PassengerModel> passengers = value.isOk() ? value.getReturnValue() : null;
                if (PubFun.isEmpty(passengers)) {
                    view.showEmptyPassengers();
                } else {
                    view.setPassengers(PassengerRules.filterByDate(passengers, departDate));
                }
            }
        });
    }

    @Override
    public void reloadPassengers(String departDate) {
        // Reloading is a fresh load, with the same login check and request.
        loadPassengers(departDate);
    }
}
