/*
 * Shows the bus services between two cities on one day and lets the user step between days, filter
 * by departure-time ranges and sort by time or price. onCreate reads the route and day from the
 * launching Intent, builds the two popups and starts the LOAD_BUS_LIST task. requestData fills a
 * TaskResult for that tag, and onRequestSuccess turns it into the loading, error, empty or list
 * state. Successful loads replace allBuses, and filterBuses derives displayedBuses from it using
 * the checked time ranges and the checked sort radio. The date Calendar is one shared object that
 * the day buttons, the calendar result and each query read and change in place.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.a.BusListAdapter;
import com.weltarex.bus.ark.bus.b.BusOrderApi;
import com.weltarex.bus.ark.bus.b.BusQueryRequest;
import com.weltarex.bus.ark.bus.d.BusDateDialog;
import com.weltarex.bus.ark.bus.model.BusModel;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.PriceComparator;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.util.TimeComparator2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

/**
 * 汽车票列表活动
 */
public class BusSelectActivity extends BaseActivity {
	private ListView busListView;

	private TextView routeText;
	private TextView dateText;
	/**
	 * Day being queried. It is mutated in place by the day buttons and onActivityResult, and every
	 * query formats it again.
	 */
	private Calendar date;
	private LinearLayout backLayout;
	private LinearLayout preDayLayout;
	private LinearLayout nextDayLayout;
	private LinearLayout calendarLayout;
	private LinearLayout timeLayout;
	private LinearLayout priceLayout;

	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;

	private TextView preDayText;
	private TextView nextDayText;
	private ImageView preDayArrow;
	private ImageView nextDayArrow;
	TextView timeText;
	TextView priceText;
	ImageView timeArrow;
	ImageView priceArrow;
	private String fromCity;
	private String toCity;

	private PopupWindow timePopup;
	PopupWindow pricePopup;
	private View popupView;
	private RadioGroup sortGroup;
	/**
	 * Presale window in days. It bounds the next-day button and is passed to
	 * AppUtil.checkDateRange when stepping days.
	 */
	private int maxDays = AppUtil.getPresaleDays();
	private Calendar maxDate = Calendar.getInstance();
	private RadioButton timeEarlyRadio;
	private RadioButton timeLateRadio;
	private RadioButton priceLowRadio;
	private RadioButton priceHighRadio;
	private BusListAdapter adapter = new BusListAdapter();
	private LinearLayout filterContainer;
	/**
	 * Package-private, as are several fields below, so other classes in this package can reach
	 * them. filterBuses swaps in a new list, so nothing else should keep a reference to an old
	 * one.
	 */
	ArrayList<BusModel> displayedBuses = new ArrayList<BusModel>();
	/**
	 * Unfiltered result of the last successful list load; filterBuses always starts from this
	 * list.
	 */
	private ArrayList<BusModel> allBuses = new ArrayList<BusModel>();
	private TimeComparator2 timeComparator = new TimeComparator2();
	private PriceComparator priceComparator = new PriceComparator();
	private String[] filterItems;
	/**
	 * Filter labels that matchesTimeFilter parses. An empty set means every bus passes.
	 */
	HashSet<String> selectedTimeRanges = new HashSet<>();
	BusModel queryModel = new BusModel();

	/**
	 * Task tags compared case-insensitively in requestData and onRequestSuccess to choose the
	 * branch.
	 */
	static String LOAD_BUS_LIST = "load_bus_list";
	static String CHECK_BOOK = "check_book";

	// 根据日期更新前一天按钮状态
	private void updatePreDayButton(Calendar date) {
		// Calendar.getInstance() includes the current time of day, so the comparison uses full
		// timestamps, not whole days.
		if (Calendar.getInstance().after(date)) {
			Drawable drawable = getResources().getDrawable(R.drawable.arrowgray_pre);
			preDayArrow.setImageDrawable(drawable);
			preDayText.setTextColor(Color.parseColor("#999A9C"));
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.arrow_pre);
			preDayArrow.setImageDrawable(drawable);
			preDayText.setTextColor(getResources().getColor(R.color.bus_orange));
		}
	}

	// 排序
	private void sortByTime(boolean ascending) {
		if (ascending) {
			updateHeaderTitle("bus_result_timeearly");
		} else {
			updateHeaderTitle("bus_result_timelate");
		}
		// The comparator is a shared field, so its direction must be set on each call before
		// sorting.
		timeComparator.setAscending(ascending);
		Collections.sort(displayedBuses, timeComparator);
		if (adapter == null) {
			adapter = new BusListAdapter(this, displayedBuses);
			adapter.setSortType(0);// 设置选中排序
			busListView.setAdapter(adapter);
		} else {
			// Rebinding the re-sorted list and scrolling to the top keeps the first visible row
			// the earliest or latest bus. Sort type 0 marks time sorting for the adapter, and
			// sortByPrice uses 1.
			adapter.setData(displayedBuses);
			adapter.setSortType(0);// 设置选中排序
			adapter.notifyDataSetChanged();
			busListView.setSelection(0); // 滚到顶端
		}
	}

	private boolean matchesTimeFilter(BusModel bus) {
		// Each label is cut at fixed positions: characters 3–7 are the start time and 11–15 are
		// the end time. Labels of 16 characters or fewer are skipped. With a start of "06:00" and
		// an end of "12:00", a bus at "08:30" passes and one at "12:00" does not, because the end
		// is exclusive. String order matches time order only for zero-padded HH:mm values.
		if (!selectedTimeRanges.isEmpty()) {
			String time = bus.getFromTime();
			for (String text : selectedTimeRanges) {
				if (text.length() > 16) {
					String Start = text.substring(3, 8);
					String end = text.substring(11, 16);
					if (time.compareTo(Start) >= 0 && time.compareTo(end) < 0)
						return true;
				}
			}
			// Reached when ranges are selected but none contains the departure time.
			return false;
		} else {
			return true;
		}

	}

	private void updateNextDayButton(Calendar date) {
		// Last bookable day is today plus maxDays - 1. With maxDays 10, day 0 is today and day 9
		// is the last, so the arrow turns gray from day 9 on. The formatted-date equality catches
		// that same day even when its time of day is earlier than now.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, maxDays - 1);
		if (date.after(calendar)
				|| StringUtils.formatDate(date).equals(
						StringUtils.formatDate(calendar))) {
			Drawable drawable = getResources().getDrawable(R.drawable.arrowgray_next);
			nextDayArrow.setImageDrawable(drawable);
			nextDayText.setTextColor(Color.parseColor("#999A9C"));
		} else {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.arrow_next);
			nextDayArrow.setImageDrawable(drawable);
			nextDayText.setTextColor(getResources().getColor(R.color.bus_orange));
		}
	}

	private void sortByPrice(boolean ascending) {
		if (ascending) {
			updateHeaderTitle("bus_result_pricelow");
		} else {
			updateHeaderTitle("bus_result_pricehigh");
		}
		priceComparator.setAscending(ascending);
		Collections.sort(displayedBuses, priceComparator);
		adapter.setData(displayedBuses);
		adapter.setSortType(1);
		adapter.notifyDataSetChanged();
		busListView.setSelection(0); // 滚到顶端
	}

	private void buildFilterItems() { // filter
		// Clears old rows first, so rebuilding never duplicates checkboxes.
		filterContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 添加filter
		if (filterItems != null && filterItems.length > 0 ) {
			// The popup height leaves one extra 50dp row beyond the items. For example, 5 items
			// give (5+1)*50 = 300dp, converted to pixels. timePopup must already exist when this
			// runs.
			timePopup.setHeight(StringUtils.dip2px(this, (filterItems.length + 1) * 50));
			View view;
			CheckBox checkbox;
			int len = filterItems.length;
			for (int i = 0; i < len; i++) {
				view = inflater.inflate(R.layout.bus_filter_item, null);
				checkbox = (CheckBox) view.findViewById(R.id.checkbox);
				// The last row hides its divider line.
				if (i == filterItems.length - 1) {
					view.findViewById(R.id.bottomline).setVisibility(View.GONE);
				}
				filterContainer.addView(view);
				checkbox.setText(filterItems[i]);
				// Each checkbox listener gets its index into filterItems.
				checkbox.setOnCheckedChangeListener(new FilterCheckListener(this, i));
			}
		}
	}

	private void updateHeader() {
		// Calendar months are zero-based, hence the +1. Month and day are not zero-padded here,
		// unlike StringUtils.formatDate, which is used for queries.
		String dateString = date.get(Calendar.YEAR) + "-"
				+ (date.get(Calendar.MONTH) + 1) + "-"
				+ date.get(Calendar.DATE) + " "
				+ StringUtils.getWeekName(date.get(Calendar.DAY_OF_WEEK));
		dateText.setText(dateString);

		routeText.setText(fromCity + "-" + toCity);
	}

	private void showLoading() {
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// Starts the list task. The outcome arrives through requestData and onRequestSuccess,
		// which set the final visibility.
		startTask(LOAD_BUS_LIST, false);
	}

	/**
	 * 过滤并排序车票
	 */
	final void filterBuses() {

		// A fresh list is built, so allBuses is never reordered by sorting.
		ArrayList<BusModel> filteredBuses = new ArrayList<BusModel>();

		for (int i = 0; i < allBuses.size(); i++) {
			BusModel bus = allBuses.get(i);
			if (matchesTimeFilter(bus)) {
				filteredBuses.add(bus);
			}
		}
		this.displayedBuses = filteredBuses;

		// The sort popup's checked radio picks the order. timeEarlyRadio is checked in onCreate,
		// so one of these cases runs from the first load.
		switch (sortGroup.getCheckedRadioButtonId()) {
		case R.id.time_early_radio:
			sortByTime(true);
			break;
		case R.id.time_late_radio:
			sortByTime(false);
			break;
		case R.id.price_low_radio:
			sortByPrice(true);
			break;
		case R.id.price_high_radio:
			sortByPrice(false);
			break;
		}
	}

	/**
	 * 显示错误页面
	 */
	private void showError() {
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void requestData(String tag, TaskResult result) {
		super.requestData(tag, result);
		try {
			if (tag.equalsIgnoreCase(LOAD_BUS_LIST)) {
				showProgress(getResources().getString(R.string.loadingbuslist));
				// allBuses is reset before the request, so a failed load leaves it empty rather
				// than holding the previous day's buses.
				allBuses = new ArrayList<BusModel>();
				ApiResult<ArrayList<BusModel>> doResult = new BusQueryRequest()
						.queryBusList(fromCity, toCity, StringUtils.formatDate(date));
				// The raw ApiResult is stored unchecked; onRequestSuccess decides success from its
				// isSuccess flag.
				result.setData(doResult);
			} else if (tag.equalsIgnoreCase(CHECK_BOOK)) {
				showProgress(getResources().getString(R.string.submiting));
				BusOrderApi busOrderApi = new BusOrderApi();
				queryModel.getFromCityName();
				queryModel.getToCityName();
				queryModel.getFromStationName();
				queryModel.getBusNumber();
				StringUtils.formatDate(date);
				ApiResult<String> apiResult = busOrderApi.checkBook();
				// The booking check is done first. Only if it succeeds is the bus detail fetched,
				// using queryModel's fields and the current day. Otherwise the check's own result
				// is stored so its message can be shown.
				if (apiResult.isSuccess()) {
					ApiResult<BusModel>busModel=new BusQueryRequest()
					.queryBusDetail(queryModel.getFromCityName(), queryModel.getToCityName(), queryModel.getFromStationName(),
							queryModel.getBusNumber(), StringUtils.formatDate(date));
					result.setSuccess(true);
					result.setData(busModel);
				} else {
					result.setSuccess(false);
					result.setData(apiResult);
				}
			}
		} catch (Exception e) {
			// A thrown exception leaves the result's data unset. For the list tag,
			// onRequestSuccess treats null data as an error.
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onRequestSuccess(String tag, TaskResult result) {
		super.onRequestSuccess(tag, result);
		if (tag.equalsIgnoreCase(LOAD_BUS_LIST)) {
			if (result.getData() != null) {
				ApiResult<ArrayList<BusModel>> apiResult = (ApiResult<ArrayList<BusModel>>) result
						.getData();
				if (apiResult.isSuccess()) {
					// The list from the server replaces allBuses. Null and empty lists both lead
					// to the empty page.
					allBuses = apiResult.getData();
					if(allBuses != null && allBuses.size() > 0 ){
						errorLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.GONE);
						busListView.setVisibility(View.VISIBLE);
						filterBuses();
					} else {
						errorLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					showToast(apiResult.getMessage());
					showError();
				}

			} else {
				showError();
			}
			// The header and both day buttons are refreshed on every outcome, because the day may
			// have changed before the load started.
			updateHeader();
			updatePreDayButton(date);
			updateNextDayButton(date);
		} else if(tag.equalsIgnoreCase(CHECK_BOOK)) {
			// This branch follows the success flag set in requestData. True means the detail query
			// ran, and false means the booking check was refused.
			if(result.isSuccess()) {
				if(result.getData()!=null) {
					ApiResult<BusModel> apiResult=(ApiResult<BusModel>) result.getData();
					if(apiResult.isSuccess()) {
						BusModel  busModel =apiResult.getData();
						// Booking continues with the detail model and the current day.
						BusDateDialog.startBook(this,busModel,date);
					}else {
						showToast(apiResult.getMessage());
					}
				}
			}else {
				if (result.getData() != null) {
					// The stored object is the booking-check result. Only its message is read
					// here.
					ApiResult<BusModel> apiResult = (ApiResult<BusModel>) result
							.getData();
					AppUtil.showAlertDialog(this, "提示",
							apiResult.getMessage(), "知道了",
							new DialogOkListener(this));
				}
			}
			
		}
	}

	@Override
	protected final void onRequestError(String tag, TaskResult result) {
		// Only code -100 switches to the error page; other codes leave the current layouts and are
		// handled by the base class alone.
		if (result.getCode() == -100) {
			showError();
		}
		super.onRequestError(tag, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				Calendar selectedDate = (Calendar) bundle
						.get("select_from_date");
				// The selected time is copied into the existing date object instead of replacing
				// the reference, so every holder of date sees the new day. The list then reloads.
				date.setTimeInMillis(selectedDate.getTimeInMillis());
				showLoading();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bus_back_layout:
			updateHeaderTitle("bus_result_back");
			finish();
			break;
		case R.id.bus_error_layout:		//刷新
			errorLayout.setVisibility(View.INVISIBLE);
			showLoading();
			break;
		case R.id.bus_query_layout_date:  // 日历
			BusDateDialog.startCalendar(this, date);
			updateHeaderTitle("bus_result_calendar");
			break;
		case R.id.bus_silde_left_layout:  // pre
			updateHeaderTitle("bus_result_pre");
			// The day is stepped first and then validated. If checkDateRange rejects it, the step
			// is undone, so date always stays within range.
			date.add(Calendar.DATE, -1);
			if (AppUtil.checkDateRange(date, this, maxDays)) {
				showLoading();
			} else {
				date.add(Calendar.DATE, 1);
			}
			break;
		case R.id.bus_silde_right_layout: // next
			updateHeaderTitle("bus_result_next");
			date.add(Calendar.DATE, 1);
			if (AppUtil.checkDateRange(date, this, maxDays)) {
				showLoading();
			} else {
				date.add(Calendar.DATE, -1);
			}
			break;
		case R.id.time_total_layout:  // 时间分类
			if (timePopup.isShowing()) {
				timePopup.dismiss();
			} else {
				// While the popup is open, the header label reads "完成" with an upward arrow.
				timeText.setText("完成");
				timeText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.bus_orange));
				timeArrow.setBackgroundResource(R.drawable.caendar_arrow_up);
				timePopup.showAsDropDown(v);
			}
			break;
		case R.id.price_total_layout:	// 排序方式
			if (pricePopup.isShowing()) {
				pricePopup.dismiss();
			} else {
				// The sort popup is anchored at the bottom-right of the window, 40dp up, not
				// dropped below the tapped view.
				pricePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, StringUtils.dip2px(this, 40.0F));
				priceText.setText("完成");
				priceText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.bus_orange));
				priceArrow.setBackgroundResource(R.drawable.price_arrow_up);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_select);

		routeText = (TextView) findViewById(R.id.bus_order_route);  
		dateText = (TextView) findViewById(R.id.bus_order_text_date);   // 日期
		backLayout = (LinearLayout) findViewById(R.id.bus_back_layout);
		preDayLayout = (LinearLayout) findViewById(R.id.bus_silde_left_layout);
		nextDayLayout = (LinearLayout) findViewById(R.id.bus_silde_right_layout);
		calendarLayout = (LinearLayout) findViewById(R.id.bus_query_layout_date);
		timeLayout = (LinearLayout) findViewById(R.id.time_total_layout);
		priceLayout = (LinearLayout) findViewById(R.id.price_total_layout);
		busListView = (ListView) findViewById(R.id.bus_order_list);
		timeText = (TextView) findViewById(R.id.time_text);
		priceText = (TextView) findViewById(R.id.price_text);
		preDayText = (TextView) findViewById(R.id.bus_date_text_pre);
		nextDayText = (TextView) findViewById(R.id.bus_date_text_next);
		preDayArrow = (ImageView) findViewById(R.id.bus_silde_left_arrow);
		nextDayArrow = (ImageView) findViewById(R.id.bus_date_arraow_next);
		timeArrow = (ImageView) findViewById(R.id.total_arrow);
		priceArrow = (ImageView) findViewById(R.id.price_arrow);

		errorLayout = (LinearLayout) findViewById(R.id.bus_error_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.bus_loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.bus_empty_layout);

		View footerView = LayoutInflater.from(this).inflate(R.layout.bus_order_listfooter,
				null);
		busListView.addFooterView(footerView, null, false);
		// 数据初始化
		Intent intent = getIntent();
		if (intent != null) {
			// date, fromCity and toCity come only from these extras, and the day-button updates
			// below need date to be set first.
			date = (Calendar) intent.getSerializableExtra("fromDate");
			fromCity = intent.getStringExtra("fromCity");
			toCity = intent.getStringExtra("toCity");
			updatePreDayButton(date);
			updateNextDayButton(date);
			filterItems = getResources().getStringArray(R.array.bus_filter_item);
		} else {
			finish();
		}

		// maxDate is today moved forward by maxDays days.
		maxDate.add(Calendar.DAY_OF_YEAR, maxDays);

		popupView = LayoutInflater.from(this).inflate(R.layout.bus_filter_layout, null);
		filterContainer = (LinearLayout) popupView.findViewById(R.id.filters_container);
		// 300dp is the starting height; buildFilterItems resizes it from the number of filter
		// items.
		timePopup = new PopupWindow(popupView, StringUtils.dip2px(this, 200.0F),
				StringUtils.dip2px(this, 300.0F), true); // 默认300
		timePopup.setTouchable(true);
		timePopup.setFocusable(true);
		timePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		timePopup.setOnDismissListener(new TimePopupDismissListener(this));

		timePopup.setAnimationStyle(R.style.AnimationFadeScale);
		// A non-null background is set on the time popup; pricePopup below gets null instead.
		timePopup.setBackgroundDrawable(new ColorDrawable());

		// popupView is reused for the sort layout, so after this line the field refers to the sort
		// popup's content.
		popupView = LayoutInflater.from(this).inflate(R.layout.bus_sort_layout, null);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		sortGroup = (RadioGroup) popupView.findViewById(R.id.sort_radio_group);
		timeEarlyRadio = (RadioButton) popupView.findViewById(R.id.time_early_radio);
		timeLateRadio = (RadioButton) popupView.findViewById(R.id.time_late_radio);
		priceLowRadio = (RadioButton) popupView.findViewById(R.id.price_low_radio);
		priceHighRadio = (RadioButton) popupView.findViewById(R.id.price_high_radio);
		// The default radio is checked before the listener is attached, so this initial check does
		// not trigger a re-sort.
		timeEarlyRadio.setChecked(true);
		sortGroup.setOnCheckedChangeListener(new SortChangeListener(this));
		pricePopup = new PopupWindow(popupView, StringUtils.dip2px(this, 190.0F),
				StringUtils.dip2px(this, 190.0F), true); 
		pricePopup.setTouchable(true);
		pricePopup.setFocusable(true);
		pricePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		pricePopup.setOnDismissListener(new PricePopupDismissListener(this));
		pricePopup.setAnimationStyle(R.style.AnimationScaleBottom);
		pricePopup.setBackgroundDrawable(null);
		final View pricePopView = pricePopup.getContentView();
		pricePopView.setOnTouchListener(new PopupTouchListener(this, pricePopView));
		popupView.setOnKeyListener(new PopupKeyListener(this));
		buildFilterItems();
		updateHeader();
		// The adapter is replaced with one bound to the current displayedBuses; later updates go
		// through setData.
		adapter = new BusListAdapter(this, displayedBuses);
		busListView.setAdapter(adapter);
		busListView.setOnItemClickListener(new BusItemClickListener(this));
		// 绑定各事件
		backLayout.setOnClickListener(this);
		preDayLayout.setOnClickListener(this);
		nextDayLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		// 第一次请求列表信息
		showLoading();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws rows with the current data when the screen returns to the foreground.
		adapter.notifyDataSetChanged();
	}
}
