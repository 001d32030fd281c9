/*
 * Shows one unpaid order and lets the user pay for it. The order passed in the launching Intent is
 * refreshed from the server through the order-detail task: runTask fetches it, and onTaskResult
 * either closes the screen for an expired or no-longer-unpaid order or draws the trip header,
 * contacts, passengers, price and a countdown timer. The submit button pays through the Alipay SDK
 * or opens a web payment page for other pay types. Pay-type choices come back through
 * onActivityResult and are saved to preferences, and after an Alipay notify task the order detail
 * is loaded again.
 */
package com.weltarex.bus.ark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.db.OrderCache;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.OrderConverter;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.OrderDetailModel;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.keep.LocalTicketModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.pay.AlipayPayer;
import com.weltarex.bus.ark.pay.PayConfig;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class OrderWaitPayActivity extends BaseActivity
{
	private UserWeltarexModel userModel;
	/**
	 * Starts as an empty model so code that runs before the detail loads never dereferences null;
	 * it is replaced by the Intent extra and later by each converted detail result.
	 */
	private OrderModel2 order = new OrderModel2();

	private LinearLayout reloadLayout;
	private RelativeLayout payTypeRow;
	private LinearLayout backView;
	private TextView payTypeView;
	private TextView payBankView;

	private LinearLayout contentLayout;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;


	private RelativeLayout contactLayout;
	TextView statusText;

	/**
	 * Handle passed to startTask for the order-detail load and cancelled in onDestroy.
	 */
	private TaskLoader request;
	TaskLoader loginTask;
	/**
	 * Task names are the keys that runTask and onTaskResult compare against to tell the
	 * order-detail load from the Alipay notify call.
	 */
	private final String orderDetailTaskName = "loadWeltarexOrderDetailTask";
	private final String alipayNotifyTaskName = "alipayNotifyTask";

	private LinearLayout headerLayout;
	private LinearLayout ticketsLayout;
	private LinearLayout passengersLayout;
	private TextView priceText;
	Button submitButton;

	String payType;
	String payBank;

	private String payTypeText;
	private String payBankText;


	String payHintFormat = "订单已提交,请在<font color='#f5a202'>%s</font>内完成支付";
	private String paySuccessText = "您的订单已经支付成功,我们会尽快安排为您购票";

	Timer countdownTimer;
	private OrderCache orderCache = new OrderCache();

	/**
	 * Clears renderLayout, then inflates one row per ticket. A null list leaves the layout empty.
	 * The fang icon wins when both flags are set, and the icon is hidden when neither is.
	 */
	private void renderTickets(ArrayList<LocalTicketModel> tickets, LinearLayout renderLayout)
	{
		renderLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (tickets != null)
		{
			for (int i = 0; i < tickets.size(); i++)
			{
				LocalTicketModel model = tickets.get(i);
				View ticketView = inflater.inflate(R.layout.layout_ticket_item, null);
				TextView ticketTypeText = (TextView) ticketView.findViewById(R.id.ticketTypeText);
				TextView NameText = (TextView) ticketView.findViewById(R.id.tockerNameText);
				TextView ticketPriceText = (TextView) ticketView.findViewById(R.id.ticketPriceText);
				TextView ticketNumberText = (TextView) ticketView.findViewById(R.id.ticketNumberText);
				TextView seatNameText = (TextView) ticketView.findViewById(R.id.ticketInfoText);
				ticketView.findViewById(R.id.breakRuleText);
				ImageView breakRuleImage = (ImageView) ticketView.findViewById(R.id.breakRuleImage);
				ticketTypeText.setText(model.getTicketType());
				NameText.setText(model.getName());
				ticketPriceText.setText(model.getPriceText() + "元");
				ticketNumberText.setText(model.getPassportValue());
				seatNameText.setText(model.getSeatName());
				OrderModel2 currentOrder = order;
				if (model.isFang())
				{
					breakRuleImage.setBackgroundResource(R.drawable.bus_fang);
				}
				else if (model.isWang())
				{
					breakRuleImage.setBackgroundResource(R.drawable.bus_wang);
				}

				else
				{
					breakRuleImage.setVisibility(View.GONE);
				}

				LinearLayout lineLayout = (LinearLayout) ticketView.findViewById(R.id.containLayout);
				lineLayout.setVisibility(View.VISIBLE);
				renderLayout.addView(ticketView);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_waitpay);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			// The extra key is read exactly as written; a missing extra leaves order null, which
			// the next check replaces.
			order = (OrderModel2) intent.getExtras().get("pay_order_mdoel");
			openActivityType = intent.getExtras().getInt("open_activity_type", 0);
		}
		if (order == null)
		{
			order = new OrderModel2();
		}
		backView = (LinearLayout) this.findViewById(R.id.baseTitleBackLayout);
		headerLayout = (LinearLayout) this.findViewById(R.id.headerLayout);
		ticketsLayout = (LinearLayout) this.findViewById(R.id.ticketsLayout);
		passengersLayout = (LinearLayout) this.findViewById(R.id.passengersLayout);
		reloadLayout = (LinearLayout) this.findViewById(R.id.reloadLayout);
		payTypeRow = (RelativeLayout) this.findViewById(R.id.payTypeRow);
		contactLayout = (RelativeLayout) this.findViewById(R.id.contactLayout);
		priceText = (TextView) this.findViewById(R.id.priceText);
		statusText = (TextView) this.findViewById(R.id.statusText);
		payTypeView = (TextView) this.findViewById(R.id.payTypeView);
		payBankView = (TextView) this.findViewById(R.id.payBankView);
		submitButton = (Button) this.findViewById(R.id.submitButton);
		contentLayout = (LinearLayout) this.findViewById(R.id.contentLayout);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
		loadingIcon = (ImageView) this.findViewById(R.id.loadingIcon);

		submitButton.setOnClickListener(this);
		reloadLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		payTypeRow.setOnClickListener(this);
		contentLayout.setOnClickListener(this);

		// Pay-type setup also starts the first detail load, or sends the user to login when no
		// user is signed in.
		loadPayType();

	}

	/**
	 * Runs on create, on reload taps and after a successful login result, and re-reads the current
	 * user each time. Pay-type defaults are set even when the login screen is opened instead of
	 * loading.
	 */
	private void loadPayType()
	{
		userModel = ARKApplication.getCurrentUser();
		if (userModel == null)
		{
			Navigator.toLogin(this, order.getContactPhone());
		}
		else
		{
			startLoading();
		}
		// With alipayOnly set, the saved preference is ignored, both values are forced to alipay
		// and the selector row is hidden.
		if (!AppUtil.alipayOnly)
		{
			payBank = PrefsHelper.getString("select_pay_bank", "alipay");
			payType = PrefsHelper.getString("select_pay_type", "alipay");
			payTypeText = PrefsHelper.getString("select_pay_type_text", "支付宝支付");
			payBankText = PrefsHelper.getString("select_pay_bank_text", "");
			payTypeView.setText(payTypeText);
			payBankView.setText(payBankText);
			payTypeRow.setVisibility(View.VISIBLE);

		}
		else
		{
			payType = "alipay";
			payBank = "alipay";
			payTypeRow.setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.baseTitleBackLayout:
				// Type 10001 screens have no caller to return to, so back goes to the home screen
				// before finishing.
				if (openActivityType == 10001)
				{
					Navigator.toHome(OrderWaitPayActivity.this);
				}
				finish();
				break;
			case R.id.payTypeRow:
				Navigator.toPayTypeSelect(this, payType, payBank);
				break;
			case R.id.contentLayout:
				startLoading();
				break;
			case R.id.reloadLayout:
				loadPayType();
				break;
			case R.id.submitButton:
				// Payment needs a loaded order with a pay URL and a signed-in user; otherwise the
				// format-error toast is shown and nothing is submitted.
				if (order == null || userModel == null || StringUtils.isEmpty(order.getPayUrl()))
				{

					showToast("接收数据格式错误");
					return;
				}
				trackEvent("submit_pay");
				// An empty payType is treated like alipay and goes through the native payer; any
				// other type opens the web page built from the order's pay URL, type and bank.
				if (payType.equalsIgnoreCase("alipay") || payType.equals(""))
				{
					payWithAlipay();
				}
				else
				{
					Navigator.toWebPage( this, "订单支付",AppUtil.buildPayUrl(order.getPayUrl(),payType,payBank));
				}

				break;
			default:
				break;
		}

	};

	/**
	 * Swaps the content for the spinning loading view before starting the detail task; stopLoading
	 * or onTaskResult undoes the swap.
	 */
	final void startLoading()
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		loadingIcon.startAnimation(anim);
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		startTask(request, orderDetailTaskName, false);
	}

	final void payWithAlipay()
	{
		// When the Alipay check fails, payment falls back to the web page with the alipaywap type
		// and an empty bank.
		if (StringUtils.isAlipayAvailable(this))
		{
			AlipayPayer alipayer = new AlipayPayer(this);
			alipayer.setCloseListener(closeListener);
			alipayer.setCancelListener(cancelListener);
			alipayer.setConfirmListener(confirmListener);
			String goodsName = "示例出行订单-" + order.getTrainNumber() + "次  " + order.getFromStation() + "至" + order.getToStation() + "的火车票";
			// The price is turned into a float through its string form, and the user's access
			// token goes along with the order number and goods text.
			alipayer.pay(order.getOrderNumber(), goodsName, goodsName, Float.valueOf(order.getPrice() + ""),userModel.getAccess_token());
		}
		else
		{
			Navigator.toWebPage( this, "订单支付", AppUtil.buildPayUrl(order.getPayUrl(), "alipaywap", ""));
		}
	}

	private void stopLoading()
	{
		loadingIcon.clearAnimation();
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	// Remaining time until the given yyyyMMddHHmmss deadline, as hours/minutes/seconds text; empty once passed or unparsable
	static String formatCountdown(String deadline)
	{
		String text;
		if (StringUtils.isEmpty(deadline))
		{
			text = "";
		}
		else
		{
			text = "";
			try
			{
				// The current time goes through a format and parse round trip so it is compared in
				// the same whole-second form as the deadline.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat deadlineFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				Date now = format.parse(StringUtils.formatDateTime(new Date(System.currentTimeMillis())));
				long remaining = deadlineFormat.parse(deadline).getTime() - now.getTime();
				if (remaining <= 0L)
				{
					text = "";
				}
				else
				{
					// Example: 3,725,000 ms left gives 62 minutes and 5 seconds, so 1小时2分5秒; 5,000
					// ms gives just 5秒.
					int minutes = (int) (remaining / 60000L);
					int seconds = (int) (remaining % 60000L / 1000L);
					String hourText = "";
					if (minutes / 60 > 0)
					{
						hourText = (minutes / 60) + "小时";
					}
					// Minutes are shown when non-zero or when an hour part exists, so exactly one
					// hour reads 1小时0分0秒.
					String minuteText = minutes % 60 > 0 || hourText.length() > 0 ? hourText + (minutes % 60) + "分" : hourText;
					text = minuteText + seconds + "秒";
				}
			}
			catch (Exception ex)
			{
			}
		}
		return text;
	}

	@Override
	protected final void runTask(String taskName, TaskResult taskResult)
	{
		super.runTask(taskName, taskResult);
		try
		{
			if (taskName.equalsIgnoreCase(orderDetailTaskName))
			{
				showProgress(getResources().getString(R.string.loading_order_detail));
				// Fetches the detail with the stored user name, password and order number. A
				// failure here is caught below and turned into a null result, which onTaskResult
				// treats as an error.
				taskResult.setResult(new ApiClient().getOrderDetail(userModel.getUserName(), userModel.getPassword(), order.getOrderNumber()));
			}
			else if (taskName.equalsIgnoreCase(alipayNotifyTaskName))
			{
				// The notify call sends the trade number, status and result held in PayConfig.
				taskResult.setResult(new ApiClient().notifyAlipay(PayConfig.tradeNo, PayConfig.resultStatus, PayConfig.result));
			}
		}
		catch (Exception ex)
		{
			taskResult.setResult((Object) null);
		}
	}

	@Override
	protected final void onTaskResult(String taskName, TaskResult taskResult)
	{
		super.onTaskResult(taskName, taskResult);
		try
		{
			// A null result, including one from the catch in runTask, shows the error and restores
			// the content view.
			if (taskResult == null || taskResult.getResult() == null)
			{
				handleError();
				stopLoading();
				return;
			}
			if (taskName.equalsIgnoreCase(orderDetailTaskName))
			{

				ApiResult result = (ApiResult) taskResult.getResult();
				if (result == null || result.getData() == null)
				{
					showToast("接收数据格式错误");
					stopLoading();
					return;
				}
				// An expired order is dropped from the local cache and the screen closes. The next
				// check only reports server failures, since expired successes have already
				// returned.
				if (result.isSuccess() && ((OrderDetailModel) result.getData()).isExpired())
				{
					String orderNumber = ((OrderDetailModel) result.getData()).getOrderNumber();
					orderCache.removeOrder(orderNumber);
					showToast("该订单已过期,请重新下单");
					finish();
					return;
				}
				if (!result.isSuccess() || ((OrderDetailModel) result.getData()).isExpired())
				{
					showToast(result.getMessage());
					stopLoading();
					return;
				}

				// Missing actions default to cancel-and-pay and a missing status defaults to the
				// waiting-for-payment text before the converted order replaces the current one.
				OrderModel2 tmpOrder = OrderConverter.toOrderModel((OrderDetailModel) result.getData());
				if(StringUtils.isEmpty(tmpOrder.getActions())){
					tmpOrder.setActions("取消,支付");
				}
				if (StringUtils.isEmpty(tmpOrder.getStatus()))
				{
					tmpOrder.setStatus("待支付");
				}
				order = tmpOrder;
				try
				{
					ticketsLayout.removeAllViews();
					LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View ticketView = inflater.inflate(R.layout.layout_order_header, null);
					TextView trainNumberText = (TextView) ticketView.findViewById(R.id.trainNumberText);
					TextView startTimeText = (TextView) ticketView.findViewById(R.id.startTimeText);
					TextView stopTimeText = (TextView) ticketView.findViewById(R.id.stopTimeText);
					TextView dateText = (TextView) ticketView.findViewById(R.id.dateText);
					TextView fromStationText = (TextView) ticketView.findViewById(R.id.fromStationText);
					TextView toStationText = (TextView) ticketView.findViewById(R.id.toStationText);
					trainNumberText.setText(order.getTrainNumber());
					startTimeText.setText(order.getStartTime());
					stopTimeText.setText(order.getEndTime());
					fromStationText.setText(order.getFromStation());
					toStationText.setText(order.getToStation());
					String datetext = order.getDate();
					// The weekday is taken from the parsed order date and appended after the date
					// text.
					dateText.setText(datetext + " " + StringUtils.getWeekday(StringUtils.parseCalendar(datetext).get(Calendar.DAY_OF_WEEK)));
					ticketsLayout.addView(ticketView);
					OrderModel2 model = order;
					contactLayout.setVisibility(View.VISIBLE);

					TextView name = (TextView) this.findViewById(R.id.name);
					TextView phone = (TextView) this.findViewById(R.id.phone);
					// Contact info is split on "|" and entries containing ":0.00" are skipped; for
					// "A:10.00|B:0.00" only A is formatted.
					String[] arr = this.order.getContactInfo().split("\\|");
					String nameText = "";
					for (int i = 0; i < arr.length; i++)
					{
						if (!arr[i].contains(":0.00"))
						{
							nameText += StringUtils.formatContact(arr[i]) + " ";
						}
					}
					name.setText(nameText);
					phone.setText("联系电话:" + this.order.getContactPhone());

					// 乘车人
					renderTickets(order.getTickets(), passengersLayout);
					priceText.setText("￥" + StringUtils.formatPrice(order.getPrice()));
					if (order.isWaitingPay())
					{
						// Any earlier timer is cancelled first so repeated reloads never leave two
						// timers ticking; the new task runs after 1 s and then every 1 s.
						if (countdownTimer != null)
						{
							countdownTimer.cancel();
						}
						countdownTimer = new Timer();
						countdownText = order.getPayDeadline() + "";
						countdownTimer.schedule(new CountdownTimerTask(this), 1000, 1000);
					}
					else
					{
						statusText.setText(paySuccessText);
					}
				}
				catch (Exception ex)
				{
					handleError();
				}
				// The converted order is cached and the server state recorded even when rendering
				// failed.
				orderCache.saveOrder(tmpOrder);
				StringUtils.updateOrderState(((OrderDetailModel) result.getData()).getState());
				// Once the server no longer reports the order as unpaid, the screen closes. Type
				// 10001 goes home, and other callers get RESULT_OK.
				if (!((OrderDetailModel) result.getData()).isUnpaid())
				{

					if (openActivityType == 10001)
					{
						Navigator.toHome(this);
						finish();
					}
					else
					{
						setResult(RESULT_OK);
						finish();

					}
				}
				else
				{
					// A failure flagged earlier is reported only when the reload still shows the
					// order unpaid, and the flag is cleared so it is shown once.
					if (payFailurePending)
					{
						showToast("支付并不成功");
						payFailurePending = false;
					}
				}
				loadingIcon.clearAnimation();
				contentLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			if (taskName.equals(alipayNotifyTaskName))
			{
				// A finished Alipay notify triggers a fresh detail load, which closes the screen
				// if the order is now paid.
				startLoading();
				return;
			}
			showToast("接收数据格式错误");
		}
		catch (Exception ex)
		{
			handleError();
		}
	}

	/**
	 * Set outside onTaskResult and cleared there after its toast.
	 */
	boolean payFailurePending = false;
	String countdownText = "";
	/**
	 * Dialog listeners handed to the Alipay payer in payWithAlipay; each receives this activity.
	 */
	private DialogInterface.OnClickListener cancelListener = new PayOptionListener(this);

	private DialogInterface.OnClickListener confirmListener = new PayDialogListener(this);

	private DialogInterface.OnClickListener closeListener = new CloseDialogListener(this);

	/**
	 * Handler and runnable built around this activity.
	 */
	Handler handler = new UiHandler(this);
	private Runnable tickRunnable = new CountdownRunnable(this);

	@Override
	public void onBackPressed()
	{
		// Mirrors the title-bar back button: type 10001 goes home instead of returning to the
		// previous screen.
		if (openActivityType == 10001)
		{
			Navigator.toHome(this);
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected final void onTaskError(String taskName, TaskResult taskResult)
	{
		// Code -100 also restores the content view before the base class handles the error.
		if (taskResult.getCode() == -100)
		{
			stopLoading();
		}
		super.onTaskError(taskName, taskResult);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the pending task and stops the countdown timer so neither keeps running after
		// the activity is gone.
		cancelTask(request);
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Keeps the application's login flag in step with whether a current user exists each time
		// the screen returns.
		if (ARKApplication.getCurrentUser() == null)
		{

			app.setLoginState(false);
		}
		else
		{
			app.setLoginState(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is handled by only one of the two switches: 17 in this one, 16 and 11
		// in the next.
		switch (requestCode)
		{
			case 17:// 获取 支付方式
				if (resultCode == RESULT_OK)
				{
					// The chosen type, bank and their labels replace the current values and are
					// saved under the same keys that loadPayType reads.
					payType = data.getStringExtra("selectedPayType");
					payBank = data.getStringExtra("selectedBankCode");
					payTypeText = data.getStringExtra("selectedPayTypeText");
					payBankText = data.getStringExtra("selectedBankText");
					payTypeView.setText(payTypeText);
					payBankView.setText(payBankText);

					PrefsHelper.putString("select_pay_bank", payBank);
					PrefsHelper.putString("select_pay_type", payType);
					PrefsHelper.putString("select_pay_type_text", payTypeText);
					PrefsHelper.putString("select_pay_bank_text", payBankText);
				}
				break;
			default:
				break;
		}
		switch (requestCode)
		{
			// Request 16 shows a non-cancelable dialog whatever the result code, so the user must
			// choose one of its two buttons.
			case 16:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付提示");
				builder.setMessage("请根据您支付的情况点击下面按钮");
				builder.setPositiveButton("支付出现问题", new PayProblemListener(this));
				builder.setNegativeButton("支付完成", new PayDoneListener(this));
				builder.setCancelable(false);
				AlertDialog dlg = builder.show();
				break;
			// Login result: a cancelled login closes the screen. A 12306 login also closes it, and
			// any other login type reruns loadPayType, which now finds a user and starts loading.
			case 11:
				if (resultCode == RESULT_OK)
				{
					if (app.getLoginType() == LoginType.Login12306)
					{
						OrderModel2 currentOrder = order;
						finish();
						break;
					}
					else if (app.getLoginType() == LoginType.LoginWeltarex)
					{
						OrderModel2 currentOrder = order;
					}
					loadPayType();
				}
				else
				{
					finish();
				}
				break;
			default:
				break;

		}

	}
}
