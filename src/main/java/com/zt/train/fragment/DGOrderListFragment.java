/*
 * Shows the signed-in user's train orders in a pull-to-refresh list. Tabs sort the list by order
 * time or by departure time, and a toggle hides invalid orders. onLoadData fetches the list into
 * allOrders, filterUsableOrders copies or filters it into visibleOrders, and sortAndShowOrders
 * sorts that copy and hands it to the adapter. Deleting confirms through a dialog, calls the
 * delete API and then refreshes. The EventBus tags UPDATE_ORDER_LIST and STOP_REFRESH let other
 * code restart or end a refresh, and allOrders stays null until a load succeeds.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.BaseFragment;
import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.train.DGOrderListModel;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;
import com.zt.train.R;
import com.zt.train.adapter.OrderListAdapter;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.comparator.OrderSortComparator;
import com.zt.train.helper.TrainNavigator;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 订单列表
 */
public class DGOrderListFragment extends BaseFragment implements ZTBaseAdapter.OnZTItemClickListener, IOnLoadDataListener
{
    /**
     * Host activity cast to BaseActivity; deleteOrder and onZTItemClick use it as the owner of
     * their loading, confirm and warning dialogs.
     */
    private BaseActivity activity;
    private UIListRefreshView orderListView;
    private OrderListAdapter orderAdapter;

    /**
     * Despite its name, this API object supplies both getOrderList for loading and deleteOrder for
     * removal.
     */
    private CancelOrderApi orderRenderer;
    private LinearLayout bottomLayout;
    private LinearLayout orderTabLayout;
    private LinearLayout departureTabLayout;
    private LinearLayout usableTabLayout;
    private TextView orderTabText;
    private TextView departureTabText;
    private TextView usableTabText;

    // 全部订单
    private ArrayList<DGOrderListModel> allOrders = null;

    // 过滤过后的结果
    private List<DGOrderListModel> visibleOrders = new ArrayList<DGOrderListModel>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        orderListView = (UIListRefreshView) view.findViewById(R.id.listOrder);
        bottomLayout = (LinearLayout)view.findViewById(R.id.buttom_ly);
        // The bottom bar stays hidden until a load returns at least one order while the fragment
        // is attached.
        bottomLayout.setVisibility(View.GONE);
        orderTabLayout = (LinearLayout)view.findViewById(R.id.order_ll);
        departureTabLayout = (LinearLayout)view.findViewById(R.id.departrue_ll);
        usableTabLayout = (LinearLayout)view.findViewById(R.id.use_ll);
        orderTabText = (TextView)view.findViewById(R.id.orderTv);
        departureTabText = (TextView)view.findViewById(R.id.departrueTv);
        usableTabText = (TextView)view.findViewById(R.id.useTv);

        orderListView.setEmptyMessage("\n你还没有订单哦");

        // Listeners are bound here because they need the views looked up above.
        bindTabClicks();
        return view;
    }

    private void bindTabClicks()
    {
        // 按下单
        orderTabLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order-time and departure-time tabs are exclusive. Both sort the current
                // visibleOrders in place without filtering again.
                departureTabText.setSelected(false);
                orderTabText.setSelected(true);
                sortAndShowOrders(true);
                addUmentEventWatch("orderlist_ordertime");
            }
        });

        // 按出发
        departureTabLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                departureTabText.setSelected(true);
                orderTabText.setSelected(false);
                sortAndShowOrders(true);
                addUmentEventWatch("orderlist_fromtime");
            }
        });

        // 只看可用订单
        usableTabLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v) {
                // The selected state must flip before filtering, because filterUsableOrders reads
                // it to decide whether to drop invalid orders.
                usableTabText.setSelected(!usableTabText.isSelected());
                filterUsableOrders();
                if (usableTabText.isSelected()) {
                    // The difference is the number hidden; for example, 10 orders with 7 valid
                    // gives a toast for 3.
                    int filtersSize = allOrders.size() - visibleOrders.size();
                    if (filtersSize > 0) {
                        String hintText = String.format("隐藏无效订单%s条", filtersSize);
                        showToast(hintText);
                    }
                }
                sortAndShowOrders(true);
                addUmentEventWatch("orderlist_usable");
            }
        });
    }

    /**
     * 过滤失效订单
     */
    private void filterUsableOrders() {

        if (usableTabText.isSelected()) {// 过滤失效订单
            // A fresh list is built so that allOrders keeps every order for when the toggle is
            // switched off.
            visibleOrders = new ArrayList<>();
            for (DGOrderListModel order : allOrders) {
                if (order.isValid()) {
                    visibleOrders.add(order);
                }
            }
        } else {
            // A shallow copy, so sorting visibleOrders never reorders allOrders.
            visibleOrders = (ArrayList<DGOrderListModel>) allOrders.clone();
        }
    }

    /**
     * 排序 并显示
     * @param scroll2Top
     */
    private void sortAndShowOrders(boolean scroll2Top) {

        // 如果是 按出发时间，按出发时间排序
        if (departureTabText.isSelected()) {
            // false sorts by departure time and true by order time. If neither tab is selected,
            // the filtered order is kept.
            Collections.sort(visibleOrders, new OrderSortComparator(false));
        }
        // 如果是按下单时间，按下单时间排序
        else if (orderTabText.isSelected()) {
            Collections.sort(visibleOrders, new OrderSortComparator(true));
        }

        // The true flag is the same slot onLoadData fills with its refresh argument.
        orderAdapter.setData(visibleOrders, true);
        // 切换位置
        if (scroll2Top) {
            // Jumps to the first row after a user sort; the load path passes false so this call
            // does not reset the position.
            orderListView.getRefreshListView().setSelection(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        orderRenderer = new CancelOrderApi();
        orderAdapter = new OrderListAdapter(getActivity());
        orderAdapter.setOnZTItemClickListener(this);
        orderListView.setOnLoadDataListener(this);
        // Load-more is off, so every load replaces the whole list.
        orderListView.setEnableLoadMore(false);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position maps straight to the adapter's order. The order number and the
                // constant 13 are passed to the detail screen.
                TrainNavigator.openOrderDetail(getActivity(), orderAdapter.getOrder(position).getTyOrderNo(), 13);
                addUmentEventWatch("DGOL_select_order");
            }
        });
        orderListView.setAdapter(orderAdapter);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_orderlist_footer, null);
        // The footer is added as non-selectable, so taps on it are ignored.
        orderListView.getRefreshListView().addFooterView(view, null, false);
        // Only a logged-in user triggers the first load; otherwise the login screen opens instead.
        if(CTLoginManager.getInstance().getUserInfoModel() != null)
        {
            orderListView.startRefresh();
        }else{
            BaseActivityHelper.switchToLoginTyActivity(context);
        }
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. The @Subcriber handlers below depend on
        // this pairing.
        EventBus.getDefault().register(this);
        addUmentEventWatch("DGOL");
    }


    /**
     * The argument passed in is the order number returned by getTyOrderNo.
     */
    private void deleteOrder(String uuid)
    {
        addUmentEventWatch("HCDD_DELETESUCCESS");
        BaseBusinessUtil.showLoadingDialog(activity, "正在删除订单...");
        orderRenderer.deleteOrder(uuid, new BaseApiImpl.IPostListener<ApiReturnValue<String>>()
        {
            @Override
            public void post(ApiReturnValue<String> orderResultValue)
            {
                // The dialog is dismissed, the server message shown and the list refreshed whether
                // or not the delete succeeded. Only the success event depends on isOk.
                dissmissDialog();
                showToast(orderResultValue.getMessage());
                onUpdateOrderList(true);
                if (orderResultValue.isOk()) {
                    addUmentEventWatch("DGOL_delete_success");
                }
            }
        });
    }

    /**
     * Target of the UPDATE_ORDER_LIST tag, also called directly after a delete. The boolean is
     * ignored.
     */
    @Subcriber(tag = "UPDATE_ORDER_LIST")
    private void onUpdateOrderList(boolean ischange)
    {
        // This restarts the inner list view's refresh, which reruns onLoadData.
        orderListView.getRefreshListView().startRefresh();
    }

    @Override
    public void onLoadData(final boolean refresh)
    {
        // Fetches the complete list on each call. refresh is passed through to the adapter's
        // setData.
        orderRenderer.getOrderList(new BaseApiImpl.IPostListener<ApiReturnValue<List<DGOrderListModel>>>()
        {
            @Override
            public void post(ApiReturnValue<List<DGOrderListModel>> orderResultValue)
            {
                if (orderResultValue.isOk())
                {
                    // A successful reply with a null value leaves allOrders empty rather than
                    // null, so stopRefresh sees no orders.
                    allOrders = new ArrayList<>();
                    if(orderResultValue.getReturnValue() != null)
                    {
                        orderAdapter.clearOrders();
                        allOrders = (ArrayList<DGOrderListModel>) orderResultValue.getReturnValue();
                        // The unfiltered list is shown first. While attached and non-empty, it is
                        // then replaced by the filtered and sorted visibleOrders.
                        orderAdapter.setData(allOrders, refresh);
                        // The reply can arrive after the fragment is detached; in that case
                        // filtering and sorting are skipped.
                        if (getActivity() != null && allOrders.size() > 0) {
                            bottomLayout.setVisibility(View.VISIBLE);

                            filterUsableOrders();
                            sortAndShowOrders(false);

                        }else{
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Also runs on failure, passing the previous allOrders, which is null if nothing
                // has loaded yet.
                orderListView.stopRefresh(allOrders);
            }
        });
    }

    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int errorCode)
    {
        // Only error code -1 ends the refresh. The null check covers events that arrive before the
        // view exists.
        if (errorCode == -1 && orderListView != null)
        {
            orderListView.stopRefresh(null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated, so the tagged handlers stop receiving
        // once the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 0x1001 reloads the list.
        if(resultCode == Activity.RESULT_OK && requestCode == 0x1001){
            orderListView.startRefresh();
        }
    }

    public void reloadOrders() {
        // With no orders the wrapper's full refresh is used; otherwise the list view's own
        // refresh, the same one the UPDATE_ORDER_LIST handler uses.
        if (allOrders == null || allOrders.isEmpty()) {
            orderListView.startRefresh();
        } else {
            orderListView.getRefreshListView().startRefresh();

        }
    }

    @Override
    public void onZTItemClick(View parent, int position, Object object, String tag) {
        if ("delete".equals(tag)){
            // Bounds check, so a stale position from the adapter cannot read past the list.
            if(orderAdapter.getCount()>0&&position<orderAdapter.getCount()){
                // 删除
                final DGOrderListModel model = orderAdapter.getOrder(position);
                // deleteFlag 1 asks for confirmation before deleting, and 0 only shows a warning.
                // Any other value does nothing.
                if(model.getDeleteFlag() == 1){// 两次提示框
                    BaseBusinessUtil.selectDialog(this.activity, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean sure) {
                            if(sure){
                                deleteOrder(model.getTyOrderNo());
                            }
                        }
                    }, "温馨提示", model.getDeleteDesc(), "点错了" , "删除");
                }else if(model.getDeleteFlag() == 0){
                    String message = model.getDeleteDesc();
                    if(StringUtil.strIsEmpty(message))
                        message = "该订单不允许删除！";
                    BaseBusinessUtil.showWaringDialog(this.activity,message);
                    return;
                }
            }
        }
    }
}
