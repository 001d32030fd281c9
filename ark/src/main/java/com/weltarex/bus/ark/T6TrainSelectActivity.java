/*
 * Shows the trains between two stations for one day and lets the user change the day, filter the
 * list and sort it. onCreate reads the route, the date and the high-speed-only flag from the
 * Intent, builds the filter and sort popups, and calls refreshList. refreshList shows the loading
 * panel and calls startLoading. onLoadData queries TicketAgent into allTrains, and onLoadFinished
 * chooses which panel to show and runs applyFilters. Filtering always starts from allTrains and
 * keeps each train whose number prefix and departure time match the checked labels. The result is
 * then passed to the checked sort, which reorders filteredTrains and hands it to the shared
 * adapter.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.TrainModel;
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

public class T6TrainSelectActivity extends BaseActivity {
    /**
     * Read once when the activity is constructed. The day buttons pass it to
     * AppUtil.isDateSelectable, while updateNextDayArrow calls AppUtil.getMaxPresaleDays again
     * each time it runs.
     */
    private int maxDaysAhead = AppUtil.getMaxPresaleDays();
    /**
     * Moved forward by maxDaysAhead days in onCreate.
     */
    private Calendar maxDate = Calendar.getInstance();

    /**
     * Travel date of the current query. The day buttons and the date picker result change this
     * same Calendar in place rather than replacing it, and every query, label and booking Intent
     * reads it.
     */
    Calendar fromDate;
    /**
     * Rebuilt in onCreate by formatting fromDate to its date text and parsing that text back.
     */
    private Calendar fromDateStart;

    private String fromStation;
    private String toStation;

    private LinearLayout backButton;
    private LinearLayout nextDayButton;
    private LinearLayout prevDayButton;
    private LinearLayout calendarButton;

    private ImageView prevDayIcon;
    private ImageView nextDayIcon;

    private TextView prevDayText;
    private TextView nextDayText;
    private TextView headerTitle;
    private TextView dateText;

    private View popupView;
    private PopupWindow timeFilterPopup;
    PopupWindow sortPopup;

    private LinearLayout timeRangeContainer;
    private LinearLayout trainTypeContainer;

    private String[] trainTypeNames;
    private String[] timeRangeNames;

    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;

    private ListView resultList;
    private TrainListAdapter2 resultAdapter = new TrainListAdapter2();

    /**
     * What the adapter shows. Several methods replace this field with a new list instead of
     * changing the old one, so the adapter only sees the change after resultAdapter.setTrains
     * receives the new reference.
     */
    ArrayList<TrainModel> filteredTrains = new ArrayList<TrainModel>();
    /**
     * Every train from the last successful query. applyFilters always filters from this list,
     * never from filteredTrains, so unchecking a box brings trains back.
     */
    private ArrayList<TrainModel> allTrains = new ArrayList<TrainModel>();
    /**
     * Trains whose isHighSpeed is true. otherTrains collects the rest, but only while
     * onlyGdcSearch is off.
     */
    private ArrayList<TrainModel> highSpeedTrains =
        new ArrayList<TrainModel>();
    private ArrayList<TrainModel> otherTrains =
        new ArrayList<TrainModel>();

    /**
     * Both comparators are shared across sorts and reset before each use.
     */
    private DepartTimeComparator departComparator =
        new DepartTimeComparator();
    private DurationComparator durationComparator =
        new DurationComparator();

    /**
     * Trimmed labels of the checked train-type and time-range boxes. An empty set means that
     * filter lets every train through, and a repeated label is stored once.
     */
    HashSet<String> trainTypeFilters = new HashSet<String>();
    HashSet<String> timeRangeFilters = new HashSet<String>();

    /**
     * Comes from the isOnlySearchGDC Intent extra and is cleared in onLoadFinished when a query
     * returns no high-speed train.
     */
    private boolean onlyGdcSearch = false;
    /**
     * Cleared by onLoadData when a high-speed-only query finds no high-speed train, and set back
     * in onLoadFinished after the fallback toast.
     */
    private boolean highSpeedAvailable = true;
    /**
     * One-shot guard, so the high-speed-only setup in onLoadFinished runs at most once per
     * activity instance.
     */
    private boolean needsHighSpeedFilter = true;

    private LinearLayout timeFilterButton;
    private LinearLayout sortButton;

    ImageView timeFilterArrow;
    ImageView sortArrow;

    TextView timeFilterDoneText;
    TextView sortDoneText;

    private RadioGroup sortGroup;
    private RadioButton sortDepartRadio;
    private RadioButton sortDurationRadio;
    private RadioButton sortTicketRadio;

    /**
     * Greys out the previous-day control when the current moment is already later than the given
     * date's instant. Because this compares full timestamps, a date that holds today at an earlier
     * time counts as past.
     */
    private void updatePrevDayArrow(Calendar calendarDate2) {
        if (Calendar.getInstance().after(calendarDate2)) {
            prevDayIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.nav_ic_prev_disabled));
            prevDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            prevDayIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.nav_ic_prev_normal));
            prevDayText.setTextColor(getResources().getColor(
                R.color.Blue));
        }
    }

    /**
     * Takes the first character of the train number and looks for it anywhere in each checked
     * label. For example, train number G123 gives the prefix G, which matches any checked label
     * containing G. An empty filter set accepts every train. An empty train number would throw
     * here.
     */
    private boolean matchesTrainType(TrainModel trainModel) {
        if (!trainTypeFilters.isEmpty()) {
            String trainNumberPrefix =
                trainModel.getTrainNumber().substring(0, 1);
            Iterator<String> typeIterator =
                trainTypeFilters.iterator();
            while (typeIterator.hasNext()) {
                String filterValue = typeIterator.next();
                // A label containing this text also matches trains whose number starts with a
                // digit. The ten digits are appended to a local copy only, so the stored label is
                // unchanged.
                if (filterValue.indexOf("数字开头") >= 0) {
                    filterValue = filterValue + "1234567890";
                }
                if (filterValue.indexOf(trainNumberPrefix) >= 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Greys out the next-day control on the last presale day or later. With 30 presale days and
     * today as day 0, the limit is day 29, and a date on day 29 is disabled by the formatted-date
     * equality even when its time of day is earlier than the limit's.
     */
    private void updateNextDayArrow(Calendar calendarDate2) {
        Calendar calendarDate1 = Calendar.getInstance();
        calendarDate1.add(Calendar.DATE, (AppUtil.getMaxPresaleDays() - 1));
        if (calendarDate2.after(calendarDate1)
            || StringUtils.formatDate(calendarDate2).equals(StringUtils.formatDate(calendarDate1))) {
            nextDayIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.nav_ic_next_disabled));
            nextDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            nextDayIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.nav_ic_next_normal));
            nextDayText.setTextColor(getResources().getColor(
                R.color.Blue));
        }
    }

    /**
     * Cuts the start and end time out of each checked label at fixed positions, characters 3 to 7
     * and 11 to 15. It keeps the train when its departure text falls in the range, start inclusive
     * and end exclusive.
     */
    private boolean matchesTimeRange(TrainModel trainModel) {
        if (!timeRangeFilters.isEmpty()) {
            String departTime = trainModel.getDepartTime();
            Iterator<String> rangeIterator = timeRangeFilters.iterator();
            while (rangeIterator.hasNext()) {
                String rangeString = rangeIterator.next();
                // Labels of 16 characters or fewer are skipped rather than cut, so such a checked
                // label can never match a train.
                if (rangeString.length() > 16) {
                    String rangeStart = rangeString.substring(3, 8);
                    String rangeEnd = rangeString
                        .substring(11, 16);
                    // This is plain string comparison, so it follows time order only when both
                    // sides use the same zero-padded form. For a range 06:00 to 12:00, 08:30
                    // matches and 12:00 does not.
                    if (departTime.compareTo(rangeStart) >= 0
                        && departTime.compareTo(rangeEnd) < 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the time checkboxes and resizes the filter popup. Any filter labels already in
     * timeRangeFilters stay in the set even though the new boxes start unchecked.
     */
    private void populateTimeRangeOptions() {
        timeRangeContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (timeRangeNames != null && timeRangeNames.length > 0) {
            // Sets the popup height to the label count plus four item rows. The item dimension is
            // converted to dip, multiplied, and converted back to pixels; for example, 6 labels
            // with 40dp rows give 10 × 40 = 400dp.
            timeFilterPopup
                .setHeight(StringUtils
                    .dip2px(
                        this,
                        (timeRangeNames.length + 4)
                            * StringUtils
                            .px2dip(
                                this,
                                getResources()
                                    .getDimension(
                                        R.dimen.train_select_popup_filter_item_height))));
            for (int index = 0; index < timeRangeNames.length; index++) {
                View itemView = inflater.inflate(
                    R.layout.popup_filter_item, null);
                CheckBox checkBox = (CheckBox) itemView
                    .findViewById(R.id.popup_filter_item_checkbox);
                timeRangeContainer.addView(itemView);
                checkBox.setText(timeRangeNames[index]);
                // The set is keyed by the box's trimmed text, which is exactly the label that
                // matchesTimeRange later parses.
                checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                        CompoundButton buttonView,
                        boolean isChecked) {
                        String value = buttonView.getText().toString()
                            .trim();
                        if (isChecked) {
                            timeRangeFilters.add(value);
                        } else {
                            timeRangeFilters.remove(value);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the train-type checkboxes from trainTypeNames. onLoadFinished calls it again after
     * the high-speed-only setup, so that the box states are redrawn.
     */
    private void populateTrainTypeOptions() {
        trainTypeContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (trainTypeNames != null && trainTypeNames.length > 0) {
            for (int index = 0; index < trainTypeNames.length; index++) {
                View itemView = inflater.inflate(
                    R.layout.popup_filter_item, null);
                CheckBox checkBox = (CheckBox) itemView
                    .findViewById(R.id.popup_filter_item_checkbox);
                checkBox.setTag(Integer.valueOf(index));
                trainTypeContainer.addView(itemView);
                String typeName = trainTypeNames[index];
                checkBox.setText(typeName);
                // The box is checked before its listener is attached, so this does not add
                // anything to trainTypeFilters. onLoadFinished adds the matching label itself.
                if (onlyGdcSearch && typeName.contains("高铁动车")) {
                    checkBox.setChecked(true);
                }
                // Adds or removes the box's trimmed label. The change only affects the list when
                // applyFilters next runs, which happens when the filter popup is dismissed.
                checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                        CompoundButton buttonView,
                        boolean isChecked) {
                        String value = buttonView.getText().toString()
                            .trim();
                        if (isChecked) {
                            trainTypeFilters.add(value);
                        } else {
                            trainTypeFilters.remove(value);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the date as year-month-day with an unpadded month and day plus the week name, for
     * example 2024-3-5, and sets the title to the two station names joined by a dash.
     */
    private void updateDateLabels() {
        String dateText = new StringBuilder(
            String.valueOf(fromDate.get(Calendar.YEAR))).append("-")
            .append((fromDate.get(Calendar.MONTH) + 1)).append("-")
            .append(fromDate.get(Calendar.DATE)).append(" ")
            .append(StringUtils.getWeekName(fromDate.get(Calendar.DAY_OF_WEEK)))
            .toString();
        this.dateText.setText(dateText);
        this.headerTitle.setText(new StringBuilder(String.valueOf(fromStation))
            .append("-").append(toStation).toString());
    }

    /**
     * Hides the empty panel and shows the loading panel before calling the inherited startLoading,
     * which receives an empty message and false.
     */
    private void refreshList() {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoading("", false);
    }

    /**
     * Sort type 0 is passed to the adapter. Resetting the list position to the top keeps the first
     * result visible after reordering.
     */
    final void sortByDepartTime() {
        trackEvent("sort_fromtime");
        departComparator.reset();
        Collections.sort(filteredTrains, departComparator);
        resultAdapter.setTrains(filteredTrains);
        resultAdapter.setSortType(0);
        resultAdapter.notifyDataSetChanged();
        resultList.setSelection(0);
    }

    /**
     * Same steps as sortByDepartTime, but uses the duration comparator and passes sort type 1 to
     * the adapter.
     */
    final void sortByDuration() {
        trackEvent("sort_traveltime");
        durationComparator.reset();
        Collections.sort(filteredTrains, durationComparator);
        resultAdapter.setTrains(filteredTrains);
        resultAdapter.setSortType(1);
        resultAdapter.notifyDataSetChanged();
        resultList.setSelection(0);
    }

    /**
     * First sorts by departure time, then splits the trains into those with tickets and those
     * without. Each group keeps departure order, so available trains come first and are still
     * time-ordered within their group.
     */
    final void sortByAvailability() {
        trackEvent("sort_haveticket");
        departComparator.reset();
        Collections.sort(filteredTrains, departComparator);
        ArrayList<TrainModel> availableTrains = new ArrayList<TrainModel>();
        ArrayList<TrainModel> unavailableTrains = new ArrayList<TrainModel>();
        for (int index = 0; index < filteredTrains.size(); index++) {
            TrainModel trainModel = filteredTrains.get(index);
            if (trainModel.hasTicket()) {
                availableTrains.add(trainModel);
            } else {
                unavailableTrains.add(trainModel);
            }
        }
        // A new list replaces the field, so the adapter is given this new reference just below.
        filteredTrains = new ArrayList<TrainModel>();
        filteredTrains.addAll(availableTrains);
        filteredTrains.addAll(unavailableTrains);
        resultAdapter.setTrains(filteredTrains);
        resultAdapter.setSortType(0);
        resultAdapter.notifyDataSetChanged();
        resultList.setSelection(0);
    }

    /**
     * Runs the sort of the checked radio button. sortTicketRadio is checked in onCreate; if no
     * button were checked, no case would run and the adapter would keep its previous list.
     */
    private void applySortSelection() {
        int checkedId = sortGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.popup_sort_radio_depart:
                sortByDepartTime();
                break;
            case R.id.popup_sort_radio_duration:
                sortByDuration();
                break;
            case R.id.popup_sort_radio_ticket:
                sortByAvailability();
                break;
        }
    }

    /**
     * Keeps each train from allTrains that passes both the type test and the time test, replaces
     * filteredTrains with the result, and ends by sorting, which also hands the list to the
     * adapter.
     */
    final void applyFilters() {
        ArrayList<TrainModel> result = new ArrayList<TrainModel>();
        for (int index = 0; index < allTrains.size(); index++) {
            TrainModel trainModel = allTrains.get(index);
            if (matchesTrainType(trainModel)
                && matchesTimeRange(trainModel)) {
                result.add(trainModel);
            }
        }
        filteredTrains = result;
        applySortSelection();
    }

    /**
     * Clears the shown list and swaps the loading panel for the empty panel.
     */
    private void showEmptyState() {
        filteredTrains = new ArrayList<TrainModel>();
        resultAdapter.setTrains(filteredTrains);
        resultAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onLoadData(String taskIdentifier, TaskResult taskResult) {
        super.onLoadData(taskIdentifier, taskResult);
        setLoadingText(getResources().getString(R.string.querying_train));
        // All three lists are replaced at the start of each load, so a failed or throwing query
        // leaves them empty instead of holding the previous day's trains.
        allTrains = new ArrayList<TrainModel>();
        highSpeedTrains = new ArrayList<TrainModel>();
        otherTrains = new ArrayList<TrainModel>();
        try {
            AgentResult<ArrayList<TrainModel>> agentResult = new TicketAgent()
                .queryTrains(this, fromStation, toStation,
                    StringUtils.formatDate(fromDate));
            if (agentResult.isSuccess()) {
                allTrains = agentResult.getData();
                for (TrainModel trainModel : allTrains) {
                    if (trainModel.isHighSpeed()) {
                        highSpeedTrains.add(trainModel);
                    } else if (!onlyGdcSearch) {
                        otherTrains.add(trainModel);
                    }
                }
                // In high-speed-only mode with no high-speed train found, all trains are shown
                // instead, and highSpeedAvailable records this for onLoadFinished.
                if (!onlyGdcSearch) {
                    filteredTrains = allTrains;
                } else if (highSpeedTrains.size() > 0) {
                    filteredTrains = highSpeedTrains;
                } else {
                    filteredTrains = allTrains;
                    highSpeedAvailable = false;
                }
            }
            // Reached only when the query does not throw. onLoadFinished clears the list and
            // shows the empty panel while the result is null.
            taskResult.setResult(agentResult);
        } catch (Exception exception) {
            // The exception is only printed, so the task result stays unset for this load.
            exception.printStackTrace();
        }
    }

    @Override
    protected final void onLoadFinished(String taskIdentifier, TaskResult taskResult) {
        super.onLoadFinished(taskIdentifier, taskResult);
        // A null result covers both a query that threw in onLoadData and a result that was never
        // set.
        if (taskResult.getResult() != null) {
            AgentResult<?> agentResult = (AgentResult<?>) taskResult.getResult();
            if (agentResult.isSuccess()) {
                // This size comes from the list chosen in onLoadData. It is zero only when the
                // query returned no trains at all, because the high-speed-only fallback already
                // switched to allTrains.
                if (filteredTrains.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    // The first successful non-empty load in high-speed-only mode either adds the
                    // first type label containing the high-speed text to the filters, or shows a
                    // toast and leaves high-speed-only mode.
                    if (onlyGdcSearch && needsHighSpeedFilter) {
                        needsHighSpeedFilter = false;
                        if (highSpeedAvailable) {
                            // Only the first matching label is added, and matching uses contains,
                            // so the label only has to include that text.
                            for (int index = 0; index < trainTypeNames.length; index++) {
                                String typeName = trainTypeNames[index];
                                if (typeName.contains("高铁动车")) {
                                    trainTypeFilters
                                        .add(typeName);
                                    break;
                                }
                            }
                        } else {
                            Toast
                                .makeText(
                                    this,
                                    "没有搜索到相关高铁动车，默认显示所有车次",
                                    Toast.LENGTH_LONG).show();
                            // Once this flag is off, later loads put non-high-speed trains into
                            // otherTrains as well.
                            onlyGdcSearch = false;
                            highSpeedAvailable = true;
                        }
                        // Redraws the type boxes so their checked state follows the mode decided
                        // above.
                        populateTrainTypeOptions();
                    }
                    // Filters from allTrains with the current label sets, including a high-speed
                    // label added above, then sorts.
                    applyFilters();
                    applySortSelection();
                } else {
                    // A successful query with no trains shows the empty panel along with the
                    // query_ticket_outdate message.
                    showEmptyState();
                    showMessage(
                        this,
                        getResources().getString(
                            R.string.query_ticket_outdate));
                }
            } else {
                showToast(agentResult.getMessage());
                showEmptyState();
            }
        } else {
            filteredTrains = new ArrayList<TrainModel>();
            resultAdapter.setTrains(filteredTrains);
            resultAdapter.notifyDataSetChanged();
            showEmptyState();
        }
        // Runs on every outcome, so the date text and the state of both day arrows always follow
        // fromDate after a load.
        updateDateLabels();
        updatePrevDayArrow(fromDate);
        updateNextDayArrow(fromDate);
    }

    @Override
    protected final void onLoadFailed(String taskIdentifier, TaskResult taskResult) {
        // Only code -100 clears the list and shows the empty panel; every code is still passed on
        // to super.
        if (taskResult.getCode() == -100) {
            showEmptyState();
        }
        super.onLoadFailed(taskIdentifier, taskResult);
    }

    /**
     * Only request code 4 is handled. Other results, including the one from the booking screen, go
     * to super only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    // Copies the picked instant into the existing fromDate, because other fields
                    // and Intents read that same object.
                    Calendar selectedDate = (Calendar) data.getExtras()
                        .get("select_from_date");
                    fromDate.setTimeInMillis(selectedDate
                        .getTimeInMillis());
                    refreshList();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_bottom_train_selector_calendar_btn:
                Navigator.openDatePicker(this, fromDate);
                break;
            case R.id.home_bottom_train_selector_to_date_btm:
                trackEvent("select_pre");
                // Moves one day forward, then asks AppUtil.isDateSelectable whether the new date
                // is allowed. If it is, the list reloads; if not, the date steps back one day, so
                // fromDate is left unchanged.
                fromDate.add(Calendar.DATE, 1);
                if (AppUtil.isDateSelectable(fromDate, this, maxDaysAhead)) {
                    refreshList();
                    break;
                }
                fromDate.add(Calendar.DATE, -1);
                break;
            case R.id.home_bottom_train_selector_from_date_btn:
                trackEvent("select_next");
                // Mirror of the forward step: moves one day back and restores the date when the
                // earlier day is not selectable.
                fromDate.add(Calendar.DATE, -1);
                if (AppUtil.isDateSelectable(fromDate, this, maxDaysAhead)) {
                    refreshList();
                    break;
                }
                fromDate.add(Calendar.DATE, +1);
                break;
            // Acts as a toggle. Opening the popup shows the done label and the up arrow, and the
            // popup's dismiss listener restores them and applies the filters.
            case R.id.home_bottom_train_selector_time_filter_btn:
                if (timeFilterPopup.isShowing()) {
                    timeFilterPopup.dismiss();
                } else {
                    timeFilterDoneText.setText("完成");
                    timeFilterDoneText.setTextColor(ARKApplication.getInstance()
                        .getResources().getColor(R.color.Blue));
                    timeFilterArrow
                        .setBackgroundResource(R.drawable.filter_btn_arrow_up);
                    timeFilterPopup.showAsDropDown(v);
                }
                break;
            case R.id.home_bottom_train_selector_sort_btn:
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    // Anchored to the window's bottom-right corner, raised by 40dp.
                    sortPopup.showAtLocation(
                        v,
                        Gravity.BOTTOM | Gravity.RIGHT,
                        0,
                        StringUtils.dip2px(this, 40.0f));
                    sortDoneText.setText("完成");
                    sortDoneText.setTextColor(ARKApplication.getInstance()
                        .getResources().getColor(R.color.Blue));
                    sortArrow
                        .setBackgroundResource(R.drawable.sort_btn_arrow_up);
                }
                break;
            // Tapping the empty panel retries the same query.
            case R.id.list_empty_layout:
                emptyLayout.setVisibility(View.INVISIBLE);
                refreshList();
                break;
            case R.id.ticket_list_top_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_list_layout);
        headerTitle = (TextView) findViewById(R.id.home_bottom_train_selector_from_station);
        dateText = (TextView) findViewById(R.id.home_bottom_train_selector_date_text);
        backButton = (LinearLayout) findViewById(R.id.ticket_list_top_bar_back);
        nextDayButton = (LinearLayout) findViewById(R.id.home_bottom_train_selector_to_date_btm);
        prevDayButton = (LinearLayout) findViewById(R.id.home_bottom_train_selector_from_date_btn);
        calendarButton = (LinearLayout) findViewById(R.id.home_bottom_train_selector_calendar_btn);
        timeFilterButton = (LinearLayout) findViewById(R.id.home_bottom_train_selector_time_filter_btn);
        sortButton = (LinearLayout) findViewById(R.id.home_bottom_train_selector_sort_btn);
        resultList = (ListView) findViewById(R.id.ticket_list);
        timeFilterDoneText = (TextView) findViewById(R.id.home_bottom_train_selector_time_filter_text);
        sortDoneText = (TextView) findViewById(R.id.home_bottom_train_selector_sort_text);
        prevDayText = (TextView) findViewById(R.id.home_bottom_train_selector_from_date);
        nextDayText = (TextView) findViewById(R.id.home_bottom_train_selector_to_date);
        prevDayIcon = (ImageView) findViewById(R.id.home_bottom_train_selector_from_date_icon);
        nextDayIcon = (ImageView) findViewById(R.id.home_bottom_train_selector_to_date_icon);
        timeFilterArrow = (ImageView) findViewById(R.id.home_bottom_train_selector_time_filter_arrow);
        sortArrow = (ImageView) findViewById(R.id.home_bottom_train_selector_sort_arrow);
        emptyLayout = (LinearLayout) findViewById(R.id.list_empty_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        View footerView = LayoutInflater.from(this).inflate(
            R.layout.ticket_list_footer_layout, null);
        // Adds the footer as not selectable, so tapping it does not count as a selected row.
        resultList.addFooterView(footerView, null, false);
        Intent intent = getIntent();
        if (intent != null) {
            // The date arrives as a serialized Calendar. A missing date extra would break
            // fromDateStart and the arrow updates that follow.
            fromDate = (Calendar) intent.getSerializableExtra("fromDate");
            fromStation = intent.getStringExtra("fromStation");
            toStation = intent.getStringExtra("toStation");
            onlyGdcSearch = intent.getBooleanExtra("isOnlySearchGDC", false);
            fromDateStart = StringUtils.parseDate(StringUtils.formatDate(fromDate));
            updatePrevDayArrow(fromDate);
            updateNextDayArrow(fromDate);
            trainTypeNames = getResources().getStringArray(
                R.array.train_filter_types);
            timeRangeNames = getResources().getStringArray(
                R.array.train_filter_times);
        } else {
            // finish() does not return from onCreate, so the setup below still runs.
            finish();
        }
        maxDate.add(Calendar.DAY_OF_YEAR, maxDaysAhead);
        popupView = LayoutInflater.from(this).inflate(
            R.layout.home_bottom_train_time_filter_popup, null);
        timeRangeContainer = (LinearLayout) popupView
            .findViewById(R.id.home_bottom_train_time_filter_train_time);
        trainTypeContainer = (LinearLayout) popupView
            .findViewById(R.id.home_bottom_train_time_filter_train_type);
        // A fixed 420dp height is set here, and populateTimeRangeOptions later recomputes it from
        // the number of time labels.
        timeFilterPopup = new PopupWindow(
            popupView,
            LayoutParams.WRAP_CONTENT,
            StringUtils
                .dip2px(this, 420.0f), true);
        timeFilterPopup.setTouchable(true);
        timeFilterPopup.setFocusable(true);
        timeFilterPopup.setOutsideTouchable(true);
        // Dismissal is the only point where checkbox changes reach the list, through applyFilters.
        timeFilterPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                timeFilterDoneText.setText("时间筛选");
                timeFilterDoneText.setTextColor(ARKApplication.getInstance()
                    .getResources().getColor(android.R.color.white));
                timeFilterArrow
                    .setBackgroundResource(R.drawable.filter_btn_arrow);
                applyFilters();
            }
        });
        timeFilterPopup.setAnimationStyle(R.style.TicketListBottomPopup);
        // An empty ColorDrawable gives the popup a background, which PopupWindow uses to handle
        // outside touches and dismiss itself.
        timeFilterPopup.setBackgroundDrawable(new ColorDrawable());
        // popupView now points to the sort content; the time filter popup keeps the view it was
        // built with.
        popupView = LayoutInflater.from(this).inflate(
            R.layout.sort_popup, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        sortGroup = (RadioGroup) popupView
            .findViewById(R.id.filter_sort_group);
        sortDepartRadio = (RadioButton) popupView
            .findViewById(R.id.popup_sort_radio_depart);
        sortDurationRadio = (RadioButton) popupView
            .findViewById(R.id.popup_sort_radio_duration);
        sortTicketRadio = (RadioButton) popupView
            .findViewById(R.id.popup_sort_radio_ticket);
        // Checked before the group listener is attached, so no sort runs here; the first sort
        // happens after the first load.
        sortTicketRadio.setChecked(true);
        // A new radio selection re-sorts right away, unlike the time filter, which applies on
        // dismiss.
        sortGroup
            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    applySortSelection();
                }
            });
        sortPopup = new PopupWindow(
            popupView,
            LayoutParams.WRAP_CONTENT,
            StringUtils
                .dip2px(this, 150.0f), true);
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                sortDoneText.setText("排序");
                sortDoneText.setTextColor(ARKApplication.getInstance().getResources()
                    .getColor(android.R.color.white));
                sortArrow.setBackgroundResource(R.drawable.filter_btn_arrow);
            }
        });
        sortPopup.setAnimationStyle(R.style.TicketListSortPopup);
        // The sort popup has no background, so the touch listener below dismisses it instead.
        sortPopup.setBackgroundDrawable(null);
        View sortContentView = sortPopup.getContentView();
        // Touches more than 70 pixels above the top edge of the content view dismiss the popup and
        // are consumed. All other touches are passed on.
        sortContentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null
                    && event.getY() < -70) {
                    sortPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Back while the sort popup has focus dismisses the popup and also closes this activity.
        // Every other key is consumed as well, because both paths return true.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sortPopup.dismiss();
                    finish();
                    return true;
                }
                return true;
            }
        });
        populateTimeRangeOptions();
        populateTrainTypeOptions();
        updateDateLabels();
        // Replaces the adapter created with the field, binding it to this activity and the
        // current, still empty, filteredTrains.
        resultAdapter = new TrainListAdapter2(this, filteredTrains);
        resultList.setAdapter(resultAdapter);
        // Opens the booking screen with the chosen train, both station names, the date Calendar
        // and its formatted text.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent detailIntent = new Intent(T6TrainSelectActivity.this,
                    TrainBookActivity.class);
                detailIntent.putExtra("curTrain",
                    (TrainModel) resultAdapter.getItem(position));
                detailIntent.putExtra("from_station_name", fromStation);
                detailIntent.putExtra("to_station_name", toStation);
                detailIntent.putExtra("fromCalendar", fromDate);
                detailIntent.putExtra("date_string", StringUtils.formatDate(fromDate));
                T6TrainSelectActivity.this.startActivityForResult(detailIntent,
                    Navigator.REQUEST_CODE_TICKET_SELECTED);
            }
        });
        backButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        prevDayButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        timeFilterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // Starts the first query as soon as the views, popups and listeners are in place.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the activity comes back into view, for example after returning
        // from the booking screen.
        resultAdapter.notifyDataSetChanged();
    }
}
