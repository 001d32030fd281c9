/*
 * Shows international flight search results for one leg of a query and polls the search manager
 * until the partitioned search stops asking for more time. loadData cancels pending work and posts
 * refreshSearchTask on the main handler. startSearch sends the query with the current partition
 * token; each success updates the coupon, token and progress bar, may schedule the next poll, and
 * hands the response to the filter controller, whose onFilterResult sorts the three group lists
 * into the adapter. The date strip, trend chart and calendar picker all route date changes through
 * updateDepartDate. Tapping a group works on a deep copy of the query, either loading details or
 * opening the next segment's list.
 */
package global.zt.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.StateLayout;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.uc.behavior.HeaderDismissBehavior;
import com.zt.flight.uc.behavior.HeaderScrollBehavior;
import com.zt.flight.uc.datelayout.FlightDateAdapter;
import com.zt.flight.uc.datelayout.FlightDateScrollLayout;
import com.zt.flight.uc.datetrend.FlightPriceTrendChart;
import com.zt.flight.uc.datetrend.PriceTrendAdapter;
import com.zt.flight.util.GlobalPriceUtil;

import global.zt.flight.adapter.GlobalFlightGroupClickListener;
import global.zt.flight.adapter.GlobalFlightListAdapter;
import global.zt.flight.api.GlobalFlightSearchManager;
import global.zt.flight.comparator.DepartTimeComparator;
import global.zt.flight.comparator.PriceComparator;
import global.zt.flight.presenter.GlobalFlightSearchPresenter;
import global.zt.flight.presenter.contract.GlobalFlightResultView;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightListResponse;
import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.model.GlobalQuerySegment;
import global.zt.flight.model.PartitionSearchRate;
import global.zt.flight.uc.TextViewProgressBar;
import global.zt.flight.uc.filter.GlobalFilterController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 国际机票-->列表页
 */
public class GlobalFlightListActivityV2 extends ZTMVPBaseActivity implements GlobalFlightResultView,GlobalFilterController.GlobalFilterListener {

    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private GlobalFlightListAdapter adapter;

    /**
     * Replaced only when a response carries a usable coupon, so an earlier coupon survives later
     * polls without one; it is passed on to the detail page and may still be null there.
     */
    private FlightUserCouponInfo couponInfo;    //优惠券

    /**
     * The three lists are replaced wholesale by each onFilterResult and sorted in place by
     * sortByDate or sortByPrice; the trip-type toggle shows only groupsAlt.
     */
    private ArrayList<GlobalFlightGroup> groupsMain = new ArrayList<>();
    private ArrayList<GlobalFlightGroup> groupsAlt = new ArrayList<>();
    private ArrayList<GlobalFlightGroup> groupsExtra = new ArrayList<>();

    private FlightDateScrollLayout dateScrollLayout;
    private FlightPriceTrendChart priceTrendChart;

    private GlobalFilterController filterController;

    /**
     * query
     */
    private GlobalFlightQuery query;
    /**
     * 搜索token
     */
    private String searchToken;

    /**
     * 异步搜索进程token
     */
    private PartitionSearchRate partitionSearchRate;
    private GlobalFlightSearchPresenter searchPresenter = new GlobalFlightSearchPresenter(this);
    /**
     * Zero means no request has been issued yet; any other value is the id of the latest request,
     * whose callback is broken before a new request starts or when the search is cancelled.
     */
    private long searchCallbackId = 0;
    /**
     * Every poll is posted on this handler, so cancelSearch can drop all pending polls with one
     * removeCallbacksAndMessages(null) call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());



    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPresenter(searchPresenter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity_flight_list_v2);

        // This must run before initTitle and initViews, which dereference query without a null
        // check.
        readQueryFromIntent();

        initTitle();
        initViews();

        initFilterAndErrorView();

        initDatePickers();

        loadData(false);

        addUmentEventWatch("flight_list_in");
    }

    /**
     * 从Intent获取query
     */
    private void readQueryFromIntent() {
        // Script data takes precedence over the "globalQuery" extra; if neither is present, query
        // stays null.
        if (scriptData != null && scriptData.length() > 0) {
            query = JsonTools.getBean(scriptData.toString(), GlobalFlightQuery.class);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                query = (GlobalFlightQuery) bundle.getSerializable("globalQuery");
            }
        }
    }

    private void initTitle() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);

        GlobalQuerySegment querySegment = query.getCurrentSegment();
        AppViewUtil.setText(this, R.id.btn_flight_title_right, "关闭");

        // For trip type 1 the title gets a prefix: segment number 1 gets "去 : " and any other
        // number gets "返 : ", so after proceedToNextSegment moves segment 1 to 2, the next page
        // reads "返 : ".
        if (query.getTripType() == 1) {
            String title = "去 : ";
            if (query.getTripSegmentNo() != 1) {
                title = "返 : ";
            }
            AppViewUtil.setText(this, R.id.txt_flight_title, title + querySegment.getDepartCity().getCityName() + " — " + querySegment.getArriveCity().getCityName());
        } else {
            AppViewUtil.setText(this, R.id.txt_flight_title, querySegment.getDepartCity().getCityName() + " — " + querySegment.getArriveCity().getCityName());
        }

        bindHeaderListeners();
    }

    private void bindHeaderListeners() {
        final View rightButton = AppViewUtil.findViewById(this, R.id.btn_flight_title_right);
        //控制右上角
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button collapses the trend panel by resetting both header behaviors,
                // shows the date switch bar again and clears trendExpanded so the next opening is
                // logged again.
                getDateSwitchBehavior().reset();
                AppViewUtil.findViewById(GlobalFlightListActivityV2.this, R.id.global_date_switch_layout).setVisibility(View.VISIBLE);
                getTrendBehavior().reset();

                trendExpanded = false;

                addUmentEventWatch("flight_list_trend_close");
            }
        });

        getTrendBehavior().setOnStateChangeListener(new HeaderScrollBehavior.OnStateChangeListener() {
            @Override
            public void onStateChange(boolean isOpen) {
                // isOpen：表示趋势面板是否展开
                if (isOpen) {
                    rightButton.setVisibility(View.VISIBLE);

                    // The spread event is logged once per opening cycle; collapsing by scrolling
                    // does not clear the flag, only the close button does.
                    if (!trendExpanded) {
                        trendExpanded = true;

                        addUmentEventWatch("flight_list_trend_spread");
                    }
                } else {
                    rightButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 日期切换栏的 Behavior
     */
    private HeaderDismissBehavior getDateSwitchBehavior() {
        LinearLayout tab = (LinearLayout) AppViewUtil.findViewById(this, R.id.global_date_switch_layout);
        // The behavior is read from the CoordinatorLayout params on each call; the cast requires
        // the layout to declare a HeaderDismissBehavior on this view.
        return (HeaderDismissBehavior) ((CoordinatorLayout.LayoutParams) tab.getLayoutParams()).getBehavior();
    }

    /**
     * 价格趋势图的 Behavior
     */
    private HeaderScrollBehavior getTrendBehavior() {
        RelativeLayout trendLayout = (RelativeLayout) findViewById(R.id.global_date_price_trend_layout);
        return (HeaderScrollBehavior) ((CoordinatorLayout.LayoutParams) trendLayout.getLayoutParams()).getBehavior();
    }

    /**
     * 趋势面板是否展开
     */
    private boolean isTrendExpanded() {
        // Reads live panel state from the behavior, unlike the trendExpanded flag below, which
        // only throttles event logging.
        return getTrendBehavior().isExpanded();
    }

    private boolean trendExpanded = false;

    /**
     * 初始化组件
     */
    private void initViews() {
        dateScrollLayout = (FlightDateScrollLayout) findViewById(R.id.global_date_price_scroll_layout);
        priceTrendChart = (FlightPriceTrendChart) findViewById(R.id.global_date_price_trend_layout);
        stateLayout = (StateLayout) findViewById(R.id.global_state_layout_flight_list);
        recyclerView = (RecyclerView) findViewById(R.id.resultRecycleView);
        // The adapter keeps the query it is given here, so query must already be read.
        adapter = new GlobalFlightListAdapter(context, query, groupClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Price sort is the initial choice, so the first filter result is sorted by price.
        AppViewUtil.findViewById(this, R.id.global_radio_price).setSelected(true);
        AppViewUtil.setClickListener(this, R.id.global_btn_filler, this);
        AppViewUtil.setClickListener(this, R.id.global_radio_sort_by_trip_type, this);
        AppViewUtil.setClickListener(this, R.id.global_radio_sort_group, this);

        if (query.getTripType() == 1) {
            getTrendBehavior().disable();
            getDateSwitchBehavior().disable();
        }
    }

    /*
     * 初始化筛选组件，添加错误点击事件
     */
    private void initFilterAndErrorView() {
        filterController = new GlobalFilterController(this, this);
        filterController.initFilterView();

        // Tapping the error view retries with the full loading state and a fresh partition token.
        stateLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(false);
            }
        });
    }

    /**
     * 初始化日历控件
     */
    private void initDatePickers() {
        Calendar calendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyyMMdd");
        // The end date is server today plus flight_period minus one days; with the default 180 the
        // last selectable day is 179 days ahead, a 180-day window counting today.
        calendar.add(Calendar.DATE, ZTConfig.getInt("flight_period", 180) - 1);
        dateScrollLayout.setEndDate(calendar);
        dateScrollLayout.setDate(DateUtil.strToCalendar(getDepartDate2(), "yyyy-MM-dd"));
        dateScrollLayout.loadLowestPrices(buildLowestPriceQuery(), true);
        dateScrollLayout.setOnItemClickListener(new FlightDateAdapter.FlightDateItemClickListener() {
            @Override
            public void onItemClick(Calendar date) {
                // Clicking a strip date mirrors it to the trend chart before restarting the
                // search.
                dateScrollLayout.setSelectedDate(date);
                priceTrendChart.setDate(date);

                updateDepartDate(date);
            }
        });

        dateScrollLayout.setOnCalendarClickListener(new FlightDateScrollLayout.OnCalendarClickListener() {
            @Override
            public void onCalendarClick() {
                // Request code 4100 is the one onActivityResult checks for the picked date.
                FlightNavigator.openDatePicker(GlobalFlightListActivityV2.this,
                        getDepartDate2(),
                        buildLowestPriceQuery(),
                        4100);
            }
        });

        // The trend chart gets the same end date object and route as the strip, so both widgets
        // cover the same range.
        priceTrendChart.setEndDate(calendar);
        priceTrendChart.setDate(DateUtil.strToCalendar(getDepartDate2(), "yyyy-MM-dd"));
        priceTrendChart.loadLowestPrices(buildLowestPriceQuery(), true);
        priceTrendChart.setOnItemClickListener(new PriceTrendAdapter.DateSelectListener() {
            @Override
            public void onDateSelect(Calendar calendar) {
                priceTrendChart.hidePrompt();

                // Clicking a chart date mirrors it to the strip and marks it in the chart;
                // hidePrompt runs first so the prompt does not stay over the new selection.
                dateScrollLayout.setDate(calendar);
                priceTrendChart.setSelectedDate(calendar);

                updateDepartDate(calendar);

                addUmentEventWatch("flight_list_trend_click");
            }
        });
    }

    private GlobalQuerySegment getCurrentSegment() {
        return query.getCurrentSegment();
    }

    private String getDepartDate2() {
        return getCurrentSegment().getDepartDate();
    }

    /**
     * The date is written into the query's current segment, so the next request, the title segment
     * and later getDepartDate2 calls all see it; the yyyy-MM-dd format matches the parsing in
     * initDatePickers.
     */
    private void updateDepartDate(Calendar date) {
        getCurrentSegment().setDepartDate(DateUtil.DateToStr(date.getTime(), "yyyy-MM-dd"));

        loadData(false);
    }

    /**
     * 加载航班数据
     *
     * @param noState 不显示 loading 状态
     */
    private void loadData(boolean noState) {
        // Pending polls and the old callback are dropped first so results of the previous date
        // cannot arrive after the new search starts.
        cancelSearch();

        // Clearing the partition state makes the next request send an empty partition token,
        // starting a new search rather than continuing the old one.
        searchToken = "";
        partitionSearchRate = null;

        if (noState) {
            showContentView();
        } else {
            showLoadingView();
        }

        // The bottom bar stays hidden until a response with flights arrives in handleResponse.
        AppViewUtil.setVisibility(this, R.id.global_bottom_layout, View.GONE);

        //开始搜索
        mainHandler.post(refreshSearchTask);
    }

    private void cancelSearch() {
        if (searchCallbackId != 0) {
            GlobalFlightSearchManager.getInstance().breakCallback(searchCallbackId);
        }
        ((TextViewProgressBar) AppViewUtil.findViewById(this, R.id.search_progress_bar)).dismiss();
        // This removes every pending post on mainHandler, including a poll scheduled by the last
        // response.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void startSearch() {
        // An earlier request still in flight is detached so only the newest response updates the
        // page.
        if (searchCallbackId != 0) {
            GlobalFlightSearchManager.getInstance().breakCallback(searchCallbackId);
        }

        // The first request sends an empty token; each poll sends the token from the previous
        // response so the server can continue the same partitioned search.
        query.setPartitionSearchToken(partitionSearchRate == null ? "" : partitionSearchRate.getPartitionSearchToken());
        //请求航班列表，获取航班数据
        searchCallbackId = GlobalFlightSearchManager.getInstance().searchFlightList(query, new ZTCallbackBase() {
            /**
             * 请求成功，更新响应数据
             */
            @Override
            public void onSuccess(Object t) {
                // The cast assumes the search manager delivers a GlobalFlightListResponse to this
                // callback.
                GlobalFlightListResponse response = (GlobalFlightListResponse) t;

                //优惠券
                if (response.getUserCouponInfo() != null && response.getUserCouponInfo().isUseableCoupon()) {
                    couponInfo = response.getUserCouponInfo();
                    adapter.setCouponInfo(couponInfo);
                }

                searchToken = response.getSearchCriteriaToken();
                partitionSearchRate = response.getPartitionSearchRateInfo();
                if (partitionSearchRate != null) {
                    // The timeline is in seconds: a timeline of 3 schedules the next poll after
                    // 3000 ms, while 0 (or missing partition info) clears the partition state and
                    // stops polling.
                    updateProgress(partitionSearchRate.getProcessBar(), partitionSearchRate.getTimeline(), response.getFlightListSize());
                    if (partitionSearchRate.getTimeline() == 0) {
                        clearPartition();
                    } else {
                        mainHandler.postDelayed(refreshSearchTask, partitionSearchRate.getTimeline() * 1000);
                    }
                } else {
                    clearPartition();
                }

                // This runs on every poll, so the list is re-filtered and re-rendered with each
                // partial result.
                handleResponse(response);
            }

            /**
             * 请求失败处理
             */
            @Override
            public void onError(TZError error) {
                super.onError(error);
                showSearchError();
            }
        });
    }

    private void handleResponse(GlobalFlightListResponse response) {
        // A response with no flights shows the empty view even mid-poll; either way the response's
        // low price is pushed to both date widgets.
        if (!response.isFlightListEmpty()) {
            AppViewUtil.setVisibility(this, R.id.global_bottom_layout, View.VISIBLE);
            showContentView();
            //渲染界面
            renderResult(response);
        } else {
            showEmptyView();
        }

        selectDateIndex(response.getLowPrice());
    }

    private void clearPartition() {
        partitionSearchRate = null;
    }

    private void showSearchError() {
        //搜索失败显示 ErrorView
        partitionSearchRate = null;
        showErrorView();
    }

    private void renderResult(GlobalFlightListResponse response) {
        if (!response.isFlightListEmpty()) {
            // The segment's airport names are handed to the filter once and then cleared, so later
            // polls and searches pass empty names.
            filterController.setFilterResponse(response, getCurrentSegment().getDepartCity().getAirportName(), getCurrentSegment().getArriveCity().getAirportName());
            getCurrentSegment().getDepartCity().setAirportName("");
            getCurrentSegment().getArriveCity().setAirportName("");
            filterController.refreshFilter(response);
        }
    }


    /**
     * Any sort applied below is followed by applyTripTypeFilter, which sets the adapter data last;
     * if neither sort option is selected the lists keep the filter's order.
     */
    @Override
    public void onFilterResult(ArrayList<GlobalFlightGroup> groups,
                  ArrayList<GlobalFlightGroup> altGroups,
                  ArrayList<GlobalFlightGroup> extraGroups) {
        //筛选并根据点击的单选按钮进行排序
        groupsMain = groups;
        groupsAlt = altGroups;
        groupsExtra = extraGroups;
        updateFilterBadge();

        // The toast fires only when all three lists are empty, but the adapter is still updated so
        // stale rows disappear.
        if (PubFun.isEmpty(groupsMain) && PubFun.isEmpty(groupsAlt) && PubFun.isEmpty(groupsExtra)) {
            showToastMessage("木有筛选结果，换个条件试试吧");
        }

        if (AppViewUtil.findViewById(this, R.id.global_radio_depart_date).isSelected()) {
            sortByDate();
        }  else if (AppViewUtil.findViewById(this, R.id.global_radio_price).isSelected()) {
            sortByPrice();
        }

        applyTripTypeFilter(AppViewUtil.findViewById(this, R.id.global_radio_sort_by_trip_type).isSelected());
    }

    private void sortByDate() {
        // One ascending comparator sorts each list independently; groups never move between the
        // three lists.
        DepartTimeComparator comparator = new DepartTimeComparator();
        comparator.setAscending(true);
        Collections.sort(groupsMain, comparator);
        Collections.sort(groupsAlt, comparator);
        Collections.sort(groupsExtra, comparator);

        // All three lists are pushed to the adapter here, whatever the trip-type toggle shows.
        adapter.setData(groupsMain, groupsAlt, groupsExtra);
    }

    private void sortByPrice() {
        PriceComparator comparator = new PriceComparator();
        comparator.setAscending(true);
        Collections.sort(groupsMain, comparator);
        Collections.sort(groupsAlt, comparator);
        Collections.sort(groupsExtra, comparator);

        adapter.setData(groupsMain, groupsAlt, groupsExtra);
    }

    private void applyTripTypeFilter(boolean onlyTrip) {
        // With the toggle on, the main and extra lists are passed as null so only groupsAlt is
        // shown.
        if (onlyTrip) {
            adapter.setData(null, groupsAlt, null);
        } else {
            adapter.setData(groupsMain, groupsAlt, groupsExtra);
        }
    }

    private void updateFilterBadge() {
        // The dot is shown while any filter condition is active, so a filtered list is not taken
        // for the full result.
        if (filterController.hasFilter()) {
            AppViewUtil.setVisibility(this, R.id.global_filter_point, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.global_filter_point, View.GONE);
        }
    }

    private void updateProgress(int progressValue, int timeLine, int totalResult) {
        final TextViewProgressBar progressBar = (TextViewProgressBar) AppViewUtil.findViewById(this, R.id.search_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Later setText calls override earlier ones: with 42 results and progress 50 the text
        // reads "已搜索到42…", and with progress 100 it is replaced by "共搜索到42…"; with zero results
        // and progress below 100 the previous text is kept.
        progressBar.updateProgress(progressValue, timeLine);

        if (totalResult > 0) {
            progressBar.setText(String.format("已搜索到<font color='#fc6e51'>%d</font>条航班，正在为您获取更多低价", totalResult));
        }

        if (progressValue == 100) {
            progressBar.setText(String.format("共搜索到<font color='#fc6e51'>%d</font>条航班，航班起降均为当地时间", totalResult));
        }

        // A zero timeline means the search is finished, so the bar is dismissed half a second
        // later to let the final text show briefly.
        if (timeLine == 0) {
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.flayBackLayout) {
            exitPage();
            addUmentEventWatch("flight_list_back");
        } else if (vId == R.id.global_btn_filler) {
            //启动筛选界面
            filterController.resetFilterView();
            filterController.showFilterView();
        } else if (vId == R.id.global_radio_sort_by_trip_type) {
            // The toggle flips its own selected state and reapplies the view without re-sorting.
            boolean selected = !AppViewUtil.findViewById(this, R.id.global_radio_sort_by_trip_type).isSelected();
            AppViewUtil.findViewById(this, R.id.global_radio_sort_by_trip_type).setSelected(selected);
            applyTripTypeFilter(selected);
        } else if (vId == R.id.global_radio_sort_group) {
            //排序切换
            if (AppViewUtil.findViewById(this, R.id.global_radio_depart_date).isSelected()) {
                AppViewUtil.findViewById(this, R.id.global_radio_depart_date).setSelected(false);
                AppViewUtil.findViewById(this, R.id.global_radio_price).setSelected(true);
                sortByPrice();
            } else if (AppViewUtil.findViewById(this, R.id.global_radio_price).isSelected()) {
                AppViewUtil.findViewById(this, R.id.global_radio_price).setSelected(false);
                AppViewUtil.findViewById(this, R.id.global_radio_depart_date).setSelected(true);
                sortByDate();
            } else {
                // just in case
                AppViewUtil.findViewById(this, R.id.global_radio_depart_date).setSelected(false);
                AppViewUtil.findViewById(this, R.id.global_radio_price).setSelected(true);
                sortByPrice();
            }
        }
    }

    @Override
    public boolean onKeyBack(int key, KeyEvent keyEvent) {
        exitPage();
        // Returning true consumes the key so exitPage alone decides how the page closes.
        return true;
    }

    private void exitPage() {
        // The search is cancelled before finishing so no scheduled poll or late callback touches
        // the closing page.
        cancelSearch();

        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rows are rebound each time the activity starts; the search itself is not restarted here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 日历选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only the calendar picker's request code with RESULT_OK is handled; the picked date comes
        // back as a Date under "currentDate".
        if (resultCode == RESULT_OK && requestCode == 4100) {
            Date date = (Date) data.getSerializableExtra("currentDate");
            Calendar calendar = DateUtil.DateToCal(date, "yyyy-MM-dd");

            updateDepartDate(calendar);

            dateScrollLayout.setDate(calendar);
            priceTrendChart.setDate(calendar);
        }
    }

    /**
     * 点击航班--》跳转到详情页
     */
    private GlobalFlightGroupClickListener groupClickListener = new GlobalFlightGroupClickListener() {

        @Override
        public void onFlightGroupClick(GlobalFlightGroup group) {
            // Polling stops when a flight is picked, and onStart does not resume it.
            cancelSearch();

            // Changes for the detail or next-segment page go to a deep copy, so this page's query
            // keeps its segment number and tokens.
            GlobalFlightQuery tempQuery = query.deepClone();

            // Trip types 1 and 2 go to detail only on the last route and otherwise open the next
            // segment; type 0 goes straight to detail, and any other type only records the group.
            if (tempQuery.getTripType() == 1 || tempQuery.getTripType() == 2) {
                if (tempQuery.isLastRouteIndex()) {
                    searchPresenter.loadFlightDetail(tempQuery, group, searchToken);
                } else {  // 进入下一程
                    proceedToNextSegment(tempQuery, group);
                }
            } else if (tempQuery.getTripType() == 0) {
                searchPresenter.loadFlightDetail(tempQuery, group, searchToken);
            }

            GlobalPriceUtil.recordSelectedGroup(group);
        }
    };

    /**
     * 进入下一程
     */
    private void proceedToNextSegment(GlobalFlightQuery query, GlobalFlightGroup group) {
        // The segment number advances and the route token, search info and this list's search
        // token are carried over, so the new list page searches the next leg within the same
        // search.
        query.setTripSegmentNo(query.getTripSegmentNo() + 1);
        query.setRouteSearchToken(group.getPolicyInfo().getRouteSearchToken());
        query.setSearchInfoList(group.getPolicyInfo().getSearchInfoList());
        query.setSearchCriteriaToken(searchToken);
        FlightNavigator.openGlobalFlightList(this, query);
    }

    private FlightLowestPriceQuery buildLowestPriceQuery() {
        // The query holds only the two city codes, so both date widgets load lowest prices for the
        // route regardless of the chosen date.
        return new FlightLowestPriceQuery(getCurrentSegment().getDepartCity().getCityCode(), getCurrentSegment().getArriveCity().getCityCode());
    }


    /**
     * 组合数据、页面跳转，流转至航班详情页
     */
    @Override
    public void onFlightDetailLoaded(GlobalFlightDetailResponse response, GlobalFlightQuery tempQuery) {
        // The coupon may still be null if no response so far carried a usable one.
        FlightNavigator.openGlobalFlightDetail(this, tempQuery, response,couponInfo);
    }

    /**
     * 生成dialog提示错误
     */
    @Override
    public void onFlightDetailError(TZError error) {
        // The fallback text is used when the error is null or has an empty message.
        BaseBusinessUtil.showInfosDialog(this,
                error != null && StringUtil.strIsNotEmpty(error.getMessage())
                        ? error.getMessage()
                        : "未查询到航班，请重试");
    }

    private void selectDateIndex(int index) {
        // The response's low price becomes the current-date price in both date widgets.
        dateScrollLayout.setCurrentPrice(index);
        priceTrendChart.setCurrentPrice(index);
    }

    @Override
    public void showErrorView() {
        // The filler is visible only while the trend panel is expanded; the empty and loading
        // views apply the same rule, while showContentView leaves it unchanged.
        if (isTrendExpanded()) {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
        } else {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
        }

        stateLayout.showErrorView();
    }

    @Override
    public void showEmptyView() {
        if (isTrendExpanded()) {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
        } else {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
        }

        stateLayout.showEmptyView();
    }

    public void showLoadingView() {
        if (isTrendExpanded()) {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
        } else {
            stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
        }

        stateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        stateLayout.showContentView();
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320666033";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320666039";
    }

    /**
     * One shared Runnable is used for the first request and every poll, so removing callbacks on
     * mainHandler cancels whichever is pending.
     */
    private final Runnable refreshSearchTask = new Runnable() {
        @Override
        public void run() {
            startSearch();
        }
    };

}
