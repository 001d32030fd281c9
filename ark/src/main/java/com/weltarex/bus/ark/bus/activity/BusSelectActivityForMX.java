/*
 * Shows the list of buses for one route and travel date, with a time-slot filter popup and a
 * sort-order popup. onCreate reads the date and the two cities from the launching Intent, builds
 * both popups, binds busAdapter to displayedBuses and calls loadBusList. Loading runs through the
 * base class task hooks: executeTask leads to onTaskPrepare, which runs the query and stores it in
 * the TaskResult; onTaskSuccess then saves allBuses and calls applyFilters. applyFilters copies
 * the matching buses into a new displayedBuses list and sorts it by the checked radio button
 * before handing it to the adapter. The day buttons and the calendar result change travelDate in
 * place and reload; checkBookTask checks login and then queries one bus described by queryModel.
 */
package com.weltarex.bus.ark.bus.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.weltarex.bus.ark.util.ActionBarUtil;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.PriceComparator;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.util.TimeComparator2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

public class BusSelectActivityForMX extends BaseActivity{
	
	private TextView routeText; //顶部显示行程文字
	private TextView dateText; //顶部显示日期文字
	private LinearLayout backButton;//点击回到上一页面
	private LinearLayout preDayButton;//点击减去一天
	private LinearLayout nextDayButton;//点击增加一天
	private LinearLayout calendarButton;//点击弹出calendar
	private LinearLayout timeFilterButton;//点击出现时间筛选界面
	private LinearLayout priceFilterButton;//点击出现价格排序界面
	private ListView busListView;//显示列表
	
	ImageView timeFilterArrow;//时间筛选小箭头
	ImageView priceFilterArrow;//价格筛选小箭头
	private LinearLayout loadingLayout;//加载失败后显示，点击重新加载
	private LinearLayout errorLayout;//正在加载提示
	private LinearLayout emptyLayout;//查询结果为空提示
	
	/**
	 * Task keys are matched with equalsIgnoreCase in onTaskPrepare and onTaskSuccess to choose
	 * which work to run and how to show the result.
	 */
	static String loadBusListTask = "load_bus_list";//加载数据task
	static String checkBookTask = "check_book";//通过日历购票task
	private LinearLayout filterItemContainer;//时间筛选弹出界面时段按钮容器
	/**
	 * Unfiltered result of the last load. It is replaced by an empty list when a load starts and
	 * by the API data when the load succeeds; applyFilters only reads it.
	 */
	private ArrayList<BusModel> allBuses = new ArrayList<BusModel>();//原始数据

	/**
	 * Changed in place by the previous-day and next-day buttons and by the calendar result, so
	 * every holder of this Calendar sees the new day.
	 */
	private Calendar travelDate;//从前一个界面传过来的日期
	private String fromCity;//出发城市
	private String toCity;//目的地
	private View filterContentView;//弹出筛选界面的内容
	private PopupWindow timeFilterPopup;//时间筛选弹出界面
	PopupWindow priceFilterPopup;//排序弹出界面
	
	TextView timeFilterLabel;
	TextView priceFilterLabel;
	private TextView timeFilterText;
	private TextView priceFilterText;
	private ImageView timeFilterIcon;
	private ImageView priceFilterIcon;
	/**
	 * Number of bookable days ahead. It sets where the next-day arrow turns grey and is passed to
	 * AppUtil.checkDateRange.
	 */
	private int advanceDays = AppUtil.getPresaleDays();
	private LinearLayout footerLayout;
	private Calendar maxDate = Calendar.getInstance();
	private RadioGroup sortRadioGroup;
	private RadioButton sortTimeEarlyRadio;
	private RadioButton sortTimeLateRadio;
	private RadioButton sortPriceLowRadio;
	private RadioButton sortPriceHighRadio;
	private BusListAdapter busAdapter = new BusListAdapter();
	private View timeFilterTab;
	private View priceFilterTab;
	private RelativeLayout bottomBar;
	private TimeComparator2 timeSortComparator = new TimeComparator2();
	private PriceComparator priceSortComparator = new PriceComparator();
	/**
	 * When empty, matchesTimeSlot keeps every bus; otherwise each entry is parsed for a start and
	 * an end time.
	 */
	HashSet<String> timeSlots = new HashSet<String>();//选中的时段
	/**
	 * Read by checkBookTask in onTaskPrepare for the cities, the station, the bus number and the
	 * detail query.
	 */
	BusModel queryModel = new BusModel();//作为model，将数据传递到返回数据的request
	private String[] timeSlotItems;//时段筛选界面的显示的item
	/**
	 * Reassigned to a new list by applyFilters rather than cleared, so the adapter must be given
	 * the new list again after each filter pass.
	 */
	ArrayList<BusModel> displayedBuses = new ArrayList<BusModel>();
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//取消"普通标题栏"而采用自己定制的"行程标题栏"
		ActionBar actionBar = getActionBar();
		ActionBarUtil.setup(actionBar);
		// Clears every display option of the action bar; the route and date come from the layout's
		// own header views.
		actionBar.setDisplayOptions(0);
		
		setContentView(R.layout.activity_bus_select);

		this.routeText = (TextView)this.findViewById(R.id.routeText);
		this.dateText = (TextView)this.findViewById(R.id.dateText);
		this.backButton = (LinearLayout)this.findViewById(R.id.backButton);
		this.preDayButton = (LinearLayout)this.findViewById(R.id.pre_day_button);
		this.nextDayButton = (LinearLayout)this.findViewById(R.id.next_day_button);
		this.calendarButton = (LinearLayout)this.findViewById(R.id.calendar_button);
		this.timeFilterButton = (LinearLayout)this.findViewById(R.id.time_filter_button);
		this.priceFilterButton = (LinearLayout)this.findViewById(R.id.price_filter_button);
		this.busListView = (ListView) this.findViewById(R.id.busList);
		
		this.timeFilterLabel = (TextView)this.findViewById(R.id.time_filter_label);
		this.priceFilterLabel = (TextView)this.findViewById(R.id.price_filter_label);
		this.timeFilterText = (TextView)this.findViewById(R.id.time_filter_text);
		this.priceFilterText = (TextView)this.findViewById(R.id.price_filter_text);
		this.timeFilterIcon = (ImageView)this.findViewById(R.id.time_filter_icon);
		this.priceFilterIcon = (ImageView)this.findViewById(R.id.price_filter_icon);
		this.timeFilterArrow = (ImageView)this.findViewById(R.id.time_filter_arrow);
		this.priceFilterArrow= (ImageView)this.findViewById(R.id.price_filter_arrow);
		
		this.loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		this.errorLayout = (LinearLayout)findViewById(R.id.error_layout);
		this.emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);

		View footerView = LayoutInflater.from(this).inflate(R.layout.bus_query_list_footer, null);
		// Added with isSelectable false so taps on the footer never reach the item click listener;
		// the footer starts hidden.
		busListView.addFooterView(footerView, null, false);
		this.footerLayout = (LinearLayout)findViewById(R.id.footer_layout);
		this.footerLayout.setVisibility(View.GONE);
		
		
		this.timeFilterTab = findViewById(R.id.time_filter_tag);
		this.priceFilterTab = findViewById(R.id.price_filter_tag);
		this.bottomBar = (RelativeLayout)findViewById(R.id.bus_filter_bar);
		this.bottomBar.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		if (intent != null) 
		{
			//从前一个界面传输过来的日期
			this.travelDate = (Calendar)intent.getSerializableExtra("fromDate");//日期
			this.fromCity = intent.getStringExtra("fromCity");//出发地
			this.toCity = intent.getStringExtra("toCity");//目的地
			// These run only after travelDate is read, because both compare it with today.
			this.updateTimeArrow(travelDate);
			this.updateNextDayArrow(travelDate);
			this.timeSlotItems = getResources().getStringArray(R.array.bus_select_time_array);//设置时间筛选界面的item
		}
		else
		{
			finish();
		}
		
		this.maxDate.add(Calendar.DAY_OF_YEAR, this.advanceDays);
		
		/**时段筛选界面基础设置*/
		this.filterContentView = LayoutInflater.from(this).inflate(R.layout.bus_filter_time_panel, null);
		this.filterItemContainer = (LinearLayout)filterContentView.findViewById(R.id.time_filter_item_list_layout);
		// The 300dp height is a starting value; buildTimeSlotList resets it from the number of
		// slot items.
		this.timeFilterPopup = new PopupWindow(filterContentView, LayoutParams.WRAP_CONTENT, StringUtils.dip2px(this, 300f),true);
		this.timeFilterPopup.setTouchable(true);
		this.timeFilterPopup.setFocusable(true);
		this.timeFilterPopup.setOutsideTouchable(true);
		this.timeFilterPopup.setOnDismissListener(new TimeFilterDismissListener(this));
		this.timeFilterPopup.setAnimationStyle(R.style.BusTimeFilterPopupAnimation);
		this.timeFilterPopup.setBackgroundDrawable(new ColorDrawable());
		
        /** 按价格从低到高或者从高到低排序界面设置*/
		this.filterContentView = LayoutInflater.from(this).inflate(R.layout.bus_filter_price_panel, null);
        this.filterContentView.setFocusable(true);
		this.filterContentView.setFocusableInTouchMode(true);
		/**按时间排序，按价格排序的相关控件*/
		this.sortRadioGroup = (RadioGroup) filterContentView.findViewById(R.id.sort_filter_radio_group);
		this.sortTimeEarlyRadio = (RadioButton) filterContentView.findViewById(R.id.sort_radio_time_early);
		this.sortTimeLateRadio = (RadioButton) filterContentView.findViewById(R.id.sort_radio_time_late);
		this.sortPriceLowRadio = (RadioButton) filterContentView.findViewById(R.id.sort_radio_price_low);
		this.sortPriceHighRadio = (RadioButton) filterContentView.findViewById(R.id.sort_radio_price_high);
		
		// The default is checked before the listener is attached, so it does not fire
		// SortRadioListener; applyFilters will sort by earliest time until the user picks another
		// order.
		this.sortTimeEarlyRadio.setChecked(true);
		this.sortRadioGroup.setOnCheckedChangeListener(new SortRadioListener(this));
		
		// The sort popup is a fixed 190dp by 190dp square.
		this.priceFilterPopup = new PopupWindow(filterContentView, StringUtils.dip2px(BusSelectActivityForMX.this, 190f), StringUtils.dip2px(BusSelectActivityForMX.this, 190f), true);
		this.priceFilterPopup.setTouchable(true);
		this.priceFilterPopup.setFocusable(true);
		this.priceFilterPopup.setOutsideTouchable(true);
		this.priceFilterPopup.setOnDismissListener(new PriceFilterDismissListener(this));
		this.priceFilterPopup.setAnimationStyle(R.style.BusPriceFilterPopupAnimation);
		this.priceFilterPopup.setBackgroundDrawable(null);
		
		//排序弹出界面内容的触摸与按键处理
		View filterView = this.priceFilterPopup.getContentView();
		filterView.setOnTouchListener(new FilterTouchListener(this, filterView));
		this.filterContentView.setOnKeyListener(new FilterKeyListener(this));
		
		//填入时间筛选界面的各个时段Item
		this.buildTimeSlotList();
		
		//2.设置顶部（日期, which is fixed）
		this.refreshDateHeader();
		
		// 3.设置班车列表窗口
		busAdapter = new BusListAdapter(this, displayedBuses);
		busListView.setAdapter(busAdapter);
		busListView.setOnItemClickListener(new BusItemClickListener2(this));
		// 设置点击事件
		backButton.setOnClickListener(this);
		preDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		timeFilterButton.setOnClickListener(this);
		priceFilterButton.setOnClickListener(this);
		loadingLayout.setOnClickListener(this);//点击后重新加载
		

		//异步加载显示所需要的数据
		this.loadBusList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/* 更新前一天的图标和文字
	 *如果日期已经过了，那么灰化；否则恢复正常颜色
	 *检查时间是否过了，用calendar的after方法就可以
	 */
    private void updateTimeArrow(Calendar date)
    {
        // The check includes the time of day, so a travelDate whose time is earlier than the
        // current moment already counts as past and gets the disabled drawable and grey text.
        if (Calendar.getInstance().after(date))
        {
            this.timeFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.bus_pre_day_disable));
            this.timeFilterText.setTextColor(Color.parseColor("#999A9C"));
        }
        else 
        {
            this.timeFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.bus_pre_day_enable));
            this.timeFilterText.setTextColor(getResources().getColor(R.color.time_label));
        }
    }
    /* 更新下一天的图标和文字
	 *如果日期已到提前查询日期的上界，那么灰化下一天的图标箭头；否则恢复正常颜色
	 */
    private void updateNextDayArrow(Calendar date)
    {
        Calendar lastDay = Calendar.getInstance();
        // The last bookable day is today plus advanceDays minus one; with advanceDays 10 that is
        // nine days from now.
        lastDay.add(Calendar.DAY_OF_MONTH, this.advanceDays-1);

        // Equality is tested on the formatted date strings, so the last day counts as reached
        // whatever its time of day.
        if (date.after(lastDay) || 
        		StringUtils.formatDate(date).equals(StringUtils.formatDate(lastDay)))
        {
        	this.priceFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.bus_next_day_disable));
            this.priceFilterText.setTextColor(Color.parseColor("#999A9C"));
        }
        else
        {
        	this.priceFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.bus_next_day_enable));
            this.priceFilterText.setTextColor(getResources().getColor(R.color.time_label));
        }
        
    }
	private void sortByTime(boolean asc) 
	{
		if (asc) 
		{
			logEvent("bus_result_timeearly");
		} 
		else 
		{
			logEvent("bus_result_timelate");
		}
		
		// One comparator is shared, so its direction has to be set before every sort.
		timeSortComparator.setAscending(asc);
		Collections.sort(displayedBuses, timeSortComparator);
		
		// The adapter is rebuilt only if it is null; otherwise the existing adapter is reused.
		if(busAdapter == null)
		{
			busAdapter = new BusListAdapter(this, displayedBuses);
			busAdapter.setSortType(0);
			busListView.setAdapter(busAdapter);
		}
		else
		{
			//adapter: 按时间
			busAdapter.setData(displayedBuses);
			busAdapter.setSortType(0);
			busAdapter.notifyDataSetChanged();
			// Scrolls back to the top so that the newly sorted order is seen from its first row.
			busListView.setSelection(0);
		}
	}
	/*时间筛选的ListView中应用相应的过滤
	 * 未选中任何时段时全部保留
	 */
	private boolean matchesTimeSlot(BusModel bus) 
	{
		// No slot selected means no time filtering at all.
		if(this.timeSlots.isEmpty())
		{
			return true;
		}
		String startTimeStr = bus.getFromTime();
		for (String s : this.timeSlots) 
		{
			// The length guard keeps both substrings within bounds: characters 3 to 7 are read as
			// the start time and 11 to 15 as the end time.
			if (s.length() > 16) 
			{
                String startTime = s.substring(3, 8);
                String endTime = s.substring(11, 16);
                // The comparison is on strings, so it orders times correctly only for zero-padded
                // HH:mm. The range is half open: with start 06:00 and end 12:00, a bus at 08:30 or
                // at 06:00 is kept and a bus at 12:00 is not.
                if (startTimeStr.compareTo(startTime) >= 0 ) 
                {
                    if (startTimeStr.compareTo(endTime) < 0) 
                    {
                        return true;
                    }
				}
			}
		}
		// A bus is dropped only when none of the selected slots contains its start time.
		return false;
	}
	private void sortByPrice(boolean asc) 
	{
		if (asc) 
		{
			logEvent("bus_result_pricelow");
		} 
		else 
		{
			logEvent("bus_result_pricehigh");
		}
		
		priceSortComparator.setAscending(asc);
		Collections.sort(displayedBuses, priceSortComparator);
		
		// Unlike sortByTime, this assumes busAdapter already exists. Sort type 1 marks price
		// order, where sortByTime uses 0.
		busAdapter.setData(displayedBuses);
		busAdapter.setSortType(1);
		busAdapter.notifyDataSetChanged();
		busListView.setSelection(0);
	}
	
	//选择全部时间段或者某个时间段
	private void buildTimeSlotList()
	{
		// Old rows are removed first so that calling this again does not add the items twice.
		this.filterItemContainer.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(this.timeSlotItems != null && this.timeSlotItems.length > 0)
        {
        	int length = this.timeSlotItems.length;
            // The popup height is one 50dp row per item plus one more; with 4 items it is 250dp.
            this.timeFilterPopup.setHeight(StringUtils.dip2px(this, (length+1)*50));
           
            for(int i = 0; i < length; i++)
            {
              
            	View view = inflater.inflate(R.layout.list_item_bus_filter_time, null);
            	CheckBox filterItemCheckBox = (CheckBox) view.findViewById(R.id.time_filter_checkbox);
            	
                // The last row hides its divider.
                if (i == length - 1) 
                {
                	view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                
                this.filterItemContainer.addView(view);
                
                filterItemCheckBox.setText(this.timeSlotItems[i]);
                // The listener gets the row index i, which links this checkbox to
                // timeSlotItems[i].
                filterItemCheckBox.setOnCheckedChangeListener(new FilterCheckListener2(BusSelectActivityForMX.this, i));
            }
        }
	}
	
	
	//显示日期和线路
	private void refreshDateHeader() 
	{
		// MONTH is zero-based, hence the +1; MONTH 2 and DAY_OF_MONTH 5 give "-3-5" with no zero
		// padding, followed by the weekday name.
		String headerText = travelDate.get(Calendar.YEAR) + "-"
				+ (travelDate.get(Calendar.MONTH) + 1) + "-"
				+ travelDate.get(Calendar.DAY_OF_MONTH) + " "
				+ StringUtils.getWeekDayName(travelDate.get(Calendar.DAY_OF_WEEK));
		this.dateText.setText(headerText);
		this.routeText.setText(fromCity + "-" + toCity);
	}
	/*
	 * 加载班次列表
	 */
	private void loadBusList() 
	{	
		// According to the field notes errorLayout is the loading hint and loadingLayout the
		// tap-to-retry view, so this shows the loading hint and hides the rest.
		this.loadingLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);

		executeTask(loadBusListTask,false);
	}
	
	/**
	 * 应用筛选
	 * 每当筛选条件有变化或加载完数据后调用（例如，时间筛选），把结果交给busAdapter
	 */
	final void applyFilters() 
	{
		// Builds a new list instead of filtering displayedBuses in place, so each pass starts
		// again from the full allBuses.
		ArrayList<BusModel> bs = new ArrayList<BusModel>();
		for (int i = 0; i < this.allBuses.size(); i++) 
		{
			BusModel b = this.allBuses.get(i);
			if (matchesTimeSlot(b)) //目前只应用了时间筛选
			{
				bs.add(b);
			}
		}
		this.displayedBuses = bs;

		// If no radio button is checked, none of the cases runs and the adapter is not updated.
		switch (sortRadioGroup.getCheckedRadioButtonId()) 
		{
		case R.id.sort_radio_time_early:
			sortByTime(true);
			break;
		case R.id.sort_radio_time_late:
			sortByTime(false);
			break;
		case R.id.sort_radio_price_high:
			sortByPrice(false);
			break;
		case R.id.sort_radio_price_low:
			sortByPrice(true);
			break;
		}
	}

	private void showLoadingState() 
	{
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.errorLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);
	}
	/**
	 * 异步调用函数
	 */
	@Override
	protected final void onTaskPrepare(String taskName, TaskResult task)
	{
		super.onTaskPrepare(taskName, task);
		try
		{
			if (taskName.equalsIgnoreCase(loadBusListTask)) 
			{
				setLoadingMessage(this.getResources().getString(R.string.task_bus_query_loading_messge));

				// allBuses is emptied before the query so that the previous day's buses are not
				// kept if this load fails.
				this.allBuses = new ArrayList<BusModel>();
				
				// The query uses the current cities and travelDate; the result is stored in task
				// for onTaskSuccess to read.
				task.setResult(new BusQueryRequest().queryBusList(this.fromCity, this.toCity, StringUtils.formatDate(travelDate)));

				return ;
			}
			else if (taskName.equalsIgnoreCase(checkBookTask)) 
			{
				setLoadingMessage(this.getResources().getString(R.string.task_bus_date_query_loading_message));
				
				BusOrderApi checkTicketApi = new BusOrderApi();
				String fromCity = this.queryModel.getFromCityName();
				String toCity = this.queryModel.getToCityName();
				String stationName = this.queryModel.getFromStationName();
				String busNumber = this.queryModel.getBusNumber();
				String fromDate_yyyyMMdd = StringUtils.formatDate(travelDate);
				// Login is checked first; the bus detail is queried only when that check succeeds.
				ApiResult<String> checkLoginApiResult = checkTicketApi.checkBook();//检查登录状态
				if (checkLoginApiResult.isSuccess()) 
				{
					// 登录ok，查询当前选中的日期
					ApiResult<BusModel> apiResult = new BusQueryRequest().queryBusDetail(fromCity, toCity, stationName, busNumber, fromDate_yyyyMMdd);
					
					// The succeeded flag tells onTaskSuccess which kind of ApiResult the task
					// holds: the bus detail, or the failed login check.
					task.setSucceeded(true);//登录成功标识
					task.setResult(apiResult);//日历信息
				}
				else
				{
					task.setSucceeded(false);//登陆失败
					task.setResult(checkLoginApiResult);//失败信息
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is printed and not rethrown, so the task continues with whatever
			// result it had been given.
			e.printStackTrace();
		}
	}
	//异步调用返回成功之后的处理
	@SuppressWarnings("unchecked")
	@Override
	protected final void onTaskSuccess(String taskName, TaskResult task)
	{
		super.onTaskSuccess(taskName, task);
		if (taskName.equalsIgnoreCase(loadBusListTask))
		{
			// A null result shows the retry view.
			if (task.getResult() != null) 
			{
				ApiResult<ArrayList<BusModel>> result = (ApiResult<ArrayList<BusModel>>)task.getResult();
				if (result.isSuccess())
				{
					this.allBuses = result.getData();
					// An empty or null list shows the empty hint and leaves the adapter untouched,
					// so the previous rows stay in it.
					if (this.allBuses != null && this.allBuses.size() > 0) 
					{
						this.loadingLayout.setVisibility(View.GONE);
						this.errorLayout.setVisibility(View.GONE);
						this.emptyLayout.setVisibility(View.GONE);
						
						this.busListView.setVisibility(View.VISIBLE);//显示正常查询结果的列表
						
						//在这里筛选符合条件的车
						applyFilters();
					}
					else 
					{
						this.loadingLayout.setVisibility(View.GONE);
						this.errorLayout.setVisibility(View.GONE);
						this.emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				else 
				{
					// The API failure message is shown and the retry view appears.
					showToast(result.getMessage());//提示信息
					this.showLoadingState();
				}
			}
			else
			{
				this.showLoadingState();
			}
			// The header and both arrows are refreshed after every load, whatever its outcome,
			// because travelDate may have moved before the load started.
			this.refreshDateHeader();//装置顶部日期和线路
			this.updateTimeArrow(travelDate);//前一天箭头
			this.updateNextDayArrow(travelDate);//下一天箭头
		}
		else if (taskName.equalsIgnoreCase(checkBookTask))
		{
			// A failed login check is not shown as a task failure; it arrives here with succeeded
			// set to false.
			if (task.isSucceeded()) 
			{	
				//如果登录成功
				if (task.getResult() != null) 
				{
					ApiResult<BusModel> result = (ApiResult<BusModel>)task.getResult();
					//返回查询结果
					if (result.isSuccess()) 
					{
						//点击日历弹出界面
						BusDateDialog.showBookingCalendar(this, result.getData(), this.travelDate);
					}
					else 
					{
						showToast(result.getMessage());
					}
				}	
			}
			else 
			{
				if (task.getResult() != null) 
				{
					ApiResult result = (ApiResult)task.getResult();
					// Shows the message of the failed login check in an alert whose confirm button
					// is handled by AlertOkListener.
					AppUtil.showAlertDialog(this, "提示", result.getMessage(), "知道了", new AlertOkListener(this));
				}
			}
		}

	}
	//异步调用请求失败之后的处理
	@Override
	protected final void onTaskFailure(String taskName, TaskResult task)
	{		
		// Only code -100 switches to the retry view; every other failure goes straight to the base
		// class handling.
		if (task.getCode() == -100) 
		{
			this.showLoadingState();
		}
		super.onTaskFailure(taskName, task);
	}
	//calendar选择完之后要继续响应
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case 1000:
				if (resultCode == Activity.RESULT_OK) 
				{
					Bundle extras = data.getExtras();
					Calendar date = (Calendar)extras.get("select_from_date");
					
					// The millis are copied into the existing travelDate so the Calendar shared
					// with other code stays the same object.
					this.travelDate.setTimeInMillis(date.getTimeInMillis());
					//若日期有变更，则加载新班次列表数据
					this.loadBusList();
				}
				break;
			default:
				break;
		}
	}
	//点击响应
	//前一天，后一天就loadBusList
	//calendar一样
	//排序
	//时间筛选
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);

		switch(v.getId())
		{
		case R.id.backButton:
			logEvent("bus_result_back");
			finish();
			break;
		case R.id.calendar_button:
			//传递选择日期要去哪个界面
			BusDateDialog.selectDate(this, this.travelDate);
			logEvent("bus_result_calendar");
			break;
		case R.id.pre_day_button:
			//需要检查之前的date是否超过最大值或者小于最小值
			logEvent("bus_result_pre");
			// The day is moved first and then checked; if checkDateRange rejects it, adding one
			// day restores the original date and nothing is reloaded.
			this.travelDate.add(Calendar.DAY_OF_MONTH, -1);
            if (!AppUtil.checkDateRange(this.travelDate, this, this.advanceDays)) 
            {
            	this.travelDate.add(Calendar.DAY_OF_MONTH, 1);
            }
            else
            {
            	 this.loadBusList();
            }
			break;
		case R.id.time_filter_button:
			if (timeFilterPopup.isShowing())
			{
				timeFilterPopup.dismiss();
			}
			else
			{
				// While the popup is open the label reads "完成" and the arrow turns blue.
				timeFilterLabel.setText("完成");
				timeFilterLabel.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.time_label));
				timeFilterArrow.setBackgroundResource(R.drawable.bus_filter_triangle_arrow_blue);
				this.timeFilterPopup.showAsDropDown(v);
			}
			break;
		case R.id.next_day_button:
			//需要检查下一天的date是否超过最大值或者小于最小值
			logEvent("bus_result_next");
			// Same step-and-revert pattern as the previous day, in the other direction.
			this.travelDate.add(Calendar.DAY_OF_MONTH, 1);
            if (AppUtil.checkDateRange(this.travelDate, this, this.advanceDays)) 
            {
            	this.loadBusList();
            }
            else
            {
            	this.travelDate.add(Calendar.DAY_OF_MONTH, -1);
            }
			break;
			
		case R.id.price_filter_button:
			if (priceFilterPopup.isShowing()) 
			{
				priceFilterPopup.dismiss();
			}
			else 
			{
				// From the tab bar the sort popup opens at the bottom right with a 40dp offset,
				// whereas the menu item opens it as a drop-down under priceFilterTab.
				this.priceFilterPopup.showAtLocation(v, Gravity.RIGHT | Gravity.BOTTOM, 0, StringUtils.dip2px(this, 40f));
				priceFilterLabel.setText("完成");
				priceFilterLabel.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.time_label));
				priceFilterArrow.setBackgroundResource(R.drawable.bus_filter_triangle_arrow);
			}
			break;
		case R.id.loading_layout:
             //点击加载失败，则重新加载初始的数据
             //点击加载失败提示后的重新加载显示
             this.loadingLayout.setVisibility(View.INVISIBLE);
             this.loadBusList();
             break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The menu's two actions are handled in onOptionsItemSelected and open the same popups as
		// the tab buttons.
		getMenuInflater().inflate(R.menu.bus_select, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case R.id.action_filter_time:
			if (timeFilterPopup.isShowing())
			{
				timeFilterPopup.dismiss();
			}
			else
			{
				timeFilterLabel.setText("完成");
				timeFilterLabel.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.time_label));
				timeFilterArrow.setBackgroundResource(R.drawable.bus_filter_triangle_arrow_blue);
				// Anchored to timeFilterTab rather than to the clicked view, because a menu item
				// has no view of its own here.
				this.timeFilterPopup.showAsDropDown(this.timeFilterTab);
			}
			break;
		case R.id.action_filter_price:
			if (priceFilterPopup.isShowing()) 
			{
				priceFilterPopup.dismiss();
			}
			else 
			{
				this.priceFilterPopup.showAsDropDown(this.priceFilterTab);
				priceFilterLabel.setText("完成");
				priceFilterLabel.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.time_label));
				priceFilterArrow.setBackgroundResource(R.drawable.bus_filter_triangle_arrow);
			}
		}
		// The menu is invalidated after every item, so onPrepareOptionsMenu runs again before it
		// is next shown.
		invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Redraws the rows whenever the screen comes back to the front, using the data the adapter
		// already holds.
		busAdapter.notifyDataSetChanged();
	}
}
