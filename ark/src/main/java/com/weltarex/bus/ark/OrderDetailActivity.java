/*
 * Shows one train ticket order's details and drives its payment, cancellation, refund and
 * save-as-image actions. onCreate binds the views and loads the order passed in the intent. Most
 * network steps run as named tasks through the base class: onTaskRun fills a TaskResult, then
 * onTaskResult updates the views and often starts the next task. After each successful detail
 * load, the order's status text decides which bottom buttons show and whether a one-second Timer
 * counts down the payment deadline; a completed order also loads its stop list. Cancelling an
 * order placed with a 12306 account runs a login check, a cancel check, the 12306 cancel and a
 * retried backend cancel, then reloads the detail.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.api.OrderStationService;
import com.weltarex.bus.ark.db.KeyValueStore;
import com.weltarex.bus.ark.db.TrainCacheStore;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.StationRecord;
import com.weltarex.bus.ark.model.keep.LocalTicketModel;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.model.keep.T6StationModel;
import com.weltarex.bus.ark.model.keep.T6WayStationModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.pay.AlipayPayer;
import com.weltarex.bus.ark.pay.PayConfig;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.BusHelper;
import com.weltarex.bus.ark.util.NetworkHelper;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.PullToRefreshBase;
import com.weltarex.bus.ark.widget.PullToRefreshScrollView;
import com.weltarex.bus.ark.widget.StationOrderComparator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class OrderDetailActivity extends BaseActivity {
	
	/**
	 * Detail model from the latest successful order-detail task. It is null until then, yet
	 * cancel, refund, station loading and the countdown all read it, so those paths run only after
	 * a load has completed.
	 */
	com.weltarex.bus.ark.model.OrderDetailModel orderDetail;
	/**
	 * Starts as the serialized "orderModel" intent extra, whose order number drives the first
	 * detail request. Each successful load replaces it with the model OrderConverter builds from
	 * orderDetail.
	 */
	private com.weltarex.bus.ark.model.OrderModel2 orderModel;
	/**
	 * Current user, fetched from ARKApplication when the detail task runs or the consult link is
	 * opened. Its name and password go into the order, cancel and image requests.
	 */
	private UserWeltarexModel userModel;
	/**
	 * One-shot flag from the "isPay" extra. The first successful load clears it and, for a payable
	 * order that is not a T6 order, starts payment at once.
	 */
	private boolean isPayFlow;
	
	// 初始化View控件
	private LinearLayout consultLayout, wayStationLayout, loadingLayout, contentLayout, wayStationContainer,ticketListContainer;
	/**
	 * Holds the countdown or estimated-issue text. It is shown for waiting-payment orders, for
	 * buying orders with an estimate, and for completed T6 orders whose travel date is still
	 * ahead.
	 */
	RelativeLayout countdownLayout;
	private RelativeLayout payTypeLayout, noticeLayout;
	private RelativeLayout ticketIntroLayout;
	private PullToRefreshScrollView refreshScrollView;
	private LinearLayout backLayout;
	private FrameLayout bottomBar;
	private ProgressBar progressBar;
	private RelativeLayout cancelLayout, payButtonLayout, refundLayout, changeLayout;
	private Button payButton, cancelButton, returnButton;
	Button saveButton;

	private TextView tripDateText;
	private TextView seatInfoText;
	private TextView fromStationText;
	private TextView toStationText;
	private TextView trainNoText;
	private TextView departureTimeText;
	private TextView orderStatusText;
	private TextView priceText;
	private TextView ticketIntroText;
	private TextView noticeText;
	private TextView passengerNameText;
	private TextView payInfoText;
	private TextView payTypeText;
	private TextView payBankText;
	TextView ticketCountdownText;
	/**
	 * Cache key of the stop list. It comes from the order detail or from TrainCacheStore, and the
	 * first station service's result is stored under it.
	 */
	private String stationKey;
	/**
	 * Stops for the train, sorted by StationOrderComparator before showWayStations renders them.
	 */
	private ArrayList<T6WayStationModel> wayStations;
	/**
	 * Set only for completed orders: the departure date, moved forward to now when it has passed.
	 * The second station service queries with it formatted as yyyyMMdd.
	 */
	private Calendar travelDate;
	// 定时器
	Timer countdownTimer;
	private String ticketIntroHtml;
	/**
	 * Task names passed to startTask, runTask or executeTask and matched again in onTaskRun and
	 * onTaskResult. The same string must be used on both sides or the branch is skipped silently.
	 */
	private final String waystationTask = "waystation", waystation2Task = "waystation2", orderDetailTask = "loadWeltarexOrderDetailTask";
	private final String cancelOrderTask = "cancelWeltarexOrderTask", cancelOrderZLTask = "cancelOrderZLTask", cancelOrderZLTaskCheck = "cancelOrderZLTaskCheck", cancel12306OrderTask = "cancel12306OrderTask", alipayNotifyTask = "alipayNotifyTask";
	/**
	 * Receives each loaded order model after a successful detail load.
	 */
	private com.weltarex.bus.ark.db.OrderCache stationQuery = new com.weltarex.bus.ark.db.OrderCache();
	// 倒计时时间
	String countdownText = "";
	// 倒计时提示模板
	String unpaidHintTemplate = "订单已提交,请在<font color='#ffffff'>%s</font>内完成支付", lockedHintTemplate = "席位成功锁定,请在<font color='#ffffff'>%s</font>内完成支付";
	/**
	 * When set and the freshly loaded order is still payable, the load shows a failure toast and
	 * clears the flag.
	 */
	boolean paymentFailed = false;
	boolean canRefresh = true;
	private BusHelper imageDownloader = new BusHelper();
	NetworkHelper settings = new NetworkHelper();
	SelectPayModel selectPayModel = new SelectPayModel();
	/**
	 * HTML snippets whose img tags StringUtils.fromHtmlWithImages turns into icons on the refund
	 * and save buttons.
	 */
	private String junkImageHtml = "  <img src='ico_junk' />";
	String downloadImageHtml = "  <img src='ico_download' />";
	
	/**
	 * Turns a deadline into the hours, minutes and seconds remaining. T6 deadlines are parsed as
	 * yyyy-MM-dd HH:mm:ss, others as yyyyMMddHHmmss. Example: 3,725,000 ms left gives minute 62
	 * and second 5, so "1小时2分5秒"; 65,000 ms gives "1分5秒"; 5,000 ms gives "5秒". Once an hour part
	 * exists the minute part is kept even at zero, so exactly one hour reads "1小时0分0秒".
	 */
	final String formatCountdown(String time) {
		String display = "";
		if (!StringUtils.isEmpty(time)) {
			try {
				String currentDateText = "yyyy-MM-dd HH:mm:ss", expireDateText = "yyyyMMddHHmmss";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateText),
						expireDateFormat = new SimpleDateFormat(expireDateText);
				// The current time is formatted and parsed back, which drops milliseconds. This
				// parse succeeds only if StringUtils.formatDateTime yields the same pattern; any
				// failure lands in the empty catch and leaves display empty.
				Date currentDate = simpleDateFormat.parse(StringUtils.formatDateTime(new Date(System.currentTimeMillis()))), expireDate = orderDetail.isT6Order() ? simpleDateFormat.parse(time) : expireDateFormat.parse(time);
				long sub = expireDate.getTime() - currentDate.getTime();
				// A deadline at or before now leaves display empty.
				if (sub > 0) {
					int minute = (int) (sub / (1000 * 60)), second = (int) ((sub % (1000 * 60)) / (1000));
					String hourSuffix = "小时", minuteSuffix = "分", secondSuffix = "秒";
					if (minute / 60 > 0) {
						display += minute / 60 + hourSuffix;
					}
					if (minute % 60 > 0 || display.length() > 0) {
						display += minute % 60 + minuteSuffix;
					}
					display += second + secondSuffix;
				}
			}
			catch (Exception e) {
			}
		}
		// 倒计时结束或无法计算时重新加载订单
		if (StringUtils.isEmpty(display))
			startTask(orderDetailTask);
		// Callers treat an empty return as expired. The timer tick that receives it cancels its
		// timer, so one expiry starts one reload.
		return display;
	}
	
	/**
	 * 加载车站列表
	 */
	private void loadWayStations() {
		TrainCacheStore cache = new TrainCacheStore();
		KeyValueStore keyValueStore = new KeyValueStore();
		// Key lookup order: first the order detail's own key, then TrainCacheStore by train code
		// and start date.
		stationKey = orderDetail.getStationKey();
		if (StringUtils.isEmpty(stationKey)) {
			stationKey = cache.findStationKey(orderDetail.getTrainInfo().getTrainCode(), orderDetail.getTrainInfo().getStartDate());
		}
		if (StringUtils.isNotEmpty(stationKey)) {
			// A cached entry is Gson JSON of a T6StationModel, written by the waystation task
			// result, so the list shows without a request.
			if (keyValueStore.contains(stationKey)) {
				String stations = keyValueStore.get(stationKey);
				wayStations = new Gson().fromJson(stations, T6StationModel.class).getStations();
				showWayStations();
			} else {
				// On a cache miss the first station service fetches the list, and its result is
				// then saved under stationKey.
				executeTask(waystationTask);
			}
		} else {
			// With no key at all the second service is used, and its result is not cached.
			executeTask(waystation2Task);
		}
	}
	
	/**
	 * Every reload ends here: pull-to-refresh, the payment dialogs, the Alipay notification result
	 * and the tap-to-reload view.
	 */
	final void loadOrderDetail() {
		showLoadingView();
		runTask(orderDetailTask, false);
	}
	
	@Override
	public void onBackPressed() {
		// Type 10001 comes from the open_activity_type extra. Such an instance sends back to the
		// home screen instead of the previous activity.
		if (openActivityType == 10001) {
			Navigator.openHome(this);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 显示加载中视图
	 */
	private void showLoadingView() {
		// Hides the tap-to-reload layout and shows contentLayout while a request runs. A
		// successful detail load later hides both.
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载失败,显示点击刷新视图
	 */
	private void showContentView() {
		// Shows loadingLayout, whose click reloads the order, and hides contentLayout. Used after
		// load failures, exceptions and error code -100.
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示停靠的车站列表
	 */
	private void showWayStations() {
		// The container is cleared and refilled from wayStations each time, so repeated loads do
		// not duplicate rows.
		wayStationLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		wayStationContainer.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < wayStations.size(); i++) {
			T6WayStationModel stationModel = wayStations.get(i);
			// 添加车站站
			View childView = inflater.inflate(R.layout.item_order_waystation, null);
			TextView orderText = (TextView) childView.findViewById(R.id.orderText), startTimeText = (TextView) childView.findViewById(R.id.startTimeText), arriveTimeText = (TextView) childView.findViewById(R.id.arriveTimeText), stationNameText = (TextView) childView.findViewById(R.id.stationNameText), stopoverText = (TextView) childView.findViewById(R.id.stopoverText);
			View divider = childView.findViewById(R.id.divider);
			orderText.setText(new StringBuilder(String.valueOf(stationModel.getStation_no())).toString());
			startTimeText.setText(stationModel.getStart_time());
			// The start-time label becomes origin text on the first row and terminal text on the
			// last. With a single stop, only the first replacement applies.
			if (i == 0) {
				startTimeText.setText("始发站");
			} else if (i == wayStations.size() - 1) {
				startTimeText.setText("终点站");
			}
			arriveTimeText.setText(stationModel.getArrive_time());
			stationNameText.setText(stationModel.getStation_name());
			stopoverText.setText(stationModel.getStopover_time());
			// The divider is hidden only under the last row, which for a single stop is also the
			// first.
			if (wayStations.size() == 1 || wayStations.size() - i == 1) {
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			
			wayStationContainer.addView(childView);
		}
	}
	
	/**
	 * Puts both times on the same day, today plus the record's day offset, and takes start minus
	 * arrival in minutes. A negative result means the train left after midnight, so 1440 is added:
	 * arrival 23:58 and start 00:04 give -1434 + 1440 = "6分". Any parse failure, such as a missing
	 * time, returns "-".
	 */
	private static String stopoverMinutes(StationRecord s) {
		Calendar afterDateCalendar = Calendar.getInstance();
		afterDateCalendar.add(Calendar.DAY_OF_MONTH, s.getDayOffset());
		Calendar beforeDateCalendar = Calendar.getInstance();
		SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// currentDate holds the start time and afterDate the arrival time. afterDateCalendar is
		// then overwritten with the start, so only its day offset is used from the setup above.
		String currentDate = StringUtils.formatDay(afterDateCalendar) + " " + s.getStartTime(), afterDate = StringUtils.formatDay(afterDateCalendar) + " " + s.getArriveTime();
		
		String stopOver = "-";
		try {
			afterDateCalendar.setTime(dateFormatFull.parse(currentDate));
			beforeDateCalendar.setTime(dateFormatFull.parse(afterDate));
			
			long stopOverTime = afterDateCalendar.getTimeInMillis() - beforeDateCalendar.getTimeInMillis();
			if (stopOverTime / (1000 * 60) < 0) {
				stopOver = (stopOverTime / (1000 * 60) + 1440) + "分";
			} else {
				stopOver = (stopOverTime / (1000 * 60)) + "分";
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return stopOver;
	}
	
	/**
	 * Calls the second station service with the train number and travelDate, and converts each
	 * StationRecord into a T6WayStationModel. Returns "" on success after replacing wayStations,
	 * the service message when the status is not positive, or a fixed failure text on any
	 * exception. onTaskResult shows the list only for a blank return.
	 */
	private String fetchWayStations() {
		OrderStationService api = new OrderStationService();
		try {
			ApiResult<ArrayList<StationRecord>> response = api.getStations(orderModel.getTrainNo(), StringUtils.formatCalendar(travelDate, "yyyyMMdd"));
			// A status above zero counts as success.
			if (response.getStatus() > 0) {
				ArrayList<StationRecord> stations = response.getResult();
				T6WayStationModel stationModel;
				
				ArrayList<T6WayStationModel> tmpStations = new ArrayList<T6WayStationModel>();
				for (StationRecord s : stations) {
					stationModel = new T6WayStationModel();
					stationModel.setStation_name(s.getStationName());
					stationModel.setStart_time(s.getStartTime());
					stationModel.setArrive_time(s.getArriveTime());
					stationModel.setStation_no(new StringBuilder(String.valueOf(s.getStationNo())).toString());
					// 计算停靠时间
					stationModel.setStopover_time(stopoverMinutes(s));
					tmpStations.add(stationModel);
				}
				// wayStations is replaced only after every record has converted, so an exception
				// midway leaves the previous list.
				wayStations = tmpStations;
				StationOrderComparator stationComp = new StationOrderComparator();// 按站序号排序
				Collections.sort(wayStations, stationComp);
				return "";
			}
			
			return response.getMessage();
		}
		catch (Exception e) {
			e.printStackTrace();
			return "加载车站列表失败";
		}
	}
	
	/**
	 * 支付宝支付
	 */
	final void startPayment() {
		
		// With the Alipay client available, the native payer is used. Otherwise a web pay page
		// opens with pay type "other" and bank code "alipaywap-".
		if (StringUtils.canUseAlipayClient(this)) {
			String subject = "星程出行订单-" + orderModel.getTrainNo() + "次  " + orderModel.getFromStation() + "至" + orderModel.getToStation() + "的火车票";
			
			String outTradeNo = orderModel.getOrderNumber();
			// The total price is converted through its string form into the float amount the payer
			// takes.
			float payPrice = Float.valueOf(new StringBuilder(String.valueOf(orderModel.getTotalPrice())).toString());
			AlipayPayer alipay = new AlipayPayer(this);
			// The three listeners decide what follows the payer's dialog: back only shows a toast,
			// pay reports the result, and cancel reloads the order.
			alipay.setBackListener(onBackClickListener);
			alipay.setPayListener(onPayClickListener);
			alipay.setCancelListener(onCancelClickListener);
			alipay.pay(outTradeNo, subject, subject, payPrice, userModel.getAccess_token());
		} else {
			Navigator.openPayWeb(this, "订单支付", AppUtil.buildPayUrl(orderModel.getPayId(), "other", "alipaywap-"));
		}
	}
	
	private DialogInterface.OnClickListener onBackClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			showToast("支付取消\n你还没有完成支付\n你的订单尚在等待支付");
		}
	};
	
	private DialogInterface.OnClickListener onPayClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reports the PayConfig trade number, result and status to the backend. The task
			// result then reloads the order.
			startTask(alipayNotifyTask);
		}
	};
	
	private DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			showLoadingView();
			loadOrderDetail();
		}
	};
	
	private void loadOrderFromIntent() {
		// The intro text is set before the order is checked. The same HTML is passed to the intro
		// screen on click.
		ticketIntroHtml = AppUtil.getTicketIntroHtml();
		ticketIntroText.setText(Html.fromHtml(ticketIntroHtml));
		orderModel = (com.weltarex.bus.ark.model.OrderModel2) getIntent().getSerializableExtra("orderModel");
		isPayFlow = getIntent().getBooleanExtra("isPay", false);
		this.openActivityType = this.getIntent().getExtras().getInt("open_activity_type", 0);
		// Without an order model there is nothing to request, so the activity shows a toast and
		// closes.
		if (orderModel != null) {
			loadOrderDetail();
		} else {
			showToast("找不到车次信息");
			finish();
		}
	}
	
	@Override
	protected final void onTaskRun(String taskName, TaskResult result) {
		super.onTaskRun(taskName, result);
		try {
			if (taskName.equalsIgnoreCase(waystationTask)) {
				showProgressMessage(this.getResources().getString(R.string.tip_loading_wait));
				// 第一版车站列表接口
				TicketAgent agent = new TicketAgent();
				com.weltarex.bus.ark.api.CityCodeQuery codeQuery = new com.weltarex.bus.ark.api.CityCodeQuery();
				String fromCode = codeQuery.getStationCode(orderModel.getFromStation()), toCode = codeQuery.getStationCode(orderModel.getToStation());
				// Falls back to the train code as the key, so the result can still be cached.
				if (StringUtils.isEmpty(stationKey)) {
					stationKey = orderDetail.getTrainInfo().getTrainCode();
				}
				// The departure time is converted to a Calendar and formatted as yyyyMMdd for the
				// query. The AgentResult carries a T6StationModel, which onTaskResult casts.
				result.setData(agent.queryWayStations(orderModel.getFromStation(), fromCode, orderModel.getToStation(), toCode, StringUtils.formatCalendar(StringUtils.toCalendar(orderModel.getDepartureTime()), "yyyyMMdd"), stationKey));
			} else if (taskName.equalsIgnoreCase(waystation2Task)) {
				showProgressMessage(this.getResources().getString(R.string.tip_loading_wait));
				// 第二版车站列表接口,直接更新wayStations
				String msg = fetchWayStations();
				result.setData(msg);
			} else if (taskName.equalsIgnoreCase(orderDetailTask)) {
				showProgressMessage(this.getResources().getString(R.string.tip_loading_order));
				ApiClient api = new ApiClient();
				// The user is refreshed on every load. Without a user the login screen opens and
				// result stays empty, which onTaskResult reports as a format error with the reload
				// view.
				userModel = ARKApplication.getCurrentUser();
				if (userModel != null) {
					try {
						result.setData(api.getOrderDetail(userModel.getUserName(), userModel.getPassword(), orderModel.getOrderNumber()));
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Navigator.openWeltarexLogin(this);
				}
				
			} else if (taskName.equalsIgnoreCase(alipayNotifyTask)) {
				ApiClient api = new ApiClient();
				// Sends whatever PayConfig holds at the moment the task runs.
				result.setData(api.notifyAlipay(PayConfig.tradeNo, PayConfig.payResult, PayConfig.payStatus));
			} else if (taskName.equalsIgnoreCase(cancelOrderTask)) {
				showProgressMessage(this.getResources().getString(R.string.tip_cancel_wait));
				ApiClient api = new ApiClient();
				try {
					// Backend cancel for orders with no 12306 account name, reached from the
					// confirm dialog.
					result.setData(api.cancelOrder(userModel.getUserName(), userModel.getPassword(), orderModel.getOrderNumber()));
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (taskName.equalsIgnoreCase(cancel12306OrderTask)) {
				showProgressMessage(this.getResources().getString(R.string.tip_cancel_wait));
				TicketAgent api = new TicketAgent();
				// Cancels on 12306 by the outer order number. Success leads to the retried backend
				// cancel.
				result.setData(api.cancelOrder(this, orderDetail.getTrainInfo().getOuterOrderNumber()));
			} else
				if (taskName.equals(loginStatusKey)) {
					TicketAgent api = new TicketAgent();
					// Login check whose result decides between the cancel check and a login
					// screen.
					result.setData(api.checkLoginStatus());
				} else if (taskName.equals(cancelOrderZLTask)) {
					ApiClient api = new ApiClient();
					try {
						ApiResult<String> response = new ApiResult<String>();
						// Retries the backend cancel until it succeeds or five attempts are made.
						// Result data stays unset and onTaskResult has no branch for this task;
						// the detail reload starts whatever the outcome.
						int tryCount = 0;
						do {
							
							response = api.cancelZLOrder(userModel.getUserName(), userModel.getPassword(), orderDetail.getTrainInfo().getOuterOrderNumber());
							++tryCount;
						} while (!response.isSuccess() && tryCount < 5);
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					startTask(orderDetailTask);
				} else if (taskName.equals(cancelOrderZLTaskCheck)) {
					showProgressMessage(this.getResources().getString(R.string.tip_cancel_wait));
					ApiClient api = new ApiClient();
					// Asks the backend whether the 12306 order may be cancelled. Success leads to
					// the 12306 cancel.
					result.setData(api.checkCancelZLOrder(userModel.getUserName(), userModel.getPassword(), orderDetail.getTrainInfo().getOuterOrderNumber()));
				}
		}
		catch (Exception e) {
			e.printStackTrace();
			showContentView();
			showToast("数据加载失败");
		}
	}
	
	@Override
	protected final void onTaskResult(String taskName, TaskResult result) {
		super.onTaskResult(taskName, result);
		try {
			if (taskName.equalsIgnoreCase(waystationTask)) {
				if (result != null && result.getData() != null) {
					AgentResult response = (AgentResult) result.getData();
					// 第一版车站列表接口
					if (response.isSuccess()) {
						// The list is sorted and written back into the same T6StationModel, so the
						// cached JSON is already in station order.
						wayStations = ((T6StationModel) response.getResult()).getStations();
						StationOrderComparator stationComp = new StationOrderComparator();// 按站序号排序
						Collections.sort(wayStations, stationComp);
						((T6StationModel) response.getResult()).setStations(wayStations);
						showWayStations();
						// 更新车站缓存
						T6StationModel stationModel = (T6StationModel) response.getResult();
						Gson gson = new Gson();
						KeyValueStore keyValueStore = new KeyValueStore();
						String stations = gson.toJson(stationModel);
						// Stored under stationKey so that loadWayStations can skip the request
						// next time.
						keyValueStore.put(stationKey, stations);
					}
				}
			} else if (taskName.equalsIgnoreCase(waystation2Task)) {
				if (result != null && result.getData() != null) {
					// 第二版车站列表接口
					if (StringUtils.isBlank(result.getData())) {
						showWayStations();
					} else {
						Object msg = result.getData();
						if (msg != null) {
							showToast(msg.toString());
						}
					}
				}
			} else if (taskName.equalsIgnoreCase(orderDetailTask)) {
				// The cast expects the task to have stored an ApiResult. A different type throws
				// and falls to the catch below.
				ApiResult response = (ApiResult) result.getData();
				if (response != null && response.getResult() != null) {
					if (response.isSuccess()) {
						// Both the reload layout and contentLayout are hidden once data arrives.
						loadingLayout.setVisibility(View.GONE);
						contentLayout.setVisibility(View.GONE);
						orderDetail = (com.weltarex.bus.ark.model.OrderDetailModel) response.getResult();
						orderModel = com.weltarex.bus.ark.helper.OrderConverter.toOrderModel(orderDetail);
						// The status text picks the layout: "购票中", "等待支付", "已完成", "等待购票", or
						// anything else.
						if (orderModel.getStatusText().equals("购票中")) {
							bottomBar.setVisibility(View.GONE);
							canRefresh = false;
							// Buying state: no countdown timer, no pay type and no cancel row. The
							// pay button returns only when the operation is "pay".
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							payTypeLayout.setVisibility(View.GONE);
							cancelLayout.setVisibility(View.GONE);
							if (orderModel.getOperation().equalsIgnoreCase("pay")) {
								bottomBar.setVisibility(View.VISIBLE);
								payButtonLayout.setVisibility(View.VISIBLE);
							}
							// The estimate counts as missing when it is null, empty or the literal
							// text "null".
							if (orderModel.getEstimatedTime() == null || orderModel.getEstimatedTime().equals("") || orderModel.getEstimatedTime().equals("null")) {
								countdownLayout.setVisibility(View.GONE);
							} else {
								countdownLayout.setVisibility(View.VISIBLE);
								ticketCountdownText.setText(String.format("预计%s后出票", orderModel.getEstimatedTime()));
								ticketCountdownText.setVisibility(View.VISIBLE);
							}
						} else
							if (orderModel.getStatusText().equals("等待支付")) {
								countdownLayout.setVisibility(View.VISIBLE);
								if (countdownTimer != null) {
									countdownTimer.cancel();
								}
								countdownTimer = new Timer();
								// T6 orders use their own deadline, matching the yyyy-MM-dd
								// HH:mm:ss parse in formatCountdown; others use the compact
								// format.
								if (orderDetail.isT6Order()) {
									countdownText = new StringBuilder(String.valueOf(orderDetail.getT6PayDeadline())).toString();
								} else {
									countdownText = new StringBuilder(String.valueOf(orderModel.getPayDeadline())).toString();
								}
								countdownTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												String remaining = formatCountdown(countdownText);
												// Empty means expired or unparsable. The timer stops
												// itself and the countdown hides, while
												// formatCountdown has already started a reload.
												if (StringUtils.isEmpty(remaining)) {
													if (countdownTimer != null) {
														countdownTimer.cancel();
														countdownTimer = null;
													}
													countdownLayout.setVisibility(View.GONE);
												} else {
													String template = orderDetail.isT6Order() ? lockedHintTemplate : unpaidHintTemplate;
													ticketCountdownText.setText(Html.fromHtml(String.format(template, remaining)));
												}
											}
										});
									}
								}, 1000, 1000);
								bottomBar.setVisibility(View.VISIBLE);
								payTypeLayout.setVisibility(View.VISIBLE);
								cancelLayout.setVisibility(View.VISIBLE);
								payButtonLayout.setVisibility(View.VISIBLE);
								// 加载最后一次面选择的支付方式
								selectPayModel = AppUtil.getLastPayModel();
								// With alipayOnly, the saved choice is overridden with Alipay and
								// the selector is hidden, so pay() takes the Alipay path.
								if (AppUtil.alipayOnly) {
									// 不显示其他的，只保证可以支付
									selectPayModel.setPayTypeCode("alipay");
									selectPayModel.setPayTypeText("支付宝");
									payTypeLayout.setVisibility(View.GONE);
								} else {
									payTypeLayout.setVisibility(View.VISIBLE);
									payTypeText.setText(selectPayModel.getPayTypeText());
									payBankText.setText(selectPayModel.getPayBankText());
								}
								
								// 无座处理
								if (orderModel.hasNoSeat()) {
									AppUtil.showDialog(OrderDetailActivity.this, "提示", getResources().getString(R.string.text_waiting_pay_hint), "支付订单", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											pay();
										}
									}, "不要无座", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											checkAccountAndCancel();
										}
									});
								}
							} else {
								// Every status other than buying or waiting-payment hides the
								// countdown, pay type and cancel rows.
								countdownLayout.setVisibility(View.GONE);
								if (orderModel.getStatusText().equals("已完成")) {
									canRefresh = false;
									if (countdownTimer != null) {
										countdownTimer.cancel();
										countdownTimer = null;
									}
									bottomBar.setVisibility(View.VISIBLE);
									payButtonLayout.setVisibility(View.GONE);
									refundLayout.setVisibility(View.VISIBLE);
									changeLayout.setVisibility(View.VISIBLE);
									// travelDate is the departure date, or now if that date is
									// past. A future date on a T6 order shows the ticket-issued
									// text.
									travelDate = StringUtils.toCalendar(orderDetail.getTrainInfo().getDepartureDate());
									Calendar now = Calendar.getInstance();
									if (travelDate.before(now)) {
										travelDate = now;
									} else if (orderDetail.isT6Order()) {
										ticketCountdownText.setText(getResources().getString(R.string.text_out_ticket));
										countdownLayout.setVisibility(View.VISIBLE);
									}
									// The stop list loads only for completed orders.
									loadWayStations();
								} else if (orderModel.getStatusText().equals("等待购票")) {
									payButtonLayout.setVisibility(View.VISIBLE);
									bottomBar.setVisibility(View.VISIBLE);
								} else {
									bottomBar.setVisibility(View.GONE);
									payButtonLayout.setVisibility(View.GONE);
								}
								payTypeLayout.setVisibility(View.GONE);
								cancelLayout.setVisibility(View.GONE);
							}
							
						if (StringUtils.isEmpty(orderModel.getNotice())) {
							noticeLayout.setVisibility(View.GONE);
						} else {
							noticeLayout.setVisibility(View.VISIBLE);
							noticeText.setText(orderModel.getNotice());
						}
						passengerNameText.setText(orderModel.getPassengerName());
						tripDateText.setText(orderModel.getTripDate());
						seatInfoText.setText(orderModel.getSeatInfo());
						fromStationText.setText(orderModel.getFromStation());
						toStationText.setText(orderModel.getToStation());
						trainNoText.setText(String.format("%s次", orderModel.getTrainNo()));
						departureTimeText.setText(orderModel.getDepartureTime());
						// 格式化价格信息
						String[] prices = orderModel.getPriceDetail().split("\\|");
						String priceString = "";
						for (int i = 0; i < prices.length; i++) {
							if (!prices[i].contains(":0.00")) {
								priceString += StringUtils.formatPriceItem(prices[i]) + "元  ";
							}
						}
						priceText.setText(priceString);
						// 加载车票列表
						showTicketList(orderModel.getTickets());
						orderStatusText.setText(orderModel.getStatusText());
						// 订单状态缓存
						stationQuery.save(orderModel);
						// 未绑定订单12306判断
						String name_12306 = PrefsHelper.getString("userName_12306_encoded");
						// When the order's 12306 account differs from the saved one, the stored
						// bound status is removed, so later checks read the preference default.
						if (StringUtils.isNotEmpty(orderDetail.get12306UserName()) && !orderDetail.get12306UserName().equals(name_12306)) {
							PrefsHelper.remove("boundStatus");
						}
						if (paymentFailed && orderDetail.isPayable()) {
							showToast("支付并不成功");
							paymentFailed = false;
						}
						// Auto-pay happens once per launch, and T6 orders are never paid
						// automatically. An unpayable order gets an expired toast instead.
						if (isPayFlow) {
							isPayFlow = false;
							if (orderDetail.isPayable()) {
								if (!orderDetail.isT6Order()) {
									pay();
								}
							} else {
								showToast("该订单已过期!");
							}
						}
						// 初始化订单信息显示 完成
					} else {
						showContentView();
						String msg;
						msg = response.getMessage();
						showToast(msg);
					}
				} else {
					showToast("接收数据格式错误");
					showContentView();
				}
			} else if (taskName.equals(alipayNotifyTask)) {
				// After the Alipay result is reported, the order is reloaded to show its new
				// status.
				loadOrderDetail();
			} else if (taskName.equalsIgnoreCase(cancelOrderTask)) {
				ApiResult response = (ApiResult) result.getData();
				if (response == null) {
					showToast("接收数据格式错误");
				} else {
					if (response.isSuccess()) {
						showToast("取消成功");
						startTask(orderDetailTask);
					} else {
						String msg;
						msg = response.getMessage();
						showToast(msg);
					}
				}
			} else
				if (taskName.equalsIgnoreCase(cancel12306OrderTask)) {
					// Only an AgentResult2 is accepted; anything else, including null, is treated
					// as a format error.
					if (result.getData() instanceof AgentResult2) {
						AgentResult2 response = (AgentResult2) result.getData();
						if (response.isSuccess()) {
							// Success moves on to the retried backend cancel.
							startTask(cancelOrderZLTask);
							showToast(response.getMessage());
						} else {
							TicketAgent.handleError(response, this);
						}
					} else {
						showToast("接收数据格式错误");
					}
				} else if (taskName.equals(loginStatusKey)) {
					// When the login check fails or returns nothing, bound status chooses between
					// the bound-login screen and a 12306 login pre-filled with the order's
					// account.
					boolean boundStatus = PrefsHelper.getBoolean("boundStatus");
					if (result != null && result.getData() != null) {
						AgentResult2 response = (AgentResult2) result.getData();
						if (response.isSuccess()) {
							// 线上登录状态正确
							startTask(cancelOrderZLTaskCheck);
						} else if (boundStatus) {
							// 线上登录状态错误,已绑定
							Navigator.openBoundLogin(this);
						} else {
							// 线上登录状态错误,未绑定
							Navigator.openLogin12306(OrderDetailActivity.this, boundStatus, false, false, orderDetail.get12306UserName(), orderDetail.get12306Password());
						}
					} else {
						if (boundStatus) {
							Navigator.openBoundLogin(this);
						} else {
							Navigator.openLogin12306(OrderDetailActivity.this, boundStatus, false, false, orderDetail.get12306UserName(), orderDetail.get12306Password());
						}
					}
				} else if (taskName.equals(cancelOrderZLTaskCheck)) {
					if (result != null && result.getData() != null) {
						ApiResult response = (ApiResult) result.getData();
						// A refusal shows the backend's message and ends the chain.
						if (response.isSuccess()) {
							// 可以取消,继续取消12306订单
							startTask(cancel12306OrderTask);
						} else {
							showToast(response.getMessage());
						}
					}
				}
		}
		catch (Exception e) {
			e.printStackTrace();
			showContentView();
			showToast("数据加载失败");
		}
		refreshScrollView.onRefreshComplete();
	}
	
	@Override
	protected final void onTaskError(String taskName, TaskResult result) {
		// Error code -100 shows the tap-to-reload layout before the base class handles the error.
		if (result.getCode() == -100) {
			showContentView();
		}
		super.onTaskError(taskName, result);
	}
	
	@Override
	public void onClick(View v) {
		// Handles clicks on the views registered in setLister, then passes every click to the base
		// class.
		switch (v.getId()) {
		case R.id.backLayout: {
			// Type 10001 goes to the home screen first; back always finishes this screen.
			if (openActivityType == 10001) {
				Navigator.openHome(this);
			}
			finish();
			break;
		}
		case R.id.consultLayout: {// 咨询客服
			String title = getResources().getString(R.string.text_service);
			// The user may not be set yet if no detail task has finished, so it is fetched here.
			// The consult link carries the order number and the user's return key.
			if (userModel == null) {
				userModel = ARKApplication.getCurrentUser();
			}
			String url = String.format("http://m.travel.example/kefuzixun?order_number=%s&token=%s&shownav=false", orderModel.getOrderNumber(), userModel.getReturnKey());
			Navigator.openWebPage(this, title, url);
			logEvent("zixun_click");
			break;
		}
		case R.id.loadingLayout: {
			showLoadingView();
			loadOrderDetail();
			break;
		}
		case R.id.payTypeLayout: {
			// Opens the pay selector with the current type and bank codes.
			Navigator.openPaySelect(this, selectPayModel.getPayTypeCode(), selectPayModel.getPayBankCode());
			break;
		}
		case R.id.ticketIntroLayout: {
			logEvent("order_list_ticket_intro");
			Navigator.openTicketIntro(this, ticketIntroHtml);
			break;
		}
		case R.id.payButton: {
			pay();
			break;
		}
		case R.id.returnButton: {
			// T6订单退票
			if (orderDetail.isT6Order()) {
				Intent it = new Intent(this, T6ReturnTicketManagerActivity.class);
				it.putExtra("orderDetailModel", orderDetail);
				startActivityForResult(it, 14);
			}
			// 线下退票
			else if (!this.app.isLoginWeltarex()) {
				Navigator.openOfflineRefund(this, orderModel.getRefundType());
			} else {
				// 可以在线退票
				Intent it = new Intent(this, ReturnTicketManagerActivity.class);
				it.putExtra("OrderModel", orderModel);
				startActivityForResult(it, 14);
			}
			break;
		}
		case R.id.saveButton: {
			// The button is disabled and relabelled during the download, and both callbacks
			// restore it, so only one download runs at a time.
			saveButton.setClickable(false);
			CharSequence text = StringUtils.fromHtmlWithImages(downloadImageHtml + "保存中...", OrderDetailActivity.this);
			saveButton.setText(text);
			ApiClient agent = new ApiClient();
			// The image URL carries the user name, the URL-encoded password and the order number;
			// only the password is encoded.
			String userName = userModel.getUserName(), userPass = userModel.getPassword(), orderNumber = orderModel.getOrderNumber(), url = new StringBuilder(String.valueOf(agent.baseUrl)).append("mobile/orderDetailImg.html?userName=").append(userName).append("&userPass=").append(encodeParam(userPass)).append("&orderNumber=").append(orderNumber).toString();
			this.imageDownloader.downloadImage(url, new BusHelper.OnImageDownloadListener() {
				@Override
				public void onImageDownSuccess(String message) {
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
					builder.setTitle("保存成功");
					builder.setMessage(String.format("订单信息已经保存到\n%s目录", new StringBuilder("  图片 ").append(message).toString()));
					builder.setPositiveButton("好的", null);
					builder.show();
					saveButton.setClickable(true);
					CharSequence text = StringUtils.fromHtmlWithImages(downloadImageHtml + "保存至相册", OrderDetailActivity.this);
					saveButton.setText(text);
				}
				
				@Override
				public void onImageDownError(int code) {
					// The failure message depends on the current network state, not on the error
					// code.
					if (!settings.isNetworkAvailable()) {
						showToast("请确认网络畅通");
					} else {
						showToast("保存失败");
					}
					saveButton.setClickable(true);
					CharSequence text = StringUtils.fromHtmlWithImages(downloadImageHtml + "保存至相册", OrderDetailActivity.this);
					saveButton.setText(text);
				}
			});
			break;
		}
		case R.id.cancelButton: {
			showCancelConfirm();
			break;
		}
		default:
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * A null value passes through unchanged. UTF-8 support is required on every Java platform, so
	 * the raw-value fallback is not reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * Both buttons share one listener, which acts only on the positive button.
	 */
	public final void showCancelConfirm() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setButton("确定", onConfirmClickListener);
		dialog.setButton2("取消", onConfirmClickListener);
		dialog.setMessage("是否确定要取消订单？");
		dialog.show();
	}
	
	/**
	 * Requires an order, a user and a pay id. Alipay or an empty type code goes to startPayment;
	 * any other code opens the web pay page with the selected type and bank codes. Exceptions are
	 * swallowed, so a failure here shows nothing.
	 */
	public final void pay() {
		try {
			if (orderModel == null || userModel == null || StringUtils.isEmpty(orderModel.getPayId())) {
				showToast("接收数据格式错误");
				return;
			}
			logEvent("submit_pay");
			if (selectPayModel.getPayTypeCode().equalsIgnoreCase("alipay") || selectPayModel.getPayTypeCode().equals("")) {
				// 支付宝
				startPayment();
			} else {
				Navigator.openPayWeb(this, "订单支付", AppUtil.buildPayUrl(orderModel.getPayId(), selectPayModel.getPayTypeCode(), selectPayModel.getPayBankCode()));
			}
		}
		catch (Exception e) {
		}
		
	}
	
	private DialogInterface.OnClickListener onConfirmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Orders placed with a 12306 account go through the account and login checks; others
			// are cancelled on the backend directly.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (StringUtils.isNotEmpty(orderDetail.get12306UserName())) {
					checkAccountAndCancel();
				} else {
					startTask(cancelOrderTask);
				}
			}
		}
	};
	
	/**
	 * Task name for the login-status check that starts the 12306 cancellation chain.
	 */
	private final String loginStatusKey = "LOAD_LOGIN_STATUS";
	
	/**
	 * 取消订单前检查下单的12306账号与本地保存的账号是否一致
	 */
	private void checkAccountAndCancel() {
		// Blocks only when both accounts are known and differ. Otherwise the login check starts
		// the chain: cancel check, then 12306 cancel, then backend cancel, then reload.
		final String orderAccount = orderDetail.get12306UserName();
		String savedAccount = PrefsHelper.getString("userName_12306_encoded");
		if (StringUtils.isNotEmpty(savedAccount) && StringUtils.isNotEmpty(orderAccount) && !orderAccount.equals(savedAccount)) {
			AppUtil.showDialog(this, "提示", "您的订单是用另外一个12306账号下的，如需操作请登录到下单账户", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Navigator.openLogin12306(OrderDetailActivity.this, PrefsHelper.getBoolean("boundStatus"), false, false, orderAccount, orderDetail.get12306Password());
				}
			}, "取消", null);
		} else {
			runTask(loginStatusKey, false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 11: on success, a 12306 login type closes the screen and any other login reloads
		// from the intent. A cancelled result closes it too.
		case 11: {
			if (resultCode == Activity.RESULT_OK) {
				if (app.getLoginType() == LoginType.Login12306) {
					finish();
				} else {
					loadOrderFromIntent();
				}
			} else {
				finish();
			}
			break;
		}
		case 22:
		// Codes 22 and 24 with RESULT_OK resume the cancellation at the backend cancel check.
		case 24: {
			if (resultCode == Activity.RESULT_OK) {
				startTask(cancelOrderZLTaskCheck);
			}
			break;
		}
		// Code 16, whatever the result: a dialog that cannot be dismissed asks how the payment
		// went. "完成" reloads the order; a problem opens pay help.
		case 16: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付提示");
			builder.setMessage("请根据您支付的情况点击下面按钮");
			builder.setPositiveButton("支付出现问题", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int which) {
					Navigator.openPayHelp(OrderDetailActivity.this);
				}
			});
			builder.setNegativeButton("支付完成", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int which) {
					showLoadingView();
					loadOrderDetail();
				}
			});
			builder.setCancelable(false);
			builder.show();
			break;
		}
		// Code 17 with RESULT_OK: the chosen SelectPayModel is shown and saved as the last choice,
		// which the next waiting-payment load restores.
		case 17: {
			if (resultCode == Activity.RESULT_OK) {
				selectPayModel = (SelectPayModel) data.getSerializableExtra("SelectPayModel");
				payTypeText.setText(selectPayModel.getPayTypeText());
				payBankText.setText(selectPayModel.getPayBankText());
				AppUtil.saveLastPayModel(selectPayModel);
			}
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the ticket rows from scratch; a null list leaves the container empty.
	 */
	private void showTicketList(ArrayList<LocalTicketModel> list) {
		ticketListContainer.removeAllViews();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				LocalTicketModel ticket = list.get(i);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View childView = inflater.inflate(R.layout.item_order_detail_ticket, null);
				TextView ticketTypeText = (TextView) childView.findViewById(R.id.ticketTypeText), nameText = (TextView) childView.findViewById(R.id.nameText), priceText = (TextView) childView.findViewById(R.id.ticketPriceText), passportText = (TextView) childView.findViewById(R.id.passportText), seatNameText = (TextView) childView.findViewById(R.id.seatNameText), seatLocationText = (TextView) childView.findViewById(R.id.seatLocationText);
				ImageView ticketMark = (ImageView) childView.findViewById(R.id.ticketMark);
				LinearLayout divider = (LinearLayout) childView.findViewById(R.id.ticketDivider);
				ticketTypeText.setText(ticket.getTicketType());
				nameText.setText(ticket.getName());
				priceText.setText(new StringBuilder(String.valueOf(StringUtils.formatPrice(ticket.getPrice()))).append("元").toString());
				passportText.setText(ticket.getPassportValue());
				seatNameText.setText(ticket.getSeatName());
				seatLocationText.setText(String.format("%s%s", ticket.getChexiang(), ticket.getZuoxihao()));
				// The fang tag takes precedence over wang; when neither applies, the mark is
				// hidden.
				if (ticket.isFang()) {
					ticketMark.setBackgroundResource(R.drawable.tag_fang);
				} else if (ticket.isWang()) {
					ticketMark.setBackgroundResource(R.drawable.tag_wang);
				} else {
					ticketMark.setVisibility(View.GONE);
				}
				// 显示分割符
				if (list.size() == 1 || list.size() - i == 1) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
				}
				ticketListContainer.addView(childView);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before the listeners are set and the order is loaded, because both
		// use the fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// The order content is inflated separately and placed inside the pull-to-refresh view. Its
		// views are found on headerView, the rest on the activity.
		View headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_detail_content_view, null);
		laodFindViews(headerView);
		setLister();
		loadOrderFromIntent();
	}
	
	/**
	 * 设置所以的监听
	 */
	private void setLister() {
		backLayout.setOnClickListener(OrderDetailActivity.this);
		consultLayout.setOnClickListener(OrderDetailActivity.this);
		loadingLayout.setOnClickListener(OrderDetailActivity.this);
		ticketIntroLayout.setOnClickListener(OrderDetailActivity.this);
		payTypeLayout.setOnClickListener(OrderDetailActivity.this);
		payButton.setOnClickListener(OrderDetailActivity.this);
		cancelButton.setOnClickListener(OrderDetailActivity.this);
		returnButton.setOnClickListener(OrderDetailActivity.this);
		saveButton.setOnClickListener(OrderDetailActivity.this);
		// 松手即刷新事件
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				showLoadingView();
				loadOrderDetail();
			}
		});
	}
	
	/**
	 * 初始化view
	 * 
	 * @param headerView
	 */
	private void laodFindViews(View headerView) {
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		consultLayout = (LinearLayout) findViewById(R.id.consultLayout);
		ticketListContainer = (LinearLayout) headerView.findViewById(R.id.ticketListContainer);
		wayStationLayout = (LinearLayout) headerView.findViewById(R.id.wayStationLayout);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
		wayStationContainer = (LinearLayout) headerView.findViewById(R.id.wayStationContainer);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		countdownLayout = (RelativeLayout) headerView.findViewById(R.id.countdownLayout);
		payTypeLayout = (RelativeLayout) headerView.findViewById(R.id.payTypeLayout);
		noticeLayout = (RelativeLayout) headerView.findViewById(R.id.noticeLayout);
		ticketIntroLayout = (RelativeLayout) findViewById(R.id.ticketIntroLayout);
		bottomBar = (FrameLayout) findViewById(R.id.bottomBar);
		ticketCountdownText = (TextView) headerView.findViewById(R.id.ticketCountdownText);
		noticeText = (TextView) headerView.findViewById(R.id.noticeText);
		passengerNameText = (TextView) headerView.findViewById(R.id.passengerNameText);
		priceText = (TextView) headerView.findViewById(R.id.priceText);
		payInfoText = (TextView) headerView.findViewById(R.id.payInfoText);
		tripDateText = (TextView) headerView.findViewById(R.id.tripDateText);
		seatInfoText = (TextView) headerView.findViewById(R.id.seatInfoText);
		fromStationText = (TextView) headerView.findViewById(R.id.fromStationText);
		toStationText = (TextView) headerView.findViewById(R.id.toStationText);
		trainNoText = (TextView) headerView.findViewById(R.id.trainNoText);
		departureTimeText = (TextView) headerView.findViewById(R.id.departureTimeText);
		orderStatusText = (TextView) headerView.findViewById(R.id.orderStatusText);
		ticketIntroText = (TextView) findViewById(R.id.ticketIntroText);
		payTypeText = (TextView) headerView.findViewById(R.id.payTypeText);
		payBankText = (TextView) headerView.findViewById(R.id.payBankText);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
		payButtonLayout = (RelativeLayout) findViewById(R.id.payButtonLayout);
		refundLayout = (RelativeLayout) findViewById(R.id.refundLayout);
		changeLayout = (RelativeLayout) findViewById(R.id.changeLayout);
		payButton = (Button) findViewById(R.id.payButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		returnButton = (Button) findViewById(R.id.returnButton);
		saveButton = (Button) findViewById(R.id.saveButton);
		// Button labels combine an icon image with text through fromHtmlWithImages.
		CharSequence textS = StringUtils.fromHtmlWithImages(junkImageHtml + "我要退票", OrderDetailActivity.this);
		returnButton.setText(textS);
		textS = StringUtils.fromHtmlWithImages(downloadImageHtml + "保存至相册", OrderDetailActivity.this);
		saveButton.setText(textS);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// The header only becomes visible once it is added into the scroll view.
		refreshScrollView.addInnerView(headerView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, the app's login flag is synced with whether a current user
		// exists.
		if (ARKApplication.getCurrentUser() == null) {
			app.setLoginState(false);
		} else {
			app.setLoginState(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so that no ticks run against a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}
}
