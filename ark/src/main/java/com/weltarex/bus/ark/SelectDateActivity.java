/*
 * Shows a scrollable calendar with one block per month, from the current month through the month
 * holding the last selectable day. onCreate first reads holiday and day-info captions from the
 * CalendarJSON.txt asset into two maps. It then takes the day range and the preselected date from
 * the launching intent and builds each month as rows of seven cells. createDayCell builds one
 * cell, getting its captions from getHolidayCaption and createDayLabel. Days from today up to the
 * range end are enabled and get a click listener. Padding cells carry an empty date and stay
 * disabled.
 */
package com.weltarex.bus.ark;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

public class SelectDateActivity extends BaseActivity {
	Calendar selectedCalendar = Calendar.getInstance();
	private int cellSize;
	private LayoutInflater inflater;
	private LinearLayout monthContainer;
	private LinearLayout closeLayout;
	private Calendar today = Calendar.getInstance();
	private String todayString = StringUtils.toDateString(today);
	private LinearLayout weekContainer;
	/**
	 * Both maps go from a JSON "val" string to its "cap" caption. A day matches an entry when the
	 * key contains the day's yyyyMMdd digits, so one key can cover several days.
	 */
	private Map<String, String> holidayMap = new HashMap<String, String>();

	private Map<String, String> dayInfoMap = new HashMap<String, String>();

	/**
	 * Number of selectable days counting today; onCreate may replace this default from the intent
	 * extras.
	 */
	int dayRange = AppUtil.getDayRange();

	@SuppressLint("ResourceAsColor")
	private RelativeLayout createDayCell(String dayName, String dayDate) {
		// A day is enabled when it falls after the current moment and before now plus dayRange-1
		// days, or when it equals today's date string. The string check admits today whatever the
		// time comparison gives.
		boolean isEnable = false;
		if (dayDate != null && !dayDate.equals("")) {
			Calendar toCal = StringUtils.parseDate(dayDate, "yyyy-MM-dd");
			Calendar defaultCal = Calendar.getInstance();
			defaultCal.add(Calendar.DATE, this.dayRange - 1);

			if ((toCal.before(defaultCal) && toCal.after(this.today))
					|| this.todayString.equals(dayDate)
					|| this.todayString.equals(dayDate)) {
				isEnable = true;
			}
		}

		RelativeLayout dayCell = new RelativeLayout(this);
		// Padding cells get an empty tag and no id. Real days get the yyyy-MM-dd string as tag and
		// the same digits as an integer id, so the date is read as an eight-digit yyyyMMdd number.
		dayCell.setTag(dayDate);
		if (!dayDate.equals("")) {
			int i = Integer.parseInt(dayDate.replace("-", ""));
			dayCell.setId(i);
		}
		dayCell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

		ImageView todayIconView = new ImageView(this);
		RelativeLayout.LayoutParams todayIconViewLP = new RelativeLayout.LayoutParams(
				this.cellSize, this.cellSize);
		todayIconViewLP = StringUtils.newRelativeLayoutParams();
		todayIconViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		todayIconViewLP.topMargin = 0;
		todayIconView.setLayoutParams(todayIconViewLP);
		todayIconView.setTag(dayDate + "img");
		// The selected check runs after this one, so when today is also the selected date the
		// selected background wins.
		if (dayDate.equals(this.todayString)) {

			todayIconView.setBackgroundResource(R.drawable.ark_calendar_today);
		}

		if (dayDate.equals(this.selectedDate)) {

			todayIconView.setBackgroundResource(R.drawable.ark_calendar_selected);
		}

		dayCell.addView(todayIconView);

		TextView dayLabel = new TextView(this);

        // A holiday caption replaces the day number and is drawn at 12dip so it fits; ordinary
        // days use 16dip.
        String holiday = getHolidayCaption(dayDate);
        if(holiday.equals("")){
        	dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }else{
        	dayName = holiday;
        	dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

		RelativeLayout.LayoutParams labelLp = StringUtils.newRelativeLayoutParams();
		dayLabel.setLayoutParams(labelLp);
		labelLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		dayLabel.setText(dayName);
		dayLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Child tags are the date plus a suffix (img, tv, tvTop), which keeps the views of one
		// cell apart.
		dayLabel.setTag(dayDate + "tv");
		
		if (isEnable) {
			dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_day_enabled));
		} else {
			dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_day_disabled));
		}

		// Today's label shows a fixed caption instead, overriding both the day number and any
		// holiday caption.
		if (dayDate.equals(this.todayString)) {
			dayLabel.setText("今天");
		}

		// The selected colour is applied last so it overrides the enabled or disabled colour.
		if (dayDate.equals(this.selectedDate)) {
			dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_day_selected));
		}

		dayCell.addView(dayLabel);

		dayCell.addView(createDayLabel(dayDate));

		if (isEnable) {
			dayCell.setOnClickListener(new DayClickListener(this));
		}

		return dayCell;
	}
	
	/**
	 * Scans the holiday keys in HashMap order and returns the caption of the first key containing
	 * the date's digits. A null or empty date, or no match, gives an empty string. When several
	 * keys match, which one wins is not fixed.
	 */
	private String getHolidayCaption(String date){
		if (date != null && !date.equals("")) {
			String key = date.replace("-", "");
			 Iterator<String> iter = this.holidayMap.keySet().iterator();
			 while (iter.hasNext()) {
				 String k = iter.next();
				 if(k.contains(key)){
					 return holidayMap.get(k);
				 }
			 }
		}
		return "";
	}
	
	/**
	 * Builds the small bottom-aligned caption using the same substring lookup on dayInfoMap. With
	 * no match the returned TextView is empty and has no layout params.
	 */
	private TextView createDayLabel(String dayDate) {
		String dayTopName = "";
        if (dayDate != null && !dayDate.equals("")) {
        	String key = dayDate.replace("-", "");
        	 Iterator<String> iter = this.dayInfoMap.keySet().iterator();
        	 while (iter.hasNext()) {
				 String k = iter.next();
				 if(k.contains(key)){
					 dayTopName = dayInfoMap.get(k);
					 break;
				 }
        	 }
         
        }
		TextView dayLabel = new TextView(this);
		RelativeLayout.LayoutParams rp = StringUtils.newRelativeLayoutParams();
		if(!dayTopName.equals("")){
			RelativeLayout.LayoutParams labelLp = StringUtils.newRelativeLayoutParams();
			labelLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			labelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			labelLp.topMargin = StringUtils.dpToPx(this, 1.0F);
			
			dayLabel.setLayoutParams(labelLp);
			dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			
			dayLabel.setText(dayTopName);
			// A caption equal to this literal uses the enabled-day colour; every other caption
			// uses the top-text colour, and the selected colour overrides either.
			if(dayTopName.equals("班")){
				dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_day_enabled));
			}else{
				dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_top_text));
			}
			
            dayLabel.setTag(dayDate + "tvTop");
			
			if (dayDate.equals(this.selectedDate)) {
				dayLabel.setTextColor(getResources().getColor(R.color.ark_calendar_day_selected));
			}
		}
        

		return dayLabel;
	
	}
	
	
	/**
	 * The selected day as a yyyy-MM-dd string, compared against each cell's date to pick the
	 * selected marker and colours.
	 */
	String selectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ark_select_date);
		this.closeLayout = ((LinearLayout) findViewById(R.id.leftMenuBackLayout));
		JSONObject jsonObj = StringUtils.readJsonAsset("CalendarJSON.txt");
		try {
			JSONArray holidays = jsonObj.optJSONArray("holiday");
			JSONArray dayInfos = jsonObj.optJSONArray("dayInfo");
			for (int i = 0; i < holidays.length(); i++) {
				JSONObject item = holidays.getJSONObject(i);
				String key = item.optString("cap");
				String val = item.optString("val");
				// An already seen "val" is skipped, so the first caption listed for a key wins.
				if (!holidayMap.containsKey(val)) {
					holidayMap.put(val, key);
				}
			}
			
			for (int i = 0; i < dayInfos.length(); i++) {
				JSONObject item = dayInfos.getJSONObject(i);
				String key = item.optString("cap");
				String val = item.optString("val");
				if (!dayInfoMap.containsKey(val)) {
					dayInfoMap.put(val, key);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle extra = getIntent().getExtras();
		int showDate = extra.getInt("showDate", 0);
		int type = extra.getInt("type", 0);
		// Type 0 (also the default when the extra is absent) and type 1 both overwrite dayRange,
		// so showDate only takes effect for other type values.
		if (showDate > 0) {
			this.dayRange = showDate;
		}
		if (type == 0) {
			this.dayRange = AppUtil.getDayRange();
		} else if (type == 1) {
			this.dayRange = AppUtil.getExtendedDayRange();
		}
		// The "selected" extra must be a Calendar; selectedDate is derived from it before any cell
		// is built.
		this.selectedCalendar = ((Calendar) extra.getSerializable("selected"));
		selectedDate = StringUtils.toDateString(this.selectedCalendar);
		this.cellSize = StringUtils.dpToPx(this, 41.0F);
		this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
		this.monthContainer = ((LinearLayout) findViewById(R.id.monthContainer));

		this.closeLayout.setOnClickListener(this);

		Calendar currCal = Calendar.getInstance();
		int currMonth = currCal.get(Calendar.MONTH);
		// currCal now holds the last selectable day, and its month ends the loop below.
		currCal.add(Calendar.DATE, this.dayRange - 1);

		int endMonth = currCal.get(Calendar.MONTH);

		// range wraps into the next year
		if (endMonth < currMonth) {
			// Example: current month 10 (November, zero-based) and a range ending in month 0 gives
			// endMonth 12. Setting MONTH to 12 below is then normalised by the lenient Calendar
			// into January of the next year.
			endMonth += 12;
		}

		for (int i = currMonth; i <= endMonth; i++) {
			int dayCount = 0;
			// weekContainer is reassigned for each month, so rows always go into the month block
			// being built.
			View monthView = this.inflater.inflate(R.layout.ark_select_date_month, null);
			this.weekContainer = ((LinearLayout) monthView
					.findViewById(R.id.weekContainer));

			TextView title = (TextView) monthView.findViewById(R.id.monthTitle);
			currCal = Calendar.getInstance();
			currCal.set(Calendar.MONTH, i);
			currCal.set(Calendar.DAY_OF_MONTH, 1);
			title.setText(StringUtils.formatDate(currCal, "yyyy年M月"));

			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). A month starting on weekday N
			// therefore needs N-1 leading blanks in a Sunday-first row.
			int firstDayWeek = currCal.get(Calendar.DAY_OF_WEEK);
			int monthDays = currCal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Moving to the last day gives lastDayWeek for padding the final row; the loop resets
			// DAY_OF_MONTH for each real day.
			currCal.set(Calendar.DAY_OF_MONTH, monthDays);

			int lastDayWeek = currCal.get(Calendar.DAY_OF_WEEK);
			monthDays += firstDayWeek;

			// totalDays is the leading blanks plus the days of the month; a 30-day month starting
			// Wednesday (4) gives 30 + 4 - 1 = 33 cells.
			int totalDays = monthDays - 1;

			LinearLayout weekView = null;
			for (int j = 0; j < totalDays; j++) {
				String dateString;
				String dayString;
				if (j % 7 == 0) {
					weekView = new LinearLayout(this);
					LinearLayout.LayoutParams weekViewLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, this.cellSize);

					weekView.setOrientation(LinearLayout.HORIZONTAL);
					weekView.setBackgroundResource(R.color.ark_calendar_week_bg);

					weekView.setLayoutParams(weekViewLP);
				}

				// Cells below index firstDayWeek-1 are blanks; after that dayCount = j -
				// firstDayWeek + 2. With firstDayWeek 4, j=0..2 are blank, j=3 is day 1 and j=32
				// is day 30.
				if (firstDayWeek - j > 1) {
					// blank cell before the first day of the month
					dateString = "";
					dayString = "";
				} else {

					dayCount = j - (firstDayWeek - 2);
					currCal.set(Calendar.DAY_OF_MONTH, dayCount);
					dateString = StringUtils.toDateString(currCal);
					dayString = dayCount + "";
				}

				RelativeLayout cell = createDayCell(dayString, dateString);

				weekView.addView(cell);

				// Column 6 closes a row; nulling weekView lets the step below tell whether a
				// partial row remains.
				if (j % 7 == 6) {
					this.weekContainer.addView(weekView);
					weekView = null;
				}

			}

			if (weekView != null) {
				// A partial last row gets 7 - lastDayWeek blank cells, so a month ending on Friday
				// (6) gets one. A Saturday end already closed its row in the loop, so it gets no
				// padding.
				for (int k = 1; k <= 7 - lastDayWeek; k++) {
					RelativeLayout cell = createDayCell("", "");
					weekView.addView(cell);
				}
				this.weekContainer.addView(weekView);
			}
			this.monthContainer.addView(monthView);
		}
	}
}
