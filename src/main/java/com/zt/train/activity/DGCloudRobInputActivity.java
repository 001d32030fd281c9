/*
 * Collects the inputs for a ticket-grabbing order: stations, one or more travel dates, a set of
 * candidate trains, a set of seat classes, passengers and a contact phone. It then builds an order
 * model and opens the order confirmation screen. Starting values come from the launching intent
 * (trainQuery, trainModel, seat) and from shared preferences: last stations, saved dates, last
 * passengers and last phone. Later changes arrive from child screens through onActivityResult,
 * keyed by request code. Choosing trains rebuilds the seat pool and clears chosen seats, and
 * changing stations clears both. Submitting and adding passengers both need a logged-in user, and
 * each resumes after the login result.
 */
package com.zt.train.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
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
import com.zt.train.util.PassengerComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitStudentModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.service.MonitorService;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DGCloudRobInputActivity extends BaseActivity {

    private MonitorService trainSearchHelper;
    /** 联系人电话*/
    private EditText phoneNumberEdit;
    /** 顶部信息-出发到达的组件*/
    private TrainCitySelectTitleView citySelectView;

    /**
     * Server time parsed with the yyyy-MM-dd pattern. It is the baseline that initDates,
     * chooseCurrentDate and updateTopMessage compare selected dates against.
     */
    private Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
    /** 和乘客信息相关的View*/
    private View passengerLine;
    /** 选中的车次*/
    private ArrayList<Train> selectedTrains = new ArrayList<>();
    /** 选中的座位*/
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    /** 即将选择的座位*/
    private ArrayList<Seat> pendingSeats = new ArrayList<>();
    /** 可选的座位*/
    private ArrayList<Seat> availableSeats = new ArrayList<>();
    /** 选中联系人的电话列表*/
    private List<HashMap<String, String>> contactPhones = new ArrayList<>();

    /** 联系人按钮*/
    private IcoView contactButton;
    private TextView trainNameText;

    private SeatListAdapter seatAdapter;
    private RelativeLayout seatLayout;

    private TextView seatNameText;
    //通知顶部
    private TextView topMessageText;
    //添加儿童
    private TextView addChildText;

    /**
     * Cap checked when a child ticket comes back from the add-passenger screen; the other
     * passenger limits in this class use the literal 5.
     */
    private int maxPassengers = 5;
    //popupwindow
    private UIBottomPopupView seatPopup;
    private View seatPopView;
    private TextView dateNameText;
    private LinearLayout dateLayout;

    /**
     * Largest number of dates the date picker may return; overridden from config in
     * initIntentData.
     */
    private int multSelectCount = 3;

    private int multDateDistance;

    /**
     * Largest number of trains the train picker may select, read from config with a default of 7.
     */
    private int trainCountLimit = ZTConfig.getInt("cloud_rob_train_count", 7);

    /**
     * Sorted in time order by refreshDateText. updateTopMessage treats the last element as the
     * latest date, so the sort must run before it.
     */
    private ArrayList<Calendar> selectedDates;
    /** 当前用于查询和下单的日期*/
    private Calendar selectedDate;

    private Button submitButton;
    private TrainQuery trainQuery;
    /** 是否等待添加乘客，用于点击按钮时没有登录，处理登陆成在添加乘客操作*/
    private boolean pendingAddPassenger = false;

    /**
     * Code sets that mirror selectedTrains; both are handed to the train picker and replaced
     * together by its result.
     */
    private HashSet<String> selectedTrainNames = new HashSet<>();
    private HashSet<String> selectedSeatNames = new HashSet<>();
    private HashSet<String> pendingSeatNames = new HashSet<>();

    private UIScrollViewNestListView passengerList;

    private Station fromStation;
    private Station toStation;
    private PassengerAdapter2 passengerAdapter;
    /** 学生票用的乘客列表*/
    private ArrayList<Passenger> studentPassengers = new ArrayList<>();
    /** 普通乘客列表*/
    private ArrayList<PassengerModel> passengers = new ArrayList<>();


    /**
     * The single %s receives the formatted deadline built in updateTopMessage.
     */
    private String noticeTemplate = "将为您抢票至%s，您可以随时提前取消。若到期未抢到或提前取消，将立即自动全额退款。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListeners must run before initIntentData because restorePassengers feeds
        // passengerAdapter, which initListeners creates. updateTopMessage comes last because it
        // reads the dates and trains that initIntentData sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_input);
        initTitleSetColor("抢票", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        initViews();
        initListeners();
        initIntentData();
        updateTopMessage();
        addUmentEventWatch("yqp_orderedit");
    }

    private  void initViews()
    {
        citySelectView = (TrainCitySelectTitleView) findViewById(R.id.layCitySelect);
        dateLayout = (LinearLayout) findViewById(R.id.dateAllLayout);

        LinearLayout trainNameLayout = (LinearLayout) findViewById(R.id.layJLTrainName);
        seatLayout = (RelativeLayout) findViewById(R.id.seatLayout);
        topMessageText = (TextView) findViewById(R.id.txtTopMessage);
        dateNameText = (TextView) findViewById(R.id.dateName);
        addChildText = (TextView) findViewById(R.id.txtAddChild);
        passengerLine = findViewById(R.id.linePassenger);
        TextView addPassengerText = (TextView) findViewById(R.id.txtAddPassenger);
        passengerList = (UIScrollViewNestListView) findViewById(R.id.listPassenger);
        seatNameText = (TextView) findViewById(R.id.seatName);
        trainNameText = (TextView) findViewById(R.id.txtJLTrainName);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        seatPopup = (UIBottomPopupView) findViewById(R.id.popJLSelectSeat);
        phoneNumberEdit = (EditText) findViewById(R.id.etPhoneNumber);
        contactButton = (IcoView) findViewById(R.id.contact);

        // Singleton reference kept in a field; nothing else in this class reads it.
        trainSearchHelper = MonitorService.getInstance();

        // Every registered view is routed through onClick, which dispatches on the view id.
        submitButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
        trainNameLayout.setOnClickListener(this);
        addPassengerText.setOnClickListener(this);
        addChildText.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    /** 处理传入的数据*/
    private void initIntentData()
    {
        //日期多选配置
        multSelectCount = ZTConfig.getInt("mult_select_count", multSelectCount);
        // Passed with multSelectCount to the date picker; the config default is 3.
        multDateDistance = ZTConfig.getInt("multDateDistance", 3);
        //查询条件
         trainQuery = (TrainQuery) getIntent().getSerializableExtra("trainQuery");
        if (trainQuery != null)
        {
            // Tags the incoming query with the same "JL" order type that
            // buildAlternativeOrderModel puts on the order.
            trainQuery.setOrderType("JL");
        }
        //预订车次
        Train train = (Train) getIntent().getSerializableExtra("trainModel");
        // A train handed in by the caller becomes the only selected train, and its seats become
        // the popup's seat pool.
        if (train != null)
        {
            availableSeats = (ArrayList<Seat>) train.getSeats();
            trainNameText.setText(train.getCode());
            selectedTrains.add(train);
            selectedTrainNames.add(train.getCode());
        }
        //选中的座位
        Seat seat = (Seat) getIntent().getSerializableExtra("seat");
        // A seat is accepted only when its ztcode is non-empty. Its name is placed in both the
        // pending and the selected name sets, so confirming the popup without changes keeps that
        // name.
        if (seat != null && !TextUtils.isEmpty(seat.getZtcode()))
        {
            pendingSeatNames.clear();
            pendingSeatNames.add(seat.getName());
            selectedSeatNames.clear();
            selectedSeatNames.add(seat.getName());
            selectedSeats.clear();
            selectedSeats.add(seat);
            //显示选中的座位名称
            showSeatNames(selectedSeatNames);
        }

        // Passengers first, then dates, stations and the seat popup. initStations needs trainQuery
        // to be read already, and initSeatPopup needs the views found by initViews.
        restorePassengers();
        initDates();
        initStations();
        initSeatPopup();
    }


    /** 顶部通知*/
    private void updateTopMessage()
    {
        // A non-empty config message takes priority over the computed deadline. Otherwise the
        // notice shows only when show_stop_rob_date is on and a deadline can be worked out.
        String message = "";
        if (!TextUtils.isEmpty(ZTConfig.getString("cloud_rob_input_msg")))
        {
            topMessageText.setVisibility(View.VISIBLE);
            topMessageText.setText(ZTConfig.getString("cloud_rob_input_msg"));
        }
        else
        {
            if (ZTConfig.getBoolean("show_stop_rob_date", true))
            {
                try
                {
                    Calendar maxCalendar = null;
                    String maxTime = "";
                    if (selectedDates != null && selectedDates.size() > 0)
                    {
                        // Cloned so that the day shift in the far-date branch does not change the
                        // stored selected date.
                        maxCalendar = (Calendar) selectedDates.get(selectedDates.size() - 1).clone();
                    }

                    if (selectedTrains != null && selectedTrains.size() > 0)
                    {
                        // Departure times are compared as strings, so the latest one wins in text
                        // order; for example, "18:30" beats "09:05".
                        for (Train train : selectedTrains)
                        {
                            maxTime = train.getDeparture_time().compareTo(maxTime) > 0 ? train.getDeparture_time() : maxTime;
                        }
                    }

                    // A deadline needs both a date and at least one selected train. With no
                    // trains, maxTime stays empty and the notice is hidden.
                    if (maxCalendar != null && !TextUtils.isEmpty(maxTime))
                    {
                        String dateTime = DateUtil.formatDate(maxCalendar, "yyyy-MM-dd") + " " + maxTime + ":00";
                        Date endTime = DateUtil.StrToDate(dateTime, "yyyy-MM-dd HH:mm:ss");
                        // If departure is less than one hour (3600000 ms) away, message stays
                        // empty and the notice is hidden.
                        if (endTime.getTime() - PubFun.getServerTime().getTime() < 3600000)
                        {
                            message = "";
                        }
                        else
                        {
                            // Latest date equals today: the deadline is one hour before departure.
                            // For example, an 18:30 departure gives 17:30.
                            if (maxCalendar.getTimeInMillis() - today.getTimeInMillis() == 0)
                            {
                                message = DateUtil.longToString(endTime.getTime() - 3600000, "MM月dd日 HH:mm");
                            }
                            else if (maxCalendar.getTimeInMillis() - today.getTimeInMillis() < 86400000L * 3)
                            {
                                //如果发车时间距离当前时间小于两个小时结束时间就发车时间减去一个小时，否则就发车时间减去两个小时
                                if (endTime.getTime() - PubFun.getServerTime().getTime() < 3600000 * 2)
                                {
                                    message = DateUtil.longToString(endTime.getTime() - 3600000, "MM月dd日 HH:mm");
                                }
                                else
                                {
                                    message = DateUtil.longToString(endTime.getTime() - 3600000 * 2, "MM月dd日 HH:mm");
                                }
                            }
                            else
                            {
                                // Dates three or more days out: the deadline is 23:00 on the day
                                // before the latest date.
                                maxCalendar.add(Calendar.DATE, -1);
                                message = DateUtil.formatDate(DateUtil.formatDate(maxCalendar, "yyyy-MM-dd") + " 23:00", "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any parse or format failure hides the notice instead of showing a partial
                    // text.
                    message = "";
                }
            }
            if (!TextUtils.isEmpty(message))
            {
                topMessageText.setVisibility(View.VISIBLE);
                topMessageText.setText(String.format(noticeTemplate, message));
            }
            else
            {
                topMessageText.setVisibility(View.GONE);
            }

        }
    }
    private void initListeners()
    {
        citySelectView.setDepartListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The boolean picks which end is being edited, true for departure. Both stations
                // must be non-null because their names are read here.
                TrainNavigator.openStationSelect(DGCloudRobInputActivity.this, fromStation.getName(), toStation.getName(),
                        true);
            }
        });

        citySelectView.setArriverListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                TrainNavigator.openStationSelect(DGCloudRobInputActivity.this, fromStation.getName(), toStation.getName(),
                        false);
            }
        });

        citySelectView.setOnAnimationEndListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The stations are swapped at the end of the swap animation. The view refresh and
                // selection reset are posted to run after this callback returns.
                swapStations();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        citySelectView.resetView(fromStation.getName(), toStation.getName());
                        // Trains and seats belong to the old direction, so they are cleared after
                        // a swap.
                        resetSelection();
                    }
                }, 0l);
            }
        });
        citySelectView.buildListener();

        passengerAdapter = new PassengerAdapter2(this);
        passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter2.OnPassengerRemoveListener()
        {
            @Override
            public void onRemove(int i)
            {
                // 从需要保存的列表数据中移除要删除的乘客
                if (studentPassengers != null && studentPassengers.size() > 0) {
                    PassengerModel removedPassenger = passengers.get(i);
                    // Iterates over a copy and stops at the first match, so only one student entry
                    // is removed per deletion.
                    ArrayList<Passenger> tempList = (ArrayList<Passenger>) studentPassengers.clone();
                    for (int j = 0; j < tempList.size(); j++) {
                        PassengerModel model = tempList.get(j).convert2TyPassenger();
                        if (model.equals(removedPassenger)) {
                            studentPassengers.remove(j);
                            break;
                        }
                    }
                }
                passengers.remove(i);

                // After a removal, if no adult is left, fixChildPassengers empties the whole
                // list.
                fixChildPassengers();

                updatePassengerVisibility();
                // The adapter is handed the whole list again to redraw it.
                passengerAdapter.add(passengers);
            }
        });
        passengerList.setAdapter(passengerAdapter);
    }
    /**
     * 儿童证件信息补全，使用大人的证件信息。
     */
    private void fixChildPassengers()
    {
        if (!passengers.isEmpty())
        {
            // Starts from element 0 and moves to the first entry whose type is set and is not a
            // child ticket. For example, [child, adult A, child] picks A, while [child, child]
            // keeps element 0 and clears the list.
            PassengerModel firstPassenger = passengers.get(0);
            for (PassengerModel item : passengers)
            {
                if (item.getPassengerType() != null && !"儿童票".equals(item.getPassengerType()))
                {
                    firstPassenger = item;
                    break;
                }
            }
            // Children copy their document data from the first adult. A list with no adult (only
            // children or untyped entries) is discarded entirely.
            if (firstPassenger.getPassengerType() == null || "儿童票".equals(firstPassenger.getPassengerType()))
            {
                passengers.clear(); //没有成人乘客，那么数据有问题
            }
            else
            {
                for (PassengerModel item : passengers)
                {
                    if ("儿童票".equals(item.getPassengerType()))
                    {
                        // Every child ticket takes the first adult's document type and number,
                        // and that passenger's name as identity name.
                        item.setPassportType(firstPassenger.getPassportType());
                        item.setPassportCode(firstPassenger.getPassportCode());
                        item.setIdentity_name(firstPassenger.getPassengerName());
                    }
                }
            }
        }
    }

    /**
     * 交换始发站和终点站
     */
    private void swapStations()
    {
        Station temp = fromStation;
        fromStation = toStation;
        toStation = temp;
    }

    private void initStations()
    {
        // Without a query, stations come from the saved "from-to" string, split on the hyphen; for
        // example, "A-B" gives A and B. A fixed default pair is used when nothing is saved.
        if (trainQuery == null)
        {
            String lastSearchStation = SharedPreferencesHelper.getString("lastSearchStation", null);
            String fromStationName;
            String toStationName;
            if (StringUtil.strIsNotEmpty(lastSearchStation))
            {
                fromStationName = lastSearchStation.split("-")[0];
                toStationName = lastSearchStation.split("-")[1];
            }
            else
            {
                fromStationName = "上海";
                toStationName = "北京";
            }
            fromStation = TrainDBUtil.getInstance().getTrainStation(fromStationName);
            toStation = TrainDBUtil.getInstance().getTrainStation(toStationName);
        }
        else
        {
            fromStation = trainQuery.getFrom();
            toStation = trainQuery.getTo();
        }
        // Both stations must be set here, because refreshStationView reads their names.
        refreshStationView();
    }

    private void openDatePicker()
    {
        // Passes the current dates with the count and distance limits read from config.
        BaseActivityHelper.SwitchDatePickActivity(DGCloudRobInputActivity.this, selectedDates, multSelectCount,
                multDateDistance);
    }
    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, and then this method dispatches on the view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.dateAllLayout)
        {
            openDatePicker();
            addUmentEventWatch("QPOW_QPriqiduoxuan");
        }
        //选择座位
        else if (id == R.id.seatLayout)
        {
            //座位多选，可以多选
            if (availableSeats.size() > 0) {
                // The adapter is reset and reloaded with the pool in multi-select mode, with the
                // current selection pre-checked.
                seatAdapter.reset();
                seatAdapter.setSeats(availableSeats, true, selectedSeats, selectedSeatNames);
                //座位较多时固定弹窗高度
                if (availableSeats.size() > 5)
                {
                    FrameLayout frameLayout = seatPopup.getContentLayout();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                    params.height = AppUtil.dip2px(this, 280);
                    frameLayout.setLayoutParams(params);
                }
                seatPopup.show();
                addUmentEventWatch("QPOW_QPzuoxiduoxuan");
            } else {
                showToastMessage("请选择指定车次。");
            }
        }
        else if (id == R.id.btnJLSeatConfirm)
        {
            seatPopup.hiden();
            // Clones are stored, so the selection does not share collection objects with the
            // adapter's pending ones.
            selectedSeatNames = (HashSet<String>) pendingSeatNames.clone();
            selectedSeats = (ArrayList<Seat>) pendingSeats.clone();
            showSeatNames(selectedSeatNames);
        }
        else if (id == R.id.btnJSeatLCancel)
        {
            // Cancel leaves the selection unchanged. The next opening reloads the adapter from
            // selectedSeats and selectedSeatNames.
            seatPopup.hiden();
        }
        else if (id == R.id.txtAddPassenger)
        {
            addPassenger();
        }
        else if (id == R.id.txtAddChild)
        {
            // A child can be added only when at least one passenger exists, and not when the list
            // already holds five.
            if (passengers.size() > 0)
            {
                if (passengers.size() == 5)
                {
                    showToastMessage("最多只能选择5位乘客");
                }
                else
                {
                    TrainNavigator.openAddPassenger("儿童票", context, "JL");
                }
                addUmentEventWatch("DGOW_add_passenger");
            } else {
                showToastMessage("请先增加成人票,儿童不能单独出行");
            }
        }
        //车次选择
        else if (id == R.id.layJLTrainName)
        {
            // The train picker searches only the current selectedDate, not every chosen date. Its
            // result returns under request 4113.
            String dateStr = DateUtil.formatDate(selectedDate, "yyyy-MM-dd");
            TrainNavigator.openTrainSelect(this, null, new TrainQuery(fromStation, toStation, dateStr),
                    trainCountLimit, selectedTrainNames, selectedTrains, 4113);
            addUmentEventWatch("QPOW_QPcheciduoxuan");
        }
        else if (id == R.id.contact)
        {
            // The phone list is reset before each pick, so readContact sees only the new contact's
            // numbers. The pick returns under request 4114.
            contactPhones = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 4114);
        }
        else if (id == R.id.btnSubmit)
        {
            // Quick checks on the displayed texts. The full list checks happen in validateOrder.
            if (TextUtils.isEmpty(trainNameText.getText().toString())) {
                showToastMessage("请选择车次。");
                return;
            }

            if (TextUtils.isEmpty(seatNameText.getText().toString())) {
                showToastMessage("请选择座席。");
                return;
            }
            //未登录就先执行登录
            if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                BaseActivityHelper.switchToLoginTyActivity(context);
            } else {
                submitOrder();
            }
        }
    }
    /** 重置车次和座位的选择*/
    private void resetSelection(){
        // Clears trains, the seat pool and seats together. The seat popup then shows the "choose a
        // train" toast until trains are picked again.
        trainNameText.setText("");
        selectedTrainNames.clear();
        selectedTrains.clear();
        availableSeats.clear();
        clearSeatSelection();
        // With no trains left, the computed notice is hidden; a config message still shows.
        updateTopMessage();
    }

    /** 清空选中的座位*/
    private void clearSeatSelection(){
        seatNameText.setText("");
        selectedSeatNames.clear();
        selectedSeats.clear();
    }

    private void showSeatNames(HashSet<String> seatNames) {
        // Builds a string with a leading comma and then strips it. For example, names A and B give
        // ",A,B" and then "A,B"; the order follows the HashSet's iteration.
        Iterator<String> iterator = seatNames.iterator();
        String name = "";
        while (iterator.hasNext()){
            String seatName = iterator.next();
            name += "," + seatName;

        }
        if (StringUtil.strIsNotEmpty(name) && name.startsWith(",")){
            name = name.replaceFirst(",", "");
        }
        seatNameText.setText(name);
    }


    /**
     * 初始化座位选择弹窗
     */
    private void initSeatPopup() {
        // Inflated and wired only once. setContentView runs on every call.
        if (seatPopView == null)
        {
            seatPopView = LayoutInflater.from(this).inflate(R.layout.layout_jl_select_seat_pop, null);
            TextView cancelSeatText = (TextView) seatPopView.findViewById(R.id.btnJSeatLCancel);
            TextView confirmSeatText = (TextView) seatPopView.findViewById(R.id.btnJLSeatConfirm);
            cancelSeatText.setOnClickListener(this);
            confirmSeatText.setOnClickListener(this);

            ListView seatList = (ListView) seatPopView.findViewById(R.id.lvJLSeat);
            seatAdapter = new SeatListAdapter(this);
            seatAdapter.setOnSeatChangeListener(new SeatListAdapter.OnSeatChangeListener() {
                @Override
                public void onSeatChange(ArrayList<Seat> seats, HashSet<String> seatNames, int amount) {
                    // Every change made in the popup replaces the pending references, so
                    // pendingSeats and pendingSeatNames hold the adapter's latest state.
                    pendingSeatNames = seatNames;
                    pendingSeats = seats;
                }
            });
            seatList.setAdapter(seatAdapter);
        }
        seatPopup.setContentView(seatPopView);
    }


    /**
     * 初始化日期
     */
    private void initDates()
    {
        // Dates are chosen in priority order: the query's date, then saved dates that are not
        // before today, then tomorrow.
        selectedDates = new ArrayList<>();
        // 如果有传入日期，那么恢复传入的日期
        if (trainQuery != null && !TextUtils.isEmpty(trainQuery.getDate()))
        {
            Calendar query = Calendar.getInstance();
            query.setTime(DateUtil.StrToDate(trainQuery.getDate(), "yyyy-MM-dd"));
            selectedDates.add(query);
        }
        else
        {
            // 从上次保存的selectTime中恢复日期
            String datesStr = ZTSharePrefs.getInstance().getString("cloud_rob_select_time");
            if (!TextUtils.isEmpty(datesStr))
            {
                ArrayList<Calendar> calendars = (ArrayList<Calendar>) JsonTools.getBeanList(datesStr, Calendar.class);
                for (Calendar item : calendars)
                {
                    // Saved dates earlier than today are dropped; today itself is kept.
                    if (item.getTimeInMillis() >= today.getTimeInMillis())
                    {
                        selectedDates.add(item);
                    }
                }
            }
        }
        // 最后，自定义一个默认的当前时间+24h, 格式化后成Calendar
        if (selectedDates.isEmpty())
        {
            // Server time plus 24 hours, formatted to a date and parsed back. For example, 23:30
            // on one day yields the next day's date.
            Calendar calendar = DateUtil.strToCalendar(
                    DateUtil.longToString(PubFun.getServerTime().getTime() + 3600 * 24 * 1000, "yyyy-MM-dd"), "yyyy-MM-dd");
            selectedDates.add(calendar);
        }
        // Runs before refreshDateText sorts the list, so here it scans the dates in their stored
        // order.
        chooseCurrentDate();
        refreshDateText();
    }

    /**
     * 选择一个作用于查询的日期切换等。
     */
    private void chooseCurrentDate()
    {
        // With several dates, the first one strictly after today is chosen. A single date is used
        // as is, even if it is today.
        if (selectedDates.size() > 1)
        {
            for (Calendar item : selectedDates)
            {
                if (item.after(today))
                {
                    selectedDate = item;
                    break;
                }
            }
        }
        else if (selectedDates.size() == 1)
        {
            selectedDate = selectedDates.get(0);
        }

        // selectedDate is not cleared before the scan. If no date qualifies, it keeps its earlier
        // value, and it falls back to tomorrow only while it is still null.
        if (selectedDate == null)
        {
            Calendar calendar = DateUtil.strToCalendar(
                    DateUtil.longToString(PubFun.getServerTime().getTime() + 3600 * 24 * 1000, "yyyy-MM-dd"), "yyyy-MM-dd");
            selectedDate = calendar;
        }
    }

    private void refreshDateText()
    {
        // Calendar sorts by time. The dates are joined as MM月dd日 parts separated by commas.
        Collections.sort(selectedDates);

        String date = "";
        for (Calendar item : selectedDates)
        {
            date = String.format(StringUtil.strIsEmpty(date) ? "%s%s" : "%s,%s", date,
                    DateUtil.formatDate(item, "MM月dd日"));
        }
        dateNameText.setText(date);
    }

    private void refreshStationView()
    {
        citySelectView.resetView(fromStation.getName(), toStation.getName());
    }

    /** 儿童票显示逻辑*/
    private void updatePassengerVisibility() {
        // The passenger divider and the add-child button are shown only when at least one
        // passenger exists.
        if (passengers.size() > 0) {
            passengerLine.setVisibility(View.VISIBLE);
            addChildText.setVisibility(View.VISIBLE);
        } else {
            passengerLine.setVisibility(View.GONE);
            addChildText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK)
        {
            // New stations come back as serializable extras. Trains and seats chosen for the old
            // stations are cleared.
            if (requestCode == 4116) {
                Bundle bundle = data.getExtras();
                fromStation = (Station) bundle.getSerializable("fromStation");
                toStation = (Station) bundle.getSerializable("toStation");
                refreshStationView();
                resetSelection();
            } else if (requestCode == 4115) {
                // Sorting in refreshDateText must come before chooseCurrentDate and
                // updateTopMessage, which rely on the time order. The list is saved under the same
                // key that initDates reads.
                selectedDates = (ArrayList<Calendar>) data.getSerializableExtra("sDates");
                refreshDateText();
                chooseCurrentDate();
                updateTopMessage();
                ZTSharePrefs.getInstance().commitData("cloud_rob_select_time", selectedDates);
            } else if (requestCode == 4113) {
                // The picker's lists replace the current ones. Seats are cleared because the pool
                // is rebuilt from the new trains.
                selectedTrains = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
                selectedTrainNames = (HashSet<String>) data.getSerializableExtra("selectTrainNames");
                String traincodelist = "";
                updateTopMessage();
                clearSeatSelection();
                availableSeats.clear();

                //设置保存座位信息的集合
                ArrayList<Train> tempSelectTrains = new ArrayList<>();
                tempSelectTrains.addAll(selectedTrains);

                if (tempSelectTrains != null && tempSelectTrains.size() > 0) {
                    HashSet<String> seatName = new HashSet<>();
                    // Train codes are joined with commas for display, for example "a,b". Seats are
                    // merged by name, and a duplicate name keeps the higher price. For example,
                    // seat X at 100 on one train and 150 on another leaves the 150 entry.
                    for (int i = 0; i < tempSelectTrains.size(); i++) {
                        traincodelist += (i > 0 ? "," : "") + tempSelectTrains.get(i).getCode();
                        List<Seat> seats = tempSelectTrains.get(i).getSeats();
                        for (Seat seat : seats) {
                            if (seatName.contains(seat.getName())) {
                                int index = -1;
                                for (int j = 0; j < availableSeats.size(); j++) {
                                    if (availableSeats != null && availableSeats.get(j) != null && availableSeats.get(j).getName() != null
                                            && seat != null && seat.getName() != null
                                            && availableSeats.get(j).getName().equals(seat.getName())) {
                                        index = j;
                                        break;
                                    }
                                }

                                if (index >= 0 && availableSeats.get(index).getPrice() < seat.getPrice()) {
                                    availableSeats.remove(index);
                                    availableSeats.add(seat);
                                }
                            } else {
                                seatName.add(seat.getName());
                                availableSeats.add(seat);
                            }
                        }
                    }
                    trainNameText.setText(traincodelist);
                }
                else
                {
                    trainNameText.setText(traincodelist);
                }

            }
            //登录完成回调
            else if (requestCode == 4097)
            {
                // The flag tells which action was waiting for login: adding a passenger or
                // submitting.
                if (pendingAddPassenger)
                {
                    pendingAddPassenger = false;
                    // phone starts empty, so the logged-in user's bound mobile is always tried. It
                    // is used only if it passes the mobile-number check.
                    String phone = "";
                    if (StringUtil.strIsEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null)
                    {
                        phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
                        if (!RegularUtil.isMobileNo(phone))
                        {
                            phone = "";
                        }
                    }
                    phoneNumberEdit.setText(phone);

                    // 进行下一步
                    addPassenger();
                }
                else
                {
                    submitOrder();
                }
            }
            //选择乘客
            else if (requestCode == 4100)
            {
                // Student queries return Passenger objects, which are merged with existing child
                // tickets. Other queries replace the whole passenger list.
                if (trainQuery != null && trainQuery.isStudent())
                {
                    studentPassengers = (ArrayList<Passenger>) data.getSerializableExtra("result");
                    mergePassengersForStudent();
                }
                else
                {
                    passengers = (ArrayList<PassengerModel>) data.getSerializableExtra("selectedPassengers");
                    updatePassengerVisibility();
                    passengerAdapter.add(passengers);
                }
            }
            //儿童票选择
            else if (requestCode == 4099)
            {
                // A child result is ignored when there are no passengers to copy documents from.
                if (passengers == null || passengers.isEmpty())
                {
                    return;
                }
                if (maxPassengers > passengers.size()) {
                    PassengerModel child = (PassengerModel) data.getSerializableExtra("passengerModel");
                    // 获取的是新增的儿童票，修正其证件信息
                    if ("儿童票".equals(child.getPassengerType())) {
                        // Copies documents from element 0. fixChildPassengers, by contrast, looks
                        // for the first adult.
                        PassengerModel firstPassenger = passengers.get(0);
                        child.setPassportType(firstPassenger.getPassportType());
                        child.setPassportCode(firstPassenger.getPassportCode());
                        child.setIdentity_name(firstPassenger.getPassengerName());
                    }
                    passengers.add(child);
                    passengerAdapter.add(passengers);
                } else {
                    // Shown once the list has reached maxPassengers, in which case the returned
                    // child is dropped.
                    showToastMessage("最多只能增加5位乘客");
                }

            }
            //获取手机号
            else if (requestCode == 4114)
            {
                readContact(data);

            }

        }
    }

    // 保存最近搜索的车站
    private void saveLastStation()
    {
        // Saved as "from-to", the format initStations splits on the hyphen.
        SharedPreferencesHelper.setString("lastSearchStation",
                String.format("%s-%s", fromStation.getName(), toStation.getName()));
    }

    private void saveCommonStation()
    {
        TrainDBUtil.getInstance().saveTrainCommonStation(fromStation.getName(), toStation.getName());
    }

    /**
     * Simple checks stop at the first failure with one toast. Passenger checks collect every
     * problem into one message, numbering unnamed passengers from 1.
     */
    private boolean validateOrder()

    {
        if (selectedTrains == null || selectedTrains.isEmpty()) {
            showToastMessage("请选择车次");
            return false;
        }
        if (selectedSeats == null || selectedSeats.isEmpty()) {
            showToastMessage("请选择座席");
            return false;
        }
        if (passengers == null || passengers.size() == 0) {
            showToastMessage("请选择乘客");
            return false;
        }
        if (passengers.size() > 5) {
            showToastMessage("最多只能选择5位乘客");
            return false;
        }
        if (StringUtil.strIsEmpty(phoneNumberEdit.getText().toString())) {
            showToastMessage("请输入联系手机号");
            return false;
        } else if (!RegularUtil.isMobileNo(phoneNumberEdit.getText().toString())) {
            showToastMessage("手机号格式输入不正确");
            return false;
        }
        //验证乘客信息的输入是否合法
        String validateError = "";
        IDCard idcard = new IDCard();
        int passengerIndex = 0;

        for (PassengerModel p : passengers) {
            passengerIndex++;
            if (StringUtil.strIsEmpty(p.getPassengerName())) {
                validateError += "乘客" + passengerIndex + "请输入乘客姓名\n";
            }
            if (StringUtil.strIsEmpty(p.getPassengerType())) {
                validateError += "乘客" + p.getPassengerName() + ",请选择乘客类型\n";
            }

            if (!PubFun.checkUserName(p.getPassengerName())) {
                validateError += "乘客" + p.getPassengerName() + ",姓名输入不合法\n";
            }

            if (StringUtil.strIsEmpty(p.getPassportType())) {
                validateError += "乘客" + p.getPassengerName() + ",请提供证件类型\n";
            }
            // Type-specific checks cover 身份证, 护照, 台湾通行证 and 港澳通行证. Any other document type only
            // needs a non-empty number.
            if (StringUtil.strIsEmpty(p.getPassportType()) || StringUtil.strIsEmpty(p.getPassportCode())) {
                validateError += "乘客" + p.getPassengerName() + ",请提供证件号码\n";
            } else if (p.getPassportType().equals("身份证")) {
                if (!idcard.Verify(p.getPassportCode())) {
                    validateError += "乘客" + p.getPassengerName() + ",请填写正确的身份证号码！\n";
                }
            } else if (p.getPassportType().equals("护照")) {
                if (!PubFun.checkpassport(p.getPassportCode())) {
                    validateError += "乘客" + p.getPassengerName() + ",请填写正确的护照号码！\n";
                }
            } else if (p.getPassportType().equals("台湾通行证")) {
                if (!PubFun.checkTWCard(p.getPassportCode())) {
                    validateError += "乘客" + p.getPassengerName() + ",请填写正确的台湾通行证号码！\n";
                }
            } else if (p.getPassportType().equals("港澳通行证")) {
                if (!PubFun.checkHMCard(p.getPassportCode())) {
                    validateError += "乘客" + p.getPassengerName() + ",请填写正确的港澳通行证号码！\n";
                }
            }
            if (StringUtil.strIsEmpty(p.getPassengerBirth())) {
                validateError += "乘客" + p.getPassengerName() + ",请填写出生年月！\n";
            }
        }
        int childTicketCount = 0;
        if (passengers != null && passengers.size() > 0) {
            for (PassengerModel p : passengers) {
                if ("儿童票".equals(p.getPassengerType())) {
                    childTicketCount++;
                }
            }

            // A list made only of child tickets replaces every message collected so far with the
            // single "no adult" message.
            if (childTicketCount >= passengers.size()) {
                validateError = "儿童不能单独出行，请添加同行成人";
            }
        }


        if (StringUtil.strIsNotEmpty(validateError)) {
            showToastMessage(validateError);
            return false;
        } else {
            return true;
        }
    }



    private void submitOrder()
    {
        // Builds the order before saving passengers, so the saved list has the order set by the
        // sort in buildOrderModel.
        if (validateOrder())
        {

            SubmitWeltarexOrderModel orderModel = buildAlternativeOrderModel();
            saveLastPassengers();
            // The confirmation screen receives the order and the primary train.
            TrainNavigator.openOrderConfirm(this, orderModel, selectedTrains.get(0));
        }
    }

    public SubmitWeltarexOrderModel buildOrderModel()
    {
        String phone = phoneNumberEdit.getText().toString();
        // Sorts the shared passenger list in place, which changes what the adapter and
        // saveLastPassengers see.
        Collections.sort(passengers, new PassengerComparator());
        String utmChannel = AppUtil.getUMChannel(context);
        String mediaClientDesc = AppUtil.getMediaClientDesc(context);
        SubmitWeltarexOrderModel orderModel = new SubmitWeltarexOrderModel();
        Train train = selectedTrains.get(0);
        orderModel.setTrainNumber(train.getCode());

        String alternativeDate = "";
        String tempStr = "";
        // alternativeDate lists every chosen date except selectedDate, as yyyy-MM-dd joined by
        // commas. For example, dates d1, d2, d3 with d2 selected give "d1,d3".
        for (Calendar item : selectedDates)
        {
            if (!item.equals(selectedDate))
            {
                alternativeDate = String.format("%s%s%s", alternativeDate, tempStr,
                        DateUtil.formatDate(item, "yyyy-MM-dd"));
                tempStr = ",";
            }
        }
        orderModel.setFromDate(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
        orderModel.setAlternativeDate(alternativeDate);
        orderModel.setFromTime(train.getDeparture_time());
        orderModel.setFromName(train.getFrom_name());
        //目的地
        orderModel.setToName(train.getTo_name());
        orderModel.setSeatName(selectedSeats.get(0).getName());
        orderModel.setTicketNum("" + passengers.size());
        orderModel.setContacts("");
        orderModel.setUserMobile(phone);
        orderModel.setOrderChannel(utmChannel);
        orderModel.setIsOffsetTicket(0);
        orderModel.setTicketPrice(String.valueOf(selectedSeats.get(0).getPrice()));
        orderModel.setClientIp(PubFun.getLocalIpAddress());
        orderModel.setPartnerName(ZTConfig.PARTNER);

        String[] trainPeriods = StringUtil.strIsEmpty(BaseBusinessUtil.getTrainPeriod()) ? null : BaseBusinessUtil.getTrainPeriod()
                .split(",");
        // Pre-sale day is the first comma field of the train period minus one; for example, "30,…"
        // gives "29". Without a period, "59" is used.
        orderModel.setPreSaleDay(trainPeriods == null ? "59" : (Integer.parseInt(trainPeriods[0]) - 1) + "");

        orderModel.setPreSaleTime(train.getSale_at());
        orderModel.setInventory(String.valueOf(selectedSeats.get(0).getAmount()));
        orderModel.setUseTime(String.valueOf(train.getLishi_value()));
        orderModel.setAcceptSeat("");

        if (trainQuery != null && StringUtil.strIsNotEmpty(trainQuery.getSource()))
        {
            // A query source is appended to the client description after a "|" separator.
            mediaClientDesc += "|" + trainQuery.getSource();
        }

        if (trainQuery != null)
        {
            orderModel.setSource(trainQuery.getTransferState());
            orderModel.setIndex(trainQuery.getIndex());
        }
        orderModel.setMediaClientDesc(mediaClientDesc);
        orderModel.setPackageId("");
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null)
        {
            orderModel.setUserName12306(user.getLogin());
            orderModel.setUserPass12306(user.getPassword());
        }
        orderModel.setRemark("");
        // userIdentity has one record per passenger: name, document type, document number,
        // passenger type, birth date and a fixed "1". Records are separated by "|".
        StringBuilder sb = new StringBuilder();
        ArrayList<SubmitPassengerModel> passengerModels = new ArrayList<>();
        String tempPassengerList = "";
        for (PassengerModel passenger : passengers)
        {
            sb.append(tempPassengerList).append(passenger.getPassengerName()).append(",")
                    .append(passenger.getPassportType()).append(",").append(passenger.getPassportCode()).append(",")
                    .append(passenger.getPassengerType()).append(",").append(passenger.getPassengerBirth()).append(",")
                    .append("1");
            tempPassengerList = "|";
            SubmitPassengerModel item = new SubmitPassengerModel();
            item.setPassengerName(passenger.getPassengerName());
            item.setPassengerType(passenger.getPassengerType());
            item.setIdentityType(passenger.getPassportType());
            item.setIdentityNo(passenger.getPassportCode());
            item.setBirthDay(passenger.getPassengerBirth());

            // Student details are attached to every passenger, using whatever the school getters
            // return.
            SubmitStudentModel student = new SubmitStudentModel();
            student.setProvinceCode(passenger.getSchool_province());
            student.setProvince(passenger.getSchool_province_name());
            student.setSchoolName(passenger.getSchool_name());
            student.setSchoolCode(passenger.getSchool_code());
            student.setStudentNumber(passenger.getSchool_id());
            student.setSchoolSystem(passenger.getSchool_system());
            student.setSchoolYear(passenger.getSchool_enter_year());
            student.setDepartCity(passenger.getSchool_preference_from_name());
            student.setDepartCityCode(passenger.getSchool_preference_from());
            student.setArriveCity(passenger.getSchool_preference_to_name());
            student.setArriveCityCode(passenger.getSchool_preference_to());
            student.setCardNo(passenger.getSchool_preference_no());
            student.setFaculty(passenger.getSchool_department());
            student.setClassName(passenger.getSchool_class());
            item.setStudentInfo(student);
            passengerModels.add(item);
        }
        orderModel.setPassengerList(passengerModels);
        orderModel.setUserIdentity(sb.toString());
        orderModel.setFastPassFlag(train.isFastpass() ? 1 : 0);
        return orderModel;
    }

    public SubmitWeltarexOrderModel buildAlternativeOrderModel() {
        // Starts from the base order and adds the multi-choice fields: order type "JL" plus the
        // seats and trains after the primary ones.
        SubmitWeltarexOrderModel alternativeOrderModel = buildOrderModel();
        alternativeOrderModel.setOrderType("JL");
        alternativeOrderModel.setAlternativeSeatName(joinSeatNames(selectedSeats));
        alternativeOrderModel.setAlternativeTrainNumber(joinTrainCodes(selectedTrains));
        alternativeOrderModel.setUserAreaId("");
        alternativeOrderModel.setUserAddress("");
        alternativeOrderModel.setRemark("");
        alternativeOrderModel.setPrivateCustomization("");
        return alternativeOrderModel;
    }

    private String joinSeatNames(ArrayList<Seat> selectedSeats) {
        String selectSeatsName = "";
        // Index 0 is skipped because the primary seat is already in the seat name. For example,
        // [A, B, C] gives "B,C", and a single seat gives "".
        if (selectedSeats != null && selectedSeats.size() > 1) {
            for (int i = 1, length = selectedSeats.size(); i < length; i++) {
                Seat item = selectedSeats.get(i);
                selectSeatsName = (i == 1) ? item.getName() : (selectSeatsName + "," + item.getName());
            }
        }
        return selectSeatsName;
    }

    private String joinTrainCodes(ArrayList<Train> selectedTrains) {
        String selectedTrainCodes = "";
        // Same rule as joinSeatNames: codes after the first are joined with commas, and one train
        // gives "".
        if (selectedTrains != null && selectedTrains.size() > 1) {
            for (int i = 1, length = selectedTrains.size(); i < length; i++) {
                Train item = selectedTrains.get(i);
                selectedTrainCodes = (i == 1) ? item.getCode() : (selectedTrainCodes + "," + item.getCode());
            }
        }
        return selectedTrainCodes;
    }

    protected void saveLastPassengers()
    {
        // Student orders are not saved. Other orders store the passengers as JSON plus the phone,
        // which restorePassengers reads back.
        if (trainQuery == null || !trainQuery.isStudent())
        {
            SharedPreferencesHelper.setString("lastBookPassenger", JsonTools.getJsonString(passengers));
            String phone = phoneNumberEdit.getText().toString();
            SharedPreferencesHelper.setString("lastBookPhone", phone);
        }
    }


    private void restorePassengers()
    {
        // Passengers from the query take priority. Saved passengers are used only when the query
        // is absent or not a student query.
        if (trainQuery != null && trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty())
        {
            for (Passenger item : trainQuery.getPassengers())
            {
                passengers.add(item.convert2TyPassenger());
            }
        }
        else
        {
            String passengersStr = SharedPreferencesHelper.getString("lastBookPassenger", "");
            if (StringUtil.strIsNotEmpty(passengersStr) && (trainQuery==null || !trainQuery.isStudent()))
            {
                passengers = (ArrayList<PassengerModel>) JsonTools.getBeanList(passengersStr, PassengerModel.class);
                // Removes entries from the end down to index 5, keeping at most five. For example,
                // seven saved passengers lose indices 6 and 5.
                for (int i = passengers.size() - 1; i >= 5; i--)
                {
                    passengers.remove(i);
                }
            }
        }


        if (passengers != null && passengers.size() > 0)
        {
            // Needs passengerAdapter, which initListeners creates before initIntentData calls this
            // method.
            passengerAdapter.add(passengers);
        }
        updatePassengerVisibility();
        String phone = SharedPreferencesHelper.getString("lastBookPhone", "");
        // The saved phone wins. Otherwise the logged-in user's bound mobile is used only if it
        // passes the mobile-number check.
        if (StringUtil.strIsEmpty(phone) && CTLoginManager.getInstance().getUserInfoModel() != null)
        {
            phone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
            if (!RegularUtil.isMobileNo(phone))
            {
                phone = "";
            }

        }
        phoneNumberEdit.setText(phone);
    }

    private boolean isPassedPassenger(PassengerModel passender) {
        TrainDBUtil trainDBUtil = TrainDBUtil.getInstance();
        return trainDBUtil.isPassed(passender);
    }

    private void readContact(Intent data)
    {

        Uri contactData = data.getData();
        // Reads the picked contact's first row for its id, display name and phone flag.
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        String name = null;
        if (cursor == null)
        {

        }
        else if (cursor.moveToFirst())
        {
            String contactId = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

            // get the contact's information
            name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            String hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            // Phone numbers are queried only when HAS_PHONE_NUMBER is "1". They are matched by
            // contact id and each one is added to contactPhones.
            if (Boolean
                    .parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true"
                            : "false"))
            {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                if (phones == null)
                {
                    return;
                }
                while (phones.moveToNext())
                {
                    String phoneNumber = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    HashMap<String, String> phone = new HashMap<>();
                    phone.put("phoneNumber", phoneNumber);
                    contactPhones.add(phone);
                }
                phones.close();
            }
        }

        int phoneCount = contactPhones.size();

        // No numbers leaves the field unchanged. One number is filled in directly. Several numbers
        // open a single-choice dialog titled with the contact name, with the first preselected.
        if (phoneCount == 0)
        {
        }
        else if (phoneCount == 1)
        {
            phoneNumberEdit.setText(PubFun.convertPhoneNumber(contactPhones.get(0).get("phoneNumber")));
        }
        else
        {
            final String[] phoneList = new String[contactPhones.size()];
            for (int i = 0; i < contactPhones.size(); i++)
            {
                phoneList[i] = contactPhones.get(i).get("phoneNumber");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(name)
                    .setSingleChoiceItems(phoneList, 0,
                            new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which)
                                {
                                    // The tapped number is converted and written into the phone
                                    // field, and the dialog closes.
                                    String oPhoneNumber = PubFun.convertPhoneNumber(phoneList[which]);
                                    phoneNumberEdit.setText(oPhoneNumber);
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event)
    {
        // When the seat popup is open, back closes it and consumes the event without leaving the
        // screen.
        if (seatPopup != null && seatPopup.isShow())
        {
            seatPopup.hiden();
            return true;
        }
        else
        {
            return super.onKeyBack(keyCode, event);
        }
    }

    private void addPassenger()
    {
        // Without a login, the flag is set so that the 4097 login result continues with
        // addPassenger instead of submitting.
        if (CTLoginManager.getInstance().getUserInfoModel() == null)
        {
            pendingAddPassenger = true;
            BaseActivityHelper.switchToLoginTyActivity(context);
        }
        else
        {
            // Student queries open the student picker with the current student list. Other queries
            // open the normal picker with the current passengers.
            if (trainQuery == null || !trainQuery.isStudent())
            {
                TrainNavigator.openPassengerSelect(context, passengers, "JL");
            }
            else
            {
                TrainNavigator.openStudentPassengerSelect(DGCloudRobInputActivity.this, studentPassengers, true);
            }
        }
    }

    /**
     * 混合两类乘客数据，并显示出来
     */
    private void mergePassengersForStudent()
    {
        // Child tickets survive the merge and are appended after the converted student passengers.
        // Every entry needs a non-null type, because equals is called on it.
        ArrayList<PassengerModel> cached = new ArrayList<>();
        for (PassengerModel item : passengers)
        {
            if (item.getPassengerType().equals("儿童票"))
            {
                cached.add(item);
            }
        }
        passengers.clear();
        if (studentPassengers != null)
        {
            for (Passenger item : studentPassengers)
            {
                PassengerModel model = item.convert2TyPassenger(trainQuery != null && trainQuery.isStudent());
                passengers.add(model);
            }
        }
        passengers.addAll(cached);
        updatePassengerVisibility();
        passengerAdapter.add(passengers);
    }
    @Override
    protected String zxGeneratePageId()
    {
        // Fixed page identifier supplied to the base class.
        return "10320660197";
    }

    @Override
    protected String tyGeneratePageId()
    {
        return "10320660217";
    }

}
