/*
 * Runs a transfer booking page that lists each leg of a multi-leg trip and loads its seats through
 * a train or flight presenter. onCreate restores a TransferDataSource from the saved bundle, gives
 * it to both presenters and starts a pull refresh; onLoadData either reuses data already present
 * or fetches it with initData, then refreshData asks the matching presenter to load seats for
 * every line. Item clicks are routed by the clicked object's type and tag to booking, order
 * detail, change or a single-line reload. EventBus order events change the lines and set
 * needRefresh, which onResume turns into a new refresh and refreshTraffic clears.
 */
package com.zt.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.main.R;
import com.zt.main.adapter.TransferDetailAdapter;
import com.zt.main.presenter.TransferFlightPresenter;
import com.zt.main.presenter.TransferTrainPresenter;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 中转预订页
 */

public class TransferDetailActivity extends ZTMVPBaseActivity implements ZTBaseAdapter.OnZTItemClickListener,IOnLoadDataListener{

    //数据源
    TransferDataSource dataSource;

    //提醒文字
    private TextView remindText;
    //预订列表
    private UIListRefreshView listView;
    //适配
    private TransferDetailAdapter adapter;
    //返回
    private View backLayout;

    //列车预订业务类
    TransferTrainPresenter trainPresenter = new TransferTrainPresenter(this);
    //飞机预订业务类
    TransferFlightPresenter flightPresenter = new TransferFlightPresenter(this);
    //刷新标志
    private boolean needRefresh = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPresenter(flightPresenter);
        registerPresenter(trainPresenter);
        super.onCreate(savedInstanceState);
        addUmentEventWatch("ZZD_0415");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_transfer_detail);
        setStatusBarColor(ThemeUtil.getAttrsColor(context,com.zt.train.R.attr.ty_night_blue_zx_blue), 0);
        //数据初始化
        dataSource = new TransferDataSource(this);
        // When the bundle restores data, onLoadData skips initData and goes straight to reloading
        // seats.
        dataSource.onRestoreInstanceState(savedInstanceState);

        // Both presenters get the same data source instance that the adapter is built from.
        flightPresenter.setDataSource(dataSource);
        trainPresenter.setDataSource(dataSource);

        initViews();
        initListeners();

        //手动刷新一次
        listView.startRefresh();
    }

    /**
     * Nothing reloads here; the flag is read in onResume, which runs after onNewIntent, so reusing
     * this instance leads to one refresh.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //标记需要刷新
        needRefresh = true;
    }

    private void initViews(){
        remindText = (TextView) findViewById(R.id.remind);
        listView = (UIListRefreshView) findViewById(R.id.refreshListView);
        // With load-more off, only pull refreshes reach onLoadData, which ignores its loadMore
        // argument.
        listView.setEnableLoadMore(false);
        backLayout = findViewById(R.id.backLayout);
    }

    private void initListeners(){
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnLoadDataListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void onLoadData(boolean loadMore) {
        // With data present, the adapter is created on the first pass only, and later passes just
        // reload seats; with no data, initData runs and its callback builds the adapter and
        // reloads seats.
        if(dataSource.getData()!=null){
            if(adapter==null){
                adapter = new TransferDetailAdapter(TransferDetailActivity.this, dataSource.getData());
                adapter.setOnZTItemClickListener(TransferDetailActivity.this);
                listView.setAdapter(adapter);
                remindText.setVisibility(View.VISIBLE);
                updateRemind();
            }
            refreshData();
        }else{
            dataSource.initData(new TransferDataSource.Callback() {
                @Override
                public void call(Object result) {
                    //加载完成，拿到结果
                    onDataLoaded((Void) result);
                }

                public void onDataLoaded(Void o){
                    // Empty data closes the page with a toast instead of showing an empty list.
                    if(dataSource.isEmpty()){
                        showToastMessage("参数不能为空!");
                        finish();
                    }
                    else{
                        //通知列表
                        //统计用户的换乘关系
                        StringBuilder event = new StringBuilder("ZZD_");
                        // One letter is appended per transfer line: H for a train line, J for any
                        // other. For example, a train then a flight gives ZZD_HJ.
                        int size = dataSource.getTransferSize();
                        for(int i = 0;i<size;i++){
                            event.append(dataSource.getLines().get(i).isTrain()?"H":"J");
                        }
                        addUmentEventWatch(event.toString());
                        // The adapter is assigned here, or above when the data was restored.
                        adapter = new TransferDetailAdapter(TransferDetailActivity.this, dataSource.getData());
                        adapter.setOnZTItemClickListener(TransferDetailActivity.this);
                        listView.setAdapter(adapter);
                        refreshData();
                        remindText.setVisibility(View.VISIBLE);
                        updateRemind();
                    }
                }
            });
        }
    }

    /**
     * 提示更新
     * */
    private void updateRemind(){
        // Null data falls back to the normal reminder; the conflict text appears only when the
        // model reports a time conflict.
        if(dataSource.getData()!=null&&dataSource.getData().isTimeConflict()){
            remindText.setText(R.string.tranfer_detail_remind_conflict);
        }else{
            remindText.setText(R.string.tranfer_detail_remind);
        }
    }

    /**
     * 解绑订单
     * @param orderNo
     */
    @Subcriber(tag = "TRANSFER_UNBIND_ORDER")
    public void onUnbindOrder(String orderNo){
        // The flag is set before the null check, so the next onResume refreshes even when there
        // was no data to change.
        needRefresh = true;
        if (dataSource == null || dataSource.getData() == null) {
            return;
        }
        dataSource.getData().cancelOrder(orderNo);
    }

    /**
     * 绑定订单
     * @param data
     */
    @Subcriber(tag = "TRANSFER_BIND_ORDER")
    public void onBindOrder(Object data){
        if (dataSource != null && dataSource.getData() != null) {
            if(data instanceof Order){
                Order order = (Order)data;
                // The order's extras data carries the index of the line it was booked for. An
                // index outside 0..size-1 changes nothing, but needRefresh is still set below.
                int index = (int) order.getExtrasData();
                if(index>=0&&index<dataSource.getTransferSize()){
                    dataSource.getLines().get(index).setOrderNo(order.getSequence_no());
                    dataSource.getLines().get(index).setTrainOrder(order);
                    // Type 1 marks a line bound with a full Order object. Type 2, set in the
                    // string branch, marks a line bound only by its order number.
                    dataSource.getLines().get(index).setTrainOrderType(1);
                }
            }else if(data instanceof String){
                String orders = (String) data;
                if(!StringUtil.strIsEmpty(orders)) {
                    // The expected form is index_orderNo; for example "1_E123" binds order E123 to
                    // the second line. Strings that do not split into exactly two parts are
                    // ignored.
                    String[] array = orders.split("_");
                    if (array != null && array.length == 2) {
                        int index = Integer.parseInt(array[0]);
                        if(index>=0&&index<dataSource.getTransferSize()){
                            String orderNo = array[1];
                            dataSource.getLines().get(index).setOrderNo(orderNo);
                            dataSource.getLines().get(index).setTrainOrderType(2);
                        }
                    }
                }
            }
        }
        needRefresh = true;
    }

    /**
     * 刷新订单
     * @param data
     */
    @Subcriber(tag = "TRANSFER_UPDATE_ORDER")
    public void onUpdateOrder(Object data){
        if (dataSource != null && dataSource.getData() != null) {
            // The payload is handed to the model unchanged; how it is matched to a line is decided
            // inside updateOrder.
            dataSource.getData().updateOrder(data);
        }
        needRefresh = true;
    }

    /**
     * 订单列表更新后标记需要刷新
     */
    @Subcriber(tag = "UPDATE_ORDER_LIST")
    private void onOrderListUpdated(boolean result){
       // The boolean is not used; any order-list update marks the page as stale.
       needRefresh = true;
    }

    @Override
    public void refresh() {
        listView.getRefreshListView().startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要时刷新一次票列表
        if(needRefresh){
            listView.getRefreshListView().startRefresh();
        }
    }

    private void refreshData(){
        refreshTraffic(-1);
    }

    /**
     * 刷新数据源里的某一个交通工具
     * index 超出范围（如 <0）表示刷新所有的交通工具
     */

    private void refreshTraffic(int index){
        // The flag is cleared first, so both the single-line and the all-lines path count as a
        // completed refresh.
        needRefresh = false;
        // A valid index reloads only that line: its seat status is reset to 0 and the list is
        // redrawn before the presenter loads seats. With 3 lines, index 2 reloads the last line,
        // while -1 or 3 reload every line.
        if(index>=0&&index<=dataSource.getTransferSize()-1){
            TrafficModel model = dataSource.getTrafficModelByIndex(index);
            if(model!=null) {
                model.setSeatStatus(0);
                adapter.notifyDataSetChanged();
                if(model.isTrain()){
                    trainPresenter.loadSeats(model);
                }else{
                    flightPresenter.loadSeats(model);
                }
            }
        }else{
            // The all-lines branch counts getLines().size() and skips null entries. Only this
            // branch calls stopRefresh to end the list's refresh state.
            int size = dataSource.getLines().size();
            for(int i = 0;i<size;i++){
                TrafficModel model = dataSource.getLines().get(i);
                if(model!=null){
                    model.setSeatStatus(0);
                    if(model.isTrain()){
                        trainPresenter.loadSeats(model);
                    }else{
                        flightPresenter.loadSeats(model);
                    }
                }
            }
            listView.stopRefresh(dataSource.getLines());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击事件
     * @param view
     * @param position
     * @param data
     * @param tag
     */
    @Override
    public void onZTItemClick(View view,int position, Object data, String tag) {

        // position is used as the line index in the data source. A null model means the click
        // books nothing.
        if(data instanceof Seat){
        //预订列车票
            Seat seat = (Seat) data;
            TrafficModel trafficModel = dataSource.getTrafficModelByIndex(position);
            if (trafficModel != null) {
                trainPresenter.bookSeat(trafficModel,seat,tag);
            }
        }else if(data instanceof CabinSimpleModel){
            //预订飞机票
            TrafficModel trafficModel = dataSource.getTrafficModelByIndex(position);
            if (trafficModel != null) {
                CabinSimpleModel cabin = (CabinSimpleModel) data;
                flightPresenter.bookCabin(trafficModel,cabin);
            }
        }else if(data instanceof TrafficModel){
            // For TrafficModel clicks the tag selects the action, and an unrecognised tag does
            // nothing.
            if("TO_TRAIN_ORDER".equals(tag)){
                //跳转到列车订单页(已经订了的票)
                addUmentEventWatch("ZZD_order_0415");
                trainPresenter.toOrderDetail((TrafficModel)data);
            }else if("TO_FLIGHT_ORDER".equals(tag)){
                //跳转到飞机订单页(已经订了的票)
                addUmentEventWatch("ZZD_order_0415");
                flightPresenter.toOrderDetail((TrafficModel)data);
            }else if("BOOK_CHANGE_TRAIN".equals(tag)){
                trainPresenter.changeTraffic((TrafficModel)data,position);
            }else if("BOOK_CHANGE_FLIGHT".equals(tag)){
                flightPresenter.changeTraffic((TrafficModel)data,position);
            }else if("BOOK_REPAIR_REQ".equals(tag)){
                //需要修复
                refreshTraffic(position);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle written here is what onRestoreInstanceState reads back in onCreate.
        super.onSaveInstanceState(outState);
        //数据恢复
        dataSource.onSaveInstanceState(outState);
    }

    @Override
    public void notifyDataSetChanged() {
        // The reminder is recomputed before the redraw so the conflict text matches the current
        // data.
        updateRemind();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Data is persisted on every pause, separately from the instance-state bundle.
        dataSource.saveData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This event is posted on every destroy, before the page stops receiving events.
        EventBus.getDefault().post(1, "FIRST_TO_TRAIN_FROM_TRANSFER_DETAIL");
        EventBus.getDefault().unregister(this);
    }
}
