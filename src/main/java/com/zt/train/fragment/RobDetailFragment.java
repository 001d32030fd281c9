/*
 * Shows one grab order's detail. The order number from the arguments is written at once, then
 * CancelOrderApi's getOrderDetail loads the order. Its callback either fills the state, train,
 * alternatives, passengers and progress through show, or writes the returned message into the
 * state line. The inflated root is shared between that callback and onDestroyView, which clears it
 * so that a late answer is dropped. Back closes the hosting activity.
 */
package com.zt.train.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.BaseFragment;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train.TicketInfoModel;
import com.zt.base.model.train.TrainInfoModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.activity.RobDetailActivity;
import com.zt.train.api.CancelOrderApi;

/**
 * The grab order of the extra orderNumber (the agent's order the grab runs as): its state, the train,
 * the dates, trains and seats it grabs, its passengers and its progress. Back closes the page.
 */
public class RobDetailFragment extends BaseFragment implements RobDetailActivity.DetailBackHandler {

    private final CancelOrderApi orderApi = new CancelOrderApi();
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rob_detail, container, false);
        initTitle(root, "抢票详情");
        // Without arguments the number is null; it is still shown and still sent to
        // getOrderDetail.
        String orderNumber = getArguments() == null ? null : getArguments().getString("orderNumber");
        AppViewUtil.setText(root, R.id.rob_detail_order_number, orderNumber);
        orderApi.getOrderDetail(orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object obj) {
                ApiReturnValue<DGOrderDetailModel> result = (ApiReturnValue<DGOrderDetailModel>) obj;
                // root is null once onDestroyView has run, so an answer arriving after the view is
                // gone changes nothing.
                if (root == null) {
                    return;
                }
                if (result != null && result.isOk() && result.getReturnValue() != null) {
                    show(result.getReturnValue());
                } else {
                    // A failed or empty answer puts the server's message in the state line; a null
                    // result leaves the line blank.
                    AppViewUtil.setText(root, R.id.rob_detail_state, result == null ? "" : result.getMessage());
                }
            }
        });
        return root;
    }

    private void show(DGOrderDetailModel order) {
        AppViewUtil.setText(root, R.id.rob_detail_state, order.getOrderStatusDesc());
        TrainInfoModel train = order.getTrainInfo();
        if (train != null) {
            AppViewUtil.setText(root, R.id.rob_detail_trip, train.getFromStation() + " - " + train.getToStation());
            // join leaves out the empty ones among date, train number and seat name, so a train
            // without a seat name shows just its date and number.
            AppViewUtil.setText(root, R.id.rob_detail_train, join(train.getFromDate(), train.getTrainNo(), train.getSeatName()));
        }
        AppViewUtil.setText(root, R.id.rob_detail_alternatives, join(order.getAlternativeDate(),
                order.getAlternativeTrainNumber(), order.getAlternativeSeatName()));
        // One line per ticket, with a newline only between lines; no tickets leave the field
        // empty.
        StringBuilder passengers = new StringBuilder();
        if (order.getTicketInfos() != null) {
            for (TicketInfoModel ticket : order.getTicketInfos()) {
                passengers.append(passengers.length() > 0 ? "\n" : "").append(join(ticket.getPassengerName(),
                        ticket.getSeatType(), ticket.getOrderStatus()));
            }
        }
        AppViewUtil.setText(root, R.id.rob_detail_passengers, passengers);
        StringBuilder progress = new StringBuilder();
        if (order.getOrderProgress() != null) {
            // Progress is built the same way, one "key  value" line per step.
            for (KeyValueModel step : order.getOrderProgress()) {
                progress.append(progress.length() > 0 ? "\n" : "").append(join(step.getKey(), step.getValue()));
            }
        }
        AppViewUtil.setText(root, R.id.rob_detail_progress, progress);
    }

    /**
     * Joins the non-empty parts with two spaces and skips null and empty ones: join("A", null, "",
     * "B") gives "A  B", and all-empty parts give "".
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "  " : "").append(part);
            }
        }
        return text.toString();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so the pending callback's null check stops it from
        // writing into a layout that is gone.
        root = null;
        super.onDestroyView();
    }

    @Override
    public void handleBack() {
        // getActivity is null once the fragment is detached, and back then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
