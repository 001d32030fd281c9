/*
 * Shows the signed-in user's flight orders in a pull-to-refresh list that pages through results
 * from DeliveryRequestManager, with the layout and lazy-load mode chosen by fragment arguments.
 * Each server page goes into allOrders, and filterOrders then rebuilds displayedOrders from it,
 * applying the valid-only toggle and the current sort before handing the list to the adapter.
 * Login state decides whether the not-logged-in panel or the list is shown, and a needRefresh flag
 * defers reloads until onResume. Row taps open a detail screen chosen by order type, and the
 * adapter's delete action confirms and then removes the order on the server before reloading.
 */
package com.zt.flight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.LazyLoadFragment;
import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.activity.FlightOrderListActivity;
import com.zt.flight.adapter.FlightOrderListAdapter;
import com.zt.flight.comparator.FlightOrderComparator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightOrderListModel;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 机票订单列表
 */
public class FlightOrderListFragment extends LazyLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ZTBaseAdapter.OnZTItemClickListener, IOnLoadDataListener {

    /**
     * Rows requested per page; the refresh view uses it to decide when to request the next page.
     */
    private static int pageSize = 10;

    /**
     * 服务器返回的订单
     */
    private ArrayList<FlightOrderListModel> allOrders = new ArrayList<FlightOrderListModel>();
    /**
     * 显示的订单
     */
    private ArrayList<FlightOrderListModel> displayedOrders = new ArrayList<FlightOrderListModel>();
    private DeliveryRequestManager orderService;
    private FlightOrderListAdapter adapter;
    private TextView effectiveOrderView;
    private RadioGroup sortGroup;
    private UIListRefreshView listRefreshView;
    /**
     * Set by the order-update event and by a login change; consumed and cleared in onResume.
     */
    private boolean needRefresh = false;
    /**
     * 0 sorts by order time and 1 by departure time; it is sent to the server and also decides the
     * local comparator mode.
     */
    private int sortType = 0;
    private LinearLayout bottomLayout;
    private LinearLayout footerLayout;
    private View historyOrderView;
    /**
     * Both flags come from the fragment arguments and keep their defaults when no arguments are
     * set.
     */
    private boolean showTitle = true;
    private boolean lazyLoad = false;

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_order_list, null);
        // Arguments must be read before initTitleBar, which hides the title layout when showTitle
        // is false.
        readArguments();
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        initTitleBar(view);
        initViews(view);
        // Runs after initViews because it attaches the adapter and listeners to the views found
        // there.
        bindListeners();
        return view;
    }

    @Override
    protected void onLoadData() {
        // Lazy-load entry point: fetching starts only when a user is signed in; otherwise the
        // login panel stays visible.
        if (updateLoginState(mContentView)) {
            listRefreshView.startRefresh();
        }
    }

    public static FlightOrderListFragment newInstance(Bundle bundle) {
        FlightOrderListFragment fragment = new FlightOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            showTitle = getArguments().getBoolean("showTitle", true);
            lazyLoad = getArguments().getBoolean("lazyLoad", false);
        }
    }

    private void initTitleBar(View view) {
        final UITitleBarView titleBar = initTitle(view, "", R.drawable.ic_customer);
        titleBar.setBackgroundColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        titleBar.setRightTextColor("");
        titleBar.setTitleTextColor("");
        ((ImageView) titleBar.findViewById(com.zt.base.R.id.iv)).setImageResource(com.zt.base.R.drawable.btn_back_left_white);
        final String helpUrl = CouponUtil.getOnlineHelpUrl();
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                ((FlightOrderListActivity) getActivity()).goBack();
                return true;
            }

            @Override
            public void right(View v) {
                super.right(v);

                // The double-click guard keeps a quick second tap from opening the help page
                // twice; helpUrl is read once when the title bar is set up.
                if (!PubFun.isFastDoubleClick()) {
                    FlightNavigator.openWebPage(getActivity(), "", helpUrl);
                    addUmentEventWatch("flight_b_online_help");
                }
            }
        });
        if (!showTitle) AppViewUtil.setVisibility(view, R.id.titleLayout, View.GONE);
    }

    private void initViews(View view) {
        effectiveOrderView = (TextView) view.findViewById(R.id.txtEffectiveOrder);
        sortGroup = (RadioGroup) view.findViewById(R.id.sortGroup);

        listRefreshView = (UIListRefreshView) view.findViewById(R.id.listOrder);
        // Clearing the divider drawable and then setting an 8dp height leaves blank gaps between
        // cards instead of lines.
        listRefreshView.getRefreshListView().setDivider(null);
        listRefreshView.getRefreshListView().setDividerHeight(AppUtil.dip2px(context, 8));
        // Bottom padding with clipToPadding off lets the last rows scroll clear of the bottom bar
        // while still drawing under it.
        listRefreshView.getRefreshListView().setPadding(0, 0, 0, AppUtil.dip2px(activity, 45));
        listRefreshView.getRefreshListView().setClipToPadding(false);

        bottomLayout = (LinearLayout) view.findViewById(R.id.layButtom);
        // Hidden until a load returns at least one order.
        bottomLayout.setVisibility(View.GONE);
        listRefreshView.setEmptyMessage("\n你还没有订单哦");

        AppViewUtil.setClickListener(view, R.id.flight_txt_history_order, this);

        AppViewUtil.setClickListener(view, R.id.btnLoginTY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4097 is matched in onActivityResult to reload after a successful
                // login.
                BaseActivityHelper.switchToLoginTyActivity("", FlightOrderListFragment.this, 4097);
            }
        });
    }

    @Subcriber(tag = "UPDATE_FLIGHT_ORDER_LIST")
    private void onOrderUpdated(boolean updateList) {
        // Only marks the list stale; the reload happens in onResume, when the fragment is visible
        // again.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the needRefresh check, because it sets needRefresh when the user has
        // just signed in.
        updateLoginState(mContentView);

        if (needRefresh) {
            listRefreshView.getRefreshListView().startRefresh();
            needRefresh = false;
        }
    }

    private boolean updateLoginState(View view) {
        boolean isLogin = false;
        if (CTLoginManager.getInstance().getUserInfoModel() == null) {
            AppViewUtil.setVisibility(view, R.id.layNoLogin, View.VISIBLE);
            AppViewUtil.setVisibility(view, R.id.flight_txt_history_order, View.INVISIBLE);
        } else {
            // If the logged-out panel is still showing while a user is now signed in, the user
            // logged in elsewhere, so the list is marked for reload.
            if (mContentView.findViewById(R.id.layNoLogin).isShown()) {
                needRefresh = true;
            }
            AppViewUtil.setVisibility(view, R.id.layNoLogin, View.GONE);
            isLogin = true;
        }

        return isLogin;
    }

    private void bindListeners() {
        adapter = new FlightOrderListAdapter(getActivity());
        adapter.setOnZTItemClickListener(this);
        listRefreshView.setAdapter(adapter);

        orderService = DeliveryRequestManager.getInstance();

        sortGroup.setOnCheckedChangeListener(this);

        // With the page size set, the refresh view can judge when no further pages remain.
        listRefreshView.setPageSize(pageSize);
        listRefreshView.setOnLoadDataListener(this);
        listRefreshView.setEnableLoadMore(true);

        effectiveOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the valid-only filter flag that filterOrders reads.
                effectiveOrderView.setSelected(!effectiveOrderView.isSelected());
                filterOrders();
                if (effectiveOrderView.isSelected()) {
                    // The hidden count is the gap between loaded and displayed orders; for
                    // example, 12 loaded with 9 valid gives a toast about 3 hidden orders.
                    int invalidOrderCount = allOrders.size() - displayedOrders.size();
                    if (invalidOrderCount > 0) {
                        String tip = String.format("隐藏无效订单%s条", invalidOrderCount);
                        showToast(tip);
                    }
                }
                addUmentEventWatch("Forderlist_usable");
            }
        });

        listRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside displayedOrders are ignored.
                if (position < displayedOrders.size()) {

                    FlightOrderListModel item = displayedOrders.get(position);
                    // For mode 2 orders, post-pay orders and those with status 5 open the regular
                    // detail screen and all others open the grab-order detail; deleteOrder uses
                    // the same status-5 split.
                    if (item.getCountryMode() == 2) {
                        if (item.getGrabOrderInfo().isPostPay()) {
                            FlightNavigator.openOrderDetail(activity, item.getOrderNumber(), true);
                        } else if (item.getGrabOrderInfo().getStatus() == 5) {
                            FlightNavigator.openOrderDetail(activity, item.getOrderNumber(), true);
                        } else {
                            FlightNavigator.openGrabOrderDetail(activity, item.getOrderNumber(), true, null, null);
                        }
                    } else {
                        if (item.isInternational()) {
                            FlightNavigator.openInternationalOrderDetail(getActivity(), item.getOrderNumber());
                        } else {
                            FlightNavigator.openOrderDetail(getActivity(), item.getOrderNumber(), true);
                        }
                        addUmentEventWatch("");
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changing the sort reloads from the server, since sortType is part of the request, rather
        // than only re-sorting in memory.
        if (checkedId == R.id.rbtnDepartrueTime) {
            sortType = 1;
            listRefreshView.getRefreshListView().startRefresh();
            addUmentEventWatch("Forderlist_flighttime");
        } else if (checkedId == R.id.rbtnOrderTime) {
            sortType = 0;
            listRefreshView.getRefreshListView().startRefresh();
            addUmentEventWatch("Forderlist_ordertime");
        }
    }

    @Override
    public void onLoadData(final boolean refresh) {

        bottomLayout.setVisibility(View.GONE);
        // The page index sent is one less than the refresh view's current page.
        orderService.loadOrderList(true, listRefreshView.getCurrentPage() - 1, sortType, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleOrders((List<FlightOrderListModel>) t);
            }

            public void handleOrders(List<FlightOrderListModel> models) {
                super.onSuccess(models);
                if (models != null) {
                    // A refresh replaces the loaded orders, and loading more appends the new page
                    // to them.
                    if (refresh) {
                        allOrders = (ArrayList<FlightOrderListModel>) models;
                    } else {
                        allOrders.addAll(models);
                    }

                    if (models.size() < 10) {//没有更多数据
                        updateHistoryFooter(true);
                    }

                    // When nothing was loaded at all, this replaces the footer added just above
                    // with an empty one and shows the inline history link instead; for example, a
                    // refresh returning 0 orders first adds the history footer, then swaps it out
                    // here.
                    if (allOrders.size() == 0) {
                        updateHistoryFooter(false);
                    }
                }

                // The refresh view gets the full loaded list for its paging state, and the adapter
                // then receives the filtered and sorted copy through filterOrders.
                listRefreshView.stopRefresh(allOrders);
                filterOrders();
                if (allOrders.size() > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                // A failed refresh and a failed load-more end the loading state through different
                // stopRefresh overloads.
                if (refresh) {
                    listRefreshView.stopRefresh(null);
                } else {
                    listRefreshView.stopRefresh(null, true);
                }
            }
        });
    }

    @Override
    protected boolean needLayzLoad() {
        return lazyLoad;
    }

    private void updateHistoryFooter(boolean showHistory) {
        // The footer container is created once and reused; without an attached activity nothing is
        // changed.
        if (footerLayout == null) {
            if (getActivity() == null) {
                return;
            }
            footerLayout = new LinearLayout(getActivity());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setGravity(Gravity.CENTER);
        }

        // Removing the footer first keeps it from being added to the list twice on repeated loads.
        listRefreshView.getRefreshListView().removeFooterView(footerLayout);

        footerLayout.removeAllViews();

        if (showHistory) {
            AppViewUtil.setVisibility(activity, R.id.flight_lay_history_order, View.GONE);
            // The history-link view is inflated once and reused across calls because
            // footerLayout.removeAllViews only detaches it.
            if (historyOrderView == null) {
                historyOrderView = LayoutInflater.from(activity).inflate(R.layout.layout_flight_history_order, null);
                AppViewUtil.setClickListener(historyOrderView, R.id.flight_txt_history_order, this);
            }
            footerLayout.addView(historyOrderView);

            View view = new View(activity);
            // A 56dp blank view sits below the history link inside the footer.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PubFun.dip2px(activity, 56));
            view.setLayoutParams(params);
            footerLayout.addView(view);

            listRefreshView.getRefreshListView().addFooterView(footerLayout);
        } else {
            AppViewUtil.setVisibility(activity, R.id.flight_lay_history_order, View.VISIBLE);
            listRefreshView.getRefreshListView().addFooterView(footerLayout);
        }
    }

    private void deleteOrder(final FlightOrderListModel item) {
        addUmentEventWatch("JPDD_DELETESUCCESS");
        showProgressDialog("正在删除订单...");
        // Grab orders (mode 2 with grab info whose status is not 5) go through the grab-order
        // delete call, and every other order through the normal one.
        if (item.getCountryMode() == 2 && item.getGrabOrderInfo() != null && item.getGrabOrderInfo().getStatus() != 5)
        {
            DeliveryRequestManager.getInstance().deleteGrabOrder(item.getOrderNumber(), new ZTCallbackBase<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    dissmissDialog();
                    showToast("删除成功，正在刷新列表...");
                    listRefreshView.getRefreshListView().startRefresh();
                    // After a grab order is deleted, an event tagged flight_monitor_date_change is
                    // posted with the value 1.
                    EventBus.getDefault().post(Integer.valueOf(1), "flight_monitor_date_change");
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            });
        } else {
            DeliveryRequestManager.getInstance().deleteOrder(item.getOrderNumber(), new ZTCallbackBase<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    dissmissDialog();
                    showToast("删除成功，正在刷新列表...");
                    listRefreshView.getRefreshListView().startRefresh();
                }

                // Both outcomes dismiss the progress dialog; only success reloads the list.
                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            });
        }
    }

    private void filterOrders() {
        // The list is rebuilt from allOrders on each call, so changing the filter never loses
        // orders.
        displayedOrders.clear();
        if (effectiveOrderView.isSelected()) {
            for (FlightOrderListModel order : allOrders) {
                if (order.isValidFlag()) {
                    displayedOrders.add(order);
                }
            }
        } else {
            displayedOrders.addAll(allOrders);
        }

        // sortType 0 (order time) passes true to the comparator, and 1 (departure time) passes
        // false.
        sortOrders(sortType != 1);
    }

    private void sortOrders(boolean sortByTime) {
        try {
            Collections.sort(displayedOrders, new FlightOrderComparator(sortByTime));
        } catch (Exception e) {
            // 排序失败时保持原顺序
        }
        // The adapter receives displayedOrders even when sorting throws, so the filtered list is
        // still shown.
        adapter.setOrders(displayedOrders);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flight_txt_history_order) {
            String historyUrl = ZTConfig.getString("flight_old_order_list_url", "http://m.travel.example/webapp/my/orders/flightorderlist");
            FlightNavigator.openWebPage(activity, "", historyUrl);
            addUmentEventWatch("flt_Historical_order");
        }
    }

    @Override
    public void onZTItemClick(View v, final int position, Object itemData, String key) {
        if ("delete".equals(key)) {
            // Position must fall within the adapter's rows before the order is fetched from the
            // adapter.
            if (position > -1 && position < adapter.getCount() && position <= displayedOrders.size()) {
                final FlightOrderListModel model = adapter.getOrder(position);
                // Deletable orders get a confirm dialog that deletes only on a positive choice;
                // otherwise the order's delete description is shown as a warning, or an empty one
                // when it has none.
                if (model.isDeleteFlag()) {
                    BaseBusinessUtil.selectDialog(activity, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean select) {
                            if (select) {
                                deleteOrder(model);
                            }
                        }
                    }, "", model.getDeleteDes(), "", "");

                } else {
                    String tips = model.getDeleteDes();
                    tips = StringUtil.strIsEmpty(tips) ? "" : tips;
                    BaseBusinessUtil.showWaringDialog(getActivity(), tips);
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the login request from initViews; onLoadData checks login state again before it
        // refreshes.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            onLoadData();
        }
    }
}
