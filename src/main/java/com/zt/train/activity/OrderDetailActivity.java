/*
 * Shows one train order and runs every action the user can take on it: paying, cancelling,
 * refunding or resigning tickets, adding insurance, sharing a ticket, and following hotel, pickup
 * and return-trip suggestions. onCreate takes the Order from script data or the intent, and
 * loadOrderDetail then asks MonitorService for fresh data; each non-null reply replaces the
 * `order` field and goes through bindOrder, which rebuilds the screen from it. Payment runs
 * showPayTypes, the pay popup, onPayTypeSelected, payWith and then requestPay; the alipay codes
 * can first pass through a credit-pay signing flow. Pay-app results arrive as EventBus events
 * while the activity is started, and most outcomes end in refreshOrder, which sends a message to
 * refreshHandler to start a pull-to-refresh.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixvefen.jsc.BaseService;
import com.zt.base.AppManager;
import com.zt.base.BusObjectHelp;
import com.zt.base.ZTBaseActivity;
import com.zt.base.adapter.PayListAdapter;
import com.zt.base.business.BusinessUtil;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.config.ZTConstant;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.OrderDetailRecommend;
import com.zt.base.model.Station;
import com.zt.base.model.hotel.BusinessZone;
import com.zt.base.model.hotel.OrderHotelRecommend;
import com.zt.base.model.train.ActivityModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.BottomBar;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.SaleInsuranceMode;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.CircleProgressBar;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.MarkOldNewUserUtil;
import com.zt.base.utils.Md5Util;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.TransferUtil;
import com.zt.base.widget.SlantedTextView;
import com.zt.base.widget.StateLayout;
import com.zt.train.R;
import com.zt.train.adapter.TicketListAdapter;
import com.zt.train.comparator.TicketGroupComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train.widget.jsonview.AdCollectionView;
import com.zt.train6.model.T6OrderProgressModel;
import com.zt.train6.service.MonitorService;

import ctrip.base.core.util.ThreadUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 功能：订单详情 <br>
 */
public class OrderDetailActivity extends ZTBaseActivity {
    /**
     * Bottom popup that offers resigning one ticket or every ticket of a group. startResign gives
     * it its content view the first time it is needed.
     */
    private UIBottomPopupView resignPop;
    private UIBottomPopupView priceDetailPop;
    private View resignPopView;
    private View payPopView;
    private PayListAdapter payListAdapter;
    private ListView payListView;
    private TextView payRemarkText;
    private RelativeLayout payRemarkLayout;
    private Button singleResignButton;
    private Button resignAllButton;
    private UIStopStationsView stopStationsView;
    private TextView topMessageText;
    private TextView remarkText;
    private TextView speedRemarkText;
    private TextView orderProgressText;
    private LinearLayout topMessageLayout;
    private LinearLayout orderProgressLayout;
    private LinearLayout hotelLayout;
    /**
     * Read in initData from "opten_activity_type". The value 29572 makes the first load a refresh
     * and sends goBack and onPaySuccess to the transfer detail screen. The value 13 makes goBack
     * just finish.
     */
    private int activityType;
    private AdCollectionView adView;
    /**
     * Milliseconds to wait before reloading the order after a pay result that is not a success.
     * Read from config key "refresh_delay", with 1500 as the default.
     */
    private long refreshDelay;
    private TextView statusText;
    private TextView payStatusText;
    private TextView progressText;
    private CircleProgressBar progressBar;
    private TextView nextSignButton;
    private SimpleDialogShow certificationDialog;
    private View certificationView;
    /**
     * Order status saved just before each detail request. shouldLoadRecommend compares a fresh
     * status with it, so a status change can trigger a new recommendation even when one is already
     * loaded.
     */
    private int orderStatus;
    private UITitleBarView titleBar;
    private RelativeLayout bottomLayout;
    private LinearLayout serviceListLayout;
    private LinearLayout chatScenceLayout;
    private TextView orderPriceText;
    private LayoutInflater layoutInflater;
    private IcoView totalUpIcon;
    private View hongBaoView;
    private ActivityModel monitorActivity;
    private ImageView monitorFloatImage;
    private SimpleDialogShow hongBaoDialog;
    private CommonPayType selectedPayType;
    /**
     * First recommendation returned by loadRecommend, or null when there is none or the request
     * failed. The pickup click in onClick does nothing while this is null.
     */
    private OrderDetailRecommend orderRecommend;
    /**
     * mTransferTrain and mTransferQuery are set by loadTransferTrip from
     * ZTConstant.TRAIN_TRANSFER_MAP. Only when both are set does hasTransferTrip hold, which
     * changes the back-trip button label and target.
     */
    private Train mTransferTrain;
    private TrainQuery mTransferQuery;
    private LinearLayout signPayLayout;
    private PtrZTFrameLayout refreshLayout;
    private StateLayout stateLayout;
    private ScrollView scrollView;
    private Button commitButton;
    private TextView contentText;
    private TextView shortOrderNoText;
    private TextView ticketEntranceText;
    private ImageView stampImage;
    private LinearLayout ticketInfoLayout;
    private LinearLayout priceLayout;
    private LinearLayout bottomViewLayout;
    private RelativeLayout ticketLayout;
    /**
     * Order on screen. Every non-null server result replaces it. Most methods read it without a
     * null check, so they assume at least one load has succeeded.
     */
    private Order order;
    private MonitorService orderService;
    private Timer countdownTimer;
    /**
     * Ticket groups built by groupTickets during each bindOrder. The group and ticket indexes
     * handed to the resign callbacks point into this list, so it must match the rows in
     * ticketInfoLayout.
     */
    private ArrayList<ArrayList<Ticket>> ticketGroups;
    private UIBottomPopupView payPop;
    private final int defaultType = 0;
    /**
     * Deadline copied from the order by startCountdown. The timer task reads this field on every
     * tick, so a later rebind moves the deadline without a new task.
     */
    private String expiredAt = "";
    /**
     * HTML format with a single %s slot for the remaining time, wrapped in a coloured font tag. It
     * is rendered through Html.fromHtml on each tick.
     */
    private String countdownFormat = "\u5e2d\u4f4d\u5df2\u7ecf\u6210\u529f\u9501\u5b9a\uff0c\u8bf7\u5728 <font color='#FC6E51'>%s</font>\u949f\u5185\u5b8c\u6210\u7f51\u4e0a\u652f\u4ed8\uff0c\u5426\u5219\u7cfb\u7edf\u5c06\u81ea\u52a8\u53d6\u6d88\u672c\u6b21\u4ea4\u6613";
    /**
     * Text built by loadPayRemark. Once it is non-empty, later calls reuse it and send no new
     * request.
     */
    private String payRemark = "";
    /**
     * Set by bindOrder when the status is 2 or 3 and never reset. It chooses the stamp drawable in
     * playStampAnimation.
     */
    private boolean resignSuccess = false;
    /**
     * Maps an insurance id to its switch state. It outlives rebinds, so a toggle made by the user
     * survives when bindOrder rebuilds the insurance rows. saveInsuranceChoice stores its summary
     * in preferences.
     */
    private HashMap<String, Boolean> insuranceChecked = new HashMap<>();
    /**
     * Insurances currently switched on. showSaleInsurances clears and refills it on every bind.
     * updateTotalPrice, showPriceDetail and buildInsuranceIds all read it.
     */
    private HashSet<SaleInsuranceMode> selectedInsurances = new HashSet<>();
    /**
     * Guards the one-time block that takes insurance defaults from config and preferences. It is
     * cleared on the first insurance row of the first bind.
     */
    private boolean firstLoad = true;
    /**
     * Date used for the return-trip date picker. It starts at server time and is replaced by the
     * date picked in onActivityResult (request 4115).
     */
    private Calendar calendar = DateUtil.DateToCal(PubFun.getServerTime());
    /**
     * Set when the screen returns from request 4120. The next bind with status 0 then plays the
     * stamp animation once and clears the flag.
     */
    private boolean needStamp = false;
    /**
     * Set by the open_web_alipay event and cleared by the WXPAY_RESULT event. onResume consumes it
     * and asks the user whether payment finished.
     */
    private boolean pendingWebPay = false;
    /**
     * recommendRequested and hotelRecommendRequested are set before the request is sent. Each
     * recommendation is therefore fetched at most once from the load and status-check paths, even
     * when the request fails.
     */
    private boolean recommendRequested = false;
    private OrderHotelRecommend hotelRecommend = null;
    private boolean hotelRecommendRequested = false;
    /**
     * Pull-to-refresh callback. Each refresh reloads the order with isRefresh set to true.
     */
    private final PtrHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            OrderDetailActivity.this.loadOrderDetail(true);
        }
    };
    /**
     * Target of every refreshOrder call. It scrolls to the top and calls autoRefresh, which starts
     * the pull-to-refresh and so reaches ptrHandler and loadOrderDetail(true). The handler is
     * created on the main thread with the activity, so messages run on the UI thread.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (OrderDetailActivity.this.scrollView != null) {
                OrderDetailActivity.this.scrollView.scrollTo(0, 0);
            }
            if (OrderDetailActivity.this.refreshLayout != null) {
                OrderDetailActivity.this.refreshLayout.autoRefresh();
            }
        }
    };
    /**
     * Id of the most recent detail request. onDestroy breaks only this callback; requests sent
     * earlier are not tracked here.
     */
    private long requestId = 0L;
    /**
     * Config flag "t6_check_child_resign", false by default. When it is off, isChildTravelingAlone
     * always returns false.
     */
    public final boolean childResignCheck = ZTConfig.getBoolean("t6_check_child_resign", false);
    /**
     * Shows a toast for each share outcome. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {}

        @Override
        public void onResult(SHARE_MEDIA media) {
            OrderDetailActivity.this.showToastMessage("\u5206\u4eab\u6210\u529f");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable e) {
            OrderDetailActivity.this.showToastMessage("\u5206\u4eab\u5931\u8d25");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            OrderDetailActivity.this.showToastMessage("\u5206\u4eab\u53d6\u6d88");
        }
    };
    /**
     * Lets the no-seat warning appear only once per activity. It is cleared before the dialog
     * opens, whatever the user chooses.
     */
    boolean noSeatPromptEnabled = true;
    TimerTask countdownTask = null;
    /**
     * Lets an expired countdown start at most one automatic refresh per activity instance.
     */
    boolean refreshOnExpire = true;
    /**
     * Set just before the signing URL is opened. onResume consumes it and queries the signing
     * result.
     */
    private boolean creditSignPending = false;
    /**
     * Runs a delayed credit-pay status query. Message what 1 carries the callback in obj. It reads
     * selectedPayType when the message runs, so payWithAlipay must have set it before any query is
     * queued.
     */
    Handler creditPayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                ZTCallbackBase callback = (ZTCallbackBase) message.obj;
                BaseService.getInstance().queryCreditPayStatus(OrderDetailActivity.this.selectedPayType.getCode(), callback);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData may show the loading view and the
        // load callbacks use refreshLayout and stateLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t6_order_detail);
        orderService = MonitorService.getInstance();
        setupTitle();
        initView();
        initData();
        addUmentEventWatch("ZLOD");
    }

    private void setupTitle() {
        // The right button stays hidden until bindOrder finds that the order can be cancelled.
        titleBar = initTitle("\u8ba2\u5355\u8be6\u60c5", "\u53d6\u6d88\u8ba2\u5355  ");
        titleBar.hidenRightButton();
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View view) {
                OrderDetailActivity.this.goBack();
                return true;
            }

            @Override
            public void right(View view) {
                OrderDetailActivity.this.showCancelOrderDialog();
                OrderDetailActivity.this.addUmentEventWatch("ZLOD_tuigai");
            }
        });
    }

    private void initView() {
        // Looks up every view and sends most clicks to this activity's onClick, which branches on
        // the view id.
        layoutInflater = LayoutInflater.from(context);
        refreshLayout = (PtrZTFrameLayout) findViewById(R.id.order_detail_fresh_view);
        refreshLayout.setPtrHandler(ptrHandler);
        stateLayout = (StateLayout) findViewById(R.id.order_detail_state_layout);
        // A tap on the error view reaches onClick, which shows the loading view and retries the
        // load.
        stateLayout.getErrorView().setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.order_detail_scroll_view);
        commitButton = (Button) findViewById(R.id.btnCommit);
        bottomLayout = (RelativeLayout) findViewById(R.id.layBottom);
        serviceListLayout = (LinearLayout) findViewById(R.id.lyServiceList);
        priceLayout = (LinearLayout) findViewById(R.id.layPrice);
        orderPriceText = (TextView) findViewById(R.id.txtOrderPrice);
        hongBaoDialog = new SimpleDialogShow();
        hongBaoDialog.setCancelable(false);
        monitorFloatImage = (ImageView) findViewById(R.id.ivMonitorActivityFloat);
        stopStationsView = (UIStopStationsView) findViewById(R.id.stopStationsView);
        payPop = (UIBottomPopupView) findViewById(R.id.payPop);
        resignPop = (UIBottomPopupView) findViewById(R.id.resignPop);
        priceDetailPop = (UIBottomPopupView) findViewById(R.id.price_detail_pop);
        contentText = (TextView) findViewById(R.id.txtContent);
        shortOrderNoText = (TextView) findViewById(R.id.txtShortOrderNo);
        ticketEntranceText = (TextView) findViewById(R.id.txtTicketEntrance);
        stampImage = (ImageView) findViewById(R.id.imgYinZhang);
        topMessageLayout = (LinearLayout) findViewById(R.id.layTopMassage);
        topMessageText = (TextView) findViewById(R.id.txtTopMassage);
        remarkText = (TextView) findViewById(R.id.txtRemark);
        speedRemarkText = (TextView) findViewById(R.id.txtSpeedRemark);
        hotelLayout = (LinearLayout) findViewById(R.id.layHotel);
        orderProgressText = (TextView) findViewById(R.id.txtOrderProgress);
        orderProgressLayout = (LinearLayout) findViewById(R.id.layOrderProgress);
        orderProgressLayout.setOnClickListener(this);
        bottomViewLayout = (LinearLayout) findViewById(R.id.list_bottom_view);
        ticketInfoLayout = (LinearLayout) findViewById(R.id.layTicketInfo);
        chatScenceLayout = (LinearLayout) findViewById(R.id.layChatScence);
        ticketLayout = (RelativeLayout) findViewById(R.id.rlayQuPiao);
        totalUpIcon = (IcoView) findViewById(R.id.ibtnTotalUp);
        commitButton.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        chatScenceLayout.setOnClickListener(this);
        monitorFloatImage.setOnClickListener(this);
        AppViewUtil.setClickListener(this, R.id.order_detail_track_other_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_detail_track_continue, this);
        AppViewUtil.setClickListener(this, R.id.order_detail_track_back, this);
        AppViewUtil.setClickListener(this, R.id.rlay_refund_access, this);
        adView = (AdCollectionView) findViewById(R.id.order_detail_ad);
        // Keeps the expand icon's selected state the same as the price-detail popup's visibility.
        priceDetailPop.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean show) {
                OrderDetailActivity.this.totalUpIcon.setSelect(show);
            }
        });
    }

    private void initData() {
        // Script data wins over intent extras, and both sources use the same key for the activity
        // type.
        if (scriptData != null && scriptData.length() > 0) {
            order = JsonUtil.toObject(scriptData, Order.class);
            activityType = scriptData.optInt("opten_activity_type");
        } else {
            order = (Order) getIntent().getSerializableExtra("Order");
            activityType = getIntent().getIntExtra("opten_activity_type", 0);
        }
        // Passes the order to TransferDataSource before any request, even when it is still null.
        TransferDataSource.updateOrder(order);
        refreshDelay = ZTConfig.getLong("refresh_delay", 1500L);
        // With an order passed in, its cached data stays on screen and the request is a refresh
        // only when activityType is 29572. Without one, the loading view is shown and the query is
        // sent with a null order.
        if (order != null) {
            orderStatus = order.getStatus();
            loadOrderDetail(activityType == 29572);
        } else {
            stateLayout.showLoadingView();
            loadOrderDetail(false);
        }
        // Config JSON for the red-envelope campaign. A null result turns off the floating image
        // and the envelope dialog.
        monitorActivity = JsonTools.getBean(ZTConfig.getString("monitorActivity"), ActivityModel.class);
        // Does nothing while the order is null; a first successful load calls it again.
        loadTransferInfo();
    }

    private void loadTransferInfo() {
        // The banner appears only when the transfer model has at least two lines. It shows the
        // first line's departure and the last line's arrival; for lines A-B, B-C and C-D it reads
        // A and D.
        if (order != null) {
            TransferDataSource.findTransferModellAsyn(order.getSequence_no(), new TransferDataSource.Callback() {
                @Override
                public void call(Object result) {
                    TransferModel model = (TransferModel) result;
                    if (model != null && model.getLines() != null && model.getLines().size() >= 2) {
                        OrderDetailActivity.this.findViewById(R.id.transfer_msg_view).setVisibility(View.VISIBLE);
                        AppViewUtil.setText(OrderDetailActivity.this, R.id.transfer_msg,
                                model.getLines().get(0).getDepartureName() + " \u2014 "
                                + model.getLines().get(model.getLines().size() - 1).getArrivalName());
                        AppViewUtil.setClickListener(OrderDetailActivity.this, R.id.transfer_msg_view,
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BusObjectHelp.switchTranferDetailActivity(OrderDetailActivity.this,
                                        OrderDetailActivity.this.order.getSequence_no(), null);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending web pay takes priority over a pending credit signing; only one of them is
        // handled per resume.
        if (pendingWebPay) {
            pendingWebPay = false;
            showPayResultDialog();
        } else if (creditSignPending) {
            creditSignPending = false;
            // Waits for the configured delay (1000 ms by default) and then asks whether signing
            // succeeded. On true it pays without a progress dialog and marks the sign step done.
            // Otherwise it resets the dialog to waiting, shows it with the next-step button and
            // shows a toast.
            queryCreditPayStatusDelayed(1, ZTConfig.getLong("queryCreditPayStatusDelay", 1000L),
                    new ZTCallbackBase<ApiReturnValue<Boolean>>() {
                @Override
                public void onSuccess(ApiReturnValue<Boolean> value) {
                    super.onSuccess(value);
                    if (value.isOk() && value.getReturnValue().booleanValue()) {
                        OrderDetailActivity.this.requestPay(OrderDetailActivity.this.selectedPayType, false);
                        OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNSUCCESS);
                    } else {
                        OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNWATING);
                        OrderDetailActivity.this.showCertificationDialog(true);
                        OrderDetailActivity.this.showToastMessage("\u652f\u4ed8\u5b9d\u514d\u5bc6\u652f\u4ed8\u5f00\u901a\u5931\u8d25");
                    }
                }
            });
        }
    }

    /**
     * Asks the user whether the external payment finished. Confirming checks the order status on
     * the server; the other answer closes dialogs and refreshes.
     */
    private void showPayResultDialog() {
        dissmissDialog();
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confirmed) {
                if (confirmed) {
                    OrderDetailActivity.this.checkOrderStatus();
                } else {
                    OrderDetailActivity.this.dissmissDialog();
                    OrderDetailActivity.this.refreshOrder();
                }
            }
        }, "\u652f\u4ed8\u63d0\u793a",
                "\u652f\u6301\u652f\u4ed8\u5b9d\u3001\u94f6\u884c\u5361\u7b49\u591a\u79cd\u652f\u4ed8\u65b9\u5f0f\uff0c\u8bf7\u6839\u636e\u60c5\u51b5\u9009\u62e9",
                "\u652f\u4ed8\u51fa\u73b0\u95ee\u9898", "\u652f\u4ed8\u5b8c\u6210", false);
    }

    public void loadOrderDetail(boolean isRefresh) {
        // Saves the current status before the request so shouldLoadRecommend can spot a status
        // change in the reply.
        if (order != null) {
            orderStatus = order.getStatus();
        }
        requestId = orderService.queryOrderDetail(order, Boolean.valueOf(isRefresh), new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order result) {
                super.onSuccess(result);
                OrderDetailActivity.this.refreshLayout.refreshComplete();
                OrderDetailActivity.this.stateLayout.showContentView();
                if (result != null) {
                    // When the screen started without an order, the first result also loads the
                    // transfer banner, which needs the sequence number.
                    if (OrderDetailActivity.this.order == null) {
                        OrderDetailActivity.this.order = result;
                        OrderDetailActivity.this.loadTransferInfo();
                    } else {
                        OrderDetailActivity.this.order = result;
                    }
                    TransferDataSource.updateOrder(result);
                    // Hands the fresh order to the service's script context, as the ticket actions
                    // later do for single tickets.
                    OrderDetailActivity.this.orderService.setJsContext("order", result);
                    OrderDetailActivity.this.bindOrder();
                    // Recommendations load only for status-0 orders, and each kind at most once.
                    if (OrderDetailActivity.this.shouldLoadRecommend(OrderDetailActivity.this.order)) {
                        if (!OrderDetailActivity.this.recommendRequested) {
                            OrderDetailActivity.this.loadRecommend(OrderDetailActivity.this.order);
                        }
                        if (!OrderDetailActivity.this.hotelRecommendRequested) {
                            OrderDetailActivity.this.loadHotelRecommend(OrderDetailActivity.this.order);
                        }
                    }
                }
                // Runs even when the result is null, so the transfer-trip fields are refreshed on
                // every successful reply.
                OrderDetailActivity.this.loadTransferTrip();
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.refreshLayout.refreshComplete();
                // Keeps showing the old content when an order is already on screen; the error view
                // appears only when nothing has loaded yet.
                if (OrderDetailActivity.this.order != null) {
                    OrderDetailActivity.this.stateLayout.showContentView();
                } else {
                    OrderDetailActivity.this.stateLayout.showErrorView();
                }
                // Code -98 unbinds the order from transfer data, leaves the screen and tells the
                // order list to update. Code 2301 starts another refresh, so a reply with that
                // code repeated keeps reloading.
                if (e != null && -98 == e.getCode()) {
                    if (OrderDetailActivity.this.order != null) {
                        TransferDataSource.unBindOrder(OrderDetailActivity.this.order.getSequence_no());
                    }
                    OrderDetailActivity.this.goBack();
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                } else if (e != null && 2301 == e.getCode()) {
                    OrderDetailActivity.this.refreshOrder();
                }
            }

            @Override
            public void onFinish() {
                // Closes any progress dialog here, including the one opened by onAlipayResult
                // before its delayed refresh.
                super.onFinish();
                OrderDetailActivity.this.dissmissDialog();
            }
        });
    }

    private void loadHotelRecommend(Order order) {
        // The flag is set before sending, so a failed request is not retried. Errors are ignored
        // and the hotel block stays hidden.
        hotelRecommendRequested = true;
        MonitorService.getInstance().getHotelRecommend(order, (DGOrderDetailModel) null,
                new ZTCallbackBase<OrderHotelRecommend>() {
            @Override
            public void onSuccess(OrderHotelRecommend recommend) {
                super.onSuccess(recommend);
                if (recommend != null) {
                    OrderDetailActivity.this.hotelRecommend = recommend;
                    OrderDetailActivity.this.showHotelRecommend();
                }
            }

            @Override
            public void onError(TZError e) {}
        });
    }

    private void bindOrder() {
        // Shows the ad only for status-0 orders with zxFlag set. renderView runs only when the ad
        // changes from hidden to shown, so rebinding does not render it again.
        if (adView != null) {
            if (this.order.getStatus() == 0 && this.order.zxFlag()) {
                if (adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                    adView.renderView(this);
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        if (this.order.getStatus() == 2 || this.order.getStatus() == 3) {
            resignSuccess = true;
        }
        // The order-track block stays hidden for any status other than 0; loadRecommend can show
        // it later.
        if (this.order.getStatus() != 0) {
            AppViewUtil.setVisibility(this, R.id.layOrderTrack, View.GONE);
        }
        // Shows or hides the cancel button in the title bar on every bind, based on canCancel.
        if (this.order.canCancel()) {
            titleBar.showRightButton();
        } else {
            titleBar.hidenRightButton();
        }
        // A server top message is shown in gray. Without one, the rest-time notice is shown in the
        // warm colour, but only if it is non-empty and BusinessUtil reports sleep time.
        if (TextUtils.isEmpty(this.order.getTopMessage())) {
            topMessageLayout.setVisibility(View.GONE);
            String restTimeDesc = ZTConstant.REST_TIME_ORDER_DETAIL_DESC;
            if (!TextUtils.isEmpty(restTimeDesc) && BusinessUtil.isSleepTime()) {
                topMessageLayout.setVisibility(View.VISIBLE);
                topMessageText.setText(restTimeDesc);
                topMessageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.warm_txt, null));
            }
        } else {
            topMessageLayout.setVisibility(View.VISIBLE);
            topMessageText.setText(this.order.getTopMessage());
            topMessageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_3, null));
        }
        // The remark and bottom remark are HTML and go through Html.fromHtml; each is hidden when
        // empty.
        if (TextUtils.isEmpty(this.order.getRemark())) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(Html.fromHtml(this.order.getRemark()));
        }
        if (TextUtils.isEmpty(this.order.getBottomRemark())) {
            speedRemarkText.setVisibility(View.GONE);
        } else {
            speedRemarkText.setVisibility(View.VISIBLE);
            speedRemarkText.setText(Html.fromHtml(this.order.getBottomRemark()));
        }
        if (TextUtils.isEmpty(this.order.getOrder_progress())) {
            orderProgressLayout.setVisibility(View.GONE);
        } else {
            orderProgressLayout.setVisibility(View.VISIBLE);
            orderProgressText.setText(this.order.getOrder_progress());
        }
        if (TextUtils.isEmpty(this.order.getChatScenceUrl())) {
            chatScenceLayout.setVisibility(View.GONE);
        } else {
            chatScenceLayout.setVisibility(View.VISIBLE);
        }
        // Shows hotel data that a previous reply may already have loaded, since the hotel request
        // runs only once.
        showHotelRecommend();
        // The pickup number comes from the first ticket's sequence number. With no tickets the
        // block keeps its earlier visibility.
        if (this.order.getTickets() != null && this.order.getTickets().size() > 0) {
            String sequenceNo = this.order.getTickets().get(0).getSequence_no();
            if (StringUtil.strIsEmpty(sequenceNo)) {
                ticketLayout.setVisibility(View.GONE);
            } else {
                ticketLayout.setVisibility(View.VISIBLE);
                shortOrderNoText.setText(sequenceNo);
            }
        }
        if (!TextUtils.isEmpty(this.order.getEntrance())) {
            ticketEntranceText.setVisibility(View.VISIBLE);
            ticketEntranceText.setText(this.order.getEntrance());
        } else {
            ticketEntranceText.setVisibility(View.GONE);
        }
        // Old group rows are removed only when at least one group exists. With zero groups, rows
        // from an earlier bind stay on screen.
        ticketGroups = groupTickets();
        if (ticketGroups.size() > 0) {
            ticketInfoLayout.removeAllViews();
        }
        // needStamp makes the stamp play once, after returning from request 4120, and only for a
        // status-0 order.
        if (needStamp && this.order.getStatus() == 0) {
            needStamp = false;
            playStampAnimation();
        }
        // The floating red-envelope image needs the order's monitor flag, status 0 and a parsed
        // campaign config.
        if (this.order.monitorShareFlag() && this.order.getStatus() == 0 && monitorActivity != null) {
            monitorFloatImage.setVisibility(View.VISIBLE);
        } else {
            monitorFloatImage.setVisibility(View.GONE);
        }
        // One row per ticket group. The header comes from the group's first ticket. The group
        // index i goes to TicketListAdapter and comes back as groupIndex in the action callbacks.
        for (int i = 0; i < ticketGroups.size(); i++) {
            ArrayList<Ticket> list = ticketGroups.get(i);
            View view = layoutInflater.inflate(R.layout.layout_t6_order_detail_item, null);
            TextView startStationText = (TextView) view.findViewById(R.id.txtStartStation);
            TextView desStationText = (TextView) view.findViewById(R.id.txtDesStation);
            TextView startTimeText = (TextView) view.findViewById(R.id.txtStartTime);
            TextView departureRemindText = (TextView) view.findViewById(R.id.txtDepartureTimeRemind);
            TextView desTimeText = (TextView) view.findViewById(R.id.txtDesTime);
            TextView trainNoText = (TextView) view.findViewById(R.id.txtTrainNo);
            TextView dateText = (TextView) view.findViewById(R.id.txtDate);
            TextView weekText = (TextView) view.findViewById(R.id.txtTime);
            TextView returnDescText = (TextView) view.findViewById(R.id.txtReturnDesc);
            RelativeLayout timerLayout = (RelativeLayout) view.findViewById(R.id.rlTimer);
            RelativeLayout insuranceInfoLayout = (RelativeLayout) view.findViewById(R.id.rlayInsuranceInfo);
            TextView insuranceTitleText = (TextView) view.findViewById(R.id.txtInsuranceInfoTitle);
            TextView insuranceNumText = (TextView) view.findViewById(R.id.txtInsuranceInfoNum);
            TextView insuranceSubTitleText = (TextView) view.findViewById(R.id.txtInsuranceInfoSubTitle);
            // Fast-pass and insurance info belong to the order, so every group row shows the same
            // values.
            AppViewUtil.setVisibility(view, R.id.train_fast_pass_tag, this.order.canFastPass() ? View.VISIBLE : View.GONE);
            insuranceInfoLayout.setOnClickListener(this);
            if (this.order.getInsuranceInfo() != null) {
                insuranceInfoLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.order.getInsuranceInfo().getInsuranceName())) {
                    insuranceTitleText.setText(Html.fromHtml(this.order.getInsuranceInfo().getInsuranceName()));
                }
                insuranceNumText.setText(this.order.getInsuranceInfo().getInsuranceDesc());
                insuranceSubTitleText.setText(this.order.getInsuranceInfo().getInsuranceState());
            } else {
                insuranceInfoLayout.setVisibility(View.GONE);
            }
            UIScrollViewNestListView ticketListView = (UIScrollViewNestListView) view.findViewById(R.id.listViewTicket);
            final Ticket firstTicket = list.get(0);
            startStationText.setText(firstTicket.getTrain().getFrom_name());
            desStationText.setText(firstTicket.getTrain().getTo_name());
            startTimeText.setText(firstTicket.getTrain().getDeparture_time());
            desTimeText.setText(firstTicket.getTrain().getArrival_time());
            trainNoText.setText(firstTicket.getTrain().getCode());
            dateText.setText(firstTicket.getTrain().getDeparture_date());
            weekText.setText(DateUtil.getWeek(firstTicket.getTrain().getDeparture_date()));
            // Opens a fixed help page about refunds and changes.
            returnDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrainNavigator.openWebPage(OrderDetailActivity.this, "\u9000\u6539\u8bf4\u660e",
                            "http://help.app-b.example/help/info_tgq.html?type=zl");
                }
            });
            // Tapping the timer area loads the stop stations of this group's train.
            timerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.this.showStopStations(firstTicket.getTrain());
                }
            });
            if (TextUtils.isEmpty(firstTicket.getDeparture_time_remind())) {
                departureRemindText.setVisibility(View.GONE);
            } else {
                departureRemindText.setVisibility(View.VISIBLE);
                departureRemindText.setText(firstTicket.getDeparture_time_remind());
            }
            TicketListAdapter ticketAdapter = new TicketListAdapter(this, i, this.order, list);
            ticketListView.setAdapter(ticketAdapter);
            ticketAdapter.setOnTicketActionListener(new TicketListAdapter.OnTicketActionListener() {
                @Override
                public void onRefundClick(View v, Ticket ticket, int groupIndex, int ticketIndex) {
                    OrderDetailActivity.this.orderService.setJsContext("ticket", ticket);
                    if (ticket.isRefundable()) {
                        OrderDetailActivity.this.refundTicket(ticket);
                    } else {
                        String unrefundableTip = ticket.getUnrefundableTip();
                        String tip = TextUtils.isEmpty(unrefundableTip)
                                ? "\u8fd9\u5f20\u7968\u6682\u65f6\u4e0d\u80fd\u9000\u54e6~" : unrefundableTip;
                        BaseBusinessUtil.selectDialog(OrderDetailActivity.this, new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean confirmed) {
                                if (confirmed) {
                                    TrainNavigator.openWebPage(OrderDetailActivity.this, "\u9000\u6539\u8bf4\u660e",
                                            "http://help.app-b.example/help/info_tgq.html?type=zl");
                                }
                            }
                        }, "\u6e29\u99a8\u63d0\u793a", tip, "\u77e5\u9053\u4e86", "\u9000\u6539\u8bf4\u660e");
                    }
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_tp");
                }

                @Override
                public void onResignClick(View v, Ticket ticket, int groupIndex, int ticketIndex) {
                    OrderDetailActivity.this.orderService.setJsContext("ticket", ticket);
                    if (ticket.isResignable()) {
                        OrderDetailActivity.this.startResign(groupIndex, ticketIndex);
                    } else {
                        String unresignableTip = ticket.getUnresignableTip();
                        String tip = TextUtils.isEmpty(unresignableTip)
                                ? "\u8fd9\u5f20\u7968\u6682\u65f6\u4e0d\u80fd\u6539\u7b7e\u54e6~" : unresignableTip;
                        BaseBusinessUtil.selectDialog(OrderDetailActivity.this, new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean confirmed) {
                                if (confirmed) {
                                    TrainNavigator.openWebPage(OrderDetailActivity.this, "\u9000\u6539\u8bf4\u660e",
                                            "http://help.app-b.example/help/info_tgq.html?type=zl");
                                }
                            }
                        }, "\u6e29\u99a8\u63d0\u793a", tip, "\u77e5\u9053\u4e86", "\u9000\u6539\u8bf4\u660e");
                    }
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_change");
                }

                @Override
                public void onShareClick(View v, Ticket ticket) {
                    OrderDetailActivity.this.orderService.setJsContext("ticket", ticket);
                    OrderDetailActivity.this.shareTicket(ticket);
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_share");
                }
            });
            ticketInfoLayout.addView(view);
        }
        // Insurance rows are rebuilt after the ticket rows. They must exist before
        // updateTotalPrice reads selectedInsurances.
        showSaleInsurances();
        // Payable orders get the bottom bar. The button label depends on isPayMode, and the pay
        // popup, countdown and total are rebuilt on every bind.
        if (this.order.canPay()) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (isPayMode()) {
                commitButton.setText("\u7acb\u5373\u652f\u4ed8");
            } else {
                commitButton.setText("\u786e\u8ba4\u6539\u7b7e");
            }
            contentText.setVisibility(View.VISIBLE);
            initPayPop();
            startCountdown();
            updateTotalPrice();
        } else {
            bottomLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
        showBottomBars();
        updateRefundAccess();
    }

    private void showHotelRecommend() {
        // A recommendation with no zones shows the simple card; otherwise it shows the zone grid.
        // Old views are removed first so rebinding does not stack them.
        if (hotelRecommend != null) {
            hotelLayout.setVisibility(View.VISIBLE);
            hotelLayout.removeAllViews();
            if (PubFun.isEmpty(hotelRecommend.getZoneList())) {
                showSimpleHotelRecommend();
            } else {
                showHotelZones();
            }
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
    }

    private void showHotelZones() {
        // Tapping the title area reaches onClick (rlay_title), which opens the hotel list for the
        // arrival city.
        View view = layoutInflater.inflate(R.layout.layout_order_hotel_recommend, null);
        AppViewUtil.setText(view, R.id.txt_hotel_recommend_title, hotelRecommend.getTitle());
        AppViewUtil.setClickListener(view, R.id.rlay_title, this);
        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(view, R.id.txt_hotel_recommend_tag, View.VISIBLE);
            AppViewUtil.setText(view, R.id.txt_hotel_recommend_tag, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(view, R.id.txt_hotel_recommend_tag, View.GONE);
        }
        GridView zoneGrid = (GridView) view.findViewById(R.id.grid_comment_photos);
        HotelZoneAdapter zoneAdapter = new HotelZoneAdapter();
        zoneAdapter.setZones(hotelRecommend.getZoneList());
        zoneGrid.setAdapter(zoneAdapter);
        hotelLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void showSimpleHotelRecommend() {
        // Subtitle and title are hidden when empty, and the remark is always hidden. Tapping
        // anywhere opens hotels for the destination, checking in on the arrival date and out one
        // day later.
        View view = layoutInflater.inflate(R.layout.layout_item_order_success_service, null);
        if (!TextUtils.isEmpty(hotelRecommend.getTitle())) {
            AppViewUtil.setVisibility(view, R.id.item_order_success_title, View.VISIBLE);
            AppViewUtil.setText(view, R.id.item_order_success_title, hotelRecommend.getTitle());
        } else {
            AppViewUtil.setVisibility(view, R.id.item_order_success_title, View.GONE);
        }
        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(view, R.id.item_order_success_subtitle, View.VISIBLE);
            AppViewUtil.setText(view, R.id.item_order_success_subtitle, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(view, R.id.item_order_success_subtitle, View.GONE);
        }
        AppViewUtil.setVisibility(view, R.id.item_order_success_remark, View.GONE);
        hotelLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivityHelper.switchHotelQueryResultFromRecommend(OrderDetailActivity.this, "train",
                        OrderDetailActivity.this.order.getTo_name(), OrderDetailActivity.this.order.getArrivalDate(),
                        DateUtil.addDay(1, OrderDetailActivity.this.order.getArrivalDate()), "HCDD_JD");
                OrderDetailActivity.this.addUmentEventWatch("HCDD_hotelold");
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotelLayout.getLayoutParams();
        // Adds a 10dp side margin to hotelLayout for the simple card. showHotelZones does not
        // reset it.
        layoutParams.rightMargin = layoutParams.leftMargin = AppUtil.dip2px(context, 10.0);
        hotelLayout.setLayoutParams(layoutParams);
    }

    private void updateRefundAccess() {
        if (hasRefundUrl()) {
            AppViewUtil.setVisibility(this, R.id.rlay_refund_access, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.rlay_refund_access, View.GONE);
        }
    }

    private boolean hasRefundUrl() {
        // Assumes the order is loaded; any non-empty refund URL shows the refund-progress entry.
        return !StringUtil.strIsEmpty(order.getRefundUrl());
    }

    private void showBottomBars() {
        // A divider appears under every bar except the last. Bars without a URL get no arrow and
        // no click handler.
        ArrayList<BottomBar> bottomBars = order.getBottomBars();
        if (bottomBars != null && bottomBars.size() != 0) {
            bottomViewLayout.setVisibility(View.VISIBLE);
            bottomViewLayout.removeAllViews();
            for (int i = 0; i < bottomBars.size(); i++) {
                final BottomBar bottomBar = bottomBars.get(i);
                View view = layoutInflater.inflate(R.layout.item_sencen_info, null);
                TextView titleText = (TextView) view.findViewById(R.id.txtContent);
                View lineView = view.findViewById(R.id.line);
                if (i != bottomBars.size() - 1) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
                titleText.setText(bottomBar.getTitle());
                if (TextUtils.isEmpty(bottomBar.getUrl())) {
                    AppViewUtil.setVisibility(view, R.id.iv_arrow, View.GONE);
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrainNavigator.openWebPage(OrderDetailActivity.this.context, bottomBar.getTitle(), bottomBar.getUrl());
                            OrderDetailActivity.this.addUmentEventWatch("ZLOD_bottomBar", bottomBar.getTitle());
                        }
                    });
                }
                bottomViewLayout.addView(view);
            }
        } else {
            bottomViewLayout.setVisibility(View.GONE);
        }
    }

    private boolean isPayMode() {
        // && binds tighter than ||, so pay mode holds when pay_mode is "Y", or when the pay price
        // is above 0 and candPay is true. With pay_mode "N" and price 0 the commit button confirms
        // a resign.
        return "Y".equals(order.getPay_mode()) || order.getpayPrice() > 0.0 && order.candPay();
    }

    private void showSaleInsurances() {
        // Cleared first so a rebind does not count an insurance twice; the loop adds back only
        // rows that end up checked.
        selectedInsurances.clear();
        if (order.getSaleInsurance() != null && order.getSaleInsurance().size() > 0) {
            serviceListLayout.setVisibility(View.VISIBLE);
            serviceListLayout.removeAllViews();
            for (int i = 0; i < order.getSaleInsurance().size(); i++) {
                final SaleInsuranceMode insurance = order.getSaleInsurance().get(i);
                View view = layoutInflater.inflate(R.layout.list_item_order_service, null);
                TextView serviceNameText = (TextView) view.findViewById(R.id.txt_service_name);
                ImageView descImage = (ImageView) view.findViewById(R.id.img_desc);
                TextView servicePriceText = (TextView) view.findViewById(R.id.txt_service_price);
                TextView tagText = (TextView) view.findViewById(R.id.txt_tag);
                SwitchButton appendButton = (SwitchButton) view.findViewById(R.id.sbtnAppend);
                serviceNameText.setText(insurance.getInsuranceName());
                servicePriceText.setText(insurance.getInsuranceDesc());
                if (StringUtil.strIsNotEmpty(insurance.getTag())) {
                    tagText.setText(insurance.getTag());
                    tagText.setVisibility(View.VISIBLE);
                } else {
                    tagText.setVisibility(View.GONE);
                }
                if (StringUtil.strIsNotEmpty(insurance.getInsuranceUrl())) {
                    descImage.setVisibility(View.VISIBLE);
                    descImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrainNavigator.openWebPage(OrderDetailActivity.this.context, insurance.getInsuranceName(),
                                    insurance.getInsuranceUrl());
                        }
                    });
                } else {
                    descImage.setVisibility(View.GONE);
                }
                // The listener is attached before the row's first state is applied. Each toggle
                // records the choice by id, updates the selected set and rebuilds the pay popup
                // and the total.
                appendButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        OrderDetailActivity.this.insuranceChecked.put(insurance.getInsuranceId(), isChecked);
                        if (isChecked) {
                            OrderDetailActivity.this.selectedInsurances.add(insurance);
                            OrderDetailActivity.this.addUmentEventWatch("ZLOD_IS_buy");
                        } else {
                            OrderDetailActivity.this.selectedInsurances.remove(insurance);
                            OrderDetailActivity.this.addUmentEventWatch("ZLOD_IS_giveup");
                        }
                        OrderDetailActivity.this.initPayPop();
                        OrderDetailActivity.this.updateTotalPrice();
                    }
                });
                // Runs only for the first insurance row of the first bind. Priority: new users
                // start unchecked; then the saved v2 preference; then an older per-id preference,
                // which is read once and removed; then the server's checkFlag. Rows with no entry
                // count as unchecked.
                if (firstLoad) {
                    firstLoad = false;
                    if (insuranceChecked == null) {
                        insuranceChecked = new HashMap<>();
                    }
                    ZTSharePrefs prefs = ZTSharePrefs.getInstance();
                    if (ZTConfig.getBoolean("zl_new_user_insurance", true)
                            && MarkOldNewUserUtil.isNewUser("mark_util_zl_insurance_user")) {
                        insuranceChecked.put(insurance.getInsuranceId(), false);
                    } else if (ZTConfig.getBoolean("zl_insurance_checked", true)
                            && prefs.contains("zl_insurance_checked_v2")) {
                        insuranceChecked.put(insurance.getInsuranceId(), prefs.getBoolean("zl_insurance_checked_v2", false));
                    } else if (ZTConfig.getBoolean("zl_insurance_checked", true)
                            && prefs.contains("zl_insurance_checked" + insurance.getInsuranceId())) {
                        insuranceChecked.put(insurance.getInsuranceId(),
                                prefs.getBoolean("zl_insurance_checked" + insurance.getInsuranceId(), false));
                        prefs.remove("zl_insurance_checked" + insurance.getInsuranceId());
                    } else {
                        insuranceChecked.put(insurance.getInsuranceId(), insurance.isCheckFlag());
                    }
                }
                // Boolean.TRUE.equals treats a missing entry as unchecked, which avoids unboxing
                // null.
                boolean checked = Boolean.TRUE.equals(insuranceChecked.get(insurance.getInsuranceId()));
                if (checked) {
                    selectedInsurances.add(insurance);
                }
                appendButton.setChecked(checked, false);
                serviceListLayout.addView(view);
            }
        } else {
            serviceListLayout.setVisibility(View.GONE);
        }
    }

    private void updateTotalPrice() {
        // Total = pay price + sum of each selected insurance's price × number of unpaid tickets.
        // With pay price 120.5, one insurance priced "20" and 2 unpaid tickets, the text is ¥
        // followed by 160.5. Insurance prices must be integer strings, or parseInt throws.
        double insuranceTotal = 0.0;
        for (SaleInsuranceMode mode : selectedInsurances) {
            insuranceTotal = Integer.parseInt(mode.getInsurancePrice()) * order.getUnPayAmount() + insuranceTotal;
        }
        double total = order.getpayPrice() + insuranceTotal;
        orderPriceText.setText("\u00a5" + String.format("%s\u5143", PubFun.subZeroAndDot(total)));
    }

    private void refundTicket(Ticket ticket) {
        // The progress dialog is tied to the request id returned by refundTicket. A success
        // refreshes this screen and tells the order list to update.
        showProgressDialog("\u6b63\u5728\u4e3a\u60a8\u9000\u7968", orderService.refundTicket(ticket, new ZTCallbackBase<String>() {
            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                OrderDetailActivity.this.dissmissDialog();
                if (!TextUtils.isEmpty(message)) {
                    OrderDetailActivity.this.showToastMessage(message);
                }
                OrderDetailActivity.this.refreshOrder();
                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                OrderDetailActivity.this.addUmentEventWatch("ZLOD_tp_success");
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.dissmissDialog();
            }
        }));
    }

    private boolean hasSingleResignable() {
        // Counts resignable tickets across the whole order, not one group. It returns true for
        // zero or one, so in both cases startResign skips the choice popup.
        int count = 0;
        for (int i = 0; i < order.getTickets().size(); i++) {
            if (order.getTickets().get(i).isResignable()) {
                count++;
            }
        }
        return count <= 1;
    }

    private View createResignPopView() {
        // The cancel button reaches onClick (btnCancelResign). startResign sets the two other
        // buttons' listeners.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_t6_resign_pop, null);
        singleResignButton = (Button) view.findViewById(R.id.btnSingleResign);
        resignAllButton = (Button) view.findViewById(R.id.btnResignAll);
        ((Button) view.findViewById(R.id.btnCancelResign)).setOnClickListener(this);
        return view;
    }

    private void startResign(final int groupIndex, final int ticketIndex) {
        // The popup view is built once. The button listeners are set again on every call so they
        // hold the latest indexes.
        if (hasSingleResignable()) {
            resignSingleTicket(groupIndex, ticketIndex);
        } else {
            if (resignPopView == null) {
                resignPopView = createResignPopView();
                resignPop.setContentView(resignPopView);
            }
            singleResignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity.this.resignPop.hiden();
                    OrderDetailActivity.this.resignSingleTicket(groupIndex, ticketIndex);
                }
            });
            resignAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity.this.resignPop.hiden();
                    OrderDetailActivity.this.resignAllTickets(groupIndex);
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_change_all");
                }
            });
            resignPop.show();
        }
    }

    private void resignSingleTicket(int groupIndex, int ticketIndex) {
        openSingleResign(groupIndex, ticketIndex);
        addUmentEventWatch("ZLOD_change_one_ticket");
    }

    private void resignAllTickets(int groupIndex) {
        // Collects only the resignable tickets of the chosen group and opens the resign flow with
        // them.
        ArrayList<Ticket> list = ticketGroups.get(groupIndex);
        ArrayList<Ticket> resignable = new ArrayList<>();
        for (Ticket ticket : list) {
            if (ticket.isResignable()) {
                resignable.add(ticket);
            }
        }
        TrainNavigator.openResign(this, order, resignable);
    }

    private void openSingleResign(int groupIndex, int ticketIndex) {
        // Bounds checks protect against indexes left over from an older bind. The child-alone
        // check runs before the ticket is picked.
        if (ticketGroups != null && ticketGroups.size() > groupIndex) {
            ArrayList<Ticket> list = ticketGroups.get(groupIndex);
            ArrayList<Ticket> selected = new ArrayList<>();
            if (isChildTravelingAlone(list, ticketIndex)) {
                showChildAloneWarning();
            } else if (list != null && list.size() > ticketIndex) {
                selected.add(list.get(ticketIndex));
                TrainNavigator.openResign(this, order, selected);
            }
        }
    }

    // Type "1" is an adult ticket, "2" a child ticket.
    private boolean isChildTravelingAlone(List<Ticket> list, int index) {
        // Runs only when the flag is on, the index is valid and the group has more than one
        // ticket. A type-"2" ticket always counts as alone. Any other ticket counts as alone
        // unless another ticket is type "1". For [type 1, type 2] both indexes return true; for
        // [type 1, type 1, type 2] index 0 returns false.
        boolean alone = false;
        if (childResignCheck && list != null && list.size() > index && list.size() != 1) {
            if (!"2".equals(list.get(index).getType())) {
                for (int i = 0; i < list.size(); i++) {
                    if (i != index && "1".equals(list.get(i).getType())) {
                        return false;
                    }
                }
                return true;
            }
            alone = true;
        }
        return alone;
    }

    private void showChildAloneWarning() {
        BaseBusinessUtil.showWaringDialog(this, "\u513f\u7ae5\u4e0d\u80fd\u5355\u72ec\u51fa\u884c");
    }

    private void shareTicket(Ticket ticket) {
        // The title, short content and SMS text all come from the ticket's train and passenger.
        // The app link is empty for client types other than ZX and TY.
        String title = String.format("%s-%s \u8d2d\u7968\u6210\u529f", ticket.getTrain().getFrom_name(),
                ticket.getTrain().getTo_name());
        String shareUrl = buildShareUrl(ticket);
        String passengerSeat = "" + String.format("%s%s", ticket.getPassenger().getName(),
                ticket.getSeat_number() + ticket.getSeat_type_name());
        String content = String.format("%s\u6b21%s%s\u3002%s", ticket.getTrain().getCode(),
                DateUtil.formatDate(ticket.getTrain().getDeparture_date(), "MM\u6708dd\u65e5"),
                ticket.getTrain().getDeparture_time(), passengerSeat);
        String appLink = "";
        if (Config.clientType == Config.ClientType.ZX) {
            appLink = "\u98de\u9e1f\u706b\u8f66\u7968\u3010http://www.app-a.example/index.html";
        } else if (Config.clientType == Config.ClientType.TY) {
            appLink = "\u661f\u8fb0\u706b\u8f66\u7968\u3010http://m.app-b.example/ark.html\u3011";
        }
        String smsContent = String.format("\u8d2d\u7968\u6210\u529f\uff0c\u53d6\u7968\u53f7%s\uff0c%s %s-%s %s\uff08%s-%s\uff09\u3002%s\uff0c%s\u3002%s",
                this.order.getSequence_no(), DateUtil.formatDate(ticket.getTrain().getDeparture_date(), "MM\u6708dd\u65e5"),
                ticket.getTrain().getFrom_name(), ticket.getTrain().getTo_name(), ticket.getTrain().getCode(),
                ticket.getTrain().getDeparture_time(), ticket.getTrain().getArrival_time(),
                ticket.getPassenger().getName(), ticket.getSeat_number() + ticket.getSeat_type_name(), appLink);
        new ShareUtil(this).setShareContent(title, content, smsContent, shareUrl, Integer.valueOf(R.drawable.icon_detail_share))
                .setCallback(shareListener).share();
    }

    private String buildShareUrl(Ticket ticket) {
        // Builds a JSON payload of train and passenger fields, signs the MD5 of a fixed prefix
        // joined to the unencoded JSON, then URL-encodes the JSON. The receiver must check the
        // sign against the decoded JSON. UTF-8 is always present in Java, so the catch branch does
        // not run in practice.
        Map<Object, Object> map = new HashMap<>();
        map.put("from_station", ticket.getTrain().getFrom_name());
        map.put("from_date", ticket.getTrain().getDeparture_date());
        map.put("elec_number", this.order.getSequence_no());
        map.put("from_time", ticket.getTrain().getDeparture_time());
        map.put("to_station", ticket.getTrain().getTo_name());
        map.put("to_time", ticket.getTrain().getArrival_time());
        map.put("train_number", ticket.getTrain().getCode());
        List<Map<String, Object>> realTickets = new ArrayList<>();
        HashMap<String, Object> ticketInfo = new HashMap<>();
        ticketInfo.put("passanger_name", ticket.getPassenger().getName());
        ticketInfo.put("seat_name", ticket.getSeat_number());
        ticketInfo.put("seat_no", ticket.getSeat_type_name());
        realTickets.add(ticketInfo);
        map.put("real_tickets", realTickets);
        String json = JsonTools.map2JsonString(map);
        String sign = Md5Util.md5("<SIGN_SALT>" + json);
        try {
            json = URLEncoder.encode(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "http://m.app-b.example/share/success_ticket.php?ticket_info=" + json + "&sign=" + sign + "&channel="
                + (AppUtil.isZXApp() ? "app_a" : "app_b");
    }

    @Override
    public void onClick(View view) {
        // Central click handler for ids set in initView, the popups and the dialogs; each id has
        // its own branch.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btnCancel) {
            showCancelOrderDialog();
        } else if (id == R.id.btnCommit) {
            onCommitClick();
            addUmentEventWatch("ZLOD_pay_immediately");
        } else if (id == R.id.btnCancelResign) {
            resignPop.hiden();
            addUmentEventWatch("ZLOD_change_cancel");
        } else if (id == R.id.layOrderProgress) {
            showOrderProgress();
        } else if (id == R.id.rlayInsuranceInfo) {
            if (this.order.getInsuranceInfo() != null && !TextUtils.isEmpty(this.order.getInsuranceInfo().getDetailUrl())) {
                TrainNavigator.openWebPage(this, "\u4fdd\u9669\u4fe1\u606f", this.order.getInsuranceInfo().getDetailUrl());
                addUmentEventWatch("ZLOD_IS_check");
            }
        } else if (id == R.id.order_detail_track_other_layout) {
            // Needs a recommendation. It opens the pickup page with the first ticket's train and a
            // passenger count equal to the number of tickets.
            if (orderRecommend != null) {
                JSONObject params = new JSONObject();
                JSONObject trainInfo = new JSONObject();
                Train train = getFirstTrain(this.order);
                trainInfo.put("from_name", train.getFrom_name());
                trainInfo.put("to_name", train.getTo_name());
                trainInfo.put("code", train.getCode());
                trainInfo.put("departure_date", train.getDeparture_date());
                trainInfo.put("departure_time", train.getDeparture_time());
                trainInfo.put("arrival_date", train.getArrival_date());
                trainInfo.put("arrival_time", train.getArrival_time());
                params.put("trainInfo", trainInfo);
                params.put("fromType", "orderDetail");
                params.put("passengerCount", this.order.getTickets().size());
                BaseActivityHelper.switchWeexPageActivity(context, "file:///jiesong/useCarMain.js", params);
                addUmentEventWatch("DGOD_pickup");
            }
        } else if (id == R.id.order_detail_track_continue) {
            // Opens the home screen that fits the app type, then closes this screen.
            if (AppUtil.isBusApp()) {
                BusObjectHelp.SwitchTrainHomeActivity(this);
            } else {
                TrainNavigator.openTrainHome(this);
            }
            finish();
        } else if (id == R.id.order_detail_track_back) {
            // With a transfer trip, its map entry is removed before opening the transfer query, so
            // it is not offered again. Otherwise the date picker opens and its result comes back
            // as request 4115.
            if (hasTransferTrip()) {
                ZTConstant.TRAIN_TRANSFER_MAP.remove(getTransferMapKey());
                TrainNavigator.openTransferQuery(this, mTransferTrain, mTransferQuery);
            } else {
                BaseActivityHelper.SwitchDatePickActivity(this, DateUtil.formatDate(calendar, "yyyy-MM-dd"));
            }
            addUmentEventWatch("ZLOD_wangfan");
        } else if (id == R.id.layPrice) {
            // The detail content is rebuilt each time it opens, so it always shows the current
            // insurance choice.
            if (priceDetailPop.isShow()) {
                priceDetailPop.hiden();
            } else {
                showPriceDetail();
                priceDetailPop.show();
            }
        } else if (id == R.id.ivMonitorActivityFloat) {
            // The envelope view is built once. The floating image hides while the dialog is open
            // and comes back when the dialog is closed or shared.
            if (hongBaoView == null) {
                initHongBaoView();
            }
            hongBaoDialog.showBgAlphaDialog(this, hongBaoView);
            monitorFloatImage.setVisibility(View.GONE);
            addUmentEventWatch("JKOD_bonusshare_toast");
        } else if (id == R.id.icHongBaoClose) {
            hongBaoDialog.dimissDialog();
            monitorFloatImage.setVisibility(View.VISIBLE);
        } else if (id == R.id.txtHongBaoShare) {
            hongBaoDialog.dimissDialog();
            // Sends the share only when the campaign has share info; the reply is not handled.
            if (monitorActivity != null && monitorActivity.getShareInfos() != null) {
                if (this.order != null) {
                    String departureDate = DateUtil.formatDate2(this.order.getDeparture_at(), "yyyy-MM-dd");
                    MonitorService.getInstance().shareMonitorActivity(this.order.getFrom_name(), this.order.getTo_name(),
                            departureDate, "ZLO", new ZTCallbackBase<Object>());
                }
                monitorFloatImage.setVisibility(View.VISIBLE);
                addUmentEventWatch("JKOD_bonusshare");
            }
        } else if (id == R.id.llSignPay) {
            onSignPayClick();
        } else if (id == R.id.btnNextSign) {
            dismissCertificationDialog();
            doPay(selectedPayType);
        } else if (id == R.id.imgClose) {
            dismissCertificationDialog();
        } else if (id == R.id.layChatScence) {
            String chatScenceUrl = this.order.getChatScenceUrl();
            if (!TextUtils.isEmpty(chatScenceUrl)) {
                TrainNavigator.openWebPage(this, "\u5728\u7ebf\u5ba2\u670d", chatScenceUrl);
            }
        } else if (id == R.id.rlay_refund_access) {
            showRefundProgress();
            addUmentEventWatch("ZLOD_TKD");
        } else if (id == R.id.rlay_title) {
            if (hotelRecommend != null && !TextUtils.isEmpty(this.order.getArrivalDate())) {
                BaseActivityHelper.switchHotelQueryResultFromRecommend(this, "train", this.order.getTo_name(),
                        this.order.getArrivalDate(), DateUtil.addDay(1, this.order.getArrivalDate()), "HCDD_JD");
                addUmentEventWatch("HCDD_hotelmore");
            }
        } else if (id == R.id.state_error) {
            // Retry from the error view, sent as a normal load rather than a refresh.
            stateLayout.showLoadingView();
            loadOrderDetail(false);
        }
    }

    private void showRefundProgress() {
        // "ZL" orders show the order progress and "DZL" orders open the refund URL; other types do
        // nothing. A null order type would throw here.
        String orderType = order.getOrderType();
        if (orderType.equalsIgnoreCase("ZL")) {
            showOrderProgress();
        } else if (orderType.equalsIgnoreCase("DZL")) {
            String refundUrl = order.getRefundUrl();
            if (!TextUtils.isEmpty(refundUrl)) {
                TrainNavigator.openWebPage(this, "\u9000\u6b3e\u8fdb\u5ea6", refundUrl);
            }
        }
    }

    private void showPriceDetail() {
        // Server price rows come first, then one row per selected insurance in the form "¥price *
        // count = total". For price "20" and 2 unpaid tickets that is "¥20 * 2 = 40".
        ArrayList<KeyValueModel> priceDetail = order.getPriceDetail();
        priceDetailPop.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        for (KeyValueModel model : priceDetail) {
            View view = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            ((TextView) view.findViewById(R.id.txtName)).setText(model.getKey());
            ((TextView) view.findViewById(R.id.txtPrice)).setText(model.getValue());
            contentLayout.addView(view);
        }
        int unPayAmount = order.getUnPayAmount();
        for (SaleInsuranceMode mode : selectedInsurances) {
            View view = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            ((TextView) view.findViewById(R.id.txtName)).setText(mode.getInsuranceName());
            ((TextView) view.findViewById(R.id.txtPrice))
                    .setText(String.format("\u00a5%s * %s = %s", PubFun.subZeroAndDot(mode.getInsurancePrice()),
                    Integer.valueOf(unPayAmount),
                    PubFun.subZeroAndDot(Integer.parseInt(mode.getInsurancePrice()) * unPayAmount)));
            contentLayout.addView(view);
        }
        priceDetailPop.setContentView(contentLayout);
    }

    private void onCommitClick() {
        // In pay mode, an order with a no-seat ticket asks once before showing pay types. Outside
        // pay mode the button confirms the resign.
        if (isPayMode()) {
            if (hasNoSeatTicket() && noSeatPromptEnabled) {
                // Cleared before the dialog opens, so a later tap goes straight to the pay types
                // even if the user backed out of the warning.
                noSeatPromptEnabled = false;
                BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean confirmed) {
                        if (confirmed) {
                            OrderDetailActivity.this.showPayTypes();
                            if (OrderDetailActivity.this.priceDetailPop != null && OrderDetailActivity.this.priceDetailPop.isShow()) {
                                OrderDetailActivity.this.priceDetailPop.hiden();
                            }
                        }
                    }
                }, "\u6e29\u99a8\u63d0\u793a",
                        "\u5e2e\u60a8\u62a2\u5230\u7684\u662f\u65e0\u5ea7\u7968\uff0c\u662f\u5426\u786e\u8ba4\u652f\u4ed8\uff1f",
                        "\u518d\u770b\u770b", "\u786e\u8ba4\u652f\u4ed8");
            } else {
                showPayTypes();
                if (priceDetailPop != null && priceDetailPop.isShow()) {
                    priceDetailPop.hiden();
                }
            }
        } else {
            confirmResign();
        }
    }

    private boolean hasNoSeatTicket() {
        for (Ticket ticket : order.getTickets()) {
            // Matches the seat name against one fixed string; empty names are skipped first.
            if (StringUtil.strIsNotEmpty(ticket.getSeat_name()) && ticket.getSeat_name().equals("\u65e0\u5ea7")) {
                return true;
            }
        }
        return false;
    }

    private void showOrderProgress() {
        // On success the JSON reply is turned into a progress model and opened in its own screen.
        // A null reply only closes the dialog.
        if (order != null) {
            showProgressDialog("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f...", orderService.queryOrderProgress(order,
                    new ZTCallbackBase<org.json.JSONObject>() {
                @Override
                public void onSuccess(org.json.JSONObject result) {
                    super.onSuccess(result);
                    OrderDetailActivity.this.dissmissDialog();
                    if (result != null) {
                        T6OrderProgressModel progress = JsonTools.getBean(result.toString(), T6OrderProgressModel.class);
                        TrainNavigator.openOrderProgress(OrderDetailActivity.this, progress);
                    }
                }

                @Override
                public void onError(TZError e) {
                    super.onError(e);
                    OrderDetailActivity.this.dissmissDialog();
                }
            }));
        }
    }

    public void showPayTypes() {
        // The built-in JSON list of pay types is the default when config key "t6defaultPayType" is
        // missing. It goes to the service with the selected insurance ids.
        String defaultPayTypes = ZTConfig.getString("t6defaultPayType",
                "[{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_alipay_client.png\",\"code\":\"alipay\",\"name\":\"\u652f\u4ed8\u5b9d\u652f\u4ed8\",\"desc\":\"\u652f\u4ed8\u5b9d\u4ed8\u6b3e\u66f4\u5b89\u5168\",\"isSupport\":true,\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_yinhangka.png\",\"code\":\"ctripbank\",\"name\":\"\u94f6\u884c\u5361\u652f\u4ed8\",\"desc\":\"\u652f\u6301\u4fe1\u7528\u5361\u3001\u50a8\u84c4\u5361\u3002\u65e0\u9700\u5f00\u901a\u7f51\u94f6\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_zhaoshang.png\",\"code\":\"cmb\",\"name\":\"\u62db\u5546\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_jianshe.png\",\"code\":\"ccb\",\"name\":\"\u5efa\u8bbe\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_gongshang.png\",\"code\":\"icbc\",\"name\":\"\u5de5\u5546\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_nongye.png\",\"code\":\"abc\",\"name\":\"\u519c\u4e1a\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_zhongyin.png\",\"code\":\"boc\",\"name\":\"\u4e2d\u56fd\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_yinlian.png\",\"code\":\"zgyl\",\"name\":\"\u4e2d\u56fd\u94f6\u8054\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.cdn.example\\/bankicon\\/bank_postgc.png\",\"code\":\"psbc\",\"name\":\"\u90ae\u653f\u94f6\u884c\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]}]}]");
        showProgressDialog("\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f...",
                orderService.getPayTypes(order.getOrderNumber(), buildInsuranceIds(), order, defaultPayTypes,
                        new ZTCallbackBase<List<CommonPayType>>() {
            @Override
            public void onSuccess(List<CommonPayType> list) {
                super.onSuccess(list);
                // Uses payListView created by initPayPop, so a bind with canPay must have run
                // first. No onError override is shown, so failures go to the base callback.
                OrderDetailActivity.this.dissmissDialog();
                OrderDetailActivity.this.payListAdapter = new PayListAdapter(OrderDetailActivity.this, list);
                OrderDetailActivity.this.payListView.setAdapter(OrderDetailActivity.this.payListAdapter);
                OrderDetailActivity.this.showPayPop();
            }
        }));
    }

    private String buildInsuranceIds() {
        // Joins the ids with commas, for example "a" and "b" give "a,b". HashSet order is not
        // fixed, so the id order can vary. The same string is also stored on the order.
        String ids = "";
        for (SaleInsuranceMode mode : selectedInsurances) {
            ids = StringUtil.strIsEmpty(ids) ? mode.getInsuranceId() : ids + "," + mode.getInsuranceId();
        }
        this.order.setsInsuranceId(ids);
        return ids;
    }

    private void initPayPop() {
        // Builds a fresh popup view on each call, so any adapter set on the old list is dropped.
        // showPayTypes sets a new adapter before the popup opens.
        if (payPop != null && payPop.isShow()) {
            payPop.hiden(false);
        }
        payPopView = LayoutInflater.from(this).inflate(R.layout.layout_t6_pay_pop, null);
        payListView = (ListView) payPopView.findViewById(R.id.payList);
        payRemarkLayout = (RelativeLayout) payPopView.findViewById(R.id.rl_pay_remark);
        payRemarkText = (TextView) payPopView.findViewById(R.id.txt_pay_remark);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                OrderDetailActivity.this.onPayTypeSelected(position);
            }
        });
        // The view's tag carries candPay for the popup's own use.
        payPopView.setTag(Boolean.valueOf(order.candPay()));
        payPop.setContentView(payPopView);
    }

    private void onPayTypeSelected(int position) {
        // The popup closes first. A supported type without tips pays at once, and an unsupported
        // one without tips does nothing. With tips, a supported type asks first: continuing pays,
        // the other choice reopens the popup. An unsupported type just shows the tip as a warning.
        final CommonPayType payType = payListAdapter.getItem(position);
        payPop.hiden(false);
        String tips = payType.getTips();
        if (StringUtil.strIsEmpty(tips)) {
            if (payType.getIsSupport()) {
                payWith(payType);
            }
        } else if (payType.getIsSupport()) {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean confirmed) {
                    if (confirmed) {
                        OrderDetailActivity.this.payWith(payType);
                        String event = String.format("ZLPC_%s_pay", payType.getCode());
                        OrderDetailActivity.this.addUmentEventWatch(event);
                    } else {
                        OrderDetailActivity.this.showPayPop();
                        String event = String.format("ZLPC_%s_other", payType.getCode());
                        OrderDetailActivity.this.addUmentEventWatch(event);
                    }
                }
            }, "\u6e29\u99a8\u63d0\u793a", tips, "\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f",
                    "\u7ee7\u7eed\u652f\u4ed8,#24bc53");
        } else {
            BaseBusinessUtil.showWaringDialog(this, tips);
        }
    }

    private void payWith(CommonPayType type) {
        String code = type.getCode();
        addUmentEventWatch(String.format("ZLPC_%s", code));
        // weixin needs an installed WeChat app with a high enough API level; otherwise it shows a
        // toast and returns before the insurance choice is saved.
        if ("weixin".equalsIgnoreCase(code)) {
            if (!isWxPaySupported()) {
                showToastMessage("\u5f88\u62b1\u6b49\uff0c\u624b\u673a\u672a\u5b89\u88c5\u5fae\u4fe1\u6216\u7248\u672c\u4e0d\u652f\u6301\u3002");
                return;
            }
            doPay(type);
        } else if (type.getSubTypes() != null && type.getSubTypes().size() > 0) {
            BaseActivityHelper.showBankChooseActivity(this, type);
        } else if (!code.equalsIgnoreCase("alipay") && !code.equalsIgnoreCase("dAlipay")) {
            doPay(type);
        } else {
            payWithAlipay(type);
        }
        saveInsuranceChoice();
        MarkOldNewUserUtil.markOldUser("mark_util_zl_insurance_user");
    }

    private void saveInsuranceChoice() {
        // Writes true and stops at the first checked entry. Each unchecked entry writes false, so
        // the stored value is false only when nothing is checked. An empty map writes nothing.
        if (insuranceChecked != null) {
            ZTSharePrefs prefs = ZTSharePrefs.getInstance();
            for (Map.Entry<String, Boolean> entry : insuranceChecked.entrySet()) {
                if (entry.getValue().booleanValue()) {
                    prefs.putBoolean("zl_insurance_checked_v2", true);
                    return;
                }
                prefs.putBoolean("zl_insurance_checked_v2", false);
            }
        }
    }

    private void showCancelOrderDialog() {
        // Confirming shows a loading dialog and sends the cancel. On success the order is unbound
        // from transfer data, the list is told to update and the screen is left.
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confirmed) {
                if (confirmed) {
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_cancel_order_cancel");
                    BaseBusinessUtil.showLoadingDialog(OrderDetailActivity.this, "\u6b63\u5728\u4e3a\u60a8\u53d6\u6d88");
                    OrderDetailActivity.this.orderService.cancelOrder(OrderDetailActivity.this.order, new ZTCallbackBase<String>() {
                        @Override
                        public void onSuccess(String message) {
                            TransferDataSource.unBindOrder(OrderDetailActivity.this.order.getSequence_no());
                            super.onSuccess(message);
                            OrderDetailActivity.this.dissmissDialog();
                            if (!TextUtils.isEmpty(message)) {
                                OrderDetailActivity.this.showToastMessage(message);
                            }
                            EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                            OrderDetailActivity.this.goBack();
                        }

                        @Override
                        public void onError(TZError e) {
                            super.onError(e);
                            OrderDetailActivity.this.dissmissDialog();
                        }
                    });
                } else {
                    OrderDetailActivity.this.addUmentEventWatch("ZLOD_cancel_order_return");
                }
            }
        }, "\u6e29\u99a8\u63d0\u793a",
                "\u6bcf\u4e2a\u8d26\u53f7\u4e00\u5929\u53d6\u6d88\u4e09\u6b21\u8ba2\u5355\u540e\uff0c\u5f53\u5929\u5c06\u4e0d\u53ef\u4ee5\u518d\u8ba2\u7968\uff0c\u662f\u5426\u786e\u8ba4\u53d6\u6d88",
                "\u8fd4\u56de\u8ba2\u5355", "\u53d6\u6d88\u8ba2\u5355");
        addUmentEventWatch("ZLOD_cancel_order");
    }

    private void doPay(CommonPayType type) {
        // Normal pay path with the progress dialog; the credit-pay flow calls requestPay directly
        // without it.
        requestPay(type, true);
    }

    private void requestPay(CommonPayType type, boolean showProgress) {
        // Both paths close the progress and signing dialogs. Success needs a JSON result whose
        // payResult is "success". Error code -999 asks the user whether payment finished. Other
        // results close dialogs only.
        long payRequestId = orderService.pay(order, type, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                OrderDetailActivity.this.dissmissDialog();
                OrderDetailActivity.this.dismissCertificationDialog();
                super.onSuccess(result);
                if (result instanceof org.json.JSONObject
                        && "success".equalsIgnoreCase(((org.json.JSONObject) result).optString("payResult"))) {
                    TransferDataSource.updateOrderPaySuccess(OrderDetailActivity.this.order.getSequence_no());
                    OrderDetailActivity.this.onPaySuccess();
                }
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.dissmissDialog();
                OrderDetailActivity.this.dismissCertificationDialog();
                if (e != null && e.getCode() == -999) {
                    OrderDetailActivity.this.showPayResultDialog();
                }
            }
        });
        if (showProgress) {
            showProgressDialog("\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f...", payRequestId);
        }
    }

    private void confirmResign() {
        // A confirmed resign rebinds with the returned order. The recommendation reload here
        // ignores recommendRequested. A failure refreshes to show the server's state.
        showProgressDialog("\u6b63\u5728\u6539\u7b7e\u4e2d...", orderService.confirmResign(order, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order result) {
                super.onSuccess(result);
                OrderDetailActivity.this.dissmissDialog();
                if (result != null) {
                    OrderDetailActivity.this.order = result;
                    TransferDataSource.updateOrder(result);
                    OrderDetailActivity.this.bindOrder();
                }
                if (OrderDetailActivity.this.shouldLoadRecommend(result)) {
                    OrderDetailActivity.this.loadRecommend(result);
                }
                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.dissmissDialog();
                OrderDetailActivity.this.refreshOrder();
            }
        }));
    }

    private void checkOrderStatus() {
        // Used after the user says an external payment finished. A non-null reply rebinds, updates
        // the order list and can load recommendations as the main load does.
        showProgressDialog("\u6b63\u5728\u68c0\u67e5\u8ba2\u5355\u72b6\u6001", orderService.checkOrderStatus(order, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order result) {
                OrderDetailActivity.this.dissmissDialog();
                super.onSuccess(result);
                if (result != null) {
                    OrderDetailActivity.this.order = result;
                    TransferDataSource.updateOrder(result);
                    OrderDetailActivity.this.bindOrder();
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                    if (OrderDetailActivity.this.shouldLoadRecommend(OrderDetailActivity.this.order)) {
                        if (!OrderDetailActivity.this.recommendRequested) {
                            OrderDetailActivity.this.loadRecommend(OrderDetailActivity.this.order);
                        }
                        if (!OrderDetailActivity.this.hotelRecommendRequested) {
                            OrderDetailActivity.this.loadHotelRecommend(OrderDetailActivity.this.order);
                        }
                    }
                }
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.dissmissDialog();
            }
        }));
    }

    private void startCountdown() {
        // Cancels the earlier timer and task first, so repeated binds never run two countdowns.
        // Ticks start after one second and repeat every second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTimer = new Timer();
        expiredAt = order.getExpired_at();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick moves to the UI thread before
                // touching views.
                OrderDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String remaining = OrderDetailActivity.this.formatRemainingTime(OrderDetailActivity.this.expiredAt);
                        // An empty result means expired or unparsable. The text is hidden and the
                        // timer stops. A refresh runs only once, and only while this activity is
                        // the current one.
                        if (TextUtils.isEmpty(remaining)) {
                            OrderDetailActivity.this.contentText.setText("");
                            OrderDetailActivity.this.contentText.setVisibility(View.GONE);
                            if (OrderDetailActivity.this.countdownTimer != null) {
                                OrderDetailActivity.this.countdownTimer.cancel();
                            }
                            if (OrderDetailActivity.this == AppManager.getAppManager().currentActivity()
                                    && OrderDetailActivity.this.refreshOnExpire) {
                                OrderDetailActivity.this.refreshOnExpire = false;
                                OrderDetailActivity.this.refreshOrder();
                            }
                        } else {
                            String text = String.format(OrderDetailActivity.this.countdownFormat, remaining);
                            OrderDetailActivity.this.contentText.setText(Html.fromHtml(text));
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(countdownTask, 1000L, 1000L);
    }

    private String formatRemainingTime(String expiredTime) {
        // Returns "" for a missing, past or unparsable deadline, so callers treat all three as
        // expired.
        String result;
        if (TextUtils.isEmpty(expiredTime)) {
            result = "";
        } else {
            result = "";
            try {
                // Server time is formatted and parsed with the same pattern as the deadline, so
                // both are cut to whole seconds in the same time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = format.parse(DateUtil.DateToStr(PubFun.getServerTime()));
                long remainingMillis = format.parse(expiredTime).getTime() - now.getTime();
                if (remainingMillis <= 0L) {
                    result = "";
                } else {
                    // For 3,725,000 ms: minutes 62, seconds 5, so hour part 1, minute part 2,
                    // second part 5. For 45,000 ms only the seconds appear. When the hours are
                    // non-zero, a minute part of 0 is still shown.
                    int minutes = (int) (remainingMillis / 60000L);
                    int seconds = (int) (remainingMillis % 60000L / 1000L);
                    String hourPart = "";
                    if (minutes / 60 > 0) {
                        hourPart = minutes / 60 + "\u5c0f\u65f6";
                    }
                    result = (minutes % 60 > 0 || hourPart.length() > 0 ? hourPart + minutes % 60 + "\u5206" : hourPart)
                            + seconds + "\u79d2";
                }
            } catch (Exception e) {}
        }
        return result;
    }

    // Groups the tickets by train code, departure date and destination.
    private ArrayList<ArrayList<Ticket>> groupTickets() {
        // A null order gives an empty list. Each new key collects every later ticket with the same
        // key, so the group keeps the tickets' order. HashMap iteration order is not fixed, so
        // TicketGroupComparator decides the final group order.
        ArrayList<ArrayList<Ticket>> groups = new ArrayList<>();
        if (this.order != null) {
            ArrayList<Ticket> tickets = (ArrayList<Ticket>) this.order.getTickets();
            HashMap<String, ArrayList<Ticket>> map = new HashMap<>();
            groups.clear();
            for (int i = 0; i < tickets.size(); i++) {
                ArrayList<Ticket> group = new ArrayList<>();
                Ticket ticket = tickets.get(i);
                // The key joins code, date and destination with no separator; for G1, d1, X then
                // G2, d1, Y then G1, d1, X the result is two groups of 2 and 1.
                String key = ticket.getTrain().getCode() + ticket.getTrain().getDeparture_date()
                        + ticket.getTrain().getTo_name();
                if (!map.containsKey(key)) {
                    for (int j = i; j < tickets.size(); j++) {
                        Ticket other = tickets.get(j);
                        if (key.equals(other.getTrain().getCode() + other.getTrain().getDeparture_date()
                                + other.getTrain().getTo_name())) {
                            group.add(other);
                        }
                    }
                    if (!map.containsKey(key)) {
                        map.put(key, group);
                    }
                }
            }
            for (Map.Entry<String, ArrayList<Ticket>> entry : map.entrySet()) {
                groups.add(map.get(entry.getKey()));
            }
            Collections.sort(groups, new TicketGroupComparator());
        }
        return groups;
    }

    private void showStopStations(final Train train) {
        // Stations are looked up by name in the local database to build a query for the stop view.
        // Back hides the view again.
        BaseBusinessUtil.showLoadingDialog(this, "\u83b7\u53d6\u7ecf\u505c\u7ad9\u4e2d...");
        orderService.queryStopStations(train.getCode(), train.getDeparture_date(), new ZTCallbackBase<List<StopStation>>() {
            @Override
            public void onSuccess(List<StopStation> list) {
                OrderDetailActivity.this.dissmissDialog();
                super.onSuccess(list);
                OrderDetailActivity.this.stopStationsView.setVisibility(View.VISIBLE);
                Station fromStation = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
                Station toStation = TrainDBUtil.getInstance().getTrainStation(train.getTo_name());
                TrainQuery query = new TrainQuery(fromStation, toStation, train.getDeparture_date());
                query.setTrainNo(train.getCode());
                OrderDetailActivity.this.stopStationsView.showStations(OrderDetailActivity.this, (ArrayList<StopStation>) list, query);
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.dissmissDialog();
            }
        });
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back closes the top overlay first: price detail, then the pay popup, then the resign
        // popup, then stop stations. It leaves only when none is open, and always consumes the
        // key.
        if (priceDetailPop != null && priceDetailPop.isShow()) {
            priceDetailPop.hiden();
        } else if (payPop != null && payPop.isShow()) {
            payPop.hiden();
        } else if (resignPop != null && resignPop.isShow()) {
            resignPop.hiden();
        } else if (stopStationsView.isShown()) {
            stopStationsView.setVisibility(View.GONE);
        } else {
            goBack();
        }
        return true;
    }

    private void playStampAnimation() {
        // Scales the stamp from 2 to 1 around its centre over 500 ms; the drawable depends on
        // resignSuccess.
        stampImage.setVisibility(View.VISIBLE);
        stampImage.setBackgroundResource(resignSuccess ? R.drawable.ic_gaiqian_success : R.drawable.ic_yinzhang);
        ScaleAnimation animation = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(500L);
        stampImage.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the red-envelope dialog opens if the order allows it
                // and the campaign config exists; the floating image hides while it is open.
                if (OrderDetailActivity.this.order.monitorShareFlag() && OrderDetailActivity.this.monitorActivity != null) {
                    if (OrderDetailActivity.this.hongBaoView == null) {
                        OrderDetailActivity.this.initHongBaoView();
                    }
                    if (OrderDetailActivity.this.monitorFloatImage.isShown()) {
                        OrderDetailActivity.this.monitorFloatImage.setVisibility(View.GONE);
                    }
                    OrderDetailActivity.this.hongBaoDialog.showBgAlphaDialog(OrderDetailActivity.this,
                            OrderDetailActivity.this.hongBaoView);
                }
            }
        });
    }

    private void refreshOrder() {
        // Goes through refreshHandler so the refresh always runs on the UI thread, even when
        // called from a callback.
        refreshOrderDelayed(0L);
    }

    private void refreshOrderDelayed(long delay) {
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void goBack() {
        // For 29572 it only opens the transfer detail and does not finish this screen. For 13 it
        // just finishes; otherwise it opens the main page with a fixed tab value and then
        // finishes.
        if (activityType == 29572) {
            openTransferDetail(order);
        } else if (activityType == 13) {
            finish();
        } else {
            TrainNavigator.openMainPage(this, 100001001);
            finish();
        }
    }

    private void onPaySuccess() {
        // Transfer orders go to the merged pay-success screen when TransferUtil.isMergeBook is
        // true, and to the transfer detail otherwise.
        if (activityType == 29572) {
            if (TransferUtil.isMergeBook()) {
                openPaySuccess(order, 29572);
            } else {
                openTransferDetail(order);
            }
        } else {
            openPaySuccess(order, 0);
        }
    }

    @Subcriber(tag = "T6_PAY_BACK")
    private void onPayBack(boolean value) {}

    @Subcriber(tag = "open_web_alipay")
    private void onOpenWebAlipay(Object event) {
        // Marks a web payment as started; onResume shows the result prompt when the user returns.
        pendingWebPay = true;
    }

    @Subcriber(tag = "ALIPAY_RESULT")
    public void onAlipayResult(String resultStatus) {
        // Each result string picks a toast. Only "9000" goes down the pay-success path; every
        // other code shows progress on the UI thread and reloads after refreshDelay, and the
        // load's onFinish closes that dialog.
        if (TextUtils.equals(resultStatus, "9000")) {
            showToastMessage("\u652f\u4ed8\u6210\u529f");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showToastMessage("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            showToastMessage("\u7528\u6237\u53d6\u6d88");
        } else {
            showToastMessage("\u652f\u4ed8\u5931\u8d25");
        }
        EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
        if (TextUtils.equals(resultStatus, "9000")) {
            TransferDataSource.updateOrderPaySuccess(this.order.getSequence_no());
            onPaySuccess();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OrderDetailActivity.this.showProgressDialog("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f");
                }
            });
            refreshOrderDelayed(refreshDelay);
        }
    }

    @Subcriber(tag = "WXPAY_RESULT")
    public void onWxPayResult(String resultCode) {
        // Cleared so onResume does not also show the web pay prompt. resultCode must be numeric,
        // or parseInt throws.
        pendingWebPay = false;
        String message;
        switch (Integer.parseInt(resultCode)) {
            case -2:
                message = "\u7528\u6237\u53d6\u6d88";
                break;
            case -1:
                message = "\u652f\u4ed8\u5931\u8d25";
                break;
            case 0:
                message = "\u652f\u4ed8\u6210\u529f";
                break;
            default:
                message = "\u652f\u4ed8\u5931\u8d25";
                break;
        }
        showToastMessage(message);
        EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
        // Only code 0 goes down the pay-success path; any other code reloads after refreshDelay.
        if (Integer.parseInt(resultCode) == 0) {
            TransferDataSource.updateOrderPaySuccess(this.order.getSequence_no());
            onPaySuccess();
        } else {
            refreshOrderDelayed(refreshDelay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the last detail callback and the countdown so no later reply or tick touches
            // views of a destroyed activity.
            orderService.breakCallback(requestId);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isWxPaySupported() {
        // Compares the installed WeChat support API level with a fixed threshold.
        return WXAPIFactory.createWXAPI(context, ZTConfig.APP_ID).getWXAppSupportAPI() >= 570425345;
    }

    @Subcriber(tag = "refresh_order")
    public void onRefreshOrder(boolean value) {}

    private void openPaySuccess(Order order, int type) {
        TrainNavigator.openPaySuccess(this, order, type);
    }

    private boolean shouldLoadRecommend(Order order) {
        // True for a status-0 order when nothing is loaded yet, or when the status changed since
        // loadOrderDetail saved it. A saved status 1 and a new status 0 give true even with a
        // recommendation loaded.
        return order != null && order.getStatus() == 0 && (orderRecommend == null || order.getStatus() != orderStatus);
    }

    private void loadRecommend(Order order) {
        // The first item drives the track block, and an empty list still shows it with the default
        // buttons. On error the block is hidden.
        recommendRequested = true;
        BaseService.getInstance().getRecommendInfo(order, "JS", new ZTCallbackBase<List<OrderDetailRecommend>>() {
            @Override
            public void onSuccess(List<OrderDetailRecommend> list) {
                super.onSuccess(list);
                if (list != null && !list.isEmpty()) {
                    OrderDetailActivity.this.orderRecommend = list.get(0);
                    OrderDetailActivity.this.showOrderTrack(OrderDetailActivity.this.orderRecommend);
                } else {
                    OrderDetailActivity.this.orderRecommend = null;
                    OrderDetailActivity.this.showOrderTrack((OrderDetailRecommend) null);
                }
            }

            @Override
            public void onError(TZError e) {
                OrderDetailActivity.this.dissmissDialog();
                OrderDetailActivity.this.orderRecommend = null;
                AppViewUtil.setVisibility(OrderDetailActivity.this, R.id.layOrderTrack, View.GONE);
            }
        });
    }

    private void showOrderTrack(OrderDetailRecommend recommend) {
        // A "JS" recommendation shows the pickup entry instead of the continue button. An empty
        // remark uses INVISIBLE so the layout keeps its space.
        AppViewUtil.setVisibility(this, R.id.layOrderTrack, View.VISIBLE);
        if (recommend != null && "JS".equalsIgnoreCase(recommend.getRecommendType())) {
            AppViewUtil.setVisibility(this, R.id.order_detail_track_other_layout, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.order_detail_track_continue, View.GONE);
            String remark = recommend.getRemark();
            if (TextUtils.isEmpty(remark)) {
                AppViewUtil.setVisibility(this, R.id.order_detail_track_remark, View.INVISIBLE);
            } else {
                ((SlantedTextView) AppViewUtil.setVisibility(this, R.id.order_detail_track_remark, View.VISIBLE)).setText(remark);
            }
        } else {
            AppViewUtil.setVisibility(this, R.id.order_detail_track_other_layout, View.GONE);
            AppViewUtil.setVisibility(this, R.id.order_detail_track_continue, View.VISIBLE);
        }
        // The back-trip button label depends on whether transfer data was loaded.
        if (hasTransferTrip()) {
            AppViewUtil.setText(this, R.id.order_detail_track_back, "\u9884\u8ba2\u7b2c\u4e8c\u7a0b");
        } else {
            AppViewUtil.setText(this, R.id.order_detail_track_back, "\u9884\u8ba2\u8fd4\u7a0b");
        }
    }

    private void showPayPop() {
        payPop.show();
    }

    private void loadPayRemark() {
        // A cached remark is shown at once. Otherwise each returned item adds a formatted entry,
        // and the request id goes into callbackIds.
        if (StringUtil.strIsNotEmpty(payRemark)) {
            payRemarkLayout.setVisibility(View.VISIBLE);
            payRemarkText.setText(payRemark);
        } else {
            long callRuleMethod = MonitorService.getInstance().callRuleMethod("ZLPayRemark", null, new ZTCallbackBase<JSONArray>() {
                @Override
                public void onSuccess(JSONArray array) {
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            org.json.JSONObject item = array.optJSONObject(i);
                            OrderDetailActivity.this.payRemark = OrderDetailActivity.this.payRemark
                                    + String.format("%s \u7528\u6237%s %s\u5df2\u62bd\u4e2d\u514d\u5355; ",
                                    item.optString("date"), item.optString("name"), item.optString("mobile"));
                        }
                    }
                    if (StringUtil.strIsNotEmpty(OrderDetailActivity.this.payRemark)) {
                        OrderDetailActivity.this.payRemarkLayout.setVisibility(View.VISIBLE);
                        OrderDetailActivity.this.payRemarkText.setText(OrderDetailActivity.this.payRemark);
                    } else {
                        OrderDetailActivity.this.payRemarkLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(TZError e) {}
            });
            callbackIds.add(Long.valueOf(callRuleMethod));
        }
    }

    private void initHongBaoView() {
        // Needs monitorActivity to be non-null. Close and share clicks reach onClick.
        hongBaoView = LayoutInflater.from(this).inflate(R.layout.layout_hongbao, null);
        IcoView closeIcon = (IcoView) hongBaoView.findViewById(R.id.icHongBaoClose);
        ImageView hongBaoImage = (ImageView) hongBaoView.findViewById(R.id.ivhongBaoImage);
        TextView descText = (TextView) hongBaoView.findViewById(R.id.txtHongBaoDes);
        TextView shareText = (TextView) hongBaoView.findViewById(R.id.txtHongBaoShare);
        descText.setText(monitorActivity.getDesc());
        closeIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
        ImageLoader.getInstance(this).display(hongBaoImage, monitorActivity.getImgUrl(), R.drawable.bg_transparent);
    }

    // Builds the return-trip query: departure and arrival stations are swapped.
    private TrainQuery buildReturnQuery(String date) {
        // Station objects are looked up by code. Returns null when the order has no tickets, and
        // onActivityResult then skips the query.
        Train train = getFirstTrain(this.order);
        TrainQuery query;
        if (train != null) {
            query = new TrainQuery();
            Station fromStation = TrainDBUtil.getInstance().getTrainStationByCode(train.getFrom());
            Station toStation = TrainDBUtil.getInstance().getTrainStationByCode(train.getTo());
            query.setSource("orderDetail");
            query.setFrom(toStation);
            query.setTo(fromStation);
            query.setDate(date);
        } else {
            query = null;
        }
        return query;
    }

    private Train getFirstTrain(Order order) {
        // Returns null for a missing or empty ticket list.
        List<Ticket> tickets = order.getTickets();
        return tickets != null && !tickets.isEmpty() ? tickets.get(0).getTrain() : null;
    }

    private boolean hasTransferTrip() {
        return mTransferTrain != null && mTransferQuery != null;
    }

    private void loadTransferTrip() {
        // Fields are set only when the map holds data for this train, and they are not cleared
        // when it does not.
        String key = getTransferMapKey();
        org.json.JSONObject transfer = ZTConstant.TRAIN_TRANSFER_MAP.get(key);
        if (transfer != null) {
            org.json.JSONObject queryJson = transfer.optJSONObject("tq");
            org.json.JSONObject trainJson = transfer.optJSONObject("train");
            if (queryJson != null) {
                mTransferQuery = JsonUtil.toObject(queryJson, TrainQuery.class);
            }
            if (trainJson != null) {
                mTransferTrain = new Train();
                mTransferTrain.setData(trainJson);
            }
        }
    }

    private String getTransferMapKey() {
        // The key is built from the first ticket's train. Without an order or train it is "",
        // which matches no entry.
        if (order != null) {
            Train train = getFirstTrain(order);
            if (train != null) {
                String code = train.getCode();
                String fromName = train.getFrom_name();
                String toName = train.getTo_name();
                return ZTConstant.getTrainTransferMapKey(code, train.getDeparture_date(), train.getDeparture_time(),
                        fromName, toName);
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Sends results to the share SDK first so share callbacks fire; its exceptions are
            // ignored.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {}
        // Request 4120 refreshes and marks the stamp whatever the result code. Requests 4115 (date
        // picked) and 4121 (bank chosen) act only on RESULT_OK.
        if (requestCode == 4120) {
            needStamp = true;
            refreshOrder();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 4115) {
                Date currentDate = (Date) intent.getSerializableExtra("currentDate");
                calendar.setTime(DateUtil.DateToCal(currentDate, "yyyy-MM-dd").getTime());
                TrainQuery query = buildReturnQuery(DateUtil.formatDate(calendar, "yyyy-MM-dd"));
                if (query != null) {
                    TrainNavigator.openTrainQuery(this, query);
                }
            } else if (requestCode == 4121) {
                doPay((CommonPayType) intent.getSerializableExtra("payModel"));
            }
        }
    }

    @Override
    protected void onStop() {
        // Pay and refresh events are received only between onStart and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected String zxGeneratePageId() {
        // Fixed page ids, one per client type.
        return "10320669262";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669292";
    }

    private void openTransferDetail(Order order) {
        if (order != null) {
            BusObjectHelp.switchTranferDetailActivity(this, order.getSequence_no(), null);
        }
    }

    private void payWithAlipay(final CommonPayType payType) {
        // Stores the type for the credit flow. Only when the A/B version is "B" does it first
        // check signing status with a progress dialog. true pays, false opens the signing dialog,
        // and a not-ok reply shows its message.
        selectedPayType = payType;
        if ("B".equalsIgnoreCase(ZTABHelper.getGdqVersion())) {
            queryCreditPayStatus(0, new ZTCallbackBase<ApiReturnValue<Boolean>>() {
                @Override
                public void onSuccess(ApiReturnValue<Boolean> value) {
                    super.onSuccess(value);
                    if (value.isOk()) {
                        if (value.getReturnValue().booleanValue()) {
                            OrderDetailActivity.this.doPay(payType);
                        } else {
                            OrderDetailActivity.this.dissmissDialog();
                            OrderDetailActivity.this.showCertificationDialog(true);
                        }
                    } else {
                        OrderDetailActivity.this.dissmissDialog();
                        OrderDetailActivity.this.showToastMessage(value.getMessage());
                    }
                }
            });
        } else {
            doPay(payType);
        }
    }

    private boolean hasSelectedInsurance() {
        // True when at least one insurance is selected; also true-safe for a null set.
        return selectedInsurances != null && !selectedInsurances.isEmpty();
    }

    private void initCertificationView() {
        // The description is HTML from config key "certificationContent", field "ver2", and stays
        // as laid out when that is missing. Sign, next and close clicks reach onClick.
        certificationView = getLayoutInflater().inflate(R.layout.dialog_train_certification, null);
        TextView descText = (TextView) certificationView.findViewById(R.id.txtCertificationDesc);
        org.json.JSONObject content = ZTConfig.getJSONObject("certificationContent");
        if (content != null) {
            String desc = content.optString("ver2");
            if (StringUtil.strIsNotEmpty(desc)) {
                descText.setText(Html.fromHtml(desc));
            }
        }
        statusText = (TextView) certificationView.findViewById(R.id.txtStatus);
        payStatusText = (TextView) certificationView.findViewById(R.id.txtStatus2);
        nextSignButton = (TextView) certificationView.findViewById(R.id.btnNextSign);
        signPayLayout = (LinearLayout) certificationView.findViewById(R.id.llSignPay);
        ImageView closeImage = (ImageView) certificationView.findViewById(R.id.imgClose);
        progressBar = (CircleProgressBar) certificationView.findViewById(R.id.progress);
        progressText = (TextView) certificationView.findViewById(R.id.txtProgress);
        signPayLayout.setOnClickListener(this);
        nextSignButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void showCertificationDialog(boolean showNextSign) {
        // Builds the dialog and its view once. The next-step button is toggled on each call, and
        // the dialog is not shown twice.
        if (certificationDialog == null) {
            certificationDialog = new SimpleDialogShow();
            initCertificationView();
        }
        if (showNextSign) {
            nextSignButton.setVisibility(View.VISIBLE);
        } else {
            nextSignButton.setVisibility(View.GONE);
        }
        if (!certificationDialog.isShowing()) {
            certificationDialog.showDialog(this, certificationView);
        }
    }

    private void dismissCertificationDialog() {
        if (certificationDialog != null && certificationDialog.isShowing()) {
            certificationDialog.dimissDialog();
        }
    }

    private void updateCertificationStatus(CertificationStatus status) {
        // Builds the view without creating the dialog, so the status can be set before the dialog
        // first appears.
        if (certificationView == null) {
            initCertificationView();
        }
        // Each handled status sets both status texts, the progress bar and the action text, and
        // enables the sign button only while waiting. SHOWNEXTSIGN, PAYWATING and PAYING change
        // nothing.
        if (status == CertificationStatus.SIGNWATING) {
            statusText.setText("\u7b49\u5f85\u5b8c\u6210");
            statusText.setTextColor(getResources().getColor(R.color.gray_9));
            payStatusText.setText("\u7b49\u5f85\u5b8c\u6210");
            progressBar.setVisibility(View.GONE);
            progressText.setText("\u53bb\u7b7e\u7ea6");
            progressText.setTextColor(getResources().getColor(R.color.white));
            signPayLayout.setEnabled(true);
        } else if (status == CertificationStatus.SIGNING) {
            statusText.setText("\u7b49\u5f85\u5b8c\u6210");
            statusText.setTextColor(getResources().getColor(R.color.gray_9));
            payStatusText.setText("\u7b49\u5f85\u5b8c\u6210");
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("\u6b63\u5728\u8df3\u8f6c\u652f\u4ed8\u5b9d\u652f\u7b7e\u7ea6...");
            progressText.setTextColor(getResources().getColor(R.color.gray_3));
            signPayLayout.setEnabled(false);
            statusText.setTextColor(getResources().getColor(R.color.gray_9));
        } else if (status == CertificationStatus.SIGNSTATUSQUERY) {
            statusText.setText("\u7b49\u5f85\u5b8c\u6210");
            statusText.setTextColor(getResources().getColor(R.color.gray_9));
            payStatusText.setText("\u7b49\u5f85\u5b8c\u6210");
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("\u6b63\u5728\u67e5\u8be2\u652f\u4ed8\u5b9d\u7b7e\u7ea6\u7ed3\u679c");
            progressText.setTextColor(getResources().getColor(R.color.gray_3));
            signPayLayout.setEnabled(false);
        } else if (status == CertificationStatus.SIGNSUCCESS) {
            statusText.setText("\u5df2\u5b8c\u6210");
            statusText.setTextColor(getResources().getColor(R.color.green));
            payStatusText.setText("\u7b49\u5f85\u5b8c\u6210");
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("\u6b63\u5728\u8df3\u8f6c\u652f\u4ed8\u5b9d\u652f\u4ed8\u7968\u6b3e...");
            progressText.setTextColor(getResources().getColor(R.color.gray_3));
            signPayLayout.setEnabled(false);
        }
    }

    private void onSignPayClick() {
        // Resets the dialog to waiting, then signCreditPay moves it to signing straight away.
        updateCertificationStatus(CertificationStatus.SIGNWATING);
        signCreditPay();
    }

    private void signCreditPay() {
        updateCertificationStatus(CertificationStatus.SIGNING);
        // The return URL is the app's host scheme followed by "orderDetail". An ok reply sets the
        // pending flag and opens the returned URL. If launching fails, the dialog goes back to
        // waiting while the flag stays set.
        BaseService.getInstance()
                .signCreditPay(selectedPayType.getCode(), String.format("%sorderDetail", Config.HOST_SCHEME),
                        new ZTCallbackBase<ApiReturnValue<String>>() {
            @Override
            public void onSuccess(ApiReturnValue<String> value) {
                super.onSuccess(value);
                OrderDetailActivity.this.dissmissDialog();
                if (value.isOk()) {
                    try {
                        OrderDetailActivity.this.creditSignPending = true;
                        Uri uri = Uri.parse(value.getReturnValue());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        OrderDetailActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNWATING);
                    }
                } else if (value.getCode() == 2) {
                    OrderDetailActivity.this.requestPay(OrderDetailActivity.this.selectedPayType, false);
                    OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNSUCCESS);
                } else {
                    OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNWATING);
                    OrderDetailActivity.this.showToastMessage(value.getMessage());
                }
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                OrderDetailActivity.this.updateCertificationStatus(CertificationStatus.SIGNWATING);
                OrderDetailActivity.this.creditSignPending = false;
            }
        });
    }

    private void queryCreditPayStatus(int mode, ZTCallbackBase<ApiReturnValue<Boolean>> callback) {
        queryCreditPayStatusDelayed(mode, 0L, callback);
    }

    private void queryCreditPayStatusDelayed(int mode, long delay, ZTCallbackBase<ApiReturnValue<Boolean>> callback) {
        // Mode 0 shows a progress dialog and mode 1 shows the querying state in the signing
        // dialog; other modes show nothing. The query then runs on creditPayHandler after the
        // delay.
        if (mode == 0) {
            showProgressDialog("\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f...");
        } else if (mode == 1) {
            updateCertificationStatus(CertificationStatus.SIGNSTATUSQUERY);
        }
        Message message = new Message();
        message.obj = callback;
        message.what = 1;
        creditPayHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Steps of the signing and paying flow shown by updateCertificationStatus.
     */
    private enum CertificationStatus {
        SIGNWATING,
        SIGNING,
        SIGNSTATUSQUERY,
        SHOWNEXTSIGN,
        SIGNSUCCESS,
        PAYWATING,
        PAYING
    }

    /**
     * Grid adapter for hotel zones. setZones replaces the list without notifying, so
     * showHotelZones calls it before attaching the adapter.
     */
    class HotelZoneAdapter extends BaseAdapter {
        private List<BusinessZone> zones;

        public HotelZoneAdapter() {
            zones = new ArrayList<>();
        }

        public HotelZoneAdapter(List<BusinessZone> zones) {
            this.zones = zones;
        }

        public void setZones(List<BusinessZone> zones) {
            this.zones = zones;
        }

        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public Object getItem(int position) {
            return zones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the holder stored in the view's tag for recycled views.
            if (view == null) {
                view = LayoutInflater.from(OrderDetailActivity.this.context)
                        .inflate(R.layout.layout_order_hotel_recommend_content, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BusinessZone zone = zones.get(position);
            // Each field is hidden when its value is empty. Selection, hotel count and price are
            // HTML.
            if (!TextUtils.isEmpty(zone.getUserSelection())) {
                holder.userSelectionLayout.setVisibility(View.VISIBLE);
                holder.userSelectionText.setText(Html.fromHtml(zone.getUserSelection()));
            } else {
                holder.userSelectionLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getZoneName())) {
                holder.zoneNameText.setVisibility(View.VISIBLE);
                holder.zoneNameText.setText(zone.getZoneName());
            } else {
                holder.zoneNameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getHotelNum())) {
                holder.hotelNumText.setVisibility(View.VISIBLE);
                holder.hotelNumText.setText(Html.fromHtml(zone.getHotelNum() + "\u5bb6\u54c1\u8d28\u9152\u5e97 "));
            } else {
                holder.hotelNumText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getPrice())) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(Html.fromHtml(zone.getPrice()));
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
            // The placeholder image depends on the app type.
            int defaultImage = AppUtil.isZXApp() ? R.drawable.bg_default_image_zx : R.drawable.bg_default_image_ty;
            ImageLoader.getInstance(OrderDetailActivity.this.context).display(holder.photoImage, zones.get(position).getPicUrl(), defaultImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a zone opens the hotel list for the destination from the arrival
                    // date to the next day, filtered by the zone's key type, id and value.
                    org.json.JSONObject queryType = JsonUtil.packToJsonObject("keyType", zone.getKeyType(), "keyId",
                            zone.getKeyId(), "keyValue", zone.getKeyValue(), "displayName", zone.getZoneName());
                    BaseActivityHelper.switchHotelQueryResultFromRecommendWithQueryType(OrderDetailActivity.this,
                            "train", OrderDetailActivity.this.order.getTo_name(),
                            OrderDetailActivity.this.order.getArrivalDate(),
                            DateUtil.addDay(1, OrderDetailActivity.this.order.getArrivalDate()), "HCDD_JD",
                            queryType.toString());
                    OrderDetailActivity.this.addUmentEventWatch("HCDD_hotelshangquan");
                }
            });
            return view;
        }

        /**
         * Holds the row's views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView photoImage;
            TextView userSelectionText;
            TextView zoneNameText;
            TextView hotelNumText;
            TextView priceText;
            LinearLayout userSelectionLayout;

            public ViewHolder(View view) {
                photoImage = (ImageView) view.findViewById(R.id.img_hotel_recommend_photo);
                userSelectionText = (TextView) view.findViewById(R.id.txt_user_selection);
                zoneNameText = (TextView) view.findViewById(R.id.txt_zone_name);
                hotelNumText = (TextView) view.findViewById(R.id.txt_zone_hotel_num);
                priceText = (TextView) view.findViewById(R.id.txt_zone_hotel_price);
                userSelectionLayout = (LinearLayout) view.findViewById(R.id.lay_user_selection);
            }
        }
    }
}
