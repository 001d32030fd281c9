/*
 * Lists the signed-in user's hotel orders ten per page, lets the user open an order's details or
 * delete an order after confirming, and offers a link to older orders. onCreateView builds the
 * views, then sets up the adapter and listeners, and starts the first load only if a user is
 * already signed in. Each load passes the list view's page to getOrderList and then swaps which
 * history entry is visible: a footer under the list when there are orders, or a separate layout
 * when there are none. Reloads also follow an UPDATE_HOTEL_ORDER_LIST event (on the next resume),
 * a successful delete, and a successful sign-in returning request code 4097.
 */
package com.zt.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.activity.HotelOrderDetailActivity;
import com.zt.hotel.adapter.HotelOrderListAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelOrderListModel;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.util.ArrayList;

import org.simple.eventbus.Subcriber;

public class HotelOrderListFragment extends BaseFragment implements IOnLoadDataListener {

    private UIListRefreshView orderList;
    private LinearLayout historyOrderLayout;

    private HotelOrderListAdapter orderAdapter;
    private HotelApiClient hotelApi;
    /**
     * Given to the list view as its page size; being static, it is shared by every instance.
     */
    private static int pageSize = 10;
    private Button loginButton;
    private ViewGroup noLoginLayout;
    private LinearLayout footerLayout;
    private View historyOrderView;

    /**
     * Set by the UPDATE_HOTEL_ORDER_LIST event and consumed in onResume.
     */
    private boolean needRefresh;

    /**
     * Shared by the list footer entry and the empty-state history layout, so both open the same
     * web page.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HotelNavigator.openWebView(getContext(), "酒店订单", "http://m.travel.example/webapp/mytravel/orders/hotelorderlist");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_order_list, null);
        initViews(view);
        bindListeners();

        // The first load starts here only for a signed-in user; otherwise the sign-in prompt stays
        // visible and nothing loads.
        if (updateLoginState()) {
            orderList.startRefresh();
        }

        return view;
    }

    private void initViews(View root) {
        orderList = (UIListRefreshView) root.findViewById(R.id.listOrder);
        // Removing the divider drawable while setting an 8dp height leaves blank gaps between
        // order cards.
        orderList.getRefreshListView().setDivider(null);
        orderList.getRefreshListView().setDividerHeight(AppUtil.dip2px(context, 8.0));
        orderList.setEmptyMessage("\n你还没有订单哦");
        orderList.setPageSize(pageSize);
        orderList.setOnLoadDataListener(this);
        orderList.setEnableLoadMore(true);

        // The footer wrapper is added to the list so the history entry scrolls in below the last
        // order; visibility is toggled on historyOrderView, not on the wrapper.
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setGravity(Gravity.CENTER);
        historyOrderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hotel_history_order, null);


        AppViewUtil.setClickListener(historyOrderView, R.id.txt_hotel_history_order, historyClickListener);
        footerLayout.addView(historyOrderView);
        orderList.getRefreshListView().addFooterView(footerLayout);
        // This second history entry sits outside the list and is shown instead of the footer when
        // there are no orders.
        historyOrderLayout = (LinearLayout) root.findViewById(R.id.lay_history_order);
        historyOrderLayout.setOnClickListener(historyClickListener);
        //登录
        noLoginLayout = (ViewGroup) root.findViewById(R.id.layNoLogin);
        loginButton = (Button) root.findViewById(R.id.btnLoginTY);

        // Client types other than TY get different sign-in button text.
        if (Config.clientType != Config.ClientType.TY) {
            loginButton.setText("登录我的账号");
        }
    }

    @Subcriber(tag = "UPDATE_HOTEL_ORDER_LIST")
    private void onOrderListUpdated(boolean param) {
        // The parameter is ignored, and setting a flag defers the reload until the fragment is
        // next resumed.
        needRefresh = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one event causes exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            orderList.getRefreshListView().startRefresh();
        }
        updateLoginState();
    }

    /**
     * 更新登录态
     */
    private boolean updateLoginState() {
        boolean loginFlag = false;
        UserInfoViewModel userInfo = CTLoginManager.getInstance().getUserInfoModel();
        if (userInfo == null) {
            // Signing out clears the orders already shown, so a later sign-in never sees the
            // previous user's list.
            if (orderAdapter != null) {
                orderAdapter.clearData();
            }
            noLoginLayout.setVisibility(View.VISIBLE);
        } else {
            noLoginLayout.setVisibility(View.GONE);
            loginFlag = true;
        }
        return loginFlag;
    }

    private void bindListeners() {
        hotelApi = HotelApiClient.getInstance();
        orderAdapter = new HotelOrderListAdapter(getContext());
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bounds check skips clicks on the footer row, whose position equals
                // getCount() because the list has no header.
                if (i > -1 && i < orderAdapter.getCount()) {
                    HotelOrderListModel order = orderAdapter.getOrder(i);
                    HotelNavigator.openOrderDetail(getActivity(), order.getOrderNumber(), HotelOrderDetailActivity.requestCode);
                }
            }
        });

        orderAdapter.setOnDeleteClickListener(new HotelOrderListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                onOrderItemClick(position);
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4097 is the one onActivityResult waits for to reload the orders
                // after sign-in.
                BaseActivityHelper.switchToLoginTyActivity("", HotelOrderListFragment.this, 4097);
            }
        });
    }

    /**
     * 删除订单
     */
    private void onOrderItemClick(int posi) {
        if (posi > -1 && posi < orderAdapter.getCount()) {
            final HotelOrderListModel order = orderAdapter.getOrder(posi);
            // Deletable orders get a confirm dialog, and others get a warning; either way the
            // server's text is used when present, falling back to a fixed message.
            if (order.isDeleteFlag()) {
                String deleteDes = order.getDeleteDes();
                if (StringUtil.strIsEmpty(deleteDes)) {
                    deleteDes = "订单删除后将无法恢复，确认要删除吗？";
                }

                BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isPositive) {
                        if (isPositive) {
                            // Only the positive "删除" button deletes; "点错了" closes the dialog and
                            // does nothing.
                            deleteOrder(order.getOrderNumber());
                        }
                    }
                }, "温馨提示", deleteDes, "点错了", "删除");
            } else {
                String deleteDes = order.getDeleteDes();
                if (StringUtil.strIsEmpty(deleteDes)) {
                    deleteDes = "该订单不允许删除！";
                }
                BaseBusinessUtil.showWaringDialog(getActivity(), deleteDes);
            }
        }
    }

    @Override
    public void onLoadData(final boolean isLoadMore) {
        // The API gets the list view's current page minus one, so page 1 is sent as 0.
        hotelApi.getOrderList(orderList.getCurrentPage() - 1, 0, new ZTCallbackBase<ArrayList<HotelOrderListModel>>() {
            @Override
            public void onSuccess(ArrayList<HotelOrderListModel> ret) {
                super.onSuccess(ret);
                // When isLoadMore is true the page is appended; otherwise it replaces the list.
                orderAdapter.setData(isLoadMore, ret);

                orderList.stopRefresh(orderAdapter.getOrders());
                updateHistoryVisibility();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                // On failure the orders already shown stay as they are, and the spinner and
                // history entries are still updated.
                orderList.stopRefresh(orderAdapter.getOrders());
                updateHistoryVisibility();
            }
        });
    }

    private void updateHistoryVisibility() {
        // For example, after a load that returns three orders, the footer entry shows and the
        // separate layout hides; with zero orders the reverse happens.
        if (orderAdapter.getOrders().size() > 0) {
            historyOrderView.setVisibility(View.VISIBLE);
            historyOrderLayout.setVisibility(View.GONE);
        } else {
            historyOrderView.setVisibility(View.GONE);
            historyOrderLayout.setVisibility(View.VISIBLE);
        }
    }

    private void deleteOrder(String orderNo) {
        // The progress dialog is given the id that removeOrder returns, along with the message
        // shown while the delete runs.
        showProgressDialog("正在删除订单...", hotelApi.removeOrder(orderNo, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object ret) {
                super.onSuccess(ret);
                dissmissDialog();
                showToast("删除成功，正在刷新列表...");
                // A full refresh reloads from the first page so the deleted order disappears from
                // the list.
                orderList.getRefreshListView().startRefresh();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 4097 are required, so results from other requests, such
        // as the order detail screen, do not reload here.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            orderList.startRefresh();
        }
    }
}
