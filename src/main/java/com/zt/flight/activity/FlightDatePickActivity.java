/*
 * Shows a scrollable month-by-month calendar for choosing a flight day, and either returns the
 * choice to the caller or, when a rebook condition arrives in the intent, starts a new flight
 * search with it. onCreate binds the views, reads the intent extras and config (period length,
 * holiday tags, top message), then builds the month descriptors. A lowest-price request started in
 * readIntentData later fills lowestPriceMap and rebuilds the whole list through bindMonthList.
 * Each MonthView row reports taps back to onDaySelected, which branches on isRebook. Every
 * calendar field starts as a clone of startCalendar, so all end dates are offsets from the moment
 * the activity was created.
 */
package com.zt.flight.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.BaseViewAdapter;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.calender.ChineseCalendar;
import com.zt.base.calender.DayDescriptor;
import com.zt.base.calender.MonthDescriptor;
import com.zt.base.calender.MonthView;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.comparator.LowestPriceDateComparator;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.RebookCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class FlightDatePickActivity extends BaseActivity implements MonthView.DayListener{
	
	/** 展示列表 */
	private ListView dateListView;
	
	private MonthAdapter adapter;
	
	/**
	 * Holds the creation moment in GMT+8; readIntentData later passes it through
	 * DateUtil.roundDate, and from then on it marks the first day the calendar walks from.
	 */
	private final Calendar startCalendar = Calendar.getInstance(
			TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
	
	/** 日历周期结束时日期 */
	private final Calendar periodEndCalendar = (Calendar) startCalendar.clone();
	
	private final Calendar lowestPriceEndCalendar = (Calendar) startCalendar.clone();
	
	private final Calendar rebookEndCalendar = (Calendar) startCalendar.clone();
	
	/**
	 * Optional yyyy-MM-dd lower bound read from "selectedFromDate"; when present, days before it
	 * are unselectable and it becomes the returned startDate.
	 */
	private String fromDate;

	/**
	 * The default of 60 is replaced in readIntentData by config "flight_period", which itself
	 * falls back to 90.
	 */
	private int periodDays = 60;
	
	private int rebookPeriodDays=60;
	
	private int lowestPriceDays=60;
	
	/**
	 * Stays at the creation moment unless the passed date lies after it.
	 */
	private Calendar selectedCalendar = (Calendar) startCalendar.clone();
	
	private List<MonthDescriptor> monthList;
	
	/**
	 * Keyed by yyyyMMdd; null until the price response arrives, so the first build shows no
	 * prices.
	 */
	private Map<String, LowestPriceInfo> lowestPriceMap;
	
	private FlightQueryModel flightQuery;
	
	private FlightLowestPriceQuery lowestPriceQuery;
	
	private RebookCondition rebookCondition;
	
	/**
	 * True exactly when the intent carries a non-null rebookCondition.
	 */
	private boolean isRebook;
	
	private ArrayList<RebookPassengerInfo> passengerList;
	
	private TextView topMessageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_pick);
		
		initTitle("选择日期");
		
		initViews();
		
		// Must run after initViews because it writes topMessageView, and before bindMonthList
		// because the month build reads the period and selection calendars it sets.
		readIntentData();
		
		bindMonthList();
	}
	
	private void initViews() {
		dateListView = (ListView) findViewById(R.id.date_pick_listView);
		topMessageView = (TextView) findViewById(R.id.txtTopMessage);
	}

	private void bindMonthList(){
		// 初始化月份描述
		monthList = buildMonthDescriptors();
		// bindMonthList runs once from onCreate and again from the price callback; only the first
		// call creates the adapter, later calls swap in the rebuilt list.
		if(null == adapter) {
			adapter = new MonthAdapter(this, monthList);
			// adapter
			dateListView.setAdapter(adapter);
		} else {
			adapter.setMlist(monthList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 读取传递的参数
	 */
	private void readIntentData() {
		
		String currentDate = getIntent().getStringExtra("selectedDate");
		fromDate = getIntent().getStringExtra("selectedFromDate");
		
		//显示的最晚日期
		periodDays = ZTConfig.getInt("flight_period", 90);
		lowestPriceDays = periodDays;
		rebookPeriodDays = periodDays;
		
		Date selectedDate = DateUtil.StrToDate(currentDate, "yyyy-MM-dd");
		// Only a date later than the present moment replaces the default; a past date leaves
		// selectedCalendar at now, so today is highlighted instead.
		if (selectedDate.after(startCalendar.getTime())) {
			selectedCalendar.setTime(selectedDate);
		}
		// 日历开始和结束日期
		startCalendar.setTime(DateUtil.roundDate(startCalendar.getTime()));
		// Today counts as day 1, so with 90 days the end lands on today plus 89.
		periodEndCalendar.add(Calendar.DAY_OF_MONTH, periodDays - 1);
		
		lowestPriceEndCalendar.add(Calendar.DAY_OF_MONTH, lowestPriceDays -1);
		
		rebookEndCalendar.add(Calendar.DAY_OF_MONTH, rebookPeriodDays -1);
		
		flightQuery = (FlightQueryModel) getIntent().getSerializableExtra("flightQuery");
		
		lowestPriceQuery = (FlightLowestPriceQuery) getIntent().getSerializableExtra("lowestPriceQuery");
		// Only success is handled: onSuccess caches the returned list and rebuilds every month so
		// the prices appear on the already drawn calendar.
		DeliveryRequestManager.getInstance().requestLowestPrices(lowestPriceQuery, new ZTCallbackBase<List<LowestPriceInfo>>() {
			@Override
			public void onSuccess(List<LowestPriceInfo> returnValue) {
				super.onSuccess(returnValue);
				cacheLowestPrices(returnValue);
				bindMonthList();
			}
		});
		
		JSONObject  message = ZTConfig.getJSONObject("selectDateTopMessage");
		// Without a "selectDateTopMessage" object the view keeps its layout visibility; with one,
		// an empty "flight" text hides it.
		if(message != null){
			String flightTopMessage = message.optString("flight");
			if(StringUtil.strIsEmpty(flightTopMessage))
				topMessageView.setVisibility(View.GONE);
			else{
				topMessageView.setVisibility(View.VISIBLE);
				topMessageView.setText(flightTopMessage);
			}
		}
		
		rebookCondition = (RebookCondition) getIntent().getSerializableExtra("rebookCondition");
		
		passengerList = (ArrayList<RebookPassengerInfo>) getIntent().getSerializableExtra("passengerList");
		
		if(rebookCondition != null){
			isRebook = true;
		}else{
			isRebook = false;
		}
	}
	
	/**
	 * Builds one MonthDescriptor per calendar month from the start month through the end month,
	 * walking a single tempCalendar forward one day at a time. Every day of each month gets a
	 * DayDescriptor, including days outside the range, which are marked unselectable.
	 */
	private List<MonthDescriptor> buildMonthDescriptors() {
		ColorStateList solarTextColor = getResources().getColorStateList(
				R.drawable.calender_selected_balck_white);
		ColorStateList lunarHolidayCN = getResources().getColorStateList(
				R.drawable.calender_selected_balck_white);
		ColorStateList ColorWorkDayCN = getResources().getColorStateList(
				R.drawable.calender_work_orange_white);
		ColorStateList ColorRestDayCN = getResources().getColorStateList(
				R.drawable.calender_holiday_green_white);
		ColorStateList daySelectedCN = getResources().getColorStateList(
				R.drawable.calender_selected_orange_white);
		
		MonthDescriptor month;
		List<MonthDescriptor> cells = new ArrayList<MonthDescriptor>();

		// 算出需要显示的日历数
		int diff = periodEndCalendar.get(Calendar.MONTH)
				- startCalendar.get(Calendar.MONTH);
		// This is the month span from start to end. Each year the end lies ahead adds 12 (Nov to
		// Jan gives 2). The loop below runs countMonth + 1 times. A 90-day period from
		// mid-January reaches April, so diff is 3 and four months are built.
		int countMonth = diff + 12 * (periodEndCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR));

		Calendar tempCalendar = (Calendar) startCalendar.clone();
		// Starting on day 1 keeps each month complete; the days before the start are disabled by
		// the initialInvocation check.
		tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// Stays true while the walk is before tempStartCalendar; the first day on or after it
		// flips it to false for good, so later days are checked only against the period end.
		boolean initialInvocation = true;
		// Once the selected day is matched, the remaining days skip the comparison, so at most one
		// day is highlighted.
		boolean isSelected = false;
		
		
		/* 加载节假日信息 */
		JSONObject o = ZTConfig.getJSONObject("day_info");
		// Maps yyyyMMdd strings to "休" (rest) or "班" (work) tags; with no config entry no day is
		// tagged.
		Map dayInfoMap = null;
		if (o != null) {
			dayInfoMap = JsonTools.convertJson2Map(o);
		}
		
		// This is a copy of startCalendar. When fromDate is given as yyyy-MM-dd, it is set here,
		// and days before it become unselectable.
		Calendar tempStartCalendar = (Calendar) startCalendar.clone();
		if(StringUtil.strIsNotEmpty(fromDate)){
			tempStartCalendar.setTime(DateUtil.StrToDate(fromDate, "yyyy-MM-dd"));
		}
		
		for (int iMonth = countMonth; iMonth >= 0; iMonth--) {
			int numberOfDaysInMonth = tempCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			month = new MonthDescriptor((Calendar) tempCalendar.clone());
			// 日期信息
			for (int day = 0; day < numberOfDaysInMonth; day++) {
				DayDescriptor dayDescriptor;

				if (!isSelected) {
					// isSameDay ignores the year, so the first day with a matching month and day
					// wins.
					isSelected = isSameDay(tempCalendar, selectedCalendar);
					dayDescriptor = new DayDescriptor(Integer.toString(day + 1),
							isSelected, false);
				}else{
					// 日显示
					dayDescriptor = new DayDescriptor(Integer.toString(day + 1),
							false, false);
				}
				

				String tempInfo = DateUtil.DateToStr(tempCalendar.getTime(),
						"yyyyMMdd");
				String info = dayInfoMap != null ? (String) dayInfoMap.get(tempInfo) : null;

				// 如果是节假日，获取阴历节日
				ChineseCalendar chinese = ChineseCalendar.getNewIntance(tempCalendar);

				// Branch order matters: a rest day that is also a lunar holiday shows the holiday
				// name, a work day shows "班" even on a holiday, and an untagged day shows the
				// holiday name, which may be empty.
				if ("休".equals(info) && !TextUtils.isEmpty(chinese.getHoliday())) {
					dayDescriptor.setDayInfoColorStateList(ColorRestDayCN);
					dayDescriptor.setDayInfo(chinese.getHoliday());
				} else if ("班".equals(info)
						&& !TextUtils.isEmpty(chinese.getHoliday())) {
					dayDescriptor.setDayInfoColorStateList(ColorWorkDayCN);
					dayDescriptor.setDayInfo("班");
				} else if ("休".equals(info)) {
					dayDescriptor.setDayInfoColorStateList(ColorRestDayCN);
					dayDescriptor.setDayInfo(info);
				} else if ("班".equals(info)) {
					dayDescriptor.setDayInfoColorStateList(ColorWorkDayCN);
					dayDescriptor.setDayInfo(info);
				} else {
					dayDescriptor.setDayInfoColorStateList(solarTextColor);
					String chineseValue = chinese.getHoliday();
					dayDescriptor.setDayInfo(chineseValue);
				}

				dayDescriptor.setDate(tempCalendar.getTime());

				dayDescriptor.setSolarColorStateList(solarTextColor);
				dayDescriptor.setStudent(false);

				// 开始日期前和周期结束后的日期不可选
				if (initialInvocation) {
					// Example: with fromDate three days after today, every earlier day of that
					// month, today included, stays unselectable, and the fromDate day is the first
					// selectable one.
					initialInvocation = tempCalendar.before(tempStartCalendar);
					dayDescriptor.setSelectable(!initialInvocation);
					dayDescriptor.setSolarColorStateList(solarTextColor);
					dayDescriptor.setLunarColorStateList(lunarHolidayCN);
				} else {
					// The tail of the last month after periodEndCalendar is disabled.
					if (tempCalendar.after(periodEndCalendar)) {
						dayDescriptor.setSelectable(false);
						dayDescriptor.setSolarColorStateList(solarTextColor);
						dayDescriptor.setLunarColorStateList(lunarHolidayCN);
					} else {
						dayDescriptor.setSelectable(true);// 可选
						dayDescriptor.setLunarColorStateList(lunarHolidayCN);
					}
				}
				// The price is shown with a "¥" prefix, and the lowest-in-month colour overrides
				// the lunar colour chosen above.
				if(lowestPriceMap != null) {
					LowestPriceInfo lowestInfo = lowestPriceMap.get(tempInfo);
					if(lowestInfo != null) {
						dayDescriptor.setChineseValue("¥" + lowestInfo.getPrice());
						if(lowestInfo.isLowest()){
							dayDescriptor.setLunarColorStateList(daySelectedCN);
						}else{
							dayDescriptor.setLunarColorStateList(lunarHolidayCN);
						}
					}
				}

				month.add(dayDescriptor);

				// Adding a day carries into the next month, so after the inner loop tempCalendar
				// sits on day 1 of the next month, ready for the next descriptor.
				tempCalendar.add(Calendar.DATE, 1);
			}

			cells.add(month);
		}

		return cells;
	}
	
	/**
	 * Groups the prices by yyyyMM, sorts each month with LowestPriceDateComparator, and takes the
	 * first entry's price as that month's reference. Every entry with an equal integer price is
	 * flagged lowest, and all entries are flattened into lowestPriceMap by yyyyMMdd. Example:
	 * reference 420 with entries 500, 420, 420 flags two days. Entries with an empty price keep
	 * their old flag but are still stored.
	 */
	private void cacheLowestPrices(List<LowestPriceInfo> priceCalendarList){
		if(priceCalendarList != null){
			Map<String, List<LowestPriceInfo>> temlowestPriceMap = new HashMap<String, List<LowestPriceInfo>>();
			for (LowestPriceInfo info : priceCalendarList) {
				String key = DateUtil.formatDate(info.getFlightDate(), "yyyyMM");
				if (temlowestPriceMap.get(key) != null) {
					temlowestPriceMap.get(key).add(info);
				} else {
					List<LowestPriceInfo> pricelist = new ArrayList<LowestPriceInfo>();
					pricelist.add(info);
					temlowestPriceMap.put(key, pricelist);
				}
			}
			Iterator<Map.Entry<String, List<LowestPriceInfo>>> iter = temlowestPriceMap.entrySet().iterator();
			// Replaced on every call rather than merged; a null list leaves the previous map in
			// place.
			lowestPriceMap = new HashMap<String, LowestPriceInfo>();
			while (iter.hasNext()) {
				Map.Entry<String, List<LowestPriceInfo>> entry = iter.next();
				String key = entry.getKey();
				List<LowestPriceInfo> value = entry.getValue();
				// 1.sort
				Collections.sort(value, new LowestPriceDateComparator());
				int lowestPrice = Integer.parseInt(value.get(0).getPrice());
				// 2.set islowest true
				for (LowestPriceInfo info : value) {
					if(StringUtil.strIsNotEmpty(info.getPrice())){
						if (lowestPrice == Integer.parseInt(info.getPrice())) {
							info.setLowest(true);
						} else {
							info.setLowest(false);
						}
					}
					lowestPriceMap.put(DateUtil.formatDate(info.getFlightDate(), "yyyyMMdd"), info);
				}
			}
		}
	}
	
	/**
	 * 判断两个是不是属于同一天
	 */
	private boolean isSameDay(Calendar tempCalendar, Calendar other) {
		// Compares month and day of month only.
		return tempCalendar.get(Calendar.MONTH) == other.get(Calendar.MONTH)
				&& tempCalendar.get(Calendar.DATE) == other.get(Calendar.DATE);
	}
	
	/**
	 * Recycles MonthView rows: getView reuses convertView when present, registers each new
	 * MonthView with the activity as its day listener, and renders the descriptor at the given
	 * position.
	 */
	private class MonthAdapter extends BaseViewAdapter {

		public MonthAdapter(BaseActivity context, List<MonthDescriptor> list) {
			super(context, list);
		}

		protected View renderMonthView(MonthDescriptor month, View view) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthView itemView = null;
			if (null == convertView) {
				itemView = new MonthView(mContext);
				itemView.setListener(FlightDatePickActivity.this);
			} else {
				itemView = (MonthView) convertView;
			}
			itemView.renderView((MonthDescriptor) mlist.get(position));
			return itemView;
		}

		@Override
		protected View renderItem(Object item, View view) {
			return renderMonthView((MonthDescriptor) item, view);
		}
		@Override
		public void setMlist(List list) {
			super.setMlist(list);
		}
	}
	
    @Override
    public void onDaySelected(Date date,boolean isStudent){
		// A normal pick returns the result and closes; a rebook pick opens a flight query with the
		// date and leaves this screen open.
		if(!isRebook){
			Intent intent = new Intent();
			setResultAndFinish(intent, date, isStudent);
		}else{
			searchWithDate(date);
		}
	}
    
	private void setResultAndFinish(Intent intent,Date date,boolean isStudent){
		intent.putExtra("currentDate", date);
  	  	intent.putExtra("isStudent", isStudent);
		// The round-trip list reads both days of its trip: the one picked and the other (a return
		// day before a new outward day moves to it).
		Date back = DateUtil.StrToDate(getIntent().getStringExtra("selectedBackDate"), "yyyy-MM-dd");
		// With fromDate set (picking a return day), startDate is that outward day; otherwise the
		// chosen day is the start.
		intent.putExtra("startDate", fromDate != null ? DateUtil.StrToDate(fromDate, "yyyy-MM-dd") : date);
		// Example: an outward pick of day 10 with a return on day 8 gives backDate day 10; with a
		// return on day 12 it stays day 12.
		intent.putExtra("backDate", fromDate != null || back == null || back.before(date) ? date : back);
  	  	setResult(RESULT_OK,intent);
  	  	finish();
	}
	
	private void searchWithDate(Date date){
		String dateStr = DateUtil.DateToStr(date, "yyyy-MM-dd");
		// Mutates the query passed in, so all its other fields carry into the rebook search.
		flightQuery.setDepartDate(dateStr);
		FlightNavigator.openFlightQuery(context, flightQuery,rebookCondition,passengerList);
	}

	@Override
	protected String zxGeneratePageId() {
		return isRebook?"10320674541":"10320660298";
	}

	@Override
	protected String tyGeneratePageId() {
		return isRebook?"10320674569":"10320660303";
	}
}
