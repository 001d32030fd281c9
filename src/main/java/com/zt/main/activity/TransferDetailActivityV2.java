/*
 * Runs a transfer booking page built from three widgets: a trip header, a seat picker and a bottom
 * booking bar, all bound to the TransferModel held by one TransferDataSource. onCreate restores
 * the source, wires the widget listeners and runs onLoadData. onLoadData either calls initData or
 * reloads seats for every line: train and flight lines go through their presenters, and bus lines
 * are marked ready directly. Widget callbacks send booking, order-detail, change and reload
 * requests to the presenter matching each line's type, and the bottom bar's one-tap action books
 * one pick and stores a second as a merge booking. EventBus order events update lines and set
 * needRefresh, which onResume turns into a pull refresh; data is saved on pause and into the
 * instance bundle.
 */
package com.zt.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.TransferUtil;
import com.zt.main.R;
import com.zt.main.api.TransferApi;
import com.zt.main.book.BookModel;
import com.zt.main.book.BusBookModel;
import com.zt.main.book.FlightBookModel;
import com.zt.main.book.OnBookClickListener;
import com.zt.main.book.TrainBookModel;
import com.zt.main.presenter.TransferBusPresenter;
import com.zt.main.presenter.TransferFlightPresenter;
import com.zt.main.presenter.TransferTrainPresenter;
import com.zt.main.widget.TransferBottomBookView;
import com.zt.main.widget.TransferSeatViewGroup;
import com.zt.main.widget.TransferTrafficView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 中转预订页
 * <p>
 * 包含3个主要插件 TransferTrafficView--行程信息，TransferSeatViewGroup--坐票信息显示，TransferBottomBookView--预订聚合信息
 */

public class TransferDetailActivityV2 extends ZTMVPBaseActivity {
    public final static String LOG_TAG = "Transfer-Detail_v2";
    //数据源
    TransferDataSource dataSource;
    private PtrZTFrameLayout refreshLayout;
    //提醒文字
    private TextView remindText;
    //行程信息
    private TransferTrafficView trafficTitleView;
    //采票视图
    private TransferSeatViewGroup seatView;
    //聚合层
    private TransferBottomBookView bottomBookView;


    //列车预订业务类
    TransferTrainPresenter trainPresenter = new TransferTrainPresenter(this);
    //飞机预订业务类
    TransferFlightPresenter flightPresenter = new TransferFlightPresenter(this);
    //汽车预定业务类
    TransferBusPresenter busPresenter = new TransferBusPresenter(this);
    //刷新标志
    private boolean needRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail_v2);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        addUmentEventWatch("ZZD_0415");
        EventBus.getDefault().register(this);
        //预定方式的业务对象
        registerPresenter(flightPresenter);
        registerPresenter(trainPresenter);
        // Three presenters are registered, but only the flight and train presenters receive the
        // data source below.
        registerPresenter(busPresenter);
        //数据源
        dataSource = new TransferDataSource(this);
        dataSource.onRestoreInstanceState(savedInstanceState);

        flightPresenter.setDataSource(dataSource);
        trainPresenter.setDataSource(dataSource);

        initViews();
        initListeners();

        // If initData has not finished yet, the bind below gets whatever getData returns now. The
        // initData callback rebinds later through notifyDataSetChanged.
        onLoadData();

        bindTransferModel(dataSource.getData());

        // Any merge-booking mark from an earlier visit is cleared when the page opens.
        TransferUtil.clearMergeBook();
        SYLog.info(LOG_TAG,"onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //标记需要刷新
        needRefresh = true;
        SYLog.info(LOG_TAG,"onNewIntent----------------");
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        remindText = findViewById(R.id.remind);

        refreshLayout = findViewById(R.id.transfer_detail_fresh_layout);
        trafficTitleView = findViewById(R.id.transfer_detail_traffic_title);
        seatView = findViewById(R.id.transfer_detail_traffic_seat);
        bottomBookView = findViewById(R.id.transfer_detail_traffic_bottom_layout);
        // The pull handler calls onLoadData, so manual pulls and autoRefresh share one load path.
        refreshLayout.setPtrHandler(refreshHandler);
        //初始化监听器
        trafficTitleView.setOnTrafficChangeClickListener(trafficChangeListener);
        seatView.setOnCheckedListener(seatCheckedListener);
        seatView.setOnReloadListener(seatReloadListener);
        seatView.setOnBookClickListener(bookClickListener);
        // The seat picker and the bottom bar share one book listener, so a click in either goes
        // through the same check of order first, then booking.
        bottomBookView.setOnBookClickListener(bookClickListener);
        bottomBookView.setOnAllTrainBookClickListener(allTrainBookListener);
    }

    private void initListeners() {
        // The activity is its own click listener for these two ids, and onClick handles them.
        AppViewUtil.setClickListener(this, R.id.right_text, this);
        AppViewUtil.setClickListener(this, R.id.backLayout, this);
    }

    @Override
    public void onLoadData() {
        // refreshComplete runs when this method returns, on both branches. The initData callback
        // does its own refresh afterwards.
        if (dataSource.getData() != null) {
            refreshData();
        } else {
            dataSource.initData(new TransferDataSource.Callback() {
                @Override
                public void call(Object result) {
                    //加载完成，拿到结果
                    onDataLoaded((Void) result);
                }

                public void onDataLoaded(Void o) {
                    if (dataSource.isEmpty()) {
                        showToastMessage("参数不能为空!");
                        finish();
                    } else {
                        //通知列表
                        //统计用户的换乘关系
                        StringBuilder event = new StringBuilder("ZZD_");
                        // One letter is appended per line: H for a train, J for every other type,
                        // so a bus line also adds J. For example, two train lines give ZZD_HH.
                        int size = dataSource.getTransferSize();
                        for (int i = 0; i < size; i++) {
                            event.append(dataSource.getLines().get(i).isTrain() ? "H" : "J");
                        }
                        addUmentEventWatch(event.toString());
                        //刷新所有交通工具
                        refreshData();
                        // refreshData already ends with notifyDataSetChanged, so the widgets are
                        // bound a second time here.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the transfer guide in the in-app browser and logs ZZD_SHARE. super.onClick still
        // runs for every id, including after finish().
        if (R.id.right_text == id) {//中转说明
            BaseActivityHelper.ShowBrowseActivity(this,
                    "中转说明",
                    "https://docs.example/transfer/guide.html");
            addUmentEventWatch("ZZD_SHARE");
        } else if (R.id.backLayout == id) {//返回
            finish();
        }
        super.onClick(v);
    }

    /**
     * 分享
     */
    private void share() {
        // Without data nothing is requested. The empty onError means a failed fetch shows no share
        // board.
        if (dataSource.getData() == null) return;
        TransferApi.getInstance().getShareInfo(dataSource.getData(), new ZTCallbackBase() {
            @Override
            public void onSuccess(Object returnValue) {
                onShareInfo((ShareInfoModel) returnValue);
            }

            public void onShareInfo(ShareInfoModel shareInfoModel) {
                // Three platforms are offered, and shareBoardListener logs which one was tapped.
                ShareUtil shareUtil = new ShareUtil(getActivity(), SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
                shareUtil.shareContainMin(shareInfoModel.getTitle(),
                        shareInfoModel.getContent(),
                        shareInfoModel.getContent(),
                        shareInfoModel.getShareUrl(),
                        shareInfoModel.getWeChatMinPath(),
                        shareInfoModel.getIconUrl(),
                        "邀请好友为我加速",
                        shareBoardListener);
            }

            @Override
            public void onError(TZError e) {

            }
        });
    }

    /**
     * 是否有任一交通工具已有订单
     *
     * @param model
     * @return
     */
    private boolean hasAnyOrder(TransferModel model) {
        // Returns false for a null model or an empty line list; otherwise it returns true at the
        // first line whose isHaveOrder is true. For example, lines [no order, order] give true.
        if (null == model || PubFun.isEmpty(model.getLines())) return false;
        for (TrafficModel trafficModel : model.getLines()) {
            if (trafficModel.isHaveOrder()) return true;
        }
        return false;
    }

    /**
     * 提示更新
     */
    private void updateRemind() {
        // Null data falls back to the normal reminder; the conflict text appears only when the
        // model reports a time conflict.
        if (dataSource.getData() != null && dataSource.getData().isTimeConflict()) {
            remindText.setText(R.string.tranfer_detail_remind_conflict);
        } else {
            remindText.setText(R.string.tranfer_detail_remind);
        }
    }


    private void bindTransferModel(TransferModel transferModel) {
        // All three widgets receive the same model instance, so they render one shared state.
        trafficTitleView.setTransferModel(transferModel);
        seatView.setTransferModel(transferModel);
        bottomBookView.setTransferModel(transferModel);

        // Once any line has an order, the combined booking bar is hidden. It shows again when no
        // line has an order.
        if (hasAnyOrder(transferModel)) {
            bottomBookView.setVisibility(View.GONE);
        } else {
            bottomBookView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解绑订单
     *
     * @param orderNo
     */
    @Subcriber(tag = "TRANSFER_UNBIND_ORDER")
    public void onUnbindOrder(String orderNo) {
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
     *
     * @param data
     */
    @Subcriber(tag = "TRANSFER_BIND_ORDER")
    public void onBindOrder(Object data) {
        if (dataSource != null && dataSource.getData() != null) {
            if (data instanceof Order) {
                Order order = (Order) data;
                // The order's extras data carries the line index; indexes outside 0..size-1 are
                // dropped, but needRefresh is still set below.
                int index = (int) order.getExtrasData();
                if (index >= 0 && index < dataSource.getTransferSize()) {
                    dataSource.getLines().get(index).setOrderNo(order.getSequence_no());
                    dataSource.getLines().get(index).setTrainOrder(order);
                    // Type 1 marks a line bound with a full Order object, and type 2 marks one
                    // bound only by an order number from a string.
                    dataSource.getLines().get(index).setTrainOrderType(1);
                }
            } else if (data instanceof String) {
                String orders = (String) data;
                if (!StringUtil.strIsEmpty(orders)) {
                    // The expected form is index_orderNo; for example "0_E123" binds order E123 to
                    // the first line. Anything that does not split into exactly two parts is
                    // ignored.
                    String[] array = orders.split("_");
                    if (array != null && array.length == 2) {
                        int index = Integer.parseInt(array[0]);
                        if (index >= 0 && index < dataSource.getTransferSize()) {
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
     *
     * @param data
     */
    @Subcriber(tag = "TRANSFER_UPDATE_ORDER")
    public void onUpdateOrder(Object data) {
        if (dataSource != null && dataSource.getData() != null) {
            // The payload goes to the model unchanged; updateOrder decides which line it affects.
            dataSource.getData().updateOrder(data);
        }
        needRefresh = true;
    }

    /**
     * 订单列表更新后标记需要刷新
     */
    @Subcriber(tag = "UPDATE_ORDER_LIST")
    private void onOrderListUpdated(boolean result) {
        // The boolean is not used; any order-list update marks the page as stale.
        needRefresh = true;
    }

    @Override
    public void refresh() {
        // autoRefresh shows the pull indicator and reaches onLoadData through refreshHandler.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要时刷新一次票列表
        if (needRefresh) {
            refreshLayout.autoRefresh();
        }
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /*--------------------------业务封装（点击订单，预定，切换,更新）-----------*/
    /*-----------------------------------------------------------------------------------------------------*/

    /**
     * 预订，和一键全部预定
     */
    void bookDetail(BookModel book) {
        // Type 1 is train, 2 is flight and 3 is bus; each cast depends on getType matching the
        // subclass. Any other type books nothing.
        if (book.getType() == 1) {
            TrainBookModel tb = (TrainBookModel) book;
            trainPresenter.book(tb.trafficModel, tb.seat);
        } else if (book.getType() == 2) {
            FlightBookModel fb = (FlightBookModel) book;
            flightPresenter.book(fb.trafficModel, fb.cabin);
        } else if (book.getType() == 3) {
            BusBookModel bb = (BusBookModel) book;
            busPresenter.book(bb.trafficModel);
        }
    }

    /**
     * 订单详情
     * 对应不同的产品线
     */
    void orderTraffic(TrafficModel trafficModel) {
        // Lines whose isOrderEnable is false are ignored, and so is a line that is not a train,
        // plane or bus.
        if (trafficModel == null || !trafficModel.isOrderEnable()) return;
        if (trafficModel.isTrain()) {
            trainPresenter.toOrderDetail(trafficModel);
        } else if (trafficModel.isPlane()) {
            flightPresenter.toOrderDetail(trafficModel);
        } else if (trafficModel.isBus()) {
            busPresenter.toOrderDetail(trafficModel);
        }
    }

    /**
     * 切换不同的产品
     *
     * @param trafficModel
     * @param index
     */
    void changeTraffic(TrafficModel trafficModel, int index) {
        // The line index is passed on unchanged with the model; a null model or an unrecognised
        // type does nothing.
        if (trafficModel != null) {
            if (trafficModel.isTrain()) {
                trainPresenter.changeTraffic(trafficModel, index);
            } else if (trafficModel.isPlane()) {
                flightPresenter.changeTraffic(trafficModel, index);
            } else if (trafficModel.isBus()) {
                busPresenter.changeTraffic(trafficModel, index);
            }
        }
    }

    /**
     * 全部刷新
     */
    private void refreshData() {
        refreshTraffic(-1);
    }

    /**
     * 刷新数据源里的某一个交通工具
     * index 超出范围（如 <0）表示刷新所有的交通工具
     *
     * @param index
     */
    private void refreshTraffic(int index) {
        // needRefresh is cleared first, so both paths count as a completed refresh. Both paths
        // also end in notifyDataSetChanged, which rebinds every widget.
        needRefresh = false;
        // A valid index reloads one line; with 3 lines, index 1 reloads the middle one, while -1
        // or 3 reload all. Bus lines load no seats and go straight from status 0 to 1, while a
        // line of any other type stays at 0.
        if (index >= 0 && index <= dataSource.getTransferSize() - 1) {
            TrafficModel model = dataSource.getTrafficModelByIndex(index);
            if (model != null) {
                model.setSeatStatus(0);
                if (model.isTrain()) {
                    trainPresenter.loadSeats(model);
                } else if (model.isPlane()) {
                    flightPresenter.loadSeats(model);
                } else if (model.isBus()) {
                    model.setSeatStatus(1);
                }
            }
        } else {
            // The all-lines branch counts getLines().size() and skips null entries.
            int size = dataSource.getLines().size();
            for (int i = 0; i < size; i++) {
                TrafficModel model = dataSource.getLines().get(i);
                if (model != null) {
                    model.setSeatStatus(0);
                    if (model.isTrain()) {
                        trainPresenter.loadSeats(model);
                    } else if (model.isPlane()) {
                        flightPresenter.loadSeats(model);
                    } else if (model.isBus()) {
                        model.setSeatStatus(1);
                    }
                }
            }
        }
        notifyDataSetChanged();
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
        // refreshTraffic calls this after every reload, so the reminder and all three widgets
        // follow each seat refresh.
        updateRemind();
        // Rebinding also re-checks hasAnyOrder, which hides or shows the bottom bar.
        bindTransferModel(dataSource.getData());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Data is persisted on every pause, separately from the instance-state bundle.
        dataSource.saveData();
        SYLog.info(LOG_TAG,"onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This event is posted on every destroy, before the page stops receiving events.
        EventBus.getDefault().post(1, "FIRST_TO_TRAIN_FROM_TRANSFER_DETAIL");
        EventBus.getDefault().unregister(this);
        SYLog.info(LOG_TAG,"onDestroy");
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /*--------------------------------------事件监听----------------------------------------*/
    /*-----------------------------------------------------------------------------------------------------*/

    /**
     * 下拉刷新
     */
    private final PtrHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A user pull and autoRefresh both land here, so every refresh runs through
            // onLoadData.
            onLoadData();
        }
    };

    /**
     * 座位选择
     */
    private TransferSeatViewGroup.OnCheckedListener seatCheckedListener = new TransferSeatViewGroup.OnCheckedListener() {
        @Override
        /**
         * 选择改变
         * 改变底部合并view的位置
         */
        public void onChecked(BookModel book, int index) {
            // Each seat selection is forwarded to the bottom bar together with the index of the
            // line that changed.
            bottomBookView.onSeatChecked(book, index);
        }

    };

    /**
     * 业务：点击预订 & 点击详情
     */
    private OnBookClickListener bookClickListener = new OnBookClickListener() {
        /**
         * 点击预定按钮
         * @param book
         */
        @Override
        public void onBookClick(TransferModel transfer, BookModel book) {
            // A line that already has an order opens its detail instead of booking again. After a
            // normal booking the merge mark is cleared, so a single booking discards any merge set
            // earlier by the one-tap action.
            if (book == null || book.getTrafficModel() == null) return;
            //已经有订单了
            if (book.getTrafficModel().isHaveOrder()) {
                orderTraffic(book.getTrafficModel());
            } else {
                bookDetail(book);
                TransferUtil.clearMergeBook(); //清除之前的合并预订的标志
            }
        }

        /**
         * 点击详情
         * @param trafficModel
         */
        @Override
        public void onDetailClick(TransferModel transfer, TrafficModel trafficModel) {
            // Detail clicks on lines without an order are ignored.
            if (trafficModel == null || !trafficModel.isHaveOrder()) return;
            orderTraffic(trafficModel);
        }
    };

    /**
     * 一键预订监听，合并预定视图的点击事件
     */
    private TransferBottomBookView.OnAllTrainBookClickListener allTrainBookListener = new TransferBottomBookView.OnAllTrainBookClickListener() {
        @Override
        public void onAllTrainBookClick(TransferModel transfer, SparseArray<BookModel> bookList) {
            if (bookList != null && bookList.size() > 1) {
                //第一个为普通预定
                BookModel book1 = bookList.valueAt(0);
                bookDetail(book1);
                //第二个为合并预定
                BookModel book2 = bookList.valueAt(1);
                if (book2 instanceof TrainBookModel) {
                    TrainBookModel mergeBook = (TrainBookModel) book2;
                    TransferUtil.putMergeBook(mergeBook.trafficModel, mergeBook.seat);
                }
            }
        }
    };


    /**
     * 切换产品时的监听
     */
    private TransferTrafficView.OnTrafficChangeClickListener trafficChangeListener = new TransferTrafficView.OnTrafficChangeClickListener() {
        @Override
        public void onTrafficChangeClick(TrafficModel trafficModel, int index) {
            // A line that already has an order opens its order detail instead of switching;
            // otherwise changeTraffic picks the presenter by type.
            if (trafficModel == null) return;
            if (trafficModel.isHaveOrder()) {
                orderTraffic(trafficModel);
                return;
            }
            changeTraffic(trafficModel, index);
        }
    };


    /**
     * 重新加载
     */
    private TransferSeatViewGroup.OnReloadListener seatReloadListener = new TransferSeatViewGroup.OnReloadListener() {
        @Override
        /**
         * 重新加载时，刷新单个TraffcView
         */
        public void onReload(TrafficModel trafficModel) {
            // The model's own getIndex is the line index here; an out-of-range value falls into
            // refreshTraffic's branch that reloads all lines.
            if (trafficModel != null) {
                refreshTraffic(trafficModel.getIndex());
            }
        }
    };


    /**
     * 分享监听事件
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Taps on any platform other than these three log nothing.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                addUmentEventWatch("ZZD_SHARE_wx");
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                addUmentEventWatch("ZZD_SHARE_wxp");
            } else if (share_media == SHARE_MEDIA.QQ) {
                addUmentEventWatch("ZZD_SHARE_qq");
            }
        }
    };

    @Override
    protected String zxGeneratePageId() {
        // Fixed page id returned for this hook; tyGeneratePageId below returns a different fixed
        // id.
        return "10320669250";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669280";
    }
}
