/*
 * Shows one train's seats for a chosen date and turns each seat tap into one of several flows:
 * direct booking, a resign (change) order, service-package or delivery booking, or the
 * ticket-monitor (grab) screen. onCreate reads a Train and TrainQuery from the intent and closes
 * the screen if either is missing. Otherwise it binds the header, builds the SeatAdapter, fetches
 * fresh train data and rule info, and builds a recommendation footer under the seat list. Date
 * switches and list reloads go through loadTrainDetail, which rebinds the header and seats. Login
 * and picker results return through onActivityResult, where the stored selectedSeat and queryType
 * let an interrupted booking resume.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.RecommendModel;
import com.zt.base.model.RouteRecommend;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.User;
import com.zt.base.model.train.BookItemModel;
import com.zt.base.model.train.SimpleItemModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.DateSwitchView;
import com.zt.base.uc.RemoteImageView;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ExecutorTool;
import com.zt.base.utils.ImageUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PersonalTailorAdapter;
import com.zt.train.adapter.SeatAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.ExcessFareResponse;
import com.zt.train.widget2.RobTypeDialog;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.BookTypeX;
import com.zt.train6.model.Monitor;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;

public class TrainBookActivity extends ZTBaseActivity {
    private static final String TAG = "TrainBookActivity";

    private UITitleBarView titleBarView;
    private TextView fromStationView;
    private TextView fromTimeView;
    private TextView toStationView;
    private TextView toTimeView;
    private TextView departureRemindView;

    private TextView arrivalRemindView;
    private TextView remarkView;//票价备注
    private UIListRefreshView listRefreshView;

    private View guideLayout;
    private DateSwitchView dateSwitchView;
    private SeatAdapter seatAdapter;
    private PersonalTailorAdapter personalTailorAdapter;
    private MonitorService trainService;
    private Train train;
    private TrainQuery trainQuery;
    /**
     * Set first from the train's departure date, then replaced by date-switch clicks and picker
     * results; it is formatted into trainQuery before every query.
     */
    private Calendar selectedCalendar;//用于标示较当前车次日期
    /**
     * Cache filled by loadStopStations. The repair-ticket button reuses it once set, while the
     * schedule icon always reloads it.
     */
    private ArrayList<StopStation> stopStations;
    private UIStopStationsView stopStationsView;
    private UIBottomPopupView personalTailorPopup;
    private LinearLayout bottomLayout;
    private LinearLayout footerLayout;

    private boolean isResign = false;//是否改签

    private SeatAdapter.OnSeatClickListener seatClickListener;

    private LinearLayout robDialogLayout;//弹窗
    private SimpleDialogShow dialogShow;
    /**
     * Replaced with the tapped seat's book items just before the grab options are shown, and
     * cleared after each successful train query.
     */
    private ArrayList<SimpleItemModel> bookItems = new ArrayList<SimpleItemModel>();

    private String remark;//备注
    private boolean isFromBuPiao;
    private Order order;
    private ArrayList<Ticket> tickets;
    private boolean changeStation;
    private LinearLayout recommendLayout;

    /**
     * Working value. It starts from trainQuery, is overwritten with 1, 2 or 5 by
     * setQueryTypeBySeat or with the tailor popup's type, and is restored from savedQueryType
     * after delivery booking opens or a 4097 login is cancelled. bindTrainInfo hides the bottom
     * bar whenever this is not 0.
     */
    private int queryType = 0;
    private int savedQueryType;
    private boolean isStudent;
    private Seat selectedSeat;//被选座位

    /**
     * Stays 0 unless initViews finds a query type other than 0 or 8, in which case it becomes 3
     * and is passed to pickDate.
     */
    private int datePickType = 0;//日期选择类型，取决于列车预售期

    private RecommendModel recommendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addUmentEventWatch("TD");
        setContentView(R.layout.activity_train_book);
        // Extras must be read first, because hasRequiredData checks the fields this fills.
        loadIntentExtras();
        if (hasRequiredData()) {
            // The order matters. initViews creates footerLayout and finds the popup view, and
            // initListeners creates seatAdapter; initPersonalTailorPopup and refreshRecommend use
            // those objects, so they must come after both.
            initTitleBar();
            initViews();
            initListeners();
            initPersonalTailorPopup();
            refreshRecommend();
            updateBookButtonText();
        } else {
            // Without a train or a query nothing can be bound, so the user is told to refresh and
            // the screen closes.
            showToastMessage("请刷新后重试");
            finish();
        }
    }

    /**
     * 首次进入时显示引导
     */
    private void showGuideIfFirst() {
        if (ZTSharePrefs.getInstance().getBoolean("is_first_train_book_guide", true)
                && ZTConfig.clientType == Config.ClientType.ZX) {
            ImageUtil.setBackground(this, guideLayout, R.drawable.bg_train_book_guide);
            guideLayout.setVisibility(View.VISIBLE);
            ZTSharePrefs.getInstance().putBoolean("is_first_train_book_guide", false);//第一次
        }
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        train = (Train) intent.getSerializableExtra("train");
        trainQuery = (TrainQuery) intent.getSerializableExtra("trainQuery");

        order = (Order) intent.getSerializableExtra("order");
        tickets = (ArrayList<Ticket>) intent.getSerializableExtra("tickets");

        changeStation = intent.getBooleanExtra("change_station", false);
        isFromBuPiao = getIntent().getBooleanExtra("isFromBuPiao", false);
        remark = getIntent().getStringExtra("remark");

        // Flags are copied only when a query exists. Without one, hasRequiredData fails and the
        // fields keep their defaults.
        if (trainQuery != null) {
            isResign = trainQuery.isResign();
            queryType = trainQuery.getQueryType();
            // Keeps the launch value so queryType can be put back after setQueryTypeBySeat or the
            // tailor popup change it.
            savedQueryType = queryType;
            isStudent = trainQuery.isStudent();
        }
        if (train != null) {
            selectedCalendar = DateUtil.strToCalendar(train.getDeparture_date());
        }
        trainService = MonitorService.getInstance();
    }

    private boolean hasRequiredData() {
        return train != null && trainQuery != null;
    }

    private void initTitleBar() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context,R.attr.ty_night_blue_zx_blue), 0);
        AppViewUtil.setVisibility(this, R.id.layExchange, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flay_view_right_title, View.GONE);
        AppViewUtil.setVisibility(this, R.id.lay_center_title, View.VISIBLE);
        if(isStudent){
            AppViewUtil.setText(this, R.id.txtCenterTitle, "车次详情(学生票)");
        } else {
            AppViewUtil.setText(this, R.id.txtCenterTitle, "车次详情");
        }
    }


    private void initViews() {
        fromStationView = (TextView) findViewById(R.id.fromStation);
        fromTimeView = (TextView) findViewById(R.id.fromTime);
        toStationView = (TextView) findViewById(R.id.toStation);
        toTimeView = (TextView) findViewById(R.id.toTime);
        departureRemindView = (TextView) findViewById(R.id.txtDepartureTimeRemind);

        arrivalRemindView = (TextView) findViewById(R.id.txtArrivalTimeRemind);
        remarkView = (TextView) findViewById(R.id.txt_remark);
        guideLayout = findViewById(R.id.guideView);
        dateSwitchView = (DateSwitchView) findViewById(R.id.dateSwitchView);
        listRefreshView = (UIListRefreshView) findViewById(R.id.refreshListView);
        stopStationsView = (UIStopStationsView) findViewById(R.id.stopStationsView);
        bottomLayout = (LinearLayout) findViewById(R.id.layBottom);

        personalTailorPopup = (UIBottomPopupView) findViewById(R.id.popPersonalTailor);

        Button btnRob = (Button) findViewById(R.id.btnRob);//抢票
        Button btnPersonalTailor = (Button) findViewById(R.id.btnPersonalTailor);
        Button btnRepairTicket = (Button) findViewById(R.id.btnRepairTicket);//补票

        btnRob.setOnClickListener(this);
        btnPersonalTailor.setOnClickListener(this);
        btnRepairTicket.setOnClickListener(this);

        dialogShow = new SimpleDialogShow();
        bindTrainInfo();
        dateSwitchView.setShowStyle(DateSwitchView.TRAIN_BOOK_STYLE);

        // Holds the recommendation views. It is attached under the seat list once in
        // initListeners, and only its children are removed or added later.
        footerLayout = new LinearLayout(context);
        footerLayout.setPadding(0, 0, 0, AppUtil.dip2px(context, 10));
        // Both bounds start at the server date cut to day precision by the yyyyMMdd pattern; only
        // maxCale is moved forward.
        Calendar minCale = DateUtil.DateToCal(PubFun.getServerTime(), "yyyyMMdd");
        Calendar maxCale = DateUtil.DateToCal(PubFun.getServerTime(), "yyyyMMdd");
        // The period string must hold at least three comma-separated integers, and a fourth when
        // the query type is neither 0 nor 8; otherwise parsing throws.
        String str = BaseBusinessUtil.getTrainPeriod();

        String maxdate = "";
        int period1 = Integer.parseInt(str.split(",")[1]);
        int period2 = Integer.parseInt(str.split(",")[2]);
        // The last selectable day is today plus (period - 1). For example, if fields 1 and 2 are
        // 30 and 15, type 0 takes max(30, 15) = 30 and allows 29 days ahead. Type 8 uses field 0,
        // and any other type uses field 3.
        if (trainQuery.getQueryType() == 0) {
            int day = Math.max(period1, period2);
            maxdate = day - 1 + "";
        } else if (trainQuery.getQueryType() == 8) {
            maxdate = Integer.parseInt(str.split(",")[0]) - 1 + "";
        } else {
            int period4 = Integer.parseInt(str.split(",")[3]);
            maxdate = period4 - 1 + "";
            datePickType = 3;
        }
        AppViewUtil.setText(TrainBookActivity.this,R.id.txtTrainNo,train.getCode());
        maxCale.add(Calendar.DAY_OF_MONTH, Integer.parseInt(maxdate));
        dateSwitchView.setData(minCale, maxCale, selectedCalendar);
    }

    /**
     * 绑定车次信息
     */
    private void bindTrainInfo() {
        // Runs at start and again after every successful fetch, so each view is set explicitly on
        // every call and nothing relies on an earlier state.
        fromStationView.setText(train.getFrom_name());
        fromTimeView.setText(train.getDeparture_time());
        toStationView.setText(train.getTo_name());
        toTimeView.setText(train.getArrival_time());
        arrivalRemindView.setText(train.getArrival_time_remind());
        bindRemark();
        SYLog.info(TAG, "trainModel.getArrival_time_remind()" + train.getArrival_time_remind());
        // An empty remind uses INVISIBLE rather than GONE, so the view keeps its layout space.
        if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
            departureRemindView.setVisibility(View.INVISIBLE);
        } else {
            departureRemindView.setVisibility(View.VISIBLE);
            departureRemindView.setText(train.getDeparture_time_remind());
        }
        // Reads the queryType field, not the query itself, so a value changed by
        // setQueryTypeBySeat also hides the bar on the next bind.
        if (trainQuery.isResign() || queryType != 0) {//改签或非普通查询时隐藏底部按钮
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The rob button label follows isForwardable; the null check covers a layout without
        // btnRob.
        TextView txtBook = (TextView) findViewById(R.id.btnRob);
        if (txtBook != null)
            txtBook.setText(train.isForwardable() ? "预约抢票" : "高速抢票");
    }

    private void bindRemark() {
        String mRemark = null;
        // The first non-empty source wins: the intent remark, then the student string resource,
        // then the train's rate text. With none, the view is hidden. The chosen text is rendered
        // as HTML.
        if (!TextUtils.isEmpty(remark)) {//如果详情备注不为空，优先使用详情备注
            mRemark = remark;
        } else if (trainQuery.isStudent()) {
            mRemark = getResources().getString(R.string.train_book_student_remark);
        } else if (!TextUtils.isEmpty(train.getRateRecommendText())) {//票价优惠提醒
            mRemark = train.getRateRecommendText();
        }

        if (TextUtils.isEmpty(mRemark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(Html.fromHtml(mRemark));
        }
    }

    private void updateBookButtonText() {
        // Only the label changes: any seat with ztcode "3" or "4" switches it to berth selection,
        // otherwise it offers delivery. showPersonalTailor applies its own, separate seat filter.
        if (hasBerthSeat(train)) {
            AppViewUtil.setText(this, R.id.btnPersonalTailor, "选上下铺");
        } else {
            AppViewUtil.setText(this, R.id.btnPersonalTailor, "送票上门");
        }
    }

    private boolean hasBerthSeat(Train train) {
        if (train != null && !PubFun.isEmpty(train.getSeats())) {
            for (Seat seat : train.getSeats()) {
                if (TextUtils.equals("3", seat.getZtcode()) || TextUtils.equals("4", seat.getZtcode()))
                    return true;
            }
        }
        return false;
    }

    /**
     * needRefresh is true only when the list's own loader asks, so the list indicator is used
     * instead of a progress dialog. stopRefreshNoEmptyView runs only then on success, but always
     * on error.
     */
    private void loadTrainDetail(final boolean needRefresh) {
        // Removes the recommendation footer; it is rebuilt only when refreshRecommend runs in
        // onSuccess.
        clearDetailViews();
        if (!needRefresh) showProgressDialog("正在获取车次信息");
        String date = DateUtil.formatDate(selectedCalendar, "yyyy-MM-dd");
        // trainQuery is changed in place, so the chosen date stays on it for the later booking and
        // monitor screens.
        trainQuery.setDate(date);
        trainService.setJsContext("query", trainQuery);
        // A one-element array lets the anonymous callback change the flag. It is new for each
        // call, so the footer is rebuilt at most once per call.
        final boolean[] firstQuery = {true};
        trainService.queryTrain(trainQuery, new ZTCallbackBase<Train>() {
            @Override
            public void onSuccess(Train traDetail) {
                dissmissDialog();
                train = traDetail;
                bindTrainInfo();
                seatAdapter.setTrain(traDetail);
                if (needRefresh) {
                    listRefreshView.stopRefreshNoEmptyView(traDetail.getSeats());
                }
                bookItems.clear();
                // Book items belonging to the previous train data are dropped before the new rule
                // info arrives.
                loadRuleInfo(traDetail);
                trainService.setJsContext("train", traDetail);
                //刷新推荐
                if (firstQuery[0]) {
                    refreshRecommend();
                    firstQuery[0] = false;
                }

                updateBookButtonText();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                departureRemindView.setVisibility(View.INVISIBLE);
                if (!needRefresh) dissmissDialog();
                // For error code -99 the adapter gets a blank Train in place of the old one. Other
                // errors keep the old train in the adapter, and the list refresh is stopped with
                // an empty seat list.
                if (error != null && error.getCode() == -99) {
                    seatAdapter.setTrain(new Train());
                }
                listRefreshView.stopRefreshNoEmptyView(new ArrayList<Seat>());
            }
        });
    }

    /**
     * Runs once with the intent's train and again after each successful query. A null result
     * leaves the adapter's previous rule info in place.
     */
    protected void loadRuleInfo(Train traDetail) {
        trainService.callRuleMethod("lingdaiInfoV1", traDetail, new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    seatAdapter.setRuleInfo(result);
                }
            }
        });
    }

    private void initListeners() {
        AppViewUtil.setClickListener(this, R.id.centerImg, this);
        AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);
        guideLayout.setOnClickListener(this);
        // The list's load requests pass their needRefresh flag straight into loadTrainDetail.
        listRefreshView.setOnLoadDataListener(new IOnLoadDataListener() {

            @Override
            public void onLoadData(boolean needRefresh) {
                loadTrainDetail(needRefresh);
            }
        });
        dateSwitchView.setOnDateClickListener(new DateSwitchView.OnSideBtnClickListener() {

            @Override
            public void onPreviousDateClickListener(Calendar calendar) {
                addUmentEventWatch("TD_pre");
                // Both side buttons store the new date first, because loadTrainDetail formats
                // selectedCalendar into the query.
                selectedCalendar = calendar;
                loadTrainDetail(false);
            }

            @Override
            public void onNextDateClickListener(Calendar calendar) {
                addUmentEventWatch("TD_next");
                selectedCalendar = calendar;
                loadTrainDetail(false);
            }
        });
        dateSwitchView.setOnPopUpDateClickListener(new DateSwitchView.OnMidBtnClickListener() {

            @Override
            public void onPopUpChooseDateClick() {
                addUmentEventWatch("TD_timeswtich");
                pickDate(datePickType);
            }
        });
        // A config switch picks the tap handler: handleSeatBooking when train_book_ab_b is on (its
        // default), otherwise handleSeatClick.
        seatClickListener = new SeatAdapter.OnSeatClickListener() {

            @Override
            public void onSeatClick(Seat seat, int position) {
                if (isBookAbEnabled())
                    handleSeatBooking(seat);
                else {
                    handleSeatClick(seat, position);
                }
            }
        };
        // For resign orders of type DG, the adapter is given query type 8 unless merge-rob is
        // allowed for the query and the order carries the grab flag. Neither trainQuery nor the
        // queryType field is changed.
        int qType = queryType;
        if (isResign && trainQuery != null && TextUtils.equals("DG", trainQuery.getOrderType())) {
            if (!QueryResultActivity.isMergeRobAllowed(trainQuery) || !hasGrabFlag(order)) {
                qType = 8;
            }
        }
        seatAdapter = new SeatAdapter(context, train, seatClickListener, isResign, qType);
        listRefreshView.setAdapter(seatAdapter);

        listRefreshView.getRefreshListView().addFooterView(footerLayout, null, true);

        // Rule info and the background refresh start from the intent's train before any date
        // change.
        loadRuleInfo(train);
        refreshTrain();
    }

    /**
     * 所选座位价格是否高于原票价格
     */
    static boolean isHighPriceSeat(List<Ticket> mTickets, Seat mSeat) {
        // Compares against the most expensive original ticket. For example, with tickets of 120.5
        // and 200, a seat of 210 returns true and a seat of exactly 200 returns false, because the
        // test is strict. An empty ticket list or a null seat returns false, so nothing is
        // blocked.
        if (PubFun.isEmpty(mTickets) || mSeat == null) {
            return false;
        } else {
            double price = 0;
            for (Ticket t : mTickets) {
                price = Math.max(price, t.getPrice());
            }
            return mSeat.getPrice() > price;
        }
    }

    /**
     * T6 改签订单是否为高价改签订单
     */
    static boolean hasHighPriceFlag(Order mOrder) {
        // True only when the order data holds reScheduleHighPriceFlag equal to 1. A missing key
        // reads as 0 through optInt, which gives false.
        if (mOrder != null) {
            return mOrder.getData().optInt("reScheduleHighPriceFlag") == 1;
        } else {
            return false;
        }
    }

    /**
     * Same rule as hasHighPriceFlag, applied to reScheduleGrabFlag.
     */
    static boolean hasGrabFlag(Order mOrder) {
        if (null != mOrder) {
            return 1 == mOrder.getData().optInt("reScheduleGrabFlag");
        } else {
            return false;
        }
    }

    boolean isBookAbEnabled() {
        // Defaults to true when the key is absent, so handleSeatBooking is the default seat path.
        return ZTConfig.getBoolean("train_book_ab_b", true) ? true : false;
    }

    boolean isVersionB() {
        // The version is compared case-insensitively. Any other or missing value counts as not B.
        return "B".equalsIgnoreCase(ZTABHelper.getXVersion());
    }

    /**
     * Path used when isBookAbEnabled is false. Bookable seats go straight to submitOrder (resign)
     * or startBooking with no login check here. Unbookable seats open the monitor for resign, or
     * otherwise show the grab options stored for the seat's ztcode.
     */
    void handleSeatClick(Seat seat, int position) {
        trainService.setJsContext("seat", seat);
        selectedSeat = seat;
        if (seat.isBookable()) {
            addUmentEventWatch("TD_booking_train");
            if (isResign)
                //改签
                submitOrder();
            else
                startBooking(seat);
        } else {
            if (isResign) {
                jumpToBook(seat, true);
            } else {
                if (train.isForwardable())
                    addUmentEventWatch("TD_yuyue");
                BookItemModel book = seatAdapter.getBookItem(seat.getZtcode());
                if (book == null) {
                    showToastMessage("请刷新后再试。");
                } else {
                    bookItems = book.getBookItems();
                    showBookItems(seat, bookItems);
                }
            }
        }
    }

    /**
     * selectedSeat is stored first so the 4097 login result can replay this same call with the
     * same seat. A null seat (the rob button), a bookable seat, or any seat under version B needs
     * a logged-in user. Unbookable seats outside B skip login and show grab options, or open the
     * monitor for resign.
     */
    void handleSeatBooking(Seat seat) {
        selectedSeat = seat;
        if (seat == null || seat.isBookable() || isVersionB()) {
            if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                // Null or unbookable seats go to the monitor. A bookable seat goes to submitOrder
                // for resign, and otherwise to a server book-type query.
                if (seat == null || !seat.isBookable()) {
                    jumpToBook(seat, isResign);
                } else if (isResign) {
                    submitOrder();
                } else {
                    requestBookType(seat);
                }
            } else {
                BaseActivityHelper.switchToLoginTyActivity(this, null, 4097);
            }
        } else {
            BookItemModel book = seatAdapter.getBookItem(seat.getZtcode());
            if (book == null) {
                showToastMessage("请刷新后再试。");
            } else {
                bookItems = book.getBookItems();
                if (isResign) {
                    jumpToBook(seat, true);
                } else {
                    showBookItems(seat, bookItems);
                }
            }
        }
    }


    /**
     * Called only for book type 1. An unbookable seat does nothing.
     */
    void bookTicket(Seat seat) {
        if (seat.isBookable()) {
            if (isResign) {
                submitOrder();
            } else {
                TrainNavigator.openDirectBook(this, trainQuery, train, seat, false, null);
            }
        }
    }

    void showBookItems(final Seat seat, ArrayList<SimpleItemModel> datas) {
        // Under merge-rob B the options dialog is skipped and the monitor opens directly; datas is
        // not used.
        if (ZTABHelper.isMergeRobB()) {
            jumpToBook(seat, isResign);
        } else {
            robDialogLayout = buildRobDialogView(seat, datas);
            dialogShow.showDialog(this, robDialogLayout);
        }
    }

    void requestBookType(final Seat seat) {
        // A null BookTypeX is ignored, and errors get only the base callback's handling.
        MonitorService.getInstance().queryBookType(train, trainQuery, seat, new ZTCallbackBase<BookTypeX>() {
            @Override
            public void onSuccess(BookTypeX bookType) {
                if (bookType != null) {
                    dispatchBookType(seat, bookType);
                }
            }
        });
    }

    /**
     * Type 1 books directly. Type 2 opens the monitor for resign, or a choice dialog otherwise.
     * Types 3 and 4 open type-specific booking with "ZL" or "DG". Any other type does nothing.
     */
    void dispatchBookType(Seat seat, BookTypeX bookType) {
        int type = bookType.getType();
        if (1 == type) {
            bookTicket(seat);
        } else if (2 == type) {
            if (isResign)
                jumpToBook(seat, true);
            else
                showBookTypeDialog(seat);
        } else if (3 == type) {
            TrainNavigator.openBookByType(this, trainQuery, train, seat, bookType, "ZL");
        } else if (4 == type) {
            TrainNavigator.openBookByType(this, trainQuery, train, seat, bookType, "DG");
        }
    }

    void showBookTypeDialog(final Seat seat) {
        // The first option goes through setQueryTypeBySeat to delivery booking; the second opens
        // the monitor.
        new RobTypeDialog(this, new RobTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onFirstSelected() {
                setQueryTypeBySeat(seat);
            }

            @Override
            public void onSecondSelected() {
                jumpToBook(seat, isResign);
            }
        }).show();
    }

    /**
     * 刷新车次详情
     */
    private void refreshTrain() {
        // Rebinds the header and adapter as a successful loadTrainDetail does, but leaves the list
        // refresh state, book items and footer alone. Failures get only the base callback's
        // handling.
        trainService.refreshTrainDetail(trainQuery, train, new ZTCallbackBase<Train>() {

            @Override
            public void onSuccess(Train traDetail) {
                super.onSuccess(traDetail);
                train = traDetail;
                bindTrainInfo();
                seatAdapter.setTrain(traDetail);
                trainService.setJsContext("train", traDetail);
            }
        });
    }

    /**
     * 根据座位选择对应的订单类型，并分发
     */
    protected void setQueryTypeBySeat(Seat s) {
        // Codes O, M and 9 are checked first, even when the name also contains the sleeper
        // character. For example, code "M" with 21 left gives 5, a sleeper with 30 left gives 2,
        // and any seat with 20 left gives 1. None of these values is 0 or 8, so bookWithOrderType
        // always picks "P" on this path.
        if (("O".equals(s.getCode()) || "M".equals(s.getCode()) || "9".equals(s.getCode())) && (s.getAmount() > 20)) {
            queryType = 5;
        } else {
            if (s.getName().contains("卧") && s.getAmount() > 20) {
                queryType = 2;
            } else {
                queryType = 1;
            }
        }
        bookWithOrderType(s);
    }

    private void submitOrder() {
        if (TextUtils.equals("DG", trainQuery.getOrderType())) {
            // A DG resign is refused when the original order lacks the high-price flag and the
            // seat costs more than every original ticket; otherwise the resign booking screen
            // opens with the original tickets.
            if (!hasHighPriceFlag(order) && isHighPriceSeat(tickets, selectedSeat)) {//原订单不支持高价改签且所选座位价格更高
                showToastMessage("");
                BaseBusinessUtil.showWaringDialog(TrainBookActivity.this, "温馨提示", "暂不支持低价改高价，请选择其他坐席");
            } else
                TrainNavigator.openResignBook(TrainBookActivity.this, trainQuery, order, train, selectedSeat, tickets);
        } else {
            // Other order types ask the server first. The dialog closes on either outcome, and a
            // null result leaves the user on this screen.
            showProgressDialog("正在加载中...", trainService.requestResignOrder(trainQuery, train, order, tickets, changeStation, selectedSeat, new ZTCallbackBase<OrderRequestResult>() {
                @Override
                public void onSuccess(OrderRequestResult result) {
                    super.onSuccess(result);
                    dissmissDialog();
                    if (result != null) {
                        TrainNavigator.openResignInput(TrainBookActivity.this, train, trainQuery, selectedSeat, (ArrayList<Passenger>) result.getPassengers(), result.isShow_captcha(), result.getSeat_items());
                    }
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            }));
        }
    }

    /**
     * Reached from bookable taps in handleSeatClick, the key_zl dialog item and the T6_TRAIN_BOOK
     * event.
     */
    private void startBooking(final Seat seat) {
        showProgressDialog("正在加载中", trainService.requestOrder(trainQuery, train, seat, new ZTCallbackBase<OrderRequestResult>() {

            @Override
            public void onSuccess(final OrderRequestResult result) {
                final User user = UserUtil.getUserInfo().getT6User();
                // Returned passengers are saved to the local database on a background executor
                // under the T6 user's login. The save is skipped when either the passengers or the
                // user is missing.
                if (result.getPassengers() != null && user != null) {
                    ExecutorTool.execute(new Runnable() {
                        @Override
                        public void run() {
                            TrainDBUtil.getInstance().saveT6Passenger(result.getPassengers(), user.getLogin());
                        }
                    });
                }

                // Passenger priority: the query's own list, then the last saved list stored as
                // JSON under zl_last_book_passengers, then an empty list.
                ArrayList<Passenger> passengers = new ArrayList<Passenger>();
                if (trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty())
                    passengers = trainQuery.getPassengers();
                else {
                    String json = ZTSharePrefs.getInstance().getString("zl_last_book_passengers");
                    if (StringUtil.strIsNotEmpty(json))
                        passengers = (ArrayList<Passenger>) JsonTools.getBeanList(json, Passenger.class);

                }
                dissmissDialog();
                TrainNavigator.openOrderInput(TrainBookActivity.this, train, trainQuery, seat, passengers, result.isShow_captcha(), result.getSeat_items());
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        }));
    }

    protected void bookWithOrderType(Seat seat) {
        // Query types 0 and 8 map to "E", and every other value maps to "P". A null seat makes
        // this a no-op.
        String orderType = "P";
        if (queryType == 0 || queryType == 8) {
            orderType = "E";
        }
        if (seat != null) {
            bookServicePackage(seat, orderType, queryType);
        }
    }

    private void bookServicePackage(final Seat seat, final String orderType, final int queryt) {
        // Order type and query type are written to trainQuery before the login check, so they stay
        // on the query even when the user is sent to log in.
        trainQuery.setOrderType(orderType);
        trainQuery.setQueryType(queryt);
        // With no logged-in user, only the login screen opens and no package query is made.
        if (CTLoginManager.getInstance().getUserInfoModel() == null) {
            BaseActivityHelper.switchToLoginTyActivity(context);

        } else {
            showProgressDialog("正在加载中...", trainService.queryServicePackage(trainQuery, train, seat, "", new ZTCallbackBase<ServicePackageModel>() {

                @Override
                public void onSuccess(ServicePackageModel model) {
                    dissmissDialog();
                    if (model != null) {
                        // An unbookable package shows the server's message in a warning dialog
                        // instead of opening a screen.
                        if (model.isIsBookable()) {
                            if ("E".equals(orderType)) {
                                TrainNavigator.openServicePackageBook(context, trainQuery, train, seat, model);

                            } else if ("P".equals(orderType)) {// 送票上门
                                TrainNavigator.openDeliveryBook(context, trainQuery, train, seat, model);
                                // Only the delivery branch restores the launch query type here;
                                // the "E" and "JL" branches keep the values written above.
                                queryType = savedQueryType;//重置查询类型
                                trainQuery.setQueryType(savedQueryType);
                            } else if ("JL".equals(orderType)) {
                                // The JL guide is shown once. The isJLGuideFrist flag is cleared
                                // before the guide opens, so later taps go straight to package
                                // booking.
                                boolean isFrist = SharedPreferencesHelper.getBoolean("isJLGuideFrist", true);
                                if (isFrist) {//首次进入
                                    SharedPreferencesHelper.setBoolean("isJLGuideFrist", false);
                                    TrainNavigator.openServicePackageGuide(TrainBookActivity.this, trainQuery, train, seat, model, 0);
                                } else {
                                    TrainNavigator.openServicePackageBook(TrainBookActivity.this, trainQuery, train, seat, model);
                                }
                            }
                        } else {
                            BaseBusinessUtil.showWaringDialog(TrainBookActivity.this, model.getResultMessage());
                        }

                    }
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            }));

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.guideView) {
            guideLayout.setVisibility(View.GONE);
        } else if (i == R.id.btnRob) {//抢票
            // Under version B, handleSeatBooking(null) sends a logged-in user straight to the
            // monitor with no seat filter. Otherwise the option list is parsed from config key
            // mellerix_infos2 and shown with no seat.
            if (isVersionB()) {
                handleSeatBooking(null);
            } else {
                ArrayList<SimpleItemModel> datas = (ArrayList<SimpleItemModel>) JsonTools.getBeanList(ZTConfig.getString("mellerix_infos2"), SimpleItemModel.class);
                showBookItems(null, datas);
            }
            addUmentEventWatch("TD_button_qiangpiao");
        } else if (i == R.id.btnPersonalTailor) {//在线选座
            showPersonalTailor();
            addUmentEventWatch("TD_button_xuanzuo");
        } else if (i == R.id.btnRepairTicket) {//补票
            // A cached station list skips the network call. Otherwise loadStopStations(2) fetches
            // the list and opens the repair-ticket screen itself.
            if (stopStations == null) {
                loadStopStations(2);
            } else {
                TrainNavigator.openRepairTicket(this, trainQuery, train, stopStations);
            }
            addUmentEventWatch("TD_button_shangchebu");
        } else if (i == R.id.centerImg) {
            // The schedule icon always reloads stations rather than using the cache.
            addUmentEventWatch("TD_train_schedule");
            //获取经停站
            loadStopStations(0);
        } else if (i == R.id.flayBackLayout) {
            finish();
        }
    }

    private void initPersonalTailorPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_personal_tailor, null);
        UIScrollViewNestListView lvSeat = (UIScrollViewNestListView) view.findViewById(R.id.lvSeat);
        personalTailorAdapter = new PersonalTailorAdapter(this);
        lvSeat.setAdapter(personalTailorAdapter);
        // Selecting a seat in the popup records it, books delivery with the type chosen in the
        // adapter, and closes the popup.
        personalTailorAdapter.setOnSeatSelectListener(new PersonalTailorAdapter.OnSeatSelectListener() {
            @Override
            public void onSeatSelected(Seat seat, int type) {
                selectedSeat = seat;
                bookServicePackage(seat, "P", type);
                personalTailorPopup.hiden();
            }
        });
        personalTailorPopup.setContentView(view);
    }

    private void showPersonalTailor() {
        ArrayList<Seat> tailorSeats = new ArrayList<Seat>();
        String trainNo = train.getCode();

        if (train.isPsBookable()) {
            if (train.getSeats() != null) {
                for (Seat s : train.getSeats()) {
                    String seatName = s.getName();
                    // A seat is kept when more than 20 are left and it is either a sleeper (name
                    // containing 卧) on any train, or a non-standing (not 无座) seat on a train whose
                    // code starts with G, D, C, K, T or Z. For example, a non-sleeper with 21 left
                    // is kept on a K train but not on a train code starting with another letter,
                    // and any seat with 20 left is dropped.
                    if ((s.getAmount() > 20) && (trainNo.startsWith("G") || trainNo.startsWith("D") || trainNo.startsWith("C"))
                            && !seatName.equals("无座") && !seatName.contains("卧")) {//排除无座与卧铺
                        tailorSeats.add(s);
                    } else if (s.getAmount() > 20 && (trainNo.startsWith("K") || trainNo.startsWith("T") || trainNo.startsWith("Z"))
                            && !seatName.equals("无座") && !seatName.contains("卧")) {
                        tailorSeats.add(s);
                    } else if (s.getAmount() > 20 && seatName.contains("卧")) {
                        tailorSeats.add(s);
                    }
                }
            }
            if (tailorSeats.size() > 0) {
                personalTailorAdapter.setSeats(tailorSeats, trainNo);
                personalTailorPopup.show();
            } else {
                showToastMessage("该车次不支持在线选座哦");
            }
        } else {
            // isPsBookable false blocks the popup entirely, whatever seats exist.
            BaseBusinessUtil.showWaringDialog(this, "该车次距离发车时间过近或还未开售，暂不支持在线选座哦！");
        }
    }

    private void loadStopStations(final int type) {
        // Type 2 opens the repair-ticket screen after loading; any other value shows the
        // stop-station overlay.
        BaseBusinessUtil.showLoadingDialog(this, "获取经停站中...");
        trainService.queryStopStations(train, new ZTCallbackBase<List<StopStation>>() {

            @Override
            public void onSuccess(List<StopStation> stations) {
                super.onSuccess(stations);
                dissmissDialog();
                // The result is cached so later repair-ticket taps reuse it.
                stopStations = (ArrayList<StopStation>) stations;
                if (type == 2) {//补票
                    // Repair tickets need station telcodes, so each station's code is looked up by
                    // name in the local station database.
                    for (StopStation s : stopStations) {
                        s.setCode(TrainDBUtil.getInstance().getStationTelcode(s.getName()));
                    }
                    TrainNavigator.openRepairTicket(TrainBookActivity.this, trainQuery, train, stopStations);
                } else {
                    stopStationsView.setVisibility(View.VISIBLE);
                    stopStationsView.showStations(TrainBookActivity.this, stopStations, trainQuery);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    protected void pickDate(int type) {
        // Type is 0 or 3, as set in initViews. The current date is passed in yyyy-MM-dd form.
        BaseActivityHelper.SwitchDatePickActivity(this,DateUtil.formatDate(selectedCalendar, "yyyy-MM-dd"),type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This result carries currentDate and isStudent. Student mode is only switched on
                // here, never off. The date is then pushed to the switcher and the train is
                // reloaded with a dialog.
                case 4115:
                    Date date = (Date) data.getSerializableExtra("currentDate");
                    boolean student = data.getBooleanExtra("isStudent", false);
                    if (student) {//是否切换为学生票
                        trainQuery.setStudent(student);
                    }
                    initTitleBar();
                    selectedCalendar = DateUtil.DateToCal(date, "yyyy-MM-dd");
                    dateSwitchView.onCurrentCalendarChanged(selectedCalendar);
                    loadTrainDetail(false);
                    break;
                default:
                    break;
            }
        }

        // 4097 is the login request from handleSeatBooking. On success the stored selectedSeat is
        // replayed through the active seat path, or through bookServicePackage with the query's
        // stored order type when the switch is off. Any other result restores the launch query
        // type.
        if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                if (isBookAbEnabled()) {
                    handleSeatBooking(selectedSeat);
                } else {
                    if (selectedSeat != null && trainQuery != null) {
                        bookServicePackage(selectedSeat, trainQuery.getOrderType(), queryType);
                    }
                }
            } else {
                queryType = savedQueryType;
                trainQuery.setQueryType(savedQueryType);
            }
        } else if (requestCode == 4096 && resultCode == RESULT_OK) {
            jumpToBook(selectedSeat, isResign);
        }
    }

    private LinearLayout buildRobDialogView(final Seat seat, final ArrayList<SimpleItemModel> datas) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The result is also stored in the robDialogLayout field before the rows are added.
        robDialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_bg_four_corner_linearlayout, null);
        View itemView;
        LinearLayout lay;
        RemoteImageView ivLogo;
        TextView txtDesc;
        View line;
        for (int i = 0; i < datas.size(); i++) {
            final SimpleItemModel data = datas.get(i);
            itemView = inflater.inflate(R.layout.dialog_item_rob_ticket, null);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            ivLogo = (RemoteImageView) itemView.findViewById(R.id.ivLogo);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);

            // A "blue" background value gets the themed drawable; anything else, including empty,
            // gets the orange one.
            if (!TextUtils.isEmpty(data.getButton_background()) && "blue".equals(data.getButton_background())) {
                int txtColor = ThemeUtil.getAttrsId(this, R.attr.bg_ty_green_zx_blue_four_oval);
                PubFun.setViewBackground(txtDesc, getResources().getDrawable(txtColor));
            } else {
                txtDesc.setBackgroundResource(R.drawable.bg_orange_four_oval);
            }

            line = itemView.findViewById(R.id.line);
            ivLogo.setImage(data.getImage());
            txtDesc.setText(data.getDescribe());
            // The first row gets a rounded top and a divider, the last gets a rounded bottom and
            // no divider, and the middle rows are square with a divider. A single row takes the
            // first-row style, divider included.
            if (i == 0) {
                PubFun.setViewBackground(lay, getResources().getDrawable(R.drawable.btn_white_top_four_oval));
                line.setVisibility(View.VISIBLE);
            } else if (i == (datas.size() - 1)) {
                PubFun.setViewBackground(lay, getResources().getDrawable(R.drawable.btn_white_gray_bottom_oval));
                line.setVisibility(View.GONE);
            } else {
                PubFun.setViewBackground(lay, getResources().getDrawable(R.drawable.btn_white_gray_no_oval));
                line.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row dispatches its configured callback name with the dialog's seat,
                    // then closes the dialog.
                    String methodName = data.getButton_callback();
                    handleCallback(methodName, seat);
                    dialogShow.dimissDialog();
                }
            });
            robDialogLayout.addView(itemView);
        }

        return robDialogLayout;
    }

    protected void handleCallback(String methodName, Seat seat) {
        // key_monintor opens the monitor without resign. key_servicemonintor prefers the stored
        // selectedSeat over the dialog's seat. key_cloud_rob needs a train with seats and passes
        // no seat. key_zl starts direct booking.
        if ("key_monintor".equals(methodName)) {
            addUmentEventWatch("TD_qiangpiao");
            addUmentEventWatch("xpage_jk");
            jumpToBook(seat, false);
        } else if ("key_servicemonintor".equals(methodName)) {
            if (selectedSeat == null) {
                TrainNavigator.openMelleRix(TrainBookActivity.this, trainQuery, train, seat, false);
            } else {
                TrainNavigator.openMelleRix(TrainBookActivity.this, trainQuery, train, selectedSeat, false);
            }
            addUmentEventWatch("xpage_yqp");
        } else if ("key_cloud_rob".equals(methodName)) {
            if (train == null || train.getSeats() == null || train.getSeats().size() <= 0) {
                showToastMessage("该车次不支持抢票");
            } else {
                TrainNavigator.openMelleRix(TrainBookActivity.this, trainQuery, train, null, false);
            }
        } else if(methodName.equals("key_zl")){
            addUmentEventWatch("TD_12306booking_tie");
            startBooking(seat);
        }
    }

    private Monitor buildMonitor(Seat seat, boolean isResign) {
        Monitor m = new Monitor();
        if (seat != null) {
            HashSet<String> seats = new HashSet<String>();
            seats.add(seat.getZtcode());//主要用于抢票页过滤座位
            m.setSeatTypes(seats);
        }
        if (train != null && train.isForwardable() && !TextUtils.isEmpty(train.getSale_at())) {//预售车次设置开抢时间
            List<String> times = new ArrayList<String>();
            times.add(train.getSale_at());
            m.setSeckillTimes(times);
        }
        m.setResign(isResign);
        // Train code and train model are set for every monitor, with or without a seat.
        HashSet<String> codes = new HashSet<String>();
        codes.add(train.getCode());
        m.setTrainCodes(codes);
        ArrayList<Train> trains = new ArrayList<>();
        trains.add(train);
        m.setSelectTrainModels(trains);

        // Formatting failures are swallowed, leaving the stop-buy time unset while the monitor is
        // still returned.
        try {
            // For resign, the stop-buy time is the earlier of the original ticket's departure and
            // this train's departure. The comparison is on strings, which orders correctly only
            // when both use the same zero-padded pattern. A resign without tickets leaves it
            // unset.
            if (isResign) {//改签
                if (tickets != null && !tickets.isEmpty() && tickets.get(0).getTrain() != null) {
                    String switchDate = tickets.get(0).getTrain().getDeparture_at();
                    if (switchDate.compareTo(train.getDeparture_at()) < 0) {
                        m.setStopBuyTime(DateUtil.formatDate(switchDate, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        m.setStopBuyTime(DateUtil.formatDate(train.getDeparture_at(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            } else {
                m.setStopBuyTime(DateUtil.formatDate(train.getDeparture_at(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
            }
        } catch (Exception e) {
        }
        // When both order and tickets exist, the monitor gets a cloned query set to type 8 and
        // resign, and resign is forced true whatever was passed in. Otherwise the shared
        // trainQuery is used.
        if (order != null && tickets != null) {
            m.setOrder(order);
            m.setTickets(tickets);
            TrainQuery t = trainQuery.clone();
            t.setQueryType(8);
            t.setResign(true);
            m.setTq(t);
            m.setResign(true);
            m.setChangeStations(changeStation);
        } else {
            m.setTq(trainQuery);
        }

        return m;
    }

    private void jumpToBook(Seat seat, boolean isResign) {
        // Login is asked for only when the flow is not a resign, merge-rob B is on and no user is
        // logged in. In that case the seat is stored for the 4096 result; in every other case the
        // monitor opens at once.
        if (!isResign && ZTABHelper.isMergeRobB() && (!ZTABHelper.isMergeRobB() || CTLoginManager.getInstance().getUserInfoModel() == null)) {
            if (ZTABHelper.isMergeRobB() && CTLoginManager.getInstance().getUserInfoModel() == null) {
                selectedSeat = seat;
                BaseActivityHelper.switchToLoginTyActivity(this, null, 0x1000);
            }
        } else {
            TrainNavigator.openMonitor(this, buildMonitor(seat, isResign));
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Overlays close in a fixed order: stop stations, then guide, then tailor popup. Each
        // press closes one, and only when none is open does back go to the base class.
        if (stopStationsView.isShown()) {
            stopStationsView.setVisibility(View.GONE);
            return true;
        } else if (guideLayout != null && guideLayout.isShown()) {
            guideLayout.setVisibility(View.GONE);
            return true;
        } else if (personalTailorPopup != null && personalTailorPopup.isShow()) {
            personalTailorPopup.hiden();
            return true;
        }
        return super.onKeyBack(keyCode, event);
    }

    /**
     * Replays direct booking for the stored seat, and is ignored when none is stored. The int
     * payload is not read.
     */
    @Subcriber(tag = "T6_TRAIN_BOOK")
    private void onT6TrainBookEvent(int i) {
        if (selectedSeat != null)
            startBooking(selectedSeat);
    }

    @Subcriber(tag = "REFRESH_TRAIN")
    private void onRefreshTrainEvent(int i) {
        // Starts the list's own refresh; the null check covers the event arriving before
        // initViews.
        if (listRefreshView != null)
            listRefreshView.getRefreshListView().startRefresh();
    }

    private void clearDetailViews() {
        // Removes every footer child, including the recommendation layout and its route rows.
        footerLayout.removeAllViews();
        seatAdapter.notifyDataSetChanged();
    }

    private void refreshRecommend() {
        clearDetailViews();
        // When isFromBuPiao is set the footer stays empty, so neither excess fare nor route
        // recommendations are queried.
        if (!isFromBuPiao) {
            initRecommendView();
            loadRouteRecommend();
        }
        seatAdapter.notifyDataSetChanged();
    }

    private void initRecommendView() {
        // Inflated with footerLayout as parent only for layout params. It is attached explicitly
        // below, and route rows are appended to it later.
        recommendLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.recommen_linear_layout, footerLayout, false);
        if (this.trainQuery != null && this.train != null) {
            MonitorService.getInstance().queryExcessFare(trainQuery, train, new ZTCallbackBase<ExcessFareResponse>() {
                @Override
                public void onSuccess(ExcessFareResponse response) {
                    super.onSuccess(response);
                    showExcessFare(response);
                }

                @Override
                public void onError(TZError error) {
                    // On error, or without a train and query, the excess-fare row and its divider
                    // are hidden.
                    AppViewUtil.setVisibility(recommendLayout, R.id.excessfare_ll, View.GONE);
                    AppViewUtil.setVisibility(recommendLayout, R.id.view_item_line, View.GONE);
                }
            });
        } else {
            AppViewUtil.setVisibility(recommendLayout, R.id.excessfare_ll, View.GONE);
            AppViewUtil.setVisibility(recommendLayout, R.id.view_item_line, View.GONE);
        }

        footerLayout.addView(recommendLayout);
        seatAdapter.notifyDataSetChanged();
    }

    private void showExcessFare(final ExcessFareResponse response) {
        if (response != null) {
            AppViewUtil.setVisibility(recommendLayout, R.id.excessfare_ll, View.VISIBLE);
            AppViewUtil.setVisibility(recommendLayout, R.id.view_item_line, View.VISIBLE);
            // The row is visible only when the response has non-empty content. The click listener
            // is set even when the row ends up hidden.
            if (StringUtil.strIsNotEmpty(response.getContent())) {
                AppViewUtil.setText(recommendLayout, R.id.excessfare_tv, Html.fromHtml(response.getContent()));
            } else {
                AppViewUtil.setVisibility(recommendLayout, R.id.excessfare_ll, View.GONE);
                AppViewUtil.setVisibility(recommendLayout, R.id.view_item_line, View.GONE);
            }
            AppViewUtil.setClickListener(recommendLayout, R.id.excessfare_ll,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryExcessFareTrain(response);
                        }
                    });
        } else {
            AppViewUtil.setVisibility(recommendLayout, R.id.excessfare_ll, View.GONE);
            AppViewUtil.setVisibility(recommendLayout, R.id.view_item_line, View.GONE);
        }

        seatAdapter.notifyDataSetChanged();
    }

    /**
     * 差价车次查询
     */
    private void queryExcessFareTrain(final ExcessFareResponse response) {
        showProgressDialog("正在查询车次...");
        // Queries the train from the response's own query, then opens another booking screen for
        // it. The extra text is built as the original route's from-to names plus the response
        // content.
        MonitorService.getInstance().queryTrainDetail(response.getTrainQuery(), true, new ZTCallbackBase<Train>() {
            @Override
            public void onSuccess(Train train) {
                super.onSuccess(train);
                dissmissDialog();
                addUmentEventWatch("TD_BPD");
                String extrainfo = String.format("原路线%s-%s,%s", trainQuery.getFrom().getName(), trainQuery.getTo().getName(), response.getContent());
                TrainNavigator.openTrainBook(TrainBookActivity.this, train, response.getTrainQuery(), true, extrainfo);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    private void loadRouteRecommend() {
        // Failures are ignored, so the footer simply shows no route rows.
        MonitorService.getInstance().queryRouteRecommend(trainQuery, train, new ZTCallbackBase<List<RouteRecommend>>() {
            @Override
            public void onSuccess(List<RouteRecommend> recommendList) {
                super.onSuccess(recommendList);
                showRouteRecommend(recommendList);
            }

            @Override
            public void onError(TZError error) {

            }
        });
    }

    private void showRouteRecommend(List<RouteRecommend> routeRecommends) {
        if (routeRecommends != null) {
            // One row or fewer hides the extra title and shows the spacer. For example, a single
            // item gives no title and one row, while three items give the title and three rows. An
            // empty list gives no title and no rows.
            if (routeRecommends.size() <= 1) {
                AppViewUtil.setVisibility(recommendLayout, R.id.else_recommen_title, View.GONE);
                AppViewUtil.setVisibility(recommendLayout, R.id.blank, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(recommendLayout, R.id.else_recommen_title, View.VISIBLE);
                AppViewUtil.setVisibility(recommendLayout, R.id.blank, View.GONE);
            }
            for (int i = 0; i < routeRecommends.size(); i++) {
                addRouteItem(routeRecommends.get(i));
            }
            seatAdapter.notifyDataSetChanged();
        }
    }

    private void addRouteItem(final RouteRecommend recommend) {
        View routeitem = LayoutInflater.from(this).inflate(R.layout.traffic_query_recommend_bottom, recommendLayout, false);
        fillRouteItem(recommend, routeitem);
        // A tap only reports the recommendation to the rule method clickXPageRecommendAction, with
        // no navigation here; a JSON failure is printed and the report is skipped.
        routeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                try {
                    params.putOpt("routeRecommend", JsonUtil.toJsonObject(recommend));
                    MonitorService.getInstance().callRuleMethod("clickXPageRecommendAction", params, new ZTCallbackBase<Object>() {
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        recommendLayout.addView(routeitem);
    }

    /**
     * Each optional field is hidden when empty. Title and description are rendered as HTML, while
     * price and tag are plain text.
     */
    private void fillRouteItem(RouteRecommend itemData, View itemView) {
        RemoteImageView ivCategoryImg = (RemoteImageView) itemView.findViewById(com.zt.base.R.id.route_image);
        ivCategoryImg.setImage(itemData.getIcon());

        if (!TextUtils.isEmpty(itemData.getPrice())) {
            AppViewUtil.setVisibility(itemView, R.id.route_price, View.VISIBLE);
            AppViewUtil.setText(itemView, R.id.route_price, itemData.getPrice());
        } else {
            AppViewUtil.setVisibility(itemView, R.id.route_price, View.GONE);
        }

        if (!TextUtils.isEmpty(itemData.getTag())) {
            AppViewUtil.setVisibility(itemView, R.id.route_tag, View.VISIBLE);
            AppViewUtil.setText(itemView, R.id.route_tag, itemData.getTag());
        } else {
            AppViewUtil.setVisibility(itemView, R.id.route_tag, View.GONE);
        }

        if (!TextUtils.isEmpty(itemData.getTitle())) {
            AppViewUtil.setVisibility(itemView, R.id.route_name, View.VISIBLE);
            AppViewUtil.setText(itemView, R.id.route_name, Html.fromHtml(itemData.getTitle()));
        } else {
            AppViewUtil.setVisibility(itemView, R.id.route_name, View.GONE);
        }

        if (!TextUtils.isEmpty(itemData.getDesc())) {
            AppViewUtil.setVisibility(itemView, R.id.route_desc, View.VISIBLE);
            AppViewUtil.setText(itemView, R.id.route_desc, Html.fromHtml(itemData.getDesc()));
        } else {
            AppViewUtil.setVisibility(itemView, R.id.route_desc, View.GONE);
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660187";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660210";
    }

}
