/*
 * Drives an order-entry screen: it shows the chosen train and seat, the passenger list, an
 * optional seat-choice popup and a card-binding protocol checkbox, then submits the order through
 * MonitorService. onCreate reads train, query, seat and passengers from the arguments, falling
 * back to the query's passengers or a JSON cache in shared prefs. onCreateView builds the views.
 * Order info (captcha flag and seat-choice model) is requested once, either in onActivityCreated
 * when passengers already exist or on the first setPassengers call. Seat choices are edited in
 * pending lists that are copied from and back to the selected lists, and only the selected values
 * are sent with the order. Any change to the passengers clears the seat choice and refreshes the
 * tips and protocol row.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.AppManager;
import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.dialog.CommonDialogFactory;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.model.train6.ChooseItemModel;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwipeLayout;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ExecutorTool;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.activity.TBOrderInputActivity;
import com.zt.train.activity.TrainBookActivity;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train.widget.PassengerListAdapter;
import com.zt.train.widget.PassengerListLayout;
import com.zt.train.widget.dama.ZTSignTouchView;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * Acts as the host activity's back handler and passenger receiver, so back presses go through
 * confirmBack and passenger picks arrive in setPassengers; it also handles every click registered
 * in this class.
 */
public class TBOrderInputZLFragment extends BaseFragment implements View.OnClickListener,
        TBOrderInputActivity.BackHandler, TBOrderInputActivity.PassengerReceiver {
    protected TrainQuery trainQuery;
    protected Train train;
    protected Seat seat;
    /**
     * Ticket-type notes from config; their labels fill the ticket-type dialog, and the dialog's
     * row index is used straight back into this list.
     */
    final NoteList ticketTypes = ZTConfig.getNoteList("tickTypes");
    private IcoView protocolCheck;
    /**
     * The fragment's passenger list; this same object is given to PassengerBookAdapter, and each
     * change made here is followed by notifyDataChanged.
     */
    protected final ArrayList<Passenger> passengers = new ArrayList<>(5);
    protected PassengerListLayout passengerListLayout;
    protected PassengerListAdapter passengerAdapter;
    /**
     * Seat values sent with createOrder. They are only replaced when the popup is confirmed with a
     * full or empty selection.
     */
    protected final List<String> selectedSeatValues = new ArrayList<>();
    /**
     * Working copy edited while the seat popup is open; it is filled from selectedSeatValues each
     * time the popup opens, so cancelling drops the edits.
     */
    private final List<String> pendingSeatValues = new ArrayList<>();

    /**
     * Display names kept at the same indexes as selectedSeatValues; both are always cleared or
     * copied together.
     */
    private final List<String> selectedSeatNames = new ArrayList<>();
    /**
     * Names matching pendingSeatValues index for index; every add or remove on one is mirrored on
     * the other.
     */
    private final List<String> pendingSeatNames = new ArrayList<>();

    /**
     * Last stop-station result, kept so stop stations can be shown inline or on their own page.
     */
    private ArrayList<StopStation> stopStations;
    /**
     * Seat-choice layouts from the order-info response; null until loadOrderInfo succeeds, and the
     * choose row stays hidden until then.
     */
    protected ChooseModel chooseModel;
    /**
     * Starts false, so initViews hides the sign view; loadOrderInfo may turn it on, and it is
     * never turned off here.
     */
    protected boolean showCaptcha = false;
    private UIStopStationsView stopStationsView;
    /**
     * Cleared by loadOrderOnce, so the order info is requested at most once through that path.
     */
    boolean firstLoad = true;
    /**
     * Format string whose %s receives the configured maximum passenger count.
     */
    private final String maxPassengerTip = "最多只能添加%s位乘客";

    protected View rootView;
    protected ZTSignTouchView signView;

    private LinearLayout chooseItemLayout;

    private TextView chooseTitleView, chooseTagView, chooseMsgView;

    private UIBottomPopupView choosePopup;

    private View popView;
    private LinearLayout popChooseLayout;
    private TextView popTitleView, chooseValueView, popMessageView;

    /**
     * Format string whose %s receives how many passengers still lack a seat choice.
     */
    private final String pendingSeatTip = "还差%s位乘客没有选择";

    /**
     * Protocol settings are read once at construction; protocolEnabled controls whether the
     * protocol row, the checkbox and the card binding take part at all.
     */
    final boolean protocolEnabled = ZTConfig.showCreateCardProtocol();
    final String protocolName = ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》");
    View protocolLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page-entry event before the arguments are parsed.
        addUmentEventWatch("HBzl_orderedit");
        // Must run before onCreateView, because setupTitle, fillTrainInfo and the adapter read
        // train, seat and passengers.
        parseArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because updateTips runs again later from click handlers and callbacks,
        // outside this method.
        View view = rootView = inflater.inflate(R.layout.fragment_tb_order_input_zl, container, false);

        initViews(view);
        setupTitle(view);
        // Must come before updateTips, which reads passengerAdapter for student and child
        // passengers.
        initPassengerList(view);
        fillTrainInfo(view, train, seat);
        // Must run before updateProtocolVisibility, which does nothing while protocolLayout is
        // still null.
        initProtocol(view);
        updateProtocolVisibility();
        updateTips();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without initial passengers, the order info waits until setPassengers delivers the first
        // list.
        if (!passengers.isEmpty()) {
            loadOrderOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page view with the two page ids.
        actionZTLogPage("10320660191", "10320660211");
    }

    /**
     * Reads the serialized arguments. Passengers passed in win; otherwise the last-used list from
     * getLastPassengers is used, and otherwise the list stays empty.
     */
    protected void parseArguments(Bundle bundle) {
        train = (Train) bundle.getSerializable("train");
        trainQuery = (TrainQuery) bundle.getSerializable("cq");
        seat = (Seat) bundle.getSerializable("seat");
        // Unchecked cast of the serialized list; when the key is absent, list is null and nothing
        // is added.
        ArrayList<Passenger> list = (ArrayList<Passenger>) bundle.getSerializable("passengers");
        if (list != null) {
            passengers.addAll(list);
        }
        if (passengers.isEmpty()) {
            List<Passenger> lastPassengers = getLastPassengers();
            if (!PubFun.isEmpty(lastPassengers)) {
                passengers.addAll(lastPassengers);
            }
        }
    }

    /**
     * Prefers the passengers already on the query; otherwise it parses the JSON that onSubmitClick
     * stores under zl_last_book_passengers. Returns null when neither exists.
     */
    List<Passenger> getLastPassengers(){
        if (!PubFun.isEmpty(trainQuery.getPassengers())) {
            return trainQuery.getPassengers();
        } else {
            String cache = ZTSharePrefs.getInstance().getString("zl_last_book_passengers");
            if (StringUtil.strIsNotEmpty(cache)) {
                return JsonTools.getBeanList(cache, Passenger.class);
            } else {
                return null;
            }
        }
    }

    /**
     * Sets the status bar colour and the title bar. With a train, the title is its departure date
     * plus weekday, with a student-ticket suffix for student queries; without one it shows a plain
     * booking title.
     */
    protected void setupTitle(View view) {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        AppViewUtil.setVisibility(view, R.id.layExchange, View.GONE);
        AppViewUtil.setVisibility(view, R.id.flay_view_right_title, View.VISIBLE);
        AppViewUtil.setVisibility(view, R.id.lay_center_title, View.VISIBLE);
        AppViewUtil.setText(view, R.id.view_right_title, "预订说明");
        AppViewUtil.setClickListener(view, R.id.flay_view_right_title, this);
        AppViewUtil.setClickListener(view, R.id.flayBackLayout, this);
        if (train != null) {
            String title = DateUtil.getChangeCalendarEx(train.getDeparture_date()) + " " + DateUtil.getShowWeekByCalendar2(DateUtil.strToCalendar(train.getDeparture_date()));
            if (trainQuery != null && trainQuery.isStudent()) {
                title = title + "(学生票)";
            }
            AppViewUtil.setText(view, R.id.txtCenterTitle, title);
            AppViewUtil.setText(view, R.id.txtArrivalTimeRemind, train.getArrival_time_remind());
        } else {
            AppViewUtil.setText(view, R.id.txtCenterTitle, "预订");
        }
    }

    /**
     * Wires the sign view with method "order" and shows it only if showCaptcha is already set. It
     * then binds the train-schedule icon, the submit button and the choose row to this fragment's
     * onClick.
     */
    protected void initViews(View view) {
        stopStationsView = (UIStopStationsView) view.findViewById(R.id.stopStationsView);
        signView = (ZTSignTouchView) AppViewUtil.findViewById(view, R.id.zl_book_sign);
        signView.setMethod("order");
        if(showCaptcha){
            signView.setVisibility(View.VISIBLE);
            signView.refreshSign();
        }else{
            signView.setVisibility(View.GONE);
        }
        AppViewUtil.setClickListener(view, R.id.centerImg, this);
        AppViewUtil.setClickListener(view, R.id.zl_book_submit, this);
        chooseItemLayout = (LinearLayout) view.findViewById(R.id.layChooseItem);
        chooseMsgView = (TextView) view.findViewById(R.id.txtChooseMsg);
        chooseTitleView = (TextView) view.findViewById(R.id.txtChooseTitle);
        chooseTagView = (TextView) view.findViewById(R.id.txtChooseTag);
        chooseValueView = (TextView) view.findViewById(R.id.txtChoose);
        chooseItemLayout.setOnClickListener(this);
        choosePopup = (UIBottomPopupView) view.findViewById(R.id.popChoose);
        // Hides the choose row at first, because chooseModel is normally still null here.
        updateChooseView();
    }

    protected void initPassengerList(View view) {
        passengerListLayout = (PassengerListLayout) AppViewUtil.findViewById(view, R.id.zl_book_passenger_layout);
        passengerListLayout.setLeftTextClickListener(this);
        passengerListLayout.setRightTextClickListener(this);
        passengerListLayout.setEmptyClickListener(this);
        passengerAdapter = new PassengerBookAdapter(getActivity(), passengers, R.layout.item_passenger_book);
        passengerListLayout.setAdapter(passengerAdapter);
    }

    /**
     * Fills the station names, times, train code, seat name and price. An empty departure remind
     * is made INVISIBLE rather than GONE, so the layout keeps its space.
     */
    protected void fillTrainInfo(View view, Train train, Seat seat){
        if (this.train != null) {
            AppViewUtil.setText(view, R.id.txtStartStation, train.getFrom_name());
            AppViewUtil.setText(view, R.id.txtStartTime, train.getDeparture_time());
            AppViewUtil.setText(view, R.id.txtDesStation, train.getTo_name());
            AppViewUtil.setText(view, R.id.txtDepartureTimeRemind, train.getDeparture_time_remind());
            if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
                AppViewUtil.setVisibility(view, R.id.txtDepartureTimeRemind, View.INVISIBLE);
            } else {
                AppViewUtil.setVisibility(view, R.id.txtDepartureTimeRemind, View.VISIBLE);
            }
            AppViewUtil.setText(view, R.id.txtDesTime, train.getArrival_time());
            AppViewUtil.setText(view, R.id.txtTrainNo, train.getCode());
        }
        if (seat != null) {
            AppViewUtil.setText(view, R.id.txtSeatType, seat.getName());
            AppViewUtil.setText(view, R.id.txtSeatPrice, "¥ " + seat.getPriceStr());
        }
    }

    /**
     * Shows the choose row only for a valid model. The tag view is made visible when a tag exists
     * but is never hidden again in this method.
     */
    protected void updateChooseView() {
        if (chooseModel != null && chooseModel.isValid()) {
            chooseItemLayout.setVisibility(View.VISIBLE);
            chooseTitleView.setText(chooseModel.getTitle());
            if (!TextUtils.isEmpty(chooseModel.getTag())) {
                chooseTagView.setVisibility(View.VISIBLE);
                chooseTagView.setText(chooseModel.getTag());
            }
        } else {
            chooseItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one tip in priority order: the child tip, then the sleeper-plus-student tip, then
     * the sleeper tip, then the student tip. With no seat ztcode there is no tip. "34AF".contains
     * is a substring test, so a code such as "4" or "AF" counts as sleeper.
     */
    private void updateTips() {
        boolean hasStudent = passengerAdapter != null && passengerAdapter.getStudentPassenger() != null;
        boolean hasChild = hasChildPassenger();
        CharSequence tip = "";
        if (seat != null && !TextUtils.isEmpty(seat.getZtcode())) {
            if (hasChild) {
                tip = createChildTipText();
            } else if("34AF".contains(seat.getZtcode())&&hasStudent){
                tip = "卧铺铺位随机出票，显示上铺票价，学生票暂显示预估价格，实际以占座成功后票价为准";
            } else if ("34AF".contains(seat.getZtcode())) {
                tip = ZTConfig.getString("book_sleep_seat_tip", "卧铺铺位随机出票，显示上铺票价，实际以占座成功后票价为准");
            } else if (hasStudent) {
                tip = ZTConfig.getString("book_common_seat_tip", "学生票暂显示预估价格，实际以占座成功后票价为准");
            }
        }
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = AppViewUtil.setText(rootView, R.id.zl_book_tips, tip);
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                // The tip is clickable only when it is the child tip; onClick then opens the
                // child-ticket rules page.
                tipView.setOnClickListener(hasChild ? this : null);
            }
        } else {
            AppViewUtil.setVisibility(rootView, R.id.zl_book_tips, View.GONE);
        }
    }

    private boolean hasChildPassenger(){
        return passengerAdapter!=null&&passengerAdapter.getChildPassenger() != null;
    }

    /**
     * Colours only the trailing bracketed rule title. The span starts at the full text length
     * minus the title length, so both strings must keep the title at the very end.
     */
    private CharSequence createChildTipText(){
        String text = "儿童票暂收成人价格，差价1-3个工作日原路退回《儿童票购票规则》";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ThemeUtil.getAttrsColor(context, R.attr.main_color)), text.length() - "《儿童票购票规则》".length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * EventBus subscriber; a login state of 1 drops the current passengers, because they belong to
     * the previous account.
     */
    @Subcriber(tag = "passegner_clear_on_account_change")
    protected void onAccountChanged(int loginState) {
        if (loginState == 1) {
            clearPassengers();
        }
    }

    /**
     * Empties the list and re-requests order info for the new account. Unlike setPassengers, it
     * does not clear the chosen seats.
     */
    void clearPassengers() {
        passengers.clear();
        passengerAdapter.notifyDataChanged();
        loadOrderInfo();
        updateProtocolVisibility();
    }

    /**
     * Requests order info for the current query, train and seat. On success it saves the returned
     * passengers for the logged-in user on a background thread, then applies the captcha flag and
     * the seat-choice model.
     */
    protected void loadOrderInfo() {
        MonitorService.getInstance().requestOrderInfo(trainQuery, train, seat, new ZTCallbackBase<OrderRequestResult>() {
            @Override
            public void onSuccess(final OrderRequestResult result) {
                final User user = UserUtil.getUserInfo().getT6User();
                if(result.getPassengers()!=null&&user!=null){
                    ExecutorTool.execute(new Runnable() {
                        @Override
                        public void run() {
                            TrainDBUtil.getInstance().saveT6Passenger(result.getPassengers(),user.getLogin());
                        }
                    });
                }
                showCaptcha = result.isShow_captcha();
                chooseModel = result.getSeat_items();
                // Only switches the captcha on; a false result leaves an already visible sign view
                // as it is.
                if (showCaptcha) {
                    signView.setVisibility(View.VISIBLE);
                    signView.refreshSign();
                }
                updateChooseView();
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        });
    }

    /**
     * Guards loadOrderInfo with firstLoad; later calls from setPassengers do nothing.
     */
    private void loadOrderOnce(){
        if (firstLoad) {
            firstLoad = false;
            loadOrderInfo();
        }
    }

    /**
     * Adds a child copy of the adult passenger, placed right after that adult. At the configured
     * limit it only shows a toast. indexOf depends on Passenger.equals matching the clone to its
     * source; with no match it returns -1 and the copy goes to index 0. Example: [A, B] with adult
     * A gives [A, A-copy, B].
     */
    private void addPassenger() {
        if (passengers.size() >= ZTConfig.getT6OrderMaxPassengerCount()) {
            ToastView.showToast(String.format(maxPassengerTip, ZTConfig.getT6OrderMaxPassengerCount()), (getActivity()));
            return;
        }
        Passenger passenger = passengerAdapter.getAdultPassenger().clone();
        int index = passengers.indexOf(passenger);
        passenger.setTicket_type("2");
        passengers.add(index + 1, passenger);
        passengerAdapter.notifyDataChanged();
        // 乘客变更后，清除选座
        resetChooseState();
        updateTips();
    }

    /**
     * Stamps the current seat code on every passenger just before submit, so each one carries the
     * seat type with the order.
     */
    private void applySeatTypes() {
        for (Passenger p : passengers) {
            p.setSeat_type(seat.getCode());
        }
    }

    /**
     * Binds the card and sets the card context first, then creates the order with the query's
     * source (or "") and the selected seat values. The returned tag is tied to the progress
     * dialog.
     */
    protected void submitOrder(String sign, final List<Passenger> passengers) {
        bindBankCardPassengers(passengers);
        setBindCardContext();
        String fromString = trainQuery != null && !TextUtils.isEmpty(trainQuery.getSource()) ? trainQuery.getSource() : "";
        String tag = MonitorService.getInstance().createOrder(sign, passengers, fromString, selectedSeatValues, new ZTCallbackBase<Order>() {
            @Override
            public void onSuccess(Order order) {
                onOrderResult(order);
            }

            // On success, stores the order in the JS context and opens payment. For transfer
            // queries it also attaches the order to the last transfer and opens payment for a
            // result with request code 29572.
            public void onOrderResult(Order order) {
                dissmissDialog();
                if (order != null && getActivity() != null) {
                    MonitorService.getInstance().setJsContext("order", order);
                    if (trainQuery.isFromTransfer()) {
                        TransferDataSource.bindTrainOrderInLastTransfer(order, trainQuery.getIndex());
                        TrainNavigator.openOrderPayForResult(getActivity(), order, 29572);
                    }else{
                        TrainNavigator.openOrderPay(getActivity(), order);
                    }
                }
            }

            @Override
            public void onError(final TZError error) {
                dissmissDialog();
                // Refreshes the captcha after a failed submit, so the next attempt shows a new
                // sign.
                if (showCaptcha) {
                    signView.refreshSign();
                }
                // Error 991300 leads to the warm-tip dialog, 991311 leads to the grab-failed
                // dialog, and any other code gets the base error handling.
                if (error.getCode() == 991300) {
                    showWarmTipDialog(error, passengers);
                } else if (error.getCode() == 991311) {
                    showGrabFailedDialog(error);
                } else {
                    super.onError(error);
                }
            }
        });
        showProgressDialog("正在提交订单", tag);
    }

    /**
     * The OK choice opens the monitor editor built from this order. The other choice closes the
     * activities after TrainBookActivity and posts REFRESH_TRAIN with value 1.
     */
    private void showGrabFailedDialog(final TZError error) {
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean clickOK) {
                if (clickOK) {
                    openMonitor();
                } else {
                    AppManager.getAppManager().finishActivityAfter(TrainBookActivity.class);
                    EventBus.getDefault().post(1, "REFRESH_TRAIN");
                }
            }
        }, "抢位失败", error.getMessage(), "刷新余票", "去抢票");
    }

    private void openMonitor() {
        Monitor monitor = buildMonitor();
        TrainNavigator.openMonitorEdit(getActivity(), monitor, false, "MONITOR");
    }

    /**
     * Builds a monitor for this train and seat. The seckill time is added only for forwardable
     * trains that have a sale time. The stop-buy time is the departure reformatted to include
     * seconds. The current passengers are also written into trainQuery, which the monitor shares.
     */
    private Monitor buildMonitor() {
        Monitor monitor = new Monitor();
        if (seat != null) {
            HashSet<String> seatTypes = new HashSet<>();
            seatTypes.add(seat.getZtcode());
            monitor.setSeatTypes(seatTypes);
        }
        if (train != null && train.isForwardable() && !TextUtils.isEmpty(train.getSale_at())) {
            List<String> seckillTimes = new ArrayList<>();
            seckillTimes.add(train.getSale_at());
            monitor.setSeckillTimes(seckillTimes);
        }
        HashSet<String> trainCodes = new HashSet<>();
        trainCodes.add(train.getCode());
        monitor.setTrainCodes(trainCodes);
        ArrayList<Train> list = new ArrayList<>();
        list.add(train);
        monitor.setSelectTrainModels(list);
        monitor.setStopBuyTime(DateUtil.formatDate(train.getDeparture_at(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        trainQuery.setPassengers(passengers);
        monitor.setTq(trainQuery);
        monitor.setPassengers(passengers);
        monitor.setResign(trainQuery != null && trainQuery.isResign());
        return monitor;
    }

    /**
     * On OK, converts each submitted passenger with convert2TyPassenger and posts the list under
     * the ZL_TO_DG tag.
     */
    private void showWarmTipDialog(final TZError error,final List<Passenger> passengers) {

        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean clickOK) {
                if (clickOK) {
                    List<Object> tyPassengers = new ArrayList<>();

                    for (Passenger passenger : passengers) {
                        tyPassengers.add(passenger.convert2TyPassenger());
                    }
                    EventBus.getDefault().post(tyPassengers, "ZL_TO_DG");
                }
            }
        }, "温馨提示", error.getMessage(), "关闭", "继续购票");
    }


    /**
     * Seat types must be applied before submitOrder serializes the passengers. The prefs written
     * afterwards feed getLastPassengers and the last-book-type check in onAddPassengerClick.
     */
    private void onSubmitClick() {
        applySeatTypes();
        submitOrder(signView.getSign(), passengers);
        ZTSharePrefs.getInstance().putString("last_book_type", "ZL");
        ZTSharePrefs.getInstance().putString("ab_last_book_type", "ZL");
        ZTSharePrefs.getInstance().commitData("zl_last_book_passengers",passengers);
    }

    /**
     * Reads the first-edit flag and then clears it. If the last booking type was ZL, a missing
     * user is sent to login. Otherwise, only the first edit goes to login for a result, and later
     * edits open the manual passenger editor. The left button stores false before calling this;
     * the empty-list button does not.
     */
    void onAddPassengerClick() {
        boolean abFirstEditPassenger = ZTSharePrefs.getInstance().getBoolean("ab_first_edit_passenger", true);
        ZTSharePrefs.getInstance().putBoolean("ab_first_edit_passenger", false);
        User t6User = UserUtil.getUserInfo().getT6User();
        if("ZL".equalsIgnoreCase(ZTSharePrefs.getInstance().getString("ab_last_book_type"))){
            if (t6User != null) {
                TrainNavigator.openPassengerList(getActivity(), passengers);
            } else {
                TrainNavigator.openT6Login(this);
            }
        }else{
            if (t6User != null) {
                TrainNavigator.openPassengerList(getActivity(), passengers);
            } else if (abFirstEditPassenger) {
                TrainNavigator.openT6LoginForResult(this, true);
                addUmentEventWatch("HBAP_12306");
            } else {
                TrainNavigator.openPassengerEdit(getActivity(),passengers, trainQuery.getOrderType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left button: pick passengers from the account list or through login.
        if (id == R.id.list_linear_layout_left_button) {
            addUmentEventWatch("ZLOW_add_passenger");
            ZTSharePrefs.getInstance().putBoolean("ab_first_edit_passenger", false);
            onAddPassengerClick();
        } else if (id == R.id.list_linear_layout_right_button) {
            addUmentEventWatch("ZLOW_add_passenger");
            addPassenger();
        } else if (id == R.id.list_linear_layout_empty_button) {
            addUmentEventWatch("ZLOW_add_passenger");
            onAddPassengerClick();
        } else if (id == R.id.zl_book_submit) {
            onSubmitClick();
            addUmentEventWatch("ZLOW_submit_pay");
        } else if (id == R.id.layChooseItem) {
            // Without passengers there is nothing to assign seats to, so the popup is not opened.
            if (passengers.isEmpty()) {
                ToastView.showToast("请先选择乘客",getActivity());
            } else {
                addUmentEventWatch("ZL_XZ");
                // Copying selected into pending means the popup starts from the last confirmed
                // choice, and cancel simply discards pending.
                pendingSeatValues.clear();
                pendingSeatValues.addAll(selectedSeatValues);

                pendingSeatNames.clear();
                pendingSeatNames.addAll(selectedSeatNames);
                initChoosePopup();
                refreshSeatBoxes();
                choosePopup.show();
            }
            addUmentEventWatch("ZLOW_zaixianxuanzuo");
        } else if (id == R.id.btnPopChooseConfirm) {
            // Accepts exactly one seat per passenger or no seats at all. Example: 3 passengers
            // with 2 pending shows the tip with 1 still missing and keeps the popup open.
            if (passengers.size() == pendingSeatValues.size() || pendingSeatValues.size() == 0) {
                selectedSeatValues.clear();
                selectedSeatValues.addAll(pendingSeatValues);
                selectedSeatNames.clear();
                selectedSeatNames.addAll(pendingSeatNames);
                updateSelectedText();
                choosePopup.hiden();
            } else {
                ToastView.showToast(String.format(pendingSeatTip, passengers.size() - pendingSeatValues.size()), getActivity());
            }
        } else if (id == R.id.btnPopChooseCancel) {
            choosePopup.hiden();
        } else if (id == R.id.protocol_agree_check) {
            // Toggles the protocol checkbox; unchecking also logs an event.
            if (protocolCheck != null) {
                protocolCheck.setSelect(!protocolCheck.isSelect());
                if(!protocolCheck.isSelect()){
                    addUmentEventWatch("KK_ZL_cancel");
                }
            }
        } else if (id == R.id.protocol_agree_name) {
            // Opens the protocol page only when a URL is configured.
            String url = ZTConfig.getString("key_card_protocol_url");
            if (!TextUtils.isEmpty(url)) {
                BaseActivityHelper.ShowBrowseActivity(getActivity(),protocolName, url);
            }
        } else if (id == R.id.flayBackLayout) {
            confirmBack();
        } else if (id == R.id.flay_view_right_title) {
            addUmentEventWatch("zl_ordernote");
            TrainNavigator.openWebPage(context, "预订须知", "http://help.example/help/info_gpsm.html?type=zl");
        } else if (id == R.id.centerImg) {
            addUmentEventWatch("TD_train_schedule");
            // Argument 0 shows the stops inline; only 2 opens the separate stop-station page.
            loadStopStations(0);
        } else if (id == R.id.zl_book_tips && hasChildPassenger()) {
            BaseActivityHelper.ShowBrowseActivity(getContext(), "儿童票说明", "https://pages.example/document/etp.html?type=etp");
        }
    }

    /**
     * Fetches the stop stations for the train. With ttsStation 2 it looks up each station's
     * telcode in the local DB and opens the stop-station page; any other value shows them in the
     * inline view.
     */
    private void loadStopStations(final int ttsStation) {
        showProgressDialog("获取经停站中...");
        MonitorService.getInstance().queryStopStations(train, new ZTCallbackBase<List<StopStation>>() {
            @Override
            public void onSuccess(List<StopStation> list) {
                onStopStationsResult(list);
            }

            public void onStopStationsResult(List<StopStation> stationsList) {
                super.onSuccess(stationsList);
                dissmissDialog();
                // Cast assumes the service returns an ArrayList.
                stopStations = (ArrayList<StopStation>) stationsList;
                // The callback can arrive after the fragment has detached, so the UI is updated
                // only while an activity is attached.
                if (getActivity() != null) {
                    if (ttsStation == 2) {
                        for (StopStation stopStation : stopStations) {
                            String code = TrainDBUtil.getInstance().getStationTelcode(stopStation.getName());
                            stopStation.setCode(code);
                        }
                        TrainNavigator.openStopStations(getActivity(), trainQuery, train, stopStations);
                    } else {
                        stopStationsView.setVisibility(View.VISIBLE);
                        stopStationsView.showStations(getActivity(), stopStations, trainQuery);
                    }
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                dissmissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 4118: a successful login opens the account passenger list; any other result
        // falls back to the manual passenger editor.
        if (requestCode == 4118) {
            if (resultCode == Activity.RESULT_OK) {
                addUmentEventWatch("HBAP_12306_login");
                TrainNavigator.openPassengerList(getActivity(), passengers);
            } else {
                addUmentEventWatch("HBAP_12306_close");
                TrainNavigator.openPassengerEdit(getActivity(),passengers, trainQuery.getOrderType());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Joins the pending names with commas, for example "A" and "C" give "A,C". It is called right
     * after pending has been copied into selected, so both lists hold the same names.
     */
    private void updateSelectedText() {

        String moreTag = "";
        String value = "";
        for (String s : pendingSeatNames) {
            value += moreTag + s;
            moreTag = ",";
        }
        chooseValueView.setText(value);
    }

    /**
     * Opens a single-choice list preset to the passenger's current type. Picking code "3" first
     * asks for confirmation and sets it only on OK; tips and the list refresh either way. Any
     * other code is applied at once.
     */
    protected void showTicketTypeDialog(final Passenger passenger) {
        String[] names = ticketTypes.getLabels();
        Note standardType = ticketTypes.getByCode(passenger.getTicket_type());
        List<Note> defaultTypes = new ArrayList<>(4);
        defaultTypes.add(standardType);
        boolean[] selectArray = ticketTypes.getSelectArray(defaultTypes);

        new CommonDialogFactory(getActivity()).setTitle("选择购票类型")
                .setContentType(3)
                .setListLimit(1)
                .setContentData(names).setListSelected(selectArray)
                .setListener(new CommonDialogFactory.OnDialogClickListener() {
                    @Override
                    public void onClick(Bundle info, DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final Note note = ticketTypes.get(which);
                        if ("3".equals(note.getCode())) {
                            Resources res = context.getResources();
                            String tip = res.getString(R.string.passenger_select_student_remark);
                            BaseBusinessUtil.selectDialog(activity, new OnSelectDialogListener() {
                                @Override
                                public void onSelect(boolean clickOK) {
                                    if (clickOK) {
                                        passenger.setTicket_type("3");
                                    }
                                    updateTips();
                                    passengerAdapter.notifyDataChanged();
                                }
                            }, "确定购买学生票吗？", tip, passenger.getTicket_type_name(), "学生票");
                        } else {
                            passenger.setTicket_type(note.getCode());
                            updateTips();
                            passengerAdapter.notifyDataChanged();
                        }
                    }
                }).create().show();
    }

    /**
     * Inflates the popup content only once; later openings reuse the same views and only
     * refreshSeatBoxes rebuilds the rows.
     */
    private void initChoosePopup() {
        if (popView == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_zl_choose_pop, null);
            popMessageView = (TextView) popView.findViewById(R.id.txtPopMessage);
            popTitleView = (TextView) popView.findViewById(R.id.txtPopChooseTitle);
            TextView btnCancel = (TextView) popView.findViewById(R.id.btnPopChooseCancel);
            TextView btnOK = (TextView) popView.findViewById(R.id.btnPopChooseConfirm);
            popChooseLayout = (LinearLayout) popView.findViewById(R.id.layPopChoose);
            btnCancel.setOnClickListener(this);
            btnOK.setOnClickListener(this);
            choosePopup.setContentView(popView);
        }
    }

    /**
     * Clears the confirmed choice and its text. Pending lists are left as they are because they
     * are refilled each time the popup opens.
     */
    private void resetChooseState() {
        chooseValueView.setText("");
        selectedSeatValues.clear();
        selectedSeatNames.clear();
    }

    /**
     * Rebuilds all seat rows from chooseModel for the current passenger count. 1 and 2 use their
     * own layouts. 3, 4 and 5 use their own layouts or fall back to the two-passenger one. More
     * than 5 always uses the two-passenger layout. Each inner list becomes one horizontal row of
     * equal-weight checkboxes.
     */
    private void refreshSeatBoxes() {
        if (popChooseLayout == null || chooseModel == null || passengers.isEmpty()) {
            return;
        }
        popTitleView.setText(chooseModel.getTitle());
        if (TextUtils.isEmpty(chooseModel.getTip())) {
            popMessageView.setVisibility(View.GONE);
        } else {
            popMessageView.setVisibility(View.VISIBLE);
            popMessageView.setText(chooseModel.getTip());
        }
        popChooseLayout.removeAllViews();
        int size = passengers.size();
        List<List<ChooseItemModel>> items = null;
        if (size == 1) {
            items = chooseModel.getOne();
        } else if (size == 2) {
            items = chooseModel.getTwo();
        } else if (size == 3) {
            items = chooseModel.getThree();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (size == 4) {
            items = chooseModel.getFour();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (size == 5) {
            items = chooseModel.getFive();
            if (items == null) {
                items = chooseModel.getTwo();
            }
        } else if (size != 0) {
            items = chooseModel.getTwo();
        }
        if (items != null) {
            for (List<ChooseItemModel> its : items) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.px_20), 0, getResources().getDimensionPixelSize(R.dimen.px_20), 0);
                linearLayout.setGravity(Gravity.CENTER);
                for (final ChooseItemModel item : its) {
                    CheckBox checkBox = new CheckBox(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setLayoutParams(params);
                    checkBox.setTextColor(getResources().getColor(R.color.gray_9));
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Clears the default check mark. Details A, B, C, D, F and X then get their
                    // own themed drawable, and any other detail shows the item's text instead.
                    checkBox.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                    checkBox.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_44), 0, getResources().getDimensionPixelSize(R.dimen.px_44));
                    checkBox.setEnabled(item.isEnable());
                    if ("A".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_a)));
                    } else if ("B".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_b)));
                    } else if ("C".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_c)));
                    } else if ("D".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_d)));
                    } else if ("F".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_seat_f)));
                    } else if ("X".equals(item.getDetail())) {
                        checkBox.setButtonDrawable(getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.btn_wupu)));
                    } else {
                        checkBox.setText(item.getText());
                    }
                    // Sets the title to the count of seats still missing, or to done. The value is
                    // the same for every box, so repeating it in the loop only rewrites the same
                    // text.
                    if (passengers.size() - pendingSeatValues.size() > 0) {
                        popTitleView.setText(String.format(pendingSeatTip, passengers.size() - pendingSeatValues.size()));
                    } else {
                        popTitleView.setText("已选择完成");
                    }
                    // The checked state is set before the listener is attached, so restoring a
                    // previous choice does not trigger the selection logic.
                    if (pendingSeatValues.contains(item.getValue())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            //需要选择人员数量
                            final int passengerCount = passengers.size();
                            //需要选择座位数量
                            final int differCount = passengerCount - pendingSeatValues.size();
                            // A new choice is appended while seats are still missing. When the
                            // selection is full, the oldest choice is dropped first and the rows
                            // are rebuilt so its box unchecks. Example: 2 passengers with [a, b]
                            // and a tap on c gives [b, c].
                            if (!pendingSeatValues.contains(item.getValue())) {
                                if (differCount > 0) {
                                    pendingSeatValues.add(item.getValue());
                                    pendingSeatNames.add(item.getDescription());
                                } else {
                                    pendingSeatValues.remove(0);
                                    pendingSeatNames.remove(0);
                                    pendingSeatValues.add(item.getValue());
                                    pendingSeatNames.add(item.getDescription());
                                    refreshSeatBoxes();
                                }
                            } else {
                                // Unchecking removes the value and the name at the same index,
                                // which keeps the two lists aligned.
                                int index = pendingSeatValues.indexOf(item.getValue());
                                pendingSeatValues.remove(index);
                                pendingSeatNames.remove(index);
                            }
                            //已选择座位
                            int selectSeatCount = pendingSeatValues.size();

                            if (passengerCount > selectSeatCount) {
                                popTitleView.setText(String.format(pendingSeatTip, passengerCount - selectSeatCount));
                            } else if (passengerCount == selectSeatCount) {
                                popTitleView.setText("已选择完成");
                            }
                        }
                    });
                    linearLayout.addView(checkBox);
                }
                popChooseLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Back closes an open seat popup first. With passengers entered it asks before finishing; with
     * none it finishes at once.
     */
    private void confirmBack() {
        if (choosePopup != null && choosePopup.isShow()) {
            choosePopup.hiden();
        } else if (passengers.size() > 0) {
            BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean clickOK) {
                    if (clickOK) {
                        getActivity().finish();
                    }
                }
            }, "温馨提示", "订单尚未完成，确定要退出吗", "取消", "确定");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void handleBack() {
        confirmBack();
    }

    /**
     * Replaces the passenger list with the Passenger elements from the activity's result and skips
     * any other type. Seat choices are cleared because the old ones no longer match the
     * passengers. Order info is requested only if it has not been requested yet.
     */
    @Override
    public void setPassengers(List<?> passengers) {
        this.passengers.clear();
        if (!PubFun.isEmpty(passengers)) {
            for (Object o : passengers) {
                if (o instanceof Passenger) {
                    this.passengers.add((Passenger) o);
                }
            }
        }
        passengerAdapter.notifyDataChanged();
        // 乘客变更后，清除选座
        resetChooseState();


        loadOrderOnce();
        updateProtocolVisibility();
        updateTips();
    }

    /**
     * When enabled, shows the protocol row, makes its name and checkbox clickable and preselects
     * the checkbox; otherwise hides the row. Either way protocolLayout is stored for
     * updateProtocolVisibility.
     */
    private void initProtocol(View view) {
        if (protocolEnabled) {
            protocolLayout = AppViewUtil
                    .setVisibility(view, R.id.zl_input_protocol_layout, View.VISIBLE);
            AppViewUtil.setText(view, R.id.protocol_agree_name, protocolName).setOnClickListener(this);
            IcoView protocolCheck = (IcoView) view.findViewById(R.id.protocol_agree_check);
            protocolCheck.setOnClickListener(this);
            protocolCheck.setSelect(true);
            this.protocolCheck = protocolCheck;
        } else {
            protocolLayout = AppViewUtil
                    .setVisibility(view, R.id.zl_input_protocol_layout, View.GONE);
        }

    }

    /**
     * The row is shown only when the protocol is enabled and at least one passenger exists.
     */
    private void updateProtocolVisibility() {
        if (protocolLayout != null) {
            if (protocolEnabled && !PubFun.isEmpty(passengers)) {
                protocolLayout.setVisibility(View.VISIBLE);
            } else {
                protocolLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when the protocol is checked and the fragment's list is non-empty. It sends the
     * given passengers as JSON, together with type "ZL", to the bindBankCard rule method.
     */
    protected void bindBankCardPassengers(List<Passenger> p) {
        if (isProtocolChecked() && !PubFun.isEmpty(passengers)) {
            JSONObject data = new JSONObject();
            JSONArray jsonArray = JsonUtil.toJsonArray(p);
            try {
                data.put("passengers", jsonArray);
                data.put("type", "ZL");
            } catch (JSONException e) {
            }
            MonitorService.getInstance().callRuleMethod("bindBankCard", data,null);
        }
    }

    /**
     * True only when the protocol is enabled, the checkbox exists and it is selected.
     */
    private boolean isProtocolChecked() {
        return protocolEnabled && protocolCheck != null && protocolCheck.isSelect();
    }

    /**
     * Publishes two 0/1 flags, for protocol enabled and protocol accepted, in the bindCard JS
     * context before the order is created.
     */
    private void setBindCardContext() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("bindCardFlag", protocolEnabled ? 1 : 0);
            jsonObject.putOpt("acceptBindCardFlag", isProtocolChecked() ? 1 : 0);
            MonitorService.getInstance().setJsContext("bindCard", jsonObject);
        } catch (JSONException e) {

        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669257";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669287";
    }

    /**
     * Renders each passenger row with ticket type, document type and seat name. A swipe or a tap
     * on the icon reveals the delete button.
     */
    protected class PassengerBookAdapter extends PassengerListAdapter {
        /**
         * Swipe distance that maps to a 90 degree turn of the delete icon.
         */
        private int itemWidth;

        public PassengerBookAdapter(Context context, List<Passenger> l, int i) {
            super(context, l, i);
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.width_90);
        }

        @Override
        public View getView(ViewGroup l, int position) {
            View view = inflater.inflate(layoutId, l, false);
            final Passenger p = getPassenger(position);
            final String name = p.getName();
            String typeStr = p.getTicket_type_name();
            final String idNumber = p.getId_no();
            final int index = position;
            view.setTag(p);
            final SwipeLayout swipeLayout = (SwipeLayout) AppViewUtil.findViewById(view, R.id.passenger_book_swipe);
            final View delButton = AppViewUtil.findViewById(view, R.id.passenger_book_del);
            final View delIcon = AppViewUtil.findViewById(view, R.id.passenger_book_del_icon);
            AppViewUtil.setText(view, R.id.item_passenger_name, name);
            AppViewUtil.setText(view, R.id.item_passenger_type, typeStr);
            AppViewUtil.setText(view, R.id.item_passenger_id, idNumber);
            AppViewUtil.setText(view, R.id.item_passenger_ticket_type, TBOrderInputZLFragment.this.seat.getName());
            // Document type "1" hides the type label. Any other type shows its name, falling back
            // to the cardTypes config when the passenger has none.
            if (!"1".equals(p.getId_type())) {
                AppViewUtil.setVisibility(view, R.id.txtPassportType, View.VISIBLE);
                String type = p.getId_type_name();
                if (StringUtil.strIsEmpty(type)) {
                    type = ZTConfig.getNoteList("cardTypes").getByCode(p.getId_type()).getName();
                }
                AppViewUtil.setText(view, R.id.txtPassportType, type);
            } else {
                AppViewUtil.setVisibility(view, R.id.txtPassportType, View.GONE);
            }
            AppViewUtil.setClickListener(view, R.id.item_passenger_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicketTypeDialog(p);
                }
            });

            delIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the delete button's visibility to decide whether the tap closes or
                    // opens the swipe.
                    if (delButton.isShown()) {
                        swipeLayout.close();
                    } else {
                        swipeLayout.open();
                    }
                }
            });
            swipeLayout.addSwipeListener(new AppViewUtil.BaseSwipeListener() {
                @Override
                public void onUpdate(SwipeLayout s, int xOffset, int yOffset) {
                    // Integer arithmetic: with itemWidth 180 and xOffset -90, the rotation is
                    // 90*90/180 = 45 degrees.
                    delIcon.setRotation(-xOffset * 90 / itemWidth);
                }
            });
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除成人时，连同其带的儿童一并删除
                    if ("1".equals(p.getTicket_type())) {
                        // Removes every element equal to the adult, notifying after each removal,
                        // so children copied by addPassenger go too when Passenger.equals matches
                        // them.
                        while (dataList.remove(p)) {
                            notifyDataChanged();
                        }
                    } else {
                        // Other ticket types are removed by the position captured when this row
                        // was built.
                        if (dataList.remove(index) != null) {
                            notifyDataChanged();
                        }
                    }
                    // Any deletion clears the seat choice and refreshes the protocol row and the
                    // tips, as other passenger changes do.
                    resetChooseState();
                    updateProtocolVisibility();
                    updateTips();
                }
            });

            return view;
        }
    }
}
