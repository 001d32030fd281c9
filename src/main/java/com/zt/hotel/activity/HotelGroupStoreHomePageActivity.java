/*
 * Shows one hotel group's storefront: a header filled from queryGroupStoreHome (logo, banner,
 * brand activities) above a paged hotel list fetched through hotelQuery using the inherited
 * queryModel. Date, city, keyword and brand choices all write into queryModel and then call
 * loadData(true), which shows the loading view and restarts paging. loadHotelList ensures the
 * group query type, cancels any request still in flight and passes the response to
 * onHotelListLoaded, which fills the adapter and copies sort, price, tip and city data back into
 * shared fields. The AppBarLayout's collapse state is mirrored into its tag, the two tabs and the
 * filter strip, and a blank list header is sized to the bars that overlay the list.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.Calender2.CalendarDialog;
import com.zt.base.Calender2.CalendarPickerView;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.hotel.HotelCityModel;
import com.zt.base.uc.AppBarLayoutStateChangeListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.widget.StateLayout;
import com.zt.base.widget.coupon.CouponManager;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.common.HotelSearchState;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.listener.EndlessScrollListener;
import com.zt.hotel.model.HotelBrandModel;
import com.zt.hotel.model.HotelFilterGroup;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelFilterNode;
import com.zt.hotel.model.HotelGroupBrandActivityModel;
import com.zt.hotel.model.HotelGroupStoreHomeModel;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelListFilterKeepModel;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.uc.ExtRecyclerView;
import com.zt.hotel.uc.HotelBrandFilterBarView;
import com.zt.hotel.uc.HotelFilterBarView;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class HotelGroupStoreHomePageActivity extends HotelBaseQueryResultActivity {

    private ExtRecyclerView hotelListView;
    private HotelListAdapter listAdapter;
    /**
     * Set by resetAndReload and by a deferred date change; onHotelListLoaded clears it and jumps
     * the list to position 0 once the next result is shown.
     */
    private boolean scrollToTopPending = false;
    private LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    /**
     * Filter selections passed to the detail page on item click; cleared whenever the city or
     * keyword changes so stale filters are not carried over.
     */
    private final List<HotelFilterItemModel> filterItems = new ArrayList<>();
    private LayoutInflater inflater;

    private TabLayout tabLayout;
    private TextView topMessageText;
    private View topMessageLayout;
    private LinearLayout filterLayout;
    private ImageView scanButton;
    private ImageView mapButton;
    private HotelBrandFilterBarView brandFilterBar;
    private StateLayout stateLayout;
    private TextView cityNameText;
    //日历 上次流程执行中操作了,在返回页面onResume时再操作
    private boolean pendingReload;
    /**
     * Tab 0 expands the app bar and tab 1 collapses it, both animated; appBarStateListener selects
     * the matching tab in turn, so the tabs and the bar stay in step whichever one the user moves.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                appBarLayout.setExpanded(true, true);
            } else if (tab.getPosition() == 1) {
                appBarLayout.setExpanded(false, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private AppBarLayout appBarLayout;

    /**
     * Raw Y of the last touch event seen by touchListener; -1 means no gesture is in progress, and
     * the next event then seeds it before its delta is taken.
     */
    private float lastTouchY;
    private ImageView clearKeywordButton;
    private TextView keywordText;
    private TextView checkInText;
    private TextView checkOutText;

    /**
     * Attached to the state layout only while the error or empty view is shown, so dragging over
     * that view still opens or closes the app bar; it returns true and so consumes every event it
     * gets.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (lastTouchY == -1) {
                lastTouchY = event.getRawY();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive delta means the finger moved down: a move from rawY 300 to 310
                    // gives 10, which is above the 5 px threshold and expands a collapsed bar,
                    // while 300 to 290 gives -10 and collapses an open one. Moves of 5 px or less
                    // are ignored.
                    float deltaY = event.getRawY() - lastTouchY;
                    lastTouchY = event.getRawY();
                    if (deltaY > 5 && isAppBarCollapsed()) {
                        appBarLayout.setExpanded(true, true);
                    } else if (deltaY < -5 && !isAppBarCollapsed()) {
                        appBarLayout.setExpanded(false, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                default:
                    // ACTION_UP and every other action reset the sentinel so the next gesture
                    // starts from its own first point.
                    lastTouchY = -1;
                    break;
            }
            return true;
        }
    };
    /**
     * Stores the bar state as a string tag that isAppBarCollapsed reads back, keeps the tabs in
     * sync and shows the floating buttons only while collapsed; the IDLE state changes only the
     * tag.
     */
    private AppBarLayoutStateChangeListener appBarStateListener = new
            AppBarLayoutStateChangeListener() {

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
            //展开（全屏）
            if (state == State.EXPANDED) {
                appBarLayout.setTag("expand");
                tabLayout.getTabAt(0).select();
                // The filter strip is forced visible on full expansion because hideFilterLayout
                // may have hidden it while scrolling.
                filterLayout.setVisibility(View.VISIBLE);
                AppViewUtil.setVisibility(HotelGroupStoreHomePageActivity.this, R.id.rlay_floating_buttons, View.GONE);
            } else if (state == State.COLLAPSED) {
                appBarLayout.setTag("collapse");
                //收缩
                tabLayout.getTabAt(1).select();
                AppViewUtil.setVisibility(HotelGroupStoreHomePageActivity.this, R.id.rlay_floating_buttons, View.VISIBLE);
            } else if (state == State.IDLE) {
                appBarLayout.setTag("idle");
            }
        }
    };
    /**
     * Paging is driven by the inherited EndlessScrollListener: onLoadMore asks for the next page
     * as a non-refresh load, and scroll direction toggles the filter strip.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // Scrolling up the content by more than 5 px hides the strip unless the first row is
            // still visible; scrolling back by more than 5 px shows it again. Both helpers act
            // only while the app bar is collapsed.
            if (dy > 5 && layoutManager.findFirstVisibleItemPosition() != 0) {
                hideFilterLayout();
            } else if (dy < -5) {
                showFilterLayout();
            }
        }

        @Override
        public void onLoadMore(int currentPage) {
            loadHotelList(false);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initListeners, which uses listAdapter and brandFilterBar
        // created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_group_store_home);
        setStatusBarForImageView(0, null);
        inflater = LayoutInflater.from(this);
        loadStoreHomeInfo();
        initViews();
        initListeners();
        //重建
        if (queryResult != null) {
            onHotelListLoaded(true);
            updateHeaderSpacer();
        } else {
            loadData(true);
            if (!TextUtils.isEmpty(queryModel.getCityId())) {
                loadCityDistrict(queryModel.getCityId(), queryModel.getDistrictId());
            } else {
                updateHeaderSpacer();
            }
        }
        refreshKeywordView();
        refreshCityName();
        refreshFilterCount();
        resetFilterModels();
        resetFilterTags();
    }

    private void initListeners() {
        // Runs the base class view setup here, after initViews, so the shared click targets are
        // registered once the views of this layout exist.
        super.initBaseViews();
        AppViewUtil.setClickListener(this, R.id.iv_map, this);
        AppViewUtil.setClickListener(this,R.id.iv_scan, this);
        AppViewUtil.setClickListener(this, R.id.iv_to_top, this);
        AppViewUtil.setClickListener(this, R.id.tv_vip_tag, this);
        AppViewUtil.setClickListener(this, R.id.lay_group_store_home_keyword, this);
        listAdapter.setOnHotelItemClickListener(new HotelListAdapter.OnHotelItemClickListener() {
            @Override
            public void onItemClick(int position, @Nullable Object source) {
                HotelModel hotel = listAdapter.getItem(position);
                // Item type 1 rows carry a coupon tip instead of a hotel: a jump URL wins,
                // otherwise the coupon notice is shown only to a logged-in user; the tracking
                // event fires whenever the package is present.
                if (hotel.getItemType() == 1) {
                    if (hotel.getCouponTipPackage() != null) {
                        if (!TextUtils.isEmpty(hotel.getCouponTipPackage().getJumpUrl())) {
                            AppUtil.runAction(HotelGroupStoreHomePageActivity.this, hotel.getCouponTipPackage().getJumpUrl());
                        } else if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                            CouponManager.getInstance().couponNotify(300, 5, 2);
                        }
                        addUmentEventWatch("JDL_fugouquan");
                    }
                } else {
                    // The row position is stored on the model before navigation so the detail page
                    // receives the index together with posRemark and keyWordType from the last
                    // result.
                    hotel.setHotelIndex(position);
                    HotelNavigator.openHotelDetail(HotelGroupStoreHomePageActivity.this,queryModel,hotel,filterItems,posRemark,keyWordType);
                    addUmentEventWatch("JDstores_hotel");
                }
            }

            @Override
            public void onItemClick() {

            }
        });
        brandFilterBar.setOnBrandFilterListener(new HotelBrandFilterBarView.OnBrandFilterListener() {
            @Override
            public void onBrandFilterChanged(List<HotelQueryTypeModel> brandQueryTypeList, List<HotelFilterNode> nodes) {
                addUmentEventWatch("JDstores_sort_brand");
                // The selected nodes are replaced, not merged, so deselecting a brand in the bar
                // drops it here as well; the query types are rebuilt before the refresh so the
                // request carries the new brands.
                selectedBrandNodes.clear();
                selectedBrandNodes.addAll(nodes);
                updateBrandQueryTypes(brandQueryTypeList, true);
                loadData(true);
            }
        });
    }

    /**
     * Every full reload passes through here so the loading view is shown before the request;
     * loadHotelList swaps it for content, empty or error when the response arrives.
     */
    public void loadData(boolean isRefresh) {
        stateLayout.showLoadingView();
        loadHotelList(isRefresh);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout_hotel_group_store_home);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The indicator width is set in a post so it runs after the tab layout has been laid out
        // and its tabs have sizes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil utils = new TabLayoutWidthUtil();
                utils.setIndicator(tabLayout, 50, 50);
            }
        });
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(appBarStateListener);
        stateLayout = findViewById(R.id.state_layout);
        // The filler view is made visible and given a height of 125 dp, keeping the state views
        // below the bars that overlay the list.
        stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
        stateLayout.findViewById(R.id.state_filler).getLayoutParams().height = AppUtil.dip2px(this, 125);
        stateLayout.getErrorView().setOnClickListener(this);
        hotelListView = (ExtRecyclerView) findViewById(R.id.resultListView);
        hotelListView.setLayoutManager(layoutManager);
        hotelListView.addOnScrollListener(scrollListener);
        topMessageText = (TextView) findViewById(R.id.txt_top_message);
        topMessageLayout = findViewById(R.id.lay_top_message);
        listAdapter = new HotelListAdapter(this);
        hotelListView.setAdapter(listAdapter);
        bottomSortBar = (HotelFilterBarView) findViewById(R.id.bottomSortLayout);
        AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);
        filterLayout = findViewById(R.id.lay_filter_layout);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        mapButton = (ImageView) findViewById(R.id.iv_map);
        brandFilterBar = (HotelBrandFilterBarView) findViewById(R.id.brandSortLayout);
        clearKeywordButton = (ImageView) findViewById(R.id.img_keyWord_clear);
        clearKeywordButton.setOnClickListener(this);
        cityNameText = (TextView) findViewById(R.id.tv_city_name);
        cityNameText.setOnClickListener(this);
        keywordText = (TextView) findViewById(R.id.tv_group_store_home_keyword);
        checkInText = findViewById(R.id.tv_hotel_group_home_check_in);
        checkOutText = findViewById(R.id.tv_hotel_group_home_check_out);
        // Initial labels come from the request check-in date; later updates in refreshDateTexts
        // use the display check-in date, which may be earlier.
        checkInText.setText(DateUtil.formatDate(queryModel.getCheckInDate(), "") + "");
        checkOutText.setText(DateUtil.formatDate(queryModel.getCheckOutDate(), "") + "");
        AppViewUtil.setClickListener(this, R.id.lay_hotel_group_home_date, this);
    }

    /**
     * Measured heights are only valid after layout, so the work is posted to the filter layout;
     * the blank header then pushes the first hotel row down by the sort bar height plus the tip
     * bar height (for example 88 + 0 when the tip is hidden).
     */
    private void updateHeaderSpacer() {
        filterLayout.post(new Runnable() {
            @Override
            public void run() {
                int sortHeight = findViewById(R.id.bottomSortLayout).getMeasuredHeight();
                int topMessageHeight = findViewById(R.id.lay_top_message).getMeasuredHeight();
                int totalHeight = sortHeight + topMessageHeight;
                listAdapter.setHeaderView(createHeaderSpacer(totalHeight));
            }
        });
    }

    private View createHeaderSpacer(int height) {
        View header = new View(this);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, height));
        return header;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so shared controls keep working; only ids belonging to this
        // page are handled below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.flayBackLayout) {
            addUmentEventWatch("JDstores_back");
            finish();
        } else if (id == R.id.tv_city_name) {
            HotelNavigator.openCitySelect(this, queryModel);
            addUmentEventWatch("JDstores_city");
        } else if (id == R.id.iv_scan) {
            JSONObject selectCollectionData = new JSONObject();
            selectCollectionData.put("choiceType",2);
            BaseActivityHelper.switchWeexPageActivity(this, "file:///hotel/hotelCollection.js", selectCollectionData);
            addUmentEventWatch("JDstores_like");
        } else if (id == R.id.iv_to_top) {
            hotelListView.scrollToPosition(0);
            appBarLayout.setExpanded(true, true);
        } else if (id == R.id.tv_vip_tag) {
        } else if (id == R.id.iv_map) {
            // The map is opened with the current query, keyword, result and both filter keep
            // models so it starts from the same search; 817 is the request code it is started
            // with.
            HotelNavigator.openMap(this,queryModel,mapListModel,keywordModel,queryResult,listFilterKeep,
                    locationFilterKeep, 817);
            addUmentEventWatch("JDstores_map");
        } else if(id == R.id.lay_group_store_home_keyword) {
            HotelNavigator.openKeyword(this, queryModel, keywordModel, null);
        } else if (id == R.id.img_keyWord_clear) {
            // Clearing the keyword removes only the query type of the current keyword model, then
            // re-adds the group query type if no type 10 or 3 entry is left, so the reload still
            // targets this group.
            clearKeywordButton.setVisibility(View.GONE);
            keywordText.setText("");
            if (keywordModel != null) {
                queryModel.removeQueryTypeModel(keywordModel.getQueryTypeModel().getItemType());
            }
            ensureGroupQueryType();
            loadData(true);
            keywordModel = null;
        } else if (id == R.id.lay_hotel_group_home_date) {
            // The filter popup is closed before the calendar opens so the two do not overlap.
            showFilterPopup(false);
            showDatePicker();
        }
    }

    private void showDatePicker() {
        CalendarDialog.Builder builder = new CalendarDialog.Builder(this);
        builder.create();
        CalendarPickerView calendarPickerView = builder.getCalendarView();
        List<Date> selectList = new ArrayList<>();
        // The calendar is preselected with the display check-in date and the checkout date, both
        // parsed as yyyy-MM-dd.
        Date disPlayCheckInDate =
                DateUtil.StrToDate(queryModel.getDisPlayCheckInDate(), "yyyy-MM-dd");
        selectList.add(disPlayCheckInDate);
        selectList.add(DateUtil.StrToDate(queryModel.getCheckOutDate(), "yyyy-MM-dd"));
        // The earliest selectable day starts from the rounded server time, is moved by
        // DateUtil.getLastDay when contrl is 4, and is then lowered to the display check-in date
        // if that date is earlier, so an already chosen earlier check-in stays inside the range.
        Date serverTime = DateUtil.roundDate(PubFun.getServerTime());
        if (queryModel.getContrl() == 4) {
            serverTime = DateUtil.getLastDay(serverTime);
        }
        serverTime = disPlayCheckInDate.compareTo(serverTime) < 0 ? disPlayCheckInDate : serverTime;
        calendarPickerView.init(serverTime,
                CalendarPickerView.ApplySituation.HOTEL,
                CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectList);
        builder.setOnCalendarSelectedListener(new CalendarDialog.Builder.OnCalendarSelectedListener() {

            @Override
            public void onSelected(List<Date> list) {

                // A null selection means the dialog closed without a choice, so the query stays as
                // it was.
                if (list != null) {
                    onDatesSelected(list, false);
                }
            }
        });
        builder.show();
        builder.setALLWidth();
    }

    /**
     * The first date is check-in and the last is checkout. The display check-in keeps the picked
     * date, while the request check-in is raised to the server date when the pick is earlier:
     * picking yesterday shows yesterday but queries from today.
     */
    private void onDatesSelected(List<Date> dates, boolean isPickHour) {
        if (dates != null && !dates.isEmpty()) {
            String checkInDate = DateUtil.DateToStr(dates.get(0), "yyyy-MM-dd");
            //显示的日期
            queryModel.setDisPlayCheckInDate(DateUtil.DateToStr(dates.get(0), "yyyy-MM-dd"));
            Date serverDate = DateUtil.roundDate(PubFun.getServerTime());
            if (dates.get(0).compareTo(serverDate) < 0) {
                checkInDate = DateUtil.DateToStr(serverDate, "yyyy-MM-dd");
            }
            //请求的日期
            queryModel.setCheckInDate(checkInDate);
            queryModel.setCheckOutDate(DateUtil.DateToStr(dates.get(dates.size() - 1), "yyyy-MM-dd"));
            // With isPickHour the reload is deferred to onResume through pendingReload and the
            // list will return to the top; otherwise the list reloads at once. The labels are
            // refreshed in both cases.
            if (isPickHour) {
                pendingReload = true;
                scrollToTopPending = true;
            } else {
                loadData(true);
            }
            refreshDateTexts();
        }
    }

    private void refreshDateTexts() {
        // Null checks let this run before initViews has found the text views.
        if (queryModel != null) {
            if (checkInText != null) {
                checkInText.setText(DateUtil.formatDate(queryModel.getDisPlayCheckInDate(), "") + "");
            }
            if (checkOutText != null) {
                checkOutText.setText(DateUtil.formatDate(queryModel.getCheckOutDate(), "") + "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; 154 carries a city model and 809 a keyword model,
        // and any other code is left to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 154:
                    onCityResult(data);
                    break;
                case 809:
                    onKeywordResult(data);
                    break;
            }
        }
    }

    private void onKeywordResult(Intent data) {
        HotelKeyWordModel hotelKeyWordModel =
                (HotelKeyWordModel) data.getSerializableExtra("hotelKeyWordModel");
        HotelQueryModel hotelQueryModel =
                (HotelQueryModel) data.getSerializableExtra("queryModel");
        // A city is adopted from the keyword page only when it is non-empty and differs from the
        // current one; cityChanged then makes onHotelListLoaded take the city id from the next
        // result and reload the district filters through the cleared filterModel.
        if (hotelQueryModel != null && !TextUtils.isEmpty(hotelQueryModel.getCityId()) &&
                !hotelQueryModel.getCityId().equals(queryModel.getCityId())) {
            queryModel.setCityId(hotelQueryModel.getCityId());
           queryModel.setCityName(hotelQueryModel.getCityName());
           queryModel.setDistrictId(hotelQueryModel.getDistrictId());
           queryModel.setLat(hotelQueryModel.getLat());
           queryModel.setLon(hotelQueryModel.getLon());
           queryModel.setQueryBitMap(0);
           queryModel.setUserSelect(0);
           filterModel = null;
           cityChanged = true;
           refreshCityName();
        }
        // Every filter that could refer to the old keyword or city is reset before the keyword
        // types are swapped, keeping only group and brand query types.
        HotelSearchState.keyword = "";
        removeUnsupportedQueryTypes();
        resetFilterState();
        ensureGroupQueryType();
        queryModel.setFacilityList(new ArrayList<>());
        locationFilterKeep = new HotelLocationFilterKeepModel();
        listFilterKeep = new HotelListFilterKeepModel();
        filterItems.clear();
        resetFilterModels();
        resetFilterTags();
        // The old keyword's query type is removed before the new one is added, so the query never
        // carries two keyword entries.
        if (keywordModel != null) {
            queryModel.removeQueryTypeModel(keywordModel.getQueryTypeModel().getItemType());
        }
        if (hotelKeyWordModel != null) {
            queryModel.addQueryTypeModel(hotelKeyWordModel.getQueryTypeModel());
        }
        keywordModel = hotelKeyWordModel;
        resetAndReload();
        refreshKeywordView();
    }

    /**
     * Removes in place every entry whose item type is neither 10 nor 3. After a removal i is
     * stepped back so the element shifted into that slot is checked: [3, 5, 7, 10] loses 5, then 7
     * slides to index 1 and is removed too, leaving [3, 10].
     */
    private void removeUnsupportedQueryTypes() {
        List<HotelQueryTypeModel> queryTypeModelList = queryModel.getQueryHotelList();
        if (!PubFun.isEmpty(queryTypeModelList)) {
            for (int i = 0; i < queryTypeModelList.size(); i++) {
                if (queryTypeModelList.get(i).getItemType() != 10 &&
                        queryTypeModelList.get(i).getItemType() != 3) {
                    queryTypeModelList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Returns early when the views are not found yet; otherwise the clear button is shown only
     * while a keyword is set.
     */
    private void refreshKeywordView() {
        if (keywordText == null || clearKeywordButton == null) {
            return;
        }
        if (keywordModel != null) {
            keywordText.setText(keywordModel.getDisPlayName());
            clearKeywordButton.setVisibility(View.VISIBLE);
        } else {
            keywordText.setText("");
            clearKeywordButton.setVisibility(View.GONE);
        }
    }

    private void onCityResult(Intent data) {
        HotelCityModel cityModel = (HotelCityModel) data
                .getSerializableExtra("cityModel");
        // A null city model leaves the whole query untouched.
        if (cityModel != null) {
            queryModel.setCityId(String.valueOf(cityModel.getCityId()));
            queryModel.setCityName(cityModel.getCityName());
            queryModel.setLat(cityModel.getLat());
            queryModel.setLon(cityModel.getLon());
            queryModel.setQueryBitMap(0);
            queryModel.setUserSelect(0);//城市变了，重置
            //首页取消关键词
            keywordModel = null;
            EventBus.getDefault().post(0, "DELETE_HOTEL_HOME_KEY_WORD");
            HotelSearchState.keyword = "";
            filterModel = null;
            cityChanged = true;
            EventBus.getDefault().post(queryModel, "UPDATE_HOTEL_HOME_CITY");
            removeUnsupportedQueryTypes();
            resetFilterState();
            ensureGroupQueryType();
            queryModel.setFacilityList(new ArrayList<>());
            locationFilterKeep = new HotelLocationFilterKeepModel();
            listFilterKeep = new HotelListFilterKeepModel();
            filterItems.clear();
            resetFilterModels();
            resetFilterTags();
            resetAndReload();
            refreshCityName();
            // The result list page is notified of the new city after this page has queued its own
            // reload.
            EventBus.getDefault().post(cityModel, "UPDATE_HOTEL_QUERY_RESULT_LIST_CITY");
            loadData(true);
        }
    }

    private void refreshCityName() {
        if (queryModel != null) {
            // An empty city name hides the label instead of showing a blank one.
            if (TextUtils.isEmpty(queryModel.getCityName())) {
                cityNameText.setVisibility(View.GONE);
            } else {
                cityNameText.setVisibility(View.VISIBLE);
                cityNameText.setText(queryModel.getCityName());
            }
        }
    }

    private void loadStoreHomeInfo() {
        // The header request runs once per creation; a failed call leaves the header views in
        // their layout state, and the page name is tracked only on success.
        if (queryModel != null) {
            HotelApiClient.getInstance().queryGroupStoreHome(queryModel.getCityId(), queryModel.getGroupId(), new ZTCallbackBase<HotelGroupStoreHomeModel>() {
                @Override
                public void onSuccess(HotelGroupStoreHomeModel homeModel) {
                    if (homeModel != null) {
                        bindStoreHome(homeModel);
                        addUmentEventWatch("JDstores", homeModel.getGroupName());
                    }
                }

                @Override
                public void onError(TZError tzError) {

                }

            });
        }
    }

    private void bindStoreHome(final HotelGroupStoreHomeModel model) {
        final ImageView homeTagImage = (ImageView) findViewById(R.id.ic_hotel_group_home_tag);
        // The tag image is hidden when no URL is given so no empty image takes space.
        if (TextUtils.isEmpty(model.getGroupTagUrl())) {
            homeTagImage.setVisibility(View.GONE);
        } else {
            homeTagImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this).display(homeTagImage, model.getGroupTagUrl());
        }
        AppViewUtil.setText(this, R.id.tv_hotel_group_store_home_name, model.getGroupName());
        //配置图片
        ImageView logoImg = (ImageView) findViewById(R.id.iv_hotel_group_store_home_logo);
        if (TextUtils.isEmpty(model.getGroupIconUrl())) {
            logoImg.setVisibility(View.VISIBLE);
        } else {
            logoImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this).display(logoImg, model.getGroupIconUrl());
        }
        cityNameText.setText(queryModel.getCityName());
        final ImageView bannerImage = (ImageView) findViewById(R.id.iv_hotel_group_banner);
        // Without a banner URL both the banner and its divider are hidden; with one, a tap opens
        // the jump URL only when it is non-empty.
        if (TextUtils.isEmpty(model.getBannerUrl())) {
            bannerImage.setVisibility(View.GONE);
            AppViewUtil.setVisibility(this, R.id.divider_banner, View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(model.getBannerJumpUrl())) {
                        addUmentEventWatch("JDstores_brand");
                        HotelNavigator.openUrl(HotelGroupStoreHomePageActivity.this, model.getBannerJumpUrl(), "");
                    }
                }
            });
            AppViewUtil.setVisibility(this, R.id.divider_banner, View.VISIBLE);
            ImageLoader.getInstance(this).display(bannerImage, model.getBannerUrl(),
                    R.drawable.bg_hotel_detail_default_image);
        }
        List<HotelGroupBrandActivityModel> brandActivityModels = model.getBrandActivityList();
        LinearLayout brandActivityRootLayout = (LinearLayout) findViewById(R.id
                .lay_hotel_group_store_brand_activities_root);
        bindBrandActivities(brandActivityRootLayout, brandActivityModels);
        // View.GONE is 8 and VISIBLE is 0, so the AND of the two visibilities equals GONE only
        // when both are GONE (8 & 8 = 8, while 8 & 0 = 0); the tab container is hidden only when
        // there is neither a banner nor an activity strip.
        int activitiesVisibility = View.VISIBLE;
        if (((bannerImage.getVisibility() & brandActivityRootLayout
                .getVisibility())) == View.GONE) {
            activitiesVisibility = View.GONE;

        }
        AppViewUtil.setVisibility(this, R.id.rlay_tablayout_container, activitiesVisibility);
    }

    /**
     * Rebuilds the activity strip from scratch: old rows are removed first, so a second bind does
     * not duplicate them, and each row opens its jump URL only when it has one.
     */
    private void bindBrandActivities(LinearLayout rootLayout, List<HotelGroupBrandActivityModel> brandActivityModels) {
        if (isBrandActivityListEmpty(brandActivityModels)) {
            rootLayout.setVisibility(View.GONE);
            AppViewUtil.setVisibility(this, R.id.divider_hotel_activities, View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.divider_hotel_activities, View.VISIBLE);
            LinearLayout childRootLayout = (LinearLayout) rootLayout.findViewById
                    (R.id.lay_hotel_group_store_brand_activities_container);
            childRootLayout.removeAllViews();
            for (final HotelGroupBrandActivityModel activityModel : brandActivityModels) {
                View lowestHotelLayout = inflater.inflate(R.layout
                        .layout_hotel_group_store_brand_activities, null);
                AppViewUtil.setText(lowestHotelLayout, R.id.tv_group_store_activity_desc, activityModel
                        .getActivityContent());
                ImageView activityImage = (ImageView) lowestHotelLayout.findViewById(R
                        .id.iv_hotel_group_band_activity_img);
                ImageLoader.getInstance(this).display(activityImage, activityModel.getActivityImageUrl(),
                        R.drawable.bg_hotel_detail_default_image);
                lowestHotelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activityModel.getActivityJumpUrl())) {
                            HotelNavigator.openUrl(HotelGroupStoreHomePageActivity.this, activityModel.getActivityJumpUrl(), "");
                        }
                    }
                });
                childRootLayout.addView(lowestHotelLayout);
            }
        }
    }

    /**
     * A list counts as empty unless at least one activity has an image URL: three activities with
     * text but no images still hide the whole section.
     */
    private boolean isBrandActivityListEmpty(List<HotelGroupBrandActivityModel> brandActivityModels) {
        boolean isEmpty = true;
        if (!PubFun.isEmpty(brandActivityModels)) {
            int imageCount = 0;
            for (HotelGroupBrandActivityModel activityModel : brandActivityModels) {
                if (!TextUtils.isEmpty(activityModel.getActivityImageUrl())) {
                    imageCount++;
                }
            }
            if (imageCount > 0) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    private void loadHotelList(final boolean isRefresh) {
        // A refresh resets paging and sets adapter state 0; a page load sets state 2. Any request
        // still in flight is cancelled by its id so a late response cannot overwrite the new one.
        if (isRefresh) {
            scrollListener.resetPaging();
            listAdapter.setState(0);
        } else {
            listAdapter.setState(2);
        }
        if (requestId != 0) {
            hotelQuery.breakCallback(requestId);
        }
        // The page index is written before the query fields are reset and the group type is
        // ensured, so the request always goes out for this group and the current page.
        queryModel.setIndex(scrollListener.getPageIndex());
        resetQueryFields();
        ensureGroupQueryType();
        // More-paging is switched off while the request runs so the scroll listener cannot start a
        // second load; onHotelListLoaded turns it back on when a full page arrives.
        scrollListener.setHasMore(false);
        if (queryModel != null) {
            queryModel.setContrl(2);
        }
        requestId = hotelQuery.queryHotels(queryModel, 10, new ZTCallbackBase<ApiReturnValue<HotelQueryResultModel>>() {
            @Override
            public void onSuccess(ApiReturnValue<HotelQueryResultModel> resultApiReturnValue) {
                handleResult(resultApiReturnValue);
            }

            private void handleResult(ApiReturnValue<HotelQueryResultModel> resultApiReturnValue) {
                String message = resultApiReturnValue.getMessage();
                // queryResult is replaced even when the call fails, and only a successful,
                // non-null result reaches onHotelListLoaded.
                queryResult = resultApiReturnValue.getReturnValue();
                if (resultApiReturnValue.isOk() && queryResult != null) {
                    if (!isRefresh) {
                        // For page loads the footer state follows the page size: a full page sets
                        // state 0, a shorter one sets state 3.
                        if (queryResult.getHotelList() != null && queryResult.getHotelList().size
                                () >= scrollListener.getPageSize()) {
                            listAdapter.setState(0);
                        } else {
                            listAdapter.setState(3);
                        }
                    }
                    onHotelListLoaded(isRefresh);
                } else {
                    showToastMessage(message);
                }
                //处理空列表的显示
                if (listAdapter.getHotelList() == null || listAdapter.getHotelList().size() <= 0) {
                    showEmptyState();
                    appBarLayout.setExpanded(false, true);
                } else {
                    showContentState();
                }
            }

            @Override
            public void onError(TZError tzError) {
                // A failed refresh clears the list and shows the error view, whose click handler
                // was set in initViews; a failed page load only sets the footer to state 4 and
                // keeps the rows.
                if (isRefresh) {
                    listAdapter.clearHotels();
                    showErrorState();
                } else {
                    listAdapter.setState(4);
                }
                appBarLayout.setExpanded(false, true);
            }
        });
    }

    /**
     * The touch listener is removed once real content is visible so the list handles its own
     * scrolling.
     */
    private void showContentState() {
        stateLayout.showContentView();
        stateLayout.setOnTouchListener(null);
    }

    private void showErrorState() {
        stateLayout.showErrorView();
        stateLayout.setOnTouchListener(touchListener);
    }

    private void showEmptyState() {
        stateLayout.showEmptyView();
        stateLayout.setOnTouchListener(touchListener);
    }

    @Override
    protected void onFilterBarClick() {
        super.onFilterBarClick();
        // The bar is collapsed only when a result and a query exist, so the filter bar opens over
        // a loaded list.
        if (appBarLayout != null && queryResult != null && queryModel != null) {
            appBarLayout.setExpanded(false, true);
        }
    }

    private void hideFilterLayout() {
        // isShown guards make each change happen once per direction, and nothing changes while the
        // bar is expanded because the filter strip is then always visible.
        if (isAppBarCollapsed() && filterLayout.isShown()) {
            filterLayout.setVisibility(View.GONE);
        }
    }

    private void showFilterLayout() {
        if (isAppBarCollapsed() && !filterLayout.isShown()) {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAppBarCollapsed() {
        // equalsIgnoreCase is called on the literal, so a null tag before the first state change
        // reads as not collapsed.
        return "collapse".equalsIgnoreCase((String) appBarLayout.getTag());
    }

    /**
     * A query with neither item type 10 nor item type 3 gets a type 10 entry built from the group
     * id, so a cleared keyword or brand filter never leaves the request without one of them.
     */
    private void ensureGroupQueryType() {
        HotelQueryTypeModel groupQueryTypeModel = queryModel.getQueryTypeModel(10);
        HotelQueryTypeModel brandQueryTypeModel =
                queryModel.getQueryTypeModel(3);
        if (groupQueryTypeModel == null && brandQueryTypeModel == null) {
            addGroupQueryType();
        }
    }

    private void addGroupQueryType() {
        HotelQueryTypeModel groupQueryTypeModel = new HotelQueryTypeModel();
        groupQueryTypeModel.setItemType(10);
        groupQueryTypeModel.setQueryType(2);
        // Group id is turned into a string, so for group id 12 the item value is "12".
        groupQueryTypeModel.setItemValue(queryModel.getGroupId() + "");
        queryModel.addQueryTypeModel(groupQueryTypeModel);
    }

    @Override
    protected void onHeaderRefresh() {
        super.onHeaderRefresh();
        // Called after the base header refresh so the spacer is re-measured against the new
        // heights of the top bars.
        updateHeaderSpacer();
    }

    @Override
    protected void applyBrandFilter() {
        boolean hasBrandFilter = false;
        if (filterModel != null) {
            List<HotelFilterGroup> hotelFilterGroups = filterModel.getListFilterModels();
            if (hotelFilterGroups != null) {
                // only the first brand group is considered
                for (HotelFilterGroup filterGroup : hotelFilterGroups) {
                    // Only a group of type 5 whose first item has a non-empty child list turns on
                    // the brand bar; the header then also adds the px_92 dimension for the brand
                    // bar on top of the sort and tip bar heights.
                    if (filterGroup.getType() == 5) {
                        if (filterGroup.getItemList() != null && !filterGroup.getItemList().isEmpty
                                ()) {
                            if (filterGroup.getItemList().get(0).getItemList() != null &&
                                    !filterGroup.getItemList().get(0).getItemList().isEmpty()) {
                                hasBrandFilter = true;
                                brandFilterBar.setVisibility(View.VISIBLE);
                                brandModel = new HotelBrandModel();
                                brandModel.setBrandList(filterGroup.getItemList().get(0).getItemList());
                                refreshBrandFilter();
                                int totalHeight =
                                        findViewById(R.id.bottomSortLayout).getMeasuredHeight() +
                                                findViewById(R.id.lay_top_message).getMeasuredHeight()
                                                +
                                                getResources().getDimensionPixelSize(R.dimen.px_92);
                                listAdapter.setHeaderView(createHeaderSpacer(totalHeight));
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Without a brand bar the spacer falls back to the sort and tip heights only.
        if (!hasBrandFilter) {
            updateHeaderSpacer();
        }
    }

    @Override
    protected void refreshBrandFilter() {
        if (brandFilterBar != null && brandModel != null) {
            // The same brand list is passed twice, once as the full list and once as the shown
            // list, with the current selected nodes so earlier picks stay checked.
            brandFilterBar.setBrandData(brandModel.getBarandList(),
                    brandModel.getBarandList(),
                    selectedBrandNodes, "");
        }
    }

    private void onHotelListLoaded(final boolean isRefresh) {
        // More pages are expected only when a full page came back: if getPageSize() returns 10,
        // ten hotels keep paging on and seven end it.
        if (queryResult.getHotelList() != null && queryResult.getHotelList().size
                () >= scrollListener.getPageSize()) {
            scrollListener.setHasMore(true);
        } else {
            scrollListener.setHasMore(false);
        }
        listAdapter.setHotelList(queryResult.getHotelList(), isRefresh);
        // The pending jump happens after the new list is set so position 0 refers to the first new
        // row.
        if (scrollToTopPending) {
            scrollToTopPending = false;
            hotelListView.scrollToPosition(0);
        }
        //顶部提示
        if (TextUtils.isEmpty(queryResult.getTipRemark())) {
            topMessageLayout.setVisibility(View.GONE);
        } else {
            topMessageLayout.setVisibility(View.VISIBLE);
            topMessageText.setText(Html.fromHtml(queryResult.getTipRemark()));
        }
        posRemark = queryResult.getPosrem();
        keyWordType = queryResult.getKeyWordType();
        // The city id from the result replaces the one sent, and the total count is toasted once
        // per city change when it is above 0; a zero total with a non-empty list toasts the list
        // size instead.
        if (cityChanged) {
            cityChanged = false;
            queryModel.setCityId(queryResult.getCityId());
            if (queryResult.getTotalCount() > 0) {
                showToastMessage(queryResult.getTotalCount() + "");
            }
        }
        if (queryResult.getTotalCount() == 0) {
            if (queryResult.getHotelList() != null && queryResult.getHotelList().size() > 0) {
                showToastMessage(queryResult.getHotelList().size() + "");
            }
        }
        // Sort type and direction are joined as text, so sort type 3 with direction 1 gives "31";
        // only the five listed pairs are copied back into the query and the sort bar.
        String orderTypeName = "" + queryResult.getOrderType() + queryResult.getOrderDesc();
        if ("01".equals(orderTypeName) || "31".equals(orderTypeName) || "12".equals(orderTypeName) ||
                "11".equals(orderTypeName) || "41".equals(orderTypeName)) {
            queryModel.setOrderBy(queryResult.getOrderType());
            queryModel.setDesc(queryResult.getOrderDesc());
            refreshOrder();
        }
        //城市变了刷新筛选
        if (filterModel == null && !TextUtils.isEmpty(queryResult.getCityId())) {
            loadCityDistrict(queryResult.getCityId(), queryModel.getDistrictId());
        }
        //最低价
        if (0 <= queryResult.getStartPrice() && queryResult.getStartPrice() <= 600.0) {
            minPrice = queryResult.getStartPrice();
        }
        //最高
        if (0 <= queryResult.getEndPrice() && queryResult.getEndPrice() <= 600.0) {
            if (queryResult.getEndPrice() == 0) {
                maxPrice = 600.0;
            } else {
                maxPrice = queryResult.getEndPrice();
            }
        }
        refreshFilters();
        refreshFilterCount();
    }

    @Override
    protected void resetAndReload() {
        loadData(true);
        scrollToTopPending = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        //如果有加载操作
        if (pendingReload) {
            pendingReload = false;
            loadData(true);
        }
    }

    @Override
    public boolean onKeyBack(int btnID, KeyEvent event) {
        // The back key is tracked with the same event as the back button before the base class
        // handles it.
        addUmentEventWatch("JDstores_back");
        return super.onKeyBack(btnID, event);
    }

    @Override
    protected void trackSortRank() {
        addUmentEventWatch("JDstores_sort_rank");
    }

    @Override
    protected void trackSortPrice() {
        addUmentEventWatch("JDstores_sort_price");
    }

    @Override
    protected void trackSortLocation() {
        addUmentEventWatch("JDstores_sort_location");
    }

    @Override
    protected void trackSortElse() {
        addUmentEventWatch("JDstores_sort_else");
    }
    @Override
    protected String zxGeneratePageId() {
        return "";
    }
}
