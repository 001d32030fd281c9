/*
 * shownUserId decides when the list is out of date. onResume reloads when nobody is signed in or
 * the signed-in id differs, and a successful sign-in result reloads as well. loadOrders either
 * clears the list and shows the sign-in entry, or hides it, shows loading and asks the bus service
 * for that user's orders as a JSONArray. showOrders rebuilds one row per order and switches the
 * StateLayout to empty or content; on a failed request, the error view offers a retry.
 */
package com.weltarex.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.main.R;
import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.widget.StateLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.business.login.CTLoginManager;

/**
 * The bus app's order tab: the signed-in user's bus orders from the bus service, or, when
 * nobody is signed in, a sign-in entry. The sign-in is started from the hosting activity, which
 * hands its result on to this fragment.
 */
public class BusOrderListFragment extends BaseFragment {

    /**
     * Only a result with this code and RESULT_OK reloads the list in onActivityResult.
     */
    static final int REQUEST_LOGIN = 4361;

    private StateLayout stateLayout;
    private LinearLayout orderList;
    private View loginLayout;
    /** The user whose orders are shown or loading; null while signed out and before the first load. */
    private String shownUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bus_fragment_order_list, container, false);
        stateLayout = view.findViewById(R.id.busOrderState);
        orderList = view.findViewById(R.id.busOrderList);
        loginLayout = view.findViewById(R.id.busOrderLogin);
        // Without arguments, or with a zero color, the login button falls back to the w8_main
        // color.
        int mainColor = getArguments() == null ? 0 : getArguments().getInt("mMainColor");
        View loginButton = view.findViewById(R.id.busOrderLoginBtn);
        ViewCompat.setBackgroundTintList(loginButton, ColorStateList.valueOf(
                mainColor != 0 ? mainColor : ContextCompat.getColor(inflater.getContext(), R.color.w8_main)));
        loginButton.setOnClickListener(v ->
                BaseActivityHelper.switchToLoginTyActivity(getActivity(), null, REQUEST_LOGIN));
        // Tapping the error view repeats the whole load, including the sign-in check.
        stateLayout.getErrorView().setOnClickListener(v -> loadOrders());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing in or out elsewhere (another tab, another screen) changes the list shown here.
        String userId = ZTLoginManager.isLogined() ? CTLoginManager.getInstance().getUserID() : null;
        // Signed out, userId is null, so every resume runs loadOrders, which only shows the
        // sign-in entry again without a request. For example, if user A's orders are shown and B
        // signs in elsewhere, the ids differ on return and B's orders load.
        if (userId == null || !userId.equals(shownUserId)) {
            loadOrders();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result can arrive while the view is gone, and loadOrders touches the views.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK && getView() != null) {
            loadOrders();
        }
    }

    private void loadOrders() {
        if (!ZTLoginManager.isLogined()) {
            shownUserId = null;
            orderList.removeAllViews();
            loginLayout.setVisibility(View.VISIBLE);
            return;
        }
        loginLayout.setVisibility(View.GONE);
        // The id is set before the request, so a resume during loading by the same user does not
        // start a second request.
        shownUserId = CTLoginManager.getInstance().getUserID();
        stateLayout.showLoadingView();
        long id = ZTService.build("bus", "getBusOrderList")
                .addParam("userId", shownUserId)
                .call(new ZTCallbackBase<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray orders) {
                        // A null reply is treated as an empty list, which shows the empty view.
                        showOrders(orders == null ? new JSONArray() : orders);
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        stateLayout.showErrorView();
                    }
                });
        // The request id is added to callbackIds together with the fragment's other requests.
        callbackIds.add(id);
    }

    private void showOrders(JSONArray orders) {
        // Rows from an earlier load are removed first, so a reload never appends to them.
        orderList.removeAllViews();
        if (orders.length() == 0) {
            stateLayout.showEmptyView();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(orderList.getContext());
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            // optString gives "" and optInt gives 0 for missing fields, so a sparse order still
            // renders with blank parts.
            View item = inflater.inflate(R.layout.bus_item_order, orderList, false);
            ((TextView) item.findViewById(R.id.busOrderRoute)).setText(
                    order.optString("fromCityName") + " → " + order.optString("toCityName"));
            ((TextView) item.findViewById(R.id.busOrderStateName)).setText(order.optString("orderStateName"));
            ((TextView) item.findViewById(R.id.busOrderTime)).setText(order.optString("fromDate") + " "
                    + order.optString("fromTime") + "  " + order.optString("fromStationName"));
            ((TextView) item.findViewById(R.id.busOrderPrice)).setText(
                    "¥" + order.optString("totalPrice") + "  " + order.optInt("ticketCount") + "张");
            orderList.addView(item);
        }
        // The content view is shown only after all rows are added.
        stateLayout.showContentView();
    }
}
