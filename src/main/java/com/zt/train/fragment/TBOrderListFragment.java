/*
 * Shows the user's orders in a pull-to-refresh list, with a bottom bar to sort by departure or
 * order time and to hide invalid orders, plus an account bar and a not-logged-in panel. Every load
 * goes through onLoadData, which posts to handler; the handler queries MonitorService with the
 * current page and stores the callback id. Each result replaces orders, and filterOrders and
 * sortAndShow then fill visibleOrders for the adapter. onResume re-checks both logins to show or
 * hide the panel and update the account labels. Event-bus subscribers update the status line, stop
 * the spinner, hide the loading footer or mark a reload.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.TBOrderAdapter;
import com.zt.train.comparator.DepartureTimeComparator;
import com.zt.train.comparator.OrderTimeComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.AccountSwitchPopup;
import com.zt.train6.service.MonitorService;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subcriber;

public class TBOrderListFragment extends BaseFragment implements View.OnClickListener, IOnLoadDataListener, AccountSwitchPopup.LoginPopupListener {

    private Activity activity;
    private UIListRefreshView listView;
    private TBOrderAdapter orderAdapter;
    private LinearLayout bottomLayout;
    private LinearLayout departureLayout;
    private LinearLayout orderLayout;
    private LinearLayout useLayout;
    private TextView departureTv;
    private TextView orderTv;
    private TextView useTv;
    private TextView accountDesTv;
    private TextView accountArrTv;
    private TextView refreshOrderTv;
    private TextView refreshStatusTv;
    /**
     * Latest full result. Each successful query replaces it, whether it was a refresh or a
     * load-more.
     */
    private ArrayList<Order> orders = null;
    /**
     * Set by the update event. The next onResume then refreshes, and onLoadData delays that query
     * by one second and clears the flag.
     */
    private boolean needReload = false;
    /**
     * Filtered and sorted copy of orders that the adapter finally shows, so sorting never reorders
     * orders itself.
     */
    private ArrayList<Order> visibleOrders = new ArrayList<>();
    private RelativeLayout loadingLayout;
    /**
     * Id of the pending query, kept so that reload and onDestroy can break its callback.
     */
    private long callbackId;
    /**
     * Colors are resolved once in onAttach: orange and gray for the status line, and the main
     * color for the account action text.
     */
    private int grayColor;
    private int orangeColor;
    private int mainColor;
    private ViewGroup noLoginLayout;
    private View accountArrowIcon;
    /**
     * Created on the first tap of the account bar, then reused to toggle between show and dismiss.
     */
    private AccountSwitchPopup loginPopup;
    /**
     * Runs each query on the thread that created the fragment. msg.obj carries the refresh flag
     * from onLoadData, which the error path uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final boolean refresh = (boolean) msg.obj;
            callbackId = MonitorService.getInstance().queryTBOrders(
                    listView.getCurrentPage(),
                    new ZTCallbackBase<List<Order>>() {
                        @Override
                        public void onSuccess(List<Order> orderEntities) {
                            super.onSuccess(orderEntities);

                            // The adapter gets the raw result before the size check below compares
                            // it with the previous list.
                            orderAdapter.setOrders(orderEntities, refresh);
                            // When the new list has exactly as many orders as the one held before
                            // (say 20 and 20), the refresh view is stopped with an empty list and
                            // the content view is forced visible. Otherwise the view receives the
                            // fetched list. This check must run before orders is overwritten.
                            if(orderEntities != null && orders != null && orderEntities.size() ==  orders.size()){
                                listView.stopRefresh(new ArrayList());
                                listView.showContentView();
                            }else {
                                listView.stopRefresh(orderEntities);
                            }

                            // Every success replaces orders outright, with no merging step, and
                            // the cast requires an ArrayList.
                            orders = (ArrayList<Order>) orderEntities;


                            // Only when orders are present is the bar shown and the filtered,
                            // sorted view rebuilt; with none, the bar is hidden.
                            if (getActivity() != null && orders.size() > 0) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                filterOrders();
                                sortAndShow(false);
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(TZError error) {
                            super.onError(error);
                            // A failed refresh stops with no data, while a failed load-more uses
                            // the two-argument form with true.
                            if (refresh) {
                                listView.stopRefresh(null);
                            } else {
                                listView.stopRefresh(null, true);
                            }
                        }
                    });

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Resolved here, before any status event can need them.
        orangeColor = ResourcesCompat.getColor(activity.getResources(), R.color.orange, null);
        grayColor = ResourcesCompat.getColor(activity.getResources(), R.color.gray_9, null);
        mainColor = ThemeUtil.getAttrsColor(activity, R.attr.main_color);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tb_order_list, null);

        listView = (UIListRefreshView) view.findViewById(R.id.listOrder);

        bottomLayout = (LinearLayout) view.findViewById(R.id.buttom_ly);
        // The bar stays hidden until a query returns at least one order.
        bottomLayout.setVisibility(View.GONE);

        departureLayout = (LinearLayout) view.findViewById(R.id.departrue_ll);
        orderLayout = (LinearLayout) view.findViewById(R.id.order_ll);
        useLayout = (LinearLayout) view.findViewById(R.id.use_ll);
        departureTv = (TextView) view.findViewById(R.id.departrueTv);
        orderTv = (TextView) view.findViewById(R.id.orderTv);
        useTv = (TextView) view.findViewById(R.id.useTv);

        listView.setEmptyMessage("\n你还没有订单哦");


        // Panel that checkLoginState shows when neither login is present.
        noLoginLayout = (ViewGroup) view.findViewById(R.id.layNoLogin);

        accountDesTv = (TextView) view.findViewById(R.id.t6_account_des);
        accountArrTv = (TextView) view.findViewById(R.id.t6_account_arr);
        accountArrowIcon = view.findViewById(R.id.t6_account_arr_ico);

        refreshOrderTv = (TextView) view.findViewById(R.id.txt_refresh_order);
        refreshStatusTv = (TextView) view.findViewById(R.id.txt_refresh_status);

        // The refresh button, the login button and the account bar are all routed to onClick by
        // view id.
        refreshOrderTv.setOnClickListener(this);
        view.findViewById(R.id.btnLoginTY).setOnClickListener(this);
        view.findViewById(R.id.lay_t6_account).setOnClickListener(this);

        setClickListeners();

        return view;
    }

    private void setClickListeners() {
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departureTv.setSelected(false);
                orderTv.setSelected(true);
                // Sort clicks pass true so that the list scrolls back to the top.
                sortAndShow(true);
                addUmentEventWatch("orderlist_ordertime");
            }
        });

        departureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departureTv.setSelected(true);
                orderTv.setSelected(false);
                sortAndShow(true);
                addUmentEventWatch("orderlist_fromtime");
            }
        });

        useLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !useTv.isSelected();
                useTv.setSelected(isSelected);

                filterOrders();

                if (useTv.isSelected()) {
                    // An empty filtered list gets its own message without a count. Otherwise the
                    // toast reports the number hidden; for example, 7 valid out of 10 shows 3.
                    if (visibleOrders.isEmpty()) {
                        String msg = "没有符合条件的订单";
                        showToast(msg);
                    } else {
                        int shieldNum = orders.size() - visibleOrders.size();
                        if (shieldNum > 0) {
                            String msg = String.format("隐藏无效订单%s条", shieldNum);
                            showToast(msg);
                        }
                    }
                }

                sortAndShow(true);
                addUmentEventWatch("orderlist_usable");
            }
        });
    }

    /**
     * Rebuilds visibleOrders from orders. With the filter on, it keeps only orders whose isValid
     * is true; otherwise it takes a shallow clone, so sorting works on a copy. orders must be
     * non-null.
     */
    private void filterOrders() {
        if (useTv.isSelected()) {
            visibleOrders = new ArrayList<>();
            for (Order order : orders) {
                if (order.isValid()) {
                    visibleOrders.add(order);
                }
            }
        } else {
            visibleOrders = (ArrayList<Order>) orders.clone();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before any refresh starts, because the query callback writes to
        // it.
        orderAdapter = new TBOrderAdapter(getActivity());
        listView.setOnLoadDataListener(this);
        listView.setEnableLoadMore(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's range are ignored.
                if (position < 0 || position >= orderAdapter.getCount()) {
                    return;
                }

                Order order = orderAdapter.getOrder(position);
                // Direct orders open the order detail with request code 13 and also become the js
                // context. New-process orders with no ticket open the unticketed detail by
                // sequence number. All other orders open the general detail by sequence number.
                if (order.isDirectOrder()) {
                    TrainNavigator.showT6OrderDetail(getActivity(), orderAdapter.getOrder(position), 13);
                    //----------jscontext----------
                    MonitorService.getInstance().setJsContext("order", orderAdapter.getOrder(position));
                } else if (order.isNewProcess() && !order.hasTicket()) {
                    TrainNavigator.showUnticketedOrderDetail(context, order.getSequence_no());
                } else {
                    TrainNavigator.showOrderDetail(context, order.getSequence_no(), 13);
                }


                addUmentEventWatch("ZLOL_select_order");
            }
        });

        listView.setAdapter(orderAdapter);


        // The footer holds the loading row and is added as not selectable.
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_orderlist_footer, null);
        loadingLayout = (RelativeLayout) footer.findViewById(R.id.rlLoading);
        listView.getRefreshListView().addFooterView(footer, null, false);

        // The first page loads only if either login is present. Otherwise the list stays empty,
        // and onResume shows the login panel.
        if (CTLoginManager.getInstance().getUserInfoModel() != null || UserUtil.getUserInfo().getT6User() != null) {
            listView.startRefresh();
        }

        addUmentEventWatch("ZLOL");

    }

    /**
     * The event's value is ignored; any update only marks the list for reload on the next resume.
     */
    @Subcriber(tag = "UPDATE_ORDER_LIST")
    private void onUpdateOrderList(boolean needReload) {
        this.needReload = true;
    }

    @Subcriber(tag = "find_orders_status")
    private void onFindOrdersStatus(JSONObject statusInfo) {
        if (statusInfo == null) {
            return;
        }

        JSONObject data = statusInfo.optJSONObject("data");
        String statusMsg = "";
        int statusType = 0;// -1警告
        if (data != null) {
            statusMsg = data.optString("message");
            statusType = data.optInt("type");
        }

        if (refreshStatusTv != null) {
            refreshStatusTv.setText(statusMsg);
            if (statusType == -1) {
                refreshStatusTv.setTextColor(orangeColor);
            } else {
                refreshStatusTv.setTextColor(grayColor);
            }
        }

        if (refreshOrderTv != null) {
            if (statusType == -1) {
                refreshOrderTv.setVisibility(View.VISIBLE);
            } else {
                refreshOrderTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (needReload) {
            listView.getRefreshListView().startRefresh();
        }

        // The login state can change while another screen is on top, so the panel and the account
        // bar are re-evaluated on every resume.
        checkLoginState();
        refreshAccountState();
    }

    @Override
    public void onLoadData(boolean refresh) {
        Message msg = new Message();
        msg.obj = refresh;
        int delay = 0;
        if (needReload) {
            delay = 1000;
        }
        needReload = false;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnLoginTY) {
            // Request code 4097 is the one that onActivityResult answers with a refresh.
            BaseActivityHelper.switchToLoginTyActivity(null, this, 4097);
        } else if (viewId == R.id.lay_t6_account) {
            addUmentEventWatch("hl_12306");
            // Without a logged-in account, the tap opens its login; with one, it toggles the
            // switch popup.
            if (UserUtil.getUserInfo().getT6User() == null) {
                TrainNavigator.showT6Login(this);
            } else {
                if (loginPopup == null) {
                    loginPopup = new AccountSwitchPopup(this, this);
                }
                if (loginPopup.isShowing()) {
                    loginPopup.dismiss();
                } else {
                    loginPopup.show();
                }
            }
        } else if (viewId == R.id.txt_refresh_order) {
            addUmentEventWatch("hl_reload12306l");
            // Forces a full refresh. This button is visible only after a status event of type -1.
            listView.startRefresh();
        }
    }

    /**
     * Sets the account bar to match whether getT6User returns a user. The logged-in branch clears
     * the background because the logged-out branch sets an oval one on the same view, and the bar
     * is refreshed on every resume and account change.
     */
    private void refreshAccountState() {
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null) {
            //已登陆
            accountDesTv.setText(user.getLogin() + "已登录");
            accountArrTv.setText("切换");
            accountArrowIcon.setVisibility(View.VISIBLE);
            ViewCompat.setBackground(accountArrTv, null);
            accountArrTv.setTextColor(mainColor);
        } else {
            //未登陆
            accountDesTv.setText("12306账号未登录");
            accountArrTv.setText("登录");
            accountArrowIcon.setVisibility(View.GONE);
            accountArrTv.setTextColor(Color.WHITE);
            accountArrTv.setBackgroundResource(ThemeUtil.getAttrsId(getContext(), R.attr.bg_maincolor_four_oval));
        }
    }

    /**
     * Sorts visibleOrders by whichever of the two sort labels is selected; if neither is, the
     * filtered order is kept. Only user clicks pass true to scroll to the top.
     */
    private void sortAndShow(boolean resetPosition) {
        if (departureTv.isSelected()) {
            Collections.sort(visibleOrders, new DepartureTimeComparator());
        } else if (orderTv.isSelected()) {
            Collections.sort(visibleOrders, new OrderTimeComparator());
        }

        orderAdapter.setOrders(visibleOrders, false);

        if (resetPosition) {
            listView.getRefreshListView().setSelection(0);
        }
    }

    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefreshEvent(int cod) {
        // Only code -1 stops the spinner. listView is null before onCreateView has run.
        if (cod == -1) {
            if (listView != null) {
                listView.stopRefresh(null);
            }
        }
    }

    @Subcriber(tag = "find_orders_finish")
    private void onFindOrdersFinish(Object object) {
        // Hides the footer's loading row when the event arrives.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        MonitorService.getInstance().breakCallback(callbackId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not OK is ignored, while request codes 4097 and 4118 both restart
        // loading.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 4097) {
            listView.startRefresh();
        } else if (requestCode == 4118) {
            listView.startRefresh();
        }
    }

    /**
     * Breaks the pending query, then restarts loading. It goes through the inner refresh list when
     * orders are already held, and otherwise through the wrapper's startRefresh, as on first load.
     */
    public void reload() {
        MonitorService.getInstance().breakCallback(callbackId);
        if (orders != null && !orders.isEmpty()) {
            listView.getRefreshListView().startRefresh();
        } else {
            listView.startRefresh();
        }
    }

    /**
     * Treats the user as logged in when either the login manager has a user model or a T6 user is
     * stored, and returns that result. When neither is present, the adapter's orders are cleared
     * (the adapter is null before onActivityCreated) and the no-login panel is shown.
     */
    private boolean checkLoginState() {
        boolean isLogined = false;

        if (CTLoginManager.getInstance().getUserInfoModel() != null || UserUtil.getUserInfo().getT6User() != null) {
            // 已登陆
            noLoginLayout.setVisibility(View.GONE);

            isLogined = true;
        } else {
            // 未登陆
            if (orderAdapter != null) {
                orderAdapter.clearOrders();
            }

            noLoginLayout.setVisibility(View.VISIBLE);
        }

        return isLogined;
    }

    @Override
    public void onAccountChanged() {
        refreshAccountState();
        listView.startRefresh();
    }
}
