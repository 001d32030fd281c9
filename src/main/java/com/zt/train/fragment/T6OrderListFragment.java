/*
 * Shows the user's orders in a pull-to-refresh list with load-more paging, plus a bottom bar that
 * sorts by departure or order time and can hide orders that are not valid. Every load goes through
 * onLoadData, which posts a message to handler. The handler queries MonitorService for the list
 * view's current page and keeps the callback id so that reload and onDestroy can break it. Results
 * land in orders, which is replaced on refresh and merged on load-more; filterOrders then copies
 * them into visibleOrders, and sortAndShow sorts that copy and hands it to the adapter. Event-bus
 * subscribers mark a reload, stop the spinner and hide the loading footer.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zt.base.model.train6.Order;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.train.R;
import com.zt.train.adapter.T6OrderAdapter;
import com.zt.train.comparator.DepartureTimeComparator;
import com.zt.train.comparator.OrderTimeComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subcriber;

public class T6OrderListFragment extends BaseFragment implements IOnLoadDataListener {

    private Activity activity;
    private UIListRefreshView listView;
    private T6OrderAdapter orderAdapter;
    private LinearLayout bottomLayout;
    private LinearLayout departureLayout;
    private LinearLayout orderLayout;
    private LinearLayout useLayout;
    private TextView departureTv;
    private TextView orderTv;
    private TextView useTv;
    /**
     * Every order loaded so far. It is null until the first successful query, and filterOrders and
     * the filter click assume it is set.
     */
    private ArrayList<Order> orders = null;
    /**
     * Set by the update event. The next onResume then starts a refresh, and onLoadData delays that
     * query by one second and clears the flag.
     */
    private boolean needReload = false;
    /**
     * Filtered and sorted copy of orders that the adapter finally shows, so sorting never reorders
     * orders itself.
     */
    private ArrayList<Order> visibleOrders = new ArrayList<>();
    private ArrayList<Order> pendingOrders = new ArrayList<>();
    private RelativeLayout loadingLayout;
    /**
     * Id of the pending query, kept so that reload and onDestroy can break its callback.
     */
    private long callbackId;
    /**
     * Runs each query on the thread that created the fragment. msg.obj carries the refresh flag
     * from onLoadData, so both the success and error paths know whether this was a refresh or a
     * load-more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final boolean refresh = (boolean) msg.obj;
            callbackId = MonitorService.getInstance().queryT6Orders(
                    listView.getCurrentPage(),
                    new ZTCallbackBase<List<Order>>() {
                        @Override
                        public void onSuccess(List<Order> orderEntities) {
                            super.onSuccess(orderEntities);

                            // The fetched page goes to the refresh view first, before orders is
                            // touched, so its paging state follows the raw result.
                            listView.stopRefresh(orderEntities);

                            if (refresh) {
                                // A refresh replaces the whole list, and the cast requires the
                                // service to return an ArrayList.
                                orders = (ArrayList<Order>) orderEntities;
                            } else {//加载更多
                                // 合并
                                if (orders == null) {
                                    orders = new ArrayList<>();
                                }
                                // Load-more appends only the orders whose sequence numbers are not
                                // already held.
                                mergeOrders(orderEntities);
                            }

                            // The full list is passed first; when there are orders, sortAndShow
                            // below replaces it with the filtered, sorted copy.
                            orderAdapter.setOrders(orders, refresh);

                            if (getActivity() != null && orders.size() > 0) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                filterOrders();
                                sortAndShow(false);
                                // After a refresh whose first visible order has a status other
                                // than 0, the footer's loading row is shown. It stays until the
                                // find_orders_finish event hides it.
                                if (refresh
                                        && visibleOrders != null
                                        && visibleOrders.size() > 0
                                        && visibleOrders.get(0).getStatus() != 0) {
                                    if (loadingLayout != null) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // With no orders, the sort and filter bar is hidden.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);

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
                // Toggles the valid-only filter, rebuilds visibleOrders and reports how many
                // orders were hidden. For example, with 10 loaded orders of which 7 are valid, the
                // toast shows 3.
                boolean isSelected = !useTv.isSelected();
                useTv.setSelected(isSelected);

                filterOrders();

                if (useTv.isSelected()) {
                    int shieldNum = orders.size() - visibleOrders.size();
                    if (shieldNum > 0) {
                        String msg = String.format("隐藏无效订单%s条", shieldNum);
                        showToast(msg);
                    }
                }

                sortAndShow(true);
                addUmentEventWatch("orderlist_usable");
            }
        });
    }

    /**
     * Rebuilds visibleOrders from orders. With the filter on, it keeps only orders whose isValid
     * is true; otherwise it takes a shallow clone, so the sort in sortAndShow works on a copy.
     * orders must be non-null.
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

        // The adapter must exist before startRefresh below, because the query callback writes to
        // it.
        orderAdapter = new T6OrderAdapter(getActivity());
        listView.setOnLoadDataListener(this);
        listView.setEnableLoadMore(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's range are ignored.
                if (position < 0 || position >= orderAdapter.getCount()) {
                    return;
                }
                TrainNavigator.showT6OrderDetail(getActivity(), orderAdapter.getOrder(position), 13);

                addUmentEventWatch("ZLOL_select_order");
                //----------jscontext----------
                MonitorService.getInstance().setJsContext("order", orderAdapter.getOrder(position));
            }
        });
        listView.setAdapter(orderAdapter);

        // The footer holds the loading row. It is added as not selectable, and its row is toggled
        // by the query callback and the find_orders_finish event.
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_orderlist_footer, null);
        loadingLayout = (RelativeLayout) footer.findViewById(R.id.rlLoading);
        listView.getRefreshListView().addFooterView(footer, null, false);
        // Triggers onLoadData for the first page.
        listView.startRefresh();

        addUmentEventWatch("ZLOL");

    }

    /**
     * The event's value is ignored; any update only marks the list for reload on the next resume.
     */
    @Subcriber(tag = "UPDATE_ORDER_LIST")
    private void onUpdateOrderList(boolean needReload) {
        this.needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needReload) {
            listView.getRefreshListView().startRefresh();
        }
    }

    /**
     * Appends to orders only the entries of newOrders whose sequence number is not already held;
     * existing entries stay as they are. For example, orders [A1, B2] and newOrders [B2', C3] give
     * resultOrders [B2']. newOrders then shrinks to [C3], and orders becomes [A1, B2, C3]. The
     * method modifies the caller's newOrders list, and orders must already be non-null when it
     * reaches addAll.
     */
    public void mergeOrders(List<Order> newOrders) {
        // 当前已加载订单中存在于新加载订单中的旧订单
        List<Order> resultOrders = new ArrayList<>();

        if (orders != null) {
            Order tempOrder;
            for (Order order : orders) {
                tempOrder = order;
                for (Order newOrder : newOrders) {
                    if (newOrder.getSequence_no().equals(order.getSequence_no())) {
                        resultOrders.add(newOrder);
                        tempOrder = newOrder;
                    }
                    order = tempOrder;
                }
            }
        }

        // 去掉新加载的订单中已经存在在当前已加载订单中的旧订单
        for (Order order : resultOrders) {
            newOrders.remove(order);
        }

        orders.addAll(newOrders);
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

    /**
     * Sorts visibleOrders by whichever of the two sort labels is selected; if neither is, the
     * filtered order is kept. Only user clicks pass true to scroll to the top, so a load-more
     * keeps the current position.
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
        // Hides the loading row that the query callback shows after a refresh.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any delayed query and breaks the pending one so its callback never reaches
        // destroyed views.
        handler.removeCallbacksAndMessages(null);
        MonitorService.getInstance().breakCallback(callbackId);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 4097 triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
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

}
