/*
 * Collects and submits a ticket order for one train seat. The train, seat index and date come from
 * the launching intent. The user picks passengers, a pay type and insurance on other screens, and
 * the results return through onActivityResult. Network work is split into named tasks: runTask
 * does each task's work and stores a value in the TaskResult, and onTaskFinished reads that value
 * and often starts the next task. The usual chain is booking pre-check, then verification image,
 * then services; submitting runs agent submit, then the waiting-to-pay list, then building an
 * OrderRequest, then the API submit. Fields such as bookingAvailable, bookErrorCode, the pending
 * flags and cancelAllowed carry state between these steps.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.ark.agent.OrderRequestFactory;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.common.DeviceIdHelper;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.Addressee;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.Insurance;
import com.weltarex.bus.ark.model.OrderDetail;
import com.weltarex.bus.ark.model.OrderDetail2;
import com.weltarex.bus.ark.model.OrderList;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.OrderRequest;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.ServiceModel2;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderInputBy12306Activity extends BaseActivity {
	/**
	 * Keys passed to executeTask and startTask. runTask and onTaskFinished match most of them with
	 * equalsIgnoreCase, but taskCancelOrderCheck with equals, so every value must stay distinct.
	 */
	private final String									taskSubmitOrder						= "task_submit_order"								;
	private final String									taskService							= "task_service"									;
	private final String									taskRangeCode						= "task_rangcode_12306"								;
	private final String									taskBookFrom						= "task_bookFrom"									;
	private final String									taskLoadWaitPay						= "load_wait_pay"									;
	private final String									taskSubmit							= "submit"											;
	private final String									taskCancelOrder						= "cancel_order"									;
	private final String									taskCancelOrderCheck				= "cancelOrderZLTaskCheck"							;

	private TrainModel										trainModel															;
	private SeatClass										seatModel															;
	/**
	 * -1 means not yet read; onCreate then takes the intent's seatIndex extra, which defaults to
	 * 0, the first seat.
	 */
	private Integer											seatIndex							= -1															;
	private Calendar										travelDate															;
	/**
	 * Null until the passenger picker returns (request 5); updateTotalPrice replaces null with an
	 * empty list.
	 */
	private ArrayList<PassengerModel>						passengers															;
	/**
	 * Set by selectDefaultInsurance to the first insurance whose defaultFlag is 1, or by the
	 * insurance page result (request 10). While null, the price shows tickets only.
	 */
	private Insurance										insuranceModel						= null											;
	private BookType										bookingType															;

	/**
	 * Mirrored from the phone field by phoneTextWatcher and read again from the field by
	 * validateAndSubmit before submitting.
	 */
	private String											phoneNumber							= ""											;
	private ServiceModel2									serviceModel						= null											;
	private boolean											pendingInsuranceFlow				= false													; 										// open the insurance page once the services are loaded
	private boolean											pendingSubmitFlow					= false													;										// submit once the services are loaded
	private OrderDetail2									orderDetail															;
	/**
	 * Replaced in onCreate by the selection saved through AppUtil, and again by the pay-type page
	 * result (request 17).
	 */
	private SelectPayModel									payModel							= new SelectPayModel()							;
	private UserWeltarexModel									userModel															;

	private String											deviceExtra							= null											;				// "intervalTicket" extra, appended to the device info
	private boolean											bookingAvailable					= false													;				// the booking pre-check succeeded
	/**
	 * Code from the last failed pre-check: -95 means there is an order to cancel, -94 repeats the
	 * message, and -1 is the reset value set when each check starts.
	 */
	private int												bookErrorCode						= 0														;
	private String											bookErrorMessage													;
	private String											bookErrorDetail														;
	/**
	 * Built when taskLoadWaitPay finishes; while it is non-null, request 11 resubmits it instead
	 * of repeating the pre-check.
	 */
	private OrderRequest									orderRequest						= null											;

	/**
	 * Set by the cancel check: true on success, false on code -2. When false, taskCancelOrder
	 * still cancels through the agent but skips the API cancel.
	 */
	private boolean											cancelAllowed						= true											;
	/**
	 * Order number taken from the data of a -95 pre-check result and sent by taskCancelOrderCheck.
	 */
	private String											shortOrderNo						= null											;
	private String											timeLimitMessage					= null											;

	/**
	 * Passed as is to agent.submitOrder; no entries are added in this class.
	 */
	private HashMap<String, String>							extraParams							= new HashMap<String, String>()					;

	private LinearLayout									rootLayout															;
	private RelativeLayout									passengerRow														;
	private RelativeLayout									passengerSection													;
	private RelativeLayout									passengerHeader														;
	private LinearLayout									passengerList														;
	private RelativeLayout									payRow																;

	private RelativeLayout									insuranceRow														;
	private LinearLayout									passengerContainer													;
	private LinearLayout									ticketIntroLayout													;
	private TextView										introToggleText														;
	private TextView										insuranceText														;
	private TextView										priceText															;
	private TextView										payTypeView															;
	private TextView										payBankView															;
	private TextView										noticeText															;
	EditText												phoneInput															;
	ImageButton												phoneClearButton													;
	private ImageButton										contactButton														;

	private EditText										verifyCodeInput														;
	private Button											rangeCodeButton														;
	private Button											bookButton															;

	private ProgressBar										progressBar															;
	/**
	 * Holds the last total worked out by updateTotalPrice when an insurance is selected.
	 */
	private double											totalPrice															;

	/**
	 * Starts empty, is handed to the order factory and the insurance page, and becomes null when
	 * the insurance page returns no addressee.
	 */
	private Addressee										addressee							= new Addressee()								;
	ScrollView												formScroll															;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_input_12306);

		rootLayout = (LinearLayout) findViewById(R.id.order_input_bytm_root_layout_id);
		passengerRow = (RelativeLayout) findViewById(R.id.order_input_lbl_ticket_48_id);
		passengerSection = (RelativeLayout) findViewById(R.id.lblTickets);
		ticketIntroLayout = (LinearLayout) findViewById(R.id.order_input_ticket_48_wrap_layout_id);
		passengerHeader = (RelativeLayout) findViewById(R.id.header);
		passengerList = (LinearLayout) findViewById(R.id.order_input_ticket_items_wrap_layout_id);
		bookButton = (Button) findViewById(R.id.order_input_btn_submit_id);
		rangeCodeButton = (Button) findViewById(R.id.order_input_bytm_rangcode_button_id);
		verifyCodeInput = (EditText) findViewById(R.id.mobile_random_code_id);
		phoneInput = (EditText) findViewById(R.id.order_input_tv_phone_id);
		phoneClearButton = (ImageButton) findViewById(R.id.order_input_phone_clear_btn_id);
		contactButton = (ImageButton) findViewById(R.id.order_input_btn_addressbook_id);
		formScroll = (ScrollView) findViewById(R.id.order_input_bytm_scroll_view_id);
		passengerContainer = (LinearLayout) findViewById(R.id.order_kinput_tv_ticketnum_id);
		insuranceRow = (RelativeLayout) findViewById(R.id.order_input_lbl_insurance_id);
		introToggleText = (TextView) findViewById(R.id.lblShowBuyMore);
		noticeText = (TextView) findViewById(R.id.order_input_tv_info_label_id);
		insuranceText = (TextView) findViewById(R.id.order_input_lbl_insurance_empty_id);
		priceText = (TextView) findViewById(R.id.order_input_tv_price_id);
		payTypeView = (TextView) findViewById(R.id.order_input_spinner_paytype_id);
		payBankView = (TextView) findViewById(R.id.order_input_spinner_paybank_id);
		payRow = (RelativeLayout) findViewById(R.id.order_input_lbl_pay_id);
		payRow.setOnClickListener(this);

		phoneClearButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneTextWatcher);
		phoneInput.setOnFocusChangeListener(focusListener);
		verifyCodeInput.setOnFocusChangeListener(focusListener);
		verifyCodeInput.setOnKeyListener(verifyKeyListener);
		progressBar = (ProgressBar) findViewById(R.id.mobile_imageButton1);

		Intent intent = getIntent();
		bookingType = BookType.Book12306;
		// Each "field == null ? extra : field" keeps a value that is already set; on a fresh
		// create the fields are null or -1, so the extras are used.
		trainModel = trainModel == null ? (TrainModel) intent.getSerializableExtra("buyTrain") : trainModel;
		seatIndex = seatIndex == -1 ? (Integer) intent.getIntExtra("seatIndex", 0) : seatIndex;
		travelDate = travelDate == null ? (Calendar) intent.getSerializableExtra("fromCalendar") : travelDate;
		// A seatIndex past the end of the train's seat list makes get throw here.
		seatModel = trainModel == null ? null : trainModel.getSeats().get(seatIndex);
		deviceExtra = getIntent().getStringExtra("intervalTicket");
		// A missing train or seat shows a message and finishes. The return is needed because the
		// rest of onCreate dereferences trainModel and seatModel.
		if (trainModel == null) {
			showMessage("\u627e\u4e0d\u5230\u8f66\u6b21\u4fe1\u606f");
			finish();
			return;
		} else if (seatModel == null) {
			showMessage("\u627e\u4e0d\u5230\u5750\u5e2d\u4fe1\u606f");
			finish();
			return;
		} else {
			payModel = AppUtil.getSelectPayModel();;
			// When AppUtil.alipayOnly is set, the pay type is fixed and the pay row is hidden, so
			// request 17 can't be reached from this screen.
			if (AppUtil.alipayOnly) {
				payModel.setPayTypeCode("alipay");
				payModel.setPayTypeText("\u652f\u4ed8\u5b9d");
				payRow.setVisibility(View.GONE);
			}

			payTypeView.setText(payModel.getPayTypeText());
			payBankView.setText(payModel.getPayBankText());

			// The detail holds the train, the seat index and a date text made of the formatted
			// date, a space and the weekday name for Calendar's DAY_OF_WEEK value (1 to 7).
			orderDetail = new OrderDetail2();
			OrderDetail pomobile = new OrderDetail();
			pomobile.setTrain(trainModel);
			pomobile.setSeatIndex(seatIndex);
			orderDetail.setDetail(pomobile);
			pomobile.setDateText(StringUtils.formatDate(travelDate) + " " + StringUtils.getWeekName(travelDate.get(Calendar.DAY_OF_WEEK)));

			String userphone = PrefsHelper.getString("userphone_12306_encoded");
			// setText fires phoneTextWatcher, which copies the stored number into phoneNumber and
			// shows the clear button when the text isn't empty.
			phoneInput.setText(userphone);
		}

		rootLayout.setOnClickListener(this);
		passengerRow.setOnClickListener(this);
		passengerSection.setOnClickListener(this);
		passengerHeader.setOnClickListener(this);
		insuranceRow.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		rangeCodeButton.setOnClickListener(this);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pomobile = layoutInflater.inflate(R.layout.activity_order_input_pgd_bytm_item, null);
		// The ids don't match their contents: durationView gets a fixed label, ticketTypeView the
		// seat name and seatClassView the seat price with a unit.
		TextView trainNameView = (TextView) pomobile.findViewById(R.id.day_train_no_id);
		TextView fromStationView = (TextView) pomobile.findViewById(R.id.from_station_id);
		TextView startTimeView = (TextView) pomobile.findViewById(R.id.start_time_id);
		TextView dateView = (TextView) pomobile.findViewById(R.id.bus_date_id);
		TextView toStationView = (TextView) pomobile.findViewById(R.id.day_to_station_id);
		TextView endTimeView = (TextView) pomobile.findViewById(R.id.end_time_id);
		TextView durationView = (TextView) pomobile.findViewById(R.id.day_take_time_id);
		TextView ticketTypeView = (TextView) pomobile.findViewById(R.id.day_from_status_sleep_id);
		TextView seatClassView = (TextView) pomobile.findViewById(R.id.day_to_status_sleep_id);

		trainNameView.setText(trainModel.getTrainNumber());
		fromStationView.setText(trainModel.getFromStation());
		startTimeView.setText(trainModel.getStartTime());
		dateView.setText(StringUtils.formatDate(travelDate));
		toStationView.setText(trainModel.getToStation());
		endTimeView.setText(trainModel.getArriveTime());
		durationView.setText("\u6210\u4eba\u7968");
		ticketTypeView.setText(seatModel.getSeatName());
		seatClassView.setText(StringUtils.formatPrice(seatModel.getPrice()) + "\u5143");
		// Shows one seat's price until passengers are chosen and updateTotalPrice runs.
		priceText.setText("￥" + StringUtils.formatPrice(seatModel.getPrice()));
		passengerContainer.addView(pomobile);

		userModel = ARKApplication.getUserModel();
		String infotext = AppUtil.getOrderNotice();
		noticeText.setText(Html.fromHtml(infotext));
		// Tapping either input scrolls the form so that the input's parent row sits at the top.
		verifyCodeInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(formScroll!=null)
					formScroll.scrollTo(0, ((View)(verifyCodeInput.getParent())).getTop());
			}
		});
		
		phoneInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(formScroll!=null)
					formScroll.scrollTo(0,((View) (phoneInput.getParent())).getTop());
			}
		});
		// Starts the booking pre-check. Its success loads the verification image, and the first
		// loaded image starts the service load.
		executeTask(taskBookFrom);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_input_bytm_rangcode_button_id:
			startRangeCodeRefresh();
			break;
		case R.id.order_input_lbl_insurance_id:
			// The insurance page needs serviceModel. If it isn't loaded yet, the flag makes the
			// taskService completion call goToConfirm.
			if (serviceModel == null) {
				pendingInsuranceFlow = true;
				executeTask(taskService);
			} else {
				goToConfirm();
			}
			break;
		case R.id.order_input_lbl_ticket_48_id:
			// Toggles the ticket intro panel and its label; the event is logged only when the
			// panel opens.
			if (ticketIntroLayout.getVisibility() == View.VISIBLE) {
				ticketIntroLayout.setVisibility(View.GONE);
				introToggleText.setText(getResources().getString(R.string.order_input_show_more_info_tag_label_string));
			} else {
				logEvent("input_order_ticket_intro");
				ticketIntroLayout.setVisibility(View.VISIBLE);
				introToggleText.setText(getResources().getString(R.string.order_input_hide_more_info_tag_label_string));
			}
			break;
		case R.id.order_input_phone_clear_btn_id:
			phoneInput.setText("");
			break;
		// lblTickets falls through to header, so both open the passenger picker with the current
		// list.
		case R.id.lblTickets:

		case R.id.header:
			Navigator.toSelectPassenger(this, passengers, bookingType);
			break;
		case R.id.order_input_lbl_pay_id:
			Navigator.toSelectPayType(this, payModel.getPayTypeCode(), payModel.getPayBankCode());
			break;
		case R.id.order_input_btn_submit_id:
			// Minute of day from hours and minutes, for example 14:35 gives 14*60+35 = 875.
			// Booking proceeds only while this is below the BannerItem's limitMinutes, so a limit
			// of 1380 allows it until 23:00.
			Date date = StringUtils.getNow();
			int minute = date.getMinutes();
			int hour = date.getHours();
			int curMunit = hour * 60 + minute;
			BannerItem item = AppUtil.getBookTimeLimit();
			int intrailMunit = Integer.parseInt(item.getLimitMinutes());
			timeLimitMessage = item.getMessage();
			
			// booking is only open before the configured minute of the day
			if (curMunit < intrailMunit) {
				// Without a successful pre-check: code -95 reopens the cancel dialog, -94 shows
				// the stored message again, and any other code runs the pre-check again instead of
				// submitting.
				if (!bookingAvailable) {
					if (bookErrorCode == -95) {
						showCancelOrderDialog(bookErrorMessage);
					} else if (bookErrorCode == -94) {
						showMessage(bookErrorMessage);
					} else {
						executeTask(taskBookFrom);
					}
				} else {
					// After a successful pre-check, submitting waits for the services so the
					// default insurance and its price are set; pendingSubmitFlow makes the
					// taskService completion call validateAndSubmit.
					if (serviceModel == null) {
						pendingSubmitFlow = true;
						executeTask(taskService);
					} else {
						validateAndSubmit();
					}
				}
			} else {
				// After the limit, an alert shows the message from the same BannerItem.
				AppUtil.showAlert(this, "\u63d0\u793a", timeLimitMessage, null)
				;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Enter on key-down calls validateAndSubmit directly, skipping the time-limit and pre-check
	 * branches that the book button goes through. Returning true consumes the key; other keys
	 * return false.
	 */
	View.OnKeyListener verifyKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
				validateAndSubmit();
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Hides the contact button; focusListener removes any pending post of it from uiHandler.
	 */
	Runnable					refreshRunnable	= new Runnable() {
													public void run() {
														contactButton.setVisibility(View.GONE);
													}
												};

	/**
	 * Every message it receives, whatever its what value, triggers validateAndSubmit.
	 */
	Handler						uiHandler		= new Handler() {
													public void handleMessage(Message msg) {
														validateAndSubmit();
													}
												};

	private TextWatcher			phoneTextWatcher	= new TextWatcher() {
														public void afterTextChanged(Editable s) {

														}

														public void beforeTextChanged(CharSequence s, int start, int count, int after) {

														}

														// Shows the clear button only for non-empty text and
														// mirrors each change into phoneNumber.
														public void onTextChanged(CharSequence s, int start, int before, int count) {
															String phoneStr = s.toString();
															if (!StringUtils.isEmpty(phoneStr)) {
																phoneClearButton.setVisibility(View.VISIBLE);
															} else {
																phoneClearButton.setVisibility(View.GONE);
															}

															phoneNumber = phoneStr;
														}
													};

	View.OnFocusChangeListener	focusListener	= new View.OnFocusChangeListener() {

													@Override
													public void onFocusChange(View v, boolean hasFocus) {
														// Tints the focused field's background blue with
														// SRC_ATOP and tints it dark on blur; the contact
														// button is hidden in both cases.
														if (hasFocus) {
															contactButton.setVisibility(View.GONE);
															uiHandler.removeCallbacks(refreshRunnable);
															v.getBackground().setColorFilter(Color.parseColor("#00BFFF"), PorterDuff.Mode.SRC_ATOP);
														} else {
															contactButton.setVisibility(View.GONE);
															v.getBackground().setColorFilter(Color.parseColor("#151513"), PorterDuff.Mode.SRC_ATOP);
														}
													}

												};

	@Override
	protected final void runTask(String taskName, TaskResult result) {
		// For each task key, does its work and stores a value in result. Any exception reaching
		// the outer catch stores null, which onTaskFinished handles per task.
		super.runTask(taskName, result);
		try {
			if (taskName.equalsIgnoreCase(taskService)) {
				showLoading(getResources().getString(R.string.ark_capturing_string));
				// loadServiceModel catches its own exceptions and returns an ApiResult carrying an
				// error message.
				ApiResult<ServiceModel2> apiResult = loadServiceModel();
				result.setResult(apiResult);
			} else if (taskName.equalsIgnoreCase(taskRangeCode)) {
				TicketAgent agent = new TicketAgent();
				// Fetches the verification-code image as a Drawable for the range-code button.
				Drawable drawable = agent.loadRangeCode(this);
				result.setResult(drawable);
			} else if (taskName.equalsIgnoreCase(taskBookFrom)) {
				// Clears the error state before each check so that a stale -95 or -94 from an
				// earlier run doesn't decide the next book-button tap.
				bookErrorMessage = "";
				bookErrorCode = -1;
				bookErrorDetail = "";
				showLoading(getResources().getString(R.string.capture_ticket_string));
				// Exceptions from checkBooking are caught here and leave the result unset.
				try {
					TicketAgent agent = new TicketAgent();
					AgentResult2 agentResult = agent.checkBooking(this, trainModel, seatModel,  travelDate);
					result.setResult(agentResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (taskName.equalsIgnoreCase(taskSubmitOrder)) {
				showLoading(getResources().getString(R.string.ark_order_ticket_from_string));
				TicketAgent agent = new TicketAgent();
				// Sends the typed verification code, the credentials stored in prefs, the current
				// phoneNumber, the passengers and extraParams.
				String randomCode = verifyCodeInput.getText().toString();
				String userName = PrefsHelper.getString("userName_12306_encoded");
				String userPwd = PrefsHelper.getString("userPwd_12306_encoded");
				AgentResult2 agentResult = agent.submitOrder(this, userName, userPwd, phoneNumber, randomCode,passengers, extraParams);
				result.setResult(agentResult);
			} else if (taskName.equalsIgnoreCase(taskLoadWaitPay)) {
				showLoading(getResources().getString(R.string.ark_order_ticket_from_string));
				TicketAgent agent = new TicketAgent();
				// Loads the orders waiting for payment; onTaskFinished builds the OrderRequest
				// from that list.
				AgentResult agentResult = agent.loadWaitPayOrder(this);
				result.setResult(agentResult);
			} else if (taskName.equalsIgnoreCase(taskSubmit)) {
				showLoading(getResources().getString(R.string.ark_order_ticket_from_string));
				ApiClient client = new ApiClient();
				UserWeltarexModel user = ARKApplication.getUserModel();
				ApiResult<HashMap<String, String>> apiResult = new ApiResult<HashMap<String, String>>();
				// The do-while calls submitOrder at least once and stops at the first success or
				// after five calls; failures on tries 1 and 2 and success on try 3 make three
				// calls. An exception on any try goes to the outer catch.
				int i = 0;
				// retry the submission up to five times
				do {
					apiResult = client.submitOrder(orderRequest, user.getUserName(), user.getPassword());
					i++;
				} while (!apiResult.isSuccess() && i < 5);
				result.setResult(apiResult);
			} else if (taskName.equalsIgnoreCase(taskCancelOrder)) {
				showLoading(getResources().getString(R.string.ark_posting_cancel_string));
				TicketAgent agent = new TicketAgent();
				// The agent cancel runs first. Only if it succeeds and cancelAllowed is true is
				// the API also told, using the order number from the agent data. An API failure is
				// only logged and doesn't change the result.
				AgentResult2 agentResult2 = agent.cancelOrder(this, "");

				if (agentResult2.isSuccess() && cancelAllowed) {
					JSONObject orderData = (JSONObject) agentResult2.getData();
					if (orderData != null) {
						String cancelOrderNo = orderData.optString("shortOrderNo12306");
						ApiClient client = new ApiClient();
						UserWeltarexModel user = ARKApplication.getUserModel();
						ApiResult<?> apiResult2 = client.cancelOrder(user.getUserName(), user.getPassword(), cancelOrderNo);
						if (!apiResult2.isSuccess()) {
							logEvent(getResources().getString(R.string.ark_cancel_api_error_string));
						}
					}
				}
				// A successful cancel waits 3 s before returning; onTaskFinished then runs the
				// pre-check again.
				if (agentResult2.isSuccess()) {
					Thread.sleep(3000);
				}
				result.setResult(agentResult2);
			} else if (taskName.equals(taskCancelOrderCheck)) {
				showLoading(getResources().getString(R.string.ark_posting_cancel_string));
				UserWeltarexModel user = ARKApplication.getUserModel();
				ApiClient client = new ApiClient();
				// Asks the API whether shortOrderNo may be cancelled; its code decides
				// cancelAllowed in onTaskFinished.
				ApiResult<?> apiResult = client.checkCancelOrder(user.getUserName(), user.getPassword(), shortOrderNo);
				result.setResult(apiResult);
			}
		} catch (Exception e) {
			result.setResult((Object) null);
		}
	}

	@Override
	protected final void onTaskFinished(String taskName, TaskResult result) {
		super.onTaskFinished(taskName, result);
		try {
			// A null result or an empty task name shows the generic load error.
			if (result == null || StringUtils.isEmpty(taskName)) {
				
				showLoadError();
				return;
			}
			if (taskName.equalsIgnoreCase(taskBookFrom)) {
				AgentResult2 agentResult = new AgentResult2();
				if (result.getResult() != null) {
					AgentResult2 orderMessages = (AgentResult2) result.getResult();
					// On failure, records the code and keeps the message only for -95 and -94, the
					// two codes the book button reuses, then lets TicketAgent.handleResult react.
					if (!orderMessages.isSuccess()) {
						bookingAvailable = false;
						if (orderMessages.getCode() == -95 || orderMessages.getCode() == -94) {
							bookErrorMessage = orderMessages.getMessage();
						}
						bookErrorCode = orderMessages.getCode();
						TicketAgent.handleResult(orderMessages, this);
					}
					
					// Success marks booking as available and loads the verification image. A -95
					// failure stores the order number from the data and offers to cancel.
					if (orderMessages.isSuccess()) {
						bookingAvailable = true;
						startRangeCodeRefresh();
					}else if(orderMessages.getCode()==-95){
						// an unfinished order exists; offer to cancel it
						JSONObject data = (JSONObject) orderMessages.getData();
						if (data != null) {
							shortOrderNo = data.optString("shortOrderNo");
						}
						showCancelOrderDialog(orderMessages.getMessage()) ;
					}
				} else {
					showLoadError();
				}
			
			} else if (taskName.equalsIgnoreCase(taskSubmitOrder)) {
				if (result.getResult() != null) {
					AgentResult2 orderMessages = (AgentResult2) result.getResult();
					if (!orderMessages.isSuccess()) {
						// A verification-code error, -95 or -94 leaves the current pre-check in
						// place; any other failure runs the pre-check again. handleResult runs in
						// both cases. Success moves on to the waiting-to-pay list.
						if (orderMessages.isVerifyCodeError() ||orderMessages.getCode() == -95 ||orderMessages.getCode()==-94) {
							int errorCode = orderMessages.getCode();
						} else {
							executeTask(taskBookFrom);
						}
						TicketAgent.handleResult(orderMessages, this);
					} else {
						executeTask(taskLoadWaitPay);
					}
				} else {
					showMessage("\u63a5\u6536\u6570\u636e\u683c\u5f0f\u9519\u8bef");
				}
			} else if (taskName.equalsIgnoreCase(taskRangeCode)) {
				// A loaded image replaces the button background and clears both the typed code and
				// the button text; the first image also starts the service load. Anything else
				// shows the grey refresh state.
				if (result.getResult() instanceof Drawable) {
					Drawable drawable = (Drawable) result.getResult();
					rangeCodeButton.setBackgroundDrawable(drawable);
					verifyCodeInput.setText("");
					rangeCodeButton.setText("");
					if(serviceModel==null){
						startTask(taskService, false);
						
					}
				} else {
					rangeCodeButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
					rangeCodeButton.setText("\u70b9\u51fb\u5237\u65b0");
				}
				progressBar.setVisibility(View.GONE);
			} else if (taskName.equalsIgnoreCase(taskService)) {
				// A null result makes isSuccess throw; the outer catch then shows the load error.
				@SuppressWarnings("unchecked")
				ApiResult<ServiceModel2> apiResult = (ApiResult<ServiceModel2>) result.getResult();
				if (apiResult.isSuccess()) {
					serviceModel = apiResult.getData();
					if (serviceModel != null) {
						// A null or empty passenger list counts as 1 copy. Zero fee plus extra fee
						// gives only name and description; otherwise the copy count is added, for
						// example 3 for three passengers.
						int manCounts = 0;
						if (passengers == null) {
							manCounts = 1;
						} else {
							manCounts = passengers.size();
						}
						manCounts = manCounts == 0 ? 1 : manCounts;
						int index = 0;
						// Stops at the first insurance with defaultFlag 1. When none has it, index
						// ends equal to the list size and the label is cleared.
						for (; index < serviceModel.getInsurances().size(); index++) {
							if (serviceModel.getInsurances().get(index).getDefaultFlag() == 1) {
								Insurance insurance = new Insurance();
								insurance = serviceModel.getInsurances().get(index);
								String desc = (insurance.getExtraFee() + insurance.getFee()) == 0 ? String.format("%s %s", insurance.getName(), insurance.getDescription()) : String.format(
										"%s %s *%s\u4efd", insurance.getName(), insurance.getDescription(), manCounts + "");
								insuranceText.setText(desc);
								break;
							}
						}
						// no default insurance in the list
						if (index >= serviceModel.getInsurances().size()) {
							insuranceText.setText("");
						}
						// The insurance flow wins over the submit flow if both are pending. Each
						// flag is cleared before it acts so a later service load doesn't repeat
						// it.
						selectDefaultInsurance();
						if (pendingInsuranceFlow) {
							pendingInsuranceFlow = false;
							goToConfirm();
						}else if(pendingSubmitFlow){
							pendingSubmitFlow=false;
							validateAndSubmit();
						}
						return;
					}
				} else {
					logEvent(getResources().getString(R.string.order_load_insurance_error_string));
					showMessage(apiResult.getMessage());
				}
				
			} else if (taskName.equalsIgnoreCase(taskLoadWaitPay)) {
				// On success, fills the request from the order list, passengers, insurance and
				// addressee, then credentials, device id, channel meta-data, device info, train
				// ids, order type "0" and the mobile number, and submits. A failed load does
				// nothing here.
				AgentResult agentResult = (AgentResult) result.getResult();
				if (agentResult.isSuccess()) {
					OrderList orderList = (OrderList) agentResult.getData();
					OrderRequestFactory factory = new OrderRequestFactory();
					orderRequest = factory.create(orderList, passengers, insuranceModel,  addressee);
					orderRequest.setUserName12306(PrefsHelper.getString("userName_12306_encoded"));
					orderRequest.setPassword12306(PrefsHelper.getString("userPwd_12306_encoded"));
					orderRequest.setDeviceId(DeviceIdHelper.getDeviceId());
					orderRequest.setChannel(StringUtils.getMetaValue(this, "UMENG_CHANNEL"));
					orderRequest.setDeviceInfo(buildDeviceInfo());
					orderRequest.setTrainNo(trainModel.getTrainNo());
					orderRequest.setOrderType("0");
					orderRequest.setTrainId(trainModel.getTrainId());
					orderRequest.setMobile(phoneNumber);
					executeTask(taskSubmit);
				}
			} else if (taskName.equalsIgnoreCase(taskSubmit)) {
				if (result.getResult() != null) {
					ApiResult<HashMap<String, String>> apiResult = ((ApiResult<HashMap<String, String>>) result.getResult());
					if (apiResult != null && apiResult.getData() != null && apiResult.isSuccess()) {

						// Code 1 saves the train as a favourite when no entry with the same number
						// and times exists; save errors are only printed. It then opens the order
						// detail for the returned orderNumber and closes this screen.
						if (apiResult.getCode() == 1) {
							// remember the train as a favourite
							FavoriteStore favoriteStore = new FavoriteStore();
							if (!favoriteStore.exists(trainModel.getTrainNumber(), trainModel.getStartTime(), trainModel.getArriveTime())) {
								try {
									FavoriteTrain favoriteTrainMobile = new FavoriteTrain();
									favoriteTrainMobile.setStartTime(trainModel.getStartTime());
									favoriteTrainMobile.setArriveTime(trainModel.getArriveTime());
									favoriteTrainMobile.setFromStation(trainModel.getFromStation());
									favoriteTrainMobile.setToStation(trainModel.getToStation());
									favoriteTrainMobile.setTrainNumber(trainModel.getTrainNumber());
									favoriteTrainMobile.setDuration(trainModel.getDuration());
									favoriteStore.save(favoriteTrainMobile);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							OrderModel2 orderModel = new OrderModel2();
							orderModel.setOrderNumber(apiResult.getData().get("orderNumber"));
							Navigator.toOrderDetail(this, orderModel, true, true);
							finish();
						} else if (apiResult.getCode() == -1 || apiResult.getCode() == -96 || apiResult.getMessage().contains("\u5bc6\u7801")) {
							Navigator.toLogin(this, orderRequest.getLoginName());
						}
					} else {
						// A failed submission is logged and its message shown.
						logEvent(getResources().getString(R.string.order_submit_api_error_string));
						showMessage(apiResult.getMessage());
					}
					
				}
			} else if (taskName.equalsIgnoreCase(taskCancelOrder)) {
				if (result.getResult() != null) {
					AgentResult2 apiResult = (AgentResult2) result.getResult();
					// A successful cancel runs the pre-check again; a failure shows the message.
					if (apiResult.isSuccess()) {
						executeTask(taskBookFrom);
					} else {
						showMessage(apiResult.getMessage());
					}
				}
			} else if (taskName.equals(taskCancelOrderCheck)) {
				@SuppressWarnings("unchecked")
				ApiResult<Object> resultMobile = (ApiResult<Object>) result.getResult();
				if (resultMobile == null) {
					return;
				}
				// Success allows the API cancel; code -2 still runs the agent cancel but with
				// cancelAllowed false; any other code only shows the message.
				if (resultMobile.isSuccess()) {
					cancelAllowed = true;
					executeTask(taskCancelOrder);
				} else if (resultMobile.getCode() == -2) {
					cancelAllowed = false;
					executeTask(taskCancelOrder);
				} else {
					showMessage(resultMobile.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoadError();
		}
	}

	@Override
	protected final void onTaskFailed(String taskName, final TaskResult result) {
		// Code -100 from the image task restores the grey refresh button and hides the spinner
		// before the base class handles the failure.
		if (result.getCode() == -100 && taskName.equalsIgnoreCase(taskRangeCode)) {
			rangeCodeButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
			rangeCodeButton.setText("\u70b9\u51fb\u5237\u65b0");
			progressBar.setVisibility(View.GONE);
		}
		super.onTaskFailed(taskName, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Passenger picker: rebuilds one row per returned passenger, turns a null list into an
		// empty one, hides the header when the list is empty, then refreshes the insurance label
		// and price.
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				passengers = (ArrayList<PassengerModel>) data.getSerializableExtra("selectPassengerList");
				passengerList.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (passengers == null) {
					passengers = new ArrayList<PassengerModel>();
				}
				for (int i = 0; i < passengers.size(); i++) {
					View pomobile = inflater.inflate(R.layout.activity_order_ticket_item, null);
					PassengerModel passenger = passengers.get(i);
					TextView nameView = (TextView) pomobile.findViewById(R.id.ark_order_txt_name);
					TextView typeView = (TextView) pomobile.findViewById(R.id.ark_order_txt_type);
					TextView paperworkView = (TextView) pomobile.findViewById(R.id.ark_order_paperwork_type);
					nameView.setText(passenger.getPassengerName());
					typeView.setText(passenger.getPassengerType());
					paperworkView.setText(passenger.getPassportCode());
					passengerList.addView(pomobile);
				}
				if(passengers.size()==0){
					passengerHeader.setVisibility(View.GONE);
					passengerSection.setBackgroundResource(R.drawable.order_ticket_clear_bg);
				}else{
					passengerHeader.setVisibility(View.VISIBLE);
					passengerSection.setBackgroundResource(R.drawable.order_passenger_head_bg);
				}
				updateTicketSummary();
				updateTotalPrice();
			}
			break;
		case 17:
			if (resultCode == Activity.RESULT_OK) {
				// Pay-type page: shows the chosen type and bank and saves them for the next
				// onCreate.
				payModel = (SelectPayModel) data.getSerializableExtra("SelectPayModel");
				payTypeView.setText(payModel.getPayTypeText());
				payBankView.setText(payModel.getPayBankText());
				AppUtil.saveSelectPayModel(payModel);
			}
			break;
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				// Insurance page: insurance and serviceModel are replaced only when present, while
				// a missing addressee sets the field to null.
				Serializable ser = data.getSerializableExtra("select_insurance");
				if (ser != null) {
					insuranceModel = (Insurance) ser;
				}
				Serializable ser2 = data.getSerializableExtra("serviceModel");
				if (ser2 != null) {
					serviceModel = (ServiceModel2) ser2;
				}

				Serializable addresseeSer = data.getSerializableExtra("select_addressee");
				if (addresseeSer != null) {
					addressee = (Addressee) addresseeSer;
				} else {
					addressee = null;
				}
				updateTicketSummary();
				updateTotalPrice();
			}
			break;
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// Resubmits an OrderRequest that was already built; without one it starts again
				// from the pre-check.
				if (orderRequest != null) {
					executeTask(taskSubmit);
				} else {
					executeTask(taskBookFrom);
				}
			}
			break;
		case 24:
			if (resultCode == Activity.RESULT_OK) {
				// Runs the pre-check again.
				executeTask(taskBookFrom);
			} 
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Checks passengers, phone number and verification code, then submits the order.
	 */
	final void validateAndSubmit() {
		// Each failing check overwrites message, so only the last failure is shown; with no
		// passengers and an empty code, the code message appears. More than 5 passengers is
		// refused.
		boolean flag = true;
		String message = "";
		if (passengers == null || passengers.size() == 0) {
			message = "\u8bf7\u9009\u62e9\u4e58\u5ba2";
			flag = false;
		} else if (passengers.size() > 5) {
			message = "\u6700\u591a\u53ea\u80fd\u9009\u62e95\u4f4d\u4e58\u5ba2";
			flag = false;
		}
		// Reads the phone from the field here, so the submit task uses what is on screen.
		phoneNumber = phoneInput.getText().toString();
		if (StringUtils.isEmpty(phoneNumber)) {
			message = "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801";
			flag = false;
		} else if (!StringUtils.isMobile(phoneNumber)) {
			message = "\u8f93\u5165\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e";
			flag = false;
		}

		if (StringUtils.isEmpty((verifyCodeInput.getText().toString()))) {
			message = "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801";
			flag = false;
		}

		if (!flag) {
			showMessage(message);
		}
		
		if (flag) {
			logEvent(getResources().getString(R.string.submitting_order_label_string));
			executeTask(taskSubmitOrder);
		}
	}

	/**
	 * Builds the device description sent with the order.
	 * 
	 * @return the description, or an empty string on failure
	 */
	private String buildDeviceInfo() {
		// Pipe-separated fields: "android", model, SDK string, version name, version code and
		// device id, plus deviceExtra as a sixth value field when it isn't empty. Any exception
		// leaves the result empty.
		String res = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			PackageInfo pi = getPackageManager().getPackageInfo("com.weltarex.bus.ark", 0);
			if (StringUtils.isEmpty(deviceExtra)) {
				res = String.format("android|%s|%s|%s|%s|%s", android.os.Build.MODEL, android.os.Build.VERSION.SDK, pi.versionName, pi.versionCode,
						tm.getDeviceId());
			} else {
				res = String.format("android|%s|%s|%s|%s|%s|%s", android.os.Build.MODEL, android.os.Build.VERSION.SDK, pi.versionName, pi.versionCode,
						tm.getDeviceId(), deviceExtra);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	private void showCancelOrderDialog(String message) {
		// The confirm button starts the cancel check; the close button has no listener.
		AppUtil.showDialog(this, "\u63d0\u793a", message, "\u53d6\u6d88\u5f85\u5904\u7406\u8ba2\u5355", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				executeTask(taskCancelOrderCheck);
			}
		}, "\u5173\u95ed", null);
	}

	/**
	 * When loadServices throws, the fresh ApiResult is returned with only its message set.
	 */
	private ApiResult<ServiceModel2> loadServiceModel() {
		ApiResult<ServiceModel2> result = new ApiResult<ServiceModel2>();
		ApiClient client = new ApiClient();
		try {
			result = client.loadServices("12306");
		} catch (Exception e) {
			e.printStackTrace();
			result.setMessage(getResources().getString(R.string.order_api_capture_error_string));
		}
		return result;
	}

	private void selectDefaultInsurance() {
		// Picks the first insurance with defaultFlag 1; when none has it, insuranceModel keeps its
		// earlier value. The price is then worked out again.
		for (Insurance insurance : serviceModel.getInsurances()) {
			if (insurance.getDefaultFlag() == 1) {
				insuranceModel = insurance;
				break;
			}
		}
		updateTotalPrice();
	}

	/**
	 * Recomputes the total price from the seat price, passenger count and the selected insurance.
	 */
	private void updateTotalPrice() {
		// The passenger count is at least 1, so an empty list is priced as one ticket.
		double ticketPrice = seatModel.getPrice();
		if (passengers == null) {
			passengers = new ArrayList<PassengerModel>();
		}
		int travelCount = passengers == null ? 0 : passengers.size();;
		if (travelCount == 0) {
			travelCount = 1;
		}
		if (insuranceModel != null) {
			// "ticket" insurance is charged per passenger
			if (insuranceModel.getChargeType().equals("ticket")) {
				// Example with seat price 100, 2 passengers, fee 3 and extra fee 2: "ticket" gives
				// 200+6+4 = 210, and any other charge type gives 200+5 = 205.
				totalPrice = ticketPrice * travelCount + (travelCount * insuranceModel.getFee() + travelCount * insuranceModel.getExtraFee());
			} else {
				totalPrice = ticketPrice * travelCount + (insuranceModel.getFee() + insuranceModel.getExtraFee());
			}
			double count = 0 - 0;
			// A negative total is clamped to 0 before display.
			if (totalPrice < 0) {
				totalPrice = 0;
			}
			priceText.setText("￥" + StringUtils.formatPrice(totalPrice - (passengers == null ? 0 : count)));
		} else {

			// Without insurance, shows seat price times passenger count; totalPrice isn't updated
			// on this branch.
			priceText.setText("￥" + StringUtils.formatPrice(ticketPrice * travelCount - 0));
		}
	}

	private void goToConfirm() {
		// Passes the date text with the departure station, the loaded services, the addressee and
		// the booking type.
		String datetext = StringUtils.formatDate(travelDate) + " " + trainModel.getFromStation();
		Navigator.toInsuranceConfirm(this, serviceModel, datetext, addressee, bookingType);
	}

	/**
	 * Shows the selected insurance with the number of copies.
	 */
	private void updateTicketSummary() {
		// Uses the same copy rule as the service load: null or empty passengers count as 1, and a
		// zero total fee omits the count.
		int ticketNum = passengers == null ? 1 : passengers.size();
		if (ticketNum == 0) {
			ticketNum = 1;
		}
		if (insuranceModel != null) {
			String desc = (insuranceModel.getExtraFee() + insuranceModel.getFee()) == 0 ? String.format("%s %s", insuranceModel.getName(), insuranceModel.getDescription()) : String.format(
					"%s %s *%s\u4efd", insuranceModel.getName(), insuranceModel.getDescription(), ticketNum + "");
			insuranceText.setText(desc);
		}
	}

	private void startRangeCodeRefresh() {
		// The spinner is hidden when the task finishes, or when it fails with code -100.
		progressBar.setVisibility(View.VISIBLE);
		startTask(taskRangeCode, false);
	}
}
