/*
 * Shows trains for the user to pick. The trains come from the fragment arguments or from
 * MonitorService. The filter panel narrows them by train type, departure and arrival station, and
 * departure time window, and the radio group sorts them by departure time or travel time. Data
 * moves from allTrains through applyFilter into filteredTrains, then through a sort into
 * StationListAdapter. The adapter's selection callback writes selectedTrainNames and
 * selectedTrainModels back into the fragment. selectStationType picks one of two modes: a
 * select-all page with a header checkbox, or a selected page that shows how many more trains may
 * be picked. The confirm button returns the chosen trains to the host activity as its result.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.StringUtil;
import com.zt.train.R;
import com.zt.train.adapter.StationListAdapter;
import com.zt.train.comparator.StartTimeComparator;
import com.zt.train.comparator.TravelTimeComparator;
import com.zt.train.widget2.TrainFilter;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 选择车次的Fragment
 */

public class DGRobSelectStationFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        TrainFilter.FilterPanel.FilterChangeListener, TrainFilter.FilterPanel.TrackListener {
    /**
     * The two page codes are compared with the "selectStationType" argument. Any other value,
     * including the default 1 read in initData, matches neither branch in initData, the selection
     * listener or applyFilter.
     */
    private static final int PAGE_ROB_SELECT_TRAIN_ALL = 4353;//全选界面
    private static final int PAGE_ROB_SELECT_TRAIN_SELECTED = 4113;//已选界面

    private View loadingView;//全局Loading页

    private RelativeLayout loadingFailLayout = null;//刷新界面layout
    private TextView rightTextView;//右侧按钮view
    private TextView loadingErrorText = null;
    private ImageView loadingImage = null;
    private RelativeLayout headLayout;//listview headview
    private TextView selectedCountText;//已选数量控件view
    private TrainFilter.FilterPanel filterPanel;
    /**
     * Id returned by queryTrains. onSuccess passes it to breakCallback to release the callback.
     */
    private long callbackId;
    private ArrayList<Train> allTrains = new ArrayList<>();//所有车次数据
    private ArrayList<Train> filteredTrains = new ArrayList<>();//过滤后的数据
    private ListView stationListView;//车次listview
    private View headView;//车次headview 包含“全选，已选车次（n列）”
    private StationListAdapter stationAdapter;//车次adapter
    private IcoView headCheckBox;//全选按钮
    private TextView headCheckText;//headview 选车文字提示
    private LinearLayout remindLayout;//底部提示 线性布局
    private RadioGroup sortRadioGroup;//排序按钮
    private View fillerPointView;//筛选过滤按钮

    /**
     * Index 0 is G/C trains, 1 is D, 2 is Z/K/T, and 3 is any other code prefix. When all are
     * false, matchesTrainType lets every train through. onFilterChanged replaces this with the
     * caller's array object itself, so clearing a flag in applyFilter writes into that same array.
     */
    private boolean[] filterFlags = {false, false, false, false}; // 筛选条件
    /**
     * fromNames and toNames hold the distinct station names found in allTrains.
     * collectStationNames rebuilds them, and applyFilterToPanel offers them to the filter panel as
     * choices.
     */
    private HashSet<String> fromNames = new HashSet<>();// 一条完整的from_name包含一个站点城市
    private HashSet<String> toNames = new HashSet<>();//一条完整的to_name包含一个站点城市
    private HashSet<String> selectedFromNames = new HashSet<>();//已选择的出发站数据
    private HashSet<String> selectedToNames = new HashSet<>();//已选择的目的站

    /**
     * Both bounds are turned into minutes with DateUtil.getMinsByStr and compared inclusively. The
     * filter dot counts the window as unchanged only while these exact default strings remain.
     */
    private String startTime = "00:00";//开始时间 过滤
    private String endTime = "24:00";//结束时间 过滤
    /**
     * On the selected page, the first filter pass lowers this to min(trains passing, cap). For
     * example, a cap of 5 with 3 passing trains becomes 3.
     */
    private int trainCount = 0;//选择车次的上限
    private TrainQuery trainQuery;
    private boolean retainSelection;//是否保留已选中的车次
    /**
     * Rendered through Html.fromHtml, so the number is colored. %s receives trainCount minus the
     * size of the current selection.
     */
    private String selectedCountFormat = "还可选<font color='#fc6e51'>%s</font>趟车";//还可选 的文字格式

    private HashSet<String> selectedTrainNames;//已选中的车次Code集合
    private HashSet<String> originTrainNames;//第一次进来， 外面选择的车次Code
    private int selectStationType;//请求code 全选界面——4353 已选界面——4113
    private MonitorService trainService;//车次请求server
    /**
     * Lets the one-time quota and preselection setup in applyFilter run only on the first pass
     * that reaches its final branch.
     */
    private boolean firstLoad = true;

    private ArrayList<Train> selectedTrainModels = new ArrayList<>();//已选择中的车次集合
    protected LinearLayout bottomLayout = null;//底部布局

    private StartTimeComparator startTimeComparator = new StartTimeComparator();//按开车时间排序
    private TravelTimeComparator travelTimeComparator = new TravelTimeComparator();//按历时排序

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rob_select_station, null);
        // The order matters: initData reads views created by the two calls before it, and
        // initAdapter may run applyFilter, which needs the views, the arguments and the adapter.
        initTitleBar(inflater, view);
        initViews(inflater, view);
        initData();
        initAdapter();
        return view;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(LayoutInflater inflater, View view) {
        UITitleBarView mTitleBar = initTitle(view, "选择车次");
        View rightButtonView = inflater.inflate(R.layout.layout_rob_select_station_right, null);
        rightTextView = (TextView) rightButtonView.findViewById(R.id.txtRight);
        mTitleBar.setRightView(rightButtonView, rightTextView);
        rightTextView.setOnClickListener(this);
    }

    /**
     * 初始化控件和布局
     */
    private void initViews(LayoutInflater inflater, View view) {
        Button fillerBtn = (Button) view.findViewById(R.id.btnFiller);
        stationListView = (ListView) view.findViewById(R.id.lvStation);//车次展示列表
        loadingView = view.findViewById(R.id.loadingLayout);//预加载页
        loadingFailLayout = (RelativeLayout) view.findViewById(R.id.loadingFailLayout);//刷新界面 layout
        loadingImage = (ImageView) view.findViewById(R.id.loadingImage);//无数据/刷新图标
        loadingErrorText = (TextView) view.findViewById(R.id.loadingError);//文字描述（无数据/刷新图标 或者 点击刷新）
        headView = inflater.inflate(R.layout.layout_select_station_head, null);
        headCheckBox = (IcoView) headView.findViewById(R.id.headcheckBox);//headview的选择按钮
        headCheckText = (TextView) headView.findViewById(R.id.headcheckText);//headview中间的提示文字 “全部车次（n列）”
        selectedCountText = (TextView) headView.findViewById(R.id.headSelectedSize);//headview中右侧提示文字 “已选（n列）车次”
        headLayout = (RelativeLayout) headView.findViewById(R.id.rlayheadView);//listview 的head view
        remindLayout = (LinearLayout) view.findViewById(R.id.lyRemind);//底部提示
        // The header is added here, before initAdapter calls setAdapter, which older platform
        // versions require.
        stationListView.addHeaderView(headView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);//底部布局
        sortRadioGroup = (RadioGroup) view.findViewById(R.id.sortGroup);//单选按钮 包含开车时间 历时
        // The default is checked before the listener is attached, so it does not trigger a sort
        // before the adapter exists.
        sortRadioGroup.check(R.id.startTimeRadio);//默认检查“开车时间”
        sortRadioGroup.setOnCheckedChangeListener(this);//添加单选按钮监听
        fillerPointView = view.findViewById(R.id.fillerPoint);
        fillerBtn.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        headLayout.setOnClickListener(this);
        loadingFailLayout.setOnClickListener(this);
        // getArguments() must be non-null here. trainQuery may be null and is only marked when
        // present. loadTrains later sends it as is.
        trainQuery = (TrainQuery) this.getArguments().getSerializable("trainQuery");
        if (trainQuery != null)
            trainQuery.setQueryFromCtrip(1);//标记从携程选车进入
        loadingFailLayout.setVisibility(View.GONE);
        trainCount = this.getArguments().getInt("trainCount", 0);
        //首次进入时已选中的车次Code
        selectedTrainNames = (HashSet<String>) this.getArguments().getSerializable("selectTrainNames");
        //外面已选中的车次Code
        originTrainNames = (HashSet<String>) this.getArguments().getSerializable("originTrainNames");
        //首次进入时已选车次的Model模型
        if (this.getArguments().getSerializable("selectTrainModels") != null) {
            // The empty default list is replaced only when the argument was supplied.
            selectedTrainModels = (ArrayList<Train>) this.getArguments().getSerializable("selectTrainModels");
        }
        //当前跳转进来的page code
        selectStationType = this.getArguments().getInt("selectStationType", 1);
        //所有的车次Model模型
        allTrains = (ArrayList<Train>) this.getArguments().getSerializable("trainModels");
        retainSelection = this.getArguments().getBoolean("retain", false);
        if (selectedTrainNames == null) {
            selectedTrainNames = new HashSet<>();
        }
        remindLayout.setVisibility(View.VISIBLE);
        // Returns early when allTrains is null. onSuccess calls it again after loading.
        collectStationNames();
        if (selectStationType == PAGE_ROB_SELECT_TRAIN_ALL) {//如果是车次全选页
            rightTextView.setVisibility(View.VISIBLE);//右侧的确定按钮显示
            headCheckBox.setVisibility(View.VISIBLE);//headview中的选择按钮显示
            headLayout.setClickable(true);
            // Reports a page view with a pair of identifiers that differs per mode.
            actionZTLogPage("10320660198", "10320660219");
        } else if (selectStationType == PAGE_ROB_SELECT_TRAIN_SELECTED) {//如果是车次选择页
            rightTextView.setVisibility(View.VISIBLE);
            headCheckBox.setVisibility(View.GONE);
            // A header that cannot be clicked keeps the rlayheadView branch of onClick reachable
            // only on the select-all page.
            headLayout.setClickable(false);
            actionZTLogPage("10320660199", "10320660221");
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The fragment serves as both the change listener and the tracking listener, so panel
        // changes arrive in onFilterChanged and events in onTrackEvent.
        filterPanel = new TrainFilter.FilterPanel(this.getActivity(), this, this);//初始化车次筛选面板
        filterPanel.build();
        stationAdapter = new StationListAdapter(this.getActivity(), selectStationType, trainCount);//选择车次listview adapter
        stationAdapter.setRetain(retainSelection);
        stationAdapter.setOriginTrainNames(originTrainNames);
        stationListView.setAdapter(stationAdapter);
        stationAdapter.setStationSelectListener(new StationListAdapter.StationSelectListener() {//设置车次选择listener
            @Override
            public void onStationSelected(ArrayList<Train> trains, HashSet<String> selectTrains, int selectChangedPosition) {
                if (selectStationType == PAGE_ROB_SELECT_TRAIN_ALL) {//如果是车次全选页
                    selectedTrainNames = selectTrains;//已选车次的code集合更新
                    selectedTrainModels = trains;//已选车次的集合更新
                    if (selectedTrainNames.size() == allTrains.size()) {//如果已选车次集合和所有车次集合大小相等
                        headCheckBox.setSelect(true);//设置headview中全选下方的Check
                    } else {
                        headCheckBox.setSelect(false);//设置headview中全选下方的check
                    }
                    updateSelectedCount();//更新headview中右侧的“选了多少列车次”
                } else if (selectStationType == PAGE_ROB_SELECT_TRAIN_SELECTED) {//如果是车次已选页
                    selectedTrainModels = trains;//已选车次的集合更新
                    selectedTrainNames = selectTrains;//已选车次的code集合更新
                    selectedCountText.setText(Html.fromHtml(String.format(selectedCountFormat, trainCount - selectTrains.size())));//“还可选 还可以选的列数”
                }
            }
        });
        trainService = MonitorService.getInstance();//请求车次列表的服务

        // Trains passed in the arguments skip the network request entirely.
        if (allTrains != null) {
            stationListView.setVisibility(View.VISIBLE);
            // Briefly points at allTrains itself. applyFilter then replaces it with a new list, so
            // the sorts never reorder allTrains.
            filteredTrains = allTrains;
            applyFilter();
            updateBottomLayout();
        } else {
            loadTrains();
        }
    }

    /**
     * 更新已选车次数量
     */
    private void updateSelectedCount() {
        // Shows nothing at all when the selection is empty, rather than a zero count.
        if (selectedTrainNames.size() > 0) {
            selectedCountText.setText("已选（" + selectedTrainNames.size() + "列）车");
        } else {
            selectedCountText.setText("");//选中0列车次
        }
    }

    /**
     * showLoading, showList and showLoadFail switch only the loading and fail layouts. The list's
     * own visibility is set separately by the callers.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingFailLayout.setVisibility(View.GONE);
    }

    public void showList() {
        loadingView.setVisibility(View.GONE);
        loadingFailLayout.setVisibility(View.GONE);
    }

    public void showLoadFail() {
        loadingView.setVisibility(View.GONE);
        loadingFailLayout.setVisibility(View.VISIBLE);
    }

    private void loadTrains() {
        showLoading();
        bottomLayout.setVisibility(View.GONE);
        // The id is stored so onSuccess can release this callback. Tapping the fail layout runs
        // this method again through onClick.
        callbackId = trainService.queryTrains(trainQuery, new ZTCallbackBase<List<Train>>() {
            @Override
            public void onSuccess(List<Train> result) {
                super.onSuccess(result);
                trainService.breakCallback(callbackId);
                stationListView.setVisibility(View.VISIBLE);
                // The cast assumes the service returns an ArrayList.
                allTrains = (ArrayList<Train>) result;
                // Station names are rebuilt before filtering so the panel later offers the new
                // stations.
                collectStationNames();
                filteredTrains = allTrains;//默认全部车次
                applyFilter();
                updateBottomLayout();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                showLoadFail();
                stationListView.setVisibility(View.GONE);
                // Empties the adapter so no stale rows remain behind the fail layout.
                stationAdapter.clear();
                loadingFailLayout.setVisibility(View.VISIBLE);
                // An error message containing "符合" is shown as a no-trains-that-day state with the
                // no-data icon. Every other error, including a null or empty message, shows the
                // generic retry text.
                if (!StringUtil.emptyOrNull(error.getMessage()) && error.getMessage().contains("符合")) {
                    loadingErrorText.setText("没有当天的车次，请选择其他日期");
                    loadingImage.setBackgroundResource(R.drawable.ic_no_data);
                } else {
                    loadingImage.setBackgroundResource(R.drawable.ic_error);
                    loadingErrorText.setText("加载失败，请点击屏幕重试");
                }
            }
        });
    }

    private void collectStationNames() {
        if (allTrains == null) {
            return;
        }
        // Both sets are cleared first so stations from a previous load do not linger. A null name
        // is kept like any other value.
        fromNames.clear();
        toNames.clear();
        for (Train train : allTrains) {
            if (!fromNames.contains(train.getFrom_name())) {
                fromNames.add(train.getFrom_name());
            }

            if (!toNames.contains(train.getTo_name())) {
                toNames.add(train.getTo_name());
            }
        }
    }

    /**
     * 更新车次已选底层文字提示
     */
    private void updateBottomLayout() {
        // Called only after allTrains is known to be non-null, so the size check cannot meet a
        // null list.
        if (allTrains.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 应用筛选条件
     */
    private void applyFilter() {
        // A new list is built on each pass. A train is kept only when the type, time and station
        // checks all pass.
        ArrayList<Train> filteredTrainsTmp = new ArrayList<>();
        for (int i = 0; i < allTrains.size(); i++) {
            Train train = allTrains.get(i);
            if (matchesTrainType(train) && matchesDepartureTime(train)
                    && matchesStations(train)) {
                filteredTrainsTmp.add(train);
            }
        }

        filteredTrains = filteredTrainsTmp;
        // When the high-speed/intercity filter (index 0) leaves nothing, that flag is cleared and
        // the filter runs again; index 1 (D trains) gets the same treatment next. Each pass clears
        // one flag, so there are at most two extra passes.
        if (filteredTrains.isEmpty() && filterFlags[0]) {
            showToast("没有搜索到相关高铁、城际，默认显示所有车次");
            filterFlags[0] = false;
            applyFilter();
        } else if (filteredTrains.isEmpty() && filterFlags[1]) {
            showToast("没有搜索到相关动车，默认显示所有车次");
            filterFlags[1] = false;
            applyFilter();
        } else {
            // Runs once. A pass that recursed after clearing a flag does not reach this point, so
            // the setup sees the final list.
            if (firstLoad) {
                firstLoad = false;
                if (selectStationType == PAGE_ROB_SELECT_TRAIN_SELECTED) {//已选页面
                    // On the selected page, the quota cannot exceed the number of trains shown.
                    // The remaining count is shown immediately.
                    trainCount = Math.min(filteredTrains.size(), trainCount);//上限
                    selectedCountText.setText(Html.fromHtml(String.format(selectedCountFormat, trainCount - selectedTrainNames.size())));
                } else if (selectStationType == PAGE_ROB_SELECT_TRAIN_ALL) {//全部页面
                    // On the select-all page with no incoming selection, every train that passed
                    // is preselected. For example, 8 passing trains put 8 codes in the set.
                    if (selectedTrainNames.size() == 0) {//第一次也要保证selectTrains有数据
                        for (Train train : filteredTrains) {
                            selectedTrainNames.add(train.getCode());
                        }
                    }
                    updateSelectedCount();
                }
            }

            if (selectStationType == PAGE_ROB_SELECT_TRAIN_ALL) {//全部页面
                // Compares against allTrains, not filteredTrains, so the box is checked only when
                // every loaded train is selected.
                if (selectedTrainNames.size() == allTrains.size()) {
                    headCheckBox.setSelect(true);
                } else {
                    headCheckBox.setSelect(false);
                }
            }
            headCheckText.setText("全部车次（" + filteredTrains.size() + "列）");
            // Trains exist but none pass the filter. If the host activity is gone or finishing,
            // the method returns before the icon, the sort and the filter dot are updated.
            if (filteredTrains.size() == 0 && allTrains.size() > 0) {
                showLoadFail();
                loadingErrorText.setText("没有符合条件的车次，请更换筛选条件");
                if (activity == null || activity.isFinishing())
                    return;
                loadingImage.setBackgroundResource(R.drawable.ic_no_data);
            }
            // The list shows when any train passes. Otherwise the fail layout shows the no-match
            // text and icon.
            if (filteredTrains.size() > 0) {
                showList();
            } else {
                showLoadFail();
                loadingErrorText.setText("没有符合的车次，换个条件试试");
                loadingImage.setBackgroundResource(R.drawable.ic_no_data);
            }
            // Re-sorts with the current sort choice and rebinds the adapter after every filter
            // pass. Null is passed as the RadioGroup, so no user-sort event is recorded.
            onCheckedChanged(null, sortRadioGroup.getCheckedRadioButtonId());
            // The filter dot stays visible while anything differs from the defaults: any type
            // flag, any station, or a time window other than 00:00 to 24:00.
            if (!filterFlags[0] && !filterFlags[1] && !filterFlags[2] && !filterFlags[3]
                    && selectedFromNames.size() <= 0 && selectedToNames.size() <= 0
                    && "00:00".equals(startTime) && "24:00".equals(endTime))
                fillerPointView.setVisibility(View.GONE);
            else fillerPointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll target for the list. findSelectedPosition sets it after each sort.
     */
    private int selectedIndex = 0;

    /**
     * Finds the position of the first selected train in filteredTrains, or 0 if none is selected.
     * It is called just after sorting.
     */
    private void findSelectedPosition() {
        // Reset before the scan, so a position from an earlier sort is not reused when nothing is
        // selected.
        selectedIndex = 0;
        for (int i = 0; i < filteredTrains.size(); i++) {
            Train train = filteredTrains.get(i);
            if (selectedTrainNames.contains(train.getCode())) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Uses only the first character of the code, so the code must be non-null and non-empty.
     * Enabled categories are OR'ed together. With only flag 0 on, "G12" passes and "D301" fails.
     * Flag 3 admits any prefix outside G, D, C, Z, K and T, such as "Y5". With no flag on,
     * everything passes.
     */
    private boolean matchesTrainType(Train Train) {
        String code = (String) Train.getCode().subSequence(0, 1);
        if (filterFlags[0] && (code.equalsIgnoreCase("G") || code.equalsIgnoreCase("C"))) {
            return true;
        } else if (filterFlags[1] && code.equalsIgnoreCase("D")) {
            return true;
        } else if (filterFlags[2] && (code.equalsIgnoreCase("Z") || code.equalsIgnoreCase("K")
                || code.equalsIgnoreCase("T"))) {
            return true;
        } else if (filterFlags[3]
                && !(code.equalsIgnoreCase("G") || code.equalsIgnoreCase("D") || code.equalsIgnoreCase("C") || code.equalsIgnoreCase("Z") || code.equalsIgnoreCase("K") || code.equalsIgnoreCase("T"))) {
            return true;
        }
        return !filterFlags[0] && !filterFlags[1]
                && !filterFlags[2] && !filterFlags[3];
    }

    /**
     * The window is inclusive in minutes. With 06:00 to 12:00, a train at 12:00 passes and one at
     * 12:01 fails. A null train, or a missing or empty departure time, always fails.
     */
    private boolean matchesDepartureTime(Train Train) {
        if (Train != null) {
            String departureTime = Train.getDeparture_time();
            if (!TextUtils.isEmpty(departureTime)
                    && DateUtil.getMinsByStr(startTime) <= DateUtil
                    .getMinsByStr(departureTime)
                    && DateUtil.getMinsByStr(departureTime) <= DateUtil
                    .getMinsByStr(endTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no station chosen, every train passes, even a null one. When both sides are chosen,
     * both names must match. When one side is chosen, only that side is checked. A train with an
     * empty from or to name fails once any station is chosen.
     */
    private boolean matchesStations(Train Train) {
        if (selectedFromNames.isEmpty() && selectedToNames.isEmpty()) {
            return true;
        }
        if (Train != null) {
            String fromName = Train.getFrom_name();
            String toName = Train.getTo_name();
            if (TextUtils.isEmpty(fromName) || TextUtils.isEmpty(toName)) {
                return false;
            }
            if (selectedFromNames.size() > 0 && selectedToNames.size() > 0) {
                return selectedFromNames.contains(fromName)
                        && selectedToNames.contains(toName);
            } else if (selectedFromNames.size() > 0 && selectedToNames.isEmpty()) {
                return selectedFromNames.contains(fromName);
            } else if (selectedFromNames.isEmpty() && selectedToNames.size() > 0) {
                return selectedToNames.contains(toName);
            } else {
                return false;
            }

        }
        return false;
    }

    @Override
    public void onFilterChanged(boolean[] selectTrainType, HashSet<String> selectedFromStations,
                                HashSet<String> selectedToStations, String startTime, String endTime) {//过滤

        // The flag array is kept by reference. The station sets are copied into the fragment's own
        // sets through clear and addAll.
        filterFlags = selectTrainType;
        selectedFromNames.clear();
        selectedFromNames.addAll(selectedFromStations);
        selectedToNames.clear();
        selectedToNames.addAll(selectedToStations);
        this.startTime = startTime;
        this.endTime = endTime;
        applyFilter();
    }

    @Override
    public void onTrackEvent(String strUMEvent) {
        // Forwards the panel's event name to the fragment's event tracking.
        addUmentEventWatch(strUMEvent);
    }

    /**
     * Loads the panel with the fragment's current flags, station choices and time range. onClick
     * calls it only when trains are loaded.
     */
    private void applyFilterToPanel() {//车次筛选面板
        filterPanel.setTrainTypes(filterFlags);//设置被选中的车次类型
        filterPanel.setStations(fromNames, toNames, selectedFromNames,
                selectedToNames);//更新出发站数据和目的站数据
        filterPanel.setTimeRange(startTime, endTime);//更新始、末时间
        filterPanel.initBottomButtons();
        filterPanel.initSelectAll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingFailLayout) {
            loadTrains();
        } else if (id == R.id.btnFiller) {
            if (allTrains != null && allTrains.size() > 0) {
                applyFilterToPanel();//应用车次筛选面板
            }
        } else if (id == R.id.txtRight) {//确定
            // Rebuilds the selected models from allTrains by code. The result therefore follows
            // allTrains order and leaves out codes that match no loaded train. The keys match the
            // argument keys read in initData, so the caller can pass them back in.
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            if (selectedTrainModels == null) {
                selectedTrainModels = new ArrayList<>();
            } else {
                selectedTrainModels.clear();
            }
            if (allTrains != null) {
                for (Train train : allTrains) {
                    if (selectedTrainNames.contains(train.getCode())) {
                        selectedTrainModels.add(train);
                    }
                }
            }
            mBundle.putSerializable("selectTrainModels", selectedTrainModels);
            mBundle.putSerializable("selectTrainNames", selectedTrainNames);
            intent.putExtras(mBundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (id == R.id.rlayheadView) {//headview部分 点击全选按钮
            // If the box is checked, this clears the whole selection, including trains hidden by
            // the filter. If not, it adds every currently filtered train. Then it flips the box
            // and asks the adapter to redraw.
            boolean curChecked = headCheckBox.isSelect();
            if (curChecked) {
                selectedTrainNames.clear();
            } else {
                for (Train train : filteredTrains) {
                    if (!selectedTrainNames.contains(train.getCode())) {
                        selectedTrainNames.add(train.getCode());
                    }
                }
            }
            updateSelectedCount();
            headCheckBox.setSelect(!curChecked);
            stationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two sort buttons leave the list unchanged.
        if (checkedId == R.id.startTimeRadio) {
            sortByStartTime();
            if (group != null)
                addUmentEventWatch("sort_fromtime");
        } else if (checkedId == R.id.lishiRadio) {
            sortByTravelTime();
            if (group != null)
                addUmentEventWatch("sort_traveltime");
        }
    }

    /**
     * Sorts filteredTrains in place in ascending order and finds the first selected train. It then
     * rebinds the adapter with the current selection and scrolls to that train.
     */
    private void sortByStartTime() {
        startTimeComparator.setAscending(true);
        Collections.sort(filteredTrains, startTimeComparator);
        findSelectedPosition();
        stationAdapter.clear();
        stationAdapter.setData(filteredTrains, true, selectedTrainNames, selectedTrainModels);
        stationAdapter.setSortType(0);
        stationAdapter.notifyDataSetChanged();
        stationListView.setSelection(selectedIndex);
    }

    /**
     * Same steps as sortByStartTime, except for the comparator and the sort type value given to
     * the adapter.
     */
    private void sortByTravelTime() {
        travelTimeComparator.setAscending(true);
        Collections.sort(filteredTrains, travelTimeComparator);
        findSelectedPosition();
        stationAdapter.clear();
        stationAdapter.setData(filteredTrains, true, selectedTrainNames, selectedTrainModels);
        stationAdapter.setSortType(2);
        stationAdapter.notifyDataSetChanged();
        stationListView.setSelection(selectedIndex);
    }
}
