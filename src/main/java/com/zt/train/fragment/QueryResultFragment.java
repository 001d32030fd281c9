/*
 * Shows the trains found for one train query as a list the user can filter and sort, then sends
 * the tapped train to a detail screen or back to the calling activity. The query, order and
 * tickets come from script data or from the arguments, and each refresh asks MonitorService for
 * trains and stores the answer in allTrains. applyFilters narrows allTrains into filteredTrains
 * using the type flags, departure time window, station choices, ticket flags and berth rule, then
 * re-sorts the list through onCheckedChanged. The filter panel reports back through
 * onFilterChanged, while date changes and station swaps edit trainQuery and start a new refresh.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.Station;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.OnMyScrollListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.train.R;
import com.zt.train.adapter.TrainListAdapter;
import com.zt.train.comparator.TravelTimeComparator;
import com.zt.train.comparator.StartTimeComparator;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.FilterDialogs;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The fragment is its own listener for button clicks, the sort radio group, the refresh view's
 * load callback, and the filter panel's change and tracking callbacks.
 */
public class QueryResultFragment extends BaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IOnLoadDataListener,
        FilterDialogs.FilterPanel.FilterChangeListener, FilterDialogs.FilterPanel.TrackListener {
    /**
     * order, tickets and changeStation are not used for filtering; they are only forwarded to the
     * detail screen and the monitor screen.
     */
    protected Order order;
    protected ArrayList<Ticket> tickets;
    protected boolean changeStation;
    /**
     * The date pickers and swapStations change this query in place, so the next refresh uses the
     * edited query.
     */
    protected TrainQuery trainQuery;
    protected LinearLayout bottomLayout = null;

    protected UIListRefreshView refreshView;
    protected TrainListAdapter resultAdapter;
    private Button showNumOrPriceButton;
    private FilterDialogs.FilterPanel filterPanel;
    private View fillerPoint;

    private Animation bottomInAnimation, bottomOutAnimation;
    private LinearLayout headerLayout = null;
    private LinearLayout footerLayout;

    private RadioGroup sortGroup;

    /**
     * Both bounds come from the bundle and stay null when absent, which switches off the matching
     * half of hasTransferConflict.
     */
    private String preTime, nextTime;

    /**
     * queryType, gaotieMode and berthOnly are copied from trainQuery in readQueryFlags; gaotieMode
     * is cleared at the end of the first applyFilters.
     */
    private int queryType = 0;

    private boolean gaotieMode = false, berthOnly = false;

    private StartTimeComparator startTimeComparator = new StartTimeComparator();
    private TravelTimeComparator travelTimeComparator = new TravelTimeComparator();

    /**
     * Indices 0 to 3 pick train type groups for matchesTrainType (G/C, D, Z/K/T, anything else), 4
     * and 5 are ticket rules for matchesTicketFilter; all false means no restriction.
     */
    protected boolean[] filterFlags = {false, false, false, false, false, false};
    /**
     * fromStations and toStations list every name seen in the last result and are offered by the
     * panel; the selected sets hold the user's choice, and empty means no station limit.
     */
    private HashSet<String> fromStations = new HashSet<>();
    private HashSet<String> toStations = new HashSet<>();
    private HashSet<String> selectedFromStations = new HashSet<>();
    private HashSet<String> selectedToStations = new HashSet<>();

    /**
     * hasActiveFilter treats exactly "00:00" and "24:00" as the unfiltered time window, so the
     * defaults must keep these strings.
     */
    private String startTimeFilter = "00:00";
    private String endTimeFilter = "24:00";

    /**
     * allTrains keeps the last service result; filteredTrains is the list handed to the adapter
     * and sorted in place.
     */
    protected ArrayList<Train> allTrains = new ArrayList<>();
    protected ArrayList<Train> filteredTrains = new ArrayList<>();

    /**
     * Id returned by the last queryTrains call; a nonzero value is passed to breakCallback before
     * the next query is sent.
     */
    protected long callbackId = 0L;

    /**
     * Read from the "dateSwitchLayoutHeight" argument (0 when absent) and reused as the offset
     * when a sort scrolls the list back to the top.
     */
    protected int listTopPadding = 0;

    private boolean showPrice = true;

    private View rootView;

    public static QueryResultFragment newInstance(Bundle args, boolean isMonitor){
        QueryResultFragment f = new QueryResultFragment();
        // Only args is kept; init reads it later when the view is created.
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_query_result, null);
        // init must run after rootView is inflated, because every findView call looks inside
        // rootView.
        init();
        return rootView;
    }

    private void init(){
        Bundle bundle = getArguments();
        // When the fragment has no arguments, the hosting activity's intent extras are used;
        // parseArguments reads this bundle on both of its paths.
        if(bundle == null) bundle = getActivity().getIntent().getExtras();
        parseArguments(bundle);
        // The order matters: readQueryFlags sets gaotieMode before the first load, and the list
        // view must exist before listeners are attached to it.
        if (hasQuery()) {
            readQueryFlags();
            initListView();
            initFilterAndListeners();
            initData();
        }
        else {
            showToast("请刷新后重试");
            // Without a query there is nothing to show, so a toast asks the user to refresh and
            // the hosting activity is closed.
            activity.finish();
        }
    }

    private void initListView(){
        refreshView = (UIListRefreshView)findView(R.id.resultListView);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setPadding(0, AppUtil.dip2px(getActivity(), 6.0), 0, 0);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        // With clipping off, rows can draw into the top padding area as they scroll, instead of
        // being cut off at the padding edge.
        refreshView.getRefreshListView().setClipToPadding(false);
        refreshView.getRefreshListView().setPadding(0, listTopPadding, 0, 0);
        refreshView.addHeadView(headerLayout, true);
        refreshView.getRefreshListView().setDivider(null);
        refreshView.getRefreshListView().setDividerHeight(AppUtil.dip2px(context, 6.0));
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setGravity(Gravity.CENTER);

        // Adds 50dp of blank space after the last row.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PubFun.dip2px(context, 50.0f));
        View targetView = new View(context);
        targetView.setLayoutParams(linearLayoutParams);
        footerLayout.addView(targetView);
        refreshView.getRefreshListView().addFooterView(footerLayout);

        refreshView.setEmptyMessage("\n抱歉，没有帮您找到符合条件的车次~");
        refreshView.setOnLoadDataListener(this);
        // Load-more is off, so onLoadData runs only for a full refresh.
        refreshView.setEnableLoadMore(false);
        resultAdapter = new TrainListAdapter(context);
        refreshView.setAdapter(resultAdapter);

        bottomLayout = (LinearLayout) findView(R.id.bottomLayout);

        sortGroup = (RadioGroup) findView(R.id.sortGroup);
        // The check happens before the listener is set, so it triggers no sort on the still-empty
        // list.
        sortGroup.check(R.id.startTimeRadio);
        sortGroup.setOnCheckedChangeListener(this);

        fillerPoint = findView(R.id.fillerPoint);
    }

    private View findView(int id){
        return rootView.findViewById(id);
    }

    private void initFilterAndListeners(){
        filterPanel = new FilterDialogs.FilterPanel(context, this, this);
        filterPanel.setStationFilterEnabled(true);
        filterPanel.initViews();

        Button filterBtn = (Button) findView(R.id.btnFiller);
        showNumOrPriceButton = (Button) findView(R.id.btnShowNumOrPrice);

        filterBtn.setOnClickListener(this);
        showNumOrPriceButton.setOnClickListener(this);

        bottomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_out);
        bottomInAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_in);

        refreshView.getRefreshListView().setOnMyScrollListener(new OnMyScrollListener() {

            @Override
            public void onScrollUp() {
                // The bottom bar slides in only when it is hidden, the list has trains and no
                // earlier animation is still running; the posted event lets other subscribers
                // animate with it.
                if (!bottomLayout.isShown() && filteredTrains.size() > 0
                        && (bottomLayout.getAnimation() == null || bottomLayout.getAnimation().hasEnded())){
                    EventBus.getDefault().post("", "DATE_PICKER_ANIMATION_SHOW");
                    bottomLayout.startAnimation(bottomInAnimation);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onScrollDown() {
                // Hiding also needs more than six trains, so short lists keep the bottom bar on
                // screen.
                if (bottomLayout.isShown() && filteredTrains.size() > 6
                        && (bottomLayout.getAnimation() == null || bottomLayout.getAnimation().hasEnded())){
                    EventBus.getDefault().post("", "DATE_PICKER_ANIMATION_HIDE");
                    bottomLayout.startAnimation(bottomOutAnimation);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count header views; for example, with one header, position 1
                // becomes train 0, and taps on headers or the footer fall outside the range and
                // are ignored.
                i -= refreshView.getRefreshListView().getHeaderViewsCount();
                if(i < 0 || i >= filteredTrains.size()) return;
                addUmentEventWatch("TL_select_train");
                final Train train = resultAdapter.getTrain(i);
                // A clone is used so narrowing it to one train does not change the fragment's own
                // query.
                TrainQuery itemQuery = trainQuery.clone();
                // Non-recommended trains get their own code and their actual boarding and arrival
                // stations, looked up by name in TrainDBUtil; recommended trains keep the stations
                // of the original query.
                if(!train.isRecommend()){
                    Station from = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
                    Station to = TrainDBUtil.getInstance().getTrainStation(train.getTo_name());
                    itemQuery.setTrainNo(train.getCode());
                    itemQuery.setFrom(from);
                    itemQuery.setTo(to);
                }

                // MonitorService holds the chosen train and its query under the keys "train" and
                // "query" as shared script context.
                MonitorService.getInstance().setJsContext("train", train);
                MonitorService.getInstance().setJsContext("query", itemQuery);

                // In the transfer flow the train goes back to the caller instead of opening
                // details, and a timing conflict first asks the user to confirm.
                if (trainQuery.isFromTransfer()) {
                    if (hasTransferConflict(train)) {
                        BaseBusinessUtil.selectDialog(getActivity(),
                                new OnSelectDialogListener() {
                                    @Override
                                    public void onSelect(boolean clickOk) {
                                        if (clickOk) {
                                            returnResult(train);
                                        }
                                    }
                                }, "温馨提示", "行程冲突，是否继续预订", "取消", "确定");
                    } else {
                        returnResult(train);
                    }
                } else {
                    TrainNavigator.openTrainDetail(activity, train, itemQuery, order, tickets, changeStation);
                }
            }
        });
    }

    /**
     * Returns the fragment's trainQuery, not the per-train clone, together with the train, and
     * closes the activity with RESULT_OK.
     */
    private void returnResult(Train train) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("train", train);
        bundle.putSerializable("query", trainQuery);
        data.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * 判断是否有行程冲突
     */
    private boolean hasTransferConflict(Train train) {
        // Each bound is tested only when its string is non-empty: preTime is compared with the
        // departure, and the arrival date plus time with nextTime, using DateUtil.compareMins in
        // "yyyy-MM-dd HH:mm" format. A result of zero or less counts as a conflict.
        return (!StringUtil.strIsEmpty(preTime) && DateUtil.compareMins(preTime, train.getDeparture_at(), "yyyy-MM-dd HH:mm") <= 0) ||
                (!StringUtil.strIsEmpty(nextTime) && DateUtil.compareMins(train.getArrival_date() + " " + train.getArrival_time(), nextTime, "yyyy-MM-dd HH:mm") <= 0);
    }

    public void openMonitor() {
        Monitor monitor = new Monitor();
        // Order and tickets are attached only when both are present.
        if(order != null && tickets != null){
            monitor.setOrder(order);
            monitor.setTickets(tickets);
        }
        monitor.setResign(true);
        monitor.setChangeStations(changeStation);
        // The monitor gets its own clone, set to query type 8 and marked as a resign, so the
        // fragment's query stays unchanged.
        TrainQuery tq = getTrainQuery().clone();
        tq.setQueryType(8);
        tq.setResign(true);
        monitor.setTq(tq);
        TrainNavigator.openMonitor(activity, monitor);
    }

    protected void parseArguments(Bundle bundle) {
        // Script data takes priority over the bundle; changeStation is read only on the bundle
        // path.
        if(scriptData != null && scriptData.length() > 0){
            String tqJson = scriptData.optJSONObject("tq") == null ? "" : scriptData.optJSONObject("tq").toString();
            trainQuery = JsonTools.getBean(tqJson, TrainQuery.class);
            String orderJson = scriptData.optJSONObject("order") == null ? "" : scriptData.optJSONObject("order").toString();
            order = JsonTools.getBean(orderJson, Order.class);
            String ticketJson = scriptData.optJSONArray("tickets") == null ? "" : scriptData.optJSONArray("tickets").toString();
            tickets = (ArrayList<Ticket>) JsonTools.getBeanList(ticketJson, Ticket.class);
        }else{
            trainQuery = (TrainQuery) bundle.getSerializable("trainQuery");
            order = (Order) bundle.getSerializable("order");
            tickets = (ArrayList<Ticket>) bundle.getSerializable("tickets");
            changeStation = bundle.getBoolean("change_station", false);
        }

        // These three values always come from the bundle, whichever path supplied the query.
        listTopPadding = bundle.getInt("dateSwitchLayoutHeight");

        preTime = bundle.getString("preTime");
        nextTime = bundle.getString("nextTime");
    }

    protected boolean hasQuery(){
        return trainQuery != null;
    }

    protected void readQueryFlags() {
        gaotieMode = trainQuery.isGaotie();
        queryType = trainQuery.getQueryType();
        berthOnly = trainQuery.isOnlyWoPu();
    }

    protected void initData() {
        startRefresh();
    }

    @Override
    public void onLoadData(boolean isReset) {
        // The bottom bar is hidden while loading; handleTrains shows it again when trains arrive.
        addUmentEventWatch("DJT_zhida_0415");
        bottomLayout.setVisibility(View.GONE);
        // Any earlier query's callback is handed to breakCallback before a new query is sent.
        if(callbackId != 0){
            MonitorService.getInstance().breakCallback(callbackId);
        }
        callbackId = MonitorService.getInstance().queryTrains(trainQuery, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object resultObject) {
                handleTrains((List<Train>) resultObject);
            }
            @Override
            public void onError(TZError tzError) {
                // On failure both lists are replaced with empty ones, so filtering and scrolling
                // work on nothing until the next successful load.
                super.onError(tzError);
                refreshView.stopRefresh(null);
                resultAdapter.clear();
                allTrains = new ArrayList<>();
                filteredTrains = new ArrayList<>();
                actionZTLogPage("10320660183", "10320660209");
                addUmentEventWatch("DJT_zhida_fail_0415");
            }
            public void handleTrains(List<Train> results) {
                if (results != null) {
                    // The service result is cast to ArrayList and kept as is.
                    allTrains = (ArrayList<Train>) results;
                    collectStations();
                    EventBus.getDefault().post("", "QUERY_RESULT_ACTIVITY_SHOW_GUIDE_VIEW");
                    EventBus.getDefault().post("", "DATE_PICKER_ANIMATION_SHOW");
                    if (allTrains.size() > 0) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        addUmentEventWatch("DJT_zhida_null_0415");
                        actionZTLogPage("10320660183", "10320660209");
                    }

                    // filteredTrains briefly points at allTrains; applyFilters replaces it with a
                    // new list, so sorting never reorders allTrains.
                    filteredTrains = allTrains;
                    // In high-speed mode the first result starts with the G/C and D type flags on;
                    // applyFilters drops them again if nothing matches.
                    if (gaotieMode) {
                        filterFlags[0] = true;
                        filterFlags[1] = true;
                    }
                    applyFilters();
                }
                // When results is null, the refresh stops with the previous allTrains.
                refreshView.stopRefresh(allTrains);
            }
        });
        MonitorService.getInstance().setJsContext("query", trainQuery);
    }

    protected void collectStations() {
        // Sets remove duplicate names and empty names are skipped; the selected sets are kept, so
        // a choice survives a reload.
        if (allTrains != null) {
            fromStations.clear();
            toStations.clear();
            for (Train info : allTrains) {
                if (!StringUtil.emptyOrNull(info.getFrom_name())
                        && !fromStations.contains(info.getFrom_name())) {
                    fromStations.add(info.getFrom_name());
                }
                if (!StringUtil.emptyOrNull(info.getTo_name())
                        && !toStations.contains(info.getTo_name())) {
                    toStations.add(info.getTo_name());
                }
            }
        }
    }

    public void selectPreDate(Calendar c) {
        addUmentEventWatch("TL_select_pre");
        // Only the event key differs from selectPreDate; the date is stored as yyyy-MM-dd and the
        // list reloads.
        trainQuery.setDate(DateUtil.DateToStr(c.getTime(), "yyyy-MM-dd"));
        refreshView.startRefresh();
    }

    public void selectNextDate(Calendar c) {
        addUmentEventWatch("TL_select_next");
        trainQuery.setDate(DateUtil.DateToStr(c.getTime(), "yyyy-MM-dd"));
        refreshView.startRefresh();
    }

    private void showFilterDialog() {
        addUmentEventWatch("TL_filter_type");
        // The panel is loaded with the current state each time before it opens, so it shows what
        // is applied now.
        filterPanel.setTypeFlags(filterFlags);
        filterPanel.setStations(fromStations, toStations, selectedFromStations,
                selectedToStations);
        filterPanel.setTimeRange(startTimeFilter, endTimeFilter);
        filterPanel.refreshViews();
        filterPanel.show();
    }

    @Override
    public void onFilterChanged(boolean[] filters, HashSet<String> fromStations,
                                HashSet<String> toStations, String startTime, String endTime) {
        // The panel hands over a copy, so later writes in applyFilters, such as clearing flags 0
        // and 1, stay in this array until it is handed back to the panel.
        this.filterFlags = filters;
        // The user's station choices are copied into the fragment's own sets.
        selectedFromStations.clear();
        selectedFromStations.addAll(fromStations);
        selectedToStations.clear();
        selectedToStations.addAll(toStations);
        startTimeFilter = startTime;
        endTimeFilter = endTime;
        this.applyFilters();
        // The station event is logged only when the user picked at least one station.
        if((fromStations != null && fromStations.size() > 0) || (toStations != null && toStations.size() > 0)){
            addUmentEventWatch("TL_filter_station");
        }

        if (filteredTrains.isEmpty()) {
            showToast("木有筛选结果，换个条件试试吧");
        }
    }

    public void setListPaddingTop(int listPaddingTop) {
        // The list padding is reset only when the value actually changes.
        if(refreshView.getRefreshListView().getPaddingTop() != listPaddingTop){
            this.listTopPadding = listPaddingTop;
            refreshView.getRefreshListView().setPadding(0, listPaddingTop, 0, 0);
        }
    }

    public void startRefresh(){
        // Guarded because callers may run this before onCreateView has created refreshView.
        if(refreshView != null){
            refreshView.startRefresh();
        }
    }

    protected void applyFilters() {
        ArrayList<Train> filterList = new ArrayList<>();
        // Checks run in this order: type, time window, stations, tickets, then the berth rule.
        for (int i = 0; i < allTrains.size(); ++i) {
            Train info = allTrains.get(i);
            if (!matchesTrainType(info)) {
                continue;
            }
            if (!inTimeRange(info)) {
                continue;
            }
            if (!matchesStationFilter(info)) {
                continue;
            }
            if (!matchesTicketFilter(info)) {
                continue;
            }
            // For query type 2 with berthOnly set, a train is kept only if one of its seat names
            // contains "卧"; the continue stops it from being added a second time below.
            if (queryType == 2) {
                if (berthOnly) {
                    ArrayList<Seat> seats = (ArrayList<Seat>) info.getSeats();
                    for (Seat s : seats) {
                        if (s.getName() != null && s.getName().contains("卧")) {
                            filterList.add(info);
                            break;
                        }
                    }
                    continue;
                }
            }
            filterList.add(info);
        }
        this.filteredTrains = filterList;

        // 默认筛选没有结果时，去掉默认条件后重新筛选
        if (allTrains.size() > 0 && filteredTrains.isEmpty() && gaotieMode) {
            String splitSymbol = "";
            StringBuffer filterName = new StringBuffer("");
            if(filterFlags[0]){
                filterName.append("高铁、城际");
                splitSymbol = "、";
                filterFlags[0] = false;
            }
            if(filterFlags[1]){
                filterName.append(splitSymbol + "动车");
                filterFlags[1] = false;
            }

            if(!TextUtils.isEmpty(filterName)){
                String message = String.format("没有搜索到相关%s，默认显示所有车次", filterName.toString());
                // The recursive call still sees gaotieMode, so if the list is still empty and
                // queryType is 2, it then drops berthOnly.
                applyFilters();
                showToast(message);
            }else if(queryType == 2){
                String message = "没有搜索到相关车次，默认显示所有车次";
                showToast(message);
                berthOnly = false;
                applyFilters();
            }
        }
        // Cleared after the first pass, so later filter changes never trigger the automatic
        // fallback.
        gaotieMode = false;

        // Re-sorts with the current radio choice and pushes the new list to the adapter; this also
        // logs the sort event.
        onCheckedChanged(null, sortGroup.getCheckedRadioButtonId());

        // The dot next to the filter button shows whether any filter differs from its defaults.
        if(hasActiveFilter()){
            fillerPoint.setVisibility(View.VISIBLE);
        }else{
            fillerPoint.setVisibility(View.GONE);
        }
    }

    boolean hasActiveFilter() {
        for (boolean b : filterFlags) {
            if (b) {
                return true;
            }
        }
        return !selectedFromStations.isEmpty()
                || !selectedToStations.isEmpty()
                || !"00:00".equals(startTimeFilter)
                || !"24:00".equals(endTimeFilter);
    }

    private boolean matchesTicketFilter(Train info) {
        // Flag 4 hides trains with no tickets but keeps recommended ones; flag 5 hides every
        // recommended train.
        if (filterFlags[4] && !info.hasTicket() && !info.isRecommend()) {
            return false;
        }
        if (filterFlags[5] && info.isRecommend()) {
            return false;
        }
        return true;
    }

    private boolean matchesTrainType(Train info) {
        // Recommended trains skip the type filter.
        if(info.isRecommend()){
            return true;
        }
        String typeName = (String) info.getCode().subSequence(0, 1); // 拿到车型名。
        // The first letter of the train code decides. For example, "G102" passes when flag 0 is
        // set, while "Y5" passes only through flag 3 or when flags 0 to 3 are all off.
        return (filterFlags[0] && (typeName.equalsIgnoreCase("G") || typeName.equalsIgnoreCase("C")))
                || (filterFlags[1] && typeName.equalsIgnoreCase("D"))
                || (filterFlags[2] && (typeName.equalsIgnoreCase("Z") || typeName.equalsIgnoreCase("K") || typeName.equalsIgnoreCase("T")))
                || (filterFlags[3] && !typeName.equalsIgnoreCase("G") && !typeName.equalsIgnoreCase("D") && !typeName.equalsIgnoreCase("C")
                && !typeName.equalsIgnoreCase("Z") && !typeName.equalsIgnoreCase("K") && !typeName.equalsIgnoreCase("T"))
                || (!filterFlags[0] && !filterFlags[1] && !filterFlags[2] && !filterFlags[3]);
    }

    private boolean inTimeRange(Train info) {
        // Both ends are inclusive, so a 06:00 departure passes a 06:00–12:00 window; a train with
        // no departure time is always excluded.
        if (info != null) {
            String startTime = info.getDeparture_time();
            if (!TextUtils.isEmpty(startTime)) {
                if (DateUtil.getMinsByStr(startTimeFilter) <= DateUtil
                        .getMinsByStr(startTime)
                        && DateUtil.getMinsByStr(startTime) <= DateUtil
                        .getMinsByStr(endTimeFilter)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesStationFilter(Train info) {
        if (selectedFromStations.isEmpty() && selectedToStations.isEmpty()) {
            return true;
        }
        if (info != null) {
            String from = info.getFrom_name();
            String to = info.getTo_name();
            // Once any station is selected, a train missing its from or to name is excluded.
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                // With both sets filled both ends must match; with one set filled only that end is
                // checked.
                if (selectedFromStations.size() > 0
                        && selectedToStations.size() > 0) {
                    return selectedFromStations.contains(from)
                            && selectedToStations.contains(to) ? true : false;
                } else if (selectedFromStations.size() > 0
                        && selectedToStations.isEmpty()) {
                    return selectedFromStations.contains(from) ? true : false;
                } else if (selectedFromStations.isEmpty()
                        && selectedToStations.size() > 0) {
                    return selectedToStations.contains(to) ? true : false;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private void sortByStartTime() {
        // Always ascending; adapter sort type 0 marks departure order and 2 marks travel time
        // order.
        startTimeComparator.setAscending(true);
        Collections.sort(filteredTrains, startTimeComparator);
        resultAdapter.setData(filteredTrains);
        resultAdapter.setSortType(0);
        resultAdapter.notifyDataSetChanged();
        // The jump back to the top, offset by listTopPadding, happens only on Lollipop and later.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            refreshView.getRefreshListView().setSelectionFromTop(0, listTopPadding);
        }
    }

    private void sortByTravelTime() {
        travelTimeComparator.setAscending(true);
        Collections.sort(filteredTrains, travelTimeComparator);
        resultAdapter.setData(filteredTrains);
        resultAdapter.setSortType(2);
        resultAdapter.notifyDataSetChanged();
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            refreshView.getRefreshListView().setSelectionFromTop(0, listTopPadding);
        }
    }

    private void toggleShowPrice(){
        // Flips showPrice, changes the button label and passes the new flag to the adapter's
        // setShowNum.
        showPrice = !showPrice;
        if (showPrice){
            showNumOrPriceButton.setText("显示价格");
        }else{
            showNumOrPriceButton.setText("显示余票");
        }
        resultAdapter.setShowNum(showPrice);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnFiller) {
            showFilterDialog();
        } else if (id == R.id.btnShowNumOrPrice) {
            toggleShowPrice();
            addUmentEventWatch("sort_price");
        }
    }

    public void swapStations(){
        // Resign queries keep their direction; otherwise the old station choices are cleared,
        // because they name stations from the previous direction.
        if(!trainQuery.isResign()){
            Station temp = trainQuery.getTo();
            trainQuery.setTo(trainQuery.getFrom());
            trainQuery.setFrom(temp);
            selectedFromStations.clear();
            selectedToStations.clear();
            refreshView.startRefresh();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
        if (radioId == R.id.startTimeRadio) {
            addUmentEventWatch("sort_fromtime");
            sortByStartTime();
        } else if (radioId == R.id.lishiRadio) {
            sortByTravelTime();
            addUmentEventWatch("sort_traveltime");
        }
    }

    @Override
    public void onTrack(String key) {
        addUmentEventWatch(key);
    }

    public TrainQuery getTrainQuery(){
        return trainQuery;
    }
}
