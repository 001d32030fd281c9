/*
 * Builds and submits a train ticket order. It first loads the train detail for the stations, date,
 * train number and seat name passed in the intent, then the service (insurance) list and the
 * user's coupons. The user picks passengers, insurance, coupon, payment and contact phone through
 * child activities, and the shown price is recomputed after each pick. Work runs in
 * doBackgroundTask and results arrive in onTaskResult, both keyed by task-name strings. The train
 * detail result must come first, because it sets trainDetail and seatClass, which pricing and
 * submission read. Fields such as passengers, selectedInsurance, selectedCoupon, serviceList and
 * the two request flags are shared between click handlers, activity results and task results.
 */
package com.weltarex.bus.ark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.api.OrderStationService;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.Addressee;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.Coupon;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.Insurance;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.OrderDetail;
import com.weltarex.bus.ark.model.OrderDetail2;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.ServiceModel2;
import com.weltarex.bus.ark.model.SubmitOrderRequest;
import com.weltarex.bus.ark.model.TrainDetail;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.IdCardValidator;
import com.weltarex.bus.ark.util.PassengerComparator;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OrderInputActivity extends BaseActivity {

	private TextView introText;
	private TextView noticeText;
	private TextView insuranceText;
	private TextView priceText;
	private TextView payTypeText;
	private TextView couponText;
	private TextView payBankText;

	private LinearLayout headerLayout;
	private LinearLayout loadingLayout;
	private LinearLayout contentLayout;
	private LinearLayout introLayout;
	private RelativeLayout introToggleLayout;
	private RelativeLayout passengerLayout;
	private LinearLayout passengerListContainer;

	private RelativeLayout passengerInfoLayout;
	private RelativeLayout passengerHeaderLayout;
	private RelativeLayout insuranceLayout;
	private RelativeLayout insuranceHintLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout payLayout;

	private Button submitButton;
	private Button nextButton;

	EditText mobileEdit;
	private EditText secondaryPhoneEdit;
	ScrollView scrollView;
	private LinearLayout trainInfoContainer;
	ImageButton clearMobileButton;
	private ImageButton contactsButton;

	/**
	 * Re-read from the application in initPage, submitOrder and the coupon task, so a login
	 * finished in another screen is picked up before each use.
	 */
	private UserWeltarexModel currentUser;
	private TrainDetail trainDetail;
	/**
	 * -1 is the only value this class assigns; onCreate copies it into the draft order detail.
	 */
	private Integer seatIndex = -1;
	private SeatClass seatClass;
	private OrderDetail2 orderDraft;

	private String fromStation;
	private String toStation;
	private Calendar travelDate;
	private String trainNumber;
	private String seatName;

	/**
	 * Set to BookWeltarex in onCreate and switched to Book12306 only by the login result (request
	 * 11); pricing, validation, submission and the result handling all branch on it.
	 */
	private BookType bookType;

	private final String adultTickKey = "a_tick";
	private final String childTickKey = "c_tick";
	/**
	 * Holds one of the two keys above; isChildTicket compares it case-insensitively with the child
	 * key, and that choice decides which insurance list the insurance task result fills.
	 */
	private String ticketType = "a_tick";

	// 记录乘客列表
	private ArrayList<PassengerModel> passengers;
	// 记录所有保险项目
	private ArrayList<Insurance> insuranceList = new ArrayList<Insurance>();
	// 维护成人保险列表集合
	private ArrayList<Insurance> adultInsuranceList = new ArrayList<Insurance>();
	// 维护儿童保险列表集合
	private ArrayList<Insurance> childInsuranceList = new ArrayList<Insurance>();

	/**
	 * Null means no service is chosen. It is set by autoSelectInsurance (first service with
	 * default flag 1) or by the insurance picker result, and it drives the price, the insurance
	 * text, coupon visibility and the per-passenger amount in the submitted passenger string.
	 */
	private Insurance selectedInsurance = null;
	/**
	 * Holds the price before the coupon is taken off; updatePrice recomputes it and floors it at
	 * zero, except on the no-insurance path, which leaves it unchanged.
	 */
	private double totalPrice;
	/**
	 * Starts empty. The insurance picker result replaces it, or sets it to null when no addressee
	 * comes back, and submitOrder copies its fields only when it is non-null.
	 */
	private Addressee addressee = new Addressee();

	/**
	 * The task-name constants are passed to runTask or loadTask and matched case-insensitively in
	 * doBackgroundTask and onTaskResult; passengerKey and mobileKey are file names appended to the
	 * application data path.
	 */
	private final String submitOrderTask = "task_submit_order";
	private final String insuranceTask = "task_insurance";
	private final String serviceTask = "task_service";
	private final String passengerKey = "passenger";
	private final String mobileKey = "mobile";
	private final String trainDetailTask = "LOAD_TRAIN_DETAIL";
	private final String leftTicketTask = "LOAD_LEFT_TICKET";
	private final String couponTask = "LOAD_COUPON";
	private ArrayList<SeatClass> seatList = new ArrayList<SeatClass>();
	/**
	 * Stays null until the service task succeeds; the insurance and submit clicks check it and
	 * load it first, setting a pending flag so that the action resumes once it arrives.
	 */
	private ServiceModel2 serviceList = null;
	// 记录是否已经请求过保险
	private boolean insuranceRequested = false;
	// 记录是否已经提交订单
	private boolean submitRequested = false;
	// 所选联系人的手机号码
	private List<HashMap<String, String>> phoneNumbers = new ArrayList<HashMap<String, String>>();
	// 当前选择的支付方式
	private SelectPayModel selectedPayModel = new SelectPayModel();

	// 当前选择的优惠卷
	private Coupon selectedCoupon = new Coupon();
	// 记录所有可用的优惠卷
	private ArrayList<Coupon> couponList = new ArrayList<Coupon>();

	/**
	 * When empty, buildDeviceInfo leaves out the last pipe-separated field; when set, it is
	 * appended after the device id.
	 */
	private String extraInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound and listeners attached before any data loads, because the task results
		// write straight into these views.
		setContentView(R.layout.order_input2);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		introToggleLayout = (RelativeLayout) findViewById(R.id.intro_toggle_layout);
		passengerLayout = (RelativeLayout) findViewById(R.id.passenger_layout);
		introLayout = (LinearLayout) findViewById(R.id.intro_layout);
		passengerHeaderLayout = (RelativeLayout) findViewById(R.id.passenger_header_layout);
		passengerListContainer = (LinearLayout) findViewById(R.id.passenger_list_container);
		submitButton = (Button) findViewById(R.id.btn_submit);
		nextButton = (Button) findViewById(R.id.btn_next);
		secondaryPhoneEdit = (EditText) findViewById(R.id.secondary_phone_edit);

		mobileEdit = (EditText) findViewById(R.id.mobile_edit);
		clearMobileButton = (ImageButton) findViewById(R.id.btn_mobile_clear);
		contactsButton = (ImageButton) findViewById(R.id.btn_mobile_contact);
		scrollView = (ScrollView) findViewById(R.id.scroller);
		trainInfoContainer = (LinearLayout) findViewById(R.id.train_info_container);
		insuranceLayout = (RelativeLayout) findViewById(R.id.insurance_layout);
		insuranceHintLayout = (RelativeLayout) findViewById(R.id.insurance_hint_layout);
		passengerInfoLayout = (RelativeLayout) findViewById(R.id.passenger_info_layout);

		introText = (TextView) findViewById(R.id.intro_text);
		noticeText = (TextView) findViewById(R.id.notice_text);
		insuranceText = (TextView) findViewById(R.id.insurance_text);
		priceText = (TextView) findViewById(R.id.order_price);

		payTypeText = (TextView) findViewById(R.id.paytype_text);
		payBankText = (TextView) findViewById(R.id.paybank_text);
		payLayout = (RelativeLayout) findViewById(R.id.pay_layout);
		payLayout.setOnClickListener(this);
		couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
		couponText = (TextView) findViewById(R.id.coupon_text);

		clearMobileButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);

		// 电话框事件
		mobileEdit.addTextChangedListener(mobileWatcher);
		mobileEdit.setOnFocusChangeListener(focusListener);
		secondaryPhoneEdit.setOnFocusChangeListener(focusListener);
		secondaryPhoneEdit.setOnKeyListener(keyListener);

		// Shows the content panel while the train detail loads; a failed load swaps to the loading
		// panel, which then works as a retry button.
		showResultPanel();

		Intent intent = getIntent();
		// Every order starts as BookWeltarex; only the login result can change this later.
		bookType = BookType.BookWeltarex;
		fromStation = intent.getStringExtra("fromStation");
		toStation = intent.getStringExtra("toStation");
		// travelDate must be present: onCreate formats it into the draft date text, and the train
		// detail request, submission and insurance label all format it too.
		travelDate = (Calendar) intent.getSerializableExtra("fromCalendar");
		trainNumber = intent.getStringExtra("trainNumber");
		seatName = intent.getStringExtra("seatName");

		// 查询车次信息
		loadTask(trainDetailTask, false);

		// The saved pay choice is restored first, so the forced override below wins when
		// alipayOnly is set.
		selectedPayModel = AppUtil.getSelectPayModel();

		// In this mode the pay type is pinned and the pay selector row is hidden, so the user
		// cannot open the pay picker (request 17).
		if (AppUtil.alipayOnly) {
			selectedPayModel.setPayTypeCode("alipay");
			selectedPayModel.setPayTypeText("支付宝");
			payLayout.setVisibility(View.GONE);
		}

		payTypeText.setText(selectedPayModel.getPayTypeText());
		payBankText.setText(selectedPayModel.getPayBankText());

		// The draft holds an order detail with the current trainDetail, seat index and a date text
		// of formatted date plus weekday name.
		orderDraft = new OrderDetail2();
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.setTrainDetail(trainDetail);
		orderDetail.setSeatIndex(seatIndex.intValue());
		orderDraft.setOrderDetail(orderDetail);
		orderDetail.setDateText(StringUtils.formatDate(travelDate) + " "
				+ StringUtils.formatWeekDay(travelDate.get(Calendar.DAY_OF_WEEK)));
		initPage();
	}

	/**
	 * Called from onCreate and again when the login result switches bookType to Book12306. Each
	 * call re-registers the click listeners, restores the saved mobile and passengers from files,
	 * and rebuilds the passenger rows.
	 */
	private void initPage() {
		// 设置按钮事件
		headerLayout.setOnClickListener(this);
		introToggleLayout.setOnClickListener(this);
		passengerLayout.setOnClickListener(this);
		passengerHeaderLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		loadingLayout.setOnClickListener(this);
		// The user may be null here; submitOrder handles that case by logging in with an account
		// returned from the order call.
		currentUser = ARKApplication.getCurrentUser();

		// The mobile file is written by submitOrder after each order call, so the last number used
		// is pre-filled; a read failure is only printed and leaves the field empty.
		try {
			FileHelper.ensureDirectory(ARKApplication.dataPath);
			String phoneNumberFile = ARKApplication.dataPath + mobileKey;
			if (new File(phoneNumberFile).isFile()) {
				String mobile = (String) FileHelper.readObject(phoneNumberFile);
				mobileEdit.setText(mobile);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 指定保险项目
		insuranceLayout.setVisibility(View.VISIBLE);
		insuranceHintLayout.setVisibility(View.GONE);

		// 指定乘车人
		passengerInfoLayout.setVisibility(View.VISIBLE);

		// 设置按钮文字
		submitButton.setText(getResources().getString(R.string.submit));

		// 初始化提示
		String noticeStr = AppUtil.getOrderNotice();
		noticeText.setText(Html.fromHtml(noticeStr));

		// The passenger file is written only after a successful order (result code 1 in
		// onTaskResult), so this restores the last successful passenger list.
		try {
			FileHelper.ensureDirectory(ARKApplication.dataPath);
			String passengerFile = ARKApplication.dataPath + passengerKey;
			if (new File(passengerFile).isFile()) {
				ArrayList<PassengerModel> oldPassengers = (ArrayList<PassengerModel>) FileHelper
						.readObject(passengerFile);
				// 非儿童票乘客须在乘客库中存在
				PassengerDao dao = new PassengerDao();
				// Each non-child passenger must, for BookWeltarex, be found through
				// PassengerDao.findPassenger; the found model replaces the saved one, and a null
				// result drops that passenger. Child-ticket passengers are kept as saved.
				for (PassengerModel m : oldPassengers) {
					if (!m.getPassengerType().equalsIgnoreCase("儿童票")) {
						if (bookType == BookType.BookWeltarex) {
							m = dao.findPassenger(m);
							if (m == null)
								continue;
						}
					}
					// Only passengers with a birth value are kept, and each kept one is tagged
					// with a fixed user string before being added.
					if (StringUtils.isNotEmpty(m.getPassengerBirth())) {
						if (passengers == null) {
							passengers = new ArrayList<PassengerModel>();
						}
						m.setUser("weltarex");
						passengers.add(m);
					}
				}
				// The list is non-null only if at least one passenger was added. If every kept
				// passenger is a child ticket it is cleared: two child passengers give count 2
				// equal to size 2, so the list empties, while one adult and one child stay.
				if (passengers != null) {
					int childTickCnt = 0;
					for (PassengerModel p : passengers) {
						if (p.getPassengerType().equalsIgnoreCase("儿童票"))
							childTickCnt++;
					}
					if (childTickCnt == passengers.size()) {
						// 所有乘客都是儿童票，则清空乘客信息
						passengers = new ArrayList<PassengerModel>();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// refreshPassengerList replaces a still-null list with an empty one, so later code that
		// reads passengers.size() gets a list; a failure is only printed.
		try {
			refreshPassengerList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Tapping either phone field scrolls the ScrollView to that field's top offset plus 10
		// pixels, the same as focusListener does on focus gain.
		mobileEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, mobileEdit.getTop() + 10);
			}
		});

		secondaryPhoneEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, secondaryPhoneEdit.getTop() + 10);
			}
		});
	}

	/**
	 * Total for BookWeltarex with seat price 100 and 3 passengers. With a "ticket" insurance (price
	 * 20, extra 5) it is 300 + 60 + 15 = 375. With any other priceType it is 300 + 25 = 325. A
	 * coupon of 10 is subtracted only when displaying, giving 365 or 315. An empty passenger list
	 * is priced as one traveler.
	 */
	private void updatePrice() {
		double couponPrice = 0.0;
		double seatPrice = seatClass.getPrice();

		// The null list is replaced by an empty one, and empty counts as one traveler, so a price
		// shows before any passenger is picked.
		if (passengers == null)
			passengers = new ArrayList<PassengerModel>();

		int travelerCount = 0;
		if (passengers.size() == 0)
			travelerCount = 1;
		else
			travelerCount = passengers.size();

		// Book12306 prices seats only; the coupon and insurance are ignored and couponPrice stays
		// 0 in the text below.
		if (bookType == BookType.Book12306) {
			totalPrice = travelerCount * seatPrice;
		} else if (bookType == BookType.BookWeltarex) {
			// The coupon amount is a string parsed as a double; the placeholder coupon with no
			// amount counts as zero.
			if (selectedCoupon != null && StringUtils.isNotEmpty(selectedCoupon.getAmount())) {
				couponPrice = Double.parseDouble(selectedCoupon.getAmount());
			}

			// With no insurance only the text is updated, from seats minus coupon, and totalPrice
			// keeps its previous value.
			if (selectedInsurance == null) {
				priceText.setText("￥"
						+ StringUtils.formatPrice((travelerCount * seatPrice)
								- couponPrice));
				return;
			}

			// A "ticket" price type charges price plus extra for each traveler; any other type
			// charges them once for the whole order.
			if (selectedInsurance.getPriceType().equals("ticket")) {
				totalPrice = seatPrice
						* travelerCount
						+ ((selectedInsurance.getPrice() * travelerCount) + (selectedInsurance
								.getExtraPrice() * travelerCount));
			} else {
				totalPrice = seatPrice * travelerCount
						+ (selectedInsurance.getPrice() + selectedInsurance.getExtraPrice());
			}

			// The floor applies to the total before the coupon is subtracted in the text below.
			if (totalPrice < 0)
				totalPrice = 0;
		}
		priceText.setText("￥" + StringUtils.formatPrice(totalPrice - couponPrice));
	}

	/**
	 * The label passed to the picker is the formatted travel date followed by the departure
	 * station; the current serviceList, addressee and bookType go along with it.
	 */
	private void openInsuranceSelect() {
		String trainInfo = StringUtils.formatDate(travelDate) + " "
				+ trainDetail.getFromStation();
		Navigator.openSelectInsurance(OrderInputActivity.this, serviceList, trainInfo, addressee,
				bookType);
	}

	/**
	 * Rebuilds the passenger rows from scratch on each call. Each row shows name, passenger type
	 * and passport code; the header row and the bottom-edge background are used only when there is
	 * at least one passenger.
	 */
	private void refreshPassengerList() {

		passengerListContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (passengers == null)
			passengers = new ArrayList<PassengerModel>();
		for (int i = 0; i < passengers.size(); i++) {
			PassengerModel m = passengers.get(i);
			View passengerView = inflater.inflate(
					R.layout.order_input_passenger_brief_item, null);

			TextView nameText = (TextView) passengerView
					.findViewById(R.id.passenger_name_text);
			TextView peopleTypeText = (TextView) passengerView
					.findViewById(R.id.people_type_text);

			TextView ticketTypeText = (TextView) passengerView
					.findViewById(R.id.ticket_type_text);

			nameText.setText(m.getPassengerName());
			peopleTypeText.setText(m.getPassengerType());
			ticketTypeText.setText(m.getPassportCode());

			passengerListContainer.addView(passengerView);
		}

		if (passengers.size() == 0) {
			passengerHeaderLayout.setVisibility(View.GONE);
			passengerLayout.setBackgroundResource(R.drawable.item_bg);
		} else {
			passengerHeaderLayout.setVisibility(View.VISIBLE);
			passengerLayout.setBackgroundResource(R.drawable.item_bottom_bg);
		}
	}

	final void validateAndSubmit() {
		boolean valid = false;

		// Only BookWeltarex can submit; for any other bookType valid stays false and nothing runs.
		// At most 5 passengers are allowed.
		if (bookType == BookType.BookWeltarex) {
			valid = true;
			if (passengers == null || passengers.size() == 0) {
				showMessage("请选择乘客");
				valid = false;
			} else if (passengers.size() > 5) {
				showMessage("最多只能选择5位乘客");
				valid = false;
			} else if (StringUtils.isEmpty(mobileEdit.getText().toString())) {
				showMessage("请输入联系手机号");
				valid = false;
			} else if (!StringUtils.isMobile(mobileEdit.getText().toString())) {
				showMessage("手机号格式输入不正确");
				valid = false;
			}

			// Each passenger's checks add one line per problem to a single message. A nameless
			// passenger is numbered by 1-based position, so a missing name on the second passenger
			// adds a line starting "乘客2".
			String errorMsg = "";
			IdCardValidator idCardValidator = new IdCardValidator();
			int passengerIndex = 0;
			for (PassengerModel p : passengers) {
				passengerIndex++;
				if (StringUtils.isEmpty(p.getPassengerName())) {
					errorMsg += "乘客" + passengerIndex + "请输入乘客姓名\n";
				}
				if (StringUtils.isEmpty(p.getPassengerType())) {
					errorMsg += "乘客" + p.getPassengerName() + ",请选择乘客类型\n";
				}
				if (!StringUtils.isValidName(p.getPassengerName())) {
					errorMsg += "乘客" + p.getPassengerName() + ",姓名输入不合法\n";
				}
				if (StringUtils.isEmpty(p.getPassportType())) {
					errorMsg += "乘客" + p.getPassengerName() + ",请提供证件类型\n";
				}
				if (StringUtils.isEmpty(p.getPassportCode())) {
					errorMsg += "乘客" + p.getPassengerName() + ",请提供证件号码\n";
				}
				// The format check depends on the passport type label: ID card, passport, Taiwan
				// pass or Hong Kong/Macao pass each use their own validator, and other types get
				// no format check.
				if (p.getPassportType().equals("身份证")
						&& !idCardValidator.isValid(p.getPassportCode()))
					errorMsg += "乘客" + p.getPassengerName()
							+ ",请填写正确的身份证号码！\n";
				if (p.getPassportType().equals("护照")
						&& !StringUtils.isPassport(p.getPassportCode()))
					errorMsg += "乘客" + p.getPassengerName() + ",请填写正确的护照号码！\n";
				if (p.getPassportType().equals("台湾通行证")
						&& !StringUtils
								.isTaiwanPass(p.getPassportCode()))
					errorMsg += "乘客" + p.getPassengerName()
							+ ",请填写正确的台湾通行证号码！\n";
				if (p.getPassportType().equals("港澳通行证")
						&& !StringUtils
								.isHongKongMacaoPass(p.getPassportCode()))
					errorMsg += "乘客" + p.getPassengerName() + ",请填写正确的港澳通行证号码！\n";
				if (StringUtils.isEmpty(p.getPassengerBirth())) {
					errorMsg += "乘客" + p.getPassengerName() + ",请填写出生年月！\n";
				}
			}

			// Passenger errors are shown together in one message even when a check above already
			// failed and showed its own message.
			if (StringUtils.isNotEmpty(errorMsg)) {
				showMessage(errorMsg);
				valid = false;
			}

		}
		// runTask runs submitOrderTask, whose result onTaskResult handles.
		if (valid)
			runTask(submitOrderTask);
	}

	/**
	 * Runs from doBackgroundTask for submitOrderTask. It builds the passenger string and request,
	 * calls the order API, logs in with the returned account when no user exists, and saves the
	 * mobile. On an exception it sends an analytics event and returns the empty ApiResult created
	 * at the start.
	 */
	private ApiResult<HashMap<String, String>> submitOrder() {
		ApiResult<HashMap<String, String>> result = new ApiResult<HashMap<String, String>>();
		try {

			ApiClient client = new ApiClient();
			final String mobile = mobileEdit.getText().toString();
			// The sort works on the activity's own list, so the displayed order and the list saved
			// after success follow the comparator.
			Collections.sort(passengers, new PassengerComparator());
			String passengersInfo = "";
			String delimString = "";

			// Each passenger becomes name,passportType,passportCode,passengerType,birth,amount,
			// and passengers are joined with "|". Two passengers give
			// "A,...,amountA|B,...,amountB". The amount is the formatted insurance price when
			// insurance is selected, otherwise 0.
			for (int i = 0; i < passengers.size(); i++) {
				PassengerModel p = passengers.get(i);

				if (selectedInsurance != null
						&& !selectedInsurance.equals("")) {
					passengersInfo = passengersInfo + delimString
							+ p.getPassengerName() + ","
							+ p.getPassportType() + ","
							+ p.getPassportCode() + ","
							+ p.getPassengerType() + ","
							+ p.getPassengerBirth() + ","
							+ StringUtils.formatAmount((selectedInsurance.getPrice() + ""));

				} else {
					passengersInfo = passengersInfo + delimString
							+ p.getPassengerName() + ","
							+ p.getPassportType() + ","
							+ p.getPassportCode() + ","
							+ p.getPassengerType() + ","
							+ p.getPassengerBirth() + "," + 0;
				}

				// The separator is empty before the first passenger and "|" afterwards, so the
				// string has no leading separator.
				delimString = "|";
			}

			String couponId = selectedCoupon.getCouponId();

			// The channel comes from the named meta-data entry of the application manifest.
			String channel = StringUtils.getMetaData(OrderInputActivity.this,
					"UMENG_CHANNEL");
			String extraInfo = buildDeviceInfo();

			SubmitOrderRequest request = new SubmitOrderRequest();
			request.setTrainNumber(trainDetail.getTrainNumber());
			request.setDepartDate(StringUtils.formatDate(travelDate,
					"yyyyMMdd"));
			request.setFromStation(trainDetail.getFromStation());
			request.setToStation(trainDetail.getToStation());
			request.setToTime(trainDetail.getToTime());
			// seatClass is the seat matched by name in the train detail result, so that result
			// must have arrived before a submit can run.
			request.setSeatCode(seatClass.getSeatCode());
			request.setTicketCount(passengers.size() + "");
			request.setPassengers(passengersInfo);
			request.setContactName("");
			request.setEmail("");
			request.setMobile(mobile);
			request.setContactMobile(mobile);
			// The pay type is sent as a fixed code and the seat type as "E", independent of
			// selectedPayModel.
			request.setPayType("alipay");
			request.setSeatType("E");
			request.setChannel(channel);

			// The service id is sent as an empty string when no insurance is selected.
			if (selectedInsurance != null && !selectedInsurance.equals("")) {
				request.setServiceId(selectedInsurance.getServiceId());
			} else {
				request.setServiceId("");
			}

			// 设置收件人信息
			if (addressee != null) {
				request.setAddresseeName(addressee.getName());
				request.setAddresseePhone(addressee.getPhone());
				request.setAddresseeZipCode(addressee.getZipCode());
				request.setAddresseeAddress(addressee.getAddress());
			}

			// 设置优惠券ID
			request.setCouponId(couponId);
			request.setDeviceInfo(extraInfo);

			// 设置权限基本信息
			currentUser = ARKApplication.getCurrentUser();
			if (currentUser != null) {
				request.setUserName(currentUser.getUserName());
				request.setPassword(currentUser.getPassword());
			}

			result = client.submitOrder(request);

			// 未登录时使用返回的账号登录
			if (currentUser == null) {
				String userID = result.getData().get("userName");
				String password = result.getData().get("passWord");

				UserApi api = new UserApi();
				ApiResult<UserWeltarexModel> userResult = api.login(userID, password);
				if (userResult.isSuccess()) {
					currentUser = userResult.getData();
					currentUser
							.setMobile(mobileEdit.getText().toString());
					application.setCurrentUser(currentUser);
					application.setLoggedIn(true);
				}
			}
			// The mobile is saved after any returned result, whatever its code, so initPage
			// pre-fills it next time.
			String phoneNumberFile = mobileEdit.getText()
					.toString();
			try {
				FileHelper.ensureDirectory(ARKApplication.dataPath);
				FileHelper.writeObject((Object) phoneNumberFile,
						ARKApplication.dataPath + mobileKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = ex.getMessage();
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put(
						"error",
						String.format(
								"%s|%s|%s|%s|%s|%s|%s|%s",
								mobileEdit
										.getText()
										.toString()
										.substring(7, 11),
								trainDetail.getFromStation(),
								trainDetail.getTrainNumber(),
								trainDetail.getToStation(),
								trainDetail.getToTime(),
								seatClass.getSeatName(),
								message,
								StringUtils.formatDate(
										Calendar.getInstance(),
										"yyyy-MM-dd HH:mm:ss")));
				com.umeng.analytics.MobclickAgent.onEvent(OrderInputActivity.this, "addOrder", data);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns "android|model|sdk|versionName|versionCode|deviceId", with extraInfo appended when
	 * it is non-empty; any exception leaves the empty string.
	 */
	private String buildDeviceInfo() {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			String deviceID = tm.getDeviceId();
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.weltarex.bus.ark", 0);
			if (StringUtils.isEmpty(extraInfo)) {
				result = String.format("android|%s|%s|%s|%s|%s", Build.MODEL,
						Build.VERSION.SDK, pi.versionName, pi.versionCode,
						deviceID);
			} else {
				result = String.format("android|%s|%s|%s|%s|%s|%s",
						Build.MODEL, Build.VERSION.SDK, pi.versionName,
						pi.versionCode, deviceID, extraInfo);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private boolean isChildTicket() {
		return ticketType.equalsIgnoreCase(childTickKey);
	}

	/**
	 * The argument is a fixed service code. On an exception only the message is set on a fresh
	 * ApiResult, and onTaskResult then decides by its code.
	 */
	private static ApiResult<ServiceModel2> loadServiceList() {
		ApiResult<ServiceModel2> result = new ApiResult<ServiceModel2>();
		ApiClient client = new ApiClient();
		try {
			result = client.getServiceList("weltarex41");
		} catch (Exception ex) {
			ex.printStackTrace();
			result.setMessage("获取服务列表失败");
		}
		return result;
	}

	/**
	 * Picks the first service with default flag 1. If none has it, selectedInsurance keeps its
	 * previous value. serviceList must be non-null, and the price is refreshed either way.
	 */
	private void autoSelectInsurance() {

		for (Insurance i : serviceList.getServices()) {
			if (i.getDefaultFlag() == 1) {
				selectedInsurance = i;
				break;
			}
		}

		updatePrice();
	}

	/**
	 * The count is floored at 1 as in updatePrice. A zero total price shows name and description
	 * only; otherwise one copy per traveler is appended, so 3 passengers show "name desc *3份". A
	 * null selection leaves the text unchanged.
	 */
	private void updateInsuranceText() {
		int travellerCount = passengers == null ? 1 : passengers.size();
		if (travellerCount == 0)
			travellerCount = 1;
		if (selectedInsurance != null) {
			if (Double.valueOf(
					selectedInsurance.getExtraPrice() + selectedInsurance.getPrice()).doubleValue() == 0)
				insuranceText.setText(String.format("%s %s",
						selectedInsurance.getName(), selectedInsurance.getDescription()));
			else
				insuranceText.setText(String.format("%s %s *%s份",
						selectedInsurance.getName(), selectedInsurance.getDescription(),
						travellerCount));
		}
	}

	// 优惠卷显示逻辑
	private void updateCouponVisibility() {
		// 如果没有保险没有优惠卷
		if (selectedInsurance != null && Double.valueOf(
				selectedInsurance.getExtraPrice() + selectedInsurance.getPrice()).doubleValue() == 0) {
			// A free service hides the coupon row and resets the choice to an empty Coupon; index
			// 0, the placeholder added when coupons load, is marked selected again to match.
			couponLayout.setVisibility(View.GONE);
			selectedCoupon = new Coupon();
			for (int i = 0; i < couponList.size(); i++) {
				if (i == 0) {
					couponList.get(i).setSelected(true);
				} else {
					couponList.get(i).setSelected(false);
				}
			}

			return;
		}

		// A size of 0 or 1 means no real coupon, only the placeholder, so the row is hidden and
		// the choice reset.
		if (couponList.size() <= 1) {
			couponLayout.setVisibility(View.GONE);
			selectedCoupon = new Coupon();
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			// The text names the amount unless it is null or "0", which shows the no-coupon
			// wording.
			String coupon = (selectedCoupon.getAmount() != null && !selectedCoupon
					.getAmount().equals("0")) ? String.format("使用%s元现金券",
					selectedCoupon.getAmount()) : "不使用现金券";
			couponText.setText(coupon);
		}
	}

	/**
	 * Shows the default-flag service rather than selectedInsurance, so it can run before
	 * autoSelectInsurance; with no default service the text is cleared.
	 */
	private void updateTicketText() {
		int travellerCount = passengers == null ? 1 : passengers.size();
		if (travellerCount == 0)
			travellerCount = 1;

		for (int i = 0; i < serviceList.getServices().size(); i++) {
			if (serviceList.getServices().get(i).getDefaultFlag() == 1) {
				Insurance temp = new Insurance();
				temp = serviceList.getServices().get(i);
				if (Double.valueOf(
						temp.getExtraPrice() + temp.getPrice()).doubleValue() == 0)
					insuranceText.setText(String.format("%s %s", temp.getName(),
							temp.getDescription()));
				else
					insuranceText.setText(String.format("%s %s *%s份", temp.getName(),
							temp.getDescription(), travellerCount));
				return;
			}
		}
		insuranceText.setText("");
	}

	/**
	 * A JSON failure becomes code -1 with a message; other exceptions propagate to the catch in
	 * doBackgroundTask.
	 */
	private ApiResult<TrainDetail> loadTrainDetail() {
		OrderStationService service = new OrderStationService();
		ApiResult<TrainDetail> result = new ApiResult<TrainDetail>();
		try {
			result = service.getTrainDetail(fromStation, toStation, StringUtils.formatDate(
					travelDate, "yyyyMMdd"), trainNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(-1);
			result.setMessage("查询车次信息失败");
		}
		return result;
	}

	/**
	 * 显示结果面板
	 */
	private void showResultPanel() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示Loading面板
	 */
	private void showLoadingPanel() {
		// The loading panel also works as the retry button: its click handler re-runs the train
		// detail task.
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * Does the work for each task name and stores the result in taskResult for onTaskResult. The
	 * insurance task and the left-ticket task store nothing. Any exception only hides the
	 * progress.
	 */
	@Override
	protected final void doBackgroundTask(String taskName,
			TaskResult taskResult) {
		super.doBackgroundTask(taskName, taskResult);
		try {
			if (taskName.equalsIgnoreCase(submitOrderTask)) {
				// 提示对话框信息
				showProgress(getResources().getString(
						R.string.submit_order_text));
				// Only BookWeltarex submits; for other types the data stays unset, and
				// onTaskResult also handles submission only for BookWeltarex.
				if (bookType == BookType.BookWeltarex) {
					taskResult.setData(submitOrder());
				}
			} else if (taskName.equalsIgnoreCase(insuranceTask)) {
				// 不执行操作
			} else if (taskName.equalsIgnoreCase(trainDetailTask)) {
				// 加载车次信息
				showProgress("正在加载车次信息...");
				taskResult.setData(loadTrainDetail());
			} else if (taskName.equalsIgnoreCase(leftTicketTask)) {

			} else if (taskName.equalsIgnoreCase(serviceTask)) {
				showProgress(getResources().getString(R.string.load_service_text));
				taskResult.setData(loadServiceList());
			} else if (taskName.equalsIgnoreCase(couponTask)) {
				// 取得用户的现金券
				UserApi api = new UserApi();
				try {
					currentUser = ARKApplication.getCurrentUser();

					// Coupons are fetched only for a logged-in user. Otherwise no data is set, and
					// onTaskResult then leaves couponList as it was.
					if (currentUser != null) {
						ApiResult<ArrayList<Coupon>> couponsWrapper = api
								.getCoupons(currentUser.getUserName(),
										currentUser.getPassword(), "2");
						taskResult.setData(couponsWrapper.getData());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			hideProgress();
		}
	}

	/**
	 * Every non-empty toast message is also shown through showProgress.
	 */
	@Override
	public final void showToast(String message) {
		super.showToast(message);
		if (StringUtils.isNotEmpty(message)) {
			showProgress(message);
		}
	}

	@Override
	protected final void onTaskResult(String taskName, TaskResult taskResult) {
		super.onTaskResult(taskName, taskResult);
		// Null results or task names end here with the progress hidden.
		if (taskResult == null || StringUtils.isEmpty(taskName)) {
			hideProgress();
			return;
		}

		try {
			if (taskName.equalsIgnoreCase(submitOrderTask)) {
				if (bookType == BookType.BookWeltarex) {
					if (taskResult.getData() == null)
						return;
					ApiResult<HashMap<String, String>> resultWrapper = (ApiResult<HashMap<String, String>>) taskResult
							.getData();
					if (resultWrapper == null || resultWrapper.getData() == null) {
						showMessage("系统繁忙,请稍后再试。");
						return;
					} else {
						// Code 1 is success: passengers are saved to file, those with ID 0 are
						// added to the passenger store, the train is added as a favourite unless
						// stored already, the order detail opens with the returned order number,
						// and this screen finishes.
						if (resultWrapper.getCode() == 1) {

							trackEvent("submit_order_success");
							// 保存乘客列表,并保存新乘客到乘客库
							try {
								FileHelper.ensureDirectory(ARKApplication.dataPath);
								FileHelper.writeObject(passengers,
										ARKApplication.dataPath + passengerKey);

								// 更新乘客库
								PassengerDao dao = new PassengerDao();
								for (PassengerModel p : passengers) {
									if (p.getPassengerID() == 0) {
										dao.addPassenger(p);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// 保存收藏项目
							FavoriteStore favoriteStore = new FavoriteStore();
							if (!favoriteStore.contains(trainDetail.getTrainNumber(),
									trainDetail.getToStation(), trainDetail.getToTime())) {
								try {
									FavoriteTrain favorite = new FavoriteTrain();
									favorite.setToStation(trainDetail.getToStation());
									favorite.setToTime(trainDetail.getToTime());
									favorite.setFromStation(trainDetail.getFromStation());
									favorite.setFromTime(trainDetail.getFromTime());
									favorite.setTrainNumber(trainDetail.getTrainNumber());
									favorite.setTrainType(trainDetail.getTrainType());
									favoriteStore.add(favorite);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// 显示结果
							OrderModel2 model = new OrderModel2();
							model.setOrderNumber(resultWrapper.getData().get(
									"orderNumber"));
							Navigator.openOrderDetail(OrderInputActivity.this,
									model, true, true);
							finish();
						} else {
							// 因为账号而导致订单提交失败
							if (resultWrapper.getCode() == -1
									|| resultWrapper.getCode() == -96
									|| resultWrapper.getMessage().contains("密码")) {
								// 提示账号信息问题
								showMessage(resultWrapper.getMessage());
								Navigator
										.openLogin(OrderInputActivity.this,
												mobileEdit.getText()
														.toString());
							} else {
								showMessage(resultWrapper.getMessage());
							}
						}
					}
				}
			} else if (taskName.equalsIgnoreCase(insuranceTask)) {
				if (taskResult.getData() == null) {
					showMessage("接收数据格式错误");
					return;
				}
				ApiResult<ArrayList<Insurance>> resultWrapper = (ApiResult<ArrayList<Insurance>>) taskResult
						.getData();
				if (resultWrapper.getCode() == 1) {
					// 获取服务列表成功 更新价格
					ArrayList<Insurance> tmpInsuranceList = resultWrapper
							.getData();
					if (tmpInsuranceList == null
							|| tmpInsuranceList.size() == 0) {
					} else {
						// Whichever branch runs, insuranceList ends up holding the list just
						// received; an empty or null list leaves the lists unchanged and only
						// autoSelectInsurance runs.
						if (isChildTicket()) {
							adultInsuranceList = tmpInsuranceList;
						} else {
							if (!isChildTicket()) {
								childInsuranceList = tmpInsuranceList;
							}
						}
						if (isChildTicket()) {
							if (adultInsuranceList != null)
								insuranceList = adultInsuranceList;
						} else {
							if (childInsuranceList != null)
								insuranceList = childInsuranceList;
						}
					}
					autoSelectInsurance();
				} else {
					showMessage(resultWrapper.getMessage());
				}
			} else if (taskName.equalsIgnoreCase(trainDetailTask)) {
				ApiResult<TrainDetail> resultWrapper = (ApiResult<TrainDetail>) taskResult
						.getData();
				// On failure the loading panel is shown, so tapping it retries the load.
				if (resultWrapper == null || !resultWrapper.isSuccess()) {
					// 车次信息加载失败
					showMessage("车次信息加载失败");
					showLoadingPanel();
					return;
				} else {
					// 车次信息加载成功
					trainDetail = resultWrapper.getData();
				}

				// seatClass is the first seat whose name equals the seatName extra.
				for (int i = 0; i < trainDetail.getSeats()
						.size(); i++) {
					if (seatName.equals(trainDetail.getSeats()
							.get(i).getSeatName())) {
						seatClass = trainDetail.getSeats()
								.get(i);
						break;
					}
				}

				// 显示车次信息
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View trainInfoView = inflater.inflate(
						R.layout.order_input_train_detail_item2, null);
				TextView trainNoText = (TextView) trainInfoView
						.findViewById(R.id.order_filght_name);
				TextView fromStationText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_airport);
				TextView toStationText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_airport2);

				TextView dateText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_time);
				TextView fromTimeText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_time2);
				TextView toTimeText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_time3);
				TextView tickTypeText = (TextView) trainInfoView
						.findViewById(R.id.order_take_off_time4);
				TextView classNameText = (TextView) trainInfoView
						.findViewById(R.id.order_terminal_area);
				TextView seatPriceText = (TextView) trainInfoView
						.findViewById(R.id.order_filght_price);
				trainNoText.setText(trainDetail.getTrainNumber());
				fromStationText.setText(trainDetail.getFromStation());
				toStationText.setText(trainDetail.getToStation());
				dateText.setText(StringUtils.formatDate(travelDate));
				fromTimeText.setText(trainDetail.getFromTime());
				toTimeText.setText(trainDetail.getToTime());
				tickTypeText.setText("成人票");
				classNameText.setText(seatClass.getDisplayName());
				seatPriceText.setText(StringUtils.formatPrice(seatClass.getPrice())
						+ "元");

				// The price starts at one seat, before passengers or services are known.
				priceText.setText("￥"
						+ StringUtils.formatPrice(seatClass.getPrice()));
				if (bookType == BookType.Book12306) {
					seatPriceText.setVisibility(View.GONE);
				}
				trainInfoContainer.addView(trainInfoView);
				// The service list and coupons are requested only after the train detail, since
				// pricing needs seatClass.
				loadTask(serviceTask, false);
				// 加载可用优惠卷
				loadTask(null, couponTask, false);

				loadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
			} else if (taskName.equalsIgnoreCase(leftTicketTask)) {

			} else if (taskName.equalsIgnoreCase(serviceTask)) {
				if (taskResult.getData() != null) {
					ApiResult<ServiceModel2> resultWrapper = (ApiResult<ServiceModel2>) taskResult
							.getData();
					if (resultWrapper.getCode() == 1) {
						serviceList = resultWrapper.getData();
						if (serviceList != null) {
							// A pending insurance or submit click resumes here. Each flag is
							// cleared before resuming, so the action runs once, after the default
							// service text and selection are applied.
							if (insuranceRequested) {
								insuranceRequested = false;
								updateTicketText();
								autoSelectInsurance();
								openInsuranceSelect();
								return;
							}
							if (submitRequested) {
								submitRequested = false;
								updateTicketText();
								autoSelectInsurance();
								trackEvent("submit_order");
								validateAndSubmit();
								return;
							}
							// 设置价格
							updateTicketText();
							autoSelectInsurance();
						}
					} else {
						showMessage("加载服务列表失败");
					}
				} else {
					showMessage("加载服务列表失败");
				}
			} else if (taskName.equalsIgnoreCase(couponTask)) {
				// An unselected-by-server placeholder Coupon is put at index 0, marked selected,
				// to stand for "no coupon"; the server coupons follow. Two server coupons give a
				// list of 3, which makes the coupon row visible.
				ArrayList<Coupon> couponModels = (ArrayList<Coupon>) taskResult
						.getData();

				try {
					if (taskResult != null && taskResult.getData() != null
							&& couponModels != null && couponModels.size() != 0) {

						couponList.clear();
						Coupon otherCoupon = new Coupon();
						otherCoupon.setSelected(true);
						couponList.add(otherCoupon);

						for (int i = 0; i < couponModels.size(); i++) {
							Coupon s = couponModels.get(i);
							couponList.add(s);
						}

						updateCouponVisibility();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			hideProgress();
			showLoadingPanel();
		}
	}

	@Override
	protected final void onTaskError(String taskName, TaskResult taskResult) {
		// Code -100 swaps to the loading panel, so the user can tap it to retry, before the base
		// class handles the error.
		if (taskResult.getCode() == -100) {
			showLoadingPanel();
		}
		super.onTaskError(taskName, taskResult);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Serializable model;
		Cursor cursor;
		switch (requestCode) {
		// 乘客信息选择返回
		case 5:
			// Request codes are 5 passengers, 10 insurance, 11 login, 17 pay, 18 contacts and 19
			// coupon. Here the picked list replaces passengers wholesale, and the rows, insurance
			// count and price are refreshed.
			if (resultCode == RESULT_OK) {
				passengers = (ArrayList<PassengerModel>) data
						.getSerializableExtra("selectPassengerList");
				refreshPassengerList();
				updateInsuranceText();
				updatePrice();
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				// 保险选择返回
				model = data.getSerializableExtra("select_insurance");
				// A missing insurance or service extra keeps the previous value, but a missing
				// addressee sets it to null, so submitOrder then skips the addressee fields.
				if (model != null)
					selectedInsurance = (Insurance) model;

				// 取得服务列表
				model = data.getSerializableExtra("serviceModel");
				if (model != null)
					serviceList = (ServiceModel2) model;

				// 取得收件地址
				model = data.getSerializableExtra("select_addressee");
				if (model != null)
					addressee = (Addressee) model;
				else
					addressee = null;

				updateInsuranceText();
				updateCouponVisibility();
				updatePrice();
			} else if (resultCode == OrderSelectInsureActivity.resultSelected) {
				finish();
			}
			break;
		case 11:
			// Coupons are reloaded for the newly logged-in user; a switch to Book12306 login also
			// changes bookType and reruns initPage.
			if (resultCode == RESULT_OK) {
				// 更新优惠卷信息
				loadTask(null, couponTask, false);
				// 用户已经完成了登录12306操作
				if (bookType == BookType.BookWeltarex) {
					if (application.getLoginType() == LoginType.Login12306) {
						bookType = BookType.Book12306;
						initPage();
					}
				}
			}
			break;
		case 17:
			if (resultCode == RESULT_OK) {
				// 获取选择的支付方式
				selectedPayModel = (SelectPayModel) data
						.getSerializableExtra("SelectPayModel");
				// 更新支付方式界面
				payTypeText.setText(selectedPayModel.getPayTypeText());
				payBankText.setText(selectedPayModel.getPayBankText());

				// 保存当前支付方式
				AppUtil.saveSelectPayModel(selectedPayModel);
			}
			break;
		case 18:
			if (resultCode == RESULT_OK) {
				Uri result = data.getData();

				// The picked contact is read for its id, display name and has-phone flag; the flag
				// value "1" means it has numbers.
				cursor = managedQuery(result, null, null, null, null);
				String contactName = "";
				if (cursor.moveToFirst()) {

					String id = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));

					contactName = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					hasPhone = hasPhone.equalsIgnoreCase("1") ? "true"
							: "false";
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id }, null);

						// Every number of the contact is collected; the contacts click clears
						// phoneNumbers first, so only this pick is counted.
						while (phones.moveToNext()) {
							String phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							HashMap<String, String> phoneNumbersMap = new HashMap<String, String>();
							phoneNumbersMap.put("phoneNumber", phoneNumber);
							// 本地号码加入列表
							phoneNumbers.add(phoneNumbersMap);
						}
						phones.close();
					}
				}

				// With no number nothing changes. With one, the normalized number fills the field
				// directly. With more, a single-choice dialog titled with the contact name opens
				// with the first entry checked, and tapping an entry fills the field.
				if (phoneNumbers.size() == 0) {

				} else if (phoneNumbers.size() == 1) {
					mobileEdit
							.setText(StringUtils
									.normalizePhone(phoneNumbers.get(0)
											.get("phoneNumber")));
				} else if (phoneNumbers.size() > 1) {
					final String[] mobileNumberList = new String[phoneNumbers
							.size()];
					for (int i = 0; i < phoneNumbers.size(); i++) {
						mobileNumberList[i] = phoneNumbers.get(i).get(
								"phoneNumber");
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(contactName)
							.setSingleChoiceItems(mobileNumberList, 0,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mobileEdit
													.setText(StringUtils
															.normalizePhone(mobileNumberList[which]));
										}
									}).show();
				}

			}
			break;
		case 19:
			if (resultCode == RESULT_OK) {
				// The default index 0 is the placeholder, so a missing extra means no coupon.
				int selectedIndex = data.getIntExtra("SelectedIndex", 0);
				for (int i = 0; i < couponList.size(); i++) {
					couponList.get(i).setSelected(false);
				}

				// Only the chosen entry stays marked selected; the row text and price are then
				// refreshed.
				selectedCoupon = couponList.get(selectedIndex);
				couponList.get(selectedIndex).setSelected(true);

				updateCouponVisibility();
				updatePrice();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_mobile_clear:
			mobileEdit.setText("");
			break;
		case R.id.btn_mobile_contact:
			// 清空联系人文件存放数据
			phoneNumbers = new ArrayList<HashMap<String, String>>();
			// 开启获取联系人页面
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 18);
			break;
		case R.id.insurance_layout:
			// With no service list yet, the list is loaded first and the pending flag reopens the
			// picker when it arrives.
			if (serviceList == null) {
				insuranceRequested = true;
				runTask(serviceTask);
			} else {
				trackEvent("select_insurance");
				openInsuranceSelect();
			}
			break;
		case R.id.passenger_layout:
		case R.id.passenger_header_layout:

			// The current list, which initPage has made non-null, and bookType are handed to the
			// passenger picker (request 5).
			Navigator.openPassengerSelect(OrderInputActivity.this, passengers, bookType);
			break;

		case R.id.pay_layout:
			Navigator.openSelectPay(this, selectedPayModel.getPayTypeCode(), selectedPayModel.getPayBankCode());
			break;

		case R.id.intro_toggle_layout:
			// The toggle swaps the intro text between its two string resources along with the
			// panel visibility.
			if (introLayout.getVisibility() == View.VISIBLE) {
				introLayout.setVisibility(View.GONE);
				introText.setText(getResources().getString(
						R.string.order_input_intro));
			} else {
				trackEvent("input_order_ticket_intro");
				introLayout.setVisibility(View.VISIBLE);
				introText.setText(getResources().getString(
						R.string.order_input_intro1));
			}
			break;
		case R.id.btn_submit:
			// As with insurance, a missing service list is loaded first, and validation runs when
			// it arrives.
			if (serviceList == null) {
				submitRequested = true;
				runTask(serviceTask);
			} else {
				trackEvent("submit_order");
				validateAndSubmit();
			}
			break;

		case R.id.loading_layout:
			// 重新加载车次信息
			showResultPanel();
			loadTask(trainDetailTask, false);
			break;
		case R.id.coupon_layout:
			// 打开优惠券选择界面
			Intent aIntent = new Intent(this, ChooseCouponActivity.class);
			// The full coupon list, placeholder included, is passed, so the index returned in
			// request 19 maps straight onto couponList.
			aIntent.putExtra("CouponModes", couponList);
			startActivityForResult(aIntent, 19);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 手机框获取焦点变化事件
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only a focus gain scrolls the matching phone field into view; a focus loss does
			// nothing.
			switch (v.getId()) {
			case R.id.mobile_edit:
				if (hasFocus) {
					scrollView.scrollTo(0, mobileEdit.getTop() + 10);
				}
				break;

			case R.id.secondary_phone_edit:
				if (hasFocus) {
					scrollView.scrollTo(0, secondaryPhoneEdit.getTop() + 10);
				}
				break;
			}
		}
	};

	// 手机输入框文字变化事件
	private TextWatcher mobileWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence charsequence, int start,
				int before, int count) {
			// The clear button is visible only while the mobile field has text.
			if (charsequence.toString().length() > 0)
				clearMobileButton.setVisibility(View.VISIBLE);
			else
				clearMobileButton.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	// 监听电话输入框DEL键事件
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			try{
				// On a released DEL key, a secondary phone text of "0" or "00" is cleared.
				// Returning false lets the key event continue to default handling.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_DEL) {
					String phone = secondaryPhoneEdit.getText().toString();
					if (phone.equalsIgnoreCase("0") || (phone.equalsIgnoreCase("00")))
						secondaryPhoneEdit.setText("");
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	};

	Handler handler = new Handler();
	Runnable pendingRunnable = new Runnable() {

		@Override
		public void run() {

		}
	};
}
