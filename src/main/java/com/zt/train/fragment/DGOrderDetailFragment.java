/*
 * Shows one train-ticket order and runs the follow-up actions on it: paying, cancelling, deleting,
 * refunding, rescheduling, sharing, seat pre-hold and cross-sell panels. loadOrderDetail and
 * pollPayResult store the server's order in orderDetail2. payByAlipayDirect then renders the
 * header, ticket list and side panels from it, while fillReScheduleOrders and the hotel, recommend
 * and transfer loaders add their cards asynchronously. Most actions that change the order end in
 * payByChannel, which scrolls to the top and auto-refreshes, so the page is re-read from the
 * server. Timed work runs on messageHandler (pre-hold retries, progress steps, payment polling)
 * and on a Timer for the payment countdown, and onDestroy stops both.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixvefen.jsc.BaseService;
import com.zt.base.BusObjectHelp;
import com.zt.base.adapter.ListPowerAdapter;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConstant;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.dialog.ShareDialog;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.IconTitle;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.OrderDetailRecommend;
import com.zt.base.model.OrderDetailRecommendRequest;
import com.zt.base.model.RecommendModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.model.Station;
import com.zt.base.model.hotel.BusinessZone;
import com.zt.base.model.hotel.OrderHotelRecommend;
import com.zt.base.model.train.ActivityModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train.DGProductInfo;
import com.zt.base.model.train.DgPriceDetailModel;
import com.zt.base.model.train.ReScheduleOrderModel;
import com.zt.base.model.train.RefundInfoModel;
import com.zt.base.model.train.TicketInfoModel;
import com.zt.base.model.train.TrainInfoModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.CircleImageView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.NumberProgressBar;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.RemoteImageView;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.uc.ZTUrlSpan;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.TransferUtil;
import com.zt.base.widget.SlantedTextView;
import com.zt.base.widget.StateLayout;
import com.zt.train.R;
import com.zt.train.adapter.TicketListAdapter2;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.api.DeliverApi;
import com.zt.train.model.CloudRescheduleGrabModel;
import com.zt.train.model.CloudRobModel;
import com.zt.train.model.PreHoldSeatModel;
import com.zt.train.model.ScenceInfoModel;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.CloudRobController;
import com.zt.train.widget2.CloudRobPopup;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train.util.DialogShareUtil;
import com.zt.train6.model.Monitor;
import com.zt.train6.service.MonitorService;

import ctrip.business.login.CTLoginManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class DGOrderDetailFragment extends DGOrderPayFragment {
    /**
     * Pull-to-refresh container. Its handler calls loadOrderDetail, and payByChannel starts the
     * same refresh from code, so user pulls and programmatic reloads share one path that ends in
     * refreshComplete.
     */
    private PtrZTFrameLayout refreshLayout;

    private ScrollView scrollView;
    /**
     * Switches between the loading, content and error views. After each load it shows content when
     * orderDetail2 is non-null and the error view otherwise, so an earlier good load keeps the
     * content visible after a later failure.
     */
    private StateLayout stateLayout;
    private LinearLayout sendInfoLayout,returnProgressLayout,deliverInfoExtLayout,recommendLayout,questionLayout,instructionsLayout,priceLayout;
    private RelativeLayout orderStateLayout, payLayout;

    private View outageTagView;

    private LinearLayout orderNumberLayout, orderFailureLayout, jlProductLayout;
    private LinearLayout alternativeLayout, rescheduleLayout,alternativeDateLayout,alternativeTrainLayout,alternativeSeatLayout;
    private TextView messageText, orderStateText, failureInfoText, failureInfo2Text, jlProductInfoText, jlProductInfo2Text;
    private TextView deliverInfoExtText, orderNumberText, ticketEntranceText, dateText, timeText, startStationText, destStationText, trainNoText, startTimeText, destTimeText, returnPriceText,alternativeDateText, alternativeTrainText, alternativeSeatText;
    private TextView departureRemindText;
    private View orderStateLine, jlProductLine, deliverInfoExtLine;
    private Button payButton;
    private IcoView totalUpIcon;
    private UIScrollViewNestListView sendInfoListView;

    private View fastPassTag;
    /**
     * The last order accepted from the server. It stays null until the first response that carries
     * at least one ticket, and each later reload or poll replaces it as a whole. Most renderers
     * and click handlers read it without a null check, so they rely on an earlier good load.
     */
    private DGOrderDetailModel orderDetail2;
    private IcoView rightIcon;
    private RefundInfoModel refundInfo;
    private LinearLayout hotelLayout;
    /**
     * Hotel suggestion returned by isCertificationValid. It is kept in a field so
     * payWithAlipayInfo and its two builders can read the title, tag and zone list after the
     * activity checks.
     */
    private OrderHotelRecommend hotelRecommend = null;
    private OrderDetailRecommend orderRecommend;
    private ImageView serverPhotoImage,successImage;
    private UITitleBarView titleBar;
    private LayoutInflater layoutInflater;
    private View rootView;

    private boolean isLoaded = false;


    /**
     * Pre-hold attempts left. preHoldSeat decrements it after every response and schedules another
     * attempt only while it stays above zero. Results 1, 3 and 5 set it to 0, so the chain stops;
     * result 2 resets it to 3. Any other reply just counts down from its current value.
     */
    private int repeatTime = 3;
    private NumberProgressBar preHoldProgressBar;
    // 当前进度
    private int progress = 0;
    // 指定最大进度
    private int progressMax = 15;
    /**
     * Delay in milliseconds between progress-bar steps. preHoldSeat recomputes it as requestRate ×
     * 1000 / progressMax; for example a rate of 3 with the starting maximum of 15 gives 3000 / 15
     * = 200 ms per step.
     */
    private int counttime = 50;
    private ImageLoader imageLoader;


    public UIBottomPopupView payPopup;
    private TicketListAdapter2 ticketAdapter;

    /**
     * Date used when the user books a return trip. It starts at server time, is passed to the date
     * picker by openDatePicker, and is replaced by the currentDate extra that comes back to
     * onActivityResult under request 4115.
     */
    private Calendar selectedCalendar = DateUtil.DateToCal(PubFun.getServerTime());

    private TextView cancelCloudRobButton;
    /**
     * Query and train for the next leg of a transfer trip, restored by loadTransferInfo.
     * hasTransferInfo needs both to be non-null before the bottom button books the next leg
     * instead of a return trip.
     */
    private TrainQuery transferQuery;
    private Train transferTrain;
    public UIBottomPopupView priceDetailPopup, jlProductPopup;
    private TextView orderPriceText;
    private CancelOrderApi orderApi;
    public UIStopStationsView stopStationsView;

    private SimpleDialogShow hongBaoDialog;
    private View hongBaoView;
    private ImageView hongBaoImage;
    private ActivityModel couponShare;
    private PreHoldSeatModel preHoldResult;
    private CloudRobPopup cloudRobPopup;
    private CloudRobController robController;
    private UIBottomPopupView reschedulePopup;
    /**
     * Ticket whose reschedule popup is open. The single-ticket button in that popup reads it in
     * onClick.
     */
    private TicketInfoModel pendingTicket;
    private ShareDialog shareDialog;
    private OrderDetailRecommend trainRecommend;
    /**
     * When onResume finds this set, it clears the flag and then refreshes, so one request produces
     * one reload.
     */
    private boolean pendingRefresh;

    /**
     * Pull handler for refreshLayout. Both a user pull and refreshLayout.autoRefresh() arrive
     * here, so this is the single entry into loadOrderDetail for refreshes.
     */
    private final PtrHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadOrderDetail();
        }
    };

    /**
     * Lets the no-seat confirmation appear only on the first pay tap while the fragment lives.
     * Later taps skip straight to checkBindCardThenPay.
     */
    boolean canShowNoSeatDialog = true;
    /**
     * Current countdown task. startCountdown cancels any earlier task before it schedules a new
     * one, so two ticking tasks never overlap.
     */
    TimerTask countdownTask = null;
    /**
     * Guards the one-time refresh when the payment deadline runs out. It is cleared on first use
     * and never set back, so the expiry refresh and list broadcast run at most once per fragment.
     */
    boolean needsTimeoutRefresh = true;

    /**
     * Main-thread scheduler for three message codes: 0 starts another pre-hold attempt, 1 advances
     * the pre-hold progress bar one step, and 2 carries a Bundle for the next payment-status poll.
     * removeHandlerMessages clears all three.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Delayed retry posted by preHoldSeat itself. preHoldSeat first removes
                    // pending code 0 messages, so only one retry is queued at a time.
                    preHoldSeat(orderDetail2.getTyOrderNo());
                    break;
                case 1:
                    // Each step re-posts itself after counttime until progress reaches
                    // progressMax. For example, with 15 steps at 200 ms the bar fills in about 3
                    // seconds and then stops until preHoldSeat posts a new first step.
                    if (progress < progressMax) {
                        progress++;
                        preHoldProgressBar.setProgress(progress);
                        messageHandler.sendEmptyMessageDelayed(1, counttime);
                    }
                    break;
                case 2: {
                    // pollPayResult packs its deadline, start time and attempt count into this
                    // Bundle, so the next poll continues with the same deadline.
                    Bundle bundle = (Bundle) msg.obj;
                    pollPayResult(bundle.getLong("keepTime"), bundle.getLong("lastTime"), bundle.getInt("count"));
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Builds the static frame of the page: title bar, refresh and state views, the bottom pay bar
     * and the popups. Content views are looked up later in onActivityCreated, and the first load
     * starts there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The layout is inflated without a parent, so the fragment machinery attaches the returned
        // view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_order_detail, null);
        setupTitleBar(inflater, rootView);
        scrollView = rootView.findViewById(R.id.order_detail_scroll_view);

        stateLayout = rootView.findViewById(R.id.order_detail_state_layout);
        // Taps on the error view go to this fragment's onClick, which reloads the order.
        stateLayout.getErrorView().setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.scrollRefreshView);
        refreshLayout.setPtrHandler(refreshHandler);

        instructionsLayout = rootView.findViewById(R.id.layInstructions);
        priceLayout = rootView.findViewById(R.id.layPrice);
        payLayout = rootView.findViewById(R.id.layPay);
        payButton = rootView.findViewById(R.id.btnPay);
        priceDetailPopup = rootView.findViewById(R.id.price_detail_pop);
        jlProductPopup = rootView.findViewById(R.id.jl_product_pop);
        orderPriceText = rootView.findViewById(R.id.txtOrderPrice);
        totalUpIcon = rootView.findViewById(R.id.ibtnTotalUp);
        payPopup = rootView.findViewById(R.id.pay_pop);
        stopStationsView = rootView.findViewById(R.id.stopStationsView);

        hongBaoImage = rootView.findViewById(R.id.ivHongBao);
        hongBaoDialog = new SimpleDialogShow();
        // Not cancelable, so the back key and outside taps leave the coupon dialog open. The close
        // and share branches of onClick are the ones that dismiss it.
        hongBaoDialog.setCancelable(false);


        instructionsLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        hongBaoImage.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        // Keeps the total-price arrow icon in step with the price-detail popup, including when the
        // popup is closed without tapping the price bar.
        priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean isShow) {
                totalUpIcon.setSelect(isShow);
            }
        });

        return rootView;
    }

    /**
     * Sets up the title bar: the back button, the right button that cancels or deletes, and a
     * hidden triple-tap on the bar that offers to copy the order number.
     */
    private void setupTitleBar(LayoutInflater inflater, View rootView) {
        titleBar = initTitle(rootView, "订单详情", "取消订单");
        View backView = inflater.inflate(R.layout.layout_title_back, null);
        titleBar.setLeftView(backView, backView.findViewById(R.id.flayBackLayout));
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                // Returning true reports the back tap as handled, after the activity's own back
                // navigation has run.
                orderDetailActivity.handleBackNavigation();
                return true;
            }

            @Override
            public void right(View v) {
                // Cancelling takes priority over deleting when both flags are 1 and no cancel URL
                // exists, matching the label set in the render.
                if (orderDetail2 != null && orderDetail2.getCancelFlag() == 1 && TextUtils.isEmpty(orderDetail2.getCancelUrl())) {
                    // submitPay asks for confirmation and then cancels through the order API.
                    submitPay();
                } else if (null != orderDetail2 && orderDetail2.getDeleteFlag() == 1) {
                    // Deletion needs a second confirmation in a dialog whose buttons are "点错了" and
                    // "删除"; deleteOrder runs only when the dialog reports confirm.
                    BaseBusinessUtil.selectDialog(orderDetailActivity, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean confirm) {
                            if(confirm){
                                deleteOrder(orderDetail2.getTyOrderNo());
                            }
                        }
                    } ,"温馨提示", "订单删除后将不能恢复，确认要删除该订单吗？","点错了", "删除");
                }
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            // Times of the last three taps. Each tap shifts the array left and stores the current
            // time at the end, so clickTimes[0] is always the tap two taps back.
            long[] clickTimes = new long[3];

            @Override
            public void onClick(View view) {
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // The copy dialog opens only when three taps fall within 500 ms. For example, taps
                // at 1000, 1200 and 1400 ms give 1000 ≥ 1400 − 500, so it proceeds; a first tap at
                // 800 would return early.
                if (clickTimes[0] < (SystemClock.uptimeMillis() - 500)) {
                    return;
                }
                // Before any order has loaded, the number is empty and only the "not generated
                // yet" toast appears.
                String orderNo = orderDetail2 != null ? orderDetail2.getTyOrderNo() : "";
                if (TextUtils.isEmpty(orderNo)) {
                    showToast("未生成订单号...");
                } else if (orderDetailActivity!=null) {
                    BaseBusinessUtil.selectDialog(orderDetailActivity, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean confirm) {

                            // context can be null once the fragment is detached, so the clipboard
                            // is touched only while it is still attached.
                            if (confirm && context != null) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("", orderNo);
                                cm.setPrimaryClip(mClipData);
                                showToast("已复制");
                            }

                        }
                    }, "温馨提示", orderNo, "取消", "复制", false);
                }
            }
        });
    }

    /**
     * Deletes the order on the server behind a loading dialog. On success it leaves the page and
     * tells the order list and monitors to refresh; on failure it reloads this page so the shown
     * flags match the server.
     */
    private void deleteOrder(String orderNo) {
        BaseBusinessUtil.showLoadingDialog(orderDetailActivity, "正在删除订单...");
        orderApi.deleteOrder(orderNo, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object obj) {
                handleResult((ApiReturnValue<String>) obj);
            }

            public void handleResult(ApiReturnValue<String> result) {
                dissmissDialog();
                showToast(result.getMessage());
                if (result.isOk()) {
                    orderDetailActivity.handleBackNavigation();
                    // The order list and monitor views may still show the deleted order, so both
                    // are notified before this page goes away.
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                    postMonitorDataChanged();
                } else {
                    onPayNotCompleted();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingRefresh){
            pendingRefresh =false;
            payByChannel();
        }
    }

    /**
     * Scrolls back to the top and starts a programmatic pull-to-refresh. That reaches
     * loadOrderDetail through refreshHandler, so the header spinner shows while the order reloads.
     */
    private void payByChannel() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Bus event sent elsewhere when this order changed. It reloads the page and passes the change
     * on to the order list and monitor listeners.
     */
    @Subcriber(tag = "REFRESH_ORDER_DETATIL")
    private void onRefreshOrderEvent(int returnVlaue) {
        payByChannel();
        EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
        postMonitorDataChanged();
    }

    /**
     * Looks up the content views, wires the ticket list actions, registers with the event bus and
     * starts the first load. orderApi must be created before loadOrderDetail at the end of this
     * method, and rootView must already exist from onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        orderApi = new CancelOrderApi();

        ListView listView = rootView.findViewById(R.id.listview_id);
        ticketAdapter = new TicketListAdapter2(getActivity(), true);
        listView.setAdapter(ticketAdapter);

        ticketAdapter.setTicketActionListener(new TicketListAdapter2.TicketActionListener() {
            @Override
            public void onShare(View view, TicketInfoModel ticket) {
                // Shares from the main order, using its pickup number and route; rescheduled-order
                // cards pass their own values instead.
                shareTicketSuccess(orderDetail2.getTrainInfo(), orderDetail2.getEorderNo(), ticket);
                addUmentEventWatch("DGOD_share");
            }

            @Override
            public void onReturnTicket(View view, TicketInfoModel ticket) {
                // Return type 0 marks a ticket of the main order; tickets on rescheduled-order
                // cards are returned with type 1.
                showReturnTicketDialog((ArrayList<TicketInfoModel>) orderDetail2.getTicketInfos(), ticket, 0);

            }


            @Override
            public void onReschedule(View view, TicketInfoModel ticket) {
                addUmentEventWatch("DGOD_resign");
                handleReschedule(ticket);
            }

            @Override
            public void onGrabOrder(View view, TicketInfoModel ticket) {
                openGrabOrder(ticket);
            }
        });

        preHoldProgressBar = rootView.findViewById(R.id.progressPreHold);
        rightIcon = rootView.findViewById(R.id.icRight);
        serverPhotoImage = (CircleImageView) rootView.findViewById(R.id.ivServerPhoto);

        orderStateText = rootView.findViewById(R.id.txtOrderState);
        messageText = rootView.findViewById(R.id.txtMessage);
        failureInfoText = rootView.findViewById(R.id.txtFailureInfo);
        failureInfo2Text = rootView.findViewById(R.id.txtFailureInfo2);
        jlProductInfoText = rootView.findViewById(R.id.txtJlProductInfo);
        jlProductInfo2Text = rootView.findViewById(R.id.txtJlProductInfo2);
        orderNumberText = rootView.findViewById(R.id.txtOrderNumber);
        ticketEntranceText = rootView.findViewById(R.id.txtTicketEntrance);
        orderStateLine = rootView.findViewById(R.id.orderStateLine);
        alternativeLayout = rootView.findViewById(R.id.layAlternative);
        rescheduleLayout = rootView.findViewById(R.id.layReschedule);
        jlProductLine = rootView.findViewById(R.id.JlProductLine);
        dateText = rootView.findViewById(R.id.txtDate);
        timeText = rootView.findViewById(R.id.txtTime);
        startStationText = rootView.findViewById(R.id.txtStartStation);
        startTimeText = rootView.findViewById(R.id.txtStartTime);
        destStationText = rootView.findViewById(R.id.txtDesStation);
        destTimeText = rootView.findViewById(R.id.txtDesTime);
        departureRemindText = rootView.findViewById(R.id.txtDepartureTimeRemind);
        trainNoText = rootView.findViewById(R.id.txtTrainNo);
        TextView returnDescText = rootView.findViewById(R.id.txtReturnDesc);
        sendInfoLayout = rootView.findViewById(R.id.laySendInfo);
        orderNumberLayout = rootView.findViewById(R.id.layOrderNumber);
        orderStateLayout = rootView.findViewById(R.id.layOrderState);
        orderFailureLayout = rootView.findViewById(R.id.layOrderFailure);
        jlProductLayout = rootView.findViewById(R.id.layJlProduct);
        returnPriceText = rootView.findViewById(R.id.txtReturnPrice);
        returnProgressLayout = rootView.findViewById(R.id.layReturnProgress);
        questionLayout = rootView.findViewById(R.id.listview_question);
        successImage = rootView.findViewById(R.id.ivSuccess);


        alternativeSeatLayout = rootView.findViewById(R.id.layAlternativeSeat);
        alternativeTrainLayout = rootView.findViewById(R.id.layAlternativeTrain);
        alternativeTrainText = rootView.findViewById(R.id.txtAlternativeTrain);
        alternativeSeatText = rootView.findViewById(R.id.txtAlternativeSeat);
        alternativeDateLayout = rootView.findViewById(R.id.layAlternativeDate);
        alternativeDateText = rootView.findViewById(R.id.txtAlternativeDate);

        //发货信息
        sendInfoListView = rootView.findViewById(R.id.listSendInfo);
        deliverInfoExtLayout = rootView.findViewById(R.id.layDliverInfoExt);
        deliverInfoExtText = rootView.findViewById(R.id.txtDliverInfoExt);
        cancelCloudRobButton = rootView.findViewById(R.id.btnCloudRobCanCle);
        deliverInfoExtLine = rootView.findViewById(R.id.lineDliverInfoExt);

        recommendLayout = rootView.findViewById(R.id.recommendView);
        hotelLayout = rootView.findViewById(R.id.layHotel);
        fastPassTag = rootView.findViewById(R.id.train_fast_pass_tag);
        outageTagView = rootView.findViewById(R.id.outageTag);

        RelativeLayout timerLayout = rootView.findViewById(R.id.rlTimer);


        returnDescText.setOnClickListener(this);
        deliverInfoExtLayout.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        // popupView is the payment content defined by the parent class; it is attached to this
        // page's bottom popup here.
        payPopup.setContentView(popupView);
        cancelCloudRobButton.setOnClickListener(this);
        orderStateLayout.setOnClickListener(this);
        orderFailureLayout.setOnClickListener(this);
        jlProductLayout.setOnClickListener(this);
        returnProgressLayout.setOnClickListener(this);
        // Enables the @Subcriber methods below for REFRESH_ORDER_DETATIL and STOP_REFRESH.
        EventBus.getDefault().register(this);

        // These buttons sit in the activity layout rather than rootView, which is why they are
        // found through orderDetailActivity.
        AppViewUtil.setClickListener(orderDetailActivity, R.id.order_detail_track_other_layout, this);
        AppViewUtil.setClickListener(orderDetailActivity, R.id.order_detail_track_continue, this);
        AppViewUtil.setClickListener(orderDetailActivity, R.id.order_detail_track_back, this);

        // Sets up the transfer-trip banner, then shows the spinner until the first loadOrderDetail
        // response arrives.
        initRobController();
        stateLayout.showLoadingView();
        loadOrderDetail();
    }


    /**
     * Looks up the stored transfer journey for this order number and, when it has at least two
     * legs, shows a banner that opens the transfer detail page.
     */
    private void initRobController() {
        TransferDataSource.findTransferModellAsyn(orderDetailActivity.orderNumber, new TransferDataSource.Callback() {
            @Override
            public void call(Object obj) {
                handleTransferModel((TransferModel) obj);
            }

            public void handleTransferModel(TransferModel transferModel) {
                // A journey with fewer than two legs is not a transfer, so the banner stays in its
                // layout default.
                if (transferModel != null && transferModel.getLines() != null && transferModel.getLines().size() >= 2) {

                    rootView.findViewById(R.id.transfer_msg_view).setVisibility(View.VISIBLE);

                    // The banner joins the first leg's departure to the last leg's arrival; legs
                    // A→B and B→C show "A — C".
                    AppViewUtil.setText(rootView, R.id.transfer_msg, transferModel.getLines().get(0).getDepartureName() + " — " + transferModel.getLines().get(transferModel.getLines().size() - 1).getArrivalName());
                    AppViewUtil.setClickListener(rootView, R.id.transfer_msg_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BusObjectHelp.switchTranferDetailActivity(getActivity(), orderDetailActivity.orderNumber, null);
                        }
                    });
                }
            }
        });
    }


    /**
     * Loads the help topics for this order and fills questionLayout with one row per topic, each
     * opening its help page. It runs on every successful load and removes the old rows first, so
     * refreshes do not add duplicates. Nothing is requested when the network is unavailable.
     */
    private void confirmWeixinPay() {
        if (AppUtil.isNetworkAvailable(context)) {
            DeliverApi deliverApi = new DeliverApi();
            deliverApi.getScenceInfos(orderDetailActivity.orderNumber, new BaseApiImpl.IPostListener() {
                @Override
                public void post(Object obj) {
                    handleScenceInfo((ApiReturnValue<ArrayList<ScenceInfoModel>>) obj);
                }

                public void handleScenceInfo(ApiReturnValue<ArrayList<ScenceInfoModel>> apiReturnValue) {
                    if (apiReturnValue.isOk() && apiReturnValue.getReturnValue() != null) {
                        final ArrayList<ScenceInfoModel> list = apiReturnValue.getReturnValue();
                        questionLayout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            final ScenceInfoModel scence = list.get(i);
                            View v = orderDetailActivity.getLayoutInflater().inflate(R.layout.item_sencen_info, null);
                            TextView titleText = v.findViewById(R.id.txtContent);
                            View line = v.findViewById(R.id.line);
                            // Every row except the last shows a divider, so the list ends without
                            // a trailing line.
                            if (i != list.size() - 1) {
                                line.setVisibility(View.VISIBLE);
                            } else {
                                line.setVisibility(View.GONE);
                            }
                            titleText.setText(scence.getScenceContent());
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TrainNavigator.openWebPage(context, "在线咨询", scence.getScenceUrl());
                                    addUmentEventWatch("DGOD_directinform");
                                }
                            });
                            questionLayout.addView(v);
                        }
                    }
                }

            });
        }

    }

    /**
     * Builds and sends a "purchase succeeded" share for one ticket: the title is the route, the
     * link is the ticket's share URL, the summary holds train, date, time and passenger, and the
     * long text adds the pickup number and an app-specific tail.
     */
    protected void shareTicketSuccess(TrainInfoModel trainInfo, String shortOrderId, TicketInfoModel ticket) {
        String title = String.format("%s-%s 购票成功", trainInfo.getFromStation(), trainInfo.getToStation());
        String url = ticket.getShareUrl();
        String passInfo = "";
        // Passenger info is the name followed directly by seat number and seat type, with no
        // separator.
        passInfo += String.format("%s%s", ticket.getPassengerName(), ticket.getSeatNo() + ticket.getSeatType());


        String summery = String.format("%s次%s%s。%s", trainInfo.getTrainNo(), DateUtil.formatDate(trainInfo.getFromDate(), "MM月dd日"), trainInfo.getFromTime(), passInfo);

        String tail = "";
        // The tail depends on the client type; any other client type shares the content with no
        // tail.
        if (Config.clientType == Config.ClientType.ZX) {
            tail = "示例火车票【http://www.app-one.example/index.html";
        } else if (Config.clientType == Config.ClientType.TY) {
            tail = "样例火车票【http://m.app-two.example/app.html】";
        }
        String content = String.format("购票成功，取票号%s，%s %s-%s %s（%s-%s）。 %s。%s", shortOrderId, DateUtil.formatDate(trainInfo.getFromDate(), "MM月dd日"), trainInfo.getFromStation(), trainInfo.getToStation(), trainInfo.getTrainNo(), trainInfo.getFromTime(), trainInfo.getToTime(), passInfo, tail);

        Object image = R.drawable.icon_detail_share;
        shareContent(title, url, summery, content, image);
    }


    /**
     * Hands the prepared content to ShareUtil with shareListener, so every share from this page
     * reports success, failure or cancel as a toast.
     */
    private void shareContent(String title, String url, String summery, String content, Object image) {
        ShareUtil shareUtil = new ShareUtil(orderDetailActivity);
        shareUtil.setShareContent(title, summery, content, url, image).setCallback(shareListener).share();
    }


    /**
     * Share result callbacks. They only fire because onActivityResult forwards results to
     * UMShareAPI.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };


    /**
     * Handles a ticket's return button. A disabled button (color type 0) only shows the ticket's
     * explanation, if it has one. An enabled button asks for confirmation, checks the child-ticket
     * rule, sends the refund and then reloads the page.
     */
    protected void showReturnTicketDialog(final ArrayList<TicketInfoModel> lists, final TicketInfoModel ticket, final int returnType) {
        addUmentEventWatch("DGOD_tuipiao");
        String message = ticket.getReturnDesc();

        if (ticket.getReBtnColorType() == 0) {
            //操作不可点
            if (StringUtil.strIsNotEmpty(message)) {
                BaseBusinessUtil.showWaringDialog(orderDetailActivity, "温馨提示", message);
            }
        } else {
            //动作可点
            if (StringUtil.strIsEmpty(message)) {
                // A clickable return with no text from the server still gets a default
                // confirmation question.
                message = "确定要退票吗?";
            }
            BaseBusinessUtil.selectDialog(orderDetailActivity, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean confirm) {
                    if (confirm) {
                        // canReturnTicket may refuse and show its own toast. The confirmation
                        // event is logged either way.
                        if (canReturnTicket(lists, ticket)) {
                            doReturnTicket();

                        }
                        addUmentEventWatch("DGOD_tuipiao_queren");
                    }
                }

                private void doReturnTicket() {
                    BaseBusinessUtil.showLoadingDialog(orderDetailActivity, "正在为您退票...");
                    // The ticket id is sent as a string. returnType is the value captured when the
                    // dialog was opened.
                    orderApi.returnTicket(orderDetail2.getTyOrderNo(), ticket.getTicketId() + "", returnType, new BaseApiImpl.IPostListener() {
                        @Override
                        public void post(Object obj) {
                            handleResult((ApiReturnValue<String>) obj);
                        }

                        public void handleResult(ApiReturnValue<String> value) {
                            dissmissDialog();
                            // On success the page reloads and the order list and monitors are
                            // told. On failure the server message is shown with a shortcut to the
                            // refund-rules page.
                            if (value.isOk()) {
                                payByChannel();
                                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                                postMonitorDataChanged();
                            } else {
                                BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                                    @Override
                                    public void onSelect(boolean confirm) {
                                        if (confirm) {
                                            TrainNavigator.openWebPage(getActivity(), "退改说明", "http://help.app-two.example/help/info_tgq.html?type=dg");
                                        }
                                    }
                                }, "温馨提示", value.getMessage(), "知道了", "退改说明");
                            }
                        }
                    });
                }

            }, "温馨提示", message, "取消", "确定");
        }
    }

    /**
     * Blocks a return that would leave a child ticket without an adult. It collects the passenger
     * types of the other tickets whose returnFlag is 1; if they include a child type but no adult
     * type, it shows a toast and returns false. For example, returning the adult of an
     * adult-plus-child pair leaves only the child, so the return is refused.
     */
    protected boolean canReturnTicket(ArrayList<TicketInfoModel> lists, TicketInfoModel ticket) {
        boolean bool;
        String passTypes = "";
        for (TicketInfoModel model : lists) {
            if (model.getTicketId() != ticket.getTicketId() && model.getReturnFlag() == 1) {
                passTypes += model.getPassengerType();
            }
        }
        if (passTypes.contains("儿童票") && !passTypes.contains("成人票")) {
            bool = false;

            showToast("无法退票,铁路局规定不支持儿童单独坐车.");
        } else {
            bool = true;

        }
        return bool;
    }


    /**
     * Disabled reschedule buttons (color type 0) only explain why, when there is text. Enabled
     * ones go to showReschedulePopup.
     */
    private void handleReschedule(TicketInfoModel ticket) {
        if (ticket.getReScheduleBtnColorType() == 0) {
            if (StringUtil.strIsNotEmpty(ticket.getReScheduleDesc())) {
                BaseBusinessUtil.showWaringDialog(orderDetailActivity, "温馨提示", ticket.getReScheduleDesc());
            }
        } else {
            showReschedulePopup(ticket);
        }
    }


    /**
     * Opens the reschedule grab order linked to this ticket. Tickets without a grab order number
     * do nothing beyond the logged event.
     */
    private void openGrabOrder(TicketInfoModel ticket) {
        addUmentEventWatch("DGOD_qd");
        if (ticket != null && StringUtil.strIsNotEmpty(ticket.getReScheduleGrabOrderNo())) {
            TrainNavigator.openRescheduleGrabOrder(getActivity(), ticket.getReScheduleGrabOrderNo());
        }
    }


    /**
     * Builds the content of the reschedule popup with three buttons (cancel, this ticket, all
     * tickets), all handled in onClick.
     */
    private View payByBank() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_t6_resign_pop, null);
        AppViewUtil.setClickListener(rootView, R.id.btnCancelResign, this);
        AppViewUtil.setClickListener(rootView, R.id.btnSingleResign, this);
        AppViewUtil.setClickListener(rootView, R.id.btnResignAll, this);
        return rootView;
    }

    /**
     * When isJlOrder reports at most one reschedulable ticket, there is nothing to choose, so this
     * ticket is rescheduled directly. Otherwise the popup asks whether to reschedule this ticket
     * or all of them.
     */
    private void showReschedulePopup(TicketInfoModel ticket) {
        if (isJlOrder()) {
            rescheduleTicket(ticket);
            return;
        }
        // The popup is found and filled only on first use, and reused afterwards.
        if (reschedulePopup == null) {
            reschedulePopup = rootView.findViewById(R.id.reschedule_ticket_pop);
            reschedulePopup.setContentView(payByBank());
        }
        pendingTicket = ticket;
        reschedulePopup.show();
    }

    /**
     * Wraps one ticket in a list for rescheduleTickets; a null ticket does nothing.
     */
    private void rescheduleTicket(TicketInfoModel ticket) {
        if (ticket != null) {
            ArrayList<TicketInfoModel> tickets = new ArrayList<>();
            tickets.add(ticket);
            rescheduleTickets(tickets);
        }
    }

    /**
     * Collects every ticket whose reScheduleFlag is 1 and opens the reschedule flow for them
     * together. It does nothing when the order has no tickets or none are reschedulable.
     */
    private void payByAlipay() {
        if (orderDetail2 != null) {
            List<TicketInfoModel> ticketInfos = orderDetail2.getTicketInfos();
            if (!PubFun.isEmpty(ticketInfos)) {
                ArrayList<TicketInfoModel> reScheduleTickets = new ArrayList<TicketInfoModel>();
                for (TicketInfoModel ticketInfoModel : ticketInfos) {
                    if (ticketInfoModel.getReScheduleFlag() == 1) {
                        reScheduleTickets.add(ticketInfoModel);
                    }
                }
                if (!reScheduleTickets.isEmpty()) {
                    rescheduleTickets(reScheduleTickets);
                }
            }
        }
    }

    /**
     * Opens the reschedule page with the loaded order and the chosen tickets; it needs
     * orderDetail2 to be non-null.
     */
    private void rescheduleTickets(ArrayList<TicketInfoModel> tickets) {
        if (orderDetail2 != null) {
            TrainNavigator.openReschedule(getActivity(), orderDetail2, tickets);
        }
    }

    /**
     * Counts tickets with reScheduleFlag 1 and returns true when there are zero or one. For
     * example, an order with flags 1, 0, 1 counts 2 and returns false, so the choice popup is
     * shown.
     */
    private boolean isJlOrder() {
        int reScheduleCount = 0;
        if (orderDetail2 != null) {
            List<TicketInfoModel> ticketInfos = orderDetail2.getTicketInfos();
            if (!PubFun.isEmpty(ticketInfos)) {
                for (TicketInfoModel ticketInfoModel : ticketInfos) {
                    if (ticketInfoModel.getReScheduleFlag() == 1) {
                        reScheduleCount++;
                    }
                }
            }
        }
        return reScheduleCount <= 1;
    }

    /**
     * Renders the page from orderDetail2 in a fixed order: status row and countdown, coupon icon,
     * refund row, title button, pay bar, delivery info, pickup number, notices, alternatives,
     * train header, tickets, and the recommendation and hotel panels. Each section is set to
     * visible or gone on every call, so a reload can hide what an earlier one showed.
     */
    private void payByAlipayDirect() {
        // An unpaid order ticks its payment deadline in the status row, which is grey and not
        // clickable while counting.
        if (orderDetail2.getPayFlag() == 1) {
            startCountdown();
            rightIcon.setVisibility(View.GONE);
            orderStateLine.setVisibility(View.GONE);
            orderStateLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            orderStateLayout.setClickable(false);
            preHoldProgressBar.setVisibility(View.GONE);
        } else {
            // Once payment is not pending, the countdown is stopped and the row shows the server's
            // status text, which is clickable and opens the progress page.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (!TextUtils.isEmpty(orderDetail2.getOrderStatusDesc())) {
                orderStateLayout.setVisibility(View.VISIBLE);
                preHoldProgressBar.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                orderStateLine.setVisibility(View.VISIBLE);
                orderStateLayout.setClickable(true);
                orderStateLayout.setBackgroundResource(R.drawable.list_white);
                orderStateText.setVisibility(View.VISIBLE);
                orderStateText.setText(orderDetail2.getOrderStatusDesc());
                preHoldProgressBar.setVisibility(View.GONE);
            } else {
                orderStateLayout.setVisibility(View.GONE);
                preHoldProgressBar.setVisibility(View.GONE);
            }
        }
        // Without a coupon, a visible floating red-packet icon is hidden. With a coupon image,
        // showHongBaoIcon decides, and it also needs a grab-token share key.
        if (orderDetail2.getCouponShare() == null) {
            if (hongBaoImage.isShown()) {
                hideHongBaoIcon();
            }
        } else if (orderDetail2.getCouponShare() != null && StringUtil.strIsNotEmpty(orderDetail2.getCouponShare().getImgUrl())) {
            showHongBaoIcon();
        }

        // The refund row appears only when a refund is under way (refundFlag 1); onClick opens its
        // link.
        refundInfo = orderDetail2.getRefundInfo();
        if (refundInfo != null && refundInfo.getRefundFlag() == 1) {
            returnProgressLayout.setVisibility(View.VISIBLE);
            returnPriceText.setText("查看退款进度");
        } else {
            returnProgressLayout.setVisibility(View.GONE);
        }
        // The right title button uses the same priority as its click handler in setupTitleBar:
        // cancel first, then delete, otherwise hidden.
        if (orderDetail2.getCancelFlag() == 1 && TextUtils.isEmpty(orderDetail2.getCancelUrl())) {
            titleBar.showRightButton();
            titleBar.setRightText("取消订单");
        } else if (orderDetail2.getDeleteFlag() == 1) {
            titleBar.showRightButton();
            titleBar.setRightText("删除订单");
        } else {
            titleBar.hidenRightButton();
        }

        // A cancel URL selects the separate cancel button, and the same condition removes the
        // cancel label from the title bar above.
        if (!TextUtils.isEmpty(orderDetail2.getCancelUrl())) {
            cancelCloudRobButton.setVisibility(View.VISIBLE);
        } else {
            cancelCloudRobButton.setVisibility(View.GONE);
        }
        // The pay bar and its price popup exist only while payment is pending.
        if (orderDetail2.getPayFlag() == 1) {
            payLayout.setVisibility(View.VISIBLE);
            fillPriceDetail();
        } else {
            payLayout.setVisibility(View.GONE);
        }
        // 邮寄地址信息
        if (!"p".equalsIgnoreCase(orderDetail2.getOrderType()) || orderDetail2.getDeliverInfo() == null || orderDetail2.getDeliverInfo().isEmpty()) {
            // Delivery details appear only for orders of type "p" (case ignored) with a non-empty
            // deliverInfo list. Each KeyValueModel fills one name/value row through the adapter's
            // field mapping.
            sendInfoLayout.setVisibility(View.GONE);
        } else {
            sendInfoLayout.setVisibility(View.VISIBLE);
            List<KeyValueModel> list = orderDetail2.getDeliverInfo();
            if (getActivity() != null && list != null && list.size() > 0) {
                ListPowerAdapter<KeyValueModel> adapter = new ListPowerAdapter<KeyValueModel>(getActivity(), R.layout.list_item_send_info,
                        new int[]{R.id.txtName, R.id.txtValue}, KeyValueModel.class, new String[]{"key", "value"});
                sendInfoListView.setAdapter(adapter);
                adapter.addAll(list, false);
            }
        }
        // The pickup number is shown here only when there are no rescheduled orders; each
        // rescheduled card in fillReScheduleOrders then shows its own number.
        if (StringUtil.strIsNotEmpty(orderDetail2.getEorderNo()) && PubFun.isEmpty(orderDetail2.getReScheduleOrders())) {
            orderNumberText.setText("取票号：" + orderDetail2.getEorderNo());
            orderNumberLayout.setVisibility(View.VISIBLE);
            //取票号.
            if (!TextUtils.isEmpty(orderDetail2.getEntrance())) {
                ticketEntranceText.setVisibility(View.VISIBLE);
                ticketEntranceText.setText(orderDetail2.getEntrance());
            } else {
                ticketEntranceText.setVisibility(View.GONE);

            }
        } else {
            orderNumberLayout.setVisibility(View.GONE);
        }
        // The notice row needs both a title and a link, because tapping it opens the link.
        if (!TextUtils.isEmpty(orderDetail2.getTopMessageTitle()) && !TextUtils.isEmpty(orderDetail2.getTopMessageUrl())) {
            orderFailureLayout.setVisibility(View.VISIBLE);
            // The title is split on "|": the first part is plain text and the second is rendered
            // as HTML. For example, "Title|<b>detail</b>" gives "Title" and a bold "detail". With
            // no "|", the second line keeps its previous text.
            String[] mStr = orderDetail2.getTopMessageTitle().split("\\|");
            failureInfoText.setText(mStr[0]);
            if (mStr.length > 1) {
                failureInfo2Text.setText(Html.fromHtml(mStr[1]));
            }
        } else {
            orderFailureLayout.setVisibility(View.GONE);
        }
        // The add-on product notice uses the same "|" split. Its divider shows only when the
        // notice row above has a link.
        if (!TextUtils.isEmpty(orderDetail2.getProductMessage())) {
            jlProductLayout.setVisibility(View.VISIBLE);
            String[] mStr = orderDetail2.getProductMessage().split("\\|");
            jlProductInfoText.setText(mStr[0]);
            if (mStr.length > 1) {
                jlProductInfo2Text.setText(Html.fromHtml(mStr[1]));
            }
            if (!TextUtils.isEmpty(orderDetail2.getTopMessageUrl())) {
                jlProductLine.setVisibility(View.VISIBLE);
            } else {
                jlProductLine.setVisibility(View.GONE);
            }
        } else {
            jlProductLayout.setVisibility(View.GONE);
            jlProductLine.setVisibility(View.GONE);
        }
        // The alternatives block is shown when an alternative train number exists or the seat
        // names contain a comma. The date line below is not part of this test.
        if (TextUtils.isEmpty(orderDetail2.getAlternativeTrainNumber()) && (TextUtils.isEmpty(orderDetail2.getAlternativeSeatName()) || !orderDetail2.getAlternativeSeatName().contains(","))) {
            alternativeLayout.setVisibility(View.GONE);
        } else {
            alternativeLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetail2.getAlternativeDate()) && orderDetail2.getAlternativeDate().contains(",")) {
            // Each alternatives line splits on the first comma: the first value is the preferred
            // choice and the rest are backups. For example, "G1,G3,G5" shows G1 as preferred and
            // "G3,G5" as backups.
            String[] strings = orderDetail2.getAlternativeDate().split(",", 2);
            alternativeDateLayout.setVisibility(View.VISIBLE);
            alternativeDateText.setText("优先抢：" + strings[0] + "  备选：" + strings[1]);
        } else {
            alternativeDateLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail2.getAlternativeTrainNumber()) && orderDetail2.getAlternativeTrainNumber().contains(",")) {
            String[] strings = orderDetail2.getAlternativeTrainNumber().split(",", 2);
            alternativeTrainLayout.setVisibility(View.VISIBLE);
            alternativeTrainText.setText("优先抢：" + strings[0] + "  备选：" + strings[1]);
        } else {
            alternativeTrainLayout.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(orderDetail2.getAlternativeSeatName()) && orderDetail2.getAlternativeSeatName().contains(",")) {

            String[] strings2 = orderDetail2.getAlternativeSeatName().split(",", 2);
            alternativeSeatLayout.setVisibility(View.VISIBLE);
            alternativeSeatText.setText("优先抢：" + strings2[0] + "  备选：" + strings2[1]);
        } else {
            alternativeSeatLayout.setVisibility(View.GONE);
        }
        // The delivery-extension row needs both a title and a URL, because onClick opens that URL.
        if (orderDetail2.getDeliverInfoExt() != null && !TextUtils.isEmpty(orderDetail2.getDeliverInfoExt().getTitle()) && !TextUtils.isEmpty(orderDetail2.getDeliverInfoExt().getDeliverUrl())) {
            deliverInfoExtLayout.setVisibility(View.VISIBLE);
            deliverInfoExtLine.setVisibility(View.VISIBLE);
            deliverInfoExtText.setText(orderDetail2.getDeliverInfoExt().getTitle());
        } else {
            deliverInfoExtLayout.setVisibility(View.GONE);
            deliverInfoExtLine.setVisibility(View.GONE);
        }
        // The weekday and short date come from fromDate, which is expected in yyyy-MM-dd form and
        // shown as MM-dd.
        timeText.setText(DateUtil.getWeek(orderDetail2.getTrainInfo().getFromDate()));
        dateText.setText(DateUtil.formatDate(orderDetail2.getTrainInfo().getFromDate(), "yyyy-MM-dd", "MM-dd"));
        startStationText.setText(orderDetail2.getTrainInfo().getFromStation());
        destStationText.setText(orderDetail2.getTrainInfo().getToStation());

        //出发日期提醒
        if (!TextUtils.isEmpty(orderDetail2.getTrainInfo().getDepartureTimeRemind())) {
            departureRemindText.setVisibility(View.VISIBLE);
            departureRemindText.setText(orderDetail2.getTrainInfo().getDepartureTimeRemind());
        } else {
            departureRemindText.setVisibility(View.GONE);
        }
        startTimeText.setText(orderDetail2.getTrainInfo().getFromTime());
        destTimeText.setText(orderDetail2.getTrainInfo().getToTime());

        //车次号
        trainNoText.setText(orderDetail2.getTrainInfo().getTrainNo());

        fastPassTag.setVisibility(orderDetail2.canFastPass() ? View.VISIBLE : View.GONE);

        // 停运
        outageTagView.setVisibility(orderDetail2.getTrainInfo().getOutage() == 1 ? View.VISIBLE : View.GONE);

        // Gives the ticket list the main order's tickets and type, so row buttons reflect the
        // latest flags.
        ticketAdapter.setData(orderDetail2.getTicketInfos(), true, orderDetail2.getOrderType());
        // If the fragment has no activity when the first photo loads, this returns, and the
        // recommendation, hotel, remark, product and notice sections below are left unfilled for
        // this render.
        if (!TextUtils.isEmpty(orderDetail2.getServerPhoto())) {
            if (imageLoader == null) {
                if (getActivity() == null) {
                    return;
                }
                imageLoader = ImageLoader.getInstance(getActivity());
            }
            imageLoader.display(serverPhotoImage, orderDetail2.getServerPhoto(), R.drawable.ic_dafault_seller);
        }
        // The train recommendation header is loaded only when the server sets recommendFlag.
        if (orderDetail2.getRecommendFlag() == 1) {
            startCreditSign();
        }
        //酒店预订入口
        if (orderDetail2.getRecommendHotelFlag() == 1) {
            // With the hotel flag set, both the hotel panel and the bottom recommendation bar are
            // requested. Without it, the bottom bar and the hotel panel are hidden.
            isCertificationValid();
            loadRecommendInfo(orderDetail2.getTrainInfo());
        } else {
            if (orderDetailActivity != null) {
                AppViewUtil.setVisibility(orderDetailActivity, R.id.layOrderBack, View.GONE);
            }
            hotelLayout.setVisibility(View.GONE);
        }

        if (StringUtil.strIsNotEmpty(orderDetail2.getBottomRemark())) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(orderDetail2.getBottomRemark());
        } else {
            messageText.setVisibility(View.GONE);
        }
        // Refills the phone and add-on product block and collapses it again on every render.
        requestCreditSignUrl();
        // A notice from the server pops up after each render that carries one, including every
        // refresh.
        showNotifyDialog(orderDetail2.getNotifyDesc());

    }

    /**
     * Requests a hotel suggestion for this order. A non-null answer is stored and drawn by
     * payWithAlipayInfo. Errors are ignored, so the panel keeps whatever state the render gave it.
     */
    private void isCertificationValid() {
        MonitorService.getInstance().getHotelRecommend(null, orderDetail2, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object obj) {
                handleHotel((OrderHotelRecommend)obj);
            }

            @Override
            public void onError(TZError error) {

            }

            public void handleHotel(OrderHotelRecommend o) {
                // The base callback's onSuccess is still called before this class's own handling.
                super.onSuccess(o);
                if (null != o) {
                    hotelRecommend = o;
                    payWithAlipayInfo();
                }
            }
        });
    }

    /**
     * Draws the hotel panel, but only while the activity is alive. Suggestions without business
     * zones get the single-row card from initSignDialog, and suggestions with zones get the grid
     * from trackNextSignClick. Old children are removed first, so repeated loads do not stack
     * cards.
     */
    private void payWithAlipayInfo() {
        if (orderDetailActivity == null || orderDetailActivity.isFinishing()) {
            return;
        }

        if (null != hotelRecommend) {
            hotelLayout.setVisibility(View.VISIBLE);
            hotelLayout.removeAllViews();
            if (PubFun.isEmpty(hotelRecommend.getZoneList())) {
                initSignDialog();
            } else {
                trackNextSignClick();
            }
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a titled card with a grid of business zones. The title row is handled in onClick and
     * each zone cell in HotelZoneAdapter.
     */
    private void trackNextSignClick() {
        View item = layoutInflater.inflate(R.layout.layout_order_hotel_recommend, null);
        AppViewUtil.setText(item, R.id.txt_hotel_recommend_title, hotelRecommend.getTitle());
        AppViewUtil.setClickListener(item, R.id.rlay_title, this);

        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(item, R.id.txt_hotel_recommend_tag, View.VISIBLE);
            AppViewUtil.setText(item, R.id.txt_hotel_recommend_tag, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(item, R.id.txt_hotel_recommend_tag, View.GONE);
        }
        GridView gridView = item.findViewById(R.id.grid_comment_photos);
        HotelZoneAdapter adapter = new HotelZoneAdapter();
        adapter.setZones(hotelRecommend.getZoneList());
        gridView.setAdapter(adapter);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hotelLayout.addView(item, lp);
    }


    /**
     * Adds a simple one-row hotel card. Title and tag appear only when present, and tapping
     * anywhere in the panel searches hotels at the arrival station from the arrival date to the
     * next day.
     */
    private void initSignDialog() {
        View item = layoutInflater.inflate(R.layout.layout_item_order_success_service, null);
        if (!TextUtils.isEmpty(hotelRecommend.getTitle())) {
            AppViewUtil.setVisibility(item, R.id.item_order_success_title, View.VISIBLE);
            AppViewUtil.setText(item, R.id.item_order_success_title, hotelRecommend.getTitle());
        } else {
            AppViewUtil.setVisibility(item, R.id.item_order_success_title, View.GONE);
        }
        if (!TextUtils.isEmpty(hotelRecommend.getTag())) {
            AppViewUtil.setVisibility(item, R.id.item_order_success_subtitle, View.VISIBLE);
            AppViewUtil.setText(item, R.id.item_order_success_subtitle, hotelRecommend.getTag());
        } else {
            AppViewUtil.setVisibility(item, R.id.item_order_success_subtitle, View.GONE);
        }
        AppViewUtil.setVisibility(item, R.id.item_order_success_remark, View.GONE);
        hotelLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivityHelper.switchHotelQueryResultFromRecommend(getActivity(), "train",
                        orderDetail2.getTrainInfo().
                                getToStation(), orderDetail2.getTrainInfo().getToDate(), DateUtil.addDay(1, orderDetail2.getTrainInfo().getToDate()) , "HCDD_JD");
                addUmentEventWatch("HCDD_hotelold");
            }
        });
        // The simple card also gives the panel 10dp side margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotelLayout.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtil.dip2px(context, 10);
        hotelLayout.setLayoutParams(layoutParams);
    }


    /**
     * Looks up station records for the order's route and date and asks for a train recommendation.
     * A positive code with a usable body draws it through showTrainRecommend; a non-positive code
     * hides the header.
     */
    private void startCreditSign() {
        Station fromStationModel = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getFromStation());
        Station toStationModel = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getToStation());
        String fromDate = orderDetail2.getTrainInfo().getFromDate();
        TrainQuery tq = new TrainQuery(fromStationModel, toStationModel, fromDate);
        MonitorService.getInstance().queryRecommend(3, tq, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object obj) {
                handleRecommend((JSONObject) obj);
            }

            public void handleRecommend(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                int code = jsonObject.optInt("code");
                JSONObject json = jsonObject.optJSONObject("returnValue");
                // Only a positive code means returnValue holds a recommendation model.
                if (code > 0) {
                    RecommendModel model = JsonTools.getBean(json.toString(), RecommendModel.class);
                    if (model != null) {
                        showTrainRecommend(model);
                    }
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Draws the recommendation header from a model. It needs a live activity, clears the old
     * header first, and stays hidden when the model has no icon/title items.
     */
    protected void showTrainRecommend(RecommendModel model) {
        if (orderDetailActivity == null || orderDetailActivity.isFinishing()) {
            return;
        }
        recommendLayout.removeAllViews();
        if (model == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recommen_listview_head, null);
        RemoteImageView imgIcon = (RemoteImageView) view.findViewById(R.id.imgIcon);
        LinearLayout lyRecommend = (LinearLayout) view.findViewById(R.id.lyRecommend);
        TextView tvLishiDesc = (TextView) view.findViewById(R.id.lishiDesc);
        TextView tvTicketPrice = (TextView) view.findViewById(R.id.ticketPrice);
        imgIcon.setImage(model.getIcon());
        if (StringUtil.strIsEmpty(model.getContent())) {
            tvLishiDesc.setVisibility(View.GONE);
        } else {
            tvLishiDesc.setVisibility(View.VISIBLE);
            tvLishiDesc.setText(model.getContent());
        }
        tvTicketPrice.setText(model.getRemark());
        List<IconTitle> iconTitles = model.getIconTitleList();
        // Without any items the header is hidden, and the view built above is never added.
        if (iconTitles == null || iconTitles.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < iconTitles.size(); i++) {
            IconTitle iconTitle = iconTitles.get(i);
            // Items alternate by position: even positions are 16dp grey text, odd positions are
            // 25dp remote images with 8dp side margins. For example, [text, icon, text] draws a
            // text, an icon and a text in one row.
            if (i % 2 == 0) {
                TextView tv = new TextView(context);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setTextColor(getResources().getColor(R.color.gray_6));
                tv.setText(iconTitle.getDisplayValue());
                lyRecommend.addView(tv);
            } else {
                RemoteImageView iv = new RemoteImageView(context);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(PubFun.dip2px(context, 25), PubFun.dip2px(context, 25));
                linearParams.setMargins(AppUtil.dip2px(context, 8), 0, AppUtil.dip2px(context, 8), 0);
                iv.setImage(iconTitle.getDisplayValue());
                lyRecommend.addView(iv, linearParams);
            }
        }
        recommendLayout.addView(view);
        recommendLayout.setVisibility(View.VISIBLE);
        recommendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (model != null) {
                        // The recommendation type picks the rule method to call. Type "A" sends
                        // the whole model and "B" sends only its params, and other types do
                        // nothing on tap.
                        if(model.getRecommendType().equals("A")){
                            MonitorService.getInstance().callRuleMethod("ctrip_flight", new JSONObject(JsonTools.getJsonString(model)), new ZTCallbackBase<Object>() {
                                @Override
                                public void onSuccess(Object obj) {
                                }
                            });
                        }else if(model.getRecommendType().equals("B")){
                            MonitorService.getInstance().callRuleMethod("ctrip_bus", new JSONObject(JsonTools.getJsonString(model.getParams())), new ZTCallbackBase<Object>() {
                                @Override
                                public void onSuccess(Object obj) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 乘车人手机号与附加产品信息，点击标题栏展开或收起.
     */
    private void requestCreditSignUrl() {

        // The extra-info container starts collapsed on every render, with the down arrow, and the
        // title row toggles it.
        final RelativeLayout creditSignContainer = (RelativeLayout) rootView.findViewById(R.id.train_detail_ticket_other_info_layout);

        final IcoView icoView = (IcoView) rootView.findViewById(R.id.train_detail_ticket_name_show);
        if (getActivity() != null) {
            icoView.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));

        }
        creditSignContainer.setVisibility(View.GONE);

        String mobileNumber = orderDetail2.getMobileNumber();
        mobileNumber = StringUtil.strIsEmpty(mobileNumber) ? "" : mobileNumber;
        AppViewUtil.setText(rootView, R.id.train_detail_ticket_mobile, mobileNumber);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        List<DGProductInfo> productInfos = orderDetail2.getProductInfos();
        // A null product list is treated as empty, so the block still renders with only the phone
        // number.
        List<DGProductInfo> productInfoList = productInfos == null ? new ArrayList<DGProductInfo>() : productInfos;

        for (DGProductInfo info : productInfoList) {
            String sinaUrl = info.getUrl();
            String productTitle = info.getTitle();
            String productInfoString = productTitle + " " + info.getNum();

            // Each product becomes one line of "title count" followed by a newline. For example, a
            // title "X" with count 2 gives "X 2\n".
            String productDesc = productInfoString + "\n";
            SpannableString spannableString = new SpannableString(productDesc);

            ZTUrlSpan spSpan = new ZTUrlSpan(sinaUrl, productTitle);
            int textColor = ThemeUtil.getAttrsColor(context, R.attr.main_color);
            ForegroundColorSpan eforegroundColorSpan = new ForegroundColorSpan(textColor);

            // The link and theme color cover only the title characters, not the count;
            // LinkMovementMethod below makes the link tappable.
            spannableString.setSpan(spSpan, 0, productTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(eforegroundColorSpan, 0, productTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(spannableString);
        }

        AppViewUtil.setText(rootView, R.id.train_detail_ticket_other_info, builder).setMovementMethod(LinkMovementMethod.getInstance());


        // With no products, the divider, image, remark and info text are all hidden.
        int visibility = TextUtils.isEmpty(builder) ? View.GONE : View.VISIBLE;
        AppViewUtil.setVisibility(rootView, R.id.train_detail_ticket_mobile_divider_line, visibility);
        AppViewUtil.setVisibility(rootView, R.id.train_detail_ticket_other_image, visibility);
        AppViewUtil.setVisibility(rootView, R.id.train_detail_ticket_other_remark, visibility);
        AppViewUtil.setVisibility(rootView, R.id.train_detail_ticket_other_info, visibility);
        rootView.findViewById(R.id.train_detail_ticket_name_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible container means the current state is open, so the tap closes it and
                // shows the down arrow; otherwise it opens with the up arrow.
                boolean isCurrentUnshow = creditSignContainer.getVisibility() == View.VISIBLE;
                if (isCurrentUnshow) {
                    //隐藏
                    icoView.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));
                    creditSignContainer.setVisibility(View.GONE);
                } else {
                    //显示.
                    icoView.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));
                    creditSignContainer.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Fetches the order and runs one render pass. A response is accepted only when it is OK and
     * carries at least one ticket. Whatever the result, the state view and transfer info are
     * updated and refreshComplete ends the pull-to-refresh.
     */
    private void loadOrderDetail() {
        orderApi.getOrderDetail(orderDetailActivity.orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object obj) {
                handleOrderDetail((ApiReturnValue<DGOrderDetailModel>) obj);
            }

            public void handleOrderDetail(ApiReturnValue<DGOrderDetailModel> apiReturnValue) {
                if (apiReturnValue != null && apiReturnValue.isOk()) {

                    // Help topics are reloaded on every OK response, even one whose order has no
                    // tickets.
                    confirmWeixinPay();
                    if (apiReturnValue.getReturnValue() != null && apiReturnValue.getReturnValue().getTicketInfos() != null && apiReturnValue.getReturnValue().getTicketInfos().size() > 0) {
                        payLayout.setVisibility(View.VISIBLE);
                        orderDetail2 = apiReturnValue.getReturnValue();
                        // The order is handed to the pay logic, the transfer cache and the
                        // activity before rendering, so every consumer sees the same copy.
                        setPayOrder(orderDetail2);
                        TransferDataSource.updateOrder(orderDetail2);
                        orderDetailActivity.setOrderDetail(orderDetail2);
                        List<TicketInfoModel> ticketInfos = orderDetail2.getTicketInfos();
                        if (ticketInfos != null && ticketInfos.size() > 0) {
                            handleOrderSuccess();
                        }
                        ticketAdapter.refresh();
                        payByAlipayDirect();
                        fillReScheduleOrders();

                        // The add-on insurance dialog appears only right after a payment
                        // (paySuccess) on orders with zengxianFlag 1.
                        if (orderDetail2.getZengxianFlag() == 1 && paySuccess) {
                            showInsuranceDialog();
                        }
                        // A pre-hold that has not started (status 0) is requested now, and the
                        // progress bar starts moving if it has not moved yet.
                        if (orderDetail2.getIsPreHoldSeat() == 1 && orderDetail2.getPreHoldStatus() == 0) {
                            preHoldSeat(orderDetail2.getTyOrderNo() + "");
                            if (progress == 0) {
                                messageHandler.sendEmptyMessageDelayed(1, counttime);
                            }
                        }
                        // preHoldResult is set by an earlier preHoldSeat response. Result 3 calls
                        // onPayNotCompleted, which comes back here, so this reload shows the
                        // matching dialog: code 1 for sold out, code 3 for a failed identity
                        // check. The result is cleared so the dialog is not shown twice.
                        if (preHoldResult != null && preHoldResult.getResultCode() == 3) { //失败
                            int failReasonCode = preHoldResult.getFailReasonCode();
                            if (failReasonCode == 1) {
                                showSeatUnavailableDialog(failReasonCode);
                            } else if (failReasonCode == 3) {
                                showSeatUnavailableDialog(failReasonCode);
                            }
                            preHoldResult = null;
                        }
                        // A key stored per order id makes the automatic grab-token share prompt
                        // appear only once per order on this device.
                        if (!ZTSharePrefs.getInstance().getBoolean("robsuccess" + orderDetail2.getOrderId(), false)) {
                            if (orderDetail2 != null && orderDetail2.getGrabTokenShareInfo() != null && StringUtil.strIsNotEmpty(orderDetail2.getGrabTokenShareInfo().getShareKey())) {
                                addUmentEventWatch("OD_success_auto");
                                shareGrabToken(orderDetail2.getGrabTokenShareInfo().getShareKey(), orderDetail2.getGrabTokenShareInfo().getToastDesc());//分享
                                ZTSharePrefs.getInstance().putBoolean("robsuccess" + orderDetail2.getOrderId(), true);
                            }

                        }
                    }
                }
                // The error view appears only if no order has ever loaded.
                if (orderDetail2 != null) {
                    stateLayout.showContentView();
                } else {
                    stateLayout.showErrorView();
                }
                loadTransferInfo();
                refreshLayout.refreshComplete();
            }
        });
    }

    // 弹出预占失败提示框
    protected void showSeatUnavailableDialog(int status) {
        // Follow-up offered after a failed pre-hold. Status 1 (sold out) leads to the grab flow
        // with order type JL; any other status leads to the delivery flow with order type P and
        // query type 1. Confirming queries the train, finds the seat class with the same name as
        // the order's seat, checks bookability and opens the matching page.
        String message = status == 1 ? "当前车票已售完，建议您尝试抢票，成功率极高！" : "您的身份核验未通过，推荐您选择快递配送服务，送票上门，无需身份核验。";
        String btnName = status == 1 ? "去抢票" : "送票上门";
        BaseBusinessUtil.selectDialog(orderDetailActivity, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confirm) {
                try {
                    if (confirm) {
                        showProgressDialog("正在加载中..");
                        Station fromStation = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getFromStation());
                        Station toStation = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getToStation());
                        final TrainQuery tq = new TrainQuery(fromStation, toStation, orderDetail2.getTrainInfo().getFromDate());
                        tq.setTrainNo(orderDetail2.getTrainInfo().getTrainNo());
                        if(status == 1){
                            tq.setOrderType("JL");
                            addUmentEventWatch("DGOD_qiangpiao");
                        }else{
                            tq.setOrderType("P");
                            tq.setQueryType(1);
                            addUmentEventWatch("DGOD_peisong");
                        }
                        MonitorService.getInstance().queryTrain(tq, new ZTCallbackBase() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleTrain((Train) obj);
                            }

                            public void handleTrain(Train train) {
                                // An empty train payload means the train was not found, so the
                                // spinner closes with a toast.
                                if (train.getData() == null || train.getData().length() == 0) {
                                    dissmissDialog();
                                    showToast("未找到该车次");
                                } else {
                                    Seat seat = null;
                                    // The order's seat name is matched by exact equality; if
                                    // nothing matches, the spinner just closes.
                                    for (Seat seat_i :  train.getSeats()) {
                                        if (seat_i.getName().equals(orderDetail2.getTrainInfo().getSeatName())) {
                                            seat = seat_i;
                                            break;
                                        }
                                    }
                                    if (seat != null) {
                                        final Seat finalSeat = seat;
                                        MonitorService.getInstance().getServicePackage(tq, train, seat, "", new ZTCallbackBase() {
                                            @Override
                                            public void onSuccess(Object obj) {
                                                handlePackage((ServicePackageModel) obj);
                                            }

                                            public void handlePackage(ServicePackageModel servicePackageModel) {
                                                super.onSuccess(servicePackageModel);
                                                dissmissDialog();
                                                if (servicePackageModel != null) {
                                                    // Bookable packages open the next page. Otherwise
                                                    // the server's reason is shown, or a default message
                                                    // when it is empty.
                                                    if (servicePackageModel.isIsBookable()) {
                                                        if(status == 1){
                                                            // In the grab flow, getXVersion "B" opens a monitor
                                                            // prefilled by buildMonitor; any other value opens
                                                            // the service-package booking page.
                                                            if ("B".equalsIgnoreCase(ZTABHelper.getXVersion())) {
                                                                Monitor mTempMonitor = buildMonitor(finalSeat, train, tq);
                                                                if (getActivity() != null) {
                                                                    TrainNavigator.openMonitor(getActivity(), mTempMonitor);
                                                                }
                                                            }else{
                                                                TrainNavigator.openServicePackageBook(orderDetailActivity, tq, train, finalSeat, servicePackageModel);
                                                            }
                                                        }else{
                                                            TrainNavigator.openDeliverTicket(context, tq, train, finalSeat, servicePackageModel);
                                                        }
                                                    } else {
                                                        String msg = servicePackageModel.getResultMessage();
                                                        if (StringUtil.strIsEmpty(msg)) {
                                                            msg = "该车次暂时无法预订";
                                                        }
                                                        BaseBusinessUtil.showWaringDialog(orderDetailActivity, msg);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        dissmissDialog();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, "温馨提示", message, "放弃", btnName);
    }

    /**
     * Builds a monitor limited to one train and one seat class. A presale train with a sale_at
     * time also gets that time as its single seckill time. The stop-buy time is the departure time
     * with a seconds field added, and it stays unset when the departure cannot be parsed.
     */
    private Monitor buildMonitor(Seat seat, Train train, TrainQuery tq) {
        Monitor monitor = new Monitor();
        if (seat != null) {
            HashSet<String> seats = new HashSet<String>();
            seats.add(seat.getZtcode());
            monitor.setSeatTypes(seats);
        }
        if (train != null && train.isForwardable() && !TextUtils.isEmpty(train.getSale_at())) { //可预售特殊处理
            List<String> seckillTimes = new ArrayList<String>();
            seckillTimes.add(train.getSale_at());
            monitor.setSeckillTimes(seckillTimes);
        }
        HashSet<String> trainCodes = new HashSet<String>();
        trainCodes.add(train.getCode());
        monitor.setTrainCodes(trainCodes);

        ArrayList<Train> selectTrains = new ArrayList<Train>();
        selectTrains.add(train);
        monitor.setSelectTrainModels(selectTrains);
        try {
            String stopBuyTime = DateUtil.formatDate(train.getDeparture_at(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            monitor.setStopBuyTime(stopBuyTime);
        } catch (Exception e) {
        }
        monitor.setTq(tq);
        return monitor;
    }

    /**
     * Post-purchase extras for a paid order whose first ticket reads "购票成功". JL orders show the
     * coupon dialog or the rating prompt. Other orders do this only right after a payment:
     * paySuccess is consumed, and pre-hold orders play a stamp animation first.
     */
    private void handleOrderSuccess() {
        if (orderDetail2.getPayFlag() == 0 && orderDetail2.getTicketInfos().get(0).getOrderStatus().equals("购票成功")) {
            // JL orders show the coupon dialog when the coupon has an image; otherwise the rating
            // prompt runs with key "JL".
            if (orderDetail2.getOrderType().equalsIgnoreCase("JL")) {
                if (orderDetail2.getCouponShare() != null && StringUtil.strIsNotEmpty(orderDetail2.getCouponShare().getImgUrl())) {
                    if (hongBaoView == null) {
                        initHongBaoView();
                    }
                    hongBaoDialog.showBgAlphaDialog(getActivity(), hongBaoView);
                } else {
                    startAlipay("JL");
                }
            } else {
                // paySuccess is set back to false here, so the animation and prompt run once per
                // payment and not on each refresh.
                if (paySuccess) {
                    paySuccess = false;
                    if (orderDetail2.getIsPreHoldSeat() == 1) {
                        successImage.setVisibility(View.VISIBLE);
                        //设置动画效果.
                        final ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                                0.5F);
                        // The success stamp shrinks from twice its size to normal around its
                        // center in 500 ms. When it ends, the coupon dialog opens, or the rating
                        // prompt when the order has no service fee.
                        animation.setDuration(500);//设置动画持续时间
                        successImage.setAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                if (orderDetail2.getCouponShare() != null && StringUtil.strIsNotEmpty(orderDetail2.getCouponShare().getImgUrl())) {
                                    if (hongBaoView == null) {
                                        initHongBaoView();
                                    }
                                    if (hongBaoImage.isShown()) {
                                        hideHongBaoIcon();
                                    }
                                    hongBaoDialog.showBgAlphaDialog(getActivity(), hongBaoView);
                                } else if (orderDetail2.getServicePrices() == 0) {
                                    startAlipay("PreHoldSeat");
                                }

                            }
                        });
                    } else {
                        successImage.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

    /**
     * Builds the coupon dialog content once and keeps couponShare for the share button. The close
     * and share buttons are handled in onClick.
     */
    private void initHongBaoView() {

        couponShare = orderDetail2.getCouponShare();

        hongBaoView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hongbao, null);
        IcoView hongBaoCloseBtn = hongBaoView.findViewById(R.id.icHongBaoClose);
        // This local image view belongs to the dialog; the floating icon field hongBaoImage is not
        // changed here.
        ImageView hongBaoImage = hongBaoView.findViewById(R.id.ivhongBaoImage);
        TextView hongBaoDes = hongBaoView.findViewById(R.id.txtHongBaoDes);
        TextView hongBaoShare = hongBaoView.findViewById(R.id.txtHongBaoShare);

        hongBaoDes.setText(couponShare.getDesc());

        hongBaoCloseBtn.setOnClickListener(this);
        hongBaoShare.setOnClickListener(this);
        ImageLoader.getInstance(getActivity()).display(hongBaoImage, couponShare.getImgUrl(), R.drawable.bg_transparent);
    }


    /**
     * Decides whether to ask for a store rating after a purchase. The prompt appears only while
     * the user has not agreed to rate, has not chosen never, and the stored success count for this
     * key is odd, so about every other success asks.
     */
    protected void startAlipay(String jl) {

        if (getActivity() != null) {

            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ark_sharedPreferences",
                    Context.MODE_PRIVATE);

            String activityName = AppUtil.getActivityName(getActivity());
            final String KEY = activityName + jl + "_comment";
            boolean autoComment = sharedPreferences.getBoolean(KEY, true);
            boolean noLongerShow = sharedPreferences.getBoolean(activityName + jl + "_nolongershow", false);
            // The count starts at 1. For example, the first success reads 1, stores 2 and prompts;
            // the second reads 2, stores 3 and does not.
            int count = sharedPreferences.getInt(jl + "_successCount", 1);

            // The stored count wraps at 100, so it stays between 0 and 99.
            sharedPreferences.edit().putInt(jl + "_successCount", (count + 1) % 100).commit();
            if (autoComment && !noLongerShow && (count % 2 == 1)) {

                String txt;
                if (jl.equals("JL")) {
                    txt = "亲耐滴，已为您抢票成功，记得给个好评哦~";
                    addUmentEventWatch("DGOD_jlhaoping");
                } else {
                    txt = "亲，恭喜购票成功，赏个好评，让我们有动力做的更好~";
                    addUmentEventWatch("DGOD_qzhaoping");
                }

                BaseBusinessUtil.showMultDialog(getActivity(), txt, "给个好评", "我要吐槽", "下次再说", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseBusinessUtil.setPingxing(getActivity());
                        // 不再自动弹出评论框
                        sharedPreferences.edit().putBoolean(KEY, false).commit();
                        if (jl.equals("JL")) {
                            addUmentEventWatch("DGOD_jlquhaoping");
                        } else {
                            addUmentEventWatch("DGOD_qzquhaoping");
                        }

                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        FeedbackAPI.openFeedbackActivity();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // "Later" writes count + 1 again. This equals the value already stored
                        // unless the count just wrapped.
                        sharedPreferences.edit().putInt(jl + "_successCount", count + 1).commit();
                    }
                });
            }
        }

    }

    /**
     * Adds one card per rescheduled order, each with its own train header, pickup number,
     * refund-rules link, stop-station timer and ticket list. The container is cleared first, so
     * each render rebuilds the cards. If the fragment detaches partway, the remaining cards are
     * skipped.
     */
    private void fillReScheduleOrders() {
        rescheduleLayout.removeAllViews();
        if (orderDetail2.getReScheduleOrders() != null && orderDetail2.getReScheduleOrders().size() > 0) {
            for (int i = 0, count = orderDetail2.getReScheduleOrders().size(); i < count; i++) {
                final ReScheduleOrderModel order = orderDetail2.getReScheduleOrders().get(i);
                if (getActivity() == null) {
                    return;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reschedule_order, null);


                TextView orderNumberText = view.findViewById(R.id.txtOrderNumber);
                LinearLayout orderNumberLayout = view.findViewById(R.id.layOrderNumber);
                TextView dateText = view.findViewById(R.id.txtDate);
                TextView timeText = view.findViewById(R.id.txtTime);
                TextView startStationText = view.findViewById(R.id.txtStartStation);
                TextView startTimeText = view.findViewById(R.id.txtStartTime);
                TextView destStationText = view.findViewById(R.id.txtDesStation);

                TextView departureRemindText = view.findViewById(R.id.txtDepartureTimeRemind);
                TextView destTimeText = view.findViewById(R.id.txtDesTime);
                TextView trainNoText = view.findViewById(R.id.txtTrainNo);
                TextView returnDescText = view.findViewById(R.id.txtReturnDesc);
                View outageTagView = view.findViewById(R.id.outageTag);


                RelativeLayout timerLayout = view.findViewById(R.id.rlTimer);

                // 退改说明
                returnDescText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrainNavigator.openWebPage(getActivity(), "退改说明", "http://help.app-two.example/help/info_tgq.html?type=dg");
                        addUmentEventWatch("DGOD_tuigai");
                    }
                });

                timerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStopStations(order.getTrainInfo());
                    }
                });

                UIScrollViewNestListView listView = (UIScrollViewNestListView) view.findViewById(R.id.lv_resign_ticket);
                TicketListAdapter2 adapter = new TicketListAdapter2(getActivity(), false);
                adapter.setTicketActionListener(new TicketListAdapter2.TicketActionListener() {
                    @Override
                    public void onShare(View view, TicketInfoModel ticket) {
                        shareTicketSuccess(order.getTrainInfo(), order.getEorderNo(), ticket);
                        addUmentEventWatch("DGOD_share");
                    }

                    @Override
                    public void onReturnTicket(View view, TicketInfoModel ticket) {
                        // Tickets on rescheduled orders are returned with return type 1.
                        showReturnTicketDialog(order.getTicketInfos(), ticket, 1);

                    }

                    // These cards do not support rescheduling again or grab orders, so those
                    // actions do nothing.
                    @Override
                    public void onReschedule(View view, TicketInfoModel ticket) {

                    }

                    @Override
                    public void onGrabOrder(View view, TicketInfoModel ticket) {

                    }
                });
                listView.setAdapter(adapter);

                // 取票号
                if (!TextUtils.isEmpty(order.getEorderNo())) {
                    orderNumberLayout.setVisibility(View.VISIBLE);
                    orderNumberText.setText("取票号：" + order.getEorderNo());
                } else {
                    orderNumberLayout.setVisibility(View.GONE);
                }

                timeText.setText(DateUtil.getWeek(order.getTrainInfo().getFromDate()));
                dateText.setText(DateUtil.formatDate(order.getTrainInfo().getFromDate(), "yyyy-MM-dd", "MM-dd"));
                startStationText.setText(order.getTrainInfo().getFromStation());
                destStationText.setText(order.getTrainInfo().getToStation());
                //出发日期提醒
                if (!TextUtils.isEmpty(order.getTrainInfo().getDepartureTimeRemind())) {
                    departureRemindText.setVisibility(View.VISIBLE);
                    departureRemindText.setText(order.getTrainInfo().getDepartureTimeRemind());
                } else {
                    departureRemindText.setVisibility(View.GONE);
                }

                startTimeText.setText(order.getTrainInfo().getFromTime());
                destTimeText.setText(order.getTrainInfo().getToTime());

                trainNoText.setText(order.getTrainInfo().getTrainNo());
                // The card's tickets use the main order's type, because the rescheduled order
                // model is not asked for one here.
                adapter.setData(order.getTicketInfos(), true, orderDetail2.getOrderType());

                // 停运
                outageTagView.setVisibility(order.getTrainInfo().getOutage() == 1 ? View.VISIBLE : View.GONE);
                rescheduleLayout.addView(view);
            }

        }
    }

    /**
     * Single click dispatcher for this page, its popups and the coupon dialog. The parent class
     * handles its own views first, and then the view id picks the branch below.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The state layout's error view reloads the order.
        if (R.id.state_error == viewId) {
            loadOrderDetail();
        } else if (viewId == R.id.layOrderState) {
            //订单进度
            TrainNavigator.openOrderProgress(getActivity(), orderDetail2, orderDetailActivity.orderNumber);
            addUmentEventWatch("DGOD_jindu");
        } else if (viewId == R.id.layOrderFailure) {
            //异常详情
            if (!TextUtils.isEmpty(orderDetail2.getTopMessageUrl())) {
                TrainNavigator.openWebPage(context, failureInfoText.getText().toString(), orderDetail2.getTopMessageUrl());
            }
            addUmentEventWatch("DGOD_maoyong_solution");
        } else if (viewId == R.id.btnPay) {
            //立即支付
            if (hasNoSeatTicket() && canShowNoSeatDialog) {
                // The no-seat warning is shown once; whatever the answer, later pay taps skip it.
                canShowNoSeatDialog = false;
                BaseBusinessUtil.selectDialog(orderDetailActivity, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean confirm) {
                        if (confirm) {
                            checkBindCardThenPay();
                        }
                    }
                }, "温馨提示", "帮您抢到的是无座票，是否确认支付？", "再看看", "确认支付");
            } else {
                checkBindCardThenPay();
            }
            addUmentEventWatch("DGOD_pay_immediately");

        } else if (viewId == R.id.layReturnProgress) {
            //查看退款进度
            TrainNavigator.openWebPage(getActivity(), "退款进度", refundInfo.getRefundLink());
            addUmentEventWatch("DGOD_refund");
        } else if (viewId == R.id.layInstructions) {
            //退票说明
            TrainNavigator.openWebPage(orderDetailActivity, "取票、退票说明", "http://help.app-two.example/help/qa2.html");
            addUmentEventWatch("DGOW_explain");
        } else if (viewId == R.id.order_detail_track_back) {
            // With a transfer next leg, its cached entry is removed and booking opens for that
            // leg. Otherwise a date picker opens for a return trip.
            if (hasTransferInfo()) {
                ZTConstant.TRAIN_TRANSFER_MAP.remove(buildTransferKey());
                TrainNavigator.openTransferBooking(getActivity(), transferTrain, transferQuery);
            } else {
                openDatePicker();
            }
            addUmentEventWatch("DGOD_wangfan");
        } else if (viewId == R.id.order_detail_track_continue) {
            //继续预订
            if (AppUtil.isBusApp()) {
                BusObjectHelp.SwitchTrainHomeActivity(getActivity());
            } else {
                TrainNavigator.openTrainHome(getActivity());
            }
            // Continuing to book closes this order page after the home screen is opened.
            getActivity().finish();
            addUmentEventWatch("DGOD_continue");
        } else if (viewId == R.id.order_detail_track_other_layout) {
           //接送
            if(trainRecommend!=null){
                // Packs the main train's stations, number and times, the origin tag and the
                // passenger count (the number of tickets) into the pickup page parameters. This
                // branch does nothing until a recommendation has loaded.
                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONObject trainInfo = new com.alibaba.fastjson.JSONObject();
                TrainInfoModel originTrainInfo = orderDetail2.getTrainInfo();
                trainInfo.put("from_name",originTrainInfo.getFromStation());
                trainInfo.put("to_name",originTrainInfo.getToStation());
                trainInfo.put("code",originTrainInfo.getTrainNo());
                trainInfo.put("departure_date",originTrainInfo.getFromDate());
                trainInfo.put("departure_time",originTrainInfo.getFromTime());
                trainInfo.put("arrival_date",originTrainInfo.getToDate());
                trainInfo.put("arrival_time",originTrainInfo.getToTime());
                params.put("trainInfo",trainInfo);

                params.put("fromType","orderDetail");
                params.put("passengerCount",orderDetail2.getTicketInfos().size());
                BaseActivityHelper.switchWeexPageActivity(context,"file:///jiesong/useCarMain.js",params);
                addUmentEventWatch("DGOD_pickup");
            }

        } else if (viewId == R.id.layDliverInfoExt) {
            //配送
            String url = orderDetail2.getDeliverInfoExt().getDeliverUrl();
            // The row is shown only with a title and a URL, and this branch still checks the URL
            // before opening it.
            if (!TextUtils.isEmpty(url)) {
                TrainNavigator.openWebPage(getActivity(), orderDetail2.getDeliverInfoExt().getTitle(), url);
            }
        } else if (viewId == R.id.btnCloudRobCanCle) {
            // The separate cancel button uses the same confirmation and cancel flow as the title
            // bar.
            submitPay();
        } else if (viewId == R.id.icHongBaoClose) {
            hongBaoDialog.dimissDialog();
            showHongBaoIcon();
        } else if (viewId == R.id.txtHongBaoShare) {
            hongBaoDialog.dimissDialog();
            // Sharing needs both the coupon and its share info. The long text is the content
            // followed by the share URL. The floating icon comes back afterwards.
            if (couponShare != null && couponShare.getShareInfos() != null) {
                shareContent(couponShare.getShareInfos().getTitle(), couponShare.getShareInfos().getShareUrl(), couponShare.getShareInfos().getContent(), couponShare.getShareInfos().getContent() + couponShare.getShareInfos().getShareUrl(), couponShare.getShareInfos().getIconUrl());
                showHongBaoIcon();
            }
            addUmentEventWatch("DGOD_bonusshare");
        } else if (viewId == R.id.ivHongBao) {
            // The floating icon reopens the grab-token share and hides itself.
            onHongBaoClick();
            hideHongBaoIcon();
            addUmentEventWatch("DGOD_bonusshare_toast");
        } else if (viewId == R.id.rlTimer) {
            showStopStations(orderDetail2.getTrainInfo());
        } else if (viewId == R.id.txtReturnDesc) {
            TrainNavigator.openWebPage(getActivity(), "退改说明", "http://help.app-two.example/help/info_tgq.html?type=dg");
            addUmentEventWatch("DGOD_tuigai");
        } else if (viewId == R.id.layPrice) {
            if (priceDetailPopup.isShow()) {
                priceDetailPopup.hiden();
            } else {
                priceDetailPopup.show();
            }
        } else if (viewId == R.id.layJlProduct) {
            // Builds a grab request from the main order's number, stations and date. Missing train
            // info leaves those fields empty.
            CloudRobModel model = new CloudRobModel();
            if(orderDetail2 != null){
                model.setOrderNumber(orderDetail2.getTyOrderNo());
                if(orderDetail2.getTrainInfo() != null){
                    model.setFromStationName(orderDetail2.getTrainInfo().getFromStation());
                    model.setToStationName(orderDetail2.getTrainInfo().getToStation());
                    model.setDepartDate(orderDetail2.getTrainInfo().getFromDate());
                }
            }
            startCloudRob(model);

        } else if (viewId == R.id.rlay_title) {
            //酒店
            BaseActivityHelper.switchHotelQueryResultFromRecommend(getActivity(), "train",
                    orderDetail2.getTrainInfo().getToStation(), orderDetail2.getTrainInfo().getToDate(),
                    DateUtil.addDay(1, orderDetail2.getTrainInfo().getToDate()), "HCDD_JD");
            addUmentEventWatch("HCDD_hotelmore");
        } else if (viewId == R.id.btnCancelResign) {
            // Each popup button first closes the popup. "This ticket" uses pendingTicket, and
            // "all" reschedules every ticket whose flag allows it.
            hideReschedulePopup();
        } else if (viewId == R.id.btnSingleResign) {
            hideReschedulePopup();
            rescheduleTicket(pendingTicket);
        } else if (viewId == R.id.btnResignAll) {
            hideReschedulePopup();
            payByAlipay();
        }
    }

    /**
     * Opens the grab-token share when the order carries a share key; the event is logged even
     * without one.
     */
    private void onHongBaoClick() {
        addUmentEventWatch("OD_success_hb");
        //红包
        if (orderDetail2 != null && orderDetail2.getGrabTokenShareInfo() != null && StringUtil.strIsNotEmpty(orderDetail2.getGrabTokenShareInfo().getShareKey())) {
            shareGrabToken(orderDetail2.getGrabTokenShareInfo().getShareKey(), orderDetail2.getGrabTokenShareInfo().getToastDesc());//分享
        }
    }


    /**
     * 分享token
     */
    private void shareGrabToken(String shareKey, String toastDesc) {
        requestShareInfo(shareKey, toastDesc);
    }


    /**
     * Returns whether the popup was open and has now been closed.
     */
    private boolean hideReschedulePopup() {
        if (reschedulePopup != null && reschedulePopup.isShow()) {
            reschedulePopup.hiden();
            return true;
        }
        return false;
    }


    //获取分享回调信息.
    private void requestShareInfo(String shareKey, String toastDesc) {
        // Fetches share content for a grab-token key and shows the share dialog. The dialog, its
        // description and its channel listener are created on the first success only; later calls
        // reopen that same dialog. Errors are ignored.
        MonitorService.getInstance().getShareInfo(shareKey, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object obj) {
                handleShareInfo((ShareInfoModel) obj);
            }

            @Override
            public void onError(TZError error) {

            }

            public void handleShareInfo(ShareInfoModel shareInfo) {
                if (getActivity() == null) {
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.setItems(new int[]{0, 1, 2, 3});
                    shareDialog.setStyle(2);
                    shareDialog.isNeedTitleSideIcon(true);
                    shareDialog.setTitle("抢到票啦");
                    shareDialog.setmDesc(toastDesc);
                    shareDialog.setShareChannelClickListner(new ShareChannelListener(shareInfo));
                }
                shareDialog.show();
            }

        });
    }

    /**
     * Shares the grab-token content to the platform tied to each button and closes the dialog. The
     * SMS and QR buttons only close it.
     */
    private class ShareChannelListener implements ShareDialog.OnShareDialogItemClickListener {
        private ShareInfoModel shareInfo;

        public ShareChannelListener(ShareInfoModel shareInfo) {
            this.shareInfo = shareInfo;
        }

        @Override
        public void onWeiXinClick() {
            if (getActivity() == null) {
                return;
            }
            DialogShareUtil.robSuccessDialogShare(shareInfo, getActivity(), SHARE_MEDIA.WEIXIN);
            addUmentEventWatch("qpss_wx");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }

        }

        @Override
        public void onWeiXinCircleClick() {
            if (getActivity() == null) {
                return;
            }
            DialogShareUtil.robSuccessDialogShare(shareInfo, getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE);
            addUmentEventWatch("qpss_pyq");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQQClick() {
            if (getActivity() == null) {
                return;
            }
            DialogShareUtil.robSuccessDialogShare(shareInfo, getActivity(), SHARE_MEDIA.QQ);
            addUmentEventWatch("qpss_qq");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQQZoneClick() {
            if (getActivity() == null) {
                return;
            }
            DialogShareUtil.robSuccessDialogShare(shareInfo, getActivity(), SHARE_MEDIA.QZONE);
            addUmentEventWatch("qpss_qqz");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSMSClick() {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQRCodeClick() {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }

    /**
     * Shows the payment popup. When the order needs a bind-card check, the check runs first behind
     * a spinner. The popup opens whatever the check returns, and a success only sets bindCardFlag
     * and re-applies the order to the pay logic.
     */
    private void checkBindCardThenPay() {
        if (orderDetail2.needCheckBindCard()) {
            showProgressDialog("正在获取支付方式...");
            MonitorService.getInstance().checkBindCard(orderDetail2.getTyOrderNo(), new ZTCallbackBase() {
                @Override
                public void onSuccess(Object obj) {
                    handleBindCard((ApiReturnValue<String>) obj);
                }

                public void handleBindCard(ApiReturnValue<String> value) {
                    super.onSuccess(value);
                    dissmissDialog();
                    // A passed check changes the order locally instead of reloading it, so the
                    // popup reflects the bound card at once.
                    if (value.isOk()) {
                        // 刷新弹框
                        orderDetail2.setBindCardFlag(1);
                        setPayOrder(orderDetail2);
                    }
                    showPayPopup();
                }

                @Override
                public void onError(TZError error) {
                    dissmissDialog();
                    showPayPopup();
                }
            });
        } else {
            showPayPopup();
        }
    }

    /**
     * Opening payment also closes the price breakdown, so the two bottom popups never overlap.
     */
    private void showPayPopup() {
        payPopup.show();
        if (priceDetailPopup != null && priceDetailPopup.isShow()) {
            priceDetailPopup.hiden();
        }
    }

    /**
     * Fetches the available grab add-ons and opens the grab popup with the first one. An empty
     * list just closes the spinner.
     */
    private void startCloudRob(final CloudRobModel model) {
        showProgressDialog("请稍候...");
        MonitorService.getInstance().getCloudRescheduleGrabs( new ZTCallbackBase() {
            @Override
            public void onSuccess(Object obj) {
                handleGrabList((List<CloudRescheduleGrabModel>) obj);
            }

            public void handleGrabList(List<CloudRescheduleGrabModel> list) {
                dissmissDialog();
                if (!list.isEmpty()) {
                    ensureRobController();
                    robController.setData(model, list.get(0));
                    robController.show();
                }
            }
        });
    }

    /**
     * Creates the popup and its controller once, and only while attached to an activity. The
     * controller's actions go to RescheduleGrabListener.
     */
    private void ensureRobController() {
        if (getActivity() != null && robController == null) {
            if (cloudRobPopup == null) {
                cloudRobPopup = new CloudRobPopup(jlProductPopup, getActivity());
            }
            robController = new CloudRobController(cloudRobPopup);
            robController.setRobActionListener(new RescheduleGrabListener());
        }
    }

    /**
     * Receives grab popup actions; only a positive action sends an append request, with the
     * add-on's price and id, and closing does nothing.
     */
    public class RescheduleGrabListener implements CloudRobController.RobActionListener {
        @Override
        public void onAppend(CloudRobModel model, CloudRescheduleGrabModel grab, int action) {
            if (action > 0) {
                MonitorService.getInstance().appendCloudReschedule(model, grab.getAppendPrice(), String.valueOf(grab.getAppendID()), action, new ZTCallbackBase<Object>() {
                    @Override
                    public void onSuccess(Object obj) {

                    }
                });
            }
        }

        @Override
        public void onClose() {

        }
    }

    /**
     * Rebuilds the price breakdown on each render: the total goes to the pay bar and each detail
     * pair becomes one row. Without price details the popup gets an empty list and the total text
     * keeps its old value.
     */
    private void fillPriceDetail() {
        priceDetailPopup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        DgPriceDetailModel priceDetail = orderDetail2.getPriceDetail();
        if (priceDetail != null) {
            String totalPrice = PubFun.subZeroAndDot(priceDetail.getTotalPrice());
            orderPriceText.setText("¥" + String.format("%s元", totalPrice));
            if (priceDetail.getDetail() != null) {
                for (KeyValueModel model : priceDetail.getDetail()) {
                    View view = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
                    ((TextView) view.findViewById(R.id.txtName)).setText(model.getKey());
                    ((TextView) view.findViewById(R.id.txtPrice)).setText(model.getValue());
                    contentView.addView(view);
                }
            }
        }
        priceDetailPopup.setContentView(contentView);
    }


    /**
     * The floating red-packet icon appears only when the order carries a grab-token share key;
     * other coupons do not show it.
     */
    private void showHongBaoIcon() {
        if (orderDetail2 != null && orderDetail2.getGrabTokenShareInfo() != null && StringUtil.strIsNotEmpty(orderDetail2.getGrabTokenShareInfo().getShareKey())) {
            hongBaoImage.setVisibility(View.VISIBLE);
        }

    }

    private void hideHongBaoIcon() {
        hongBaoImage.setVisibility(View.GONE);
    }

    /**
     * 是否有无座票
     */
    private boolean hasNoSeatTicket() {
        // Returns true when any ticket's seat number contains "无座", which marks a standing ticket;
        // the first match ends the scan.
        ArrayList<TicketInfoModel> ticketInfos = (ArrayList<TicketInfoModel>) orderDetail2.getTicketInfos();
        for (TicketInfoModel ticketInfoModel : ticketInfos) {
            if (StringUtil.strIsNotEmpty(ticketInfoModel.getSeatNo()) &&
                    ticketInfoModel.getSeatNo().contains("无座")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Starts a once-per-second countdown to the payment deadline, with the first tick after one
     * second. Each tick works on the UI thread: while the order is unpaid and time remains, it
     * shows the deadline tip; otherwise it stops the timer and hides the tip.
     */
    private void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        // A new countdown replaces the earlier task, so a reload does not leave two tasks updating
        // the same text.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {

                orderDetailActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String deadlineDes = DGOrderDetailFragment.this.formatRemainingTime(payRequestTag);

                        // The tip is built from payDeadlineTipFormat and shown as HTML, so the
                        // colored remaining time shows.
                        if (orderDetail2.getPayFlag() != 0 && !StringUtil.strIsEmpty(deadlineDes)) {
                            orderStateText.setVisibility(View.VISIBLE);
                            String deadlineTip = String.format(payDeadlineTipFormat, deadlineDes);
                            orderStateText.setText(Html.fromHtml(deadlineTip));
                        } else {
                            // When the deadline passes or payment arrives, the page reloads and
                            // the list is told once, guarded by needsTimeoutRefresh.
                            if (needsTimeoutRefresh) {
                                needsTimeoutRefresh = false;
                                onPayNotCompleted();
                                EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                                postMonitorDataChanged();
                            }
                            orderStateText.setText("");
                            orderStateText.setVisibility(View.GONE);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }

                    }
                });
            }
        };
        // The deadline is set before scheduling, so the first tick already reads the new order's
        // timeout.
        payRequestTag = orderDetail2.getOrderTimeoutDate();
        timer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Asks for confirmation and cancels the order. Pre-hold orders warn about the daily limit of
     * three cancels, with wording that depends on getXVersion. The buttons are "取消订单" then "手滑了",
     * and the cancel runs on the branch where the dialog reports not confirmed.
     */
    public void submitPay() {
        addUmentEventWatch("DGOD_cancel_order");
        String message;
        if (orderDetail2.getIsPreHoldSeat() == 1) {
            if("B".equalsIgnoreCase(ZTABHelper.getXVersion())){
                message = "一天只有3次取消机会，满3次后当天将无法购票，次日才可以哦~";
            }else{
                message = "一天只有3次取消机会，满3次后当天将无法享受优先占座服务哦~";
            }
        } else {
            message = "是否确定要取消订单？";
        }
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confirm) {
                if (!confirm) {
                    addUmentEventWatch("DGOD_cancel_order_cancel");
                    BaseBusinessUtil.showLoadingDialog(((Activity) context),
                            "正在取消订单...");
                    if (orderApi == null) {
                        orderApi = new CancelOrderApi();
                    }
                    // Without a logged-in user the spinner closes and the login page opens instead
                    // of cancelling.
                    if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                        dissmissDialog();
                        BaseActivityHelper.switchToLoginTyActivity(context);
                    } else {
                        orderApi.cancelOrder(buildOrderNo(),
                                new BaseApiImpl.IPostListener() {
                                    @Override
                                    public void post(Object obj) {
                                        handleResult((ApiReturnValue<String>) obj);
                                    }

                                    public void handleResult(ApiReturnValue<String> result) {
                                        dissmissDialog();

                                        // A successful cancel detaches the order from its transfer
                                        // journey, reloads the page and notifies the lists. The
                                        // server message is shown in both cases.
                                        if (result.isOk()) {
                                            TransferDataSource.unBindOrder(orderDetailActivity.orderNumber);
                                            payByChannel();
                                            EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                                            postMonitorDataChanged();
                                        }
                                        ToastView.showToast(result.getMessage(), getActivity());
                                    }
                                });
                    }
                } else {
                    addUmentEventWatch("DGOD_cancel_order_return");
                }
            }
        }, "温馨提示", message, "取消订单", "手滑了");

    }

    /**
     * 经停站
     *
     * @param trainInfo
     */
    public void showStopStations(final TrainInfoModel trainInfo) {
        // Fetches the stop list for the train on its departure date and shows it in the overlay,
        // with a query for the same route and train. A null train does nothing.
        if (trainInfo != null) {
            showProgressDialog("正在获取经停站...");
            MonitorService.getInstance().getStopStations(trainInfo.getTrainNo(), trainInfo.getFromDate(), new ZTCallbackBase() {
                @Override
                public void onSuccess(Object obj) {
                    handleStopStations((List<StopStation>) obj);
                }

                public void handleStopStations(List<StopStation> list) {
                    super.onSuccess(list);
                    dissmissDialog();
                    // The overlay is made visible even when the activity is gone, but its stations
                    // are filled only while attached.
                    stopStationsView.setVisibility(View.VISIBLE);
                    Station fromStationModel = TrainDBUtil.getInstance().getTrainStation(trainInfo.getFromStation());
                    Station toStationModel = TrainDBUtil.getInstance().getTrainStation(trainInfo.getToStation());
                    final TrainQuery tq = new TrainQuery(fromStationModel, toStationModel, trainInfo.getFromDate());
                    tq.setTrainNo(trainInfo.getTrainNo());
                    if (getActivity() != null) {
                        stopStationsView.showStations(getActivity(), (ArrayList<StopStation>) list, tq);
                    }
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            });
        }
    }

    //预占.
    private void preHoldSeat(String orderNumber) {
        // Starts one pre-hold attempt and, depending on the result, updates the status row and
        // progress bar and schedules the next attempt. Any queued retry is removed first, so a
        // reload and a timer cannot start two attempt chains.
        messageHandler.removeMessages(0);
        JSONObject json = new JSONObject();
        try {
            json.put("orderNumber", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MonitorService.getInstance().callRuleMethod("pre_hold_seat", json, new ZTCallbackBase() {

            @Override
            public void onSuccess(Object obj) {
                handleHoldResult((JSONObject) obj);
            }

            public void handleHoldResult(JSONObject res) {
                super.onSuccess(res);
                dissmissDialog();
                // A positive code means returnValue holds a PreHoldSeatModel. Other codes only
                // show the message and still count down repeatTime.
                int code = res.optInt("code");
                String message = res.optString("message");
                final JSONObject data = res.optJSONObject("returnValue");
                int time = 3000;
                if (code > 0) {
                    rightIcon.setVisibility(View.GONE);
                    orderStateLine.setVisibility(View.GONE);
                    orderStateLayout.setClickable(false);
                    if (!preHoldProgressBar.isShown()) {
                        preHoldProgressBar.setVisibility(View.VISIBLE);
                    }
                    preHoldResult = JsonTools.getBean(data.toString(), PreHoldSeatModel.class);
                    // Result codes: 1 held the seat, 2 still trying, 3 failed, 5 shows a web page.
                    // Results 1 and 3 fill the bar and reload the page.
                    switch (preHoldResult.getResultCode()) {
                        case 1:
                            //    成功
                            preHoldProgressBar.setProgress(100);
                            onPayNotCompleted();
                            repeatTime = 0;
                            // After a successful hold, the countdown text switches to a "seat
                            // held, pay within" tip.
                            payDeadlineTipFormat = "占座成功,请在<font color='#fc6e51'>%s</font>内支付。";
                            break;
                        case 2:
                            //    抢票中
                            time = preHoldResult.getRequestRate() * 1000;
                            if (time > 0 && progressMax > 0) {
                                counttime = time / progressMax;
                                // The step animation is restarted only at the start or once the
                                // bar is full, so a running animation is not doubled.
                                if (progress == 0 || progress == progressMax) { //只有第一次或切换图标是发动画
                                    messageHandler.sendEmptyMessageDelayed(1,
                                            counttime);
                                }

                            }
                            // The new maximum from the server applies to later steps; counttime
                            // above was computed with the previous maximum.
                            progressMax = preHoldResult.getHoldSchedule();
                            repeatTime = 3;
                            break;
                        case 3:
                            //    失败
                            preHoldProgressBar.setProgress(100);
                            onPayNotCompleted();
                            repeatTime = 0;
                            time = 3000;
                            break;
                        case 5:
                            //    原因显示一个url.

                            if (preHoldResult != null) {
                                String url = preHoldResult.getOptionUrl();
                                if (getActivity() != null && !TextUtils.isEmpty(url)) {
                                    TrainNavigator.openWebPage(getActivity(), "", url);
                                }
                            }
                            repeatTime = 0;
                            break;
                    }
                    // Any result message replaces the status text and keeps the row grey.
                    if (!TextUtils
                            .isEmpty(preHoldResult.getResultMessage())) {
                        orderStateLayout.setVisibility(View.VISIBLE);
                        orderStateLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
                        orderStateText.setVisibility(View.VISIBLE);
                        orderStateText.setText(preHoldResult
                                .getResultMessage());
                    }
                } else {
                    showToast(message);
                }
                // For example, result 2 sets 3 and then 2 here, so the next attempt runs after the
                // delay; result 1 goes from 0 to −1 and stops.
                repeatTime--;
                if (repeatTime > 0) {
                    messageHandler.sendEmptyMessageDelayed(0,
                            time);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }


    /**
     * Bus event used to report a failed refresh; only −1 switches to the error view.
     */
    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int returnVlaue) {
        if (-1 == returnVlaue) {
            if (stateLayout != null) {
                stateLayout.showErrorView();
            }
        }
    }

    /**
     * Any payment that did not finish is handled by reloading the page.
     */
    @Override
    public void onPayNotCompleted() {
        payByChannel();
    }

    /**
     * Polls the order until it is no longer awaiting payment or keepTime milliseconds have passed
     * since now.
     */
    public void startPayPolling(long keepTime) {
        pollPayResult(keepTime, System.currentTimeMillis(), 0);
    }

    private void pollPayResult(final long keepTime, final long lastTime, final int count) {
        // The loading text alternates between even and odd attempts, so the user sees it change
        // while polling.
        if (count % 2 == 0) {
            BaseBusinessUtil.showLoadingDialog(orderDetailActivity, "正在确认支付结果...");
        } else if (count % 2 == 1) {
            BaseBusinessUtil.showLoadingDialog(orderDetailActivity, "正在检查订单状态...");
        }
        orderApi.getOrderDetail(orderDetailActivity.orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object obj) {
                handleResult((ApiReturnValue<DGOrderDetailModel>) obj);
            }


            public void handleResult(ApiReturnValue<DGOrderDetailModel> apiReturnValue) {
                if (apiReturnValue != null && apiReturnValue.isOk()) {
                    if (apiReturnValue.getReturnValue() != null && apiReturnValue.getReturnValue().getTicketInfos() != null && apiReturnValue.getReturnValue().getTicketInfos().size() > 0) {
                        orderDetail2 = apiReturnValue.getReturnValue();
                        TransferDataSource.updateOrder(orderDetail2);
                        if (orderDetail2.getPayFlag() == 1) {
                            // lastTime is the start time and is never moved, so keepTime is a
                            // total deadline. For example, with 10000 ms the polls run about every
                            // 2 s plus request time until 10 s have passed.
                            if (System.currentTimeMillis() - lastTime < keepTime) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putLong("keepTime", keepTime);
                                bundle.putLong("lastTime", lastTime);
                                bundle.putInt("count", count + 1);
                                message.obj = bundle;
                                messageHandler.sendMessageDelayed(message, 2000);
                            } else {
                                dissmissDialog();
                            }
                        } else {
                            // Once payment no longer shows as pending, the same render steps as a
                            // normal load run, without the extras such as pre-hold and reschedule
                            // cards.
                            dissmissDialog();
                            setPayOrder(orderDetail2);
                            orderDetailActivity.setOrderDetail(orderDetail2);
                            List<TicketInfoModel> ticketInfos = orderDetail2.getTicketInfos();
                            if (ticketInfos != null && ticketInfos.size() > 0) {
                                handleOrderSuccess();
                            }
                            ticketAdapter.refresh();
                            payByAlipayDirect();
                        }
                    } else {
                        dissmissDialog();
                    }
                } else {
                    dissmissDialog();
                }
            }
        });
    }


    //隐藏支付弹框.
    @Override
    protected void hidePayPopup(boolean animated) {
        // Only an open popup is hidden, so calling this while it is closed does nothing.
        if (payPopup != null && payPopup.isShow()) {
            payPopup.hiden(animated);
        }
    }

    /**
     * Share results are forwarded first, so shareListener gets its callbacks; then the request
     * code picks the page action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(orderDetailActivity).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 4120 reloads the order.
            case 4120:
                onPayNotCompleted();
                break;
            case 4115:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen date is also saved under "selectTime" for other pages.
                    selectedCalendar = DateUtil.DateToCal((Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
                    SharedPreferencesHelper.setLong("selectTime", selectedCalendar.getTimeInMillis());
                    if (orderDetail2 != null && orderDetail2.getTrainInfo() != null && !TextUtils.isEmpty(orderDetail2.getTrainInfo().getFromStation()) && !TextUtils.isEmpty(orderDetail2.getTrainInfo().getToStation())) {
                        String date = DateUtil.formatDate(selectedCalendar, "yyyy-MM-dd");
                        // The return trip swaps the stations: the new query runs from the order's
                        // arrival station back to its departure station on the chosen date.
                        Station fromStation = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getToStation());
                        Station toStation = TrainDBUtil.getInstance().getTrainStation(orderDetail2.getTrainInfo().getFromStation());
                        TrainQuery tq = new TrainQuery(fromStation, toStation, date);
                        tq.setSource("fromOrderDetail");
                        TrainNavigator.openTrainList(getActivity(), tq);
                    }
                }
                break;
            case 10111:
                // A successful payment marks the transfer record paid and opens the follow-up
                // page: merged transfer booking, transfer detail, or the ordinary pay-success
                // page. Any other result reloads and shows "payment cancelled".
                if (resultCode == Activity.RESULT_OK) {
                    // 支付成功
                    showToast("支付成功");
                    TransferDataSource.updateOrderPaySuccess(orderDetail2.getTyOrderNo());
                    if (orderDetailActivity.transferDetailMode && TransferUtil.isMergeBook()) {
                        TrainNavigator.openPaySuccessForResult(orderDetailActivity, orderDetail2, 29572);

                    } else if (orderDetailActivity.transferDetailMode) {
                        BusObjectHelp.switchTranferDetailActivity(orderDetailActivity, orderDetail2.getTyOrderNo(), null);
                    } else {
                        TrainNavigator.openPaySuccess(orderDetailActivity, orderDetail2);
                    }
                } else {
                    onPayNotCompleted();
                    showToast("支付取消");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the date picker with this fragment as the result receiver and selectedCalendar as the
     * start date.
     */
    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this, DateUtil.formatDate(selectedCalendar, "yyyy-MM-dd"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending pre-hold, progress and polling messages and the countdown, so no callback
        // touches views after destroy.
        try {
            removeHandlerMessages();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void removeHandlerMessages() {
        if (messageHandler != null) {
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
        }
    }

    /**
     * Builds a pickup ("JS") recommendation request from the train's stations and times. Seconds
     * are appended, so a time of 08:30 becomes "08:30:00" after the date.
     */
    private OrderDetailRecommendRequest buildRecommendRequest(TrainInfoModel train){
        OrderDetailRecommendRequest request = new OrderDetailRecommendRequest();
        request.setRequestType("JS");
        request.setDepartName(train.getFromStation());
        request.setArriveName(train.getToStation());
        request.setDepartDateTime(train.getFromDate() + " " +train.getFromTime() + ":00");
        request.setArriveDateTime(train.getToDate() + " " +train.getToTime() + ":00");
        return request;
    }

    /**
     * Shows the bottom recommendation bar. A "JS" recommendation replaces the continue button with
     * the pickup entry and its remark; anything else shows continue. The back button reads as
     * second leg or return trip depending on hasTransferInfo at the moment this runs.
     */
    private void showOrderRecommend(OrderDetailRecommend recommend) {
        if (getActivity() != null) {
            AppViewUtil.setVisibility(getActivity(), R.id.layOrderBack, View.VISIBLE);
            if (recommend != null && "JS".equalsIgnoreCase(recommend.getRecommendType())) {
                AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_other_layout, View.VISIBLE);
                AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_continue, View.GONE);
                String remark = recommend.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_remark, View.INVISIBLE);
                } else {
                    ((SlantedTextView) AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_remark, View.VISIBLE))
                            .setText(remark);
                }
            } else {
                AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_other_layout, View.GONE);
                AppViewUtil.setVisibility(getActivity(), R.id.order_detail_track_continue, View.VISIBLE);
            }
            if (hasTransferInfo()) {
                AppViewUtil.setText(getActivity(), R.id.order_detail_track_back, "预订第二程");
            } else {
                AppViewUtil.setText(getActivity(), R.id.order_detail_track_back, "预订返程");
            }
        }
    }

    private void loadRecommendInfo(final TrainInfoModel train){

        OrderDetailRecommendRequest request = buildRecommendRequest(train);

        // The page code depends on the app variant.
        int fromPage = AppUtil.isZXApp()?728:731;
        request.setFromPage(fromPage);
        BaseService.getInstance().getRecommendInfo(request, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object o) {
                handleRecommendList((List<OrderDetailRecommend>) o);
            }
            public void handleRecommendList(List<OrderDetailRecommend> list) {
                super.onSuccess(list);

                // Only the first recommendation is used. An empty or null list still shows the
                // bar, with the plain continue button.
                if(list!= null && !list.isEmpty()){
                    trainRecommend = list.get(0);
                    showOrderRecommend(trainRecommend);
                }else{
                    trainRecommend = null;
                    showOrderRecommend(null);
                }

            }

            @Override
            public void onError(TZError error) {
                // On error the stored recommendation is cleared, so the pickup branch of onClick
                // does nothing.
                dissmissDialog();
                trainRecommend = null;
            }
        });
    }

    private boolean hasTransferInfo() {
        if (transferTrain != null && transferQuery != null) {
            return true;
        }
        return false;
    }

    /**
     * Restores the next transfer leg from the shared map under this train's key. Missing "tq" or
     * "train" parts leave those fields as they were.
     */
    private void loadTransferInfo() {
        String key = buildTransferKey();
        JSONObject trainTransferJson = ZTConstant.TRAIN_TRANSFER_MAP.get(key);
        if (trainTransferJson != null) {
            JSONObject tqjSON = trainTransferJson.optJSONObject("tq");
            JSONObject trainCodeJSON = trainTransferJson.optJSONObject("train");
            if (tqjSON != null) {
                transferQuery = JsonUtil.toObject(tqjSON, TrainQuery.class);
            }
            if (trainCodeJSON != null) {
                transferTrain = new Train();
                transferTrain.setData(trainCodeJSON);
            }
        }
    }


    /**
     * Builds the transfer map key from train number, date, time and both stations, or returns an
     * empty string before an order with train info has loaded.
     */
    private String buildTransferKey() {
        if (orderDetail2 != null) {
            TrainInfoModel trainInfo = orderDetail2.getTrainInfo();
            if (trainInfo != null) {
                String trainCode = trainInfo.getTrainNo();
                String fromStationName = trainInfo.getFromStation();
                String toStationName = trainInfo.getToStation();
                String fromDate = trainInfo.getFromDate();
                String fromTime = trainInfo.getFromTime();
                return ZTConstant.getTrainTransferMapKey(trainCode, fromDate, fromTime, fromStationName, toStationName);
            }
        }
        return "";
    }


    /**
     * Lets the parent class reopen the payment popup.
     */
    @Override
    protected void reshowPayPopup() {
        payPopup.show();
    }

    /**
     * Only non-empty notices are shown.
     */
    private void showNotifyDialog(CharSequence notifyDesc) {
        if(!TextUtils.isEmpty(notifyDesc)){
            BaseBusinessUtil.showWaringDialog(getActivity(),"提示",notifyDesc.toString());
        }
    }

    /**
     * Grid adapter for hotel business zones. Each cell shows the optional selection, name, hotel
     * count and price (parsed as HTML), plus a photo, and opens a zone-filtered hotel search for
     * the arrival station and date.
     */
    class HotelZoneAdapter extends BaseAdapter {

        private List<BusinessZone> zones;

        public HotelZoneAdapter() {
            zones = new ArrayList<BusinessZone>();
        }

        public HotelZoneAdapter(List<BusinessZone> zone) {
            this.zones = zone;
        }

        /**
         * The list is replaced without notifying the grid, so it must be set before setAdapter, as
         * trackNextSignClick does.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, so lookups happen only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_order_hotel_recommend_content, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BusinessZone zone = zones.get(position);
            if (!TextUtils.isEmpty(zone.getUserSelection())) {
                holder.selectionLayout.setVisibility(View.VISIBLE);
                holder.selectionText.setText(Html.fromHtml(zone
                        .getUserSelection()));
            } else {
                holder.selectionLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getZoneName())) {
                holder.zoneNameText.setVisibility(View.VISIBLE);
                holder.zoneNameText.setText(zone.getZoneName());
            } else {
                holder.zoneNameText.setVisibility(View.GONE);
            }
            // The count is followed by "家品质酒店 " ("quality hotels") and parsed as HTML.
            if (!TextUtils.isEmpty(zone.getHotelNum())) {
                holder.hotelNumText.setVisibility(View.VISIBLE);
                holder.hotelNumText.setText(Html.fromHtml(zone.getHotelNum()
                        + "家品质酒店 "));
            } else {
                holder.hotelNumText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zone.getPrice())) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(Html.fromHtml(zone.getPrice()));
            } else {
                holder.priceText.setVisibility(View.GONE);
            }

            // The placeholder image depends on the app variant.
            int defaultImage;
            if (AppUtil.isZXApp()) {
                defaultImage = R.drawable.bg_default_image_zx;
            } else {
                defaultImage = R.drawable.bg_default_image_ty;
            }
            ImageLoader.getInstance(context).display(holder.photoImage,
                    zones.get(position).getPicUrl(), defaultImage);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zone's key type, id, value and display name are sent as a JSON query
                    // type, so the hotel list opens filtered to this zone for one night.
                    JSONObject json = JsonUtil.packToJsonObject("keyType",
                            zone.getKeyType(), "keyId", zone.getKeyId(),
                            "keyValue", zone.getKeyValue(), "displayName",
                            zone.getZoneName());
                    BaseActivityHelper.switchHotelQueryResultFromRecommendWithQueryType(
                            getActivity(),
                            "train",
                            orderDetail2.getTrainInfo().getToStation(),
                            orderDetail2.getTrainInfo().getToDate(),
                            DateUtil.addDay(1, orderDetail2.getTrainInfo().getToDate()), "HCDD_JD", json.toString());
                    addUmentEventWatch("HCDD_hotelshangquan");
                }
            });
            return convertView;
        }

        /**
         * Holds the views of one grid cell, looked up once per inflated cell.
         */
        private class ViewHolder {
            ImageView photoImage;

            TextView selectionText;
            TextView zoneNameText;
            TextView hotelNumText;
            TextView priceText;
            LinearLayout selectionLayout;

            public ViewHolder(View v) {
                photoImage = (ImageView) v
                        .findViewById(R.id.img_hotel_recommend_photo);

                selectionText = (TextView) v
                        .findViewById(R.id.txt_user_selection);
                zoneNameText = (TextView) v.findViewById(R.id.txt_zone_name);
                hotelNumText = (TextView) v
                        .findViewById(R.id.txt_zone_hotel_num);
                priceText = (TextView) v
                        .findViewById(R.id.txt_zone_hotel_price);
                selectionLayout = (LinearLayout) v
                        .findViewById(R.id.lay_user_selection);
            }
        }

    }

}
