/*
 * Shows one train-ticket order and runs the actions a user can take on it: refresh, pay, cancel,
 * refund, resign, share, and links to hotel, pickup and return-trip bookings. The order comes from
 * script data or an intent extra, and refreshOrder asks MonitorService for fresh data. A
 * successful reply replaces the order field, and refreshOrderView rebuilds the page from it:
 * ticket groups, insurance switches, pay bar and countdown. Payment runs from the commit button
 * through loadPayTypes, the pay popup, onPayItemClick and payWith to requestPayInfo; the Alipay
 * path can first open a credit-pay signing dialog, and creditPayPending lets onResume poll the
 * signing result through creditPayHandler. Later refreshes go through refreshHandler, which
 * scrolls to the top and starts pull-to-refresh, and the pull-to-refresh handler calls
 * refreshOrder. The EventBus registration lasts from onStart to onStop, and Alipay results reach
 * the page through it.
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
import com.tencent.mm.sdk.openapi.IWXAPI;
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
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.T6OrderProgressModel;

import ctrip.base.core.thread.ThreadUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Many asynchronous callbacks share the state in these fields. The order field is replaced
 * whenever a refresh, status check or resign confirmation returns a non-null order, so code that
 * holds an old reference can see stale data.
 */
public class OrderDetailV1Activity extends ZTBaseActivity {
    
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
     * Read from the "opten_activity_type" value. goBack and onPaySuccess branch on 29572 and 13,
     * and loadOrder passes true as isFromTransfer when it equals 29572. Any other value sends
     * goBack to the home page.
     */
    private int activityType;
    private AdCollectionView adView;
    /**
     * Delay in milliseconds before the automatic refresh that follows a non-success Alipay result.
     * Taken from config key "refresh_delay", default 1500.
     */
    private long refreshDelay;
    /**
     * Holds the status seen before the latest refresh. shouldRefreshRecommend compares a new
     * order's status with it to decide whether the recommendation is stale.
     */
    private int orderStatus;
    /**
     * transferTrain and transferQuery are filled together by loadTransferMap. hasTransferInfo
     * needs both to be non-null; when it is true, the back-track button books the second leg of a
     * transfer instead of a return trip.
     */
    private Train transferTrain;
    private TrainQuery transferQuery;

    private LinearLayout certSignPayLayout;
    private TextView certStatusText;
    private TextView certStatusText2;
    private TextView certProgressText;
    private CircleProgressBar certProgressBar;
    private TextView nextSignButton;
    /**
     * Set by onSignPayClick for the chosen certification variant. onResume appends "success" or
     * "fail" to it when it logs the signing result.
     */
    private String signEventPrefix;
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
    private SimpleDialogShow certDialog;
    private View certView;
    private GridView zoneGridView;
    private HotelZoneAdapter hotelZoneAdapter;
    /**
     * Set when Alipay is chosen in payWith or payByType. requestSignCreditPay and creditPayHandler
     * read its code, so it must be set before the signing or credit-pay query flow starts.
     */
    private CommonPayType selectedPayType;
    /**
     * First recommendation returned by loadRecommendInfo, or null. The pickup entry in onClick
     * acts only when this is non-null, and shouldRefreshRecommend treats null as a reason to
     * reload.
     */
    private OrderDetailRecommend trackRecommend;
    private PtrZTFrameLayout refreshLayout;
    private StateLayout stateLayout;
    private ScrollView scrollView;
    private Button commitButton;
    private TextView countdownText;
    private TextView shortOrderNoText;
    private TextView ticketEntranceText;
    private ImageView yinZhangImage;
    private LinearLayout ticketInfoLayout;
    private LinearLayout priceLayout;
    private LinearLayout bottomBarLayout;
    private RelativeLayout quPiaoLayout;
    private Order order;
    private MonitorService orderService;
    private Timer countdownTimer;
    /**
     * Rebuilt by groupTickets on every refreshOrderView. TicketListAdapter reports the group index
     * it was built with, and requestResign, resignAllTickets and resignTicketInGroup use that
     * index to look up this list.
     */
    private ArrayList<ArrayList<Ticket>> groupedTickets;
    private UIBottomPopupView payPopup;
    private UIBottomPopupView resignPopup;
    private final int defaultFlag = 0;
    private String expiredAt = "";
    /**
     * The %s receives the remaining time from formatRemainTime. The text is passed through
     * Html.fromHtml so the time shows in the font color.
     */
    private String countdownFormat = "席位已经成功锁定，请在 <font color='#FC6E51'>%s</font>钟内完成网上支付，否则系统将自动取消本次交易";
    private String defaultText = "";
    /**
     * Set when the order status is 2 or 3 and not reset in this class. playYinZhangAnimation uses
     * it to choose which stamp image to draw.
     */
    private boolean orderCompleted = false;
    /**
     * Maps insurance id to the switch state. It outlives each render, so a user's toggles survive
     * later refreshes. Only the first render seeds it from preferences and server defaults.
     */
    private HashMap<String, Boolean> insuranceChecked = new HashMap<>();
    /**
     * Rebuilt by refreshInsurance from insuranceChecked and changed by each switch. The price
     * total, the price-detail rows, the insurance id string and the certification choices all read
     * it.
     */
    private HashSet<SaleInsuranceMode> selectedInsurances = new HashSet<>();
    /**
     * Makes refreshInsurance compute default switch states once. On later renders an id missing
     * from insuranceChecked reads as unchecked.
     */
    private boolean firstInsuranceRender = true;
    /**
     * Starts at server time. A date chosen in the date picker (request 4115) overwrites it, and
     * the return-trip query and the date picker both use it.
     */
    private Calendar departureCalendar = DateUtil.DateToCal(PubFun.getServerTime());
    /**
     * Set when request 4120 returns. refreshOrderView clears it and plays the stamp animation
     * once, but only if the refreshed order has status 0.
     */
    private boolean needMarkDisplay = false;
    /**
     * Raised by the "open_web_alipay" event. The next onResume clears it and asks the user whether
     * payment finished.
     */
    private boolean openWebAlipay = false;
    /**
     * recommendRequested and hotelRequested are set before their requests and never cleared.
     * refreshOrder and checkOrderStatus therefore load each recommendation at most once per
     * activity instance, even after a failed request.
     */
    private boolean recommendRequested = false;
    private OrderHotelRecommend hotelRecommend = null;
    private boolean hotelRequested = false;

    /**
     * Views must be bound before loadOrder, because loadOrder can show the loading view at once
     * and the refresh callbacks write to many of these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t6_order_detail);
        orderService = MonitorService.getInstance();
        initTitleBar();
        initViews();
        loadOrder();
        addUmentEventWatch("ZLOD");
    }

    /**
     * The cancel button starts hidden; refreshOrderView shows it only when order.canCancel() is
     * true.
     */
    private void initTitleBar() {
        titleBar = initTitle("订单详情", "取消订单  ");
        titleBar.hidenRightButton();
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View view) {
                goBack();
                return true;
            }

            @Override
            public void right(View view) {
                cancelOrder();
                addUmentEventWatch("ZLOD_tuigai");
            }
        });
    }

    /**
     * Most click listeners point to this activity, so their handling lives in the id switch inside
     * onClick.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(context);
        refreshLayout = (PtrZTFrameLayout) findViewById(R.id.order_detail_fresh_view);
        refreshLayout.setPtrHandler(ptrHandler);
        stateLayout = (StateLayout) findViewById(R.id.order_detail_state_layout);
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
        payPopup = (UIBottomPopupView) findViewById(R.id.payPop);
        resignPopup = (UIBottomPopupView) findViewById(R.id.resignPop);
        priceDetailPop = (UIBottomPopupView) findViewById(R.id.price_detail_pop);
        countdownText = (TextView) findViewById(R.id.txtContent);
        shortOrderNoText = (TextView) findViewById(R.id.txtShortOrderNo);
        ticketEntranceText = (TextView) findViewById(R.id.txtTicketEntrance);
        yinZhangImage = (ImageView) findViewById(R.id.imgYinZhang);
        topMessageLayout = (LinearLayout) findViewById(R.id.layTopMassage);
        topMessageText = (TextView) findViewById(R.id.txtTopMassage);
        remarkText = (TextView) findViewById(R.id.txtRemark);
        speedRemarkText = (TextView) findViewById(R.id.txtSpeedRemark);
        hotelLayout = (LinearLayout) findViewById(R.id.layHotel);
        orderProgressText = (TextView) findViewById(R.id.txtOrderProgress);
        orderProgressLayout = (LinearLayout) findViewById(R.id.layOrderProgress);
        orderProgressLayout.setOnClickListener(this);
        bottomBarLayout = (LinearLayout) findViewById(R.id.list_bottom_view);
        ticketInfoLayout = (LinearLayout) findViewById(R.id.layTicketInfo);
        chatScenceLayout = (LinearLayout) findViewById(R.id.layChatScence);
        quPiaoLayout = (RelativeLayout) findViewById(R.id.rlayQuPiao);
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
        // Keeps the total-price arrow icon in step with the price-detail popup, whichever way the
        // popup opens or closes.
        priceDetailPop.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean visiable) {
                totalUpIcon.setSelect(visiable);
            }
        });
    }

    /**
     * Script data takes precedence over the intent when it is non-empty. With an order in hand,
     * the page waits for refreshOrder to render it. Without one, it shows the loading view and
     * queries with a null order; the first successful reply then becomes the order.
     */
    private void loadOrder() {
        if (scriptData != null && scriptData.length() > 0) {
            order = JsonUtil.toObject(scriptData, Order.class);
            activityType = scriptData.optInt("opten_activity_type");
        } else {
            order = (Order) getIntent().getSerializableExtra(Order.class.getSimpleName());
            activityType = getIntent().getIntExtra("opten_activity_type", defaultFlag);
        }
        // Passes the order to TransferDataSource even when it is still null at this point.
        TransferDataSource.updateOrder(order);
        refreshDelay = ZTConfig.getLong("refresh_delay", 1500);
        if (order != null) {
            orderStatus = order.getStatus();
            refreshOrder(activityType == 29572);
        } else {
            stateLayout.showLoadingView();
            refreshOrder(false);
        }
        monitorActivity = JsonTools.getBean(ZTConfig.getString("monitorActivity"), ActivityModel.class);
        loadTransferModel();
    }

    /**
     * Looks up the transfer journey bound to this order's sequence number. A journey of two or
     * more lines shows a banner from the first line's departure to the last line's arrival; for
     * lines A→B and B→C the text reads "A — C". Nothing happens while order is null, which is why
     * refreshOrder calls this again after the first load.
     */
    private void loadTransferModel() {
        if (order != null) {
            TransferDataSource.findTransferModellAsyn(order.getSequence_no(), new TransferDataSource.Callback() {
                @Override
                public void call(final Object obj) {
                    handleTransferModel((TransferModel) obj);
                }

                public void handleTransferModel(final TransferModel transferModel) {
                    if (transferModel != null && transferModel.getLines() != null && transferModel.getLines().size() >= 2) {
                        findViewById(R.id.transfer_msg_view).setVisibility(View.VISIBLE);
                        AppViewUtil.setText(OrderDetailV1Activity.this, R.id.transfer_msg, transferModel.getLines().get(0).getDepartureName() + " — " + transferModel.getLines().get(transferModel.getLines().size() - 1).getArrivalName());
                        AppViewUtil.setClickListener(OrderDetailV1Activity.this, R.id.transfer_msg_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BusObjectHelp.switchTranferDetailActivity(
                                        OrderDetailV1Activity.this,
                                        order.getSequence_no(),
                                        null);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The web-Alipay flag is checked first, so at most one branch runs per resume. The credit-pay
     * branch polls the signing result after config "queryCreditPayStatusDelay" milliseconds
     * (default 1000), using query type 1, which updates the certification dialog instead of
     * showing a progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (openWebAlipay) {
            openWebAlipay = false;
            showPaymentResultDialog();
        } else if (creditPayPending) {
            creditPayPending = false;
            sendCreditPayQuery(1, ZTConfig.getLong(queryCreditPayStatusDelay, 1000), new ZTCallbackBase() {
                @Override
                public void onSuccess(Object t) {
                    handleCreditPayResult((ApiReturnValue<Boolean>) t);
                }

                public void handleCreditPayResult(ApiReturnValue<Boolean> response) {
                    super.onSuccess(response);
                    // A confirmed signing goes straight to payment without a loading dialog,
                    // because the certification dialog already shows progress.
                    if (response.isOk() && response.getReturnValue()) {
                        requestPayInfo(selectedPayType, false);
                        updateCertStatus(CertificationStatus.SIGNSUCCESS);
                        addUmentEventWatch(signEventPrefix + "success");
                    } else {
                        updateCertStatus(CertificationStatus.SIGNWATING);
                        // For package version D with insurance and no appended product, the dialog
                        // reopens with the next button. The event names switch to the "song"
                        // variants first, so the dialog and the sign click log those names.
                        if (hasInsurance() && "D".equalsIgnoreCase(ZTABHelper.getPackageCertificationVersion()) && order.getAppendProductPrice() == 0) {
                            certEventSignPaid = "xjhsmmf_song_qianyue";
                            certEventSign = "xjhsmmf_song";
                            showCertificationDialog(true);
                        }
                        showToastMessage("支付宝免密支付开通失败");
                        addUmentEventWatch(signEventPrefix + "fail");
                    }
                }

                @Override
                public void onError(TZError tzError) {
                    super.onError(tzError);
                    addUmentEventWatch(signEventPrefix + "fail");
                }
            });
        }
    }

    /**
     * In selectDialog the last label is the positive button. "支付完成" checks the order status with
     * the server; "支付出现问题" closes the dialog and refreshes.
     */
    private void showPaymentResultDialog() {
        dissmissDialog();
        BaseBusinessUtil.selectDialog(this,
                new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isPositive) {
                        if (isPositive) {
                            checkOrderStatus();
                        } else {
                            dissmissDialog();
                            refreshOrderDelayed();
                        }
                    }
                },
                "支付提示",
                "支持支付宝、银行卡等多种支付方式，请根据情况选择",
                "支付出现问题",
                "支付完成",
                false);
    }

    /**
     * Copies the current status into orderStatus before querying, so shouldRefreshRecommend can
     * later tell whether the status changed. The returned callback id is kept so onDestroy can
     * break the pending callback.
     */
    public void refreshOrder(boolean isFromTransfer) {
        if (order != null) {
            orderStatus = order.getStatus();
        }
        callbackId = orderService.queryOrderDetail(order, isFromTransfer, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleRefreshedOrder((Order) t);
            }

            @SuppressWarnings("ConstantConditions")
            public void handleRefreshedOrder(Order order) {
                super.onSuccess(order);
                // A null reply leaves the page as it was, but loadTransferMap below still runs.
                if (order != null) {
                    refreshLayout.refreshComplete();
                    stateLayout.showContentView();
                    // When the activity started without an order, this first reply is what makes
                    // loadTransferModel possible, so it is called here.
                    if (OrderDetailV1Activity.this.order == null) {
                        OrderDetailV1Activity.this.order = order;
                        loadTransferModel();
                    } else {
                        OrderDetailV1Activity.this.order = order;
                    }
                    TransferDataSource.updateOrder(order);
                    // Publishes the order into the service's script context under "order"; the
                    // ticket actions publish the chosen ticket under "ticket" in the same way.
                    orderService.setJsContext("order", order);
                    refreshOrderView();
                    if (shouldRefreshRecommend(OrderDetailV1Activity.this.order)) {
                        if (!recommendRequested) {
                            loadRecommendInfo(OrderDetailV1Activity.this.order);
                        }
                        if (!hotelRequested) {
                            loadHotelRecommend(OrderDetailV1Activity.this.order);
                        }
                    }
                }
                loadTransferMap();
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                refreshLayout.refreshComplete();
                if (OrderDetailV1Activity.this.order != null) {
                    stateLayout.showContentView();
                } else {
                    stateLayout.showErrorView();
                }
                // Error -98 unbinds the order from its transfer journey, leaves the page and tells
                // order lists to reload. Error 2301 schedules another refresh. Other errors only
                // settle the refresh and state views.
                if ((tzError != null) && (-98 == tzError.getCode())) {
                    if (order != null) {
                        TransferDataSource.unBindOrder(order.getSequence_no());
                    }
                    goBack();
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                } else if ((tzError != null) && (2301 == tzError.getCode())) {
                    refreshOrderDelayed();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dissmissDialog();
            }
        });
    }

    /**
     * Sets hotelRequested before the call, so a failure is not retried. Errors are ignored; the
     * hotel block stays hidden while hotelRecommend is null.
     */
    private void loadHotelRecommend(Order order) {
        hotelRequested = true;
        MonitorService.getInstance().queryHotelRecommend(order, (DGOrderDetailModel) null, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleHotelRecommend((OrderHotelRecommend) t);
            }

            @Override
            public void onError(TZError tzError) {
            }

            public void handleHotelRecommend(OrderHotelRecommend recommend) {
                super.onSuccess(recommend);
                if (recommend != null) {
                    hotelRecommend = recommend;
                    refreshHotelView();
                }
            }
        });
    }

    /**
     * Rebuilds every order-driven part of the page from the order field, which must be non-null.
     * It runs after refreshes, status checks and resign confirmation, so each part sets its
     * visibility both ways instead of assuming a fresh layout.
     */
    private void refreshOrderView() {
        if (adView != null) {
            // The ad is rendered only when it changes from hidden to visible, so repeated
            // refreshes of a status-0 order do not render it again.
            if (order.getStatus() == 0 && order.zxFlag()) {
                if (adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                    adView.renderView(this);
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        }

        if ((order.getStatus() == 2) || (order.getStatus() == 3)) {
            orderCompleted = true;
        }

        // The track block (pickup, continue, book return) only makes sense for status 0.
        // refreshTrackView can make it visible again only through loadRecommendInfo, which needs
        // status 0 as well.
        if (order.getStatus() != 0) {
            AppViewUtil.setVisibility(this, R.id.layOrderTrack, View.GONE);
        }

        if (order.canCancel()) {
            titleBar.showRightButton();
        } else {
            titleBar.hidenRightButton();
        }

        // A server top message is shown in gray. Without one, the configured rest-time notice
        // appears in the warm color, but only while BusinessUtil.isSleepTime() is true; otherwise
        // the bar stays hidden.
        if (TextUtils.isEmpty(order.getTopMessage())) {
            topMessageLayout.setVisibility(View.GONE);
            String sleepContent = ZTConstant.REST_TIME_ORDER_DETAIL_DESC;
            if (!TextUtils.isEmpty(sleepContent)
                    && BusinessUtil.isSleepTime()) {
                topMessageLayout.setVisibility(View.VISIBLE);
                topMessageText.setText(sleepContent);
                topMessageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.warm_txt, null));
            }
        } else {
            topMessageLayout.setVisibility(View.VISIBLE);
            topMessageText.setText(order.getTopMessage());
            topMessageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_3, null));
        }

        if (TextUtils.isEmpty(order.getRemark())) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(Html.fromHtml(order.getRemark()));
        }

        if (TextUtils.isEmpty(order.getBottomRemark())) {
            speedRemarkText.setVisibility(View.GONE);
        } else {
            speedRemarkText.setVisibility(View.VISIBLE);
            speedRemarkText.setText(Html.fromHtml(order.getBottomRemark()));
        }

        if (TextUtils.isEmpty(order.getOrder_progress())) {
            orderProgressLayout.setVisibility(View.GONE);
        } else {
            orderProgressLayout.setVisibility(View.VISIBLE);
            orderProgressText.setText(order.getOrder_progress());
        }

        if (TextUtils.isEmpty(order.getChatScenceUrl())) {
            chatScenceLayout.setVisibility(View.GONE);
        } else {
            chatScenceLayout.setVisibility(View.VISIBLE);
        }
        refreshHotelView();

        // The pickup number comes from the first ticket's sequence_no. With no tickets this block
        // is skipped, and the pickup row keeps its previous visibility.
        if ((order.getTickets() != null) && (order.getTickets().size() > 0)) {
            String shortNo = order.getTickets().get(0).getSequence_no();
            if (StringUtil.strIsEmpty(shortNo)) {
                quPiaoLayout.setVisibility(View.GONE);
            } else {
                quPiaoLayout.setVisibility(View.VISIBLE);
                shortOrderNoText.setText(shortNo);
            }
        }

        if (!TextUtils.isEmpty(order.getEntrance())) {
            ticketEntranceText.setVisibility(View.VISIBLE);
            ticketEntranceText.setText(order.getEntrance());
        } else {
            ticketEntranceText.setVisibility(View.GONE);
        }

        // Old ticket cards are removed only when at least one group exists; the loop below then
        // adds one card per group.
        groupedTickets = groupTickets();
        if (groupedTickets.size() > 0) {
            ticketInfoLayout.removeAllViews();
        }

        // Runs after orderCompleted is updated above, so the stamp image matches the refreshed
        // status.
        if (needMarkDisplay && order.getStatus() == 0) {
            needMarkDisplay = false;
            playYinZhangAnimation();
        }

        if (order.monitorShareFlag() && order.getStatus() == 0 && monitorActivity != null) {
            monitorFloatImage.setVisibility(View.VISIBLE);
        } else {
            monitorFloatImage.setVisibility(View.GONE);
        }

        // All tickets in a group share train code, departure date and destination, so the first
        // ticket's train fills the card header.
        for (int i = 0; i < groupedTickets.size(); i++) {
            final ArrayList<Ticket> currentTickets = groupedTickets.get(i);
            // Train Item
            View view = layoutInflater.inflate(R.layout.layout_t6_order_detail_item, null);
            TextView mTxtStartStation = (TextView) view.findViewById(R.id.txtStartStation);
            TextView mTxtDesStation = (TextView) view.findViewById(R.id.txtDesStation);
            TextView mTxtStartTime = (TextView) view.findViewById(R.id.txtStartTime);
            TextView mTxtDepartureRemind = (TextView) view.findViewById(R.id.txtDepartureTimeRemind);
            TextView mTxtDesTime = (TextView) view.findViewById(R.id.txtDesTime);
            TextView mTxtTrainNo = (TextView) view.findViewById(R.id.txtTrainNo);
            TextView mTxtDate = (TextView) view.findViewById(R.id.txtDate);
            TextView mTxtWeek = (TextView) view.findViewById(R.id.txtTime);
            TextView refundDescText = (TextView) view.findViewById(R.id.txtReturnDesc);
            RelativeLayout rlTimer = (RelativeLayout) view.findViewById(R.id.rlTimer);
            RelativeLayout rlayInsuranceInfo = (RelativeLayout) view.findViewById(R.id.rlayInsuranceInfo);
            TextView txtInsuranceInfoTitle = (TextView) view.findViewById(R.id.txtInsuranceInfoTitle);
            TextView txtInsuranceInfoNum = (TextView) view.findViewById(R.id.txtInsuranceInfoNum);
            TextView txtInsuranceInfoSubTitle = (TextView) view.findViewById(R.id.txtInsuranceInfoSubTitle);
            // 快速通道
            AppViewUtil.setVisibility(view, R.id.train_fast_pass_tag, order.canFastPass() ? View.VISIBLE : View.GONE);
            rlayInsuranceInfo.setOnClickListener(this);
            //显示快速通道标示
            AppViewUtil.setVisibility(view, R.id.train_fast_pass_tag, order.canFastPass() ? View.VISIBLE : View.GONE);
            if (order.getInsuranceInfo() != null) {
                rlayInsuranceInfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getInsuranceInfo().getInsuranceName())) {
                    txtInsuranceInfoTitle.setText(Html.fromHtml(order.getInsuranceInfo().getInsuranceName()));
                }
                txtInsuranceInfoNum.setText(order.getInsuranceInfo().getInsuranceDesc());
                txtInsuranceInfoSubTitle.setText(order.getInsuranceInfo().getInsuranceState());
            } else {
                rlayInsuranceInfo.setVisibility(View.GONE);
            }

            UIScrollViewNestListView lvTicket = (UIScrollViewNestListView) view.findViewById(R.id.listViewTicket);
            final Ticket firstTicket = currentTickets.get(0);
            mTxtStartStation.setText(firstTicket.getTrain().getFrom_name());
            mTxtDesStation.setText(firstTicket.getTrain().getTo_name());
            mTxtStartTime.setText(firstTicket.getTrain().getDeparture_time());
            mTxtDesTime.setText(firstTicket.getTrain().getArrival_time());
            mTxtTrainNo.setText(firstTicket.getTrain().getCode());
            mTxtDate.setText(firstTicket.getTrain().getDeparture_date());
            mTxtWeek.setText(DateUtil.getWeek(firstTicket.getTrain().getDeparture_date()));
            refundDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainNavigator.openWebPage(OrderDetailV1Activity.this, "退改说明", "http://help.rail-app.example/help/info_tgq.html?type=zl");
                }
            });

            // Tapping the time row loads the stop stations for this group's train into the
            // overlay; the back key closes the overlay.
            rlTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStopStations(firstTicket.getTrain());
                }
            });

            if (TextUtils.isEmpty(firstTicket.getDeparture_time_remind())) {
                mTxtDepartureRemind.setVisibility(View.GONE);
            } else {
                mTxtDepartureRemind.setVisibility(View.VISIBLE);
                mTxtDepartureRemind.setText(firstTicket.getDeparture_time_remind());
            }

            // The adapter receives the group index i. The resign callback hands it back as
            // groupPosition, which must match the index into groupedTickets.
            TicketListAdapter adapter = new TicketListAdapter(this, i, order, currentTickets);
            lvTicket.setAdapter(adapter);
            adapter.setOnTicketActionListener(new TicketListAdapter.OnTicketActionListener() {
                @Override
                public void onRefundClick(View btnView, Ticket ticket, int groupPosition, int childPosition) {
                    // The ticket is placed in the script context before any refund action. A
                    // refundable ticket is refunded at once. Otherwise a dialog shows the server's
                    // tip or a default, and its positive button "退改说明" opens the refund rules
                    // page.
                    orderService.setJsContext("ticket", ticket);
                    if (ticket.isRefundable()) {
                        refundTicket(ticket);
                    } else {
                        String tip = ticket.getUnrefundableTip();
                        if (TextUtils.isEmpty(tip)) {
                            tip = "这张票暂时不能退哦~";
                        }
                        BaseBusinessUtil.selectDialog(
                                OrderDetailV1Activity.this,
                                new OnSelectDialogListener() {
                                    @Override
                                    public void onSelect(boolean isPositive) {
                                        if (isPositive) {
                                            TrainNavigator.openWebPage(OrderDetailV1Activity.this, "退改说明", "http://help.rail-app.example/help/info_tgq.html?type=zl");
                                        }
                                    }
                                },
                                "温馨提示",
                                tip,
                                "知道了",
                                "退改说明");
                    }
                    addUmentEventWatch("ZLOD_tp");
                }

                @Override
                public void onResignClick(View btnView, Ticket ticket, int groupPosition, int childPosition) {
                    orderService.setJsContext("ticket", ticket);
                    if (ticket.isResignable()) {
                        requestResign(groupPosition, childPosition);
                    } else {
                        String tip = ticket.getUnresignableTip();
                        if (TextUtils.isEmpty(tip)) {
                            tip = "这张票暂时不能改签哦~";
                        }
                        BaseBusinessUtil.selectDialog(
                                OrderDetailV1Activity.this,
                                new OnSelectDialogListener() {
                                    @Override
                                    public void onSelect(boolean isPositive) {
                                        if (isPositive) {
                                            TrainNavigator.openWebPage(OrderDetailV1Activity.this, "退改说明", "http://help.rail-app.example/help/info_tgq.html?type=zl");
                                        }
                                    }
                                },
                                "温馨提示",
                                tip,
                                "知道了",
                                "退改说明");
                    }
                    addUmentEventWatch("ZLOD_change");
                }

                @Override
                public void onShareClick(View btnView, Ticket ticket) {
                    orderService.setJsContext("ticket", ticket);
                    shareTicket(ticket);
                    addUmentEventWatch("ZLOD_share");
                }
            });

            ticketInfoLayout.addView(view);
        }
        // Must run before the pay bar below, because refreshInsurancePrice and the pay popup read
        // the selectedInsurances that refreshInsurance rebuilds.
        refreshInsurance();
        // When the order can be paid, the button text follows canPayNow: "立即支付" opens payment, and
        // "确认改签" makes onCommitClick confirm a resign. The countdown restarts from the order's
        // expiry on each render.
        if (order.canPay()) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (canPayNow()) {
                commitButton.setText("立即支付");
            } else {
                commitButton.setText("确认改签");
            }
            countdownText.setVisibility(View.VISIBLE);
            refreshPayPopup();
            startCountdown();
            refreshInsurancePrice();
        } else {
            bottomLayout.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
        }
        refreshBottomBars();
        refreshRefundAccess();
    }

    /**
     * An empty zone list falls back to the single service row; otherwise the zone grid is used.
     * The layout is cleared first because this runs after each order render and each hotel reply.
     */
    private void refreshHotelView() {
        if (hotelRecommend != null) {
            hotelLayout.setVisibility(View.VISIBLE);
            hotelLayout.removeAllViews();
            if (PubFun.isEmpty(hotelRecommend.getZoneList())) {
                addHotelServiceView();
            } else {
                addHotelRecommendView();
            }
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The grid and adapter here are locals, so each call builds a new pair for the current zone
     * list.
     */
    private void addHotelRecommendView() {
        View recommendView = layoutInflater.inflate(R.layout.layout_order_hotel_recommend, null);
        AppViewUtil.setText(recommendView, R.id.txt_hotel_recommend_title, hotelRecommend.getTitle());
        AppViewUtil.setClickListener(recommendView, R.id.rlay_title, this);
        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(recommendView, R.id.txt_hotel_recommend_tag, View.VISIBLE);
            AppViewUtil.setText(recommendView, R.id.txt_hotel_recommend_tag, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(recommendView, R.id.txt_hotel_recommend_tag, View.GONE);
        }
        GridView zoneGridView = (GridView) recommendView.findViewById(R.id.grid_comment_photos);
        HotelZoneAdapter hotelZoneAdapter = new HotelZoneAdapter();
        hotelZoneAdapter.setZones(hotelRecommend.getZoneList());
        zoneGridView.setAdapter(hotelZoneAdapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hotelLayout.addView(recommendView, lp);
    }

    /**
     * The whole hotel layout becomes clickable and opens hotel results for the arrival city, from
     * the arrival date to the next day. It also gets 10dp side margins.
     */
    private void addHotelServiceView() {
        View bItem = layoutInflater.inflate(R.layout.layout_item_order_success_service, null);
        ImageView imgIcon = (ImageView) bItem.findViewById(R.id.item_order_success_icon);

        if (!TextUtils.isEmpty(hotelRecommend.getTitle())) {
            AppViewUtil.setVisibility(bItem, R.id.item_order_success_title, View.VISIBLE);
            AppViewUtil.setText(bItem, R.id.item_order_success_title, hotelRecommend.getTitle());
        } else {
            AppViewUtil.setVisibility(bItem, R.id.item_order_success_title, View.GONE);
        }

        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(bItem, R.id.item_order_success_subtitle, View.VISIBLE);
            AppViewUtil.setText(bItem, R.id.item_order_success_subtitle, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(bItem, R.id.item_order_success_subtitle, View.GONE);
        }
        AppViewUtil.setVisibility(bItem, R.id.item_order_success_remark, View.GONE);

        LinearLayout.LayoutParams lvBottomtLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hotelLayout.addView(bItem, lvBottomtLp);

        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivityHelper.switchHotelQueryResultFromRecommend(
                        OrderDetailV1Activity.this,
                        "train",
                        order.getTo_name(),
                        order.getArrivalDate(),
                        DateUtil.addDay(1, order.getArrivalDate()),
                        "HCDD_JD");
                addUmentEventWatch("HCDD_hotelold");
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotelLayout.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtil.dip2px(context, 10);
        hotelLayout.setLayoutParams(layoutParams);
    }

    private void refreshRefundAccess() {
        if (hasRefundUrl()) {
            AppViewUtil.setVisibility(this, R.id.rlay_refund_access, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.rlay_refund_access, View.GONE);
        }
    }

    /**
     * True when the order has a non-empty refund URL. The refund-access row is shown only then,
     * although handleRefundAccess uses the URL only for type "DZL".
     */
    private boolean hasRefundUrl() {
        return !StringUtil.strIsEmpty(order.getRefundUrl());
    }

    /**
     * Pay mode "Y" allows payment outright. Otherwise payment needs a positive pay price and
     * candPay(). For example, pay mode "N" with pay price 0 gives false, so the commit button
     * confirms a resign.
     */
    private boolean canPayNow() {
        return "Y".equals(order.getPay_mode())
                || (order.getpayPrice() > 0 && order.candPay());
    }

    /**
     * Clears selectedInsurances and refills it from insuranceChecked while it builds one switch
     * row per insurance. This keeps the set consistent with the switches after each render.
     */
    private void refreshInsurance() {
        selectedInsurances.clear();
        if (order.getSaleInsurance() != null && order.getSaleInsurance().size() > 0) {
            serviceListLayout.setVisibility(View.VISIBLE);
            serviceListLayout.removeAllViews();

            for (int i = 0; i < order.getSaleInsurance().size(); i++) {
                final SaleInsuranceMode mode = order.getSaleInsurance().get(i);
                View view = layoutInflater.inflate(R.layout.list_item_order_service, null);
                TextView txtName = (TextView) view.findViewById(R.id.txt_service_name);
                ImageView imgDesc = (ImageView) view.findViewById(R.id.img_desc);
                TextView txtPrice = (TextView) view.findViewById(R.id.txt_service_price);
                TextView txtTag = (TextView) view.findViewById(R.id.txt_tag);
                SwitchButton sbtnAppend = (SwitchButton) view.findViewById(R.id.sbtnAppend);
                txtName.setText(mode.getInsuranceName());
                txtPrice.setText(mode.getInsuranceDesc());

                if (StringUtil.strIsNotEmpty(mode.getTag())) {
                    txtTag.setText(mode.getTag());
                    txtTag.setVisibility(View.VISIBLE);
                } else {
                    txtTag.setVisibility(View.GONE);
                }

                if (StringUtil.strIsNotEmpty(mode.getInsuranceUrl())) {
                    imgDesc.setVisibility(View.VISIBLE);
                    imgDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrainNavigator.openWebPage(context, mode.getInsuranceName(), mode.getInsuranceUrl());
                        }
                    });
                } else {
                    imgDesc.setVisibility(View.GONE);
                }

                sbtnAppend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each toggle records the state by insurance id, updates the selected set,
                        // rebuilds the pay popup (pay types depend on the chosen insurance ids)
                        // and recomputes the total.
                        insuranceChecked.put(mode.getInsuranceId(), isChecked);
                        if (isChecked) {
                            selectedInsurances.add(mode);
                            addUmentEventWatch("ZLOD_IS_buy");
                        } else {
                            selectedInsurances.remove(mode);
                            addUmentEventWatch("ZLOD_IS_giveup");
                        }
                        refreshPayPopup();
                        refreshInsurancePrice();
                    }
                });
                // 首次渲染时确定保险的默认勾选状态
                if (firstInsuranceRender) {
                    if (insuranceChecked == null) {
                        insuranceChecked = new HashMap<>();
                    }
                    ZTSharePrefs ztSharePrefs = ZTSharePrefs.getInstance();
                    if (ZTConfig.getBoolean("zl_new_user_insurance", true) && MarkOldNewUserUtil.isNewUser("mark_util_zl_insurance_user")) {
                        insuranceChecked.put(mode.getInsuranceId(), false);
                    } else if (ZTConfig.getBoolean("zl_insurance_checked", true) && ztSharePrefs.contains("zl_insurance_checked_v2")) {
                        insuranceChecked.put(mode.getInsuranceId(), ztSharePrefs.getBoolean("zl_insurance_checked_v2", false));
                    } else if (ZTConfig.getBoolean("zl_insurance_checked", true) && ztSharePrefs.contains("zl_insurance_checked" + mode.getInsuranceId())) {
                        insuranceChecked.put(mode.getInsuranceId(), ztSharePrefs.getBoolean("zl_insurance_checked" + mode.getInsuranceId(), false));
                        ztSharePrefs.remove("zl_insurance_checked" + mode.getInsuranceId());
                    } else {
                        insuranceChecked.put(mode.getInsuranceId(), mode.isCheckFlag());
                    }
                }

                // Boolean.TRUE.equals turns a missing or null entry into unchecked, so an
                // insurance that first appears after the first render starts off.
                boolean isInsuranceChecked = Boolean.TRUE.equals(insuranceChecked.get(mode.getInsuranceId()));
                if (isInsuranceChecked) {
                    selectedInsurances.add(mode);
                }
                sbtnAppend.setChecked(isInsuranceChecked, false);
                serviceListLayout.addView(view);
            }
            firstInsuranceRender = false;
        } else {
            serviceListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each selected insurance's price string is parsed as a whole number and multiplied by the
     * unpaid ticket count. For pay price 100, one insurance "20" and 2 unpaid tickets, the total
     * is 100 + 40 = 140. Integer.parseInt needs whole-number strings; a value such as "20.5"
     * throws NumberFormatException.
     */
    private void refreshInsurancePrice() {
        double insurancePriceTotal = 0;
        for (SaleInsuranceMode mode : selectedInsurances) {
            insurancePriceTotal += Integer.parseInt(mode.getInsurancePrice()) * order.getUnPayAmount();
        }
        double total = order.getpayPrice() + insurancePriceTotal;
        orderPriceText.setText("\u00a5" + String.format("%s元", PubFun.subZeroAndDot(total)));
    }

    /**
     * Every row but the last gets a divider. Rows without a URL lose the arrow and get no click
     * listener; rows with one open the URL and log the title.
     */
    private void refreshBottomBars() {
        ArrayList<BottomBar> bottomBars = order.getBottomBars();
        if (bottomBars == null || bottomBars.size() == 0) {
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            bottomBarLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.removeAllViews();
            for (int i = 0; i < bottomBars.size(); i++) {
                final BottomBar bottomBar = bottomBars.get(i);
                View bItem = layoutInflater.inflate(R.layout.item_sencen_info, null);
                TextView tvContent = (TextView) bItem.findViewById(R.id.txtContent);
                View v = bItem.findViewById(R.id.line);
                if (i != bottomBars.size() - 1) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
                tvContent.setText(bottomBar.getTitle());

                if (TextUtils.isEmpty(bottomBar.getUrl())) {
                    AppViewUtil.setVisibility(bItem, R.id.iv_arrow, View.GONE);
                } else {
                    bItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrainNavigator.openWebPage(context, bottomBar.getTitle(), bottomBar.getUrl());
                            addUmentEventWatch("ZLOD_bottomBar", bottomBar.getTitle());
                        }
                    });
                }
                bottomBarLayout.addView(bItem);
            }
        }
    }

    /**
     * The request id from refundTicket is passed to the progress dialog. On success the server
     * message, if any, is shown, the page refreshes and order lists are told to reload.
     */
    private void refundTicket(final Ticket ticket) {
        showProgressDialog("正在为您退票", orderService.refundTicket(ticket, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleRefundResult((String) t);
            }

            public void handleRefundResult(String message) {
                super.onSuccess(message);
                dissmissDialog();
                if (!TextUtils.isEmpty(message)) {
                    showToastMessage(message);
                }
                refreshOrderDelayed();
                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                addUmentEventWatch("ZLOD_tp_success");
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        }));
    }

    /**
     * Counts resignable tickets across the whole order, not only the tapped group. Zero or one
     * resignable ticket skips the one-or-all popup.
     */
    private boolean onlyOneResignable() {
        int totalResignable = 0;
        for (int i = 0; i < order.getTickets().size(); i++) {
            if (order.getTickets().get(i).isResignable()) {
                totalResignable++;
            }
        }
        return totalResignable <= 1;
    }

    /**
     * Only the cancel button gets its listener here. The single and all buttons get new listeners
     * on each request, because those listeners capture the tapped positions.
     */
    private View createResignView() {
        View resignView = LayoutInflater.from(this).inflate(R.layout.layout_t6_resign_pop, null);
        singleResignButton = (Button) resignView.findViewById(R.id.btnSingleResign);
        resignAllButton = (Button) resignView.findViewById(R.id.btnResignAll);
        Button cancelResign = (Button) resignView.findViewById(R.id.btnCancelResign);
        cancelResign.setOnClickListener(this);
        return resignView;
    }

    /**
     * The popup view is built and attached once, then reused. Its listeners are replaced each time
     * so they point at the ticket just tapped.
     */
    private void requestResign(final int parentPostion, final int childPosition) {
        if (onlyOneResignable()) {
            resignSingleTicket(parentPostion, childPosition);
        } else {
            if (resignPopView == null) {
                resignPopView = createResignView();
                resignPopup.setContentView(resignPopView);
            }
            singleResignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resignPopup.hiden();
                    resignSingleTicket(parentPostion, childPosition);
                }
            });
            resignAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resignPopup.hiden();
                    resignAllTickets(parentPostion);
                    addUmentEventWatch("ZLOD_change_all");
                }
            });
            resignPopup.show();
        }
    }

    private void resignSingleTicket(int parentPostion, int childPosition) {
        resignTicketInGroup(parentPostion, childPosition);
        addUmentEventWatch("ZLOD_change_one_ticket");
    }

    /**
     * Resigning the whole group passes along only its resignable tickets, and it skips the
     * child-alone check that single-ticket resign performs.
     */
    private void resignAllTickets(int parentPosition) {
        ArrayList<Ticket> currentTickets = groupedTickets.get(parentPosition);
        // 只保留可改签的票
        ArrayList<Ticket> allowResignTickets = new ArrayList<>();
        for (Ticket t : currentTickets) {
            if (t.isResignable()) {
                allowResignTickets.add(t);
            }
        }
        TrainNavigator.openResign(OrderDetailV1Activity.this, order, allowResignTickets);
    }

    /**
     * The group index is bounds-checked first. The child-alone check runs before the child index
     * is checked. For a group of an adult ("1") and a child ("2"), choosing the adult also
     * triggers the warning, because no other ticket has type "1".
     */
    private void resignTicketInGroup(int parentPosition, int childPosition) {
        if (groupedTickets != null && groupedTickets.size() > parentPosition) {
            ArrayList<Ticket> currentTickets = groupedTickets.get(parentPosition);
            ArrayList<Ticket> temTickets = new ArrayList<>();
            if (canTravelAlone(currentTickets, childPosition)) {
                showChildAloneWarning();
            } else if ((currentTickets != null) && (currentTickets.size() > childPosition)) {
                temTickets.add(currentTickets.get(childPosition));
                TrainNavigator.openResign(this, order, temTickets);
            }
        }
    }

    /**
     * Returns true (and the caller shows the child-alone warning) when the chosen ticket has type
     * "2", or when no other ticket in the group has type "1". A group of one ticket, a null list
     * or an out-of-range position returns false.
     */
    private boolean canTravelAlone(List<Ticket> tickets, int position) {
        if (tickets != null && tickets.size() > position && tickets.size() != 1) {
            if ("2".equals(tickets.get(position).getType())) {
                return true;
            }
            for (int i = 0; i < tickets.size(); i++) {
                if (i == position) {
                    continue;
                }
                if ("1".equals(tickets.get(i).getType())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void showChildAloneWarning() {
        BaseBusinessUtil.showWaringDialog(this, "儿童不能单独出行");
    }

    /**
     * Builds three texts for the share: the title "from-to 购票成功", a short description of train,
     * date, time and passenger, and a longer content line with the pickup number. The client type
     * adds a branded suffix to the content.
     */
    private void shareTicket(Ticket ticket) {
        String title = String.format("%s-%s 购票成功", ticket.getTrain().getFrom_name(), ticket.getTrain().getTo_name());
        String webUrl = buildShareUrl(ticket);
        String desc = "";
        desc = desc + String.format("%s%s", ticket.getPassenger().getName(), ticket.getSeat_number() + ticket.getSeat_type_name());
        String dec = String.format("%s次%s%s。%s", ticket.getTrain().getCode(),
                DateUtil.formatDate(ticket.getTrain().getDeparture_date(), "MM月dd日"),
                ticket.getTrain().getDeparture_time(),
                desc);
        String nameString = "";
        if (Config.clientType == Config.ClientType.ZX) {
            nameString = "示例火车票【http://www.smart-rail.example/index.html";
        } else if ((Config.clientType == Config.ClientType.TY)) {
            nameString = "样本火车票【" + "http://m.rail-app.example/ark.html】";
        }

        String content = String.format("购票成功，取票号%s，%s %s-%s %s（%s-%s）。%s，%s。%s",
                order.getSequence_no(), DateUtil.formatDate(ticket.getTrain().getDeparture_date(), "MM月dd日"),
                ticket.getTrain().getFrom_name(), ticket.getTrain().getTo_name(),
                ticket.getTrain().getCode(), ticket.getTrain().getDeparture_time(),
                ticket.getTrain().getArrival_time(), ticket.getPassenger().getName(),
                ticket.getSeat_number() + ticket.getSeat_type_name(), nameString);
        new ShareUtil(this)
                .setShareContent(title, dec, content, webUrl, R.drawable.icon_detail_share)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Puts the trip and this one passenger into a JSON string and signs it with an MD5 of a fixed
     * prefix joined to that raw JSON. Only then is the JSON URL-encoded, so the signature covers
     * the unencoded text. UTF-8 support is required of every Java runtime, so the catch branch is
     * not expected to run.
     */
    private String buildShareUrl(Ticket ticket) {
        Map<Object, Object> shareMap = new HashMap<>();
        shareMap.put("from_station", ticket.getTrain().getFrom_name());
        shareMap.put("from_date", ticket.getTrain().getDeparture_date());
        shareMap.put("elec_number", order.getSequence_no());
        shareMap.put("from_time", ticket.getTrain().getDeparture_time());
        shareMap.put("to_station", ticket.getTrain().getTo_name());
        shareMap.put("to_time", ticket.getTrain().getArrival_time());
        shareMap.put("train_number", ticket.getTrain().getCode());

        List<Map<Object, String>> real_tickets = new ArrayList<>();
        Map<Object, String> tmpMap = new HashMap<>();
        tmpMap.put("passanger_name", ticket.getPassenger().getName());
        tmpMap.put("seat_name", ticket.getSeat_number());
        tmpMap.put("seat_no", ticket.getSeat_type_name());
        real_tickets.add(tmpMap);

        shareMap.put("real_tickets", real_tickets);
        String strParam = JsonTools.map2JsonString(shareMap);
        String signMd5 = Md5Util.md5("SIGN_SALT_PLACEHOLDER" + strParam);
        try {
            strParam = URLEncoder.encode(strParam, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlString = "http://m.rail-app.example/share/success_ticket.php?"
                + "ticket_info=" + strParam + "&sign=" + signMd5 + "&channel=" + (AppUtil.isZXApp() ? "zhixing" : "weltarex");
        return urlString;

    }

    /**
     * Routes clicks by view id after the base class handles them. Views bound in initViews, the
     * cancel-resign button, the hongbao view, the certification view and the hotel title all come
     * through here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btnCancel) {
            cancelOrder();
        } else if (viewId == R.id.btnCommit) {
            onCommitClick();
            addUmentEventWatch("ZLOD_pay_immediately");
        } else if (viewId == R.id.btnCancelResign) {
            resignPopup.hiden();
            addUmentEventWatch("ZLOD_change_cancel");
        } else if (viewId == R.id.layOrderProgress) {
            openOrderProgress();
        } else if (viewId == R.id.rlayInsuranceInfo) {
            if (order.getInsuranceInfo() != null && !TextUtils.isEmpty(order.getInsuranceInfo().getDetailUrl())) {
                TrainNavigator.openWebPage(this, "保险信息", order.getInsuranceInfo().getDetailUrl());
                addUmentEventWatch("ZLOD_IS_check");
            }
        } else if (viewId == R.id.order_detail_track_other_layout) {
            if (trackRecommend != null) {
                JSONObject obj = new JSONObject();
                JSONObject trainJo = new JSONObject();
                Train train = getFirstTrain(order);
                trainJo.put("from_name", train.getFrom_name());
                trainJo.put("to_name", train.getTo_name());
                trainJo.put("code", train.getCode());
                trainJo.put("departure_date", train.getDeparture_date());
                trainJo.put("departure_time", train.getDeparture_time());
                trainJo.put("arrival_date", train.getArrival_date());
                trainJo.put("arrival_time", train.getArrival_time());
                obj.put("trainInfo", trainJo);
                obj.put("fromType", "orderDetail");
                obj.put("passengerCount", order.getTickets().size());
                BaseActivityHelper.switchWeexPageActivity(context, "file:///jiesong/useCarMain.js", obj);
                addUmentEventWatch("DGOD_pickup");
            }
        } else if (viewId == R.id.order_detail_track_continue) {
            if (AppUtil.isBusApp()) {
                BusObjectHelp.SwitchTrainHomeActivity(this);
            } else {
                TrainNavigator.openTrainHome(this);
            }
            finish();
        } else if (viewId == R.id.order_detail_track_back) {
            if (hasTransferInfo()) {
                ZTConstant.TRAIN_TRANSFER_MAP.remove(buildTransferKey());
                TrainNavigator.openTransferTrainQuery(this, transferTrain, transferQuery);
            } else {
                BaseActivityHelper.SwitchDatePickActivity(this, DateUtil.formatDate(departureCalendar, "yyyy-MM-dd"));
            }
            addUmentEventWatch("ZLOD_wangfan");
        } else if (viewId == R.id.layPrice) {
            if (priceDetailPop.isShow()) {
                priceDetailPop.hiden();
            } else {
                buildPriceDetail();
                priceDetailPop.show();
            }
        } else if (viewId == R.id.ivMonitorActivityFloat) {
            if (hongBaoView == null) {
                createHongBaoView();
            }
            hongBaoDialog.showBgAlphaDialog(this, hongBaoView);
            monitorFloatImage.setVisibility(View.GONE);
            addUmentEventWatch("JKOD_bonusshare_toast");
        } else if (viewId == R.id.icHongBaoClose) {
            hongBaoDialog.dimissDialog();
            monitorFloatImage.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.txtHongBaoShare) {
            hongBaoDialog.dimissDialog();
            // Sharing needs monitorActivity with share infos. The departure date is sent as
            // "yyyy-MM-dd" together with the order's from and to names.
            if (monitorActivity != null && monitorActivity.getShareInfos() != null) {
                if (order != null) {
                    String date = DateUtil.formatDate2(order.getDeparture_at(), "yyyy-MM-dd");
                    MonitorService.getInstance().shareMonitorActivity(order.getFrom_name(), order.getTo_name(), date, "ZLO", new ZTCallbackBase<Object>());
                }
                monitorFloatImage.setVisibility(View.VISIBLE);
                addUmentEventWatch("JKOD_bonusshare");
            }
        } else if (viewId == R.id.llSignPay) {
            onSignPayClick();
        } else if (viewId == R.id.btnNextSign) {
            dismissCertDialog();// 关闭签约弹出框
            pay(selectedPayType);
            trackCertEvent();
        } else if (viewId == R.id.imgClose) {
            dismissCertDialog();
        } else if (viewId == R.id.layChatScence) {
            String url = order.getChatScenceUrl();
            if (!TextUtils.isEmpty(url)) {
                TrainNavigator.openWebPage(this, "在线客服", url);
            }
        } else if (viewId == R.id.rlay_refund_access) {
            handleRefundAccess();
            addUmentEventWatch("ZLOD_TKD");
        } else if (viewId == R.id.rlay_title) {
            if (hotelRecommend != null) {
                BaseActivityHelper.switchHotelQueryResultFromRecommend(
                        OrderDetailV1Activity.this,
                        "train",
                        order.getTo_name(),
                        order.getArrivalDate(),
                        DateUtil.addDay(1, order.getArrivalDate()),
                        "HCDD_JD");
                addUmentEventWatch("HCDD_hotelmore");
            }
        } else if (viewId == R.id.state_error) {
            stateLayout.showLoadingView();
            refreshOrder(false);
        }
    }

    /**
     * Type "ZL" shows the server's order progress page, and "DZL" opens the refund URL in a web
     * page. Other types do nothing. The comparison ignores case.
     */
    private void handleRefundAccess() {
        String type = order.getOrderType();
        if (type.equalsIgnoreCase("ZL")) {
            openOrderProgress();
        } else if (type.equalsIgnoreCase("DZL")) {
            String refundUrl = order.getRefundUrl();
            if (!TextUtils.isEmpty(refundUrl)) {
                TrainNavigator.openWebPage(this, "退款进度", refundUrl);
            }
        }
    }

    /**
     * Logs the "next" event chosen by the certification variant. Exceptions are caught so a
     * logging problem cannot block the payment that has already started.
     */
    private void trackCertEvent() {
        try {
            if (hasInsurance()) {
                String version = ZTABHelper.getPackageCertificationVersion();
                if ("A".equalsIgnoreCase(version) || "E".equalsIgnoreCase(version) || "F".equalsIgnoreCase(version)) {
                    addUmentEventWatch(djsmmf_next);
                }
                if ("D".equalsIgnoreCase(version)) {
                    addUmentEventWatch(xjhsmmfSongNext);
                }
            } else {
                if ("B".equalsIgnoreCase(ZTABHelper.getNoPackageCertificationVersion())) {
                    addUmentEventWatch(ksmmf_next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the server's price rows, then one row per selected insurance as "¥price * count =
     * total". For a price of "20" and 2 unpaid tickets the row reads "¥20 * 2 = 40".
     */
    private void buildPriceDetail() {
        ArrayList<KeyValueModel> priceDetailList = order.getPriceDetail();
        priceDetailPop.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout ll = new LinearLayout(context);
        ViewGroup.LayoutParams viewGroupLayoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(viewGroupLayoutParams1);
        ll.setOrientation(LinearLayout.VERTICAL);
        View view;
        for (KeyValueModel model : priceDetailList) {
            view = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtName.setText(model.getKey());
            txtPrice.setText(model.getValue());
            ll.addView(view);
        }
        int unPayCount = order.getUnPayAmount();
        for (SaleInsuranceMode mode : selectedInsurances) {
            view = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtName.setText(mode.getInsuranceName());
            txtPrice.setText(String.format("¥%s * %s = %s",
                    PubFun.subZeroAndDot(mode.getInsurancePrice()),
                    unPayCount,
                    PubFun.subZeroAndDot(Integer.parseInt(mode.getInsurancePrice()) * unPayCount)));
            ll.addView(view);
        }
        priceDetailPop.setContentView(ll);
    }

    /**
     * When the order cannot be paid now, the button confirms the resign instead. The no-seat
     * warning appears at most once per activity: payConfirmFirst is cleared before the dialog
     * shows, so a second tap after "再看看" pays without asking.
     */
    private void onCommitClick() {
        if (canPayNow()) {
            if (hasNoSeatTicket() && payConfirmFirst) {
                payConfirmFirst = false;
                BaseBusinessUtil.selectDialog(this,
                        new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean isPositive) {
                                if (isPositive) {
                                    loadPayTypes();
                                    if (priceDetailPop != null && priceDetailPop.isShow()) {
                                        priceDetailPop.hiden();
                                    }
                                }
                            }
                        },
                        "温馨提示",
                        "帮您抢到的是无座票，是否确认支付？",
                        "再看看",
                        "确认支付");
            } else {
                loadPayTypes();
                if (priceDetailPop != null && priceDetailPop.isShow()) {
                    priceDetailPop.hiden();
                }
            }
        } else {
            changeSign();
        }
    }

    /**
     * The config default list is handed to the service together with the selected insurance ids.
     * The reply fills payListView, so refreshPayPopup must have built that view first;
     * refreshOrderView does this whenever the order can be paid.
     */
    public void loadPayTypes() {
        String default_pay_types = ZTConfig.getString("t6defaultPayType",
                "[{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_alipay_client.png\",\"code\":\"alipay\",\"name\":\"支付宝支付\",\"desc\":\"支付宝付款更安全\",\"isSupport\":true,\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_yinhangka.png\",\"code\":\"ctripbank\",\"name\":\"银行卡支付\",\"desc\":\"支持信用卡、储蓄卡。无需开通网银\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_zhaoshang.png\",\"code\":\"cmb\",\"name\":\"招商银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_jianshe.png\",\"code\":\"ccb\",\"name\":\"建设银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_gongshang.png\",\"code\":\"icbc\",\"name\":\"工商银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_nongye.png\",\"code\":\"abc\",\"name\":\"农业银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_zhongyin.png\",\"code\":\"boc\",\"name\":\"中国银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_yinlian.png\",\"code\":\"zgyl\",\"name\":\"中国银联\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]},{\"icon\":\"http:\\/\\/images.travel-cdn.example\\/bankicon\\/bank_postgc.png\",\"code\":\"psbc\",\"name\":\"邮政银行\",\"desc\":\"\",\"tag\":\"\",\"isSupport\":true,\"tips\":\"\",\"payee\":1,\"subTypes\":[]}]}]");
        showProgressDialog("正在获取支付信息...", orderService.getPayTypes(order.getOrderNumber(), collectInsuranceIds(), order, default_pay_types, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handlePayTypes((List<CommonPayType>) t);
            }

            public void handlePayTypes(List<CommonPayType> payTypes) {
                super.onSuccess(payTypes);
                dissmissDialog();
                payListAdapter = new PayListAdapter(OrderDetailV1Activity.this, payTypes);
                payListView.setAdapter(payListAdapter);
                showPayPopup();
            }
        }));
    }

    /**
     * Joins the selected insurance ids with commas, for example "A,B"; with no selection the
     * result is "". The string is also stored on the order. HashSet iteration order decides the
     * order of the ids.
     */
    private String collectInsuranceIds() {
        String insuranceId = "";
        for (SaleInsuranceMode mode : selectedInsurances) {
            insuranceId = StringUtil.strIsEmpty(insuranceId) ? mode.getInsuranceId()
                    : insuranceId + "," + mode.getInsuranceId();
        }
        order.setsInsuranceId(insuranceId);
        return insuranceId;
    }

    /**
     * True when any ticket's seat name equals "无座"; onCommitClick then asks for confirmation
     * before payment.
     */
    private boolean hasNoSeatTicket() {
        for (Ticket ticket : order.getTickets()) {
            if (StringUtil.strIsNotEmpty(ticket.getSeat_name()) && ticket.getSeat_name().equals("无座")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reply JSON is turned into a progress model and opened as its own page. A null reply only
     * closes the progress dialog.
     */
    private void openOrderProgress() {
        if (order != null) {
            showProgressDialog("正在获取订单信息...", orderService.queryOrderProgress(order, new ZTCallbackBase() {
                @Override
                public void onSuccess(Object t) {
                    handleProgress((org.json.JSONObject) t);
                }

                public void handleProgress(org.json.JSONObject response) {
                    super.onSuccess(response);
                    dissmissDialog();
                    if (response != null) {
                        T6OrderProgressModel progressModel = JsonTools.getBean(response.toString(), T6OrderProgressModel.class);
                        TrainNavigator.openOrderProgress(OrderDetailV1Activity.this, progressModel);
                    }
                }

                @Override
                public void onError(TZError tzError) {
                    super.onError(tzError);
                    dissmissDialog();
                }
            }));
        }
    }

    /**
     * Besides returning the bank list, this writes the selected insurance ids, or "", onto the
     * order as a side effect.
     */
    public ArrayList<CommonPayType> loadBankPayTypes() {
        String default_bankpay = BusinessUtil.getT6PayTypeBankV2();
        if (hasInsurance()) {
            String insuranceId = "";
            for (SaleInsuranceMode mode : selectedInsurances) {
                insuranceId = StringUtil.strIsEmpty(insuranceId) ? mode.getInsuranceId()
                        : insuranceId + "," + mode.getInsuranceId();
            }
            order.setsInsuranceId(insuranceId);
        } else {
            order.setsInsuranceId("");
        }
        return (ArrayList<CommonPayType>) JsonTools.getBeanList(default_bankpay, CommonPayType.class);
    }

    private boolean hasInsurance() {
        return selectedInsurances != null && !selectedInsurances.isEmpty();
    }

    /**
     * Any open pay popup is closed first, and a new pay view is built each time. Pay types loaded
     * into the previous list are dropped, and loadPayTypes fills the new list on the next commit.
     * The view's tag carries candPay().
     */
    private void refreshPayPopup() {
        if (payPopup != null && payPopup.isShow()) {
            payPopup.hiden(false);
        }
        payPopView = LayoutInflater.from(this).inflate(R.layout.layout_t6_pay_pop, null);
        payListView = (ListView) payPopView.findViewById(R.id.payList);
        payRemarkLayout = (RelativeLayout) payPopView.findViewById(R.id.rl_pay_remark);
        payRemarkText = (TextView) payPopView.findViewById(R.id.txt_pay_remark);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPayItemClick(position);
            }
        });
        payPopView.setTag(order.candPay());
        payPopup.setContentView(payPopView);
    }

    /**
     * A pay type without tips pays at once if it is supported. With tips, a supported type asks
     * first: the positive button continues, and "其他支付方式" reopens the popup. An unsupported type
     * only shows the tip. An unsupported type without tips does nothing.
     */
    private void onPayItemClick(final int postion) {
        final CommonPayType payType = payListAdapter.getItem(postion);
        payPopup.hiden(false);
        String warningMessage = payType.getTips();
        if (StringUtil.strIsEmpty(warningMessage)) {
            if (payType.getIsSupport()) {
                payWith(payType);
            }
        } else {
            if (payType.getIsSupport()) {
                BaseBusinessUtil.selectDialog(this,
                        new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean isPositive) {
                                if (isPositive) {
                                    payWith(payType);
                                    String event = String.format("ZLPC_%s_pay", payType.getCode());
                                    addUmentEventWatch(event);
                                } else {
                                    showPayPopup();
                                    String event = String.format("ZLPC_%s_other", payType.getCode());
                                    addUmentEventWatch(event);
                                }
                            }
                        },
                        "温馨提示",
                        warningMessage,
                        "其他支付方式",
                        "继续支付,#24bc53");
            } else {
                BaseBusinessUtil.showWaringDialog(this, warningMessage);
            }
        }
    }

    /**
     * A bound card goes through payByType. Alipay is remembered and goes through startPay's
     * credit-pay checks. Types with sub-types open the bank chooser, whose result returns as
     * request 4121. Everything else pays directly. After any branch, the insurance preference is
     * saved and the user is marked old, even though payment has not finished.
     */
    private void payWith(CommonPayType payType) {
        String code = payType.getCode();
        addUmentEventWatch("ZLPC_" + code);
        if (order.isBindCard()) {
            payByType(payType);
        } else if (code.equalsIgnoreCase("alipay")) {
            selectedPayType = payType;
            startPay(payType);
        } else if (payType.getSubTypes() != null && payType.getSubTypes().size() > 0) {
            BaseActivityHelper.showBankChooseActivity(this, payType);
        } else {
            pay(payType);
        }
        saveInsurancePrefs();
        MarkOldNewUserUtil.markOldUser("mark_util_zl_insurance_user");
    }

    /**
     * First sends the chosen insurance ids to the server; the reply is ignored. With no insurance
     * and no appended product, only version B checks credit-pay signing, and other versions pay at
     * once. With insurance or an appended product, an unsigned account gets the certification
     * dialog: an appended product hides the next button, A/E/F shows it only while
     * isCertificationValid holds, B/C/D hides it, and other versions show no dialog.
     */
    private void startPay(final CommonPayType payType) {
        MonitorService.getInstance().saveOrderInsurance(order.getOrderNumber(), "", order.getsInsuranceId(), (List) null, new ZTCallbackBase<ApiReturnValue<String>>());
        if (!hasInsurance()
                && !(order.getAppendProductPrice() > 0)) {
            if ("B".equalsIgnoreCase(ZTABHelper.getNoPackageCertificationVersion())) {
                queryCreditPay(0, new ZTCallbackBase() {
                    @Override
                    public void onSuccess(Object t) {
                        handleCreditPayResult((ApiReturnValue<Boolean>) t);
                    }

                    public void handleCreditPayResult(ApiReturnValue<Boolean> response) {
                        super.onSuccess(response);
                        dissmissDialog();
                        if (response.isOk()) {
                            if (response.getReturnValue()) {
                                pay(payType);
                            } else {
                                // 无保险时弹出签约框
                                showCertificationDialog(true);
                            }
                        } else {
                            showToastMessage(response.getMessage());
                        }
                    }
                });
            } else {
                pay(payType);
            }
        } else {
            queryCreditPay(0, new ZTCallbackBase() {
                @Override
                public void onSuccess(Object t) {
                    handleCreditPayResult((ApiReturnValue<Boolean>) t);
                }

                public void handleCreditPayResult(ApiReturnValue<Boolean> response) {
                    super.onSuccess(response);
                    if (response.isOk()) {
                        if (response.getReturnValue()) {
                            pay(payType);
                        } else {
                            dissmissDialog();
                            String version = ZTABHelper.getPackageCertificationVersion();
                            updateCertStatus(CertificationStatus.SIGNWATING);
                            if (order.getAppendProductPrice() > 0) {
                                showCertificationDialog(false);//签约弹出框，不显示下一步按钮
                            } else if ("A".equalsIgnoreCase(version) || "E".equalsIgnoreCase(version) || "F".equalsIgnoreCase(version)) {
                                boolean validCert = isCertificationValid();
                                showCertificationDialog(validCert);//签约弹出框，是否显示下一步按钮取决于签约期限
                            } else if ("B".equalsIgnoreCase(version) || "C".equalsIgnoreCase(version) || "D".equalsIgnoreCase(version)) {
                                showCertificationDialog(false);//签约弹出框，不显示下一步按钮
                            }
                        }
                    } else {
                        dissmissDialog();
                        showToastMessage(response.getMessage());
                    }
                }

                @Override
                public void onError(TZError tzError) {
                    super.onError(tzError);
                    dissmissDialog();
                    updateCertStatus(CertificationStatus.SIGNWATING);
                }
            });
        }
    }

    /**
     * Writes true as soon as any entry is checked and stops there. If no entry is checked it ends
     * with false. An empty map writes nothing, so the stored value stays as it was. For example
     * {A:false, B:true} stores true in either iteration order.
     */
    private void saveInsurancePrefs() {
        if (insuranceChecked != null) {
            ZTSharePrefs ztSharePrefs = ZTSharePrefs.getInstance();
            Set<Map.Entry<String, Boolean>> entries = insuranceChecked.entrySet();
            for (Map.Entry<String, Boolean> entry : entries) {
                if (entry.getValue()) {
                    ztSharePrefs.putBoolean("zl_insurance_checked_v2", true);
                    return;
                } else {
                    ztSharePrefs.putBoolean("zl_insurance_checked_v2", false);
                }
            }
        }
    }

    /**
     * The dialog warns about the daily cancellation limit; the positive button is "取消订单". On
     * success the order is unbound from its transfer journey before the base callback runs, then
     * order lists are told to reload and the page closes through goBack.
     */
    private void cancelOrder() {
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isPositive) {
                if (isPositive) {
                    addUmentEventWatch("ZLOD_cancel_order_cancel");
                    BaseBusinessUtil.showLoadingDialog(OrderDetailV1Activity.this, "正在为您取消");
                    orderService.cancelOrder(order, new ZTCallbackBase() {
                        @Override
                        public void onSuccess(Object t) {
                            handleCancelResult((String) t);
                        }

                        public void handleCancelResult(String message) {
                            TransferDataSource.unBindOrder(order.getSequence_no());
                            super.onSuccess(message);
                            dissmissDialog();
                            if (!TextUtils.isEmpty(message)) {
                                showToastMessage(message);
                            }
                            EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                            goBack();
                        }

                        @Override
                        public void onError(TZError tzError) {
                            super.onError(tzError);
                            dissmissDialog();
                        }
                    });
                } else {
                    addUmentEventWatch("ZLOD_cancel_order_return");
                }
            }
        },
                "温馨提示",
                "每个账号一天取消三次订单后，当天将不可以再订票，是否确认取消",
                "返回订单",
                "取消订单");
        addUmentEventWatch("ZLOD_cancel_order");
    }

    private void pay(CommonPayType payType) {
        requestPayInfo(payType, true);
    }

    /**
     * isLoading decides whether this request owns a progress dialog. The dialog is shown after the
     * call returns its request id, which lets the dialog refer to the request. Success is
     * recognised only from an org.json.JSONObject whose payResult equals "success" in any case.
     * Error -999 asks the user whether payment went through.
     */
    private void requestPayInfo(CommonPayType payType, final boolean isLoading) {
        long requestId = orderService.payOrder(order, payType, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                dismissCertDialog();
                if (isLoading) {
                    dissmissDialog();
                }
                if (t instanceof org.json.JSONObject && "success".equalsIgnoreCase(((org.json.JSONObject) t).optString("payResult"))) {
                    TransferDataSource.updateOrderPaySuccess(order.getSequence_no());
                    onPaySuccess();
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
                dismissCertDialog();
                if (tzError != null && tzError.getCode() == -999) {
                    showPaymentResultDialog();
                }
            }
        });
        if (isLoading) {
            showProgressDialog("正在获取支付信息...", requestId);
        }
    }

    /**
     * Confirms the resign with the server. A returned order replaces the current one and the page
     * re-renders. This path reloads the pickup recommendation without the recommendRequested
     * guard. A failure triggers a refresh so the page shows the server's state.
     */
    private void changeSign() {
        showProgressDialog("正在改签中...", orderService.confirmResign(order, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleSignResult((Order) t);
            }

            public void handleSignResult(Order result) {
                super.onSuccess(result);
                dissmissDialog();
                if (result != null) {
                    order = result;
                    TransferDataSource.updateOrder(order);
                    refreshOrderView();
                }
                if (shouldRefreshRecommend(result)) {
                    loadRecommendInfo(result);
                }
                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
                refreshOrderDelayed();
            }
        }));
    }

    /**
     * Used after the user says payment finished. A returned order replaces the current one,
     * re-renders the page and tells order lists to reload. Recommendations load here if they have
     * not been requested yet.
     */
    private void checkOrderStatus() {
        showProgressDialog("正在检查订单状态", orderService.checkOrderStatus(order, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleStatusResult((Order) t);
            }

            public void handleStatusResult(Order response) {
                dissmissDialog();
                super.onSuccess(response);
                if (response != null) {
                    order = response;
                    TransferDataSource.updateOrder(order);
                    refreshOrderView();
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                    if (shouldRefreshRecommend(order)) {
                        if (!recommendRequested) {
                            loadRecommendInfo(order);
                        }
                        if (!hotelRequested) {
                            loadHotelRecommend(order);
                        }
                    }
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        }));
    }

    /**
     * Cancels any earlier timer and task so renders do not stack tickers. The first tick comes
     * after one second and then one per second, and each tick updates the text on the UI thread.
     * When the remaining time is empty, the text hides and the timer stops. If this activity is in
     * front and has not yet been notified, one refresh is triggered per activity.
     */
    private void startCountdown() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String time = formatRemainTime(expiredAt);
                        if (TextUtils.isEmpty(time)) {
                            countdownText.setText(defaultText);
                            countdownText.setVisibility(View.GONE);
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            if (OrderDetailV1Activity.this == AppManager.getAppManager().currentActivity()
                                    && notifiedExpired) {
                                notifiedExpired = false;
                                refreshOrderDelayed();
                            }
                        } else {
                            String tip = String.format(countdownFormat, time);
                            countdownText.setText(Html.fromHtml(tip));
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Counts from server time, not device time. For 3,907,000 ms left, minutes = 65 and seconds =
     * 7, so hours = 1 and min = 5, giving "1小时5分7秒". Thirty seconds give "30秒". Two hours and
     * three seconds give "2小时0分3秒", because minutes are printed once hours are. A zero or negative
     * difference, or a parse failure, returns "", which the countdown treats as expired.
     */
    private String formatRemainTime(String dateString) {
        String str = "";
        if (TextUtils.isEmpty(dateString)) {
            return str;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentStr = sdf.parse(DateUtil.DateToStr(PubFun.getServerTime()));
            Date tillStr = sdf.parse(dateString);
            long difference = tillStr.getTime() - currentStr.getTime();
            long minutes = difference / (60 * 1000);
            long seconds = difference % (60 * 1000) / 1000;
            if (difference <= 0) {
                return str;
            }
            int hours = (int) (minutes / 60);
            int min = (int) (minutes % 60);
            if (hours > 0) {
                str += hours + "小时";
            }
            if (min > 0 || (str.length() > 0)) {
                str += min + "分";
            }
            str += seconds + "秒";
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * The grouping key is train code + departure date + destination name. The first ticket with a
     * new key collects every later ticket with the same key. For tickets [G1/d/X, G2/d/Y, G1/d/X]
     * the groups are {t0, t2} and {t1}. The HashMap loses input order, so TicketGroupComparator
     * sets the final order of the groups.
     */
    private ArrayList<ArrayList<Ticket>> groupTickets() {
        ArrayList<ArrayList<Ticket>> temp = new ArrayList<>();
        if (order != null) {
            ArrayList<Ticket> tickets = (ArrayList<Ticket>) order.getTickets();
            Map<String, ArrayList<Ticket>> map = new HashMap<>();
            temp.clear();
            for (int i = 0; i < tickets.size(); i++) {
                ArrayList<Ticket> detail = new ArrayList<>();
                Ticket head = tickets.get(i);

                String currentKey = head.getTrain().getCode() + head.getTrain().getDeparture_date() + head.getTrain().getTo_name();
                if (!map.containsKey(currentKey)) {
                    for (int j = i; j < tickets.size(); j++) {
                        Ticket currenTicket = tickets.get(j);
                        if (currentKey.equals(currenTicket.getTrain().getCode() + currenTicket.getTrain().getDeparture_date() + currenTicket.getTrain().getTo_name())) {
                            detail.add(currenTicket);
                        }
                    }
                    if (!map.containsKey(currentKey)) {
                        map.put(currentKey, detail);
                    }
                }
            }
            Iterator<Map.Entry<String, ArrayList<Ticket>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Ticket>> entry = iterator.next();
                temp.add(map.get(entry.getKey()));
            }
            Collections.sort(temp, new TicketGroupComparator());
        }
        return temp;
    }

    /**
     * Looks up both stations by name in the local train database to build the query the overlay
     * needs. Errors only close the loading dialog, leaving the overlay hidden.
     */
    private void showStopStations(final Train train) {
        BaseBusinessUtil.showLoadingDialog(this, "获取经停站中...");
        orderService.getStopStations(train.getCode(), train.getDeparture_date(), new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleStopStations((List<StopStation>) t);
            }

            public void handleStopStations(List<StopStation> stopStations) {
                dissmissDialog();
                super.onSuccess(stopStations);
                stopStationsView.setVisibility(View.VISIBLE);
                Station departStation = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
                Station arriveStation = TrainDBUtil.getInstance().getTrainStation(train.getTo_name());
                TrainQuery trainQuery = new TrainQuery(departStation, arriveStation, train.getDeparture_date());
                trainQuery.setTrainNo(train.getCode());
                stopStationsView.bindStopStations(OrderDetailV1Activity.this, (ArrayList<StopStation>) stopStations, trainQuery);
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        });
    }

    /**
     * Closes the topmost layer first: price detail, then pay popup, then resign popup, then stop
     * stations. Only when none is open does it leave through goBack. It returns true in every
     * branch, so the key is always consumed here.
     */
    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (priceDetailPop != null && priceDetailPop.isShow()) {
            priceDetailPop.hiden();
        } else if (payPopup != null && payPopup.isShow()) {
            payPopup.hiden();
        } else if (resignPopup != null && resignPopup.isShow()) {
            resignPopup.hiden();
        } else if (stopStationsView.isShown()) {
            stopStationsView.setVisibility(View.GONE);
        } else {
            goBack();
        }
        return true;
    }

    /**
     * Scales the stamp from twice its size down to normal around its center over 500 ms. When it
     * ends, the hongbao dialog opens if the order allows monitor sharing and a monitor activity is
     * configured, and the floating image hides while it shows.
     */
    private void playYinZhangAnimation() {
        yinZhangImage.setVisibility(View.VISIBLE);
        yinZhangImage.setBackgroundResource(orderCompleted ? R.drawable.ic_gaiqian_success : R.drawable.ic_yinzhang);
        ScaleAnimation anim = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        yinZhangImage.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (order.monitorShareFlag() && monitorActivity != null) {
                    if (hongBaoView == null) {
                        createHongBaoView();
                    }
                    if (monitorFloatImage.isShown()) {
                        monitorFloatImage.setVisibility(View.GONE);
                    }
                    hongBaoDialog.showBgAlphaDialog(OrderDetailV1Activity.this, hongBaoView);
                }
            }
        });
    }

    /**
     * Posts a refresh with no delay. The handler then scrolls to the top and starts
     * pull-to-refresh, whose handler calls refreshOrder(true).
     */
    private void refreshOrderDelayed() {
        postRefresh(0);
    }

    /**
     * Any message makes refreshHandler refresh. The message code 0 is not checked there.
     */
    private void postRefresh(long delayMillis) {
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660195";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660215";
    }

    /**
     * A 29572 type opens the transfer detail page and leaves this activity in place. Type 13 just
     * finishes. Other types open the home page and finish.
     */
    private void goBack() {
        if (activityType == 29572) {
            openTransferDetailPage(order);
        } else if (activityType == 13) {
            finish();
        } else {
            TrainNavigator.openHomePage(this, 100001001);
            finish();
        }
    }

    /**
     * A 29572 type with merged transfer booking opens the pay-success page with package type
     * 29572; without merged booking it opens the transfer detail page. Other types open the
     * pay-success page with package type 0.
     */
    private void onPaySuccess() {
        if (activityType == 29572) {
            if (TransferUtil.isMergeBook()) {
                openTransferDetail(order, 29572);
            } else {
                openTransferDetailPage(order);
            }
        } else {
            openTransferDetail(order, 0);
        }
    }

    @Subcriber(tag = "T6_PAY_BACK")
    private void onT6PayBack(boolean isScuess) {
    }

    /**
     * Only records that the web Alipay page opened. onResume shows the payment prompt when the
     * user returns.
     */
    @Subcriber(tag = "open_web_alipay")
    private void onWebAlipayOpen(Object o) {
        openWebAlipay = true;
    }

    /**
     * Every result, success or not, tells order lists to reload. Success marks the order paid for
     * the transfer data and moves on. Any other result shows a progress dialog on the UI thread
     * and refreshes after refreshDelay.
     */
    @Subcriber(tag = "ALIPAY_RESULT")
    public void onAlipayResult(String resultStatus) {
        // “9000”代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showToastMessage("支付成功");
        } else {
            // “8000”代表支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                showToastMessage("支付结果确认中");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                showToastMessage("用户取消");
            } else {
                showToastMessage("支付失败");
            }
        }
        EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
        if (TextUtils.equals(resultStatus, "9000")) {
            TransferDataSource.updateOrderPaySuccess(order.getSequence_no());

            onPaySuccess();
        } else {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("正在获取订单信息");
                }
            });
            postRefresh(refreshDelay);
        }
    }

    /**
     * updateCertStatus has branches for SIGNWATING, SIGNING, SIGNSTATUSQUERY and SIGNSUCCESS;
     * passing any other value changes nothing.
     */
    private enum CertificationStatus {
        SIGNWATING, SIGNING, SIGNSTATUSQUERY, SHOWNEXTSIGN, SIGNSUCCESS, PAYWATING, PAYING
    }

    /**
     * The first call stores today plus config "deadLine" days (default 7) as the end date and
     * returns true. Later calls return false once the stored date is before today; on the end date
     * itself cal.before is false, so the result is still true.
     */
    private boolean isCertificationValid() {
        boolean result = true;
        String cerficationEndDate = ZTSharePrefs.getInstance().getString("cerficationEndDate");
        if (StringUtil.strIsEmpty(cerficationEndDate)) {
            Calendar cal = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
            cal.add(Calendar.DAY_OF_MONTH, ZTConfig.getInt("deadLine", 7));
            cerficationEndDate = DateUtil.formatDate(cal);
            ZTSharePrefs.getInstance().putString("cerficationEndDate", cerficationEndDate);
        } else {
            Calendar cal = DateUtil.strToCalendar(cerficationEndDate, "yyyy-MM-dd");
            Calendar ca2 = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
            if (cal.before(ca2)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Breaks the pending order-detail callback and stops the countdown, so no tick or reply
     * touches the views after destruction. Exceptions here are printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            orderService.breakCallback(callbackId);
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

    @Subcriber(tag = "refresh_order")
    public void onRefreshOrder(boolean type) {
    }

    /**
     * The share library sees the result first, and its exceptions are swallowed. Request 4120
     * marks the stamp for display and refreshes whatever the result code. Request 4115 with
     * RESULT_OK turns the picked date into a return query. Request 4121 with RESULT_OK pays with
     * the returned pay type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            final UMShareAPI umShareAPI = UMShareAPI.get(this);
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        if (requestCode == 4120) {
            needMarkDisplay = true;
            refreshOrderDelayed();
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == 4115) {
                    Date currentSelectDate = (Date) data.getSerializableExtra("currentDate");
                    departureCalendar.setTime(DateUtil.DateToCal(currentSelectDate, "yyyy-MM-dd").getTime());
                    TrainQuery query = buildTrainQuery(DateUtil.formatDate(departureCalendar, "yyyy-MM-dd"));
                    if (query != null) {
                        TrainNavigator.openTrainQuery(this, query);
                    }
                } else if (requestCode == 4121) {
                    CommonPayType payModel = (CommonPayType) data.getSerializableExtra("payModel");
                    pay(payModel);
                }
            }
        }
    }

    private void openTransferDetail(Order order, int packageType) {
        TrainNavigator.openPaySuccess(this, order, packageType);
    }

    /**
     * True only for a non-null order with status 0, when there is no recommendation yet or the
     * status differs from the one stored before the refresh. For example, an order that was
     * already status 0 and has a stored recommendation gives false.
     */
    private boolean shouldRefreshRecommend(Order order) {
        return order != null && order.getStatus() == 0 && (trackRecommend == null || order.getStatus() != orderStatus);
    }

    /**
     * Requests "JS" recommendations. The first item is kept and drawn. An empty list draws the
     * track block without the pickup option, and an error hides the whole block.
     */
    private void loadRecommendInfo(Order order) {
        recommendRequested = true;
        BaseService.getInstance().getRecommendInfo(order, "JS", new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleRecommendList((List<OrderDetailRecommend>) t);
            }

            @Override
            public void onError(TZError tzError) {
                dissmissDialog();
                trackRecommend = null;
                AppViewUtil.setVisibility(OrderDetailV1Activity.this, R.id.layOrderTrack, View.GONE);
            }

            public void handleRecommendList(List<OrderDetailRecommend> list) {
                super.onSuccess(list);
                if (list != null && !list.isEmpty()) {
                    trackRecommend = list.get(0);
                    refreshTrackView(trackRecommend);
                } else {
                    trackRecommend = null;
                    refreshTrackView((OrderDetailRecommend) null);
                }
            }
        });
    }

    /**
     * A "JS" recommendation shows the pickup option, plus its remark if there is one, in place of
     * the continue button; otherwise continue shows. The back button reads "预订第二程" when transfer
     * info is loaded and "预订返程" otherwise.
     */
    private void refreshTrackView(OrderDetailRecommend recommend) {
        AppViewUtil.setVisibility(this, R.id.layOrderTrack, View.VISIBLE);
        if (recommend != null && "JS".equalsIgnoreCase(recommend.getRecommendType())) {
            AppViewUtil.setVisibility(this, R.id.order_detail_track_other_layout, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.order_detail_track_continue, View.GONE);
            String desc = recommend.getRemark();
            if (TextUtils.isEmpty(desc)) {
                AppViewUtil.setVisibility(this, R.id.order_detail_track_remark, View.INVISIBLE);
            } else {
                SlantedTextView textView = (SlantedTextView) AppViewUtil.setVisibility(this, R.id.order_detail_track_remark, View.VISIBLE);
                textView.setText(desc);
            }
        } else {
            AppViewUtil.setVisibility(this, R.id.order_detail_track_other_layout, View.GONE);
            AppViewUtil.setVisibility(this, R.id.order_detail_track_continue, View.VISIBLE);
        }
        if (hasTransferInfo()) {
            AppViewUtil.setText(this, R.id.order_detail_track_back, "预订第二程");
        } else {
            AppViewUtil.setText(this, R.id.order_detail_track_back, "预订返程");
        }
    }

    private void showPayPopup() {
        payPopup.show();
    }

    /**
     * Needs a non-null monitorActivity; both callers check it first. Close and share clicks go to
     * onClick.
     */
    private void createHongBaoView() {
        hongBaoView = LayoutInflater.from(this).inflate(R.layout.layout_hongbao, null);
        IcoView close = (IcoView) hongBaoView.findViewById(R.id.icHongBaoClose);
        ImageView image = (ImageView) hongBaoView.findViewById(R.id.ivhongBaoImage);
        TextView des = (TextView) hongBaoView.findViewById(R.id.txtHongBaoDes);
        TextView share = (TextView) hongBaoView.findViewById(R.id.txtHongBaoShare);
        des.setText(monitorActivity.getDesc());
        close.setOnClickListener(this);
        share.setOnClickListener(this);
        ImageLoader.getInstance(OrderDetailV1Activity.this).display(
                image, monitorActivity.getImgUrl(), R.drawable.bg_transparent);
    }

    /**
     * Swaps the first train's stations, looked up by code, so the query searches the return
     * direction on the given date. Returns null when the order has no tickets.
     */
    private TrainQuery buildTrainQuery(String startDate) {
        TrainQuery query = null;
        Train train = getFirstTrain(order);
        if (train != null) {
            query = new TrainQuery();
            Station from = TrainDBUtil.getInstance().getTrainStationByCode(train.getFrom());
            Station to = TrainDBUtil.getInstance().getTrainStationByCode(train.getTo());
            query.setSource("orderDetail");
            query.setFrom(to);
            query.setTo(from);
            query.setDate(startDate);
        }
        return query;
    }

    private Train getFirstTrain(Order order) {
        List<Ticket> tickets = order.getTickets();
        Train train = null;
        if (tickets != null && !tickets.isEmpty()) {
            train = tickets.get(0).getTrain();
        }
        return train;
    }

    private boolean hasTransferInfo() {
        return transferTrain != null && transferQuery != null;
    }

    /**
     * Reads the "tq" and "train" objects from the transfer entry keyed by the first train. Each
     * part is set only when present. A missing entry leaves any values from an earlier call in
     * place.
     */
    private void loadTransferMap() {
        String key = buildTransferKey();
        org.json.JSONObject transferMapInfo = ZTConstant.TRAIN_TRANSFER_MAP.get(key);
        if (null != transferMapInfo) {
            org.json.JSONObject trainQueryJson = transferMapInfo.optJSONObject("tq");
            org.json.JSONObject trainJson = transferMapInfo.optJSONObject("train");
            if (trainQueryJson != null) {
                transferQuery = JsonUtil.toObject(trainQueryJson, TrainQuery.class);
            }
            if (trainJson != null) {
                transferTrain = new Train();
                transferTrain.setData(trainJson);
            }
        }
    }

    /**
     * An empty key results when there is no order or no tickets.
     */
    private String buildTransferKey() {
        String key = "";
        if (order != null) {
            Train train = getFirstTrain(order);
            if (train != null) {
                String trainCode = train.getCode();
                String from = train.getFrom_name();
                String to = train.getTo_name();
                key = ZTConstant.getTrainTransferMapKey(trainCode, train.getDeparture_date(),
                        train.getDeparture_time(), from, to);
            }
        }
        return key;
    }

    /**
     * Unregistering here means events posted while the page is stopped, such as an Alipay result,
     * do not reach this activity.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void openTransferDetailPage(Order order) {
        if (order != null) {
            BusObjectHelp.switchTranferDetailActivity(
                    this,
                    order.getSequence_no(),
                    null);
        }
    }

    /**
     * Creates the certification view and picks its description from config "certificationContent".
     * An appended product, B/C/D with insurance, or no insurance uses "ver2". A/E/F with insurance
     * uses "ver1" formatted with the stored end date as "MM月dd日". An empty description leaves the
     * layout's text in place.
     */
    private void createCertificationDialog() {
        certView = getLayoutInflater().inflate(R.layout.dialog_train_certification, null);

        TextView txtDesc = (TextView) certView.findViewById(R.id.txtCertificationDesc);

        org.json.JSONObject certificationContent = ZTConfig.getJSONObject("certificationContent");

        if (null != certificationContent) {
            String payCertificationDesc = "";
            if (order.getAppendProductPrice() > 0) {
                payCertificationDesc = certificationContent.optString("ver2");
            } else if (hasInsurance()) {
                String packageVersion = ZTABHelper.getPackageCertificationVersion();
                if ("A".equalsIgnoreCase(packageVersion) || "E".equalsIgnoreCase(packageVersion) || "F".equalsIgnoreCase(packageVersion)) {
                    payCertificationDesc = String.format(certificationContent.optString("ver1"), DateUtil.formatDate(ZTSharePrefs.getInstance().getString("cerficationEndDate"), "MM月dd日"));
                } else if ("B".equalsIgnoreCase(packageVersion) || "C".equalsIgnoreCase(packageVersion) || "D".equalsIgnoreCase(packageVersion)) {
                    payCertificationDesc = certificationContent.optString("ver2");
                }

            } else {
                payCertificationDesc = certificationContent.optString("ver2");
            }

            if (StringUtil.strIsNotEmpty(payCertificationDesc)) {
                txtDesc.setText(Html.fromHtml(payCertificationDesc));
            }

        }


        certStatusText = (TextView) certView.findViewById(R.id.txtStatus);
        certStatusText2 = (TextView) certView.findViewById(R.id.txtStatus2);
        nextSignButton = (TextView) certView.findViewById(R.id.btnNextSign);
        certSignPayLayout = (LinearLayout) certView.findViewById(R.id.llSignPay);
        ImageView imgClose = (ImageView) certView.findViewById(R.id.imgClose);
        certProgressBar = (CircleProgressBar) certView.findViewById(R.id.progress);
        certProgressText = (TextView) certView.findViewById(R.id.txtProgress);
        certSignPayLayout.setOnClickListener(this);
        nextSignButton.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    /**
     * The dialog and its view are created together on first use. shouldPay decides whether the
     * next button shows. For version D the current certEventSign is logged and then reset to the
     * "jin" name, so a "song" name set in onResume is logged once.
     */
    private void showCertificationDialog(boolean shouldPay) {
        if (certDialog == null) {
            certDialog = new SimpleDialogShow();
            createCertificationDialog();
        }
        if (shouldPay) {
            nextSignButton.setVisibility(View.VISIBLE);
        } else {
            nextSignButton.setVisibility(View.GONE);
        }
        if (!certDialog.isShowing()) {
            certDialog.showDialog(this, certView);
        }
        try {
            if (hasInsurance()) {
                String packageVersion = ZTABHelper.getPackageCertificationVersion();
                if ("A".equalsIgnoreCase(packageVersion) || "E".equalsIgnoreCase(packageVersion) || "F".equalsIgnoreCase(packageVersion)) {
                    addUmentEventWatch(djsmmf);
                } else if ("B".equalsIgnoreCase(packageVersion) || "C".equalsIgnoreCase(packageVersion)) {
                    addUmentEventWatch(qbmmf);
                } else if ("D".equalsIgnoreCase(packageVersion)) {
                    addUmentEventWatch(certEventSign);
                    certEventSign = xjhsmmf;
                }
            } else {
                // 无保险时的签约弹框打点
                String certificationVersion = ZTABHelper.getNoPackageCertificationVersion();
                if ("B".equalsIgnoreCase(certificationVersion)) {
                    addUmentEventWatch(ksmmf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissCertDialog() {
        if (certDialog != null && certDialog.isShowing()) {
            certDialog.dimissDialog();
        }
    }

    /**
     * Creates the certification view if needed, so the status can be set before any dialog has
     * been shown. Waiting re-enables the sign button; the other states disable it and show the
     * spinner with a progress text.
     */
    private void updateCertStatus(CertificationStatus status) {
        if (certView == null) {
            createCertificationDialog();
        }

        if (status == CertificationStatus.SIGNWATING) {
            certStatusText.setText("等待完成");
            certStatusText.setTextColor(getResources().getColor(R.color.gray_9));
            certStatusText2.setText("等待完成");
            certProgressBar.setVisibility(View.GONE);
            certProgressText.setText("去签约");
            certProgressText.setTextColor(getResources().getColor(R.color.white));
            certSignPayLayout.setEnabled(true);
        } else if (status == CertificationStatus.SIGNING) {
            certStatusText.setText("等待完成");
            certStatusText.setTextColor(getResources().getColor(R.color.gray_9));
            certStatusText2.setText("等待完成");
            certProgressBar.setVisibility(View.VISIBLE);
            certProgressText.setText("正在跳转支付宝支签约...");
            certProgressText.setTextColor(getResources().getColor(R.color.gray_3));
            certSignPayLayout.setEnabled(false);
            certStatusText.setTextColor(getResources().getColor(R.color.gray_9));
        } else if (status == CertificationStatus.SIGNSTATUSQUERY) {
            certStatusText.setText("等待完成");
            certStatusText.setTextColor(getResources().getColor(R.color.gray_9));
            certStatusText2.setText("等待完成");
            certProgressBar.setVisibility(View.VISIBLE);
            certProgressText.setText("正在查询支付宝签约结果");
            certProgressText.setTextColor(getResources().getColor(R.color.gray_3));
            certSignPayLayout.setEnabled(false);
        } else if (status == CertificationStatus.SIGNSUCCESS) {
            certStatusText.setText("已完成");
            certStatusText.setTextColor(getResources().getColor(R.color.green));
            certStatusText2.setText("等待完成");
            certProgressBar.setVisibility(View.VISIBLE);
            certProgressText.setText("正在跳转支付宝支付票款...");
            certProgressText.setTextColor(getResources().getColor(R.color.gray_3));
            certSignPayLayout.setEnabled(false);
        }
    }

    /**
     * Resets the dialog to waiting, then starts signing, which moves it to SIGNING. It also
     * chooses signEventPrefix so onResume can log the signing result under the matching name.
     */
    private void onSignPayClick() {
        updateCertStatus(CertificationStatus.SIGNWATING);
        requestSignCreditPay();

        try {
            if (hasInsurance()) {
                String packageVersion = ZTABHelper.getPackageCertificationVersion();
                if ("A".equalsIgnoreCase(packageVersion) || "E".equalsIgnoreCase(packageVersion) || "F".equalsIgnoreCase(packageVersion)) {
                    if (isCertificationValid()) {
                        addUmentEventWatch(djsmmf_qianyue);
                    } else {
                        addUmentEventWatch(djsmmf_end_qianyue);
                    }
                    signEventPrefix = djsmmf_qianyue + "_";
                } else if ("B".equalsIgnoreCase(packageVersion) || "C".equalsIgnoreCase(packageVersion)) {
                    addUmentEventWatch(qbmmf_qianyue);
                    signEventPrefix = qbmmf_qianyue + "_";
                } else if ("D".equalsIgnoreCase(packageVersion)) {
                    addUmentEventWatch(certEventSignPaid);
                    certEventSignPaid = xjhsmmfQianYue;
                    signEventPrefix = "xjhsmmf_qianyue_";
                }
            } else {
                String certificationVersion = ZTABHelper.getNoPackageCertificationVersion();
                if ("B".equalsIgnoreCase(certificationVersion)) {
                    addUmentEventWatch(ksmmf_qianyue);
                    signEventPrefix = ksmmf_qianyue + "_";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a signing URL, passing HOST_SCHEME + "orderDetailV1" as the return
     * address. Response code 2 skips signing and pays at once. Other failures restore the waiting
     * state and show the server message.
     */
    private void requestSignCreditPay() {
        updateCertStatus(CertificationStatus.SIGNING);
        BaseService.getInstance().signCreditPay(selectedPayType.getCode(), String.format("%sorderDetailV1", Config.HOST_SCHEME), new ZTCallbackBase() {
            @Override
            public void onSuccess(Object t) {
                handleSignPayResult((ApiReturnValue<String>) t);
            }

            public void handleSignPayResult(ApiReturnValue<String> response) {
                super.onSuccess(response);
                dissmissDialog();
                if (response.isOk()) {
                    try {
                        // The flag is set before leaving for the signing page, so onResume knows
                        // to poll the sign result when the user comes back. A launch failure
                        // clears it and tells the user.
                        creditPayPending = true;
                        Uri uri = Uri.parse(response.getReturnValue());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        creditPayPending = false;
                        showToastMessage("很抱歉，无法打开开通页面");
                        updateCertStatus(CertificationStatus.SIGNWATING);
                    }
                } else {
                    if (response.getCode() == 2) {
                        // 返回2直接走支付接口
                        requestPayInfo(selectedPayType, false);
                        updateCertStatus(CertificationStatus.SIGNSUCCESS);
                    } else {
                        updateCertStatus(CertificationStatus.SIGNWATING);
                        showToastMessage(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                updateCertStatus(CertificationStatus.SIGNWATING);
                creditPayPending = false;
            }
        });
    }

    /**
     * Queries at once with query type 0, which shows a progress dialog.
     */
    private void queryCreditPay(int queryType, ZTCallbackBase<ApiReturnValue<Boolean>> callback) {
        sendCreditPayQuery(queryType, 0, callback);
    }

    /**
     * Type 0 shows a progress dialog and type 1 sets the dialog to SIGNSTATUSQUERY. The query
     * itself runs from creditPayHandler after the delay, with the callback carried in the message.
     */
    private void sendCreditPayQuery(int queryType, long delay, ZTCallbackBase<ApiReturnValue<Boolean>> callback) {
        if (queryType == 0) {
            showProgressDialog("正在获取支付信息...");
        } else if (queryType == 1) {
            updateCertStatus(CertificationStatus.SIGNSTATUSQUERY);
        }
        Message msg = new Message();
        msg.obj = callback;
        msg.what = 1;
        creditPayHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Raised before leaving for the signing page and cleared on launch failure, on request error,
     * or by the next onResume, which polls the signing result.
     */
    private boolean creditPayPending = false;
    private static final String qbmmf = "qbmmf";
    private static final String qbmmf_qianyue = "qbmmf_qianyue";
    private static final String djsmmf = "djsmmf";
    private static final String djsmmf_qianyue = "djsmmf_qianyue";
    private static final String djsmmf_end_qianyue = "djsmmf_end_qianyue";
    private static final String xjhsmmfQianYue = "xjhsmmf_jin_qianyue";
    private static final String xjhsmmf = "xjhsmmf_jin";
    /**
     * These two event names change at run time: onResume may switch them to "song" variants, and
     * the next log resets each one to its "jin" value.
     */
    private String certEventSignPaid = xjhsmmfQianYue;
    private String certEventSign = xjhsmmf;
    private static final String ksmmf = "ksmmf";
    private static final String ksmmf_qianyue = "ksmmf_qianyue";
    private static final String ksmmf_next = "ksmmf_next";
    private static final String djsmmf_next = "djsmmf_next";
    private static final String xjhsmmfSongNext = "xjhsmmf_song_next";

    private static final String queryCreditPayStatusDelay = "queryCreditPayStatusDelay";

    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * builds the activity. Message code 1 runs the credit-pay status query for selectedPayType's
     * code.
     */
    Handler creditPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ZTCallbackBase<ApiReturnValue<Boolean>> callback = (ZTCallbackBase<ApiReturnValue<Boolean>>) msg.obj;
                BaseService.getInstance().queryCreditPayStatus(selectedPayType.getCode(), callback);
            }
        }
    };

    /**
     * Starts from the base bank list. An order that can pay with insurance selected, or a monitor
     * order with a positive price, switches to the D list. WeChat Pay is removed when the order
     * disallows it. An order that cannot pay gets the base list without WeChat, and its insurance
     * id is cleared.
     */
    public ArrayList<CommonPayType> getPayTypeList() {
        String default_interface = BusinessUtil.getT6PayTypeBank();
        ArrayList<CommonPayType> payTypes = null;
        if (order.candPay()) {
            if (hasInsurance()) {
                default_interface = BusinessUtil.getT6DPayBank();
                String insuranceId = "";
                for (SaleInsuranceMode mode : selectedInsurances) {
                    insuranceId = StringUtil.strIsEmpty(insuranceId) ? mode.getInsuranceId()
                            : insuranceId + "," + mode.getInsuranceId();
                }
                order.setsInsuranceId(insuranceId);
            } else {
                order.setsInsuranceId("");
            }
            // 监控订单且需付款时使用 D 支付方式列表
            if (order.isMonitorOrder() && order.getpayPrice() > 0) {
                default_interface = BusinessUtil.getT6DPayBank();
            }
            payTypes = (ArrayList<CommonPayType>) JsonTools.getBeanList(default_interface, CommonPayType.class);
            if (!order.canWXPay()) {
                // 不支持微信支付时移除微信
                removeWeixinPay(payTypes);
            }
        } else {
            payTypes = (ArrayList<CommonPayType>) JsonTools.getBeanList(default_interface, CommonPayType.class);
            removeWeixinPay(payTypes);
            order.setsInsuranceId("");
        }
        return payTypes;
    }

    /**
     * Removes the first entry whose code is "weixin", if there is one; later duplicates stay.
     */
    private void removeWeixinPay(ArrayList<CommonPayType> payTypes) {
        int size = payTypes.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if ("weixin".equals(payTypes.get(i).getCode())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            payTypes.remove(index);
        }
    }

    /**
     * Asks the WeChat SDK for the supported API level of the installed app and compares it with a
     * fixed minimum.
     */
    public boolean isWeixinSupported() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ZTConfig.APP_ID);
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 0x22000001;
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToastMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastMessage("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastMessage("分享取消");
        }
    };

    /**
     * WeChat Pay stops with a toast when the installed app is too old. Types with sub-types open
     * the bank chooser. Alipay and "dAlipay" are remembered as the selected type, then paid
     * without the credit-pay check that payWith runs. Everything else pays directly.
     */
    private void payByType(CommonPayType payType) {
        String code = payType.getCode();
        if ("weixin".equalsIgnoreCase(code)) {
            if (!isWeixinSupported()) {
                showToastMessage("很抱歉，手机未安装微信或版本不支持。");
                return;
            }
        } else if (payType.getSubTypes() != null && payType.getSubTypes().size() > 0) {
            BaseActivityHelper.showBankChooseActivity(this, payType);
            return;
        } else if (code.equalsIgnoreCase("alipay") || code.equalsIgnoreCase("dAlipay")) {
            selectedPayType = payType;
            pay(payType);
            return;
        }
        pay(payType);
    }

    /**
     * setZones replaces the list without notifying observers, so it has to be called before the
     * adapter is attached, as addHotelRecommendView does.
     */
    class HotelZoneAdapter extends BaseAdapter {

        private List<BusinessZone> zones = new ArrayList<>();

        public HotelZoneAdapter() {

        }

        public HotelZoneAdapter(List<BusinessZone> zones) {
            this.zones = (zones);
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

        /**
         * Reuses row views through ZoneViewHolder kept in the view tag. Each text hides when its
         * value is empty. A tap opens hotel results for the arrival city from the arrival date to
         * the next day, filtered by the zone's key type, id, value and name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZoneViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_hotel_recommend_content, null);
                viewHolder = new ZoneViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ZoneViewHolder) convertView.getTag();
            }
            final BusinessZone zone = zones.get(position);
            if (!TextUtils.isEmpty(zone.getUserSelection())) {
                viewHolder.userSelectionLayout.setVisibility(View.VISIBLE);
                viewHolder.userSelectionText.setText(Html.fromHtml(zone.getUserSelection()));
            } else {
                viewHolder.userSelectionLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getZoneName())) {
                viewHolder.zoneNameText.setVisibility(View.VISIBLE);
                viewHolder.zoneNameText.setText(zone.getZoneName());
            } else {
                viewHolder.zoneNameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getHotelNum())) {
                viewHolder.hotelNumText.setVisibility(View.VISIBLE);
                viewHolder.hotelNumText.setText(Html.fromHtml(zone.getHotelNum() + "家品质酒店 "));
            } else {
                viewHolder.hotelNumText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getPrice())) {
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(Html.fromHtml(zone.getPrice()));
            } else {
                viewHolder.priceText.setVisibility(View.GONE);
            }
            int defaultPic = AppUtil.isZXApp() ? R.drawable.bg_default_image_zx : R.drawable.bg_default_image_ty;
            ImageLoader.getInstance(context)
                    .display(viewHolder.photoView, zones.get(position).getPicUrl(), defaultPic);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.json.JSONObject obj = JsonUtil.packToJsonObject(
                            "keyType", zone.getKeyType(),
                            "keyId", zone.getKeyId(),
                            "keyValue", zone.getKeyValue(),
                            "displayName", zone.getZoneName());
                    BaseActivityHelper.switchHotelQueryResultFromRecommendWithQueryType(
                            OrderDetailV1Activity.this,
                            "train",
                            order.getTo_name(),
                            order.getArrivalDate(),
                            DateUtil.addDay(1, order.getArrivalDate()),
                            "HCDD_JD",
                            obj.toString());
                    addUmentEventWatch("HCDD_hotelshangquan");
                }
            });
            return convertView;
        }

        private class ZoneViewHolder {
            ImageView photoView;
            TextView userSelectionText;
            TextView zoneNameText;
            TextView hotelNumText;
            TextView priceText;
            LinearLayout userSelectionLayout;

            public ZoneViewHolder(View view) {
                photoView = (ImageView) view.findViewById(R.id.img_hotel_recommend_photo);
                userSelectionText = (TextView) view.findViewById(R.id.txt_user_selection);
                zoneNameText = (TextView) view.findViewById(R.id.txt_zone_name);
                hotelNumText = (TextView) view.findViewById(R.id.txt_zone_hotel_num);
                priceText = (TextView) view.findViewById(R.id.txt_zone_hotel_price);
                userSelectionLayout = (LinearLayout) view.findViewById(R.id.lay_user_selection);
            }
        }
    }

    /**
     * Any message scrolls to the top and starts pull-to-refresh. The refresh itself runs through
     * ptrHandler rather than here.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    };
    /**
     * Id of the last order-detail request, kept so onDestroy can break its callback.
     */
    private long callbackId = 0;

    /**
     * Pull-to-refresh passes true as isFromTransfer, whatever activityType is.
     */
    private PtrHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            refreshOrder(true);
        }
    };

    /**
     * Cleared the first time the no-seat warning shows, so the warning appears at most once per
     * activity.
     */
    boolean payConfirmFirst = true;

    /**
     * The task in the current countdown. startCountdown and onDestroy cancel it together with
     * countdownTimer.
     */
    TimerTask countdownTask = null;

    /**
     * Lets an expired countdown trigger at most one automatic refresh per activity instance.
     */
    boolean notifiedExpired = true;
}
