/*
 * Shows the trains between two stations for one day, and lets the user change the day and sort or
 * filter the list on the device. onCreate reads the stations, date and high-speed-only flag from
 * the intent, builds two popups (filter checkboxes and sort radio buttons) and starts the load.
 * onLoadSuccess fetches every train for fromDate and splits it into high-speed and other lists.
 * onLoadFinished then filters allTrains into displayedTrains and sorts them, and only the sort
 * step hands the list to the adapter. Day buttons and the calendar result change fromDate in place
 * and reload.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.Toast;

import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.helper.TrainDataHelper;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.TrainDetail;
import com.weltarex.bus.ark.model.TrainLeftTicket;
import com.weltarex.bus.ark.api.OrderStationService;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.DurationComparator2;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.util.TimeComparator;
import com.weltarex.bus.ark.widget.TrainListAdapter3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;

/**
 * 火车票查询结果页。
 * <p/>
 * UI 内容：
 * 1. 列表排序（出发时间、历时、有无余票）
 * 2. 列表筛选（车次类型、出发时间）
 * <p/>
 * 火车票查询逻辑：
 * 一次性请求所有车次信息，然后在本地进行排序和筛选。
 */
public class TrainSelectActivity extends BaseActivity {
    String queryDate;
    String fromStationCode;
    String toStationCode;
    /**
     * Remaining-ticket JSON that mergeLeftTickets parses; it must be set before that method runs.
     */
    String leftTicketJson;

    TextView routeText;
    TextView dateText;
    ListView listView;

    /** 主界面返回按钮 */
    LinearLayout backButton;
    /** 下一天按钮 */
    LinearLayout nextDayButton;
    /** 上一天按钮 */
    LinearLayout prevDayButton;
    /** 日期选择按钮 */
    LinearLayout datePickerButton;
    /** 车次筛选按钮 */
    LinearLayout trainTypeFilterButton;
    /** 列表排序按钮 */
    LinearLayout sortFilterButton;

    TextView trainTypeDoneText;
    TextView sortDoneText;

    TextView prevDayText;
    TextView nextDayText;
    ImageView prevDayIcon;
    ImageView nextDayIcon;

    ImageView trainTypeArrow;
    ImageView sortArrow;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private String[] trainTypes;
    private String[] seatTypes;
    LinearLayout trainTypeContainer;
    LinearLayout seatTypeContainer;

    /**
     * Midnight of the date that came in with the intent, rebuilt from its date string in onCreate.
     */
    Calendar minDate;
    /**
     * Moved forward by dayOffset days in onCreate, so it holds the current time plus the query
     * window.
     */
    Calendar maxCalendar = Calendar.getInstance();

    /**
     * Query window in days, passed to AppUtil.checkDateRange when the user steps a day.
     */
    int dayOffset = AppUtil.getMaxQueryDays();

    /**
     * Set from the isOnlySearchGDC extra; onLoadFinished clears it on the first load if no
     * high-speed train is found.
     */
    boolean isOnlyGdc = false;

    /**
     * The one Calendar instance for the queried day; the day buttons and onActivityResult change
     * it in place rather than replacing it.
     */
    Calendar fromDate;
    TrainListAdapter3 adapter = new TrainListAdapter3();
    /**
     *  用于显示在列表页面的火车票，表示过滤后的结果
     */
    ArrayList<TrainDetail> displayedTrains = new ArrayList<TrainDetail>();

    /**
     * 所有车次信息。
     */
    ArrayList<TrainDetail> allTrains = new ArrayList<TrainDetail>();

    /**
     * 高铁动车。
     */
    private ArrayList<TrainDetail> highSpeedTrains = new ArrayList<TrainDetail>();

    /**
     * 非高铁动车
     */
    private ArrayList<TrainDetail> otherTrains = new ArrayList<TrainDetail>();

    /** 按发车时间排序 */
    private TimeComparator timeComparator = new TimeComparator();

    /** 按持续时间排序 */
    private DurationComparator2 durationComparator = new DurationComparator2();

    /**
     * 已经选择的车次类型。
     */
    HashSet<String> selectedTrainTypes = new HashSet<String>();

    /**
     * 选中的出发时间筛选。
     */
    HashSet<String> selectedTimeRanges = new HashSet<String>();

    // Tools.
    TrainDataHelper dataHelper = new TrainDataHelper(this);

    /**
     * Task handed to startTask by showLoading and cancelled in onDestroy.
     */
    TaskLoader pendingRequest;

    String fromStation;
    String toStation;

    /**
     * Set to false by onLoadSuccess when high-speed-only mode finds no high-speed train;
     * onLoadFinished then shows a toast and resets it to true.
     */
    private boolean hasHighSpeed = true;

    /**
     * Makes sure the high-speed-only default selection is applied on the first successful load
     * only, not after later day changes.
     */
    private boolean firstLoad = true;

    CityCodeQuery trainApi = new CityCodeQuery();

    /** 车次类型、席位类型筛选用的界面 */
    private View filterView;

    /**
     * Popup that holds the seat-type and train-type checkboxes; its height is recomputed in
     * populateSeatTypeFilter.
     */
    private PopupWindow trainTypePopup;

    PopupWindow sortPopup;

    /**
     * The checked button in this group picks the sort in applySortSelection; onCreate checks the
     * have-ticket button.
     */
    private RadioGroup sortGroup;

    private RadioButton sortFromTimeRadio;

    private RadioButton sortTravelTimeRadio;

    private RadioButton sortHaveTicketRadio;

    /**
     * Equals 4, the value mergeLeftTickets sends to handler.
     */
    private final int MSG_SORT_DONE = 4;

    private final int MSG_FILTER_DONE = 5;

    private final int MSG_REFRESH = 6;

    /**
     * Cancelled in onDestroy if it is still running.
     */
    private QueryTask queryTask = null;

    /** 设置筛选界面中 seatTypes 对应的 checkbox */
    private void populateSeatTypeFilter() {
        // Clears old rows first, so calling this again does not duplicate the checkboxes.
        seatTypeContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CheckBox mCheckBox = null;
        View contentView = null;

        if (seatTypes != null && seatTypes.length > 0) {
            // 弹窗高度按筛选项个数计算
            trainTypePopup.setHeight(StringUtils.dipToPx(this, (seatTypes.length + 4) * 50));

            for (int i = 0; i < seatTypes.length; i++) {
                contentView = inflater.inflate(R.layout.trainselect_filter_item, null);
                mCheckBox = (CheckBox) contentView.findViewById(R.id.item_filter_checkbox);

                seatTypeContainer.addView(contentView);
                String trainType = seatTypes[i];
                mCheckBox.setText(trainType);

                // Each checkbox gets its own listener bound to this activity; the label text is
                // the only thing that identifies the seat type.
                mCheckBox.setOnCheckedChangeListener(new SeatTypeCheckListener(this));
            }
        }
    }

    /** 初始化车次筛选 checkbox */
    private void populateTrainTypeFilter() {
        // Removes existing rows so onLoadFinished can rebuild the list after isOnlyGdc changes.
        trainTypeContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CheckBox mCheckBox = null;
        View contentView = null;

        if (trainTypes != null && trainTypes.length > 0) {
            for (int i = 0; i < trainTypes.length; i++) {
                contentView = inflater.inflate(R.layout.trainselect_filter_item, null);
                mCheckBox = (CheckBox) contentView.findViewById(R.id.item_filter_checkbox);

                // Stores the index into trainTypes so a listener can map the checkbox back to its
                // label.
                mCheckBox.setTag(Integer.valueOf(i));

                trainTypeContainer.addView(contentView);
                String trainType = trainTypes[i];
                mCheckBox.setText(trainType);

                // 只查高铁动车时默认选中高铁动车
                if (isOnlyGdc && trainType.contains("高铁动车")) {
                    // Checked before the listener is attached, so this default check fires no
                    // change event. The matching entry in selectedTrainTypes is added separately
                    // in onLoadFinished.
                    mCheckBox.setChecked(true);
                }

                mCheckBox.setOnCheckedChangeListener(new TrainTypeCheckListener(this));
            }
        }
    }

    /** 更新列表头部的日期相关区域 */
    private void updateDateHeader() {
        // Calendar.MONTH counts from zero, hence the + 1; nothing is zero-padded, so month index 2
        // and day 7 show as year-3-7, followed by the weekday name.
        String dateStr = (fromDate.get(Calendar.YEAR) + "-"
                + (fromDate.get(Calendar.MONTH) + 1) + "-"
                + fromDate.get(Calendar.DAY_OF_MONTH) + " "
                + StringUtils.getWeekdayName(fromDate.get(Calendar.DAY_OF_WEEK)));
        dateText.setText(dateStr);

        routeText.setText(fromStation + "-" + toStation);
    }

    /** 更新上一天按钮的状态，早于当前时间时置灰 */
    private void updatePrevDayState(Calendar to) {
        // 如果当前日期在 to 之后，则置灰 prevDay 按钮
        Calendar curDate = Calendar.getInstance();

        // after() compares full timestamps including time of day, so a fromDate earlier than the
        // current time greys the button even when it falls on today.
        if (curDate.after(to)) {
            // 置灰
            prevDayIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.trainselect_prevday_disable));
            prevDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            prevDayIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.trainselect_prevday_default));
            prevDayText.setTextColor(getResources().getColor(R.color.bg_orange));
        }
    }

    /** 日期到达可查询的最后一天时，置灰 NextDay 按钮 */
    private void updateNextDayState(Calendar from) {
        Calendar curCal = Calendar.getInstance();
        // 可查询的最后一天
        curCal.add(Calendar.DATE, AppUtil.getMaxQueryDays() - 1);
        // Also matches when the dates are equal, by comparing date strings, so the time of day in
        // from cannot keep the button enabled on the last day.
        if (from.after(curCal) || StringUtils.toDateString(from).equals(StringUtils.toDateString(curCal))) {
            nextDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.trainselect_nextday_disable));
            nextDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            nextDayIcon.setImageDrawable(getResources().getDrawable(R.drawable.trainselect_nextday_default));
            nextDayText.setTextColor(getResources().getColor(R.color.bg_orange));
        }
    }

    /** 判断 trainDetail 的车次类型是否属于已选中车次类型 */
    private boolean matchesTrainType(TrainDetail trainDetail) {
        // If no type is selected, every train passes.
        if (!selectedTrainTypes.isEmpty()) {
            // Train numbers must not be empty, or substring throws.
            String firstCharOfTrainNum = trainDetail.getTrainNumber().substring(0, 1);

            for (String tType : selectedTrainTypes) {
                if (tType.indexOf("数字开头") >= 0) {
                    // For the label containing "数字开头", digits are added to a local copy, so train
                    // numbers that start with a digit also match.
                    tType += "1234567890";
                }

                // A train matches when its first character appears anywhere in a selected label;
                // for example, if a label contains D, every train number starting with D matches.
                if (tType.indexOf(firstCharOfTrainNum) >= 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean matchesTrainNumber(String searchStr, String targetStr) {
        // Only a slash after the first character splits the value. For example, "G1/G2" against
        // "g2" splits into G1 and G2 and matches G2 ignoring case.
        if (searchStr.indexOf("/") > 0) {
            // 这里不区分大小写
            String[] vals = searchStr.split("/");
            for (String v : vals) {
                if (v.equalsIgnoreCase(targetStr)) {
                    return true;
                }
            }
            return false;
        }
        return searchStr.equalsIgnoreCase(targetStr);
    }

    /** 判断 trainDetail 的出发时间是否属于已选中时间段 */
    private boolean matchesTimeRange(TrainDetail trainDetail) {
        // With no time range selected, every train passes.
        if (!selectedTimeRanges.isEmpty()) {
            String startTime = trainDetail.getDepartureTime();

            for (String timeInterval : selectedTimeRanges) {
                // Each label must have the start time HH:mm at characters 3 to 7 and the end time
                // at characters 11 to 15, so it needs at least 16 characters.
                String fromTime = timeInterval.substring(3, 8);
                String toTime = timeInterval.substring(11, 16);
                // Plain string comparison orders zero-padded HH:mm values the same way as times.
                // The start is inclusive and the end exclusive, so 08:30 falls inside a 06:00 to
                // 12:00 label.
                if (startTime.compareTo(fromTime) >= 0 && startTime.compareTo(toTime) < 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** 将余票信息合并到所有车次中，完成后通知 handler */
    static void mergeLeftTickets(TrainSelectActivity activity) {
        // If parsing fails, allTrains stays as it was and no message is sent.
        try {
            ArrayList<TrainLeftTicket> leftTickets = TrainDataHelper.parseLeftTickets(activity.leftTicketJson);
            ArrayList<TrainDetail> mergedTrains = new ArrayList<TrainDetail>();
            for (TrainDetail train : activity.allTrains) {
                // -1 表示没有匹配到余票信息
                int total = -1;
                for (TrainLeftTicket leftTicket : leftTickets) {
                    if (matchesTrainNumber(train.getTrainNumber(), leftTicket.getTrainNumber())) {
                        // Starts the sum at 0 once a match is found, so a matched train with no
                        // seats records 0 rather than -1.
                        total = 0;
                        Iterator<SeatClass> seatIterator = train.getSeats().iterator();
                        while (seatIterator.hasNext()) {
                            SeatClass seat = seatIterator.next();
                            int count = leftTicket.getLeftCount(seat.getSeatType());
                            // Every seat class of the matched train gets its count from the ticket
                            // entry by seat type; seats of 5, 0 and 3 give a total of 8.
                            seat.setRemaining(count);
                            seat.setAvailable(count);
                            total += count;
                        }
                        Log.e("leftticket", "train:" + train.getTrainNumber() + "---leftTicket:" + total);
                        // Only the first matching ticket entry is used.
                        break;
                    }
                }
                // Trains without a match keep their previous counts. A matched train must have at
                // least one seat, because the total is stored on seat 0.
                if (total != -1) {
                    train.getSeats().get(0).setTotalRemaining(total);
                    train.setLeftTicketCount(String.valueOf(total));
                }
                mergedTrains.add(train);
            }
            activity.allTrains = mergedTrains;
            // The message value 4 is MSG_SORT_DONE; the response is up to SuccessHandler.
            activity.handler.sendEmptyMessage(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Starts pendingRequest through the BaseActivity task mechanism, with an empty tag and
        // without a progress dialog flag.
        startTask(pendingRequest, "", false);
    }

    /** 根据出发时间排序 */
    final void sortByFromTime() {
        trackEvent("sort_fromtime");
        // Resets the shared comparator before every sort; the other sort methods share it too.
        timeComparator.reset();
        
        Collections.sort(displayedTrains, timeComparator);
        
        adapter.setData(displayedTrains);
        // Sort mode 0 is shared with the have-ticket sort, and mode 1 marks the duration sort.
        adapter.setSortMode(0);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /** 根据历时排序 */
    final void sortByTravelTime() {
        trackEvent("sort_traveltime");

        durationComparator.reset();
        // Sorts displayedTrains in place; allTrains keeps its order unless both refer to the same
        // list.
        Collections.sort(displayedTrains, durationComparator);

        adapter.setData(displayedTrains);
        adapter.setSortMode(1);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /** 根据余票排序 */
    final void sortByHaveTicket() {
        trackEvent("sort_haveticket");

        timeComparator.reset();
        // Sorts by departure time first. Collections.sort is stable and the split below keeps
        // order, so each group stays in time order.
        Collections.sort(displayedTrains, timeComparator);

        ArrayList<TrainDetail> haveTicketList = new ArrayList<TrainDetail>();
        ArrayList<TrainDetail> noTicketList = new ArrayList<TrainDetail>();

        for (int i = 0; i < displayedTrains.size(); i++) {
            TrainDetail t = displayedTrains.get(i);
            // Trains A (07:00, none left), B (08:00) and C (09:00) with tickets end up as B, C, A.
            if (t.getTicketStatus().hasTicket()) {
                haveTicketList.add(t);
            } else {
                noTicketList.add(t);
            }
        }

        // Makes a new list instead of clearing the current one, because displayedTrains may be the
        // same object as allTrains or highSpeedTrains.
        displayedTrains = new ArrayList<TrainDetail>();

        displayedTrains.addAll(haveTicketList);
        displayedTrains.addAll(noTicketList);

        adapter.setData(displayedTrains);
        adapter.setSortMode(0);

        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * 应用排序设定。
     */
    final void applySortSelection() {
        // The adapter only gets a new list inside these sort methods, so with no button checked
        // the screen keeps showing its previous data.
        switch (sortGroup.getCheckedRadioButtonId()) {
            case R.id.sort_from_time:
                sortByFromTime();
                break;

            case R.id.sort_travel_time:
                sortByTravelTime();
                break;

            case R.id.sort_have_ticket:
                sortByHaveTicket();
                break;

            default:
                // No checked. Do nothing.
                break;
        }
    }

    /**
     * 应用所选的筛选设定，构成显示列表。
     */
    final void applyFilters() {
        // Always rebuilds from allTrains, so a type or time filter can be widened again without a
        // reload.
        ArrayList<TrainDetail> filteredTrains = new ArrayList<TrainDetail>();
        // Filter train list based on selectedTrainTypes and selectedTimeRanges.
        for (int i = 0; i < allTrains.size(); i++) {
            TrainDetail t = allTrains.get(i);
            if (matchesTrainType(t) && matchesTimeRange(t)) {
                filteredTrains.add(t);
            }
        }

        // Update displayed list.
        displayedTrains = filteredTrains;
        // Sorting is what passes the filtered list to the adapter and scrolls to the top.
        applySortSelection();
    }

    /** 显示空状态布局 */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onLoadSuccess(String tag, TaskResult result) {
        // Runs before onLoadFinished; that method reads displayedTrains and hasHighSpeed as set
        // here.
        super.onLoadSuccess(tag, result);
        // 将所有车票、所有的高铁动车以及除高铁动车外的车票分别存入到列表中备用。
        setProgressMessage(getResources().getString(R.string.please_waiting));
        // The lists are cleared before the query, so a JSONException leaves allTrains empty while
        // displayedTrains keeps its old contents.
        allTrains = new ArrayList<TrainDetail>();
        highSpeedTrains = new ArrayList<TrainDetail>();
        otherTrains = new ArrayList<TrainDetail>();

        OrderStationService orderTrain = new OrderStationService();

        try {
            // Synchronous query for both stations and fromDate formatted as yyyyMMdd.
            allTrains = orderTrain.queryTrains(fromStation, toStation,
                    StringUtils.formatDate(fromDate, "yyyyMMdd")).getData();

            for (TrainDetail train : allTrains) {
                // High-speed trains are always collected; other trains go into otherTrains only
                // outside high-speed-only mode.
                if (train.isHighSpeed()) {
                    highSpeedTrains.add(train);
                } else if (!isOnlyGdc) { // 只查高铁动车时，非高铁不用加到 otherTrains 中
                    otherTrains.add(train);
                }
            }

            // 不是只查高铁动车时，直接显示所有车次
            if (!isOnlyGdc) {
                // When only high-speed trains are wanted but none exist, all trains are shown and
                // hasHighSpeed is cleared so onLoadFinished can explain why.
                displayedTrains = allTrains;
            } else if (highSpeedTrains.size() > 0) {
                displayedTrains = highSpeedTrains;
            } else {
                displayedTrains = allTrains;
                hasHighSpeed = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onLoadFinished(String tag, TaskResult result) {
        super.onLoadFinished(tag, result);

        // Only checks that the list is non-empty; applyFilters below replaces displayedTrains with
        // allTrains filtered by the selected types and times.
        if (displayedTrains.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (isOnlyGdc && firstLoad) {
                firstLoad = false; // 只在首次加载时默认选中高铁动车

                // In high-speed-only mode, adds the first label containing "高铁动车" to
                // selectedTrainTypes; this selection, not the list chosen in onLoadSuccess, limits
                // what applyFilters keeps.
                if (hasHighSpeed) {
                    for (int i = 0; i < trainTypes.length; i++) {
                        String tType = trainTypes[i];
                        if (tType.contains("高铁动车")) {
                            selectedTrainTypes.add(tType);
                            break;
                        }
                    }
                } else {
                    // 没有高铁动车时，直接显示所有车次
                    Toast.makeText(this, "没有搜索到相关高铁动车，默认显示所有车次", Toast.LENGTH_LONG).show();
                    // Turning the mode off here means the rebuilt checkboxes are no longer
                    // pre-checked.
                    isOnlyGdc = false;
                    hasHighSpeed = true;
                }

                // 重建车次筛选项
                populateTrainTypeFilter();
            }

            // Also sorts by the checked radio button, so the previous sort choice carries over to
            // a new day.
            applyFilters();

            // 以前的筛选条件。
            applySortSelection();
        } else {
            showEmptyState();
            showToast(this, getResources().getString(R.string.Train_No));
        }

        // Refreshed on both paths, so the header and day buttons follow fromDate even when no
        // train was found.
        updateDateHeader();
        updatePrevDayState(fromDate);
        updateNextDayState(fromDate);
    }

    @Override
    protected final void onLoadError(String url, TaskResult result) {
        // Only result code -100 switches to the empty layout before the base class handles the
        // error.
        if (result.getCode() == -100) {
            showEmptyState();
        }
        super.onLoadError(url, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    // Request code 4 returns the chosen day under select_from_date. Its millis are
                    // copied into the existing fromDate, and a null data would throw here.
                    Calendar selectFromDate = (Calendar) data.getExtras().get(
                            "select_from_date");
                    fromDate.setTimeInMillis(selectFromDate.getTimeInMillis());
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
            case R.id.back_button:
                finish();
                break;

            case R.id.prevday_button:
                trackEvent("select_next");
                // Steps the day first and checks it against the window; if the check fails, the
                // step is undone so fromDate stays valid.
                fromDate.add(Calendar.DATE, -1);
                if (AppUtil.checkDateRange(fromDate, this, dayOffset)) {
                    showLoading();
                } else {
                    fromDate.add(Calendar.DATE, 1);
                }
                break;

            case R.id.nextday_button:
                trackEvent("select_pre");
                // The same step, check and undo pattern as the previous-day button, moving
                // forward.
                fromDate.add(Calendar.DATE, 1);
                if (AppUtil.checkDateRange(fromDate, this, dayOffset)) {
                    showLoading();
                } else {
                    fromDate.add(Calendar.DATE, -1);
                }
                break;

            case R.id.datepicker_button:
                // The picked date comes back through onActivityResult.
                Navigator.openCalendar(this, fromDate);
                break;

            case R.id.traintype_button:
                // Pressing the button again closes an open popup; otherwise it marks the button as
                // active and opens the popup below it.
                if (trainTypePopup.isShowing()) {
                    trainTypePopup.dismiss();
                } else {
                    trainTypeDoneText.setText("完成");
                    trainTypeDoneText.setTextColor(ARKApplication.getInstance().getResources()
                            .getColor(R.color.bg_orange));
                    trainTypeArrow
                            .setBackgroundResource(R.drawable.travel_dropdown);
                    trainTypePopup.showAsDropDown(v);
                }
                break;

            case R.id.sort_button:
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    sortPopup.showAsDropDown(v);
                    sortDoneText.setText("完成");
                    sortDoneText.setTextColor(ARKApplication.getInstance().getResources()
                            .getColor(R.color.bg_orange));
                    sortArrow.setBackgroundResource(R.drawable.travel_uptriangle);
                }
                break;

            case R.id.empty_layout:
                // Tapping the empty view retries the same query.
                emptyLayout.setVisibility(View.INVISIBLE);
                showLoading();
                break;

            default:
                break;
        }
    }

    /**
     * Receives message 4 from mergeLeftTickets.
     */
    Handler handler = new SuccessHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trainselect_main);

        // UI Setup.
        routeText = (TextView) findViewById(R.id.route_text);
        dateText = (TextView) findViewById(R.id.date_text);
        backButton = (LinearLayout) findViewById(R.id.back_button);

        nextDayButton = (LinearLayout) findViewById(R.id.nextday_button);
        prevDayButton = (LinearLayout) findViewById(R.id.prevday_button);
        datePickerButton = (LinearLayout) findViewById(R.id.datepicker_button);
        trainTypeFilterButton = (LinearLayout) findViewById(R.id.traintype_button);
        sortFilterButton = (LinearLayout) findViewById(R.id.sort_button);
        listView = (ListView) findViewById(R.id.listview);

        trainTypeDoneText = (TextView) findViewById(R.id.traintype_done_text);
        sortDoneText = (TextView) findViewById(R.id.sort_done_text);

        prevDayText = (TextView) findViewById(R.id.prevday_text);
        nextDayText = (TextView) findViewById(R.id.nextday_text);
        prevDayIcon = (ImageView) findViewById(R.id.prevday_icon);
        nextDayIcon = (ImageView) findViewById(R.id.nextday_icon);

        trainTypeArrow = (ImageView) findViewById(R.id.traintype_arrow);
        sortArrow = (ImageView) findViewById(R.id.sort_arrow);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // fromDate must be a Calendar extra, since updatePrevDayState, updateNextDayState and
            // updateDateHeader read it.
            fromDate = (Calendar) intent.getSerializableExtra("fromDate");

            fromStation = intent.getStringExtra("fromStation");
            toStation = intent.getStringExtra("toStation");
            isOnlyGdc = intent.getBooleanExtra("isOnlySearchGDC", false);

            minDate = StringUtils.parseDate(StringUtils.toDateString(fromDate));
            updatePrevDayState(fromDate);
            updateNextDayState(fromDate);

            // The train-type labels must match the text that matchesTrainType and onLoadFinished
            // look for.
            trainTypes = getResources().getStringArray(R.array.traintype_filter);
            seatTypes = getResources().getStringArray(R.array.seattype_filter);
        } else {
            finish();
        }

        maxCalendar.add(Calendar.DAY_OF_YEAR, dayOffset);

        // 车次筛选界面布局
        filterView = LayoutInflater.from(this).inflate(R.layout.trainselect_filter, null);
        seatTypeContainer = (LinearLayout) filterView.findViewById(R.id.filter_seattype_layout);
        trainTypeContainer = (LinearLayout) filterView.findViewById(R.id.filter_traintype_layout);
        // The initial 220 x 420 dp size is replaced by the height set in populateSeatTypeFilter.
        trainTypePopup = new PopupWindow(filterView, StringUtils.dipToPx(this, 220.0f), StringUtils.dipToPx(this, 420.0f), true);
        trainTypePopup.setTouchable(true);
        trainTypePopup.setFocusable(true);
        trainTypePopup.setOutsideTouchable(true);
        trainTypePopup.setOnDismissListener(new SortPopupDismissListener(this));
        // 动画效果
        trainTypePopup.setAnimationStyle(R.style.PopupAnimation);
        // An empty background drawable is set so the outside-touch setting can close the popup.
        trainTypePopup.setBackgroundDrawable(new ColorDrawable());

        // 绑定排序事件
        filterView = LayoutInflater.from(this).inflate(R.layout.trainselect_sort, null);
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);

        sortGroup = (RadioGroup) filterView.findViewById(R.id.sort_radio_group);
        sortFromTimeRadio = (RadioButton) filterView.findViewById(R.id.sort_from_time);
        sortTravelTimeRadio = (RadioButton) filterView.findViewById(R.id.sort_travel_time);
        sortHaveTicketRadio = (RadioButton) filterView.findViewById(R.id.sort_have_ticket);
        // Checked before the group listener is attached, so this default fires no change event and
        // have-ticket becomes the default sort.
        sortHaveTicketRadio.setChecked(true);

        sortGroup.setOnCheckedChangeListener(new SortGroupCheckListener(this));
        sortPopup = new PopupWindow(filterView, StringUtils.dipToPx(this, 190.0f), StringUtils.dipToPx(this, 150.0f), true);
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(new SortPopupDismissListener2(this));
        sortPopup.setAnimationStyle(R.style.SortPopupAnimation);
        sortPopup.setBackgroundDrawable(null);

        View popupContentView = sortPopup.getContentView();

        // The touch listener gets the content view so it can test touches against the sort popup.
        popupContentView.setOnTouchListener(new PopupTouchListener(this, popupContentView));
        filterView.setOnKeyListener(new PopupKeyListener(this));

        // Must run after trainTypePopup exists, because it sets the popup height.
        populateSeatTypeFilter();
        populateTrainTypeFilter(); 
        // 添加数据
        updateDateHeader();

        // 渲染数据列表
        adapter = new TrainListAdapter3(this, displayedTrains);
        // The adapter starts with the empty displayedTrains list; the sort methods give it new
        // lists later.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TrainItemClickListener(this));

        // Event binding.
        backButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        prevDayButton.setOnClickListener(this);
        datePickerButton.setOnClickListener(this);
        trainTypeFilterButton.setOnClickListener(this);
        sortFilterButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        // 启动查询。
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both background paths so no result is delivered after the activity is gone.
        cancelTask(pendingRequest);

        if ((queryTask != null) && !queryTask.isCancelled()) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows when the user comes back, for example from the screen opened by an item
        // click.
        adapter.notifyDataSetChanged();
    }
}
