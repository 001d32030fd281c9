/*
 * Shows one train's seats and remaining tickets for a travel date, and lets the user change the
 * date, save the train as a favorite, view its way stations and start booking. It starts from a
 * train object in the intent or, when a channel extra is present, from bare station names, date
 * and train number. onTaskExecute runs each named query and stores its result in the TaskResult.
 * onTaskComplete reads that result back to update the shared fields (selectedTrain, seatList,
 * wayStations, travelDate) and the views. Booking passes through a login-status check that leads
 * to login, binding, registration or the order form.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.agent.model.LoginStatusResult;
import com.weltarex.bus.ark.api.OrderStationService;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.db.KeyValueStore;
import com.weltarex.bus.ark.db.TrainCacheStore;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.TrainDetail;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.T6StationModel;
import com.weltarex.bus.ark.model.keep.T6WayStationModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.StationOrderComparator;
import com.weltarex.bus.ark.widget.TrainListAdapter;
import com.weltarex.bus.ark.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;

/**
 * 余票查询列表activity
 *
 * @class TrainBookActivity.java
 */
public class TrainBookActivity extends BaseActivity{
	
    /**
     * Request code matched in onActivityResult; a successful result opens fast booking or the
     * order form.
     */
    private static final int REQUEST_LOGIN_CODE = 22;
    private static final int REQUEST_SELECT_FROM_DATE = 4;
    /** 座位列表 */
    ArrayList<SeatClass> seatList = new ArrayList<SeatClass>();
    /**
     * Only bound in the non-channel path of onCreate.
     */
    XListView trainListView;
    /**
     * Replaced in onCreate by an adapter built with the seat list and the item click listener. The
     * default instance only covers the channel path.
     */
    TrainListAdapter adapter = new TrainListAdapter();
    /**
     * Set from the intent, then replaced by the train returned from each successful
     * remaining-ticket query or can-order query.
     */
    TrainModel selectedTrain;
    /**
     * Mutated in place by the day buttons and the date picker result, so every later query sees
     * the new date.
     */
    Calendar travelDate;
    /**
     * Null until way stations are read from the cache or fetched. The can-order task iterates it
     * without a null check, so it must be loaded first.
     */
    private ArrayList<T6WayStationModel> wayStations;
    /** 异步加载任务名 */
    private final String leftTicketTask = "leftticket";
    /**
     * Task names are keys passed to startTask/runTask and matched again in onTaskExecute and
     * onTaskComplete. The name of each task must stay identical in all three places.
     */
    private final String wayStationTask = "waystation";
    private final String addRemindTask = "addremind";
    private final String canOrderTask = "getcanorder";
    private final String loadTrainDetailTask = "LOAD_TRAIN_DETAIL";
    private final String loadLoginStatusTask = "LOAD_LOGIN_STATUS";
    private final String checkUserExitTask = "CHECK_USER_EXIT";
    private final String boundUserTask = "BOUND_12306_USER";
    boolean pendingRefresh = false;
    private Handler handler = new Handler();
    /**
     * Index into seatList of the seat being booked. It is passed to the order form and used for
     * the fast-booking seat name.
     */
    int selectedIndex;
    String seatName;
    boolean initialized = false;
    boolean wayStationsLoaded = false;
    private ArrayList<String> recentStations = new ArrayList<String>();
    /**
     * Non-null from construction; its seat name is sent with the can-order query.
     */
    SeatClass selectedSeat = new SeatClass();
    /** 是否展示可预订文案 */
    private boolean showCanOrderDesc = false;
    
    private String fromStation;
    private String toStation;
    
    /** 提示信息布局 */
    RelativeLayout tipContainer;
    TextView tipText;
    private Button retryButton;
    private LinearLayout wayStationContainer;
    private ProgressBar loadingBar;
    /**
     * Only set in the channel path, where it replaces selectedTrain's code in the remaining-ticket
     * query and the train detail query.
     */
    private String trainNumber;
    
    /** 区间票信息 */
    private String intervalTicket = null;
    
    /**
     * Zeroes each seat's ticket count and order state and pushes the list to the adapter, so stale
     * numbers are not shown while the new query runs. It then starts the remaining-ticket task. A
     * null list skips straight to the query.
     */
    private void refreshSeatList() {
        showContent();
        if (seatList != null) {
            for (int i = 0; i < seatList.size(); i++) {
                seatList.get(i).setTicketCount(0);
                seatList.get(i).setOrderState(0);
                adapter.setSeats(seatList);
                adapter.notifyDataSetChanged();
            }
        }
        loadLeftTickets();
    }
    
    /**
     * Result handling is in the leftTicketTask branch of onTaskComplete.
     */
    final void loadLeftTickets() {
        startTask(leftTicketTask, false);
    }

    /**
     * 选中坐席后，根据绑定和登录状态进入预订流程
     */
    void bookSeat(int index) {
        // The boundStatus flag is re-read here because other screens can set it. Bound with no app
        // user goes to app login; bound with a user checks the ticket-site login. Unbound with a
        // user goes to fast booking for the seat at index; unbound without a user also checks
        // login. Only the fast-booking path reads index.
        trackEvent("booking_train");
        isBound = PrefsHelper.getBoolean("boundStatus");
        if (isBound) {
            if (ARKApplication.getLoginUser() == null) {
                Navigator.toUserLogin(this);
            }
            else {
                checkLoginStatus();
            }
        }
        else {
            if (ARKApplication.getLoginUser() != null) {
                Navigator.toFastBook(this, selectedTrain.getFromStation(), selectedTrain.getToStation(),
                        travelDate, selectedTrain.getTrainCode(), seatList.get(index).getSeatName());
            }
            else {
                checkLoginStatus();
            }
        }
    }

    /**
     * The execute branch builds its station list from wayStations, so this must only run after way
     * stations are loaded.
     */
    void loadCanOrder() {
        startTask(canOrderTask, true);
    }
    
	/**
	 * Handles the favorite toggle, date picker, previous/next day and the reload layout. The base
	 * class handles the click first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.favorite_layout:
            
            // A favorite is keyed by train code plus the fromStation/toStation fields. An orange
            // icon means saved and blue means not saved, matching the check done in onCreate. The
            // icon only changes when the store reports success.
            FavoriteStore store = new FavoriteStore();
            
            if (store.isFavorite(selectedTrain.getTrainCode(), fromStation, toStation)) {
                /*
                 * 已经收藏了，要取消收藏
                 */
                if (store.remove(selectedTrain.getTrainCode(), fromStation, toStation)) {
                    Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    collectIcon.setBackgroundResource(R.drawable.collect_icon_blue);
                    collectText.setText(getResources().getString(R.string.collect_train));
                }
            }
            else {
                // The saved record copies the train's stations, times, code and duration so the
                // favorite can be shown without another query.
                FavoriteTrain model = new FavoriteTrain();
                model.setFromStation(selectedTrain.getFromStation());
                model.setToStation(selectedTrain.getToStation());
                model.setFromTime(selectedTrain.getFromTime());
                model.setToTime(selectedTrain.getToTime());
                model.setTrainCode(selectedTrain.getTrainCode());
                model.setDuration(selectedTrain.getDuration());
                if (store.add(model)) {
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    collectIcon.setBackgroundResource(R.drawable.collect_icon_orange);
                    collectText.setText(getResources().getString(R.string.collect_train_orange));
                }
            }
            trackEvent("collect_train");
		      break;
		// The picked date comes back under REQUEST_SELECT_FROM_DATE in onActivityResult.
		case R.id.btn_select_from_date:
            // 选择出发日期
		    Navigator.toSelectDate(this, travelDate);
			break;
		// The calendar is shifted first and then validated against maxDateOffset. If the new date
		// is not bookable, the shift is undone, so travelDate never stays on a rejected day. For
		// example, moving back from the 10th tries the 9th and returns to the 10th if the 9th is
		// refused.
		case R.id.left_rightAnim:
            // 前一天
		    travelDate.add(Calendar.DAY_OF_MONTH, -1);
		    if (AppUtil.isBookableDate(travelDate, this, maxDateOffset)) {
                updateDateText();
                // 重新加载余票信息
                refreshSeatList();
                trackEvent("booking_pre");
            }
            else {
                travelDate.add(Calendar.DAY_OF_MONTH, 1);
            }
			break;
        // Mirror of the previous-day case: shift forward, validate, and step back one day if the
        // date is out of range.
        case R.id.right_rightAnim:
            // 后一天
            travelDate.add(Calendar.DAY_OF_MONTH, 1);
            if (AppUtil.isBookableDate(travelDate, this, maxDateOffset)) {
                updateDateText();
                // 重新加载余票信息
                refreshSeatList();
                trackEvent("booking_next");
            }
            else {
                travelDate.add(Calendar.DAY_OF_MONTH, -1);
            }
            break;
        // The reload layout is shown by onTaskFailed on code -100. Tapping it retries both the
        // seat query and the way-station query.
        case R.id.reloadLayout:
            refreshSeatList();
            runTask(wayStationTask);
            break;
		default:
			break;
		}
	}
	
    /**
     * The outcome is handled in the loadLoginStatusTask branch of onTaskComplete.
     */
    final void checkLoginStatus() {
        startTask(loadLoginStatusTask, true);
    }
    
	/**
	 * Instance field initializers such as maxDateOffset and itemClickListener have already run by
	 * now, so the adapter built below receives a non-null listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.train_book);
        Intent intent = getIntent();
        
        // Channel entry binds only the error and content layouts and queries tickets using station
        // names. The station codes are resolved later in onTaskExecute.
        if (intent != null && intent.getStringExtra("channel") != null) {
            // 带channel参数进入时重新查询余票
            isFromChannel = true;
            fromStation = intent.getStringExtra("fromStation");
            toStation = intent.getStringExtra("toStation");
            travelDate = (Calendar) intent.getSerializableExtra("fromCalendar");
            trainNumber = intent.getStringExtra("trainNumber");
            errorLayout = (LinearLayout) findViewById(R.id.reloadLayout);
            contentLayout = (LinearLayout) findViewById(R.id.booking_layout);
            refreshSeatList();
    		
        }else{
        	isFromChannel = false;
        	// The fields are null on a fresh instance, so the intent values are used. The
        	// conditional keeps values that were already set.
        	selectedTrain = selectedTrain == null ? (TrainModel) getIntent()
                    .getSerializableExtra("curTrain") : selectedTrain;
            travelDate = travelDate == null ? (Calendar) getIntent().getSerializableExtra(
                    "fromCalendar") : travelDate;
            showCanOrderDesc = getIntent().getBooleanExtra("isShowCanOrderDesc", false);
            intervalTicket = getIntent().getStringExtra("intervalTicket");
            
            // A missing train ends the activity before any view is bound. A null seat list becomes
            // an empty list so the adapter and buildTipView can iterate it.
            if (selectedTrain != null) {
            	seatList = selectedTrain.getSeats();
                if (seatList == null) {
                    seatList = new ArrayList<SeatClass>();
                }
                
                fromStation = selectedTrain.getFromStation();
                toStation = selectedTrain.getToStation();
            }
            else {
                showToast("找不到车次信息");
            	finish();
            	return;
            }
            	
            titleText = (TextView) findViewById(R.id.top_title);
            
            trainCodeText = (TextView) findViewById(R.id.trainCodeTextView);
            durationText = (TextView) findViewById(R.id.durationTextView);
            dateText = (TextView) findViewById(R.id.book_date);
            collectText = (TextView) findViewById(R.id.favorite_textview);
            collectIcon = (ImageView) findViewById(R.id.favorite_icon);
            
            headerLayout = (LinearLayout) findViewById(R.id.header_layout);
            collectLayout = (LinearLayout) findViewById(R.id.favorite_layout);
            datePickerLayout = (LinearLayout) findViewById(R.id.btn_select_from_date);
            prevDayLayout = (LinearLayout) findViewById(R.id.left_rightAnim);
            nextDayLayout = (LinearLayout) findViewById(R.id.right_rightAnim);
            errorLayout = (LinearLayout) findViewById(R.id.reloadLayout);
            contentLayout = (LinearLayout) findViewById(R.id.booking_layout);
            /** 车站layout */
            wayStationContainer = (LinearLayout) findViewById(R.id.station_lst_ly);
            trainListView = (XListView) findViewById(R.id.trainListView);
            
            // The header tip is added before setAdapter. ListView on older platform versions
            // rejects headers added after an adapter is set.
            trainListView.startRefresh();
            adapter = new TrainListAdapter(this, seatList, itemClickListener);
            
            // 展示可预订说明
            if (showCanOrderDesc) {
                // 创建一个线性布局管理器
            	LinearLayout tipLay = new LinearLayout(this);
            	LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tipTextView = new TextView(this);
                tipTextView.setText(selectedTrain.getCanOrderDesc());
                tipTextView.setTextColor(Color.parseColor("#E08552"));
                tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.price_text_size));
                LinearLayout labelLayout = new LinearLayout(this);
                itemParam.setMargins(getResources().getDimensionPixelOffset(R.dimen.px_2dp_x2),
                        getResources().getDimensionPixelOffset(R.dimen.px_2dp_x1),
                        getResources().getDimensionPixelOffset(R.dimen.px_2dp_x2),
                        getResources().getDimensionPixelOffset(R.dimen.px_2dp_x1));
                // 设置加载类型为水平
                labelLayout.setOrientation(LinearLayout.HORIZONTAL);
                labelLayout.setBackgroundColor(Color.parseColor("#FDF4EE"));
                labelLayout.addView(tipTextView, itemParam);
                labelLayout.setGravity(Gravity.CENTER);

                trainListView.addHeaderView(labelLayout);
            }
            
            trainListView.setAdapter(adapter);
            
            // 在列表底部添加提示
            LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // buildTipView reads seatList for sleeper seats, so it must run after seatList is set
            // above. It also reassigns wayStationContainer to the container inside this footer, so
            // way stations are drawn in the footer.
            View tipView = buildTipView();
            LinearLayout labelLayout = new LinearLayout(this);
            btnParam.setMargins(0, 0, 0, 0);
            labelLayout.setOrientation(LinearLayout.HORIZONTAL);
            labelLayout.setBackgroundColor(Color.WHITE);
            labelLayout.addView(tipView, btnParam);
            labelLayout.setGravity(Gravity.CENTER);
            
        	trainListView.addFooterView(labelLayout);
            
            // Pull-to-refresh is handled by PullRefreshListener, which holds this activity.
            trainListView.setXListViewListener(new PullRefreshListener(this));
            
            titleText.setText(fromStation + "-" + toStation);
            updateDateText();
            
            trainCodeText.setText(selectedTrain.getTrainCode());
            durationText.setText("历时" + selectedTrain.getDuration());
            
            headerLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);

            datePickerLayout.setOnClickListener(this);
            prevDayLayout.setOnClickListener(this);
            nextDayLayout.setOnClickListener(this);
            errorLayout.setOnClickListener(this);

            adapter.setSeats(seatList);
            adapter.notifyDataSetChanged();
            
            // Sets the favorite icon and text from the store's current state so the toggle in
            // onClick starts out consistent.
            FavoriteStore fs = new FavoriteStore();
            
            if (fs.isFavorite(selectedTrain.getTrainCode(), fromStation, toStation)) {
                collectIcon.setBackgroundResource(R.drawable.collect_icon_orange);
                collectText.setText(getResources().getString(R.string.collect_train_orange));
            }
            else {
                collectIcon.setBackgroundResource(R.drawable.collect_icon_blue);
                collectText.setText(getResources().getString(R.string.collect_train));
            }
            
            showContent();
            // Starts the first remaining-ticket query. Its completion triggers the way-station
            // load or cache read.
            refreshSeatList();
        }
	}
    
    /**
     * 最大出行日期
     */
    private int maxDateOffset = AppUtil.getMaxBookDays();
    
    private View.OnClickListener itemClickListener = new ItemClickHandler(this);

    Runnable refreshRunnable = new RefreshRunnable(this);

	/**
     * 执行异步任务
     * 
     * @param taskName
     * @param result
     */
	@Override
    protected final void onTaskExecute(final String taskName, TaskResult result) {
        // Runs each task's query and stores the outcome with result.setData for onTaskComplete.
        // The bind-user branch stores nothing.
        super.onTaskExecute(taskName, result);
        
        if (taskName.equalsIgnoreCase(leftTicketTask)) {
            setLoadingMessage(getResources().getString(R.string.left_ticket_loading_text));
            
            AgentResult<TrainModel> agentResult = null;
            TicketAgent ticketAgent = new TicketAgent();
            // Channel entry has only station names, so codes are looked up by name. Otherwise the
            // codes stored on selectedTrain are used. The date is sent as year, month and day
            // digits with no separators.
            if(isFromChannel){
            	CityCodeQuery cityQuery = new CityCodeQuery();
                String fromCode = cityQuery.getCode(fromStation);
                String toCode = cityQuery.getCode(toStation);
            	agentResult = 
            			ticketAgent.queryLeftTicket(fromStation, fromCode, 
            					toStation, toCode, 
            					StringUtils.formatDate(travelDate, "yyyyMMdd"), trainNumber);
            }else{
            	agentResult = 
            			ticketAgent.queryLeftTicket(selectedTrain.getFromStation(), selectedTrain.getFromCode(), 
            					selectedTrain.getToStation(), selectedTrain.getToCode(), 
            					StringUtils.formatDate(travelDate, "yyyyMMdd"), selectedTrain.getTrainCode());
            }
            result.setData(agentResult);
        }
        else if (taskName.equalsIgnoreCase(wayStationTask)) {
        	 setLoadingMessage(getResources().getString(R.string.t6_station_loading_text));
        	 TicketAgent ticketAgent = new TicketAgent();
        	 AgentResult<T6StationModel> agentResult = null;

             // The query starts from the train's origin station and start date rather than the
             // passenger's boarding station, so the whole route is returned.
             agentResult = ticketAgent.queryWayStations(selectedTrain.getStartStation(), selectedTrain.getStartCode(),
                     selectedTrain.getToStation(), selectedTrain.getToCode(), selectedTrain.getStartDate(),
                     selectedTrain.getTrainId());
             result.setData(agentResult);
        } else if (taskName.equalsIgnoreCase(loadTrainDetailTask)) {
            setLoadingMessage("正在加载车次信息...");
            result.setData(fetchTrainDetail());
        } else if (taskName.equalsIgnoreCase(canOrderTask)) {
            // 可预订
            TicketAgent ticketAgent = new TicketAgent();
            // Builds "name|code" pairs joined by commas. For stations A, B and C with codes a, b
            // and c the string is "A|a,B|b,C|c". Only the first item has no leading comma.
            String stationTelecodes = "";
            CityCodeQuery queryApi = new CityCodeQuery();
            for (int i = 0; i < wayStations.size(); i++) {
                String name = wayStations.get(i).getStation_name();
                String telecode = queryApi.getCode(name);
                String item = i == 0 ? String.format("%s|%s", name, telecode) : String.format(
                        ",%s|%s", name, telecode);
                stationTelecodes += item;
            }
            // This query uses a dash-separated date, unlike the remaining-ticket query.
            AgentResult<TrainModel> agentResult = ticketAgent.queryCanOrder(this, selectedTrain.getFromCode(), selectedTrain.getToCode(),
                    StringUtils.formatDate(travelDate, "yyyy-MM-dd"), selectedTrain.getTrainCode(), selectedTrain.getTrainId(),
                    selectedSeat.getSeatName(), stationTelecodes);
            result.setData(agentResult);
        }
        else if (taskName.equals(loadLoginStatusTask)) {
            setLoadingMessage(getResources().getString(R.string.login_processing));
            TicketAgent ticketAgent = new TicketAgent();
            LoginStatusResult agentResult = ticketAgent.checkLoginStatus();
            result.setData(agentResult);
        }
        else if (taskName.equals(boundUserTask)) {
            // Binds the stored encoded ticket-site credentials to the logged-in app user, whose
            // mobile is passed twice. No result is stored, and onTaskComplete has no branch for
            // this task.
            UserApi userApi = new UserApi();
            UserWeltarexModel loginUser = ARKApplication.getLoginUser();
            String userName = PrefsHelper.getString("userName_12306_encoded");
            String password = PrefsHelper.getString("userPwd_12306_encoded");
            userApi.bindUser(loginUser.getMobile(), loginUser.getPassword(), loginUser.getMobile(),
                    userName, password);
        }
        else if (taskName.equals(checkUserExitTask)) {
            UserApi userApi = new UserApi();
            // userPhone is set in the login-status completion branch before this task is started.
            ApiResult apiResult = userApi.checkUserExists(userPhone);
            result.setData(apiResult);
        }
    }
	
    @Override
    public final void showLoading(String message) {
        // The message is stored before the base class shows the loading view.
        setLoadingMessage(message);
        super.showLoading(message);
    }
	
	/**
     * 异步加载完成回调
     * 
     * @param taskName
     * @param result
     */
	@Override
	protected final void onTaskComplete(String taskName, TaskResult result) {
        // Consumes each task's stored result. Every read of getData casts to the type the matching
        // execute branch stored.
        super.onTaskComplete(taskName, result);
        
        if (taskName.equalsIgnoreCase(leftTicketTask)) {
            if (result != null && result.getData() != null) {
                AgentResult<TrainModel> agentResult = (AgentResult<TrainModel>) result.getData();
                if (agentResult.isSuccess()) {
                    // Both the train and the seat list are replaced by the fresh response. The
                    // adapter is told whether way stations are loaded, which it reads as
                    // stationsLoaded.
                    selectedTrain = agentResult.getData();
                    seatList = selectedTrain.getSeats();
                    adapter.setSeats(seatList);
                    adapter.stationsLoaded = wayStationsLoaded;
                    adapter.notifyDataSetChanged();
                    
                    updateDateText();

                    // 缓存当前车次
                    TrainCacheStore store = new TrainCacheStore();
                    
                    // The train is cached per date string, and only saved if it is not already
                    // stored for that date.
                    String trainDate = StringUtils.formatDate(travelDate, "yyyyMMdd");
                    
                    boolean loaded = store.contains(selectedTrain, trainDate);
                    
                    if (!loaded) {
                        store.save(selectedTrain, trainDate);
                    }
                    
                    KeyValueStore cache = new KeyValueStore();
                    
                    // Way stations are cached as JSON keyed by train id. A hit is decoded with
                    // Gson and drawn without a network call, and wayStationsLoaded keeps its
                    // previous value. A miss starts the way-station task.
                    if (!cache.contains(
                            selectedTrain.getTrainId())) {
                        runTask(wayStationTask);
                    }
                    else {
                        String str = cache
                                .get(selectedTrain.getTrainId());
                        T6StationModel t6Station = (new com.google.gson.Gson()).fromJson(str,
                                T6StationModel.class);
                        wayStations = t6Station.getStations();
                        renderWayStations();
                    }
                }
                else {
                    showToast(agentResult.getMessage());
                }
                // The refresh indicator stops only when a result arrived. Pull-to-load is disabled
                // in every case.
                trainListView.stopRefresh();
            }
            else {
                showAlert(this, "余票加载异常");
            }
            trainListView.setPullLoadEnable(false);
            
        }
        else if (taskName.equalsIgnoreCase(wayStationTask)) {
        	if (result != null && result.getData() != null) {
                AgentResult<T6StationModel> agentResult = (AgentResult<T6StationModel>) result.getData();
                if (agentResult.isSuccess()) {
                    wayStations = agentResult.getData().getStations();
                    StationOrderComparator stationOrderComparator = new StationOrderComparator();
                    // Sorting by StationOrderComparator before writing the list back into the
                    // model means the cached JSON already holds the sorted order.
                    Collections.sort(wayStations, stationOrderComparator);
                    agentResult.getData().setStations(wayStations);
                    final T6StationModel stationData = agentResult.getData();
                    	renderWayStations();
                    wayStationsLoaded = true;
                    
                    com.google.gson.Gson savedCache = new com.google.gson.Gson();
                    KeyValueStore cache = new KeyValueStore();
                    String str = savedCache.toJson(stationData);
                    
                    // The next remaining-ticket completion for this train id reads this entry
                    // instead of querying.
                    cache.put(selectedTrain.getTrainId(), str);
                }
                else {
                    showAlert(this, agentResult.getMessage());
                    wayStationsLoaded = false;
                }
            }
            else {
                showAlert(this, "车站列表加载异常");
                wayStationsLoaded = false;
            }

        }
        else if (taskName.equalsIgnoreCase(canOrderTask)) {
            // 可预订
            if (result.getData() != null) {
                AgentResult<TrainModel> agentResult = (AgentResult<TrainModel>) result.getData();
                if (agentResult.isSuccess()) {
                    // 可以预订，进入区间票
                    selectedTrain = agentResult.getData();
                    String descKey = String.format("您所选的%s-%s的坐席无票，我们为您推荐%s-%s区间票，"
                            + "您可以先上车，上车后再补票，补票区间可能无座。", selectedTrain.getFromStation(), toStation,
                            selectedTrain.getFromStation(), selectedTrain.getToStation());
                    selectedTrain.setCanOrderDesc(descKey);
                    intervalTicket = String.format("中途#%s#%s", selectedTrain.getFromStation(), toStation);
                    Navigator.toTrainBook(this,
                            selectedTrain, travelDate, intervalTicket, true);
                    finish();
                }
                else {
                    showToast(agentResult.getMessage());
                }
            }
            else {
                // Null data is reported as no tickets on any segment. The branch assumes result
                // itself is non-null.
                showToast("您所选的坐席所有站次都无票了");
            }
        }
        else if (taskName.equals(loadLoginStatusTask)) {
            if (result != null && result.getData() != null)
            {
                LoginStatusResult agentResult = (LoginStatusResult) result.getData();
                // When the ticket-site session is valid but no app user is logged in, a stored
                // encoded phone opens the binding screen (request 23). Without one, the check-user
                // task decides between auto-login and registration. A logged-in user goes straight
                // to the order form.
                if (agentResult.isSuccess()) {
                    // 未登录
                    if (ARKApplication.getLoginUser() == null) {
                        userPhone = PrefsHelper.getString("userphone_12306_encoded");
                        if (StringUtils.isNotEmpty(userPhone)) {
                            String mobile = userPhone;
                            Intent intent = new Intent(this, BoudWeltaRexActivity.class);
                            intent.putExtra("mobile", mobile);
                            startActivityForResult(intent, 23);
                        }
                        else {
                            startTask(checkUserExitTask, false);
                        }
                    }
                    else {
                        Navigator.toOrderForm(TrainBookActivity.this, selectedTrain, travelDate, selectedIndex,
                                intervalTicket);
                    }
                }
                else if (isBound) {
                    if (ARKApplication.getLoginUser() != null) {
                        Navigator.toRelogin12306(this);
                    }
                    else {
                        Navigator.toLogin12306(TrainBookActivity.this, isBound, false);
                    }
                }
                else {
                    Navigator.toLogin12306(TrainBookActivity.this, isBound, false);
                }
            }
            else if (isBound) {
                Navigator.toRelogin12306(this);
            }
            else {
                Navigator.toLogin12306(TrainBookActivity.this, isBound, false);
            }
        }
        else if (taskName.equals(checkUserExitTask)) {
            if (result.getData() != null) {
                ApiResult apiResult = (ApiResult) result.getData();
                // Code -1 carries the user object: it becomes the app user, the account is marked
                // bound, binding runs in the background and the order form opens. Any other code
                // shows the message and opens registration with the phone.
                if (apiResult.getCode() == -1) {
                    app.setLoginUser((UserWeltarexModel) apiResult.getData());
                    app.setLoggedIn(true);
                    PrefsHelper.setFlag("boundStatus");
                    startTask(boundUserTask, false);
                    Navigator.toOrderForm(TrainBookActivity.this, selectedTrain,
                            travelDate, selectedIndex, intervalTicket);
                }
                else {
                    showToast(apiResult.getMessage());
                    Navigator.toUserRegister(TrainBookActivity.this, userPhone);
                }
            }
        }
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
	}  
    
    /**
     * Set from preferences during the login-status completion and read by the check-user task.
     */
    private String userPhone = null;
    /**
     * Chooses how the remaining-ticket query gets its stations and codes.
     */
    private boolean isFromChannel = false;
    
	/**
     * 异步加载失败回调
     * 
     * @param taskName
     * @param result
     */
	@Override
	protected final void onTaskFailed(String taskName, TaskResult result) {
        // 返回码为-100时展示重新加载布局
        if (result.getCode() == -100) {
            // Code -100 swaps the content for the reload layout. Tapping it calls refreshSeatList,
            // which shows the content again.
            errorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        super.onTaskFailed(taskName, result);
	}
	/**
	 * 更新车票日期
	 */
    private TextView dateText;
	/**
	 * Builds "year-month-day weekday" without zero padding. Calendar.MONTH is zero-based, so index
	 * 2 prints as 3, and day 5 prints as 5, not 05.
	 */
	final void updateDateText() {
		String text = new StringBuilder(String.valueOf(travelDate.get(Calendar.YEAR))).append("-")
                .append(travelDate.get(Calendar.MONTH) + 1).append("-")
                .append(travelDate.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(StringUtils.getWeekName(travelDate.get(Calendar.DAY_OF_WEEK))).toString();
		dateText.setText(text);
	}

    /**
     * 当前时间（当天的分钟数）是否早于配置的截止时间
     * @return
     */
    public final boolean isBeforeCutoff () {
        // Converts the current time to minutes since midnight. For example, 14:30 gives 30 + 14 *
        // 60 = 870, which is compared with the configured limit. Parsing the limit throws
        // NumberFormatException for a non-numeric value. limitMessage is filled as a side effect.
        final Date nowTime = StringUtils.now();
        int nowHour = nowTime.getMinutes();
        nowHour += nowTime.getHours() * 60;
        BannerItem item = AppUtil.getBookTimeLimit();
        int minuteLimit = Integer.parseInt(item.getValue());
        limitMessage = item.getContent();
        return nowHour < minuteLimit;
    }
    
    /**
     * Re-read from preferences in bookSeat and onResume. It decides the branches in the booking
     * and login-status flows.
     */
    boolean isBound;

    /**
     * Message for the booking time limit, filled by isBeforeCutoff.
     */
    String limitMessage;
    private TextView titleText;
    private TextView trainCodeText;
    private TextView durationText;
    private TextView collectText;
    private ImageView collectIcon;
    private LinearLayout headerLayout;
    private LinearLayout collectLayout;
    private LinearLayout datePickerLayout;
    private LinearLayout prevDayLayout;
    private LinearLayout nextDayLayout;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;

    /**
     * 构造提示布局
     */
	private View buildTipView() {
        
        // Inflates the list footer and keeps references to its tip, retry, loading and way-station
        // views. renderWayStations later draws into this footer's container and hides its progress
        // bar.
        LayoutInflater inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflate.inflate(R.layout.station_lst_tip, null);
        tipContainer = (RelativeLayout) tipView.findViewById(R.id.tip_cnt);
        tipText = (TextView) tipView.findViewById(R.id.tv_timeStation);
        retryButton = (Button) tipView.findViewById(R.id.reloginBtn);
        wayStationContainer = (LinearLayout) tipView.findViewById(R.id.station_lst_ly);
        loadingBar = (ProgressBar) tipView.findViewById(R.id.progressBar);
        
        LinearLayout tipPicLayout = (LinearLayout) tipView.findViewById(R.id.picTip_lyt);
        
        // 有卧铺时展示提示
        for (int i = 0; i < seatList.size(); i++) {
            // The sleeper tip is shown once, at the first seat whose name contains the sleeper
            // character. The loop stops there.
            if (seatList.get(i).getSeatName().contains("卧")) {
                tipPicLayout.setVisibility(View.VISIBLE);
                
                TextView tipTextStation = (TextView) tipView.findViewById(R.id.tip_tStation);
                // 获取提示信息
                String tipInfo = AppUtil.getSleeperTip();
                String fromText = "<font color=\"#EF6502\"><b>提示：</b></font>";
                // 设置提示信息
                tipTextStation.setText(Html.fromHtml(fromText + tipInfo));
                break;
            }
        }

        return tipView;
    }
    
    /**
     * 渲染途经车站列表：站序、站名、到达时间、出发时间和停留时间
     */
    private void renderWayStations() {
        // Clears the container first so repeated loads replace the rows instead of adding to them.
        // A null list leaves it empty.
        loadingBar.setVisibility(View.GONE);
        // 清空车站数据
        wayStationContainer.removeAllViews();
        LayoutInflater layoutFactory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (null != wayStations) {
            for (int i = 0; i < wayStations.size(); i++) {
                T6WayStationModel wayStation = wayStations.get(i);
                View wayInfo = layoutFactory.inflate(R.layout.waystation_lst_item, null);
                // 初始化view
                TextView start_time = (TextView) wayInfo.findViewById(R.id.start_time);
                TextView arrive_time = (TextView) wayInfo.findViewById(R.id.arrive_time);
                TextView station_no = (TextView) wayInfo.findViewById(R.id.station_no);
                TextView station_name = (TextView) wayInfo.findViewById(R.id.station_name);
                TextView stopover_time = (TextView) wayInfo.findViewById(R.id.stopover_time);
                
                station_no.setText(new StringBuilder(String.valueOf(wayStation.getStation_no())).toString());
                start_time.setText(wayStation.getStart_time());
                // 添加“始发”和“终点”两个字样
                if (i == 0) {
                    start_time.setText("始发站");
                }
                else if (i == wayStations.size() - 1) {
                    start_time.setText("终点站");
                }
                arrive_time.setText(wayStation.getArrive_time());
                station_name.setText(wayStation.getStation_name());
                stopover_time.setText(wayStation.getStopover_time());
                
                wayStationContainer.addView(wayInfo);
                
                // A 2-pixel-high empty layout after each row acts as a separator.
                LinearLayout line = new LinearLayout(this);
                line.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2));
                
                wayStationContainer.addView(line);
            }
        }
    }
    
    /**
     * Starts from an empty result so a JSONException still returns an object, with code -1 and a
     * failure message. Uses the channel-path fields fromStation, toStation and trainNumber.
     */
    private ApiResult<TrainDetail> fetchTrainDetail() {
        OrderStationService orderStationService = new OrderStationService();
        ApiResult<TrainDetail> apiResult = new ApiResult<TrainDetail>();
        try {
            apiResult = orderStationService.queryTrainDetail(fromStation, toStation, StringUtils.formatDate(
                    travelDate, "yyyyMMdd"), trainNumber);
        }
        catch (JSONException e) {
            e.printStackTrace();
            apiResult.setCode(-1);
            apiResult.setMessage("查询车次信息失败");
        }
        return apiResult;
    }
    
    /**
     * Reverses the error view set by onTaskFailed.
     */
    private void showContent() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from the date picker, login, binding and ticket-site login screens. Each successful
     * booking-related return ends at fast booking or the order form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_FROM_DATE:
                if (resultCode == RESULT_OK) {
                    // Copies the picked time into the existing Calendar rather than replacing it.
                    // The date label is updated when the new remaining-ticket query succeeds.
                    Calendar selectedDate = (Calendar) data.getExtras().get("select_from_date");
                    travelDate.setTimeInMillis(selectedDate.getTimeInMillis());
                    refreshSeatList();
                }
                break;
            case REQUEST_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    // A fastBook extra sends the user to fast booking with the seat at
                    // selectedIndex. Otherwise the order form opens only if an app user is logged
                    // in.
                    if (data != null && data.getBooleanExtra("fastBook", false)) {
                        Navigator.toFastBook(this,
                                selectedTrain.getFromStation(), selectedTrain.getToStation(),
                                travelDate, selectedTrain.getTrainCode(),
                                seatList.get(selectedIndex).getSeatName());
                    }
                    else if (ARKApplication.getLoginUser() != null) {
                        Navigator.toOrderForm(this, selectedTrain, travelDate,
                                selectedIndex,
                                intervalTicket);
                    }
                }
                break;
            // Request 23 is started by the login-status completion when a stored phone exists.
            case 23:
                if (resultCode == RESULT_OK) {
                    Navigator.toOrderForm(this, selectedTrain, travelDate,
                            selectedIndex, intervalTicket);
                }
                break;
            case 24:
                if (resultCode == RESULT_OK) {
                    Navigator.toOrderForm(this, selectedTrain, travelDate,
                            selectedIndex, intervalTicket);
                }
                break;
            // After ticket-site login, an unbound account is marked bound and binding starts. A
            // reBound extra starts binding again before the order form opens.
            case 11:
                if (resultCode == RESULT_OK) {
                    if (!isBound) {
                        PrefsHelper.setFlag("boundStatus");
                        startTask(boundUserTask, false);
                    }
                    // 是否需要重绑
                    if (data.getBooleanExtra("reBound", false)) {
                        startTask(boundUserTask, false);
                    }
                    Navigator.toOrderForm(this, selectedTrain, travelDate,
                            selectedIndex, intervalTicket);
                    break;
                }
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isBound = PrefsHelper.getBoolean("boundStatus");
	}
}
