/*
 * Shows one bus-ticket order and lets the user pay for it or cancel it. onCreate binds the views,
 * reads the order number and flags from the launching intent, and starts the named load task.
 * runTask makes the BusOrderApi call for the given task name, and finishTask applies the ApiResult
 * to the screen and then ends the pull-to-refresh. A successful load decides which of the pay,
 * cancel, bank and pay-tip areas show, restarts the once-per-second countdown timer, and may start
 * payment on its own. Payment goes to the Alipay client when it is present and to a web page
 * otherwise; the cancel and notify tasks both end by reloading the order.
 */
package com.weltarex.bus.ark.bus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.pay.AlipayPayer;
import com.weltarex.bus.ark.pay.PayConfig;
import com.weltarex.bus.ark.bus.b.BusOrderApi;
import com.weltarex.bus.ark.bus.model.BusOrderDetailModel;
import com.weltarex.bus.ark.bus.model.FetcherInfoModel;
import com.weltarex.bus.ark.bus.model.TicketInfoModel;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class BusOrderDetailActivity extends BaseActivity {
	private LinearLayout backLayout;
	private UserWeltarexModel userModel;
	private BusOrderDetailModel orderDetail;
	private String orderNumber;
	/**
	 * Task names are matched case-insensitively in runTask and finishTask, so each must stay
	 * distinct to route a result to the right branch.
	 */
	private final String loadOrderTaskName = "loadOrderDetailTask";
	private final String cancelOrderTaskName = "cancelOrderTask";
	private final String alipayNotifyTaskName = "alipayNotifyTask";
	private TextView orderNumberText, orderTimeText, ticketFromTimeText,
			fromStationText, fromCityText, toCityText, busNumberText,
			ticketDateText, payTypeText, payBankText,
			totalFeeText, orderStateText, servicePhoneText, totalFeeTitleText;
	/**
	 * Deadline string copied from the order on each payable load, just before the countdown timer
	 * is scheduled.
	 */
	String lastPayTime = "";
	Timer countdownTimer = null;
	/**
	 * Format string whose %s takes the remaining pay time, wrapped in a font tag so the time is
	 * drawn in color when shown as HTML.
	 */
	String payTipFormat = "订单已提交,请在<font color='#ed683b'>%s</font>内完成支付";
	TextView payTipText;
	RelativeLayout payTipLayout;
	private RelativeLayout cancelLayout, payLayout, bankLayout,servicePhoneLayout;
	private Button payButton, cancelButton;
	private RelativeLayout illustrateLayout;
	private FrameLayout bottomLayout;
	private LinearLayout errorLayout, loadingLayout, ticketContainer,fetcherContainer,fetcherLayout;
	private PullToRefreshScrollView refreshView;
	/**
	 * Checked and cleared on the next successful load; if the order can still be paid at that
	 * point, a toast says the payment did not succeed.
	 */
	boolean payFailed = false;
	/**
	 * Set from the "isPay" intent extra and cleared on the first successful load, so automatic
	 * payment runs at most once, even across later reloads.
	 */
	private boolean autoPayOnLoad = false;
	boolean active = true;
	private String illustrateUrl;
	SelectPayModel selectPay = new SelectPayModel();
	/**
	 * Time of onCreate in milliseconds, used to hold back automatic payment until the screen has
	 * been open for 1.5 seconds.
	 */
	private long startTime = 0;
	private Handler delayHandler;
	/**
	 * Message code sent to delayHandler for the delayed automatic payment.
	 */
	private final int delayMessageWhat = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_orderdetail);
		startTime = StringUtils.getNow().getTime();
		// The order content is inflated separately and handed to the pull-to-refresh view as its
		// inner view. The fields below are therefore looked up in headerView, while the back,
		// error, loading and bottom bars come from the activity layout.
		View headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.bus_orderdetail_content, null);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		servicePhoneLayout = (RelativeLayout)headerView.findViewById(R.id.service_phone_layout);
		servicePhoneText = (TextView)headerView.findViewById(R.id.service_phone);
		ticketContainer = (LinearLayout)headerView.findViewById(R.id.ticket_container);
		fetcherContainer = (LinearLayout)headerView.findViewById(R.id.fetcher_container);
		fetcherLayout = (LinearLayout)headerView.findViewById(R.id.fetcher_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		payTipLayout = (RelativeLayout) headerView.findViewById(R.id.pay_tip_layout);
		bankLayout = (RelativeLayout) headerView.findViewById(R.id.bank_layout);
		illustrateLayout = (RelativeLayout) findViewById(R.id.ill_layout);
		bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		payTipText = (TextView) headerView.findViewById(R.id.pay_tip);
		orderNumberText = (TextView) headerView.findViewById(R.id.order_number);
		orderTimeText = (TextView) headerView.findViewById(R.id.order_time);
		totalFeeTitleText = (TextView) headerView.findViewById(R.id.pay_title);
		ticketFromTimeText = (TextView) headerView.findViewById(R.id.time);
		fromStationText = (TextView) headerView.findViewById(R.id.from_station);
		fromCityText = (TextView) headerView.findViewById(R.id.from_city);
		toCityText = (TextView) headerView.findViewById(R.id.to_city);
		busNumberText = (TextView) headerView.findViewById(R.id.bus_number);
		ticketDateText = (TextView) headerView.findViewById(R.id.date);
		totalFeeText = (TextView) headerView.findViewById(R.id.total_price);
		payTypeText = (TextView) headerView.findViewById(R.id.pay_type);
		payBankText = (TextView) headerView.findViewById(R.id.bank_type);
		orderStateText = (TextView) headerView.findViewById(R.id.order_state);
		payLayout = (RelativeLayout) findViewById(R.id.pay_layout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancel_layout);
		payButton = (Button) findViewById(R.id.pay_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refreshView.addInnerView(headerView);
		// The loading layout stays up until a load succeeds; showError replaces it on failure.
		showLoading();

		backLayout.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		illustrateLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		servicePhoneText.setOnClickListener(this);
		refreshView.setOnRefreshListener(new RefreshListener(this));

		userModel = application.getCurrentUser();
		// getExtras() is dereferenced directly, so the launching intent must carry extras, with
		// "orderNumber" set for the API calls.
		openActivityType = this.getIntent().getExtras()
				.getInt("open_activity_type", 0);
		orderNumber = getIntent().getExtras().getString("orderNumber");
		autoPayOnLoad = getIntent().getBooleanExtra("isPay", false);
		// Starts from the saved payment choice; onActivityResult replaces it and saves the new one
		// when the user picks another.
		selectPay = AppUtil.getSelectPay();
		loadOrderDetail();
	}

	private void fillTickets(
			ArrayList<TicketInfoModel> ticketInfo) {
		// Clearing first keeps a reload from appending a second copy of every ticket row; a null
		// list just leaves the container empty.
		ticketContainer.removeAllViews();
		if(ticketInfo == null)return;
		for(int i=0;i<ticketInfo.size();i++){
			TicketInfoModel ticket = ticketInfo.get(i);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View ticketView = inflater.inflate(R.layout.bus_ticket_identity, null);
			TextView tTypeText = (TextView)ticketView.findViewById(R.id.ticket_type);
			TextView iNameText = (TextView)ticketView.findViewById(R.id.identity_name);
			TextView tPriceText = (TextView)ticketView.findViewById(R.id.ticket_price);
			TextView iCodeText = (TextView)ticketView.findViewById(R.id.identity_code);
			TextView iTypeText = (TextView)ticketView.findViewById(R.id.identity_type);
			tTypeText.setText(ticket.getTicketType());
			iNameText.setText(ticket.getIdentityName());
			// Price shown as, for example, ￥45.5元, using whatever getTicketPrice returns.
			tPriceText.setText("￥" + ticket.getTicketPrice() + "元");
			iCodeText.setText(ticket.getIdentityCode());
			iTypeText.setText(ticket.getIdentityType()); 
			ticketContainer.addView(ticketView);
		}
	}

	private void fillFetchers(ArrayList<FetcherInfoModel> f){
		// Same rebuild pattern as fillTickets: old rows are removed, one row is inflated per
		// entry, and null leaves the container empty.
		fetcherContainer.removeAllViews();
		if(f == null)return;
		for(int i=0;i<f.size();i++){
			FetcherInfoModel ticket = f.get(i);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View ticketView = inflater.inflate(R.layout.bus_ticket_fetcher, null);
			TextView tTypeText = (TextView)ticketView.findViewById(R.id.k);
			TextView iNameText = (TextView)ticketView.findViewById(R.id.v);
			tTypeText.setText(ticket.getK());
			iNameText.setText(ticket.getV());
			fetcherContainer.addView(ticketView);
		}	
	}
	
	/**
	 * Only starts the task; the result arrives in finishTask under loadOrderTaskName.
	 */
	final void loadOrderDetail() {
		this.startTask(loadOrderTaskName, false);
	}

	private void showLoading() {
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	// 剩余支付时间为空时重新加载订单
	final String getRemainTime(String lastPayDatetime) {
		// Remaining time is built from hours, minutes and seconds. It stays empty when the
		// deadline is empty, cannot be parsed, or has already passed.
		String diffTime = "";
		if (!StringUtils.isEmpty(lastPayDatetime)) {
			try {
				SimpleDateFormat simple = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Now is formatted and parsed back with the same pattern, which drops milliseconds
				// so both times compare at whole-second precision.
				Date now = simple.parse(StringUtils
						.formatDateTime(StringUtils.getNow()));
				Date last = simple.parse(lastPayDatetime);
				long diff = last.getTime() - now.getTime();
				if (diff > 0) {
					// Example: a diff of 3725000 ms gives minutes 62 and seconds 5, so the text
					// becomes 1小时2分5秒; a diff of 45000 ms gives only 45秒.
					int minutes = (int) (diff / (60 * 1000));
					int seconds = (int) (diff % (60 * 1000) / 1000);
					if (minutes / 60 > 0)
						diffTime += (minutes / 60) + "小时";
					// Minutes are written whenever an hour part exists, so 3605000 ms yields
					// 1小时0分5秒. Under an hour, zero minutes are skipped and only seconds are shown.
					if (diffTime.length() > 0 || minutes % 60 > 0)
						diffTime += (minutes % 60) + "分";
					diffTime += seconds + "秒";
				}
			} catch (Exception e) {

			}
		}
		if(StringUtils.isEmpty(diffTime)){
			loadOrderDetail();
		}
		return diffTime;
	}

	private void showError() {
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	final void payByAlipay() {
		// With the Alipay client installed, payment runs through AlipayPayer with the three dialog
		// listeners; otherwise the wap payment page opens in a web view.
		if (StringUtils.isAlipayClientAvailable(BusOrderDetailActivity.this)) {
			AlipayPayer payer = new AlipayPayer(this);
			payer.setRetryListener(payRetryListener);
			payer.setCancelListener(payCancelListener);
			payer.setSuccessListener(paySuccessListener);
			// The destination in the subject is the arrival station, or the arrival city name when
			// the station is empty; the body repeats the subject.
			String subject = "示例出行订单-"
					+ orderDetail.getBusNumber() + "次  "
					+ orderDetail.getFromStationName() + "至"
					+ (StringUtils.isEmpty(orderDetail.getToStationName()) ? orderDetail
							.getToCityName() : orderDetail.getToStationName())
					+ "的汽车票";
			String body = subject;
			// The total fee goes through its string form to a float amount, and the user's access
			// token is passed along.
			payer.pay(orderDetail.getOrderNumber(), subject, body,
					Float.valueOf(orderDetail.getTotalFee() + "").floatValue(),
					userModel.getAccess_token());
		} else {// 支付宝网页支付
			Navigator
					.openWebView(
							this,
							"订单支付",
							AppUtil.getPayUrl(orderDetail.getPayId(), "other",
									"alipaywap-"));
		}
	}

	@Override
	protected final void runTask(String taskName, TaskResult result) {
		super.runTask(taskName, result);

		try {
			if (taskName.equalsIgnoreCase(loadOrderTaskName)) {
				showProgress(getResources().getString(R.string.loading_hint));
				BusOrderApi api = new BusOrderApi();
				// Each branch stores the raw ApiResult in result for finishTask. The account name
				// and password come from the current user, so userModel must be set.
				result.setData(api.getOrderDetail(userModel.getUserName(),
						userModel.getPassword(), orderNumber));
			} else if (taskName.equalsIgnoreCase(cancelOrderTaskName)) {
				showProgress(getResources().getString(R.string.cancel_hint));
				BusOrderApi api = new BusOrderApi();
				// Cancellation sends the current time, formatted as a date-time string, alongside
				// the order number.
				result.setData(api.cancelOrder(userModel.getUserName(),
						userModel.getPassword(), orderNumber, StringUtils
								.formatDateTime(StringUtils.getNow())));
			} else if (taskName.equalsIgnoreCase(alipayNotifyTaskName)) {
				showProgress(getResources().getString(R.string.loading_hint));
				BusOrderApi api = new BusOrderApi();
				// Notify values are read from PayConfig's static fields rather than from this
				// order, so those fields must be filled before this task starts.
				result.setData(api.notifyAlipayPay(userModel.getUserName(),
						userModel.getPassword(), PayConfig.notifyOrderNumber,
						"alipay", PayConfig.notifyTradeNumber, PayConfig.notifyResult));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the API call switches the screen to the error layout, and clicking
			// that layout retries the load.
			showError();
		}
	}

	@Override
	protected final void finishTask(String taskName, TaskResult result) {
		super.finishTask(taskName, result);

		try {
			if (taskName.equalsIgnoreCase(loadOrderTaskName)) {
				if (result != null) {
					// A failed ApiResult only shows its message and leaves the previous content
					// and the loading layout as they were.
					ApiResult apiResult = (ApiResult) result.getData();
					if (!apiResult.isSuccess()) {
						showToast(apiResult.getMessage());
					} else {
						orderDetail = (BusOrderDetailModel) apiResult.getData();
						if (payFailed && orderDetail.getCanPay() == 1) {// 此单还可以再支付
							showToast("支付并不成功");
							payFailed = false;
						}
						if(autoPayOnLoad){//自动支付
							autoPayOnLoad = false;
							if(orderDetail.getCanPay() == 1){//购票单可支付
								long now = StringUtils.getNow().getTime();
								if(now - startTime < 1500){//打开不足1.5秒时延迟支付
									if(delayHandler == null)
										delayHandler = new DelayHandler(this);
									// Example: if the load finishes 400 ms after onCreate, the
									// message is delayed 1100 ms, so payment starts 1.5 s after
									// opening.
									delayHandler.sendEmptyMessageDelayed(delayMessageWhat, 1500 - (now - startTime));
								}else
									payOrder();		
									
							}
						}

						// An order that can be neither paid nor cancelled loses the whole bottom
						// bar, the bank choice and the pay tip, and its countdown is stopped.
						if (orderDetail.getCanPay() == 0
								&& orderDetail.getCanCancel() == 0) {
							bottomLayout.setVisibility(View.GONE);
							bankLayout.setVisibility(View.GONE);
							if (countdownTimer != null)
								countdownTimer.cancel();
							payTipLayout
									.setVisibility(View.GONE);
						} else {
							bottomLayout.setVisibility(View.VISIBLE);
							if (orderDetail.getCanPay() == 1) {// 是否可支付
								payLayout.setVisibility(View.VISIBLE);
								payTipLayout.setVisibility(View.VISIBLE);
								// The old timer is cancelled before a new one is made, so repeated
								// loads never leave two countdowns running; the first tick comes
								// after one second.
								if (countdownTimer != null)
									countdownTimer.cancel();
								countdownTimer = new Timer();
								lastPayTime = orderDetail
										.getLastPayDateTime();
								countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
								// When only the Alipay wallet is allowed, the choice is forced to
								// alipay so payOrder takes the client path, and the bank row is
								// hidden.
								if(AppUtil.alipayWalletOnly){//支付宝钱包支付
									selectPay.setPayTypeCode("alipay");
									selectPay.setPayTypeText("支付宝");
									bankLayout.setVisibility(View.GONE);
								}else{//网页支付
									bankLayout.setVisibility(View.VISIBLE);
									payTypeText.setText(selectPay.getPayTypeText());
									payBankText.setText(selectPay.getPayBankText());
								}
							} else {
								bankLayout.setVisibility(View.GONE);
								payLayout.setVisibility(View.GONE);
							}
							if (orderDetail.getCanCancel() == 1) {// 是否可取消
								cancelLayout.setVisibility(View.VISIBLE);
							} else {
								cancelLayout.setVisibility(View.GONE);
							}

						}
						orderStateText.setText(orderDetail
								.getOrderState());
						orderTimeText.setText(String.format("下单时间:%s",
								orderDetail.getOrderDateTime()));
						orderNumberText.setText(String.format("订单号:%s",
								orderDetail.getOrderNumber()));
						fromCityText.setText(orderDetail.getFromCityName());
						toCityText.setText(orderDetail.getToCityName());
						ticketFromTimeText.setText(orderDetail
								.getTicketFromTime());
						fromStationText.setText(orderDetail
								.getFromStationName());
						busNumberText.setText(orderDetail.getBusNumber());
						ticketDateText.setText(orderDetail.getTicketDate()
								+ " "
								+ StringUtils.getWeekDay(orderDetail.getTicketDate()));
						totalFeeTitleText.setText(orderDetail.getTotalFeeTitle());
						totalFeeText.setText("￥" + orderDetail.getTotalFee()
								+ "元");
						// The phone row is hidden when no number is given; otherwise it shows the
						// title text, and tapping it dials getServicePhone.
						if(StringUtils.isEmpty(orderDetail.getServicePhone())){
							servicePhoneLayout.setVisibility(View.GONE);
						}else{
							servicePhoneLayout.setVisibility(View.VISIBLE);
							servicePhoneText.setText(orderDetail.getServicePhoneTitle());
						}
						illustrateUrl = AppUtil.getIllustrateUrl();
						fillTickets(orderDetail.getTicketInfo());
						// The fetcher section is shown only when the list has entries; otherwise
						// the whole section is hidden.
						if(orderDetail.getFetcherInfo().size() > 0){
							fetcherLayout.setVisibility(View.VISIBLE);
							fillFetchers(orderDetail.getFetcherInfo());	
						}else{
							fetcherLayout.setVisibility(View.GONE);
						}
						// Both overlays are hidden only after every field is filled, so an
						// exception part way through leaves the error layout shown by the catch.
						errorLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
					}
				}
			} else if (taskName.equalsIgnoreCase(cancelOrderTaskName)) {
				// Whatever the server answers, its message is shown and the order is reloaded so
				// the buttons reflect the new state.
				if (result != null) {
					ApiResult apiResult = (ApiResult) result.getData();
					showToast(apiResult.getMessage());
					loadOrderDetail();
				}
			} else if (taskName.equalsIgnoreCase(alipayNotifyTaskName)) {
				// The notify result itself is not read; the reload shows whatever state the server
				// now reports.
				loadOrderDetail();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showError();
		}
		// Runs after every branch, including the catch, so a pull-to-refresh gesture always ends.
		refreshView.onRefreshComplete();
	}

	@Override
	protected final void failTask(String taskName, TaskResult result) {
		// Only code -100 switches to the error layout; other failures are left to the base
		// handler.
		if (result.getCode() == -100) {
			showError();
		}

		super.failTask(taskName, result);
	}

	public final void payOrder() {
		try {
			// Payment needs a loaded order, a current user and a non-empty pay id; a tap before
			// the first load only shows a toast.
			if (orderDetail == null || userModel == null
					|| StringUtils.isEmpty(orderDetail.getPayId()))
				showToast("接收数据格式错误");
			else {
				logEvent("bus_detail_keeppaying");
				// An empty pay type code is treated as Alipay. Any other code opens the web
				// payment page with the chosen type and bank.
				if (selectPay.getPayTypeCode().equalsIgnoreCase(
						"alipay")
						|| selectPay.getPayTypeCode().equals("")) {
					payByAlipay();
				} else {// 网页版支付
					Navigator.openWebView(this, "订单支付", AppUtil.getPayUrl(orderDetail.getPayId(),
							selectPay.getPayTypeCode(),
							selectPay.getPayBankCode()));
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Listeners built once per activity and handed to each AlipayPayer in payByAlipay.
	 */
	private DialogInterface.OnClickListener paySuccessListener = new PaySuccessListener(this);
	private DialogInterface.OnClickListener payRetryListener = new PayRetryListener(this);
	private DialogInterface.OnClickListener payCancelListener = new PayCancelListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 17:// 选择支付方式返回
			if (resultCode == RESULT_OK) {
				// Request code 17 returns the payment choice; it replaces selectPay, updates both
				// labels and is saved through AppUtil.
				selectPay = (SelectPayModel) (data.getSerializableExtra("SelectPayModel")) ;
				payTypeText.setText(selectPay.getPayTypeText());
				payBankText.setText(selectPay.getPayBankText());
				AppUtil.saveSelectPay(selectPay);
			}
			break;
		case 16:// 支付返回
			// Request code 16 follows payment; the dialog cannot be dismissed, so the user must
			// answer with one of its two buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BusOrderDetailActivity.this);
			builder.setTitle("支付提示");
			builder.setMessage("请根据您支付的情况点击下面按钮");
			builder.setPositiveButton("支付出现问题",new PayProblemListener(this));
			builder.setNegativeButton("支付完成",new PayDoneListener(this));
			builder.setCancelable(false);
			builder.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its Timer thread does not keep ticking after the activity is
		// gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When opened with type 10001, back opens the main screen and finishes instead of using
		// the normal back behavior.
		if (openActivityType == 10001) {
			Navigator.openMain(this);
			this.finish();
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_button:// 支付
			payOrder();
			break;
		case R.id.back_layout:
			// Same rule as onBackPressed for type 10001, but finish runs in every case.
			if (openActivityType == 10001)
				Navigator.openMain(this);
			this.finish();
			break;
		case R.id.ill_layout:
			logEvent("bus_detail_illustrate");
			 Navigator.openIllustrate(this,illustrateUrl);
			break;
		case R.id.cancel_button:// 取消订单提示
			AppUtil.showConfirmDialog(this, "提示",
					"是否确定要取消订单？", "确定",
					new CancelConfirmListener(
							BusOrderDetailActivity.this), "取消",
					null);
			break;
		case R.id.bank_layout:// 选择银行
			Navigator.openSelectPay(this, selectPay.getPayTypeCode(), selectPay.getPayBankCode());
			break;
		case R.id.error_layout:
			// Tapping the error layout shows the loading layout again and retries the load.
			showLoading();
			loadOrderDetail();
			break;
		case R.id.service_phone:
			try{
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				startActivity(new Intent("android.intent.action.DIAL",Uri.parse("tel:" + orderDetail.getServicePhone())));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The base class's onClick still runs for every click after the switch.
		super.onClick(v);

	}

}
