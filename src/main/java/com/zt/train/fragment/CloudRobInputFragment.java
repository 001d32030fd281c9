/*
 * Collects a ticket-grabbing request and either submits it as an order or packs it into a Monitor.
 * The request is a route, one or more departure dates, a capped set of trains, the accepted seats,
 * passengers and a contact phone. onCreateView builds the views, then loadMonitor fills state from
 * a Monitor argument or from saved preferences, and each picker screen reports back through
 * onActivityResult, which refreshes the matching text. Trains drive seats: refreshTrains rebuilds
 * availableSeats and clears any seat choice, while the seat popup edits tempSeats and
 * tempSeatNames, which become seats and seatNames only on confirm. submitOrder validates, builds
 * an order whose first train and seat are primary and the rest alternatives, saves the last
 * booking, and opens the order screen.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.Station;
import com.zt.base.model.User;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter2;
import com.zt.train.adapter.SeatListAdapter;
import com.zt.train.activity.MonitorInputActivityV2;
import com.zt.train.comparator.PassengerComparator;
import com.zt.train.comparator.StartTimeComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitStudentModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 云抢票输入界面fragment
 */
public class CloudRobInputFragment extends BaseFragment implements View.OnClickListener,
        MonitorInputActivityV2.BackHandler, MonitorInputActivityV2.PassengerReceiver {

    private TrainCitySelectTitleView citySelectView;
    private LinearLayout dateLayout;
    private RelativeLayout seatLayout;
    private TextView topMessageText;
    private TextView dateText;
    private EditText phoneEdit;
    private IcoView contactIcon;
    private TextView addChildText;
    private TextView trainNameText;
    private TextView seatNameText;
    private UIScrollViewNestListView passengerListView;
    private TextView addPassengerText;
    private Button submitButton;
    /**
     * Bottom popup whose content view is seatPopupView; onBack closes it before finishing the
     * activity.
     */
    private UIBottomPopupView seatPopup;
    private SeatListAdapter seatAdapter;
    private IcoView protocolCheck;
    private View protocolLayout;

    private View seatPopupView;

    private Monitor monitor;
    private Station fromStation;
    private Station toStation;
    /**
     * Server time read with the day-only pattern yyyy-MM-dd, taken once when the fragment is
     * created. It is used to drop saved dates earlier than today and to size the stop-time
     * message.
     */
    private Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");

    /**
     * Primary departure date sent as fromDate; every other entry of departDates becomes an
     * alternative date in buildOrderModel.
     */
    private Calendar selectedDate;
    /**
     * All chosen departure dates. refreshDateText sorts this list in place, and its last entry
     * gives the stop date in refreshTopMessage and buildMonitor.
     */
    private ArrayList<Calendar> departDates;
    private ArrayList<Train> trains = new ArrayList<>();
    /**
     * Day span read from config and handed to the date picker together with multiSelectCount.
     */
    private int multiDateDistance;

    /**
     * Confirmed seat choice; its first entry supplies the primary seat name, price and inventory
     * of the order.
     */
    private ArrayList<Seat> seats = new ArrayList<>();
    /**
     * Working selection of the seat popup, filled by the adapter's change listener and copied into
     * seats only when the popup is confirmed.
     */
    private ArrayList<Seat> tempSeats = new ArrayList<>();
    /**
     * One seat per seat name across all chosen trains, rebuilt by refreshTrains; the seat popup
     * can only be opened while it is non-empty.
     */
    private ArrayList<Seat> availableSeats = new ArrayList<>();

    private TrainQuery trainQuery;
    /**
     * Obtained in initViews; bindCardIfNeeded calls MonitorService.getInstance() directly instead.
     */
    private MonitorService ruleManager;
    private PassengerAdapter2 passengerAdapter;
    private List<HashMap<String, String>> contactPhones = new ArrayList<>();

    /**
     * Cap applied when a passenger comes back under request 4099; validateOrder and the add-child
     * button use the literal 5 instead.
     */
    private int maxPassengers = 5;//最多乘客
    /**
     * Upper limit on trains passed to the train picker, read from config with 7 as the default.
     */
    private int robTrainCount = ZTConfig.getInt("cloud_rob_train_count", 7);// 抢票 最多车次
    /**
     * Set by openPassengerSelect before it sends the user to login; the 4097 branch of
     * onActivityResult reads it to choose between filling the phone and resubmitting.
     */
    private boolean pendingLogin = false; // 当前是否需要登录
    /**
     * Codes of the chosen trains, passed to the train picker as its preselection and stored in the
     * Monitor.
     */
    private HashSet<String> trainCodes = new HashSet<>();//选择的车次
    private HashSet<String> seatNames = new HashSet<>();
    /**
     * Seat names picked in the popup but not yet confirmed; loadMonitor keeps it equal to
     * seatNames when restoring.
     */
    private HashSet<String> tempSeatNames = new HashSet<>();

    /**
     * Most departure dates the picker allows; loadMonitor replaces the default of 3 with the
     * configured value.
     */
    private int multiSelectCount = 3; // 最多选择天数
    /**
     * Only read by the passenger-remove listener, which drops the first entry whose converted
     * model equals the removed one.
     */
    private ArrayList<Passenger> passengers = new ArrayList<>();
    private ArrayList<PassengerModel> passengerModels = new ArrayList<>();
    /**
     * Filled by refreshTopMessage with the computed stop time.
     */
    private String stopBuyNoticeFormat = "将为您抢票至%s，您可以随时提前取消。";

    /**
     * Read once per fragment; it controls whether the card-binding protocol row exists and whether
     * an order asks for card binding.
     */
    final boolean showCardProtocol = ZTConfig.showCreateCardProtocol();
    final String cardProtocolName = ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initListeners must run before loadMonitor, because loadPassengers hands the restored
        // list to passengerAdapter, which initListeners creates. refreshTopMessage runs last so it
        // sees the dates and trains that loadMonitor restored.
        View view = inflater.inflate(R.layout.fragment_rob_input, null);
        initTitleSetColor(view, "抢票", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        initViews(view);
        initProtocolView(view); // 必须在loadMonitor之前执行
        initListeners();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A Monitor passed in the arguments restores an earlier request; without one,
            // everything falls back to saved preferences and defaults.
            monitor = (Monitor) arguments.getSerializable("Monitor");
        }
        loadMonitor(monitor);// 初始车次，座位等信息，然后再刷新页面
        initSeatPopup();
        refreshTopMessage();
        refreshProtocolVisibility();
        return view;
    }

    /**
     * Every clickable row and button routes to this fragment's onClick; the seat popup buttons are
     * wired later in initSeatPopup.
     */
    private void initViews(View view) {
        citySelectView = view.findViewById(R.id.layCitySelect);
        dateLayout = view.findViewById(R.id.dateAllLayout);
        LinearLayout trainLayout = view.findViewById(R.id.layJLTrainName);
        seatLayout = view.findViewById(R.id.seatLayout);
        topMessageText = view.findViewById(R.id.txtTopMessage);
        dateText = view.findViewById(R.id.dateName);
        addChildText = view.findViewById(R.id.txtAddChild);
        passengerLine = view.findViewById(R.id.linePassenger);
        addPassengerText = view.findViewById(R.id.txtAddPassenger);
        passengerListView = view.findViewById(R.id.listPassenger);
        seatNameText = view.findViewById(R.id.seatName);
        trainNameText = view.findViewById(R.id.txtJLTrainName);
        submitButton = view.findViewById(R.id.btnSubmit);
        seatPopup = view.findViewById(R.id.popJLSelectSeat);
        phoneEdit = view.findViewById(R.id.etPhoneNumber);
        contactIcon = view.findViewById(R.id.contact);
        ruleManager = MonitorService.getInstance();
        submitButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
        trainLayout.setOnClickListener(this);
        addPassengerText.setOnClickListener(this);
        addChildText.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
    }

    /**
     * Reads the date limits from config on each call, so setMonitor also picks up config changes.
     */
    private void loadMonitor(Monitor monitor) {
        multiSelectCount = ZTConfig.getInt("mult_select_count", multiSelectCount);
        multiDateDistance = ZTConfig.getInt("multDateDistance", 3);

        if (monitor != null) {
            trainQuery = monitor.getTq();
            if (trainQuery != null) {
                // Whatever order type the saved query carried, it is forced to the value the train
                // and passenger screens are opened with here.
                trainQuery.setOrderType("JL");
            }
            if (monitor.getSelectTrainModels() != null) {
                trains.clear();
                trains.addAll(monitor.getSelectTrainModels());
                refreshTrains();// 更新选中的车次
                refreshTrainCodes(); // 更新选中的车次信息
            }
            // Seats can be restored only after refreshTrains has rebuilt availableSeats from the
            // restored trains; refreshTrains clears the seat choice, so this must come after it.
            // Saved types are matched against each seat's ztcode, the same value buildMonitor
            // writes.
            HashSet<String> seatTypes = monitor.getSeatTypes();
            if (availableSeats != null && seatTypes != null) {
                tempSeatNames.clear();
                seatNames.clear();
                seats.clear();
                for (Seat seat : availableSeats) {
                    if (seatTypes.contains(seat.getZtcode())) {
                        seats.add(seat);
                        seatNames.add(seat.getName());
                        tempSeatNames.add(seat.getName());
                    }
                }
                showSeatNames(seatNames);// 更新选中的座位信息
            }
        }
        initDates();// 初始化出发日期，以及显示出发日期
        loadStations(); //加载 出发地和 目的地
        loadPassengers(); // 加载乘车人信息
        // The phone is taken from the Monitor first, then from the last booking, then from the
        // logged-in account.
        fillPhone(monitor);// 初始手机号码
    }

    /**
     * Keeps trainCodes equal to the codes of trains after trains is replaced from a Monitor;
     * duplicate codes collapse into one entry.
     */
    private void refreshTrainCodes() {
        if (trains != null) {
            trainCodes.clear();
            for (Train train : trains) {
                trainCodes.add(train.getCode());
            }
        }
    }

    /**
     * 更新顶部显示文案
     */
    private void refreshTopMessage() {
        // A non-empty configured message always wins, and the stop-time calculation below is
        // skipped.
        if (!TextUtils.isEmpty(ZTConfig.getString("cloud_rob_input_msg"))) {
            topMessageText.setVisibility(View.VISIBLE);
            topMessageText.setText(ZTConfig.getString("cloud_rob_input_msg"));
        } else {
            String stopDateStr = "";
            if (ZTConfig.getBoolean("show_stop_rob_date", true)) {
                try {
                    String stopRobTime = "";
                    Calendar lastDate = null;
                    if (departDates != null && departDates.size() > 0) {
                        // Cloned because the last branch moves lastDate back a day, which would
                        // otherwise shift the stored departure date itself.
                        lastDate = (Calendar) departDates.get(departDates.size() - 1).clone();
                    }

                    if (trains != null && trains.size() > 0) {
                        for (Train train : trains) {
                            // Compares HH:mm strings lexically, so the latest departure time of
                            // day wins; starting from the empty string means any non-empty time
                            // beats it.
                            stopRobTime = train.getDeparture_time().compareTo(stopRobTime) > 0 ? train.getDeparture_time() : stopRobTime;
                        }
                    }

                    if (lastDate != null && !TextUtils.isEmpty(stopRobTime)) {
                        // The stop moment is the last chosen date combined with the latest
                        // departure time among the chosen trains.
                        Date stopRob = DateUtil.StrToDate(DateUtil.formatDate(lastDate, "yyyy-MM-dd") + " " + stopRobTime + ":00", "yyyy-MM-dd HH:mm:ss");
                        // Less than one hour to the stop moment hides the message. If the last
                        // date is today, the message shows one hour before departure. If it is
                        // less than three days away, the message shows one hour before when under
                        // two hours remain, otherwise two hours before. Any later date shows 23:00
                        // on the day before it. For example, a last date five days after today
                        // shows 23:00 on the fourth day.
                        if (stopRob.getTime() - PubFun.getServerTime().getTime() < 60 * 60 * 1000) {
                            stopDateStr = "";
                        } else if (lastDate.getTimeInMillis() - today.getTimeInMillis() == 0) {
                            stopDateStr = DateUtil.longToString(stopRob.getTime() - (60 * 60 * 1000), "MM月dd日 HH:mm");
                        } else if (lastDate.getTimeInMillis() - today.getTimeInMillis() < 3 * 24 * 60 * 60 * 1000) {
                            if (stopRob.getTime() - PubFun.getServerTime().getTime() < 2 * 60 * 60 * 1000) {
                                stopDateStr = DateUtil.longToString(stopRob.getTime() - (60 * 60 * 1000), "MM月dd日 HH:mm");
                            } else {
                                stopDateStr = DateUtil.longToString(stopRob.getTime() - (2 * 60 * 60 * 1000), "MM月dd日 HH:mm");
                            }
                        } else {
                            lastDate.add(Calendar.DAY_OF_MONTH, -1);
                            stopDateStr = DateUtil.formatDate(DateUtil.formatDate(lastDate, "yyyy-MM-dd") + " 23:00", "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm");
                        }
                    } else {
                        stopDateStr = "";
                    }
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(stopDateStr)) {
                topMessageText.setVisibility(View.VISIBLE);
                topMessageText.setText(String.format(stopBuyNoticeFormat, stopDateStr));
            } else {
                topMessageText.setVisibility(View.GONE);
            }

        }
    }

    private void initListeners() {
        citySelectView.setDepartListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ends open the same station picker with the current names; the boolean tells
                // it which end is being edited.
                TrainNavigator.openStationSelect(CloudRobInputFragment.this, fromStation.getName(), toStation.getName(), true);
            }
        });

        citySelectView.setArriverListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainNavigator.openStationSelect(CloudRobInputFragment.this, fromStation.getName(), toStation.getName(), false);
            }
        });
        citySelectView.setOnAnimationEndListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap runs when the exchange animation ends. The view is reset in a posted
                // runnable, so it runs after this callback returns. The train and seat choices are
                // cleared because they belong to the old direction.
                swapStations();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        citySelectView.resetView(fromStation.getName(), toStation.getName());
                        resetSelection();
                    }
                }, 0);
            }
        });
        citySelectView.buildListener();

        passengerAdapter = new PassengerAdapter2(getActivity());
        passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter2.OnPassengerRemoveListener() {
            @Override
            public void onRemove(int postion) {
                // Scans a snapshot of passengers and removes only the first entry whose converted
                // model equals the removed model, then breaks so the live list is not touched
                // again.
                if (passengers != null && passengers.size() > 0) {
                    PassengerModel removeModel = passengerModels.get(postion);
                    ArrayList<Passenger> oldPs = (ArrayList<Passenger>) passengers.clone();
                    for (int i = 0; i < oldPs.size(); i++) {
                        if (oldPs.get(i).convert2TyPassenger().equals(removeModel)) {
                            passengers.remove(i);
                            break;
                        }
                    }
                }
                passengerModels.remove(postion);
                // After a removal the first remaining passenger may be a child, so
                // syncChildPassengers runs before the views and adapter refresh. The adapter
                // always receives the whole list.
                syncChildPassengers();
                updateChildViews();
                passengerAdapter.add(passengerModels);
                refreshProtocolVisibility();
            }
        });
        passengerListView.setAdapter(passengerAdapter);
    }

    /**
     * The first passenger acts as the guardian. If it is a child or has no type, the whole list is
     * cleared, because a child cannot travel alone. Otherwise every child copies the guardian's
     * document type and number and takes the guardian's name as identity_name. For example,
     * removing adult A from [A, child C] leaves [C], which is then cleared.
     */
    private void syncChildPassengers() {
        if (!passengerModels.isEmpty()) {
            PassengerModel adultModel = passengerModels.get(0);
            if (adultModel.getPassengerType() == null || "儿童票".equals(adultModel.getPassengerType())) {
                passengerModels.clear();
            }else {
                for (PassengerModel model : passengerModels) {
                    if ("儿童票".equals(model.getPassengerType())) {
                        model.setPassportType(adultModel.getPassportType());
                        model.setPassportCode(adultModel.getPassportCode());
                        model.setIdentity_name(adultModel.getPassengerName());
                    }
                }
            }
        }
    }

    private void swapStations() {
        Station temp = fromStation;
        fromStation = toStation;
        toStation = temp;
    }

    private void loadStations() {
        // Without a query, the last search saved as "from-to" is split on "-". A name the station
        // lookup cannot resolve falls back to the fixed default city for that end.
        if (trainQuery == null) {
            String fs = SharedPreferencesHelper.getString("lastSearchStation", null);
            String from = null, to = null;

            if (StringUtil.strIsNotEmpty(fs)) {
                from = fs.split("-")[0];
                to = fs.split("-")[1];
            }
            fromStation = TrainDBUtil.getInstance().getTrainStation(from);
            toStation = TrainDBUtil.getInstance().getTrainStation(to);
            if (fromStation == null || TextUtils.isEmpty(fromStation.getName())) {
                fromStation = TrainDBUtil.getInstance().getTrainStation("上海");
            }
            if (toStation == null || TextUtils.isEmpty(toStation.getName())) {
                toStation = TrainDBUtil.getInstance().getTrainStation("北京");
            }
        } else {
            fromStation = trainQuery.getFrom();
            toStation = trainQuery.getTo();
        }
        refreshStations();
    }

    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this, departDates, multiSelectCount, multiDateDistance);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dateAllLayout) {// 选择出发日期
            openDatePicker();
            addUmentEventWatch("QPOW_QPriqiduoxuan");
        } else if (vId == R.id.seatLayout) {//选择座位
            // The adapter is reset and reloaded with the current confirmed seats, so each opening
            // starts from the confirmed state. More than five options pins the list height to
            // 280dp.
            if (availableSeats.size() > 0) {
                seatAdapter.reset();
                seatAdapter.setData(availableSeats, true, seats, seatNames);
                if (availableSeats.size() > 5) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seatPopup.getContentLayout().getLayoutParams();
                    params.height = AppUtil.dip2px(getActivity(), 280.0);
                    seatPopup.getContentLayout().setLayoutParams(params);
                }
                seatPopup.show();
                addUmentEventWatch("QPOW_QPzuoxiduoxuan");
            } else if (availableSeats.size() <= 0) {
                showToast("请选择指定车次。");
            }

        } else if (vId == R.id.btnJLSeatConfirm) {
            seatPopup.hiden();
            // Clones the working selection, so later adapter changes to tempSeats or tempSeatNames
            // cannot alter the confirmed choice.
            seatNames = (HashSet<String>) tempSeatNames.clone();
            seats = (ArrayList<Seat>) tempSeats.clone();
            showSeatNames(seatNames);
        } else if (vId == R.id.btnJSeatLCancel) {
            seatPopup.hiden();
        } else if (vId == R.id.txtAddPassenger) {// 增加乘客
            ZTSharePrefs.getInstance().putBoolean("monitor_first_edit_passenger", false);
            TrainNavigator.openAddPassenger(getActivity(), passengerModels, "JL");
        } else if (vId == R.id.txtAddChild) {
            // A child ticket needs at least one passenger already present to act as guardian, and
            // five passengers blocks further additions. The result comes back under request 4099.
            if (passengerModels.size() > 0) {
                if (passengerModels.size() == 5) {
                    showToast("最多只能选择5位乘客");
                } else {
                    TrainNavigator.openAddChild(this, "儿童票", "JL");
                }

                addUmentEventWatch("DGOW_add_passenger");
            } else {
                showToast("请先增加成人票,儿童不能单独出行");
            }
        } else if (vId == R.id.layJLTrainName) {
            // The train picker searches from selectedDate only and returns its result under
            // request 4113.
            String dDate = DateUtil.formatDate(selectedDate, "yyyy-MM-dd");
            TrainNavigator.openTrainSelect(this, null, new TrainQuery(fromStation, toStation, dDate),
                    robTrainCount, trainCodes, null, trains, 4113, false);
            addUmentEventWatch("QPOW_QPcheciduoxuan");
        } else if (vId == R.id.contact) {
            // Cleared before picking so readContact collects only the numbers of the newly chosen
            // contact.
            contactPhones = new ArrayList<>();
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 4114);
        } else if (vId == R.id.btnSubmit) {
            // Checks the displayed train and seat texts. A logged-out user goes to login under
            // 4097, and because pendingLogin is false here, a successful login resubmits.
            if (TextUtils.isEmpty(trainNameText.getText().toString())) {
                showToast("请选择车次。");
            } else if (TextUtils.isEmpty(seatNameText.getText().toString())) {
                showToast("请选择座席。");
            } else if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                BaseActivityHelper.switchToLoginTyActivity("", this, 4097);
            } else {
                submitOrder();
            }
        } else if (vId == R.id.protocol_agree_check) {// 同意用户协议
            if (protocolCheck != null) {
                protocolCheck.setSelect(!protocolCheck.isSelect());
                if (!protocolCheck.isSelect()) {
                    addUmentEventWatch("KK_YQP_cancel");
                }
            }
        } else if (vId == R.id.protocol_agree_name) {// 用户协议点击事件
            // The protocol name opens a browser only when a protocol URL is configured.
            if (!TextUtils.isEmpty(ZTConfig.getString("key_card_protocol_url")))
                BaseActivityHelper.ShowBrowseActivity(getActivity(), cardProtocolName, ZTConfig.getString("key_card_protocol_url"));
        }
    }

    /**
     * Drops trains, their seats and the seat choice, then recomputes the top message, which now
     * has no trains and so hides itself.
     */
    private void resetSelection() {
        trainNameText.setText("");
        trainCodes.clear();
        trains.clear();
        availableSeats.clear();
        clearSeatSelection();
        refreshTopMessage();
    }

    private void clearSeatSelection() {
        seatNameText.setText("");
        seatNames.clear();
        seats.clear();
    }

    /**
     * 显示选中的座位信息
     *
     * @param selectSeats
     */
    private void showSeatNames(HashSet<String> selectSeats) {
        // Prefixes every name with a comma and strips the first one; {A, B} gives ",A,B" and then
        // "A,B". Names follow HashSet iteration order.
        String text = "";
        for (String seat : selectSeats) {
            text += "," + seat;
        }
        text = text.startsWith(",") ? text.replaceFirst(",", "") : text;
        seatNameText.setText(text);
    }

    /**
     * The popup content is inflated once and reused. The listener stores the adapter's own lists
     * in the temp fields by reference, which is why confirm clones them.
     */
    private void initSeatPopup() {
        if (seatPopupView == null) {
            seatPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jl_select_seat_pop, null);
            TextView cancel = seatPopupView.findViewById(R.id.btnJSeatLCancel);
            TextView ok = seatPopupView.findViewById(R.id.btnJLSeatConfirm);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            ListView seatsView = seatPopupView.findViewById(R.id.lvJLSeat);
            seatAdapter = new SeatListAdapter(getActivity());
            seatAdapter.setOnSeatChangeListener(new SeatListAdapter.OnSeatChangeListener() {
                @Override
                public void onSeatChange(ArrayList<Seat> selectSeats, HashSet<String> seatNames, int maxSeat) {
                    tempSeatNames = seatNames;
                    tempSeats = selectSeats;
                }
            });
            seatsView.setAdapter(seatAdapter);
        }
        seatPopup.setContentView(seatPopupView);
    }

    /**
     * 初始化出发日期
     */
    private void initDates() {
        // Date sources in priority order: dates stored in the Monitor, the query's date, then
        // dates saved from the last pick that are not earlier than today.
        departDates = new ArrayList<>();

        List<String> departDateStrs = null;
        if (monitor != null) {
            departDateStrs = monitor.getDepartDates();
        }
        if (departDateStrs != null && departDateStrs.size() > 0) {
            Calendar tempCal;
            for (String departDate : departDateStrs) {
                tempCal = DateUtil.strToCalendar(departDate, "yyyy-MM-dd");
                departDates.add(tempCal);
            }
        } else if (trainQuery != null && !TextUtils.isEmpty(trainQuery.getDate())) {
            Calendar trainCal = Calendar.getInstance();
            trainCal.setTime(DateUtil.StrToDate(trainQuery.getDate(), "yyyy-MM-dd"));
            departDates.add(trainCal);
        } else {
            String departSelectTime = ZTSharePrefs.getInstance().getString("cloud_rob_select_time");
            if (!TextUtils.isEmpty(departSelectTime)) {
                ArrayList<Calendar> cals = (ArrayList<Calendar>) JsonTools.getBeanList(departSelectTime, Calendar.class);
                for (Calendar cal : cals) {
                    if (cal.getTimeInMillis() >= today.getTimeInMillis()) {
                        departDates.add(cal);
                    }
                }
            }
        }

        // With no usable date, tomorrow is taken by adding 24 hours to server time and
        // reformatting through yyyy-MM-dd, which drops the time of day.
        if (departDates.isEmpty()) {
            Calendar tCal = Calendar.getInstance();
            tCal.setTimeInMillis(PubFun.getServerTime().getTime() + 24 * 3600 * 1000);
            String tomorrow = DateUtil.longToString(tCal.getTimeInMillis(), "yyyy-MM-dd");
            Calendar tomorrowCal = DateUtil.strToCalendar(tomorrow, "yyyy-MM-dd");
            departDates.add(tomorrowCal);
        }
        chooseDepartDate();
        refreshDateText();
    }

    /**
     * With several dates, the first date in current list order that is strictly after today is
     * chosen. A single date is taken even if it is today. If nothing matches and selectedDate is
     * still null, tomorrow is used; otherwise the earlier choice stays.
     */
    private void chooseDepartDate() {
        if (departDates.size() > 1) {
            for (Calendar calendar : departDates) {
                if (calendar.after(today)) {
                    selectedDate = calendar;
                    break;
                }
            }
        } else if (departDates.size() == 1) {
            selectedDate = departDates.get(0);
        }
        if (selectedDate == null) {
            Calendar tCal = Calendar.getInstance();
            tCal.setTimeInMillis(PubFun.getServerTime().getTime() + 24 * 3600 * 1000);
            String tomorrow = DateUtil.longToString(tCal.getTimeInMillis(), "yyyy-MM-dd");
            selectedDate = DateUtil.strToCalendar(tomorrow, "yyyy-MM-dd");
        }
    }

    private void refreshDateText() {
        // Sorting here reorders departDates itself, which buildOrderModel and buildMonitor rely on
        // for the first and last date.
        Collections.sort(departDates);
        String dateStr = "";
        for (Calendar calendar : departDates) {
            if (StringUtil.strIsEmpty(dateStr)) {
                dateStr = String.format("%s%s", dateStr, DateUtil.formatDate(calendar, "MM月dd日"));
            } else {
                dateStr = String.format("%s,%s", dateStr, DateUtil.formatDate(calendar, "MM月dd日"));
            }
        }
        dateText.setText(dateStr);
    }

    private void refreshStations() {
        citySelectView.resetView(fromStation.getName(), toStation.getName());
    }

    /**
     * The divider and the add-child button appear only when at least one passenger exists.
     */
    private void updateChildViews() {
        if (passengerModels.size() > 0) {
            passengerLine.setVisibility(View.VISIBLE);
            addChildText.setVisibility(View.VISIBLE);
        } else {
            passengerLine.setVisibility(View.GONE);
            addChildText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Replaces both stations and clears the trains and seats chosen for the old route.
            if (requestCode == 4116) {
                Bundle bundle = data.getExtras();
                fromStation = (Station) bundle.getSerializable("fromStation");
                toStation = (Station) bundle.getSerializable("toStation");
                refreshStations();
                resetSelection();
            } else if (requestCode == 4115) {
                // Sorts the returned dates before choosing the primary one, then saves them as the
                // default for the next visit.
                departDates = (ArrayList<Calendar>) data.getSerializableExtra("sDates");
                refreshDateText();
                chooseDepartDate();
                refreshTopMessage();
                ZTSharePrefs.getInstance().commitData("cloud_rob_select_time", departDates);
            } else if (requestCode == 4113) {
                // The train picker's result replaces both the train list and the code set;
                // refreshTrains then rebuilds the seats and clears the seat choice.
                trains = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
                trainCodes = (HashSet<String>) data.getSerializableExtra("selectTrainNames");
                refreshTrains();
            } else if (requestCode == 4097) {
                // pendingLogin means login was started to pick passengers, so the phone is filled
                // from the account and the passenger list opens. Otherwise the login came from the
                // submit button and the order is submitted again.
                if (pendingLogin) {
                    pendingLogin = false;
                    String phone = "";
                    if (StringUtil.strIsEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null) {
                        phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
                        phone = RegularUtil.isMobileNo(phone) ? phone : "";
                    }
                    phoneEdit.setText(phone);
                    openPassengerSelect();
                } else {
                    submitOrder();
                }
            } else if (requestCode == 4099) {
                // A passenger added here is ignored while the list is empty, matching the
                // add-child rule. A child copies the first passenger's document type and number
                // and takes that passenger's name as identity_name.
                if (passengerModels == null || passengerModels.isEmpty()) {
                    return;
                }

                if (maxPassengers > passengerModels.size()) {
                    PassengerModel addModel = (PassengerModel) data.getSerializableExtra("passengerModel");
                    if ("儿童票".equals(addModel.getPassengerType())) {
                        PassengerModel adultModel = passengerModels.get(0);
                        addModel.setPassportType(adultModel.getPassportType());
                        addModel.setPassportCode(adultModel.getPassportCode());
                        addModel.setIdentity_name(adultModel.getPassengerName());
                    }
                    passengerModels.add(addModel);
                    passengerAdapter.add(passengerModels);
                } else {
                    showToast("最多只能增加" + maxPassengers + "位乘客");
                }

            } else if (requestCode == 4114) {
                readContact(data);
            }
        }
    }

    /**
     * Rebuilds the comma-joined train name and availableSeats, keeping one seat per name with the
     * highest price. For example, seat X at 100 on the first train and at 150 on the second leaves
     * the second train's seat.
     */
    private void refreshTrains() {
        String trainName = "";
        refreshTopMessage();
        clearSeatSelection();
        availableSeats.clear();
        ArrayList<Train> selectTrains = new ArrayList<>();
        selectTrains.addAll(trains);
        if (selectTrains != null && selectTrains.size() > 0) {
            HashSet<String> seatNames = new HashSet<>();
            String separator = "";
            for (int i = 0; i < selectTrains.size(); i++) {
                trainName += separator + selectTrains.get(i).getCode();
                separator = ",";
                for (Seat seat : selectTrains.get(i).getSeats()) {
                    int locSeat = -1;
                    if (seatNames.contains(seat.getName())) {
                        for (int j = 0; j < availableSeats.size(); j++) {
                            if (availableSeats != null && availableSeats.get(j) != null && availableSeats.get(j).getName() != null
                                    && seat != null && seat.getName() != null
                                    && availableSeats.get(j).getName().equals(seat.getName())) {
                                locSeat = j;
                                break;
                            }
                        }
                        if (locSeat >= 0 && availableSeats.get(locSeat).getPrice() < seat.getPrice()) {
                            availableSeats.remove(locSeat);
                            availableSeats.add(seat);
                        }
                    } else {
                        seatNames.add(seat.getName());
                        availableSeats.add(seat);
                    }
                }
            }
        }
        trainNameText.setText(trainName);
    }


    /**
     * Train, seat, passenger count (1 to 5) and phone failures each show one toast and stop.
     * Per-passenger problems are then accumulated, one line each, into a single toast.
     */
    private boolean validateOrder() {
        boolean success = false;
        if (trains == null || trains.isEmpty()) {
            showToast("请选择车次");
            return success;
        }
        if (seats == null || seats.isEmpty()) {
            showToast("请选择座席");
            return success;
        }
        if (passengerModels == null || passengerModels.size() == 0) {
            showToast("请选择乘客");
            return success;
        }
        if (passengerModels.size() > 5) {
            showToast("最多只能选择5位乘客");
            return success;
        }
        if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
            showToast("请输入联系手机号");
            return success;
        } else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
            showToast("手机号格式输入不正确");
            return success;
        }

        String errorMsg = "";
        IDCard idCard = new IDCard();// 创建对象
        int passengerIndex = 0;
        for (PassengerModel ps : passengerModels) {
            passengerIndex++;
            if (StringUtil.strIsEmpty(ps.getPassengerName())) {
                // Passengers are numbered from 1 here because the name itself is missing; later
                // messages use the name.
                errorMsg += "乘客" + passengerIndex + "请输入乘客姓名\n";
            }
            if (StringUtil.strIsEmpty(ps.getPassengerType())) {
                errorMsg += "乘客" + ps.getPassengerName() + ",请选择乘客类型\n";
            }
            if (!PubFun.checkUserName(ps.getPassengerName())) {
                errorMsg += "乘客" + ps.getPassengerName() + ",姓名输入不合法\n";
            }
            if (StringUtil.strIsEmpty(ps.getPassportType())) {
                errorMsg += "乘客" + ps.getPassengerName() + ",请提供证件类型\n";
            }
            if (StringUtil.strIsEmpty(ps.getPassportType()) || StringUtil.strIsEmpty(ps.getPassportCode())) {
                errorMsg += "乘客" + ps.getPassengerName() + ",请提供证件号码\n";
            } else {
                // The document number is checked only for the four document types handled here;
                // any other type passes.
                if (ps.getPassportType().equals("身份证") && !idCard.Verify(ps.getPassportCode())) {
                    errorMsg += "乘客" + ps.getPassengerName() + ",请填写正确的身份证号码！\n";
                } else if (ps.getPassportType().equals("护照") && !PubFun.checkpassport(ps.getPassportCode())) {
                    errorMsg += "乘客" + ps.getPassengerName() + ",请填写正确的护照号码！\n";
                } else if (ps.getPassportType().equals("台湾通行证") && !PubFun.checkTWCard(ps.getPassportCode())) {
                    errorMsg += "乘客" + ps.getPassengerName() + ",请填写正确的台湾通行证号码！\n";
                } else if (ps.getPassportType().equals("港澳通行证") && !PubFun.checkHMCard(ps.getPassportCode())) {
                    errorMsg += "乘客" + ps.getPassengerName() + ",请填写正确的港澳通行证号码！\n";
                }
            }
            if (StringUtil.strIsEmpty(ps.getPassengerBirth())) {
                errorMsg += "乘客" + ps.getPassengerName() + ",请填写出生年月！\n";
            }
        }

        // When every passenger is a child, all earlier messages are replaced by the single
        // guardian message.
        if (passengerModels != null && passengerModels.size() > 0) {
            int childCount = 0;
            for (PassengerModel ps : passengerModels) {
                if ("儿童票".equals(ps.getPassengerType())) {
                    childCount++;
                }
            }
            if (childCount >= passengerModels.size()) {
                errorMsg = "儿童不能单独出行，请添加同行成人";
            }
        }

        if (StringUtil.strIsNotEmpty(errorMsg))
            showToast(errorMsg);
        else success = true;

        return success;
    }

    /**
     * The order is built before the last booking is saved, so the passenger order saved is the
     * sorted one. The bind-card call runs before the order screen opens with the first train.
     */
    private void submitOrder() {
        if (validateOrder()) {
            SubmitWeltarexOrderModel sbjlModel = buildJlOrder();
            saveLastBookInfo();
            ZTSharePrefs.getInstance().putString("monitor_last_book_type", "CLOUD_ROB");
            bindCardIfNeeded(sbjlModel);
            TrainNavigator.openOrderSubmit(getActivity(), sbjlModel, trains.get(0));
        }
    }

    public SubmitWeltarexOrderModel buildOrderModel() {
        String phone = phoneEdit.getText().toString();
        // Sorts passengerModels in place, so the shared list and the adapter's view of it are
        // reordered as well.
        Collections.sort(passengerModels, new PassengerComparator());

        String un = AppUtil.getUMChannel(context);
        String mediaClientDesc = AppUtil.getMediaClientDesc(context);

        SubmitWeltarexOrderModel otModel = new SubmitWeltarexOrderModel();

        Train mTrain = trains.get(0);

        otModel.setTrainNumber(mTrain.getCode());
        String otherDates = "";

        String separator = "";
        for (Calendar calendar : departDates) {
            // Every date that is not selectedDate becomes a comma-separated alternative date.
            if (!calendar.equals(selectedDate)) {
                otherDates += separator + DateUtil.formatDate(calendar, "yyyy-MM-dd");
                separator = ",";
            }
        }
        otModel.setFromDate(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
        otModel.setAlternativeDate(otherDates);
        otModel.setFromTime(mTrain.getDeparture_time());
        otModel.setFromName(mTrain.getFrom_name());
        otModel.setToName(mTrain.getTo_name());
        otModel.setSeatName(seats.get(0).getName());
        otModel.setTicketNum(passengerModels.size() + "");
        otModel.setContacts("");
        otModel.setUserMobile(phone);
        otModel.setOrderChannel(un);
        otModel.setIsOffsetTicket(0);
        otModel.setTicketPrice(String.valueOf(seats.get(0).getPrice()));
        otModel.setClientIp(PubFun.getLocalIpAddress()); // 获取本地Ip地址
        otModel.setPartnerName(ZTConfig.PARTNER);
        String trainPeriod[] = StringUtil.strIsEmpty(BaseBusinessUtil.getTrainPeriod()) ? null : BaseBusinessUtil.getTrainPeriod().split(",");
        // The pre-sale day is the first value of the train period minus one; without a period it
        // is "59". For example, a period starting "30" gives "29".
        otModel.setPreSaleDay(trainPeriod == null ? "59" : Integer.parseInt(trainPeriod[0]) - 1 + "");
        otModel.setPreSaleTime(mTrain.getSale_at());
        otModel.setInventory(String.valueOf(seats.get(0).getAmount()));
        otModel.setUseTime(String.valueOf(mTrain.getLishi_value()));
        otModel.setAcceptSeat("");

        // The query source is appended after "|" to the client description.
        if (trainQuery != null && StringUtil.strIsNotEmpty(trainQuery.getSource())) {
            mediaClientDesc = mediaClientDesc + "|" + trainQuery.getSource();
        }
        if (trainQuery != null) {

            otModel.setSource(trainQuery.getTransferState());
            otModel.setIndex(trainQuery.getIndex());
        }
        otModel.setMediaClientDesc(mediaClientDesc);
        otModel.setPackageId("");

        User user = UserUtil.getUserInfo().getT6User();

        if (user != null) {
            otModel.setUserName12306(user.getLogin());
            otModel.setUserPass12306(user.getPassword());
        }
        otModel.setRemark("");

        // Each passenger becomes "name,documentType,documentNumber,passengerType,birth,1", and
        // passengers are joined with "|".
        StringBuilder userIdentity = new StringBuilder();
        ArrayList<SubmitPassengerModel> passengerList = new ArrayList<>();

        String slash = "";
        for (PassengerModel passenger : passengerModels) {
            userIdentity.append(slash).append(passenger.getPassengerName()).append(",").append(passenger.getPassportType()).append(",").append(passenger.getPassportCode()).append(",").append(passenger.getPassengerType()).append(",").append(passenger.getPassengerBirth()).append(",").append("1");
            slash = "|";

            SubmitPassengerModel tpsModel = new SubmitPassengerModel();
            tpsModel.setPassengerName(passenger.getPassengerName());
            tpsModel.setPassengerType(passenger.getPassengerType());
            tpsModel.setIdentityType(passenger.getPassportType());
            tpsModel.setIdentityNo(passenger.getPassportCode());
            tpsModel.setBirthDay(passenger.getPassengerBirth());
            // Student details are copied for every passenger, whatever the ticket type.
            SubmitStudentModel sdModel = new SubmitStudentModel();
            sdModel.setProvinceCode(passenger.getSchool_province());
            sdModel.setProvince(passenger.getSchool_province_name());
            sdModel.setSchoolName(passenger.getSchool_name());
            sdModel.setSchoolCode(passenger.getSchool_code());
            sdModel.setStudentNumber(passenger.getSchool_id());
            sdModel.setSchoolSystem(passenger.getSchool_system());
            sdModel.setSchoolYear(passenger.getSchool_enter_year());
            sdModel.setDepartCity(passenger.getSchool_preference_from_name());
            sdModel.setDepartCityCode(passenger.getSchool_preference_from());
            sdModel.setArriveCity(passenger.getSchool_preference_to_name());
            sdModel.setArriveCityCode(passenger.getSchool_preference_to());
            sdModel.setCardNo(passenger.getSchool_preference_no());
            sdModel.setFaculty(passenger.getSchool_department());
            sdModel.setClassName(passenger.getSchool_class());
            tpsModel.setStudentInfo(sdModel);
            passengerList.add(tpsModel);
        }
        otModel.setPassengerList(passengerList);
        otModel.setUserIdentity(userIdentity.toString());
        otModel.setFastPassFlag(mTrain.isFastpass() ? 1 : 0);
        // The accept flag follows the protocol checkbox, while the bind flag follows config alone.
        otModel.setAcceptBindCardFlag(protocolCheck != null && protocolCheck.isSelect() ? 1 : 0);
        otModel.setBindCardFlag(showCardProtocol ? 1 : 0);
        return otModel;
    }

    /**
     * Starts from the shared order model and adds the alternatives: every seat and train after the
     * first, because the first is already the primary.
     */
    public SubmitWeltarexOrderModel buildJlOrder() {
        SubmitWeltarexOrderModel otModel = buildOrderModel();
        otModel.setOrderType("JL");
        otModel.setAlternativeSeatName(joinSeatNames(seats));
        otModel.setAlternativeTrainNumber(joinTrainCodes(trains));
        otModel.setUserAreaId("");
        otModel.setUserAddress("");
        otModel.setRemark("");
        otModel.setPrivateCustomization("");
        return otModel;
    }

    /**
     * Skips index 0, which is the primary seat; [A, B, C] gives "B,C" and a single seat gives "".
     */
    private String joinSeatNames(ArrayList<Seat> seats) {
        String seatNames = "";
        int size = seats == null ? 0 : seats.size();
        if (size > 1) {
            int i = 1;
            while (i < size) {
                Seat s = seats.get(i);
                seatNames = (i == 1) ? s.getName() : seatNames + "," + s.getName();
                i = i + 1;
            }
        }
        return seatNames;
    }

    /**
     * Same rule as joinSeatNames: the first train is the primary one, so [T1, T2, T3] gives
     * "T2,T3".
     */
    private String joinTrainCodes(ArrayList<Train> trains) {
        String trainCodes = "";
        int size = trains == null ? 0 : trains.size();
        if (size > 1) {
            int i = 1;
            while (i < size) {
                Train t = trains.get(i);
                trainCodes = (i == 1) ? t.getCode() : trainCodes + "," + t.getCode();
                i = i + 1;
            }
        }
        return trainCodes;
    }

    /**
     * Student queries are never saved; loadPassengers and fillPhone read these keys back on the
     * next visit.
     */
    protected void saveLastBookInfo() {
        if (trainQuery == null || !trainQuery.isStudent()) {
            SharedPreferencesHelper.setString("lastBookPassenger", JsonTools.getJsonString(passengerModels));
            SharedPreferencesHelper.setString("lastBookPhone", phoneEdit.getText().toString());
        }
    }

    private void loadPassengers() {
        // Passengers from the query win. Otherwise the last saved booking is restored for
        // non-student queries and cut to its first five entries.
        if (trainQuery != null && trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty()) {
            passengerModels = new ArrayList<>();
            for (Passenger p : trainQuery.getPassengers()) {
                passengerModels.add(p.convert2TyPassenger());
            }
        } else {
            String lastPassenger = SharedPreferencesHelper.getString("lastBookPassenger", "");
            if (StringUtil.strIsNotEmpty(lastPassenger) && (trainQuery == null || !trainQuery.isStudent())) {
                passengerModels = (ArrayList<PassengerModel>) JsonTools.getBeanList(lastPassenger, PassengerModel.class);
                int removeCount = passengerModels.size() - 5;
                if (removeCount > 0) {
                    for (int i = passengerModels.size() - 1; i >= 5; i--) {
                        passengerModels.remove(i);
                    }
                }
            }
        }
        if (passengerModels != null && passengerModels.size() > 0) {
            passengerAdapter.add(passengerModels);
        }
        updateChildViews();
        refreshProtocolVisibility();
    }

    private void fillPhone(Monitor monitor) {
        String phone = "";
        if(monitor != null){
            phone = monitor.getMobile();
        }
        if (StringUtil.strIsEmpty(phone))
            phone = SharedPreferencesHelper.getString("lastBookPhone", "");
        if (StringUtil.strIsEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null) {
            phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
            phone = RegularUtil.isMobileNo(phone) ? phone : "";
        }
        phoneEdit.setText(phone);
    }

    /**
     * Reads the picked contact and, when it has a phone number, collects all of its numbers into
     * contactPhones. One number fills the field directly; several open a single-choice dialog
     * titled with the contact's name. Both paths pass the number through convertPhoneNumber.
     */
    private void readContact(Intent phonedata) {
        Uri contactData = phonedata.getData();
        if (getActivity() == null)
            return;
        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);

        String contactName = null;

        if (cursor != null && cursor.moveToFirst()) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phones == null)
                    return;
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    HashMap<String, String> phoneMap = new HashMap<>();
                    phoneMap.put("phoneNumber", phoneNumber);
                    contactPhones.add(phoneMap);
                }
                phones.close();
            }
        }


        if (contactPhones.size() == 0) {
            return;
        } else if (contactPhones.size() == 1) {
            phoneEdit.setText(PubFun.convertPhoneNumber(contactPhones.get(0).get("phoneNumber")));

        } else {
            final String[] pns = new String[contactPhones.size()];
            for (int i = 0; i < contactPhones.size(); i++) {
                pns[i] = contactPhones.get(i).get("phoneNumber");

            }
            new AlertDialog.Builder(getContext())
                    .setTitle(contactName)
                    .setSingleChoiceItems(pns, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String phoneFromContact = PubFun.convertPhoneNumber(pns[which]);
                            phoneEdit.setText(phoneFromContact);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Logged-out users are sent to login with pendingLogin set. Logged-in users see the passenger
     * list, opened with the query's order type.
     */
    private void openPassengerSelect() {
        if (CTLoginManager.getInstance().getUserInfoModel() == null) {
            pendingLogin = true;
            BaseActivityHelper.switchToLoginTyActivity(context);
        } else {
            TrainNavigator.showPassengerList(context, passengerModels,trainQuery.getOrderType());
        }
    }

    @Override
    public void onBack() {
        if(seatPopup != null && seatPopup.isShow()){
            seatPopup.hiden();
        }else {
            getActivity().finish();
        }
    }

    /**
     * The list passed in becomes passengerModels itself, not a copy, so later edits here change
     * the caller's list.
     */
    @Override
    public void setPassengers(List<?> passengers) {
        passengerModels = (ArrayList<PassengerModel>) passengers;
        // 在这里更新乘客信息
        updateChildViews();
        passengerAdapter.add(passengerModels);
        refreshProtocolVisibility();
    }

    /**
     * Packs the current choice into the Monitor that loadMonitor can restore. Sale times of
     * forwardable trains are collected without duplicates. The stop time is the last chosen date
     * plus the departure time of the last train after sorting by start time.
     */
    public Monitor buildMonitor() {
        if (monitor == null) {
            monitor = new Monitor();
        }
        if (seats != null && !seats.isEmpty()) {
            HashSet<String> seatTypes = new HashSet<>();
            for (Seat seat : seats) {
                // Stores each seat's ztcode, which loadMonitor matches saved types by.
                seatTypes.add(seat.getZtcode());
            }
            monitor.setSeatTypes(seatTypes);
        }
        if (trains != null && !trains.isEmpty()) {
            List<String> seckillTimes = new ArrayList<>();
            for (Train train : trains) {
                if (train.isForwardable() && !TextUtils.isEmpty(train.getSale_at()) && !seckillTimes.contains(train.getSale_at())) {
                    seckillTimes.add(train.getSale_at());
                }
            }
            monitor.setSeckillTimes(seckillTimes);
            try {
                Collections.sort(trains, new StartTimeComparator());
                String stopRobTime = DateUtil.formatDate(departDates.get(departDates.size() - 1), "yyyy-MM-dd") + " " + trains.get(trains.size() - 1).getDeparture_time() + ":00";
                monitor.setStopBuyTime(stopRobTime);
            } catch (Exception e) {

            }
            monitor.setTrainCodes(trainCodes);
            monitor.setSelectTrainModels(trains);
        }
        // The local today is the earliest chosen date, since departDates is kept sorted, and it
        // shadows the field. It serves as the date of a new query only when no query exists.
        Calendar today = departDates.get(0);
        if (trainQuery == null) {
            trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(today));
        }
        trainQuery.setQueryType(8);
        monitor.setTq(trainQuery);
        ArrayList<String> dates = collectDepartDates();
        monitor.setDepartDates(dates);
        monitor.setMobile(phoneEdit.getText().toString().trim());
        return monitor;
    }

    /**
     * Date strings in departDates order; loadMonitor hands them back to initDates through the
     * Monitor.
     */
    private ArrayList<String> collectDepartDates() {
        ArrayList<String> dates = new ArrayList<>();
        if (departDates != null) {
            for (Calendar departDate : departDates) {
                dates.add(DateUtil.formatDate(departDate));
            }
        }
        return dates;
    }

    private View passengerLine;

    /**
     * Lets the hosting activity load a Monitor after the views exist.
     */
    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
        loadMonitor(monitor);
    }

    /**
     * 初始化用户协议view
     *
     * @param contentView
     */
    private void initProtocolView(View contentView) {
        // The checkbox starts selected, so card binding is accepted unless the user unticks it;
        // protocolLayout is kept for refreshProtocolVisibility.
        if (showCardProtocol) {
            protocolLayout = AppViewUtil.setVisibility(contentView, R.id.rob_input_protocol_layout, View.VISIBLE);
            AppViewUtil.setText(contentView, R.id.protocol_agree_name, cardProtocolName).setOnClickListener(this);
            IcoView checkView = contentView.findViewById(R.id.protocol_agree_check);
            checkView.setOnClickListener(this);
            checkView.setSelect(true);
            protocolCheck = checkView;
        } else {
            protocolLayout = AppViewUtil.setVisibility(contentView, R.id.rob_input_protocol_layout, View.GONE);
        }
    }

    /**
     * The protocol row shows only when the protocol is enabled and at least one passenger exists.
     */
    private void refreshProtocolVisibility() {
        if (protocolLayout != null) {
            if (showCardProtocol && !PubFun.isEmpty(passengerModels)) {
                protocolLayout.setVisibility(View.VISIBLE);
            } else {
                protocolLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 下单前先绑卡
     *
     * @param model 火车票模型
     */
    private void bindCardIfNeeded(SubmitWeltarexOrderModel model) {
        // The card is bound through MonitorService only when the protocol is enabled, its checkbox
        // is ticked and passengers exist.
        if (showCardProtocol && protocolCheck != null && protocolCheck.isSelect() && !PubFun.isEmpty(passengerModels)) {
            MonitorService.getInstance().callRuleMethod("bindBankCard", model, null);
        }
    }
}
