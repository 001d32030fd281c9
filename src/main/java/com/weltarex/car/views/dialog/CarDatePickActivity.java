/*
 * Shows a scrollable multi-month calendar as a dialog-style Activity and returns the day the user
 * picks. onCreate runs initViews, initData, initParams, init and bindEvents in that order, because
 * the range bounds built in init depend on the periods read from the Intent and config in the two
 * methods before it. generateMonthDesList turns today, maxDate, disabledBeforeDate and the three
 * range-end calendars into per-day descriptors that MonthAdapter renders through MonthView. Taps
 * come back through onDaySelected, which updates selectedDate and selectedDates and then rebuilds
 * every month. The confirm button sends selectedDate back to the caller as the "currentDate"
 * result. Every method first asks PatchRouter for a handler under its own index, and a handler
 * found there replaces the local body.
 */
package com.weltarex.car.views.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zt.base.BaseActivity;
import com.zt.base.BaseViewAdapter;
import com.zt.base.calender.ChineseCalendar;
import com.zt.base.calender.DayDescriptor;
import com.zt.base.calender.MonthDescriptor;
import com.zt.base.calender.MonthView;
import com.zt.base.config.ZTConfig;
import com.zt.base.config.ZTConfigManager;
import com.zt.base.model.CalendarTopMessage;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.StringUtil;
import com.zt.ztcar.R;

import hotfix.patch.router.PatchRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Acts as the MonthView.DayListener for every month row, so day taps from any row reach
 * onDaySelected.
 */
public class CarDatePickActivity extends BaseActivity implements MonthView.DayListener {

    private List<MonthDescriptor> monthDescriptors;
    /**
     * The reference day, taken in the GMT+8 zone and China locale; the calendars below are cloned
     * from it at construction, before init rounds it.
     */
    private final Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
    private final Calendar maxDate = (Calendar) today.clone();
    /**
     * Days before this bound are shown but cannot be picked; init moves it by the
     * EXTRA_DISABLED_DAYS extra.
     */
    private Calendar disabledBeforeDate = (Calendar) today.clone();
    /**
     * Despite its name, this end is derived from thirdPeriod; studentRangeEnd is derived from
     * secondPeriod.
     */
    private final Calendar secondRangeEnd = (Calendar) today.clone();
    private final Calendar studentRangeEnd = (Calendar) today.clone();
    private final Calendar firstRangeEnd = (Calendar) today.clone();

    private ListView listView;
    private MonthAdapter adapter;

    /**
     * Total number of days shown as pickable, counted from today; it sets maxDate.
     */
    private int dayRange = 60;//可选天数
    private int firstPeriod = 60;//可选天数
    private int secondPeriod = 60;//可选天数,学生票
    private int thirdPeriod = 60;//可选天数

    private int robLevel = 1;//抢票次数
    private int dateDistance = 3;
    private boolean needCheckBeforeFromDate;
    private String tips = "";
    private String ticketFromDate;
    private int timeLimit;
    private String nativeHomeVer = "";
    /**
     * Dates drawn as selected; sameDate tests each calendar cell against this list.
     */
    private ArrayList<Calendar> selectedDates;
    /**
     * 日历类型：0 火车，1 汽车，2 飞机，3 火车(train_ps)
     */
    private int type;

    private Date selectedDate = new Date();
    private View bgMainView;

    private List<Calendar> calendarList = new ArrayList<>();

    @Override
    protected String zxGeneratePageId() {
        // When PatchRouter.lookup finds a handler for index 18, its result is returned and the
        // local body is skipped; otherwise the page id is empty.
        if (PatchRouter.lookup("", 18) != null) {
            return (String) PatchRouter.lookup("", 18).dispatch(18, new Object[0], this);
        }
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        if (PatchRouter.lookup("", 19) != null) {
            return (String) PatchRouter.lookup("", 19).dispatch(19, new Object[0], this);
        }
        return "";
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchRouter.lookup("", 9) != null) {
            PatchRouter.lookup("", 9).dispatch(9, new Object[0], this);
            return;
        }
        super.onAttachedToWindow();
        // The slide animation needs the window attached so that the container can be measured on
        // its first layout pass.
        animateSelectContainer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchRouter.lookup("", 1) != null) {
            PatchRouter.lookup("", 1).dispatch(1, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_dialog_date_pick);
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setTransparent(this);

        initViews();
        initData();
        // initParams runs after initData, so its selectableDays and tips values override those
        // that initData set.
        initParams();
        // init must follow both readers above: it turns dayRange and the three periods into the
        // date bounds that generateMonthDesList uses.
        init();
        bindEvents();
    }

    private void initViews() {
        if (PatchRouter.lookup("", 5) != null) {
            PatchRouter.lookup("", 5).dispatch(5, new Object[0], this);
            return;
        }
        bgMainView = findViewById(R.id.bg_main);
        // Tapping the dimmed background closes the picker the same way the back key does, with no
        // result set.
        bgMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.lookup("", 1) != null) {
                    PatchRouter.lookup("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                onBackPressed();
            }
        });

        findViewById(R.id.date_select_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.lookup("", 1) != null) {
                    PatchRouter.lookup("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                onBackPressed();
            }
        });
    }

    private void initData() {
        if (PatchRouter.lookup("", 6) != null) {
            PatchRouter.lookup("", 6).dispatch(6, new Object[0], this);
            return;
        }
        // getCalender falls back to today when the extra is missing, cannot be parsed or is not
        // after today, so selectedDate is never before today.
        selectedDate = getCalender(getIntent().getStringExtra("selectedDate")).getTime();

        dateDistance = getIntent().getIntExtra("dateDistance", 3);
        needCheckBeforeFromDate = getIntent().getBooleanExtra("needCheckDateBeforeFromDate", false);
        ticketFromDate = getIntent().getStringExtra("ticketFromDate");
        timeLimit = getIntent().getIntExtra("timeLimit", 48);

        // The cast holds only if the caller put an ArrayList of Calendar under this key; an absent
        // extra gives null, which is handled at the end of this method.
        selectedDates = (ArrayList<Calendar>) getIntent().getSerializableExtra("selectedDates");
        // 兼容
        if (selectedDates != null && selectedDates.isEmpty()) {
            Calendar selectedDate = DateUtil.DateToCal(this.selectedDate, "yyyy-MM-dd");
            selectedDates.add(selectedDate);
        }

        type = getIntent().getIntExtra("type", 0);

        CalendarTopMessage calendarTopMessage = ZTConfigManager.getConfig("train_calendar_config",
                "selectDateTopMessage", CalendarTopMessage.class);
        switch (type) {
            // - - 火车 - -
            case 0:
                String period = BaseBusinessUtil.getTrainPeriod();

                // Train type reads three periods from the train period string, and dayRange takes
                // the larger of the second and third. For example, 30, 60 and 45 give a dayRange
                // of 60.
                firstPeriod = Integer.parseInt(period.split("")[0]);
                secondPeriod = Integer.parseInt(period.split("")[1]);
                thirdPeriod = Integer.parseInt(period.split("")[2]);
                dayRange = secondPeriod > thirdPeriod ? secondPeriod : thirdPeriod;

                if (calendarTopMessage != null) {
                    tips = calendarTopMessage.train;
                }
                break;
            // - - 汽车 - -
            case 1:
                // Bus and flight use a single period for every range, so the two middle bands in
                // generateMonthDesList are empty: no day can be both after and before the same
                // end.
                firstPeriod = secondPeriod = thirdPeriod = dayRange = ZTConfig.getInt("bus_period", 60);
                if (calendarTopMessage != null) {
                    tips = calendarTopMessage.bus;
                }
                break;
            // - - 飞机 - -
            case 2:
                firstPeriod = secondPeriod = thirdPeriod = dayRange = ZTConfig.getInt("flight_period", 90);
                if (calendarTopMessage != null) {
                    tips = calendarTopMessage.flight;
                }
                break;
            case 3:
                firstPeriod = secondPeriod = thirdPeriod = dayRange = Integer.parseInt(BaseBusinessUtil.getTrainPeriod().split("")[3]);
                if (calendarTopMessage != null) {
                    tips = calendarTopMessage.train_ps;
                }
                break;
            default:
                break;
        }

        // Tips are chosen in this order: the per-type config message, the rob message, and then a
        // non-empty "tips" extra, which wins.
        if (robLevel > 1 && calendarTopMessage != null) {
            tips = calendarTopMessage.train_rob;
        }

        String pictureTips = getIntent().getStringExtra("tips");

        if (StringUtil.strIsNotEmpty(pictureTips)) {
            tips = pictureTips;
        }
        int selectedDays = this.getIntent().getIntExtra("dayNums", 0);
        // A positive dayNums limits the range and zeroes the second and third periods, which puts
        // their range ends on the day before today and turns off the discounted and student bands.
        if (selectedDays > 0) {
            dayRange = selectedDays;
            thirdPeriod = secondPeriod = 0;
        }

        if (selectedDates == null || selectedDates.isEmpty()) {
            selectedDates = new ArrayList<>();
            Calendar selectedDate = DateUtil.DateToCal(this.selectedDate, "yyyy-MM-dd");
            selectedDates.add(selectedDate);
        }
    }

    private void initParams() {
        if (PatchRouter.lookup("", 2) != null) {
            PatchRouter.lookup("", 2).dispatch(2, new Object[0], this);
            return;
        }
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            getIntent().getExtras();

            // A positive selectableDays overrides dayRange and firstPeriod even after dayNums. For
            // example, dayNums 30 with selectableDays 15 ends with a dayRange of 15 and a
            // firstPeriod of 15. It also replaces tips, possibly with null.
            int selectedDays = this.getIntent().getIntExtra("selectableDays", 0);
            if (selectedDays > 0) {
                tips = this.getIntent().getStringExtra("tips");
                dayRange = selectedDays;
                firstPeriod = selectedDays;
            }

            // 首页版本
            nativeHomeVer = getIntent().getStringExtra("nativeHomeVer");
        }
    }

    /**
     * description:初始化
     */
    private void init() {
        if (PatchRouter.lookup("", 3) != null) {
            PatchRouter.lookup("", 3).dispatch(3, new Object[0], this);
            return;
        }

        today.setTime(DateUtil.roundDate(today.getTime()));
        int disableDays = this.getIntent().getIntExtra("EXTRA_DISABLED_DAYS", 0);
        // Calendar is lenient by default, so a day past the month's end rolls into the next month.
        // For example, day 31 with 2 disabled days sets day 32, which becomes the 1st of the next
        // month; with 0 disabled days the bound is yesterday.
        disabledBeforeDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + disableDays - 1);
        // The last pickable day is today plus dayRange minus one. A dayRange of 60 gives today
        // plus 59.
        maxDate.add(Calendar.DAY_OF_MONTH, dayRange - 1);

        // Each end is offset by its period minus one, the same way as maxDate; a period of 0 puts
        // the end on yesterday.
        secondRangeEnd.add(Calendar.DAY_OF_MONTH, thirdPeriod - 1);
        studentRangeEnd.add(Calendar.DAY_OF_MONTH, secondPeriod - 1);
        firstRangeEnd.add(Calendar.DAY_OF_MONTH, firstPeriod - 1);

        // 直接显示日历开始
        listView = (ListView) findViewById(R.id.date_pick_listView);

        // The month list must be built before the adapter exists, and onDaySelected later replaces
        // it through setMlist.
        monthDescriptors = generateMonthDesList();
        adapter = new MonthAdapter(this, monthDescriptors);

        listView.setAdapter(adapter);
    }

    private void bindEvents() {
        if (PatchRouter.lookup("", 4) != null) {
            PatchRouter.lookup("", 4).dispatch(4, new Object[0], this);
            return;
        }
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.lookup("", 1) != null) {
                    PatchRouter.lookup("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                // The result is sent only from this button; the close icon and the background
                // leave without a result.
                setDateResult();
            }
        });
    }


    private Calendar getCalender(String defaultDate) {
        if (PatchRouter.lookup("", 7) != null) {
            return (Calendar) PatchRouter.lookup("", 7).dispatch(7, new Object[]{defaultDate}, this);
        }
        // A null dateTime, from a missing or unparseable string, keeps the clone of today.
        Date dateTime = DateUtil.StrToDate(defaultDate, "yyyy-MM-dd");
        Calendar newDate = (Calendar) today.clone();
        if (dateTime != null && dateTime.after(today.getTime())) {
            newDate.setTime(dateTime);
        }
        return newDate;
    }


    /**
     * Turns each MonthDescriptor into a MonthView row.
     */
    private class MonthAdapter extends BaseViewAdapter<MonthDescriptor> {

        public MonthAdapter(BaseActivity baseFragmentActivity, List<MonthDescriptor> mlist) {
            super(baseFragmentActivity, mlist);
        }

        @Override
        protected View renderItem(MonthDescriptor item, View convertView) {
            if (PatchRouter.lookup("", 2) != null) {
                return (View) PatchRouter.lookup("", 2).dispatch(2, new Object[]{item, convertView}, this);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchRouter.lookup("", 1) != null) {
                return (View) PatchRouter.lookup("", 1)
                        .dispatch(1, new Object[]{position, convertView, parent}, this);
            }
            // Rows are reused. A new MonthView is built only when there is no recycled view, and
            // it gets robLevel and this Activity as its listener once.
            if (convertView == null) {
                convertView = new MonthView(mContext, robLevel);
                ((MonthView) convertView).setListener(CarDatePickActivity.this);
            }
            ((MonthView) convertView).renderView(mlist.get(position), true);
            return convertView;
        }


    }

    private List<MonthDescriptor> generateMonthDesList() {
        if (PatchRouter.lookup("", 8) != null) {
            return (List) PatchRouter.lookup("", 8).dispatch(8, new Object[0], this);
        }
        ColorStateList solarBlackColor = getResources().getColorStateList(R.drawable.car_calender_selected_balck_white);
        getResources().getColorStateList(R.drawable.car_calender_selected_gray_white);
        ColorStateList lunarBlackColor = getResources().getColorStateList(R.drawable.car_calender_selected_balck_white);
        getResources().getColorStateList(R.drawable.car_calender_selected_gray_white);
        ColorStateList workColor = getResources().getColorStateList(R.drawable.car_calender_work_orange_white);
        ColorStateList holidayColor = getResources().getColorStateList(R.drawable.car_calender_holiday_green_white);
        ColorStateList dayInfoColor = getResources().getColorStateList(R.drawable.car_calender_selected_orange_white);

        List<MonthDescriptor> monthDescriptors = new ArrayList<>();

        // The month span counts calendar months between today and maxDate across years. For
        // example, today in month index 10 and maxDate in month index 0 of the next year give 0 -
        // 10 + 12 = 2.
        int monthCount = maxDate.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        monthCount += 12 * (maxDate.get(Calendar.YEAR) - today.get(Calendar.YEAR));

        // Building starts on the 1st of today's month, so the earlier days of the current month
        // are also emitted; the isSelectable branch below marks them unpickable.
        Calendar firstDay = (Calendar) today.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);

        // 农历转换
        ChineseCalendar chineseCalendar = ChineseCalendar.getNewIntance(firstDay);

        // Holiday info comes from the day_info config; when it is missing, an empty map keeps the
        // lookups below null-free.
        Map holidayMap = null;
        JSONObject holidayJson = ZTConfig.getJSONObject("day_info");
        if (holidayJson != null) {
            holidayMap = JsonTools.convertJson2Map(holidayJson);
        }

        if (holidayMap == null) {
            holidayMap = new HashMap<>();
        }

        boolean isSelectable = true;
        // The loop runs monthCount + 1 times. A span of 2 emits three months: the current one and
        // the two after it.
        while ((monthCount) >= 0) {
            int daysInMonth = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
            MonthDescriptor month = new MonthDescriptor((Calendar) firstDay.clone());
            // firstDay moves one day per pass, so after this loop it sits on the 1st of the next
            // month, ready for the next descriptor.
            for (int day = 0; day < daysInMonth; day++) {
                // 是否为已选日期
                boolean sameDate = sameDate(firstDay);

                DayDescriptor dayDescriptor = new DayDescriptor(Integer.toString(day + 1),
                        sameDate,
                        false);

                // A date with no day_info entry yields null, and that null is passed to setDayInfo
                // as is.
                String dayInfo = (String) holidayMap.get(
                        DateUtil.DateToStr(
                                firstDay.getTime(),
                                ""
                        )
                );

                if ("".equals(dayInfo)) {
                    dayDescriptor.setDayInfoColorStateList(holidayColor);
                    dayDescriptor.setDayTopTipsBg(R.drawable.bg_day_top_tips_holiday);
                } else if ("".equals(dayInfo)) {
                    dayDescriptor.setDayInfoColorStateList(workColor);
                    dayDescriptor.setDayTopTipsBg(R.drawable.bg_day_top_tips_work);
                }

                dayDescriptor.setDayInfo(dayInfo);

                dayDescriptor.setDate(firstDay.getTime());
                // chineseCalendar is re-set to firstDay after every step, so its lunar text and
                // holiday text refer to the current day.
                dayDescriptor.setChineseValue(chineseCalendar.getLunar());
                dayDescriptor.setHolidayStr(chineseCalendar.getHolidayStr(true));

                dayDescriptor.setSolarColorStateList(solarBlackColor);
                dayDescriptor.setStudent(false);

                // The flag stays true while days fall before disabledBeforeDate, and those days
                // are marked unpickable. The first day not before the bound flips it to false and
                // is itself marked pickable, and later days fall through to the range checks.
                if (isSelectable) {
                    isSelectable = firstDay.before(disabledBeforeDate);
                    dayDescriptor.setSelectable(!isSelectable);

                    dayDescriptor.setSolarColorStateList(solarBlackColor);
                    dayDescriptor.setLunarColorStateList(lunarBlackColor);
                } else if (firstDay.after(firstRangeEnd) && firstDay.before(secondRangeEnd)) {
                    dayDescriptor.setSelectable(true);
                    dayDescriptor.setDayBottomInfo("");
                    dayDescriptor.setLunarColorStateList(dayInfoColor);
                } else if (firstDay.after(secondRangeEnd) && firstDay.before(studentRangeEnd)) {
                    dayDescriptor.setSelectable(true);
                    dayDescriptor.setDayBottomInfo("");
                    dayDescriptor.setLunarColorStateList(dayInfoColor);
                    dayDescriptor.setStudent(true);
                } else if (firstDay.after(maxDate)) {
                    dayDescriptor.setSelectable(false);
                    dayDescriptor.setSolarColorStateList(solarBlackColor);
                    dayDescriptor.setLunarColorStateList(lunarBlackColor);
                } else {
                    dayDescriptor.setSelectable(true);
                    dayDescriptor.setLunarColorStateList(lunarBlackColor);
                }

                month.add(dayDescriptor);

                firstDay.add(Calendar.DAY_OF_MONTH, 1);
                chineseCalendar.set(firstDay);
            }
            monthCount--;
            monthDescriptors.add(month);
        }

        return monthDescriptors;
    }

    @Override
    public void onDaySelected(Date selectedDate, boolean isSelectable) {
        if (PatchRouter.lookup("", 12) != null) {
            PatchRouter.lookup("", 12).dispatch(12, new Object[]{selectedDate, new Byte(isSelectable ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        // Both dates are converted to day-level calendars so that the one removed from
        // selectedDates matches the one added earlier.
        Calendar selectedCal = DateUtil.DateToCal(selectedDate, "yyyy-MM-dd");
        Calendar oldCal = DateUtil.DateToCal(this.selectedDate, "yyyy-MM-dd");

        // When the re-date check applies and the picked day lies after the ticket's departure day,
        // a warning is shown and the selection stays unchanged.
        if (this.needCheckResignDateBeforeFromDate() && DateUtil.getDayDiff(DateUtil.strToCalendar(ticketFromDate), DateUtil.DateToCal(selectedDate)) > 0) {
            BaseBusinessUtil.showWaringDialog(this, "", String.format(Locale.getDefault(), "距离发车时间不足%d小时，根据铁路局规定，不可改签票面日期之后的车次", timeLimit));
        } else {
            // Swapping the old day for the new one keeps one entry per pick, so sameDate
            // highlights only the new day.
            selectedDates.remove(oldCal);
            this.selectedDate = selectedDate;
            selectedDates.add(selectedCal);

        }

        // Every month is rebuilt, because the selection highlight is baked into the descriptors
        // rather than held by the views.
        adapter.setMlist(generateMonthDesList());
        adapter.notifyDataSetChanged();
    }

    private boolean sameDate(Calendar cal) {
        if (PatchRouter.lookup("", 11) != null) {
            return (Boolean) PatchRouter.lookup("", 11).dispatch(11, new Object[]{cal}, this);
        }
        for (Calendar selectedDate : selectedDates) {
            // Only the month and the day of month are compared, so the same day in another year
            // also counts as selected.
            if (cal.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) && cal.get(Calendar.DATE) == selectedDate.get(Calendar.DATE)) {
                return true;
            }
        }
        return false;
    }

    private void setDateResult() {
        if (PatchRouter.lookup("", 17) != null) {
            PatchRouter.lookup("", 17).dispatch(17, new Object[0], this);
            return;
        }
        Intent intent = new Intent();
        // Date is Serializable, so the caller reads the pick back with
        // getSerializableExtra("currentDate").
        intent.putExtra("currentDate", selectedDate);
        if ("".equals(nativeHomeVer)) {
            intent.putExtra("nativeHomeVer", nativeHomeVer);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void finish() {
        if (PatchRouter.lookup("", 20) != null) {
            PatchRouter.lookup("", 20).dispatch(20, new Object[0], this);
            return;
        }
        super.finish();
    }

    /**
     * @说明: 是否需要验证签转日期
     */
    private boolean needCheckResignDateBeforeFromDate() {
        if (PatchRouter.lookup("", 16) != null) {
            return (Boolean) PatchRouter.lookup("", 16).dispatch(16, new Object[0], this);
        }
        // The check applies only when the caller asked for it, passed a non-empty ticketFromDate,
        // and timeLimit is not -1; timeLimit defaults to 48.
        return needCheckBeforeFromDate && !TextUtils.isEmpty(ticketFromDate) && timeLimit != -1;
    }

    @NotNull
    private String getDisableDateForStudent() {
        if (PatchRouter.lookup("", 14) != null) {
            return (String) PatchRouter.lookup("", 14).dispatch(14, new Object[0], this);
        }
        // A configured student range text is formatted into the message; without it, the fixed
        // string resource is used.
        String rangeDesc = getStudentRangeDesc();

        if (!TextUtils.isEmpty(rangeDesc)) {
            return String.format("学生票乘车时间为%s。当前选择了不支持的日期，请修改日期或该买全价成人票。", rangeDesc);
        }
        return getString(R.string.tips_disable_date_for_student_ticket);
    }

    @NotNull
    String getStudentTicketResetDesc() {
        if (PatchRouter.lookup("", 13) != null) {
            return (String) PatchRouter.lookup("", 13).dispatch(13, new Object[0], this);
        }
        // Starts from the resource text and replaces it only when a student range description is
        // configured.
        String warnStr = getString(R.string.tips_disable_date_for_student_ticket_please_reset);
        String rangeDesc = getStudentRangeDesc();

        if (!TextUtils.isEmpty(rangeDesc)) {
            warnStr = String.format("学生票乘车时间为%s。当前选择了不支持的日期，请重选日期。", rangeDesc);
        }
        return warnStr;
    }

    private String getStudentRangeDesc() {
        if (PatchRouter.lookup("", 15) != null) {
            return (String) PatchRouter.lookup("", 15).dispatch(15, new Object[0], this);
        }
        String rangeDesc = "";
        // Reads commonContentConfig.studentBooking.rangeDesc and returns an empty string when the
        // object, the key or the text is missing.
        JSONObject jsonObject = ZTConfig.commonContentConfig;
        if (jsonObject != null) {

            JSONObject studentBooking = jsonObject.optJSONObject("studentBooking");
            if (studentBooking != null) {
                String desc = studentBooking.optString("rangeDesc");
                if (!TextUtils.isEmpty(desc)) {
                    return desc;
                }
            }
        }
        return rangeDesc;
    }

    private void animateSelectContainer() {
        if (PatchRouter.lookup("", 10) != null) {
            PatchRouter.lookup("", 10).dispatch(10, new Object[0], this);
            return;
        }
        final LinearLayout selectContainer = (LinearLayout) findViewById(R.id.select_container);
        // The container's height is known only after layout, so the animation waits for the first
        // global layout callback.
        selectContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchRouter.lookup("", 1) != null) {
                    PatchRouter.lookup("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                // Removing the listener first makes the animation run once instead of on every
                // later layout.
                selectContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h = selectContainer.getMeasuredHeight();
                // Moves the container up by its own measured height, relative to where it sits
                // now.
                selectContainer.animate().translationYBy(-h).start();
            }
        });
    }
}
