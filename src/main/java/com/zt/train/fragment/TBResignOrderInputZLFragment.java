/*
 * Sets up the order-input screen for changing an existing ticket. It reads the train, query, seat
 * and seat choice from the arguments, and it takes the passengers from the query instead of
 * letting the user edit them. Passenger rows are read-only, and the hooks the base class uses for
 * passenger editing, ticket types and order loading do nothing here. Submitting sends the token,
 * passengers and selected seats to MonitorService's resignOrder call, then opens the returned
 * order.
 */
package com.zt.train.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget.PassengerListLayout;
import com.zt.train6.service.MonitorService;

import java.util.List;

public class TBResignOrderInputZLFragment extends TBOrderInputZLFragment {

    @Override
    protected void parseArguments(Bundle bundle) {
        train = (Train) bundle.getSerializable("train");
        trainQuery = (TrainQuery) bundle.getSerializable("cq");
        seat = (Seat) bundle.getSerializable("seat");
        chooseModel = (ChooseModel) bundle.getSerializable("chooseItem");
        // When the bundle has no "show_captcha" flag, captcha handling stays on.
        showCaptcha = bundle.getBoolean("show_captcha", true);
        // The bundle must carry a "cq" query, because getPassengers is called on it without a null
        // check.
        List<Passenger> list = this.trainQuery.getPassengers();
        // A null list leaves passengers unchanged, and the entries are appended without first
        // clearing the existing list.
        if(list != null)
            passengers.addAll(list);
    }

    @Override
    protected void initPassengerList(View buildView) {
        passengerListLayout = AppViewUtil.findViewById(buildView, R.id.zl_book_passenger_layout);
        passengerAdapter = new ResignPassengerAdapter(getActivity(), passengers, R.layout.item_passenger_resign_book);
        passengerListLayout.setAdapter(passengerAdapter);
        // Hides the layout's button area, so rows are only displayed.
        passengerListLayout.buttonLayout.setVisibility(View.GONE);

    }

    /**
     * Left empty, so the base class cannot open a ticket-type choice for a passenger here.
     */
    @Override
    protected void showTicketTypeDialog(Passenger passenger) {
    }

    @Override
    void clearPassengers() {
    }

    /**
     * Ignores its argument, so the passenger list stays as it was filled from the query in
     * parseArguments.
     */
    @Override
    public void setPassengers(List<?> passengers) {
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Runs after the base view setup and replaces the submit button's label with the resign
        // string.
        AppViewUtil.setText(view, R.id.zl_book_submit, getResources().getString(R.string.resign_submit));
    }

    @Override
    protected void submitOrder(String token, List<Passenger> usePassengers) {
        super.bindBankCardPassengers(usePassengers);
        // The progress dialog is dismissed on both success and error.
        showProgressDialog("正在提交订单");
       // selectedSeatValues comes from the base fragment and is sent together with the passengers
       // and token.
       MonitorService.getInstance().resignOrder(token, usePassengers, selectedSeatValues, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order order) {
                handleOrderResult(order);
            }

            public void handleOrderResult(final Order order) {
                dissmissDialog();
                // Navigates only when an order came back and the fragment is still attached to an
                // activity.
                if (order != null && getActivity() != null) {
                    TrainNavigator.showOrder(getActivity(), order);
                }
            }

            @Override
            public void onError(TZError error) {
                // Runs the base error handling first, then dismisses the dialog. The captcha view
                // is refreshed only when captcha is in use.
                super.onError(error);
                dissmissDialog();
                if (showCaptcha)
                    signView.refresh();
            }
        });
    }

    @Override
    protected void loadOrderInfo() {

    }

    protected class ResignPassengerAdapter extends PassengerBookAdapter {

        public ResignPassengerAdapter(Context context, List<Passenger> passengers, int itemId) {
            super(context, passengers, itemId);
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            // Inflates a new row on every call and never reuses a view.
            View view = inflater.inflate(layoutId, parent, false);
            Passenger passenger = getPassenger(position);
            String passengerName = passenger.getName();
            String passengerType = passenger.getTicket_type_name();
            String passengerId = passenger.getId_no();

            view.setTag(passenger);
            AppViewUtil.setText(view, R.id.item_passenger_name, passengerName);
            AppViewUtil.setText(view, R.id.item_passenger_type, passengerType);
            AppViewUtil.setText(view, R.id.item_passenger_id, passengerId);
            // Every row shows the same seat name, taken from the fragment's seat field set in
            // parseArguments.
            AppViewUtil.setText(view, R.id.item_passenger_ticket_type, seat.getName());
            AppViewUtil.setText(view, R.id.item_passenger_more, "");
            // Clears the "more" text and removes its padding, so that cell takes no visible space.
            AppViewUtil.findViewById(view, R.id.item_passenger_more).setPadding(0, 0, 0, 0);
            return view;
        }
    }

}
