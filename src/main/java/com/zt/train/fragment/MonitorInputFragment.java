/*
 * Drives the screen where a user creates or edits a ticket-grabbing monitor. It loads a Monitor
 * from script data or the fragment arguments, falling back to the last locally saved monitor for
 * defaults, and fills stations, dates, passengers, trains, seats and phone into the views. Each of
 * these can be changed through picker screens whose results come back in onActivityResult by
 * request code. Choices live in fragment fields and are copied into the Monitor only by
 * buildMonitorFromInput, which both submitMonitor and getMonitor call. The main button validates
 * input, may offer sale-time alarms, then either hands a new monitor to the result screen or saves
 * it through MonitorService.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.CodeNameModel;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.model.Station;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.AlarmManagerUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter;
import com.zt.train.activity.MonitorInputActivityV2;
import com.zt.train.comparator.StartTimeComparator;
import com.zt.train.helper.MonitorHelper;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train.util.UuidUtil;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.AcrossStationModel;
import com.zt.train6.model.CloudMonitor;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.ServicePayResponse;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * Implements the host activity's BackHandler, so back simply finishes, and PassengerReceiver, so
 * the activity can push a chosen passenger list into this form.
 */
public class MonitorInputFragment extends BaseFragment implements View.OnClickListener,
        MonitorInputActivityV2.BackHandler, MonitorInputActivityV2.PassengerReceiver {
    protected final NoteList noteList;
    /**
     * Trains fetched for the current route and query date. Route and date changes empty it, so an
     * empty list means a query must run before the train list or the per-train seat picker can
     * open.
     */
    private final ArrayList<Train> allTrains;
    /**
     * Holds seat codes, not display names; seatNamesFromCodes maps them through seatNameMap. An
     * empty set means every seat.
     */
    private final HashSet<String> selectedSeatNames;
    /**
     * Chosen train codes. An empty set means every train, which is how isAllTrainsSelected and
     * openSeatSelection read it.
     */
    private final HashSet<String> selectedTrainCodes;
    /**
     * Sale-open times in yyyy-MM-dd HH:mm:ss form, gathered from forwardable chosen trains and
     * used by scheduleClockTimes to offer reminders.
     */
    private final List<String> seckillTimes;
    final String protocolName;
    final boolean showProtocol;
    /**
     * Read from shared preferences at load. submitMonitor writes every non-resign monitor there,
     * so it seeds stations, dates, seat count and speed when the screen opens without a monitor.
     */
    private Monitor localMonitor; // 本地监控
    private HashMap<String, String> seatNameMap;
    private AcrossStationModel acrossStation;
    private CloudMonitor cloudMonitor;
    private ArrayList<Calendar> departCalendars;
    private Station fromStation;
    /**
     * Clone taken when a monitor is loaded; it is used only to pick which analytics event the
     * start button logs.
     */
    private Monitor originalMonitor;
    private IcoView protocolCheck;
    private View protocolLayout;
    /**
     * Latest departure moment as yyyy-MM-dd HH:mm:ss, rebuilt when dates or trains change; empty
     * when not known.
     */
    private String stopBuyTime;
    private Station toStation;
    private String userName;
    private TrainCitySelectTitleView stationSelectView;
    private PassengerAdapter passengerAdapter;
    private MonitorService monitorService;
    private View passengerLine;
    private View resignLine;
    private TextView acrossStationTitle;
    private TextView acrossStationDesc;
    private TextView dateText;
    private TextView trainText;
    private TextView seatText;
    private TextView addPassengerText;
    private TextView addChildText;
    private TextView resignMessageText;
    private TextView remindText;
    private TextView statusText;
    private TextView statusActionText;
    private LinearLayout dateLayout;
    private LinearLayout trainLayout;
    private LinearLayout seatLayout;
    private LinearLayout resignLayout;
    private LinearLayout acrossLayout;
    private LinearLayout addPassengerLayout;
    private TextView monitorButton;
    private RelativeLayout statusLayout;
    private ImageView statusImage;
    private IcoView contactIcon;
    private EditText phoneEdit;
    /**
     * Set by resolveMonitorId: true when the incoming monitor has no id. It hides the
     * across-station row, sets the button label, and makes submitMonitor hand off to the result
     * screen instead of saving.
     */
    private boolean isNewMonitor;
    private ImageView acrossStationIcon;
    private SwitchButton acrossStationSwitch;
    private UIScrollViewNestListView passengerList;
    private int multDateDistance;
    private ArrayList<Passenger> passengers;
    private ArrayList<Ticket> resignTickets;
    /**
     * How many departure dates the date picker may return; config key mult_select_count overrides
     * the default of 3.
     */
    private int maxMultiSelect;
    private Calendar minDate;
    private ArrayList<Train> selectedTrains;
    private int seatNum;
    private Monitor monitor;
    private Note speedNote;
    private TrainQuery trainQuery;
    /**
     * Id returned by monitorService.queryTrains, assigned before the callback can run and passed
     * to breakCallback once trains arrive.
     */
    private long requestId;
    /**
     * Numbers of the last picked contact. It is recreated each time the contact picker is
     * launched, so numbers don't pile up across picks.
     */
    private List<HashMap<String, String>> contactPhones;
    private String monitorId;
    /**
     * Persisted flag: while true, the first switch-on of across-station shows the explanation
     * dialog. showAcrossStationDialog clears it.
     */
    private boolean acrossFirstOpen;
    private boolean rushCrossStation;
    private CompoundButton.OnCheckedChangeListener acrossCheckListener;

    private boolean dataChanged;
    /**
     * 0 until the alarm dialog is answered, then 1 when reminders are accepted and 2 when
     * declined; copied into the monitor as its alarm clock value.
     */
    private int alarmChoice;
    boolean openFromTransfer;
    /**
     * Set just before the login screen opens from the pay action, so the 4118 result leads to
     * order payment instead of the passenger editor.
     */
    private boolean payPending;
    /**
     * Counter for the hidden title-tap gesture; see onTitleTapped.
     */
    private int tapCount;
    private long lastTapTime;
    private int tapThreshold;
    private long tapInterval;
    private boolean debugEnabled;
    /**
     * Preference key under which a new monitor's id is kept between openings of the form.
     */
    private final String monitorIdKey;

    /**
     * Sets defaults before the arguments are read: one seat, up to three dates, speed code "1",
     * minDate as the server's current date at day precision, and a nine-tap window of 2500 ms for
     * the debug gesture.
     */
    public MonitorInputFragment() {
        noteList = ZTConfig.getNoteList("monitorSpeeds");
        speedNote = noteList.getByCode("1");
        selectedTrainCodes = new HashSet<>();
        selectedSeatNames = new HashSet<>();
        seatNameMap = new HashMap<>();
        allTrains = new ArrayList<>();
        selectedTrains = new ArrayList<>();
        seatNum = 1;
        passengers = new ArrayList<>();
        resignTickets = new ArrayList<>();
        requestId = 0;
        contactPhones = new ArrayList<>();
        maxMultiSelect = 3;
        seckillTimes = new ArrayList<>();
        stopBuyTime = "";
        minDate = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        acrossFirstOpen = true;
        // Runs on every user toggle of the across-station switch: records the choice, logs it and
        // marks the form changed. The first switch-on ever also shows the explanation dialog.
        acrossCheckListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && acrossFirstOpen) {
                    showAcrossStationDialog();
                }
                rushCrossStation = isChecked;
                addUmentEventWatch("JKOW_kuazhanqiang");
                dataChanged = true;
            }
        };
        dataChanged = false; // 数据是否被修改过
        alarmChoice = 0;
        openFromTransfer = false;
        payPending = false;
        tapCount = 0;
        lastTapTime = 0L;
        tapThreshold = 9;
        tapInterval = 2500L;
        debugEnabled = ZTConfig.getBoolean("enbale_debug_setting", true);
        monitorIdKey = "monitor_id_for_share";
        showProtocol = ZTConfig.showCreateCardProtocol();
        protocolName = ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》");
    }

    /**
     * Order matters. readArguments sets monitor, which resolveMonitorId needs to decide
     * isNewMonitor; views must be bound and the adapter created in setupListeners before
     * fillFromMonitor writes into them; initProtocolView must run before
     * refreshProtocolVisibility.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor_input, null);
        readArguments();
        monitorId = resolveMonitorId();
        bindViews(view);
        initProtocolView(view);
        setupListeners();
        fillFromMonitor();

        addUmentEventWatch("jk_orderedit");
        initTitleBar(view);
        refreshProtocolVisibility();
        return view;
    }

    private void initTitleBar(View view) {
        // Tapping the title feeds the hidden debug gesture in onTitleTapped.
        initTitleSetColor(view, "抢票", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue)).findViewById(R.id.tvTitleName).setOnClickListener(this);
    }

    /**
     * getArguments must not return null here. Script data, when present, takes precedence over the
     * serialized Monitor argument.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        openFromTransfer = bundle.getBoolean("opten_activity_tranfer_detail", false);
        maxMultiSelect = ZTConfig.getInt("mult_select_count", maxMultiSelect);
        multDateDistance = ZTConfig.getInt("multDateDistance", 3);
        seatNameMap = (HashMap<String, String>) (ZTConfig.getSeatMap(true));
        if (scriptData != null && scriptData.length() > 0) {
            monitor = JsonUtil.toObject(scriptData, Monitor.class);
        } else {
            monitor = (Monitor) bundle.getSerializable("Monitor");
        }
        localMonitor = (Monitor) SharedPreferencesHelper.getObject("LOCAL_MONITOR");

        // Only a passed-in monitor is cloned and supplies userName; the local monitor just seeds
        // defaults in fillFromMonitor.
        if (monitor != null) {
            cloneMonitor();
            userName = monitor.getUserName();
        }
        String monitorInfo = ZTConfig.getString("cloudMonitor");
        if (!TextUtils.isEmpty(monitorInfo))
            cloudMonitor = JsonTools.getBean(monitorInfo, CloudMonitor.class);

        // For a monitor that already has an id, the cloud config's package count is overwritten
        // with that monitor's speed packs.
        if (monitor != null && cloudMonitor != null && !TextUtils.isEmpty(monitor.getMonitorId())) {
            cloudMonitor.setPackageNum(monitor.getSpeedPacks());
        }
        String acrossStationQP = ZTConfig.getString("acrossStationQP");
        if (!TextUtils.isEmpty(acrossStationQP)) {
            acrossStation = JsonTools.getBean(acrossStationQP, AcrossStationModel.class);
        }
        acrossFirstOpen = SharedPreferencesHelper.getBoolean("monitor_across_station_first_open", true);
    }

    /**
     * If cloning fails, originalMonitor stays null and the start button logs the plain start
     * event.
     */
    private void cloneMonitor() {
        try {
            originalMonitor = monitor.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        acrossLayout = (LinearLayout) view.findViewById(R.id.lay_across_station_QP);
        stationSelectView = (TrainCitySelectTitleView) view.findViewById(R.id.selectStation);
        passengerList = (UIScrollViewNestListView) view.findViewById(R.id.listPassenger);
        passengerLine = view.findViewById(R.id.linePassenger);
        monitorButton = (TextView) view.findViewById(R.id.btnMonitor);
        dateText = (TextView) view.findViewById(R.id.txtDateName);
        trainText = (TextView) view.findViewById(R.id.txtTrainName);
        seatText = (TextView) view.findViewById(R.id.txtSeatName);
        addPassengerText = (TextView) view.findViewById(R.id.txtAddPassenger);
        addChildText = (TextView) view.findViewById(R.id.txtAddChild);
        dateLayout = (LinearLayout) view.findViewById(R.id.layDate);
        trainLayout = (LinearLayout) view.findViewById(R.id.layTrainName);
        seatLayout = (LinearLayout) view.findViewById(R.id.laySeatName);
        addPassengerLayout = (LinearLayout) view.findViewById(R.id.layAddPassenger);
        resignLayout = (LinearLayout) view.findViewById(R.id.layResignPassenger);
        resignMessageText = (TextView) view.findViewById(R.id.txtResignMessage);
        statusText = (TextView) view.findViewById(R.id.txtStatus);
        resignLine = view.findViewById(R.id.resignPassengerLine);
        phoneEdit = (EditText) view.findViewById(R.id.etPhoneNumber);
        contactIcon = (IcoView) view.findViewById(R.id.icContact);
        remindText = (TextView) view.findViewById(R.id.txtMessageRemind);
        statusLayout = (RelativeLayout) view.findViewById(R.id.rlayStatus);
        statusActionText = (TextView) view.findViewById(R.id.txtStatusAction);
        statusImage = (ImageView) view.findViewById(R.id.ivStatusImg);
        acrossStationIcon = (ImageView) view.findViewById(R.id.iv_across_station);
        acrossStationTitle = (TextView) view.findViewById(R.id.tv_across_station_title);
        acrossStationDesc = (TextView) view.findViewById(R.id.tv_across_station_description);
        acrossStationSwitch = (SwitchButton) view.findViewById(R.id.sbtn_across_station);
    }

    /**
     * The row is hidden for new monitors and whenever config gives no across-station model or
     * marks it as not shown.
     */
    private void refreshAcrossStation() {
        if ((acrossStation == null || !acrossStation.isShown()) || isNewMonitor) {
            acrossLayout.setVisibility(View.GONE);
        } else {
            acrossLayout.setVisibility(View.VISIBLE);
            // Detaching the listener first keeps setChecked from running acrossCheckListener,
            // which would show the dialog, log an event and set dataChanged merely because the
            // screen loaded.
            acrossStationSwitch.setOnCheckedChangeListener(null);
            AppViewUtil.displayImage(acrossStationIcon, acrossStation.getIcon());
            acrossStationTitle.setText(acrossStation.getTitle());
            acrossStationDesc.setText(acrossStation.getDescription());
            acrossStationTitle.setOnClickListener(MonitorInputFragment.this);
            acrossStationSwitch.setChecked(rushCrossStation);
            acrossStationSwitch.setOnCheckedChangeListener(acrossCheckListener);
        }
    }

    /**
     * Also registers the click handlers and creates the passenger adapter that fillFromMonitor
     * fills later.
     */
    private void setupListeners() {
        monitorService = MonitorService.getInstance();
        monitorButton.setOnClickListener(this);
        addPassengerText.setOnClickListener(this);
        addChildText.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        trainLayout.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
        statusActionText.setOnClickListener(this);
        stationSelectView.setDepartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the station picker for the departure side; the chosen pair comes back
                // under request code 4116.
                TrainNavigator.openStationPicker(MonitorInputFragment.this,
                        fromStation.getName(), toStation.getName(), true);
            }
        });
        stationSelectView.setArriverListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainNavigator.openStationPicker(MonitorInputFragment.this,
                        fromStation.getName(), toStation.getName(), false);
            }
        });
        stationSelectView.setOnAnimationEndListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap animation has ended. The fields are swapped at once, while redrawing
                // and clearing selections are posted to run after this callback returns.
                swapStations();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stationSelectView.resetView(fromStation.getName(), toStation.getName());
                        // Train and seat choices depend on the route, so they are cleared.
                        resetSelections();
                    }
                }, 0);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Resign monitors lock the stations and hide passenger adding, since their passengers come
        // from the original tickets.
        if (monitor != null && monitor.isResign()) {
            addPassengerLayout.setVisibility(View.GONE);
            stationSelectView.setClickable(false);
        } else {
            stationSelectView.setClickable(true);
            stationSelectView.buildListener();
            addPassengerLayout.setVisibility(View.VISIBLE);
        }
        passengerAdapter = new PassengerAdapter(getActivity());
        passengerList.setAdapter(passengerAdapter);

        // A child entry (type "2") is removed by position alone. Removing any other entry deletes
        // every entry equal to it, and if only children then remain the whole list is cleared.
        passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter.OnPassengerRemoveListener() {
            @Override
            public void onRemove(int position) {
                Passenger p = (Passenger) passengerAdapter.getItem(position);
                if ("2".equals(p.getTicket_type()))
                    passengers.remove(position);
                else {
                    while (passengers.remove(p)) {
                    }
                    if (allPassengersAreChild())
                        passengers.clear();
                }
                passengerAdapter.add(passengers); // 重新设置
                refreshPassengerVisibility();

                dataChanged = true;
                refreshProtocolVisibility();
            }
        });
    }

    /**
     * Also returns true for an empty list.
     */
    private boolean allPassengersAreChild() {
        for (Passenger passenger : passengers) {
            if (!"2".equals(passenger.getTicket_type())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The add-child link needs a selected passenger to clone. The divider shows only when there
     * are passengers and the monitor isn't a resign.
     */
    private void refreshPassengerVisibility() {
        if (passengerAdapter.getSelectedPassenger() != null)
            addChildText.setVisibility(View.VISIBLE);
        else
            addChildText.setVisibility(View.GONE);

        if (passengers.size() > 0) {
            if (monitor != null && monitor.isResign())
                passengerLine.setVisibility(View.GONE);
            else
                passengerLine.setVisibility(View.VISIBLE);
        } else
            passengerLine.setVisibility(View.GONE);
    }

    /**
     * Called from onCreateView and setMonitor. Stations, dates and phone are resolved first; then
     * the passed monitor or, failing that, the local monitor fills the other fields; last, every
     * derived text and visibility is refreshed.
     */
    private void fillFromMonitor() {
        resolveStations();
        resolveDepartDates();
        fillPhoneNumber();

        if (monitor != null) {
            // Resign case: passengers are taken from the original tickets, each tagged with its
            // ticket's type, and the passenger list is replaced by a summary text.
            if (monitor.isResign() && monitor.getTickets() != null) {
                List<Ticket> tickets = monitor.getTickets();
                this.resignTickets.addAll(tickets);
                for (int i = 0; i < resignTickets.size(); i++) {
                    Passenger p = resignTickets.get(i).getPassenger();
                    p.setTicket_type(resignTickets.get(i).getType());
                    passengers.add(p);
                }
                showResignTickets(tickets);
            } else {
                // May be null; that case is handled after this block.
                this.passengers = monitor.getPassengers();
            }

            // At load allTrains is usually empty, so a non-empty code set is kept as given, and an
            // empty set still means all trains.
            setSelectedTrainCodes(monitor.getTrainCodes());
            setSelectedSeatNames(monitor.getSeatTypes());

            if (monitor.getSelectTrainModels() != null)
                selectedTrains = monitor.getSelectTrainModels();
            seatNum = monitor.getSeatNum();

            Note speedNote = noteList.getByCode(String.valueOf(monitor.getSpeed()));
            if (speedNote != null)
                this.speedNote = speedNote;

            // The status row appears only for saved monitors that have a log. Status 6 shows a pay
            // action that onClick routes to payment or login; any other status shows the running
            // image.
            if (TextUtils.isEmpty(monitor.getMonitorLog()) || TextUtils.isEmpty(monitor.getMonitorId())) {
                statusLayout.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                if (monitor.getStatus() == 6) {
                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clould_monitor_success));
                    statusActionText.setVisibility(View.VISIBLE);
                    statusActionText.setText("支付");
                    statusText.setText(Html.fromHtml(monitor.getMonitorLog()));
                    PubFun.setViewBackground(statusActionText, context.getResources().getDrawable(R.drawable.btn_green_four_oval));
                } else {
                    statusActionText.setVisibility(View.GONE);
                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clould_monitor_runing));
                    statusText.setText(Html.fromHtml(monitor.getMonitorLog()));
                }
            }
            replaceAll(seckillTimes, monitor.getSeckillTimes());
            stopBuyTime = monitor.getStopBuyTime();
            rushCrossStation = monitor.isRushCrossStation();
            alarmChoice = monitor.getAlarmClock();
        } else if (localMonitor != null) {
            seatNum = localMonitor.getSeatNum();

            Note speedNote = noteList.getByCode(String.valueOf(localMonitor.getSpeed()));
            if (speedNote != null)
                this.speedNote = speedNote;
        }


        // A null list from the monitor is replaced by an empty one, so later add, remove and size
        // calls work.
        if (passengers != null) {
            passengerAdapter.add(passengers);
        } else {
            passengers = new ArrayList<>();
        }

        if (isNewMonitor)
            monitorButton.setText("下一步");
        else
            monitorButton.setText("继续监控");

        refreshPassengerVisibility();
        refreshTrainText();
        refreshSeatText();
        refreshAcrossStation();
        refreshProtocolVisibility();
    }

    /**
     * Priority: the monitor's own mobile, then the number saved by the last submit, then the
     * logged-in account's bound mobile; with none of these the field is left as it is.
     */
    private void fillPhoneNumber() {
        String monitor_phone_number = ZTSharePrefs.getInstance().getString("monitor_phone_number");
        if (monitor != null && !TextUtils.isEmpty(monitor.getMobile())) {
            phoneEdit.setText(monitor.getMobile());
        } else if (!TextUtils.isEmpty(monitor_phone_number)) {
            phoneEdit.setText(monitor_phone_number);
        } else if (CTLoginManager.getInstance().getUserInfoModel() != null && !TextUtils.isEmpty(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone)) {
            phoneEdit.setText(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
        }
    }

    /**
     * Each ticket becomes name(train/seat) followed by two spaces; e.g. passenger A on train G1 in
     * seat S gives "A(G1/S)  ".
     */
    private void showResignTickets(List<Ticket> tickets) {
        resignLayout.setVisibility(View.VISIBLE);
        resignLine.setVisibility(View.VISIBLE);
        passengerList.setVisibility(View.GONE);
        passengerLine.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < tickets.size(); i++) {
            stringBuilder.append(tickets.get(i).getPassenger().getName()).append(
                    String.format("(%s/%s)  ", tickets.get(i).getTrain().getCode(), tickets.get(i).getSeat_type_name()));
        }
        resignMessageText.setText(stringBuilder);
    }

    /**
     * Choosing every loaded train is stored as the empty set, the shared encoding for all trains.
     * With five trains loaded and five codes given, the set is cleared.
     */
    private void setSelectedTrainCodes(Collection<String> selectedTrainCodes) {
        replaceAll(this.selectedTrainCodes, selectedTrainCodes);

        if (this.selectedTrainCodes.size() == allTrains.size())
            this.selectedTrainCodes.clear();
    }

    /**
     * Same encoding for seats: a set with one fewer entry than seatNameMap counts as all seats and
     * is cleared.
     */
    private void setSelectedSeatNames(Collection<String> selectedSeatNames) {
        replaceAll(this.selectedSeatNames, selectedSeatNames);

        if (this.selectedSeatNames.size() == seatNameMap.size() - 1)
            this.selectedSeatNames.clear();
    }

    /**
     * Changes the destination in place so final fields keep their identity; a null source leaves
     * it empty.
     */
    private <T> void replaceAll(@NonNull Collection<T> dstCollection, @Nullable Collection<T> t) {
        dstCollection.clear();
        if (t != null)
            dstCollection.addAll(t);
    }

    /**
     * 当前车次是否为全部
     */
    private boolean isAllTrainsSelected() {
        return selectedTrainCodes.isEmpty() || (allTrains.size() == selectedTrainCodes.size());
    }

    private boolean isAllSeatsSelected() {
        return selectedSeatNames.isEmpty() || (selectedSeatNames.size() == seatNameMap.size() - 1);
    }

    /**
     * Names come from a HashSet, so their order in the joined text is not fixed.
     */
    private void refreshTrainText() {
        CharSequence trainsText = isAllTrainsSelected() ? "全部车次"
                : joinNames(selectedTrainCodes);
        trainText.setText(trainsText);
    }

    private void refreshSeatText() {
        CharSequence seatsText = isAllSeatsSelected() ? "全部座席"
                : joinNames(seatNamesFromCodes());
        seatText.setText(seatsText);
    }

    /**
     * A code missing from seatNameMap adds null to the result.
     */
    private HashSet<String> seatNamesFromCodes() {
        HashSet<String> names = new HashSet<>();
        for (String code : selectedSeatNames) {
            names.add(seatNameMap.get(code));
        }

        return names;
    }

    /**
     * Each name gets a leading comma and the first comma is dropped: {"G1","G3"} builds ",G1,G3"
     * and then "G1,G3". A null or empty collection gives empty text.
     */
    private CharSequence joinNames(Collection<String> names) {
        StringBuilder joinedNames = new StringBuilder();

        if (names != null) {
            for (String s : names) {
                joinedNames.append(",").append(s);
            }
            if (joinedNames.length() > 1)
                joinedNames.delete(0, 1);
        }
        return joinedNames;
    }

    /**
     * Falls back to two named default stations from the station database when neither monitor
     * gives a station with a name.
     */
    private void resolveStations() {
        if (monitor != null) {
            fromStation = monitor.getTq().getFrom();
            toStation = monitor.getTq().getTo();
        } else if (localMonitor != null) {
            fromStation = localMonitor.getTq().getFrom();
            toStation = localMonitor.getTq().getTo();
        }


        if (fromStation == null || TextUtils.isEmpty(fromStation.getName()))
            fromStation = TrainDBUtil.getInstance().getTrainStation("上海");
        if (toStation == null || TextUtils.isEmpty(toStation.getName()))
            toStation = TrainDBUtil.getInstance().getTrainStation("北京");

        resetStationView();
    }

    /**
     * A monitor's date list takes precedence, then its query's single date; with no monitor at all
     * the date is the server time plus 24 × 3600 × 1000 ms. A blank date leaves departCalendars
     * empty.
     */
    private void resolveDepartDates() {
        String date = "";
        departCalendars = new ArrayList<>();
        if (monitor != null) {
            List<String> dates = monitor.getDepartDates();
            if (dates != null && dates.size() > 0) {
                for (String d : dates) {
                    Calendar calendar = DateUtil.strToCalendar(d, "yyyy-MM-dd");
                    departCalendars.add(calendar);
                }
            } else {
                date = monitor.getTq().getDate();
            }
        } else if (localMonitor != null) {
            List<String> strDate = localMonitor.getDepartDates();
            if (strDate != null && strDate.size() > 0) {
                for (String d : strDate) {
                    Calendar calendar = DateUtil.strToCalendar(d, "yyyy-MM-dd");
                    departCalendars.add(calendar);
                }
            } else {
                date = localMonitor.getTq().getDate();
            }
        } else {
            // 新建监控，取明天的日期
            date = DateUtil.longToString(PubFun.getServerTime().getTime() + 24 * 3600 * 1000, "yyyy-MM-dd");
        }

        // The single date is used only when no list entries were parsed.
        if (StringUtil.strIsNotEmpty(date) && departCalendars.isEmpty()) {
            Calendar calendar = DateUtil.strToCalendar(date, "yyyy-MM-dd");
            departCalendars.add(calendar);
        }

        refreshDateText();
    }


    private void resetStationView() {
        stationSelectView.resetView(fromStation.getName(), toStation.getName());
    }

    /**
     * Sorts departCalendars in place, which resolveQueryDate and buildMonitorFromInput rely on,
     * then joins MM月dd日 values with commas; the first value uses the %s%s pattern, so no leading
     * comma appears.
     */
    private void refreshDateText() {
        Collections.sort(departCalendars);
        String strDepartDate = "";
        for (Calendar d : departCalendars) {
            strDepartDate = String.format(StringUtil.strIsEmpty(strDepartDate) ? "%s%s" : "%s,%s",
                    strDepartDate, DateUtil.formatDate(d, "MM月dd日"));
        }
        dateText.setText(strDepartDate);
    }

    /**
     * Only swaps the fields; the caller redraws the view and resets selections.
     */
    private void swapStations() {
        Station swap = fromStation;
        fromStation = toStation;
        toStation = swap;
    }

    /**
     * Drops everything fetched or chosen for the old route, clears the monitor's seckill time and
     * marks the form changed.
     */
    private void resetSelections() {
        allTrains.clear();
        seckillTimes.clear();
        selectedTrainCodes.clear();
        selectedSeatNames.clear();
        selectedTrains.clear();
        trainText.setText("全部车次");
        seatText.setText("全部座席");
        stopBuyTime = "";
        dataChanged = true;
        if (monitor != null)
            monitor.setSeckillTime(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnMonitor) {
            // validateInput returns false whenever it shows a dialog, and that dialog's choices
            // continue the flow themselves, so scheduling isn't started twice.
            if (validateInput())
                scheduleClockTimes();

            // Logs a restart when route and date match the loaded clone, otherwise a start. A
            // missing station or date throws NullPointerException, which is swallowed and logs
            // nothing. scheduleClockTimes may already have rebuilt monitor's query by this point.
            if (originalMonitor != null) {
                try {
                    if (monitor.getTq().getFrom().getName().equals(originalMonitor.getTq().getFrom().getName())
                            && monitor.getTq().getTo().getName().equals(originalMonitor.getTq().getTo().getName())
                            && monitor.getTq().getDate().equals(originalMonitor.getTq().getDate()))
                        addUmentEventWatch("QPOW_restart");
                    else
                        addUmentEventWatch("QPOW_start_qiangpiao");
                } catch (NullPointerException ignored) {
                }
            } else {
                addUmentEventWatch("QPOW_start_qiangpiao");
            }
        } else if (id == R.id.txtAddPassenger) {
            openPassengerEditor();
        } else if (id == R.id.txtAddChild) {
            addChildPassenger();
        } else if (id == R.id.layDate) {
            addUmentEventWatch("QPOW_departure_time");
            openDatePicker();
        } else if (id == R.id.layTrainName) {
            openTrainSelection();
            addUmentEventWatch("QPOW_train_type");
        } else if (id == R.id.laySeatName) {
            openSeatSelection();
            addUmentEventWatch("QPOW_zuoxiduoxuan");
        } else if (id == R.id.icContact) {
            try {
                // The list is reset before each pick; handleContactPick appends to it when the
                // 4114 result arrives. A failure to start the picker is ignored.
                contactPhones = new ArrayList<HashMap<String, String>>();
                Intent it = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(it, 4114);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.txtStatusAction) {
            // Status 6 is the pay case set up in fillFromMonitor. If the monitor's account is the
            // logged-in one, payment opens directly; otherwise the login screen opens for that
            // account, and payPending makes its 4118 result continue to payment.
            if (monitor.getStatus() == 6) {
                if (UserUtil.getUserInfo().isBookInLoggedT6(monitor.getUserName())) {
                    TrainNavigator.openOrderPay(((Activity) getActivity()), (Order) null,
                            openFromTransfer ? 29572 : 0);
                } else {
                    User user = UserUtil.getUserInfo().getT6UserByName(monitor.getUserName());
                    // A stored user whose login differs from the monitor's name is replaced by a
                    // bare user carrying only that login.
                    if (user == null || !monitor.getUserName().equals(user.getLogin())) {
                        user = new User();
                        user.setLogin(monitor.getUserName());
                    }
                    payPending = true;
                    TrainNavigator.openT6Login(MonitorInputFragment.this, user);
                }
                addUmentEventWatch("QPOW_pay");
            } else {
                // For other statuses the action does something only when a seckill time exists: an
                // unchanged form just closes, a changed one is submitted.
                if (!TextUtils.isEmpty(monitor.getSeckillTime())) {
                    if (dataChanged) {
                        submitMonitor(true);
                    } else
                        getActivity().finish();
                    addUmentEventWatch("QPOW_miaosha");
                }
            }
        } else if (id == R.id.tvTitleName) {
            onTitleTapped();
        } else if (id == R.id.tv_across_station_title) {
            showAcrossStationDialog();
        } else if (id == R.id.protocol_agree_check) {
            if (protocolCheck != null) {
                protocolCheck.setSelect(!protocolCheck.isSelect());
                if (!protocolCheck.isSelect()) {
                    addUmentEventWatch("KK_JK_cancel");
                }
            }
        } else if (id == R.id.protocol_agree_name) {
            if (!TextUtils.isEmpty(ZTConfig.getString("key_card_protocol_url"))) {
                BaseActivityHelper.ShowBrowseActivity(getActivity(), protocolName, ZTConfig.getString("key_card_protocol_url"));
            }
        }
    }

    /**
     * The first-edit flag is read and then cleared, so firstEnter is true only on the very first
     * call. newNonStudentMonitor is true only for a new monitor whose query isn't a student one.
     * With a stored account the selector opens; without one, the picker opens if the last booking
     * was a monitor or this is the first edit, else the manual input screen.
     */
    void openPassengerEditor() {
        boolean firstEnter = ZTSharePrefs.getInstance().getBoolean("monitor_first_edit_passenger", true);
        ZTSharePrefs.getInstance().putBoolean("monitor_first_edit_passenger", false);

        User user = UserUtil.getUserInfo().getT6User();
        String lastBookType = ZTSharePrefs.getInstance().getString("monitor_last_book_type", "");
        boolean newNonStudentMonitor = !((monitor != null && monitor.getTq() != null && monitor.getTq().isStudent())
                || !isNewMonitor);
        // Compared ignoring case because submitMonitor stores "MONITOR".
        if ("monitor".equalsIgnoreCase(lastBookType)) {
            if (user != null) {
                TrainNavigator.openPassengerSelect(getActivity(), passengers, newNonStudentMonitor);
            } else {
                TrainNavigator.openPassengerPicker(this);
            }
        } else {
            if (user != null) {
                TrainNavigator.openPassengerSelect(getActivity(), passengers, newNonStudentMonitor);
            } else if (firstEnter) {
                TrainNavigator.openPassengerPicker(this);
                addUmentEventWatch("HBAP_12306");
            } else {
                TrainNavigator.openPassengerInput(getActivity(), passengers, "JL");
            }
        }
    }

    /**
     * The flag is cleared right after the dialog is shown, before its button can be pressed, so
     * the button's setChecked(true) reaches acrossCheckListener with acrossFirstOpen false and
     * doesn't reopen the dialog. Without an activity only the flag is cleared.
     */
    private void showAcrossStationDialog() {
        if (getActivity() != null) {
            BaseBusinessUtil.showWaringDialog(getActivity(), acrossStation.getDialogTitle(),
                    acrossStation.getDialogContent(), acrossStation.getDialogBtnTxt(),
                    "main_color", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            acrossStationSwitch.setChecked(true);
                        }
                    });
        }
        acrossFirstOpen = false;
        SharedPreferencesHelper.setBoolean("monitor_across_station_first_open", acrossFirstOpen);
    }

    /**
     * With specific trains chosen, only seats those trains offer are listed, so trains are queried
     * first when none are loaded and the query callback opens the picker. With all trains, the
     * generic seat picker opens on the current seat codes.
     */
    private void openSeatSelection() {
        if (!selectedTrainCodes.isEmpty()) {
            if (allTrains.isEmpty()) {
                Calendar date = resolveQueryDate();
                trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
                queryTrains("正在查询座席...", trainQuery, false);
            } else {
                showSeatPicker();
            }
        } else {
            TrainNavigator.openSeatPicker(MonitorInputFragment.this, selectedSeatNames);
        }
    }

    /**
     * Builds the union of seat codes across chosen loaded trains, skipping trains without seat
     * data, and pairs each code with its name from the config seat map (null if unknown).
     */
    private void showSeatPicker() {
        HashSet<String> seatNames = new HashSet<>();
        for (Train train : allTrains) {
            if (selectedTrainCodes.contains(train.getCode())) {
                if (train.getSeats() == null) {
                    continue;
                }
                for (Seat seat : train.getSeats()) {
                    seatNames.add(seat.getZtcode());
                }
            }
        }
        ArrayList<CodeNameModel> models = new ArrayList<>();
        Map<String, String> seatMap = ZTConfig.getSeatMap(true);
        for (String name : seatNames) {
            models.add(new CodeNameModel(name, seatMap.get(name)));
        }
        TrainNavigator.openSeatPicker(MonitorInputFragment.this, models, selectedSeatNames);
    }

    /**
     * Loads sale times already handled, drops those before the current server time, and keeps each
     * seckill time that is new and more than 10 minutes (600000 ms) ahead. E.g. at 08:00:00 a sale
     * at 08:05:00 is skipped and one at 09:00:00 kept. The updated list is saved before asking, so
     * each time is offered once even if declined.
     */
    private void scheduleClockTimes() {
        List<String> willAddTime = new ArrayList<>();
        if (!seckillTimes.isEmpty()) {
            List<String> isAddTime = new ArrayList<>();
            if (JsonTools.getBeanList(ZTSharePrefs.getInstance().getString("monitor_clock_times"), String.class) != null) {
                isAddTime.addAll(JsonTools.getBeanList(ZTSharePrefs.getInstance().getString("monitor_clock_times"), String.class));
            }
            if (isAddTime != null) {
                List<String> isAddTime_temp = new ArrayList<>();
                isAddTime_temp.addAll(isAddTime);
                String serverTimeStr = DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd HH:mm:ss");
                // 移除过时的闹钟提醒时间
                for (String s : isAddTime_temp) {
                    // String comparison orders correctly because both sides use the zero-padded
                    // yyyy-MM-dd HH:mm:ss pattern.
                    if (!TextUtils.isEmpty(serverTimeStr) && s.compareTo(serverTimeStr) < 0) {
                        isAddTime.remove(s);
                    }
                }

                for (String s : seckillTimes) {
                    Date d = DateUtil.StrToDate(s, "yyyy-MM-dd HH:mm:ss");
                    if (!isAddTime.contains(s) && d != null && (d.getTime() - PubFun.getServerTime().getTime() > 10 * 60 * 1000)) {
                        willAddTime.add(s);
                        isAddTime.add(s);
                    }


                }
                ZTSharePrefs.getInstance().commitData("monitor_clock_times", isAddTime); //剔除符合条件的时间后，记录本地，下次就不用重复设置了
            }
        }


        // With nothing new to remind about, the monitor is submitted at once; otherwise the alarm
        // dialog submits after the user answers.
        if (!willAddTime.isEmpty()) {
            showAlarmDialog(willAddTime);
        } else {
            submitMonitor(false);
        }
    }

    /**
     * Checks run in order and only the first failure is reported. An empty passenger list shows a
     * dialog instead of a toast: its positive choice opens the passenger editor, the other
     * continues to scheduleClockTimes without passengers.
     */
    private boolean validateInput() {
        boolean validated = true;

        if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
            showToast("请输入联系手机号");
            validated = false;
        } else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
            showToast("手机号格式输入不正确");
            validated = false;
        } else if (passengers == null || passengers.size() == 0) {
            BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean isPositive) {
                    if (isPositive) {
                        openPassengerEditor();
                    } else {
                        scheduleClockTimes();
                    }
                }
            }, "提示", "尚未添加联系人，无法云端加速，确定要直接开始监控吗？", "本地监控", "返回填写", false);
            validated = false;
        }
        return validated;
    }

    /**
     * Copies every form field into monitor, creating one if absent. departCalendars must hold at
     * least one date; the query uses the first, which is the earliest once refreshDateText has
     * sorted the list.
     */
    private void buildMonitorFromInput() {
        if (monitor == null) {
            monitor = new Monitor();
        }
        Calendar date = departCalendars.get(0);
        // With trains chosen, the query stations are clones renamed to the first chosen train's
        // own end stations, so fromStation and toStation stay unchanged.
        if (selectedTrains != null && selectedTrains.size() > 0) {
            Train train = selectedTrains.get(0);
            Station fromS = fromStation.clone();
            Station toS = toStation.clone();
            fromS.setName(train.getFrom_name());
            toS.setName(train.getTo_name());
            trainQuery = new TrainQuery(fromS, toS, DateUtil.formatDate(date));
        } else {
            trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
        }
        trainQuery.setQueryType(8);

        // Counts as resign only when the monitor has both an order and the resign flag.
        boolean resign = monitor.getOrder() != null && monitor.isResign(); // 改签
        trainQuery.setResign(resign);

        monitor.setSeatTypes(selectedSeatNames);
        monitor.setTrainCodes(selectedTrainCodes);

        // A user name from the loaded monitor or the passenger receiver is kept; otherwise the
        // current account's name is used.
        if (StringUtil.strIsEmpty(userName))
            userName = UserUtil.getUserInfo().getT6UserName();
        monitor.setUserName(userName);
        ArrayList<String> dates = collectDepartDateStrings();
        monitor.setDepartDates(dates);
        if (monitor.isResign()) {
            monitor.setTickets(resignTickets);
        }
        monitor.setPassengers(passengers);

        monitor.setSeatNum(seatNum);
        monitor.setVoiceNotify(true);
        monitor.setShakeNotify(true);
        monitor.setSpeed(speedNote.getInt());
        monitor.setStatus(2);
        monitor.setNextRunTime(0);
        monitor.setMobile(phoneEdit.getText().toString().trim());

        // The query filters seats by display name, while the monitor keeps seat codes.
        trainQuery.setTrainNums(selectedTrainCodes);
        HashSet<String> seatNames = seatNamesFromCodes();
        trainQuery.setSeatNames(seatNames);

        trainQuery.setMultDate(dates);

        monitor.setTq(trainQuery);

        monitor.setStopBuyTime(stopBuyTime);
        monitor.setSeckillTimes(seckillTimes);
        monitor.setRushCrossStation(rushCrossStation);
        monitor.setAlarmClock(alarmChoice);
    }

    /**
     * Builds the monitor first. Non-resign monitors are stored as LOCAL_MONITOR to seed the next
     * form, and a non-blank phone is saved for fillPhoneNumber.
     */
    private void submitMonitor(boolean updateData) {
        String dialogText;
        buildMonitorFromInput();
        if (!monitor.isResign())
            SharedPreferencesHelper.setObject("LOCAL_MONITOR", monitor);

        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
            ZTSharePrefs.getInstance().putString("monitor_phone_number", phoneEdit.getText().toString().trim());

        ZTSharePrefs.getInstance().putString("monitor_last_book_type", "MONITOR");
        // A new monitor takes the id reserved under monitorIdKey.
        if (isNewMonitor) {
            monitor.setMonitorId(monitorId);
            dialogText = "正在添加监控，请稍候";
        } else {
            dialogText = "正在更新监控，请稍候";
        }

        // Agreement flags are set only when the protocol row was built.
        if (protocolCheck != null) {
            monitor.setAcceptBindCardFlag(protocolCheck.isSelect() ? 1 : 0);
            monitor.setBindCardFlag((showProtocol ? 1 : 0));
        }

        // A new monitor with passengers isn't saved here: after an optional card binding it goes
        // to the result screen and the reserved id is released. New monitors without passengers
        // and all edits are saved through MonitorService behind a progress dialog.
        if (isNewMonitor && passengers != null && passengers.size() > 0) {
            bindBankCardIfNeeded(monitor);

            TrainNavigator.openMonitorResult(getActivity(), monitor, openFromTransfer);
            clearShareMonitorId();

            MonitorHelper.notifyChanged();

        } else {
            showProgressDialog(dialogText, MonitorService.getInstance().saveMonitor(monitor, new ZTCallbackBase<MonitorStartResponse>() {
                @Override
                public void onSuccess(MonitorStartResponse res) {
                    handleStartResponse(res);
                }

                public void handleStartResponse(MonitorStartResponse res) {
                    Monitor monitor = res.getMonitor();
                    if (monitor != null) {
                        // The cache entry for the monitor as sent is swapped for the one the
                        // server returned.
                        MonitorCacheManager.getInstance().remove(MonitorInputFragment.this.monitor);
                        MonitorCacheManager.getInstance().save(monitor);
                    }
                    EventBus.getDefault().post(Integer.valueOf(3), "monitor_data_changed");

                    clearShareMonitorId();
                    dissmissDialog();
                    // A pay flag of "Y" with options opens service payment and closes this screen;
                    // otherwise the monitor list opens, with request code 29572 when the screen
                    // came from transfer details.
                    if (res != null && res.getServicePay() != null
                            && "Y".equals(res.getServicePay().getPayFlag())
                            && res.getServicePay().getPayOptions() != null) {
                        ServicePayResponse servicePay = res.getServicePay();
                        servicePay.setMonitor(MonitorInputFragment.this.monitor);
                        TrainNavigator.openServicePay(getActivity(), servicePay, openFromTransfer);
                        getActivity().finish();
                    } else
                        TrainNavigator.openMonitorList(getActivity(), 0L, 0, openFromTransfer ? 29572 : 0);
                }

                @Override
                public void onError(TZError error) {
                    super.onError(error);
                    dissmissDialog();
                }
            }));
        }

        ZTSharePrefs.getInstance().putString("last_book_type", "ZL");
    }

    /**
     * Formats each date with DateUtil's default pattern, in the current order of departCalendars.
     */
    private ArrayList<String> collectDepartDateStrings() {
        ArrayList<String> dates = new ArrayList<String>();
        for (Calendar c : departCalendars) {
            dates.add(DateUtil.formatDate(c));
        }
        return dates;
    }

    /**
     * The picker gets the current dates, the count limit and multDateDistance, which config
     * defaults to 3.
     */
    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this, departCalendars, maxMultiSelect, multDateDistance);

    }

    /**
     * The query date comes from resolveQueryDate. Loaded trains open the list at once; otherwise
     * trains are fetched and the callback opens it. Both paths use request code 4353.
     */
    private void openTrainSelection() {
        Calendar date = resolveQueryDate();
        trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
        if (!allTrains.isEmpty()) {
            TrainNavigator.openTrainList(this, allTrains, trainQuery, 0, selectedTrainCodes,
                    null, null, 4353, false);
        } else {
            queryTrains("正在查询车次", trainQuery, true);
        }
    }

    /**
     * The progress dialog is tied to the returned request id. allTrains is replaced with whatever
     * arrives, so an empty or null result leaves it empty and only a toast is shown.
     */
    private void queryTrains(String dialogText, final TrainQuery tq, final boolean openTrainListOnSuccess) {
        if (tq != null)
            tq.setQueryFromCtrip(1);
        showProgressDialog(dialogText,
                requestId = monitorService.queryTrains(tq, new ZTCallbackBase<List<Train>>() {

                    @Override
                    public void onSuccess(List<Train> trains) {
                        super.onSuccess(trains);
                        handleTrains(trains);
                    }

                    public void handleTrains(List<Train> trains) {
                        dissmissDialog();
                        replaceAll(allTrains, trains);

                        if (trains != null && trains.size() > 0) {
                            monitorService.breakCallback(requestId);
                            if (openTrainListOnSuccess) {
                                TrainNavigator.openTrainList(MonitorInputFragment.this, allTrains, tq, 0, selectedTrainCodes,
                                        null, null, 4353, false);
                            } else {
                                showSeatPicker();
                            }
                        } else {
                            showToast("没有符合条件的车次");
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        dissmissDialog();
                    }

                }));
    }


    /**
     * With several dates (sorted by refreshDateText), the first one after minDate wins; a date
     * equal to minDate, today at day precision, is not after it. A single date is used even if
     * past. With no match, tomorrow by server time.
     */
    private Calendar resolveQueryDate() {
        Calendar date=null;
        if (departCalendars.size() > 1) {
            for (Calendar calendar : departCalendars) {
                if (calendar.after(minDate)) {
                    //未过去的日期以第一个未过去的日期为准
                    date = calendar;
                    break;
                }
            }
        } else if (departCalendars.size() == 1) {
            date = departCalendars.get(0);
        }
        if (date == null) {
            date = DateUtil.strToCalendar(DateUtil.longToString(PubFun.getServerTime().getTime() + 24 * 3600 * 1000, "yyyy-MM-dd"), "yyyy-MM-dd");
        }
        return date;
    }

    /**
     * Five entries is the cap, children included. The child is a clone of the selected passenger,
     * placed right after the list entry equal to it, with ticket type "2".
     */
    private void addChildPassenger() {
        if (passengers.size() == 5) {
            showToast(getString(R.string.passenger_limit_warning));
        } else if (passengerAdapter.getSelectedPassenger() != null) {
            Passenger p = passengerAdapter.getSelectedPassenger();
            if (p != null) {
                Passenger child = p.clone();
                int position = passengers.indexOf(child);

                child.setTicket_type("2");
                child.setType_name("儿童");
                passengers.add(position + 1, child);

                passengerAdapter.notifyDataSetChanged();

                dataChanged = true;
            }
        }
    }

    /**
     * Results are handled by request code only for RESULT_OK; 4118 is handled after the switch for
     * any result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 联系人
                    case 4114:
                        handleContactPick(data);
                        break;
                    case 4115:
                        // New dates make the loaded trains and seckill times stale, so both are
                        // cleared.
                        departCalendars = (ArrayList<Calendar>) data.getSerializableExtra("sDates");
                        refreshDateText();
                        allTrains.clear();
                        seckillTimes.clear();
                        if (monitor != null)
                            monitor.setSeckillTime(null);
                        // Keeps the time of day of stopBuyTime and moves it to the last chosen
                        // date: substring(10) of yyyy-MM-dd HH:mm:ss is " HH:mm:ss" with its
                        // leading space, so date + time rebuilds the full pattern. For a resign it
                        // applies only when earlier than the original ticket's departure plus
                        // ":00". Any exception leaves stopBuyTime unchanged.
                        try {
                            if (!TextUtils.isEmpty(stopBuyTime)) {
                                String date = DateUtil.formatDate(departCalendars.get(departCalendars.size() - 1), "yyyy-MM-dd");
                                String time = stopBuyTime.substring(10);
                                String deptartTime = date + time;
                                if (monitor != null && monitor.isResign()) {
                                    if (monitor.getTickets() != null && !monitor.getTickets().isEmpty() && monitor.getTickets().get(0).getTrain() != null) {
                                        String beginDateTime = monitor.getTickets().get(0).getTrain().getDeparture_at() + ":00";
                                        if (!TextUtils.isEmpty(beginDateTime) && deptartTime.compareTo(beginDateTime) < 0)
                                            stopBuyTime = deptartTime;
                                    }
                                } else {
                                    stopBuyTime = deptartTime;
                                }
                            }
                        } catch (Exception e) {
                        }
                        dataChanged = true;

                        break;
                    // The station picker returns both stations; the route change resets train and
                    // seat choices.
                    case 4116:
                        Bundle bd = data.getExtras();
                        fromStation = (Station) bd.getSerializable("fromStation");
                        toStation = (Station) bd.getSerializable("toStation");
                        resetStationView();
                        resetSelections();
                        break;
                    // Seat codes come back from the seat picker and are stored with the all-seats
                    // encoding applied.
                    case 4119:
                        addUmentEventWatch("QPOW_seat_type");
                        setSelectedSeatNames((HashSet<String>) data.getSerializableExtra("selectSeatNames"));
                        refreshSeatText();
                        dataChanged = true;
                        break;
                    case 4353:
                        addUmentEventWatch("QPOW_designated_train");
                        // The train list returns both the chosen codes and the train models.
                        HashSet<String> selectedTrainNames = (HashSet<String>) data.getSerializableExtra("selectTrainNames");
                        selectedTrains = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
                        setSelectedTrainCodes(selectedTrainNames);
                        seckillTimes.clear();
                        // Stop-buy time becomes the last chosen date with the latest departure
                        // among the chosen trains, after sorting by start time: a departure of
                        // 18:30 gives "… 18:30:00". With no trains chosen it becomes empty, except
                        // for a resign, which changes it only when the new time is earlier than
                        // the original departure.
                        try {
                            String deptartTime = "";
                            if (selectedTrains != null && !selectedTrainNames.isEmpty()) {
                                Collections.sort(selectedTrains, new StartTimeComparator());
                                String date = DateUtil.formatDate(departCalendars.get(departCalendars.size() - 1), "yyyy-MM-dd");
                                String time = selectedTrains.get(selectedTrains.size() - 1).getDeparture_time();
                                deptartTime = date + " " + time + ":00";
                            }
                            if (monitor != null && monitor.isResign()) {
                                if (monitor != null && monitor.getTickets() != null && !monitor.getTickets().isEmpty() && monitor.getTickets().get(0).getTrain() != null) {
                                    String beginDateTime = monitor.getTickets().get(0).getTrain().getDeparture_at() + ":00";
                                    if (!TextUtils.isEmpty(beginDateTime) && !TextUtils.isEmpty(deptartTime) && deptartTime.compareTo(beginDateTime) < 0)
                                        stopBuyTime = deptartTime;
                                }
                            } else {
                                stopBuyTime = deptartTime;
                            }
                        } catch (Exception e) {
                        }
                        // Seckill times are the distinct sale times of forwardable trains. Seat
                        // codes that no chosen train offers are dropped from the selection,
                        // iterating a clone so the set can be changed.
                        if (selectedTrains != null) {
                            if (selectedTrains.size() > 0) {
                                HashSet<String> seatNames = new HashSet<>();
                                for (Train train : selectedTrains) {
                                    if (train.isForwardable() && !TextUtils.isEmpty(train.getSale_at())
                                            && !seckillTimes.contains(train.getSale_at()))
                                        seckillTimes.add(train.getSale_at());
                                    if (train.getSeats() != null) {
                                        for (Seat seat : train.getSeats()) {
                                            seatNames.add(seat.getZtcode());
                                        }
                                    }
                                }
                                HashSet<String> copySelectedSeatNames = (HashSet<String>) selectedSeatNames.clone();
                                for (String code : copySelectedSeatNames) {
                                    if (!seatNames.contains(code))
                                        selectedSeatNames.remove(code);
                                }
                            }
                        }
                        refreshTrainText();
                        refreshSeatText();
                        dataChanged = true;

                        break;
                    default:
                        break;
                }

                break;
        }
        // Result of the screen opened with 4118. After a login started from the pay action,
        // success opens payment; otherwise success opens the passenger selector and any other
        // result opens the manual input screen.
        if (requestCode == 4118) {
            if (payPending) {
                payPending = false;
                if (resultCode == Activity.RESULT_OK)
                    TrainNavigator.openOrderPay((Activity) getActivity(), (Order) null);
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    TrainNavigator.openPassengerSelect(getActivity(), passengers);
                } else {
                    TrainNavigator.openPassengerInput(getActivity(), passengers, "JL");
                }
            }

        }
    }

    /**
     * EventBus subscriber for the account-change tag; flag 1 empties the passengers.
     */
    @Subcriber(tag = "passegner_clear_on_account_change")
    private void onPassengerClear(int flag) {
        if (flag == 1) {
            replacePassengers(new ArrayList<Passenger>());
        }
    }

    /**
     * Copies into the existing list so the field keeps its identity. A null argument leaves it
     * empty without updating the adapter.
     */
    private void replacePassengers(List<Passenger> passengers) {
        this.passengers.clear();
        if (passengers != null) {
            this.passengers.addAll(passengers);
            passengerAdapter.add(this.passengers);
        }
        refreshPassengerVisibility();
        refreshProtocolVisibility();
    }

    /**
     * Both answers set alarmChoice and submit at once. On the positive answer each new time gets a
     * reminder 5 minutes (300000 ms) early: same-day sales get an app alarm, later ones a calendar
     * event built from the first departure date and the route. Times are saved under a separate
     * key, and any exception silently stops further reminders.
     */
    private void showAlarmDialog(final List<String> willAddTimes) {
        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isPositive) {
                if (isPositive) {
                    alarmChoice = 1;
                    submitMonitor(false);
                    // 开售前5分钟提醒
                    try {
                        List<String> isAddTimes = new ArrayList<>();
                        if (JsonTools.getBeanList(ZTSharePrefs.getInstance().getString("monitor_clock_times_added"), String.class) != null) {
                            isAddTimes.addAll(JsonTools.getBeanList(ZTSharePrefs.getInstance().getString("monitor_clock_times_added"), String.class));
                        }
                        for (String s : willAddTimes) {
                            if (DateUtil.isToday(DateUtil.formatDate(s, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) { // 只提醒当天的车次
                                Date date = new Date(DateUtil.StrToDate(s).getTime() - 5 * 60 * 1000);
                                isAddTimes.add(s);
                                AlarmManagerUtil.creatAlarm(context, DateUtil.DateToStr(date), "【" +
                                        getResources().getString(R.string.short_app_name)
                                        + "提醒】您预约的车次即将开售，速来抢票！");
                            } else {
                                // 如果不是今天，就使用系统日历
                                Calendar date = departCalendars.get(0);
                                trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
                                String eventTittle = String.format("%s %s-%s的火车票开售提醒", DateUtil.formatDate(trainQuery.getDate(), "MM月dd日"),
                                        trainQuery.getFrom().getName(), trainQuery.getTo().getName());
                                AlarmManagerUtil.insertCalendar(context, "【" +
                                        getResources().getString(R.string.short_app_name) + "】" + "火车票开售提醒", eventTittle, s, "5");
                            }
                        }
                        ZTSharePrefs.getInstance().commitData("monitor_clock_times_added", isAddTimes);
                    } catch (Exception e) {
                    }

                    addUmentEventWatch("QPOW_notice", "ok");
                } else {
                    alarmChoice = 2;
                    submitMonitor(false);
                    addUmentEventWatch("QPOW_notice", "cancel");
                }
            }
        }, "设置开售提醒", "距离开售还有较长时间，建议添加闹钟，开售前5分钟提醒您前来秒杀！", "不提醒", "添加提醒");

    }

    /**
     * Reads the picked contact; when HAS_PHONE_NUMBER is "1", every phone row for that contact id
     * is appended to contactPhones. No number does nothing, one is filled in directly, and several
     * open a single-choice list titled with the contact's name.
     */
    private void handleContactPick(Intent intent) {

        String contactName = null;

        Uri uri = intent.getData();

        Cursor contacts = getActivity().managedQuery(uri, null, null, null, null);

        if (contacts != null && contacts.moveToFirst()) {// 处理获取到的联系人

            String contactId = contacts.getString(contacts
                    .getColumnIndex(ContactsContract.Contacts._ID));

            contactName = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            String hasPhone = contacts.getString(contacts
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            boolean bHas = Boolean.parseBoolean(hasPhone
                    .equalsIgnoreCase("1") ? "true" : "false");

            if (bHas) {// 查询所获取到联系人的所有电话号码

                Cursor phones = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);

                if (phones == null) {
                    return;
                }

                while (phones.moveToNext()) {// 循环取得联系人的所有电话号码

                    String strPhoneNumber = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phoneNumber", strPhoneNumber);
                    contactPhones.add(map);

                }

                phones.close();
            }

        }

        if (contactPhones.size() == 0) {
        } else if (contactPhones.size() == 1) {
            phoneEdit.setText(PubFun
                    .convertPhoneNumber(contactPhones
                            .get(0).get("phoneNumber")));
        } else {
            final String[] phones = new String[contactPhones.size()];
            for (int i = 0; i < contactPhones.size(); i++) {
                phones[i] = contactPhones.get(i).get("phoneNumber");
            }
            new AlertDialog.Builder(getActivity()).setTitle(contactName)
                    .setSingleChoiceItems(phones, 0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String result = PubFun.convertPhoneNumber(phones[which]);
                            phoneEdit.setText(result);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Works only when the debug setting is on. The window counts from the first tap, not the
     * latest: nine taps within 2500 ms of the first reset the counters and offer to copy the
     * monitor id, while a tap after the window starts over at one.
     */
    private void onTitleTapped() {
        if (debugEnabled) {
            long timeElapse = System.currentTimeMillis() - lastTapTime;
            if (timeElapse > tapInterval) {
                tapCount = 1;
                lastTapTime = System.currentTimeMillis();
            } else {
                tapCount++;
                if (tapCount == tapThreshold) {
                    lastTapTime = 0;
                    tapCount = 0;

                    final String idToCopy = monitor != null ? monitor.getMonitorId() : "";
                    if (TextUtils.isEmpty(idToCopy)) {
                        showToast("未生成Monitor ID...");
                    } else {
                        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean isPositive) {
                                if (isPositive) {
                                    ClipboardManager clipboard = (ClipboardManager) getActivity()
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("", idToCopy);
                                    clipboard.setPrimaryClip(clip);
                                    showToast("已复制");
                                }
                            }
                        }, "温馨提示", idToCopy, "取消", "复制", false);
                    }
                }
            }
        }
    }

    /**
     * A monitor without an id is new and reuses the id stored under monitorIdKey, creating and
     * storing a short UUID if none exists, so reopening the form keeps the same id until
     * clearShareMonitorId runs after a submit.
     */
    private String resolveMonitorId() {
        String monitorId = monitor != null ? monitor.getMonitorId() : null;

        if (TextUtils.isEmpty(monitorId)) {
            isNewMonitor = true;
            monitorId = ZTSharePrefs.getInstance().getString(monitorIdKey);
            if (TextUtils.isEmpty(monitorId)) {
                monitorId = UuidUtil.getShorterUUid();
                ZTSharePrefs.getInstance().commitData(monitorIdKey, monitorId);
            }
        } else {
            isNewMonitor = false;
        }
        return monitorId;
    }

    /**
     * Only new monitors release the reserved id, so the next new form gets a fresh one.
     */
    private void clearShareMonitorId() {
        if (isNewMonitor) {
            ZTSharePrefs.getInstance().remove(monitorIdKey);
        }
    }

    // ////////////////////////
    // BackHandler
    // ////////////////////////
    @Override
    public void onBack() {
        // Back closes the host activity at once; dataChanged is not checked here.
        getActivity().finish();
    }

    // /////////////////////
    // PassengerReceiver
    // ////////////////////
    @Override
    public void setPassengers(List<?> passengers) {
        // userName follows the current account whenever the host pushes a passenger list.
        userName = UserUtil.getUserInfo().getT6UserName();
        replacePassengers((List<Passenger>) passengers);
        dataChanged = true;
    }

    /**
     * Rebuilds the monitor from the form, so departCalendars must not be empty, and adds the
     * chosen train models, which buildMonitorFromInput doesn't set.
     */
    public Monitor getMonitor() {
        buildMonitorFromInput();
        monitor.setSelectTrainModels(selectedTrains);
        return monitor;
    }

    /**
     * Re-runs fillFromMonitor on the new monitor; fields it doesn't touch keep their current
     * values.
     */
    public void setMonitor(final Monitor monitor) {
        this.monitor = monitor;
        fillFromMonitor();
    }

    /**
     * The agreement starts checked. Both the name and the check route to onClick, where the name
     * opens the configured protocol URL if one is set.
     */
    private void initProtocolView(View parent) {
        if (showProtocol) {
            this.protocolLayout = AppViewUtil.setVisibility(parent, R.id.monitor_input_protocol_layout, View.VISIBLE);

            AppViewUtil.setText(parent, R.id.protocol_agree_name, protocolName).setOnClickListener(this);
            IcoView check = (IcoView) parent.findViewById(R.id.protocol_agree_check);
            check.setOnClickListener(this);
            check.setSelect(true);
            this.protocolCheck = check;
        } else {
            this.protocolLayout = AppViewUtil.setVisibility(parent, R.id.monitor_input_protocol_layout, View.GONE);
        }
    }

    /**
     * Shown only when the protocol is enabled and at least one passenger exists.
     */
    private void refreshProtocolVisibility() {
        if (protocolLayout != null) {
            protocolLayout.setVisibility(showProtocol && !PubFun.isEmpty(passengers) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binding is requested only when the protocol is shown, the agreement is checked and
     * passengers exist.
     */
    private void bindBankCardIfNeeded(Monitor monitor) {
        if (!showProtocol || protocolCheck == null || !protocolCheck.isSelect() || PubFun.isEmpty(passengers)) {
            return;
        }
        MonitorService.getInstance().callRuleMethod("bindBankCard", monitor, null);
    }
}
