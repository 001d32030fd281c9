/*
 * Shows the trains found between two stations on one departure date, and lets the user step to the
 * previous or next day, pick a date, filter by train type and departure time range, and choose a
 * sort order. A load starts in showLoading through the base class task; queryTrains fetches the
 * list with TicketAgent and stores the result, and onQueryFinished applies any first-load
 * high-speed preset, filters and sorts, then refreshes the list. allTrains holds the full result
 * of the last query, and displayedTrains is the filtered, sorted copy handed to the adapter.
 * fromDate is changed in place by the day buttons and the date result, and every change is
 * followed by a new load.
 */
package com.weltarex.bus.ark;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.util.ActionBarUtil;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.DepartTimeComparator;
import com.weltarex.bus.ark.util.DurationComparator;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.TrainListAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class T6TrainSelectActivityForMX extends BaseActivity
{
	TextView routeText;
	TextView dateText;
	
	LinearLayout backButton; 
	LinearLayout prevDayButton;
	LinearLayout nextDayButton;
	LinearLayout calendarButton;
	LinearLayout timeFilterButton;
	LinearLayout sortButton;
	LinearLayout timeOptionsContainer;
    LinearLayout trainTypeOptionsContainer;
    LinearLayout hiddenLayout;
    
	ListView resultList;
	
	TextView timeFilterText;
	TextView sortText;
	
	TextView prevDayText;
	TextView nextDayText;
	ImageView prevDayIcon;
	ImageView nextDayIcon;
    
    ImageView timeFilterIcon;
    ImageView sortIcon;

    private PopupWindow timePopup;
    PopupWindow sortPopup;

    private View popupView;
    private View timeAnchorView;
    private View sortAnchorView;
    
    private String[] trainTypeOptions;
    private String[] timeOptions;

    /**
     * Station names come from the launching Intent and are used both for the query and for the
     * route title.
     */
    String fromStation;
    String toStation;
    
    Calendar fromDate;
    Calendar fromDateStart;
    /**
     * Length of the presale window in days; the day buttons pass it to AppUtil.isDateSelectable to
     * decide whether a stepped date may be queried.
     */
    int dayOffset = AppUtil.getPresaleDays(); //获取可支持的预售期
    Calendar maxDate = Calendar.getInstance();
    private RelativeLayout bottomBar;

    
    /**
     * Read from the "isOnlySearchGDC" extra; onQueryFinished clears it when the first load finds
     * no high-speed trains.
     */
    boolean onlyHighSpeed = false;

    // 操作数据
    TrainListAdapter2 resultAdapter = new TrainListAdapter2();
    /**
     * Current list behind the adapter; it is replaced as a new object on each filter, sort or
     * clear, so the adapter is always given the new reference.
     */
    ArrayList<TrainModel> displayedTrains = new ArrayList<TrainModel>();
    /**
     * Full result of the last successful query; applyFilters always starts again from this list,
     * not from displayedTrains.
     */
    private ArrayList<TrainModel> allTrains = new ArrayList<TrainModel>();
    private ArrayList<TrainModel> highSpeedTrains = new ArrayList<TrainModel>();
    private ArrayList<TrainModel> normalTrains = new ArrayList<TrainModel>();
    
    private DepartTimeComparator departureTimeComparator = new DepartTimeComparator();
    private DurationComparator durationComparator = new DurationComparator();
    
    // 过滤条件
    HashSet<String> trainTypeFilters = new HashSet<>();
    /**
     * Selected time range labels; an empty set means no time restriction, and matchesTimeRange
     * treats any one range as a pass.
     */
    HashSet<String> timeRangeFilters = new HashSet<>();
    
    /**
     * Set to false by queryTrains when high-speed-only mode finds no high-speed trains;
     * onQueryFinished reads it and then sets it back to true.
     */
    private boolean hasHighSpeedResults = true;
    /**
     * Makes the high-speed preset in onQueryFinished run only on the first successful load that
     * has trains.
     */
    private boolean firstLoad = true;
    
    private RadioGroup sortRadioGroup;
    private RadioButton sortByFromTimeRadio;
    private RadioButton sortByTravelTimeRadio;
    private RadioButton sortByTicketRadio;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		ActionBarUtil.setupActionBar(actionBar);
		// Passing 0 clears every ActionBar display option flag, so the bar shows none of its
		// default title or home parts.
		actionBar.setDisplayOptions(0);

		setContentView(R.layout.activity_t6trainselect);
		
		routeText = (TextView)findViewById(R.id.route);
		dateText = (TextView)findViewById(R.id.date);
		backButton = (LinearLayout)findViewById(R.id.backLayout);
		prevDayButton = (LinearLayout)findViewById(R.id.prevDayLayout);
		nextDayButton = (LinearLayout)findViewById(R.id.nextDayLayout);
		calendarButton = (LinearLayout)findViewById(R.id.calendarLayout);
		timeFilterButton = (LinearLayout)findViewById(R.id.timeLayout);
		sortButton = (LinearLayout)findViewById(R.id.sortLayout);
		resultList = (ListView)findViewById(R.id.queryResult);
		timeFilterText = (TextView)findViewById(R.id.timeText);
		sortText = (TextView)findViewById(R.id.sortText);
		prevDayText = (TextView)findViewById(R.id.prevDayText);
		nextDayText = (TextView)findViewById(R.id.nextDayText);
		
		prevDayIcon = (ImageView)findViewById(R.id.prevDayIcon);
		
		nextDayIcon = (ImageView)findViewById(R.id.nextDayIcon);
		timeFilterIcon = (ImageView)findViewById(R.id.timeIcon);
		sortIcon = (ImageView)findViewById(R.id.sortIcon);

		emptyLayout = (LinearLayout)findViewById(R.id.emptyResulttips);
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
        timeAnchorView = findViewById(R.id.timeAnchorView);
        sortAnchorView = findViewById(R.id.sortAnchorView);
        
        hiddenLayout = (LinearLayout)findViewById(R.id.linear_hidden);
        hiddenLayout.setVisibility(View.GONE);
        bottomBar = (RelativeLayout)findViewById(R.id.linear_bottom);
        bottomBar.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		
		if (null != intent)
		{
			fromDate = (Calendar)intent.getSerializableExtra("fromDate");
			fromStation = intent.getStringExtra("fromStation");
			toStation = intent.getStringExtra("toStation");
			onlyHighSpeed = intent.getBooleanExtra("isOnlySearchGDC", false);
            
			// Rebuilds a Calendar from the formatted date text, so it carries the date of fromDate
			// without relying on the original object.
			fromDateStart = StringUtils.parseDate(StringUtils.formatDate(fromDate));
			
			updatePrevDayIcon(fromDate);
			updateNextDayIcon(fromDate);

			trainTypeOptions = getResources().getStringArray(R.array.trainType);
			timeOptions = getResources().getStringArray(R.array.timeOptions);
			
		} else {
			finish();
		}
		
		// maxDate starts as now and is moved forward by the presale window length.
		maxDate.add(Calendar.DAY_OF_YEAR, dayOffset);

        
        /**
         * 时间过滤
         */
        popupView = LayoutInflater.from(this).inflate(R.layout.traintype_filter_choice, null);
        timeOptionsContainer = (LinearLayout) popupView.findViewById(R.id.choice_container);
        trainTypeOptionsContainer = (LinearLayout) popupView.findViewById(R.id.traintype_filter_choice_container);
        
        // A single popup holds both the time range and the train type checkboxes; its height is
        // set again in buildTimeOptions.
        timePopup = new PopupWindow(popupView, StringUtils.dpToPx(this, 220.0F), StringUtils.dpToPx(this, 420.0F), true);
        timePopup.setTouchable(true);
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.setOnDismissListener(new TimePopupDismissListener(this));
        timePopup.setAnimationStyle(R.style.popwindow_anim_style_dropdown);
        // An empty background is set because, on older Android versions, a PopupWindow needs a
        // background before outside touches and Back can dismiss it.
        timePopup.setBackgroundDrawable(new ColorDrawable());
        
        // 排序
        popupView = LayoutInflater.from(this).inflate(R.layout.sort_filter_choice, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        
        sortRadioGroup = (RadioGroup)popupView.findViewById(R.id.sortRadioGroup);
        sortByFromTimeRadio = (RadioButton)popupView.findViewById(R.id.fromTimeButton);
        sortByTravelTimeRadio = (RadioButton)popupView.findViewById(R.id.travelTimeButton);
        sortByTicketRadio = (RadioButton)popupView.findViewById(R.id.haveTicketButton);
        
        // Checked before the change listener is attached, so this default does not fire
        // SortRadioListener; it makes the first load sort available tickets first.
        sortByTicketRadio.setChecked(true);
        sortRadioGroup.setOnCheckedChangeListener(new SortRadioListener(this));
        
        sortPopup = new PopupWindow(popupView, StringUtils.dpToPx(this, 190.0F), StringUtils.dpToPx(this, 150.0F), true);
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
        sortPopup.setAnimationStyle(R.style.popwindow_anim_style_sort);
        // The sort popup gets no background; its content view instead gets the touch and key
        // listeners set just below.
        sortPopup.setBackgroundDrawable(null);
        View view = sortPopup.getContentView();
    	view.setOnTouchListener(new SortPopupTouchListener(this, view));
        popupView.setOnKeyListener(new SortPopupKeyListener(this));
        
        // 填充数据
        buildTimeOptions();
        buildTrainTypeOptions();
        updateDateTexts();
        
		// Replaces the adapter made at field initialisation with one bound to this activity and
		// the current displayedTrains.
		resultAdapter = new TrainListAdapter2(this, displayedTrains);
		resultList.setAdapter(resultAdapter);
		
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		
		backButton.setOnClickListener(this);
		
		prevDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		
		timeFilterButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		
		emptyLayout.setOnClickListener(this);
		
		// Starts the first load as soon as the views and popups are ready.
		showLoading();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.filter, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The menu items mirror the on-screen time and sort buttons: each toggles its popup, and when
	 * opening it marks the button text and icon as active.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
		switch (id)
		{
		case R.id.timeFilter:
			if (timePopup.isShowing())
			{
                timePopup.dismiss();
                
			} else {
				timeFilterText.setText("完成");
				timeFilterText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.travel_font_color));
				timeFilterIcon.setBackgroundResource(R.drawable.tab_down);
	            timePopup.showAsDropDown(timeAnchorView);
			}
			break;
		case R.id.sortFilter:
			if (sortPopup.isShowing())
			{
				sortPopup.dismiss();
				
			} else {
				sortPopup.showAsDropDown(sortAnchorView);
				
				sortText.setText("完成");
				sortText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.travel_font_color));
				sortIcon.setBackgroundResource(R.drawable.tab_up);
			}
			break;
		default:
			break;
		}
		
		// Asks the system to rebuild the options menu after each toggle.
		invalidateOptionsMenu();
		
		return super.onOptionsItemSelected(item);
	}

    /**
     * Can be called more than once: onQueryFinished calls it again after the first load to redraw
     * the checkboxes.
     */
    private void buildTrainTypeOptions()
    {
        // Clearing first keeps a rebuild from adding a second set of checkboxes.
        trainTypeOptionsContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (trainTypeOptions != null && trainTypeOptions.length > 0)
        {
            View choiceItem;
            CheckBox cb;
            for (int i = 0; i < trainTypeOptions.length; i++)
            {
                choiceItem = inflater.inflate(R.layout.ticket_filter_choice_item, null);
                cb = (CheckBox) choiceItem.findViewById(R.id.item_text);
                // The tag holds the option's index in trainTypeOptions.
                cb.setTag(i);
                trainTypeOptionsContainer.addView(choiceItem);
                String trainTypeName = trainTypeOptions[i];
                cb.setText(trainTypeName);
                // This pre-check happens before the listener is attached, so it only changes the
                // box; onQueryFinished adds the matching label to trainTypeFilters itself.
                if (onlyHighSpeed && trainTypeName.contains("高铁动车"))
                    cb.setChecked(true);
                cb.setOnCheckedChangeListener(new TrainTypeOptionListener(this));
            }
        }
    }
    /**
     * 车次过滤时间选择视图
     */
    private void buildTimeOptions()
    {
        timeOptionsContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (timeOptions != null && timeOptions.length > 0)
        {
            // Sizes the popup to 50 dp per time option plus room for four more rows; for example,
            // 6 options give (6 + 4) × 50 = 500 dp, replacing the 420 dp set in onCreate.
            timePopup.setHeight(StringUtils.dpToPx(this, (timeOptions.length + 4) * 50));
            View choiceItem;
            CheckBox cb;
            for (int i = 0; i < timeOptions.length; i++)
            {
                choiceItem = inflater.inflate(R.layout.ticket_filter_choice_item, null);
                cb = (CheckBox) choiceItem.findViewById(R.id.item_text);
                timeOptionsContainer.addView(choiceItem);
                cb.setText(timeOptions[i]);
                cb.setOnCheckedChangeListener(new TimeOptionListener(this));
            }
        }
    }
	
	/**
	 * 更新日期视图
	 */
	private void updateDateTexts()
	{
		StringBuilder dateBuilder = new StringBuilder();
		
		// Calendar.MONTH is zero-based, hence the +1; the date reads as year-month-day without
		// zero padding, followed by the weekday name.
		dateBuilder.append(fromDate.get(Calendar.YEAR));
		dateBuilder.append("-");
		dateBuilder.append(fromDate.get(Calendar.MONTH) + 1);
		dateBuilder.append("-");
		dateBuilder.append(fromDate.get(Calendar.DAY_OF_MONTH));
		dateBuilder.append(" ");
		dateBuilder.append(StringUtils.getWeekDayName(fromDate.get(Calendar.DAY_OF_WEEK)));
		
		dateText.setText(dateBuilder.toString());
		
		StringBuilder routeBuilder = new StringBuilder();
		routeBuilder.append(fromStation);
		routeBuilder.append("-");
		routeBuilder.append(toStation);
		routeText.setText(routeBuilder.toString());
	}
	
	// 排序
	
	final void applyFilters() 
	{
		ArrayList<TrainModel> trains;
        trains = new ArrayList<TrainModel>();

        for (int i = 0; i < allTrains.size(); i++) {
			TrainModel train = allTrains.get(i);
            if (matchesTrainType(train) && matchesTimeRange(train)) {
                trains.add(train);
            }
        }
        
        displayedTrains = trains;
        
        applySortOption();
	}
	
	private void applySortOption()
	{
		// If no radio button were checked, the id would match no case and nothing would be sorted
		// or pushed to the adapter.
		int id = sortRadioGroup.getCheckedRadioButtonId();
		
		switch (id)
		{
		case R.id.fromTimeButton:
			sortByFromTime();
			break;
		case R.id.travelTimeButton:
			sortByTravelTime();
			break;
		case R.id.haveTicketButton:
			sortByTicket();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sorts by departure time and then splits the list into trains with tickets followed by trains
	 * without, each group keeping departure order. For example, A 08:00 without tickets, B 09:00
	 * with tickets and C 07:00 with tickets end up as C, B, A.
	 */
	final void sortByTicket()
	{
		trackEvent("sort_haveticket");
		
		departureTimeComparator.reset();
		Collections.sort(displayedTrains, departureTimeComparator);
		
        ArrayList<TrainModel> haveTicketTrains = new ArrayList<TrainModel>();
        ArrayList<TrainModel> noTicketTrains = new ArrayList<TrainModel>();
        for (int i = 0; i < displayedTrains.size(); i++) {
        	TrainModel train = displayedTrains.get(i);
            if (train.hasTicket()) {
            	haveTicketTrains.add(train);
            } else {
            	noTicketTrains.add(train);
            }
        }
        
        // A new list is built so the adapter receives a fresh reference holding the grouped order.
        displayedTrains = new ArrayList<TrainModel>();
        displayedTrains.addAll(haveTicketTrains);
        displayedTrains.addAll(noTicketTrains);
        
        resultAdapter.setTrains(displayedTrains);
        resultAdapter.setSortType(0);
        resultAdapter.notifyDataSetChanged();
        // Moves the list back to the first row so the reordered results are seen from the start.
        resultList.setSelection(0);
	}
	
	final void sortByFromTime()
	{
		trackEvent("sort_fromtime");
		departureTimeComparator.reset();
		Collections.sort(displayedTrains, departureTimeComparator);
		
        resultAdapter.setTrains(displayedTrains);
        resultAdapter.setSortType(0);
        resultAdapter.notifyDataSetChanged();
        resultList.setSelection(0);
	}
	
	/**
	 * Orders by DurationComparator and tells the adapter sort type 1; the other two sorts use type
	 * 0.
	 */
	final void sortByTravelTime()
	{
		trackEvent("sort_traveltime");
		
		durationComparator.reset();
        Collections.sort(displayedTrains, durationComparator);
        
        resultAdapter.setTrains(displayedTrains);
        resultAdapter.setSortType(1);
        resultAdapter.notifyDataSetChanged();
        resultList.setSelection(0);
	}
	
	/**
	 * Matches on the first character of the train number, which must be non-empty: a train passes
	 * when that character appears anywhere in one of the selected type labels.
	 */
	private boolean matchesTrainType(TrainModel trainItem) {
        if (!trainTypeFilters.isEmpty())
        {
        	String trainNum = trainItem.getTrainNo();
            String trainPrefix = trainNum.substring(0, 1);

            Iterator<String> trainTypeIterator = trainTypeFilters.iterator();
            String trainType;

            while(trainTypeIterator.hasNext())
            {
            	trainType = trainTypeIterator.next();
            	//车次过滤条件“数字开头”包含任何数字开头的车次
            	if(trainType.indexOf("数字开头") >=0)
            	{
            		// A label containing "数字开头" gets the ten digits appended to the local copy
            		// only, so any train number starting with a digit matches it; the set itself
            		// is unchanged.
            		trainType += "1234567890";
            	}
                // The check is a character search, so a hypothetical label containing the letter G
                // would match a train numbered G101.
                if(trainType.indexOf(trainPrefix) >=0)
                {
                    return true;
                }
            }
            return false;
        }
            
        return true;
    }
	
	/**
	 * Each label must be at least 16 characters, with a start time at characters 3 to 7 and an end
	 * time at characters 11 to 15. The check is a plain string comparison, so it only works when
	 * both times and getDepartTime use the same zero-padded HH:mm form.
	 */
	private boolean matchesTimeRange(TrainModel trainItem) 
	{
		if (!timeRangeFilters.isEmpty())
		{
			String departureTime = trainItem.getDepartTime();
			Iterator<String> timeRangeIterator = timeRangeFilters.iterator();

			String timeRange;
			String timeRangeFrom;
			String timeRangeTo;

			while (timeRangeIterator.hasNext()) 
			{
				timeRange = timeRangeIterator.next();
				timeRangeFrom = timeRange.substring(3,8);
				timeRangeTo = timeRange.substring(11,16);

				// The range includes its start and excludes its end: for 06:00 to 12:00, a train
				// at 11:59 passes and a train at 12:00 does not.
				if ((departureTime.compareTo(timeRangeFrom) >= 0)
                        && (departureTime.compareTo(timeRangeTo) < 0)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
     * 显示无数据视图
     */
    private void showEmpty()
    {
        displayedTrains = new ArrayList<TrainModel>();
        resultAdapter.setTrains(displayedTrains);
        resultAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示进度条视图
     */
    private void showLoading()
    {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        
        // The query itself is run through the base class's executeTask; this class only handles
        // its loading and finished callbacks.
        this.executeTask("", false);
    }
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{
		case R.id.backLayout:
			finish();
			break;
		case R.id.prevDayLayout:
			trackEvent("select_next");
			// fromDate is changed in place, then moved back if the new date falls outside the
			// selectable range, so it never keeps an unselectable value.
			fromDate.add(Calendar.DATE, -1);
			boolean canShow = AppUtil.isDateSelectable(fromDate, this, dayOffset);
			if(canShow)
			{
				showLoading();
			} else {
				fromDate.add(Calendar.DATE, 1);
				}
			break;
		case R.id.nextDayLayout:
			trackEvent("select_pre");
			fromDate.add(Calendar.DATE, 1);
			boolean canShow2 = AppUtil.isDateSelectable(fromDate, this, dayOffset);
			if(canShow2)
			{
				showLoading();
			} else {
				fromDate.add(Calendar.DATE, -1);
				}
			break;
		case R.id.calendarLayout:
			// Opens the date picker with the current date; the chosen date comes back through
			// onActivityResult.
			Navigator.openDatePicker(this, fromDate);
			break;
		case R.id.timeLayout:
			if (timePopup.isShowing())
				timePopup.dismiss();
			else {
				timeFilterText.setText("完成");
				timeFilterText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.travel_font_color));
				timeFilterIcon.setBackgroundResource(R.drawable.tab_down);
				// Here the popup is anchored to the tapped button, while the menu path anchors it
				// to timeAnchorView.
				timePopup.showAsDropDown(v);
			}
			break;
		case R.id.sortLayout:
			if (sortPopup.isShowing())
			{
				sortPopup.dismiss();
			} else {
				sortPopup.showAsDropDown(v);
				sortText.setText("完成");
				sortText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.travel_font_color));
				sortIcon.setBackgroundResource(R.drawable.tab_up);
			}
			break;
		case R.id.emptyResulttips:
			emptyLayout.setVisibility(View.INVISIBLE);
			// Tapping the empty view retries the same date and route.
			showLoading();
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		switch (requestCode)
		{
		// Only request code 4 is handled. The chosen Calendar's time is copied into fromDate
		// instead of replacing the object, then the date is reloaded.
		case 4:
			if (resultCode == Activity.RESULT_OK)
			{
				Calendar calendar = (Calendar)intent.getExtras().get("select_from_date");
				fromDate.setTimeInMillis(calendar.getTimeInMillis());
				showLoading();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Redraws the rows on return to the activity without running a new query.
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void queryTrains(String actionName, TaskResult result) {
		super.queryTrains(actionName, result);
		
		// Shows a loading message, then resets the three lists so a failed or interrupted query
		// leaves nothing from the previous date.
		this.setLoadingMessage(getResources().getString(R.string.t_route_querytrains));
		
		allTrains = new ArrayList<TrainModel>();
		highSpeedTrains = new ArrayList<TrainModel>();
		normalTrains = new ArrayList<TrainModel>();
		try {
			
			AgentResult<ArrayList<TrainModel>> trains = new TicketAgent().searchTrains(this, fromStation, toStation, StringUtils.formatDate(fromDate));
			
			if (trains.isSuccess()) {
				allTrains = trains.getData();
				
				for (TrainModel train : allTrains)
				{
					// High-speed trains are always collected; other trains go into normalTrains
					// only when not in high-speed-only mode.
					if (train.isHighSpeed()) {
						highSpeedTrains.add(train);
					} else {
						if (!onlyHighSpeed) {
							normalTrains.add(train);
						}
					}
				}
				
				if (!onlyHighSpeed)
				{
					// The list chosen here is only checked for emptiness by onQueryFinished, which
					// then rebuilds displayedTrains from allTrains through applyFilters.
					displayedTrains = allTrains;
					
				} else {
					if (highSpeedTrains.size() > 0) 
					{
						displayedTrains = highSpeedTrains;
						
					} else {
						// With no high-speed trains, high-speed-only mode falls back to the full
						// list and records the fallback for onQueryFinished.
						displayedTrains = allTrains;
						hasHighSpeedResults = false;
					}
				}
			}
			// Stored even on failure so onQueryFinished can show the message. An exception skips
			// setData, and then onQueryFinished clears the list and shows the empty view.
			result.setData(trains);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected final void onQueryFinished(String actionName, TaskResult result) {
		super.onQueryFinished(actionName, result);
		
		// A null result means queryTrains threw before storing anything, which is handled as an
		// empty result.
		Object obj = result.getData();
		
		if (null != obj) {
			@SuppressWarnings("unchecked")
			AgentResult<ArrayList<TrainModel>> trains = (AgentResult<ArrayList<TrainModel>>) obj;
			if (trains.isSuccess()) {
				// This count is taken from the list queryTrains chose before any filter is
				// applied.
				if (displayedTrains.size() > 0)
				{
					emptyLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
					
					if (onlyHighSpeed && firstLoad)
					{
						firstLoad = false;
						
						if (hasHighSpeedResults)
						{
							for (int i = 0; i < trainTypeOptions.length; i++)
							{
								// Adds the first train type label containing "高铁动车" to the filter
								// set, so applyFilters keeps only trains whose numbers start with
								// a character in that label.
								if (trainTypeOptions[i].contains("高铁动车"))
								{
									trainTypeFilters.add(trainTypeOptions[i]);
									break;
								}
							}
						} else {
							// With no high-speed results, the user is told and the mode is turned
							// off, so the rebuilt checkboxes below come up unchecked and every
							// train is shown.
							Toast.makeText(this, "没有搜索到相关高铁动车，默认显示所有车次", Toast.LENGTH_LONG).show();
							onlyHighSpeed = false;
							hasHighSpeedResults = true;
						}
						
						buildTrainTypeOptions();
					}

					applyFilters();
					applySortOption();
					
				} else {
					showEmpty();
					showToast(this, getResources().getString(R.string.ticket_empty_one_day));
				}
				
			} else {
				showError(trains.getMessage());
				showEmpty();
			}
			
		} else {
			displayedTrains = new ArrayList<TrainModel>();
			resultAdapter.setTrains(displayedTrains);
			resultAdapter.notifyDataSetChanged();
			showEmpty();
		}
		
		// Runs on every outcome, so the title and both day buttons always match fromDate,
		// including after a day step.
		updateDateTexts();
		updatePrevDayIcon(fromDate);
		updateNextDayIcon(fromDate);
	}

	/**
     * 加载车次查询失败回调
     */
    @Override
	protected final void onQueryFailed(String actionName, TaskResult result) {
    	// Only result code -100 clears the list and shows the empty view; other codes leave the
    	// current list and go straight to the base class handling.
    	if (result.getCode() == -100)
    	{
    		showEmpty();
    	}
    	super.onQueryFailed(actionName, result);
	}
    
    /**
     * 判断是否为第一个可点击天数
     * @param time
     */
    private void updatePrevDayIcon(Calendar time)
    {
    	// Compares full instants, so the time of day in the date counts: a date of today at
    	// midnight is already before now and greys out the previous-day button.
    	Calendar cNow = Calendar.getInstance();
    	
    	if (cNow.after(time))
		{
			prevDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_day_prev_unusable));
			// A date that is not in the future gets the unusable icon and the fixed #999A9C text
			// color; later dates get the normal icon and color.
			prevDayText.setTextColor(Color.parseColor("#999A9C"));
			
		} else {
			prevDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_day_prev));
			prevDayText.setTextColor(getResources().getColor(R.color.travel_font_color));
		}
    }
    
    private void updateNextDayIcon(Calendar time) {
		
		Calendar cNextLast = Calendar.getInstance();

		// The last day that can be queried is today plus the presale days minus one; with 30
		// presale days, that is 29 days from today.
		cNextLast.add(Calendar.DATE, AppUtil.getPresaleDays()-1);
		
		// The formatted-date check catches the last day itself even when its time of day is
		// earlier than now, which after() alone would miss.
		if (time.after(cNextLast) || StringUtils.formatDate(time).equals(StringUtils.formatDate(cNextLast)))
		{
			nextDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_day_next_unusable));
			nextDayText.setTextColor(Color.parseColor("#999A9C"));
			
		} else {
			nextDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_day_next));
			nextDayText.setTextColor(getResources().getColor(R.color.travel_font_color));
		}
	}
	
}
