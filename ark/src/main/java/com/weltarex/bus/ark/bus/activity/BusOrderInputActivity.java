/*
 * Collects a bus ticket order (travellers, ticket collector, contact mobile, payment choice and
 * the floating-date option) for one coach run, then submits it. onCreate reads the BusModel and
 * departure Calendar from the launching Intent, restores the previous selections from cache files
 * and fills the route, price and policy rows. Picker screens report back through onActivityResult,
 * which refreshes the lists and the total. Submission runs as background tasks keyed by string
 * tags: validateOrder, then building a SubmitOrderModel, then either a mobile check for guests or
 * the booking itself. A successful booking writes the selections back to the cache and opens the
 * order detail page.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.OrderSelectPassengerActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.b.BusOrderApi;
import com.weltarex.bus.ark.bus.d.BusDateDialog;
import com.weltarex.bus.ark.bus.model.BusModel;
import com.weltarex.bus.ark.bus.model.OrderModel;
import com.weltarex.bus.ark.bus.model.ServiceModel;
import com.weltarex.bus.ark.bus.model.SubmitOrderModel;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 汽车订单填写页
 */
public class BusOrderInputActivity extends BaseActivity {

	/**
	 * Task codes passed to executeTask; doInBackground and onTaskResult match them
	 * case-insensitively to pick the branch.
	 */
	private static String submitOrderTag = "submit_order"; // 提交订单
	private static String checkLoginTag = "check_login"; // 检查是否登录

	/**
	 * Set in onCreate from the Intent's "fromCalendar" extra; it supplies the ticket date sent
	 * with the order and the date shown on the route row.
	 */
	private Calendar travelDate; // 出发日期
	private BusModel busInfo; // 汽车费用信息
	private UserWeltarexModel loginUser; // 登录用户

	/**
	 * Filled in onCreate by splitting busInfo's supported types on "|", so "A|B" gives two
	 * entries; cached travellers and the cached collector are dropped unless their passport type
	 * is in this list, and the list is passed to both pickers.
	 */
	private ArrayList<String> supportedPassengerTypes; // 可以乘坐的证件类型
	/**
	 * Can be null until refreshPassengerList or loadCachedData creates it; a result with request
	 * code 5 replaces the whole list.
	 */
	ArrayList<PassengerModel> selectedPassengers; // 已选择的乘车人列表
	/**
	 * Ticket collector whose name and passport fill the contact fields of the order; when it is
	 * null, the first traveller picked becomes the collector.
	 */
	PassengerModel fetcherPassenger; // 已选择的取票人
	/**
	 * Recomputed by updatePrice each time the traveller list changes.
	 */
	private double totalPrice; // 所有乘车人的费用总和
	private ArrayList<ServiceModel> servicePackage;  // 套餐
	/**
	 * Replaced in onCreate by the payment choice AppUtil has stored, and updated by a result with
	 * request code 17.
	 */
	private SelectPayModel selectedPay = new SelectPayModel();  //选择的支付方式
	
	private LinearLayout titleBar;
	private Button submitButton; // 提交按钮
	private RelativeLayout illustrateToggleRow;
	private TextView illustrateText;// 预订说明文字
	private LinearLayout illustrateLayout;// 预订说明页
	private TextView policyText; // 政策说明

	private RelativeLayout payTypeRow; // 选择支付类型（支付的银行）
	private TextView payTypeText, payBankText;
	
	private RelativeLayout passengerEmptyRow; // 空的乘客选择
	private RelativeLayout passengerSection; // 乘客选择
	private LinearLayout passengerContainer; // 车次信息容器
	private LinearLayout passengerListContainer; // 选择的乘客列表

	private TextView ticketCountText;// 购票数量限制提示
	private TextView totalPriceText;// 所有乘客的费用总额
	
	private RelativeLayout tipRow;
	private RelativeLayout ticketNoticeLayout;// 无票说明
	private TextView tipTitleText;// 提示标题
	private TextView noTicketContentText; // 提示内容
	
	private CheckBox noTicketCheckBox;
	private ImageButton ticketNoticeButton;
	private RelativeLayout ticketNoRow;
	
	private TextView busTypeText; // 汽车类型
	private TextView busNumberText; // 汽车编号
	private TextView fullPriceText; // 全价
	
	private RelativeLayout policyRow; // 退改签政策行
	private RelativeLayout stationNoteRow; // 站点说明行
	private TextView policyDetailText; // 退改签详情
	private TextView fromStationNoteText; // 站点说明

	private TextView serviceNameText; //服务费名称
	private TextView serviceAmountText; //服务费金额
	private RelativeLayout serviceRow; //选择的服务

	private RelativeLayout fetcherEmptyRow; // 空取票人
	private RelativeLayout fetcherSection; // 取票人
	private LinearLayout fetcherContainer; // 取票人容器

	private String contactPhone; // 联系人手机号
	EditText mobileEdit;// 电话号码
	ImageButton clearMobileButton;
	private ImageButton pickContactButton;// 选取联系人按钮
	
	ScrollView scrollView;// 订单填写滚动视图
	private SubmitOrderModel submitOrder; // 提交订单的实体

	/**
	 * Each path is ARKApplication.cacheDir joined directly to one of these names; loadCachedData
	 * reads the files and a successful booking rewrites them.
	 */
	private final String passengerCacheSuffix = "passenger_bus";// 本地缓存已经选择的乘车人的文件名
	private final String fetcherCacheSuffix = "fetcher_bus"; // 本地缓存已经选择的取票人的文件名
	private final String phoneCacheSuffix = "fetcher_phone"; // 本地缓存已经输入的手机号的文件名

	/**
	 * 离开当前页前的确认
	 */
	private void confirmExit() {
		// A prompt is shown only when something has been entered (a traveller, a collector or any
		// mobile text); with nothing entered the page closes at once.
		if ((selectedPassengers != null && selectedPassengers.size() > 0)
				|| fetcherPassenger != null
				|| StringUtils.isNotEmpty(this.mobileEdit.getText().toString())) {
			AppUtil.showDialog(this, "",
					"\u60a8\u7684\u8ba2\u5355\u5c1a\u672a\u586b\u5199\u5b8c\u6210\uff0c\u662f\u5426\u786e\u5b9a\u8981\u79bb\u5f00\u5f53\u524d\u9875\u9762\uff1f",
					"", new ExitDialogCallback(this), "", null);
		} else {
			finish();
		}
	}

	@Override
	protected final void doInBackground(String taskCode, TaskResult taskResult) {
		super.doInBackground(taskCode, taskResult);
		try {
			// Runs off the UI thread; the matching onTaskResult reads whatever is placed in
			// taskResult here.
			if (taskCode.equalsIgnoreCase(submitOrderTag)) {
				setLoadingText(getResources().getString(
						R.string.loading_train_order_submiting));
				BusOrderApi busOrderApi = new BusOrderApi();
				submitOrder.getFromCityName();
				submitOrder.getToCityName();
				submitOrder.getFromStationName();
				submitOrder.getBusNumber();
				submitOrder.getTicketDate();
				// The order is sent only after checkBook succeeds; otherwise the checkBook result
				// itself is handed back with success false so its message can be shown.
				ApiResult<String> apiResult = busOrderApi.checkBook();

				if (apiResult.isSuccess()) {
					taskResult.setSuccess(true);
					// Success here means only that checkBook passed; onTaskResult still checks the
					// ApiResult returned by submitOrder.
					taskResult.setData(new BusOrderApi().submitOrder(loginUser.getUserName(),
							loginUser.getPassword(), submitOrder));
				} else {
					taskResult.setSuccess(false);
					taskResult.setData(apiResult);
				}
			} else if (taskCode.equalsIgnoreCase(checkLoginTag)) {
				setLoadingText(getResources().getString(
						R.string.loading_train_order_submiting));
				taskResult.setData(new UserApi().checkMobile(contactPhone));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception leaves data null, and onTaskResult then shows nothing for either task.
			taskResult.setData((Object) null);
		}
	}

	@Override
	protected final void onTaskResult(String taskCode, TaskResult taskResult) {
		super.onTaskResult(taskCode, taskResult);
		if (taskCode.equalsIgnoreCase(submitOrderTag)) {
			// Success with null data (an exception during submitOrder) does nothing; a submit
			// failure shows the server message through NoticeDialogCallback, and a checkBook
			// failure shows it through NoticeErrorCallback.
			if (taskResult.isSuccess()) {
				if (taskResult.getData() != null) {
					ApiResult<OrderModel> apiResult = (ApiResult<OrderModel>) taskResult
							.getData();
					if (apiResult.isSuccess()) {
						// 保存客户本次的选择项
						try {
							// The selections are saved only after the server accepts the order, so
							// the next booking starts with the same travellers, collector and
							// mobile; a write failure is printed and does not block opening the
							// order detail.
							FileHelper.makeDirs(ARKApplication.cacheDir);
							// 保存已选乘车人
							String ticketInputPassengerFilePath = ARKApplication.cacheDir
									+ passengerCacheSuffix;
							FileHelper.writeObject(selectedPassengers,
									ticketInputPassengerFilePath);

							// 保存已选取票人
							String ticketInputFetcherFilePath = ARKApplication.cacheDir
									+ fetcherCacheSuffix;
							FileHelper.writeObject(fetcherPassenger,
									ticketInputFetcherFilePath);

							// 保存输入的手机号
							String ticketInputFetcherPhonePath = ARKApplication.cacheDir
									+ phoneCacheSuffix;
							FileHelper.writeObject((Object) mobileEdit.getText().toString()
									.trim(), ticketInputFetcherPhonePath);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Opens the detail page for the new order number taken from the
						// OrderModel.
						BusDateDialog.toOrderDetail(this, apiResult.getData()
								.getOrderNumber(), true, true);
					} else {
						AppUtil.showAlert(this, "", apiResult.getMessage(), "", new NoticeDialogCallback(this));
					}
				}
			} else {
				if (taskResult.getData() != null) {
					ApiResult<OrderModel> apiResult = (ApiResult<OrderModel>) taskResult
							.getData();
					AppUtil.showAlert(this, "", apiResult.getMessage(), "", new NoticeErrorCallback(this));
				}
			}
		} else if (taskCode.equalsIgnoreCase(checkLoginTag)) {
			// Result of checkMobile for the typed number when no user is logged in.
			if (taskResult.getData() != null) {
				ApiResult<UserWeltarexModel> apiResult = (ApiResult<UserWeltarexModel>) taskResult
						.getData();
				// A successful check means the mobile already belongs to an account, so the user
				// is sent to log in with that number instead of booking.
				if (apiResult.isSuccess()) {
					showToast(getResources().getString(
							R.string.toast_train_input_mobile_has_registered));
					// 转向登录页
					Navigator.toLogin(this, contactPhone);
				} else {
					// 提交订单
					switch (apiResult.getCode()) {
					// For code -1 the returned user becomes the logged-in user, with the typed
					// mobile attached and stored on the application, and the booking task starts
					// straight away; any other code ends the flow silently.
					case -1:
						loginUser = apiResult.getData();
						loginUser.setMobile(mobileEdit.getText().toString());
						application.setUser(loginUser);
						application.setLoggedIn(true);
						executeTask(submitOrderTag);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 按钮提交验证
	 */
	private boolean validateOrder() {
		boolean validationResult = true;
		String message = "";

		// Also stores the typed number in contactPhone, which the check_login task sends to
		// checkMobile.
		contactPhone = this.mobileEdit.getText().toString();
		// Ticket limit; it stays 10 when the bus's order ticket count does not parse as an
		// integer.
		int finalOrderTicketCount = 10;
		try {
			finalOrderTicketCount = Integer.parseInt(busInfo
					.getOrderTicketCount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Checks run in order and the first failure sets the toast message: no travellers, more
		// travellers than the limit (for example limit "4" and 5 travellers), no collector, empty
		// mobile, then a mobile that fails StringUtils.isMobile.
		if (selectedPassengers == null || selectedPassengers.size() == 0) {
			validationResult = false;
			message = "";
		} else if (selectedPassengers.size() > finalOrderTicketCount) {
			validationResult = false;
			message = new StringBuilder().append(finalOrderTicketCount).append("").toString();
		} else if (fetcherPassenger == null) {
			validationResult = false;
			message = "";
		} else if (StringUtils.isEmpty(contactPhone)) {
			validationResult = false;
			message = "";
		} else if (!StringUtils.isMobile(contactPhone)) {
			validationResult = false;
			message = "";
		}

		if (!validationResult) {
			showToast(message);
		}
		return validationResult;
	}

	/**
	 * 按钮提交
	 */
	private void submitOrder() {
		if (validateOrder()) {
			// A fresh model is built on every submit, so no field from an earlier attempt carries
			// over.
			this.submitOrder = new SubmitOrderModel();
			submitOrder.setBusNumber(busInfo.getBusNumber());
			
			submitOrder.setContactMobile(mobileEdit.getText().toString().trim());
			submitOrder.setContactName(fetcherPassenger.getPassengerName());
			submitOrder.setContactPaperNum(fetcherPassenger.getPassportCode());
			submitOrder.setContactPaperType(fetcherPassenger.getPassportType());

			submitOrder.setFromCityName(busInfo.getFromCityName());
			submitOrder.setFromStationName(busInfo.getFromStationName());
			// One entry per traveller in the form name;passportType;passportCode, in list order,
			// with the count sent separately.
			String[] identityInfo = new String[selectedPassengers.size()];
			for (int i = 0; i < selectedPassengers.size(); i++) {
				PassengerModel passenger = selectedPassengers.get(i);
				identityInfo[i] = new StringBuilder(String.valueOf(passenger.getPassengerName())).append(";")
						.append(passenger.getPassportType()).append(";")
						.append(passenger.getPassportCode()).toString();
			}
			submitOrder.setIdentityInfo(identityInfo);
			submitOrder.setIdentityInfoCount(selectedPassengers.size());
			submitOrder.setTicketType("");
			submitOrder.setTicketDate(StringUtils.formatDate(this.travelDate));
			submitOrder.setTicketTime(busInfo.getFromTime());
			submitOrder.setToCityName(busInfo.getToCityName());
			submitOrder.setToStationName(busInfo.getToStationName());
			submitOrder.setUtmSource(StringUtils.getMetaData(this, "UMENG_CHANNEL"));
			submitOrder.setClientInfo(AppUtil.getClientInfo());
			// The floating-date flag is 1 when the no-ticket box is checked and 0 otherwise.
			int tickFloat = 0;
			if (noTicketCheckBox.isChecked()) {
				tickFloat = 1;
			}
			submitOrder.setAcceptFromDateFloating(tickFloat);
			// With no logged-in user the mobile is checked first, and onTaskResult decides between
			// login and booking; a logged-in user books directly.
			if (loginUser == null) {
				executeTask(checkLoginTag);
			} else {
				executeTask(submitOrderTag);
			}
		}
	}
	
	/** 
	 * 刷新乘客列表
	 */
	void refreshPassengerList() {
		// The rows are rebuilt from scratch on each call, so removals and new picks show up
		// without tracking single rows.
		passengerListContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Creating an empty list here lets updatePrice, validateOrder and later adds rely on a
		// non-null list after the first refresh.
		if (selectedPassengers == null) {
			selectedPassengers = new ArrayList<PassengerModel>();
		}
		for (int i = 0; i < selectedPassengers.size(); i++) {
			final PassengerModel passenger = selectedPassengers.get(i);
			View passengerRowView = inflater.inflate(R.layout.passenger_row, null);
			TextView nameText = (TextView) passengerRowView
					.findViewById(R.id.passenger_name_text);
			TextView typeText = (TextView) passengerRowView
					.findViewById(R.id.passenger_type_text);
			TextView paperCodeText = (TextView) passengerRowView
					.findViewById(R.id.passport_code_text);
			TextView paperTypeText = (TextView) passengerRowView
					.findViewById(R.id.passport_type_text);
			Button passengerRemoveButton = (Button) passengerRowView
					.findViewById(R.id.add_passenger_button);
			// Each row's remove button gets a listener bound to that row's traveller.
			passengerRemoveButton.setOnClickListener(new PassengerRemoveListener(this, passenger));

			nameText.setText(passenger.getPassengerName());
			typeText.setText(passenger.getPassengerType());
			paperCodeText.setText(passenger.getPassportCode());
			paperTypeText.setText(passenger.getPassportType());
			passengerListContainer.addView(passengerRowView);
		}
		// Only one of the two rows is visible: the filled section when there are travellers, the
		// empty prompt row when there are none.
		if (selectedPassengers.size() == 0) {
			passengerSection.setVisibility(View.GONE);
			passengerEmptyRow.setVisibility(View.VISIBLE);
		} else {
			passengerSection.setVisibility(View.VISIBLE);
			passengerEmptyRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新费用信息
	 */
	void updatePrice() {
		int selectedPassengerCount = 0;
		if (selectedPassengers == null) {
			selectedPassengerCount = 0;
		} else {
			selectedPassengerCount = selectedPassengers.size();
		}
		// Only the first service package is charged, once per traveller.
		int serverFee = 0;
		if (servicePackage == null || servicePackage.size() == 0) {
			serviceRow.setVisibility(View.GONE);
		} else {
			ServiceModel service = servicePackage.get(0);
			serverFee += selectedPassengerCount * service.getAmount();
			this.serviceNameText.setText(service.getName());
			this.serviceAmountText.setText(String.format(
					"", service.getAmount(), selectedPassengerCount, serverFee));
		}
			
		// The bus fare string is parsed on each call; for example, fare "50", 2 travellers and a
		// service amount of 5 give serverFee 10 and a total of 110.
		this.totalPrice = selectedPassengerCount * Double.parseDouble(busInfo.getFullPrice())
						+ serverFee;
		this.totalPriceText.setText("" + StringUtils.formatAmount(this.totalPrice)
				+ "");
	}
	
	/**
	 * 读取本地缓存的数据
	 */
	private void loadCachedData() {
		try {
			// Cached state is loaded only where the file exists; any read or cast failure is
			// printed and leaves the rest of the page as it is.
			FileHelper.makeDirs(ARKApplication.cacheDir);
			String ticketInputPassengerFilePath = ARKApplication.cacheDir + passengerCacheSuffix;

			File ticketInputPassengerFile = new File(ticketInputPassengerFilePath);
			if (ticketInputPassengerFile.isFile()) {
				@SuppressWarnings("unchecked")
				ArrayList<PassengerModel> passengers = (ArrayList<PassengerModel>) FileHelper.readObject(ticketInputPassengerFilePath);

				// max is the smaller of the cached count and the bus's ticket limit: limit "5"
				// with 7 cached travellers gives 5; a limit that does not parse gives 3.
				int max = 0;
				try {
					max = (passengers.size() > Integer
							.parseInt(this.busInfo.getOrderTicketCount())) ? Integer
							.parseInt(this.busInfo.getOrderTicketCount())
							: passengers.size();
				} catch (Exception e) {
					e.printStackTrace();
					max = 3;
				}
				// The list is created only when the cache has entries; passengers are then added
				// in cache order, skipping unsupported passport types, until max is reached.
				if (passengers.size() > 0 && selectedPassengers == null) {
					selectedPassengers = new ArrayList<PassengerModel>();
				}
				for (int i = 0; i < passengers.size(); i++) {
					PassengerModel passenger = passengers.get(i);
					if (supportedPassengerTypes.contains(passenger
							.getPassportType())
							&& selectedPassengers.size() < max) {
						selectedPassengers.add(passenger);
					}
				}
				refreshPassengerList();
			}

			String ticketInputFetcherFilePath = ARKApplication.cacheDir + fetcherCacheSuffix;
			File ticketInputFetcherFile = new File(ticketInputFetcherFilePath);
			if (ticketInputFetcherFile.isFile()) {
				// A cached collector with an unsupported passport type is discarded, and
				// refreshFetcher then shows the empty collector row.
				fetcherPassenger = (PassengerModel) FileHelper
						.readObject(ticketInputFetcherFilePath);
				if (!supportedPassengerTypes.contains(fetcherPassenger
						.getPassportType())) {
					fetcherPassenger = null;
				}
				refreshFetcher();
			}

			String ticketInputFetcherPhonePath = ARKApplication.cacheDir
					+ phoneCacheSuffix;
			File ticketInputFetcherPhoneFile = new File(
					ticketInputFetcherPhonePath);
			if (ticketInputFetcherPhoneFile.isFile()) {
				// Restores the last mobile used for a successful booking into the edit box.
				String fetcherPhone = (String) FileHelper
						.readObject(ticketInputFetcherPhonePath);
				mobileEdit.setText(fetcherPhone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void refreshFetcher() {
		// Builds a single row like a traveller row for the collector, with the remove button
		// hidden, or shows the empty collector row when there is no collector.
		fetcherContainer.removeAllViews();
		if (fetcherPassenger != null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View passengerRowView = inflater.inflate(R.layout.passenger_row, null);
			TextView nameText = (TextView) passengerRowView
					.findViewById(R.id.passenger_name_text);
			TextView typeText = (TextView) passengerRowView
					.findViewById(R.id.passenger_type_text);
			TextView paperCodeText = (TextView) passengerRowView
					.findViewById(R.id.passport_code_text);
			TextView paperTypeText = (TextView) passengerRowView
					.findViewById(R.id.passport_type_text);
			Button passengerRemoveButton = (Button) passengerRowView
					.findViewById(R.id.add_passenger_button);
			passengerRemoveButton.setVisibility(View.GONE);

			nameText.setText(fetcherPassenger.getPassengerName());
			typeText.setText(fetcherPassenger.getPassengerType());
			paperCodeText.setText(fetcherPassenger.getPassportCode());
			paperTypeText.setText(fetcherPassenger.getPassportType());
			fetcherContainer.addView(passengerRowView);

			fetcherSection.setVisibility(View.VISIBLE);
			fetcherEmptyRow.setVisibility(View.GONE);
		} else {
			fetcherSection.setVisibility(View.GONE);
			fetcherEmptyRow.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results come back here by request code; each case acts only on RESULT_OK.
		switch (requestCode) {
		case 5:
			if (resultCode == RESULT_OK) {
				// The returned list replaces the current selection.
				selectedPassengers = (ArrayList<PassengerModel>) data.getSerializableExtra("selectPassengerList");
				refreshPassengerList();
				// A collector that is already set is kept; only a missing one defaults to the
				// first traveller.
				if (fetcherPassenger == null && selectedPassengers.size() > 0) {
					fetcherPassenger = selectedPassengers.get(0);
					refreshFetcher();
				}
				updatePrice();
			}
			break;
		case 11:
			if (resultCode == RESULT_OK) {
				// The current user is read again and the whole submit is re-run, so validation
				// repeats with the new user.
				loginUser = ARKApplication.getCurrentUser();
				submitOrder();
			}
			break;
            case 17:
                if (resultCode == RESULT_OK) {
                    // The new payment choice is shown and also saved through AppUtil, so onCreate
                    // restores it next time.
                    selectedPay = (SelectPayModel) data.getSerializableExtra("SelectPayModel");
                    payTypeText.setText(selectedPay.getPayTypeText());
                    payBankText.setText(selectedPay.getPayBankText());
                    AppUtil.saveSelectPay(selectedPay);
                }
                break;    
		case 25:
			if (resultCode == RESULT_OK) {
				ArrayList<PassengerModel> passengerList = (ArrayList<PassengerModel>) data
						.getSerializableExtra("selectPassengerList");
				// The first returned passenger becomes the collector; an empty list leaves the
				// current collector unchanged.
				if (passengerList.size() > 0) {
					fetcherPassenger = passengerList.get(0);
					refreshFetcher();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bus_input_back_button:
			confirmExit();
			break;
		case R.id.bus_input_illustrate_a_row:
			// Each tap toggles the booking description between shown and hidden and swaps the
			// label text; the tracking event fires only when opening.
			if (illustrateLayout.getVisibility() == View.VISIBLE) {
				illustrateLayout.setVisibility(View.GONE);
				illustrateText.setText(getResources().getString(R.string.fill_order_description));
			} else {
				this.trackEvent("bus_book_illustrate");
				illustrateLayout.setVisibility(View.VISIBLE);
				illustrateText.setText(getResources().getString(
						R.string.fill_order_description_up));
			}
			break;
		case R.id.bus_input_passenger_input_empty_row:
		case R.id.bus_input_add_passenger_row:
			Navigator.toSelectPassenger(this, this.selectedPassengers, BookType.BookBus, supportedPassengerTypes, busInfo.getOrderTicketCount());
			break;
		case R.id.bus_input_fetch_ticket_input_row:
		case R.id.bus_input_fetch_ticket_row:
			// The collector picker gets the current collector as a one-item list, plus the
			// "chooseFetcher" flag and the supported types, and replies with request code 25.
			ArrayList<PassengerModel> selectedPassengers = new ArrayList<PassengerModel>();
			if (fetcherPassenger != null) {
				selectedPassengers.add(fetcherPassenger);
			}
			// 选择取票人
			Intent intent = new Intent(this, OrderSelectPassengerActivity.class);
			intent.putExtra("selectPassengerList", selectedPassengers);
			intent.putExtra("orderBookType", BookType.BookBus);
			intent.putExtra("chooseFetcher", true);
			intent.putExtra("supportPassengerTypes", this.supportedPassengerTypes);
			startActivityForResult(intent, 25);
			break;
        case R.id.bus_input_picture_input_pay_type_row:
                Navigator.toSelectPayType(this,selectedPay.getPayTypeCode(),selectedPay.getPayBankCode());
            break;            
		case R.id.bus_input_picture_input_no_ticket_row:
			// The whole row toggles the checkbox, and the event tracked matches the new state.
			noTicketCheckBox.setChecked(!noTicketCheckBox.isChecked());
			if (noTicketCheckBox.isChecked()) {
				this.trackEvent("bus_book_noticketclick");
			} else {
				this.trackEvent("bus_book_noticketcancel");
			}
			break;
		case R.id.bus_input_learn_more_no_ticket_button:
			if (this.ticketNoticeLayout.getVisibility() == View.VISIBLE) {
				this.ticketNoticeLayout.setVisibility(View.GONE);
			} else {
				this.ticketNoticeLayout.setVisibility(View.VISIBLE);
				this.trackEvent("bus_book_notickeillustrate");
			}
			break;
		case R.id.bus_input_clear_input_button:
			mobileEdit.setText("");
			break;
		case R.id.public_list_bottom_button:
			// submitOrder may stop at validation, yet the submit event is tracked on every tap.
			this.submitOrder();
			trackEvent("bus_book_submit");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_order_input);
		// All views are looked up before loadCachedData runs, because it fills mobileEdit and the
		// traveller and collector rows.
		titleBar = (LinearLayout) findViewById(R.id.bus_input_back_button);
		illustrateToggleRow = (RelativeLayout) findViewById(R.id.bus_input_illustrate_a_row);
		passengerEmptyRow = (RelativeLayout) findViewById(R.id.bus_input_passenger_input_empty_row);
		serviceRow = (RelativeLayout) findViewById(R.id.bus_input_service_price_row);
		illustrateLayout = (LinearLayout) findViewById(R.id.bus_input_illustrate_a_content_layout);
		passengerSection = (RelativeLayout) findViewById(R.id.bus_input_add_passenger_row);
		passengerListContainer = (LinearLayout) findViewById(R.id.bus_input_passenger_container);
		submitButton = (Button) findViewById(R.id.public_list_bottom_button);
		mobileEdit = (EditText) findViewById(R.id.bus_input_mobile_edit);
		clearMobileButton = (ImageButton) findViewById(R.id.bus_input_clear_input_button);
		pickContactButton = (ImageButton) findViewById(R.id.bus_input_select_contact_button);
		scrollView = (ScrollView) findViewById(R.id.bus_input_scroll_view);
		passengerContainer = (LinearLayout) findViewById(R.id.bus_input_passenger_container_row);
		illustrateText = (TextView) findViewById(R.id.bus_input_illustrate_a_text);
		policyText = (TextView) findViewById(R.id.bus_input_policy_a_content_text);	
		ticketCountText = (TextView) findViewById(R.id.bus_input_picture_tip_text);
		totalPriceText = (TextView) findViewById(R.id.bus_input_price_text);
		ticketNoticeLayout = (RelativeLayout) findViewById(R.id.bus_input_picture_input_no_ticket_content_row);
		tipTitleText = (TextView) findViewById(R.id.bus_input_picture_input_no_ticket_text);
		noTicketContentText = (TextView) findViewById(R.id.bus_input_picture_input_no_ticket_content_text);
		noTicketCheckBox = (CheckBox) findViewById(R.id.bus_input_picture_input_no_ticket_check_box);
		ticketNoticeButton = (ImageButton) findViewById(R.id.bus_input_learn_more_no_ticket_button);
		ticketNoRow = (RelativeLayout) findViewById(R.id.bus_input_picture_input_no_ticket_row);
		tipRow = (RelativeLayout) findViewById(R.id.bus_input_picture_tip_row);
		payTypeText = (TextView) findViewById(R.id.bus_input_picture_input_pay_type_content_text);
		payBankText = (TextView) findViewById(R.id.order_input_picture_input_pay_bank_content_text);
		payTypeRow = (RelativeLayout) findViewById(R.id.bus_input_picture_input_pay_type_row);
		busTypeText = (TextView) findViewById(R.id.bus_input_bus_type_text);
		busNumberText = (TextView) findViewById(R.id.bus_input_ticket_number_text);
		fullPriceText = (TextView) findViewById(R.id.bus_input_full_price_text);
		policyRow = (RelativeLayout) findViewById(R.id.bus_input_policy_row);
		stationNoteRow = (RelativeLayout) findViewById(R.id.bus_input_from_station_note_row);
		policyDetailText = (TextView) findViewById(R.id.bus_input_policy_content_text);
		fromStationNoteText = (TextView) findViewById(R.id.bus_input_from_station_note_text);
		serviceAmountText = (TextView) findViewById(R.id.bus_input_service_price_text);
		serviceNameText = (TextView) findViewById(R.id.bus_input_warm_prompt_text);
		fetcherSection = (RelativeLayout) findViewById(R.id.bus_input_fetch_ticket_row);
		fetcherContainer = (LinearLayout) findViewById(R.id.bus_input_fetch_ticket_container);
		fetcherEmptyRow = (RelativeLayout) findViewById(R.id.bus_input_fetch_ticket_input_row);

		// The other clickable rows and the submit button get their listeners further down, after
		// the cached data and price are loaded.
		fetcherEmptyRow.setOnClickListener(this);
		fetcherSection.setOnClickListener(this);
		payTypeRow.setOnClickListener(this);
		ticketNoRow.setOnClickListener(this);
		clearMobileButton.setOnClickListener(this);
		ticketNoticeButton.setOnClickListener(this);
		pickContactButton.setOnClickListener(this);
		mobileEdit.addTextChangedListener(this.mobileWatcher);
		mobileEdit.setOnFocusChangeListener(this.focusListener);

		Intent intent = getIntent();
		// travelDate is still null on a new instance, so the Intent's "fromCalendar" extra is
		// used.
		travelDate = travelDate == null ? (Calendar) intent
				.getSerializableExtra("fromCalendar") : travelDate;
		busInfo = (BusModel) intent.getSerializableExtra("BusModel");
		// busInfo must be present in the Intent; the service package, fare, limits and route
		// fields below all read from it.
		servicePackage = busInfo.getServicePackage();

		selectedPay = AppUtil.getSelectPay();
                // When AppUtil.alipayOnly is set, the stored choice is overridden to code "alipay"
                // and the payment row is hidden so it cannot be changed.
                if (AppUtil.alipayOnly) {
                    selectedPay.setPayTypeCode("alipay");
                    selectedPay.setPayTypeText("");
                    payTypeRow.setVisibility(View.GONE);
                }  
                
		payTypeText.setText(selectedPay.getPayTypeText());
		payBankText.setText(selectedPay.getPayBankText());		
		
		// The supported types must be built before loadCachedData, which filters cached travellers
		// and the collector against them.
		String supportPassenger = busInfo.getSupportPassengerTypes();
		supportedPassengerTypes = new ArrayList<String>();
		for (String type : supportPassenger.split("\\|")) {
			supportedPassengerTypes.add(type);
		}
		loadCachedData();
		// The price is computed after the cache load so that restored travellers are counted.
		updatePrice();
		
		// 需要预订提示
		if (busInfo.getIsPresale() == 1) {
			AppUtil.showDialog(this, "",
					busInfo.getBookHint(), "",
					new BookHintCallback(this), "", null);
			submitButton.setText(getResources().getString(
					R.string.preorder));
		}

		titleBar.setOnClickListener(this);
		illustrateToggleRow.setOnClickListener(this);
		passengerEmptyRow.setOnClickListener(this);
		passengerSection.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 车次信息
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View tipLayout = inflater.inflate(R.layout.bus_row, null);
		TextView timeText;
		TextView fromStationCityText;
		TextView fromStationNameText;
		TextView travelDateText; // 出发日期
		TextView toStationCityText;

		timeText = (TextView) tipLayout.findViewById(R.id.public_keywordtool_departure_time_text);
		fromStationCityText = (TextView) tipLayout
				.findViewById(R.id.public_keywordtool_start_point_text);
		fromStationNameText = (TextView) tipLayout
				.findViewById(R.id.public_keywordtool_start_point_full_text);
		travelDateText = (TextView) tipLayout.findViewById(R.id.public_keywordtool_travel_day_text);
		toStationCityText = (TextView) tipLayout.findViewById(R.id.public_keywordtool_destination_text);

		timeText.setText(busInfo.getFromTime());
		fromStationCityText.setText(busInfo.getFromCityName());
		fromStationNameText.setText(busInfo.getFromStationName());
		// Shows the formatted date followed by its weekday, which is derived from that same
		// formatted string.
		travelDateText
				.setText(new StringBuilder(String.valueOf(StringUtils
						.formatDate(travelDate))).append(" ").append(StringUtils
						.getWeekDay(StringUtils.formatDate(travelDate))).toString());
		toStationCityText.setText(busInfo.getToCityName());
		
		String busType = busInfo.getBusType();
		if(StringUtils.isEmpty(busType)) {
			busTypeText.setVisibility(View.GONE);
		} else {
			busTypeText.setVisibility(View.VISIBLE);
			busTypeText.setText(busType);
		}
		busNumberText.setText(busInfo.getBusNumber());
		fullPriceText.setText("" + StringUtils.formatPrice(busInfo.getFullPrice())
				+ "");
		passengerContainer.addView(tipLayout);
		
		
		// A user already logged in here skips the mobile check in submitOrder.
		loginUser = ARKApplication.getCurrentUser();
		// 退改签政策
		String policy = AppUtil.getPolicy();
		policyText.setText(Html.fromHtml(policy));

		// 退改签政策
		String policyDetail = AppUtil.getPolicyDetail();
		if (StringUtils.isEmpty(policyDetail)) {
			policyRow.setVisibility(View.GONE);
		} else {
			policyDetailText.setText(Html.fromHtml(policyDetail));
			policyRow.setVisibility(View.VISIBLE);
		}

		// 集合站点说明
		String fromStationNote = busInfo.getFromStationNote();
		if (StringUtils.isEmpty(fromStationNote)) {
			stationNoteRow.setVisibility(View.GONE);
		} else {
			fromStationNoteText.setText(fromStationNote);
			stationNoteRow.setVisibility(View.VISIBLE);
		}

		// 提示信息，标题和内容都有时才显示
		BannerItem ticketCountTip = AppUtil.getNoTicketTip();
		if (ticketCountTip == null || StringUtils.isEmpty(ticketCountTip.getContent())
				|| StringUtils.isEmpty(ticketCountTip.getTitle())) {
			tipRow.setVisibility(View.GONE);
		} else {
			tipRow.setVisibility(View.VISIBLE);
			tipTitleText.setText(ticketCountTip.getTitle());
			noTicketContentText.setText(ticketCountTip.getContent());
		}

		// The ticket limit hint puts the bus's order ticket count into the
		// bus_order_input_limit_tip format string.
		ticketCountText.setText(String.format(getResources().getString(
				R.string.bus_order_input_limit_tip), busInfo.getOrderTicketCount()));
		mobileEdit.setOnClickListener(new ClickListener(this));
	}
    
	/**
	 * These listener and handler fields are set in the instance initializers, before onCreate
	 * runs, so mobileWatcher and focusListener are non-null when onCreate registers them.
	 */
	private TextWatcher mobileWatcher = new MobileTextWatcher(this);

	Runnable delayedTask = new DelayedTask(this);

	Handler taskHandler = new TaskHandler(this);

	View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

	View.OnKeyListener keyListener = new MobileKeyListener(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through confirmExit, and the key event is still passed on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The back event is tracked every time the activity is destroyed, whichever way it was
		// closed.
		this.trackEvent("bus_book_back");
		super.onDestroy();
	}

}
