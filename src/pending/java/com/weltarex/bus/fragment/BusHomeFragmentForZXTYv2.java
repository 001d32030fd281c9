/*
 * Hosts a bus-ticket home page with four search tabs (bus, ship, scan, airport) that the bottom
 * widget switches between, plus an ad banner, trip reminders, coupon dialogs and either native
 * recommend views or an embedded RN fragment. The lifecycle drives it in order: onCreateView
 * builds the tab list, onViewCreated binds the city-change listener, onPageFirstShow loads tab
 * data, the banner and the entrances, and each onPageShow refreshes reminders and coupons. Shared
 * state such as currentTabIndex and isPageShowing decides which tab receives calendar, city and
 * notice updates and whether a late coupon response may still open a dialog.
 */
package com.weltarex.bus.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.R;
import com.weltarex.bus.busDialog.GetCouponDialogFragmentV2;
import com.weltarex.bus.data.remote.BusApiClient;
import com.weltarex.bus.helper.TagImageHelper;
import com.weltarex.bus.helper.DateFormatHelper;
import com.weltarex.bus.listener.CityChangeListener;
import com.weltarex.bus.manager.home.AdStateHelper;
import com.weltarex.bus.manager.home.CityChangeManager;
import com.weltarex.bus.manager.home.FloatingWidgetHelper;
import com.weltarex.bus.manager.FeatureSwitch;
import com.weltarex.bus.manager.BusConfigHelper;
import com.weltarex.bus.manager.AccelerationManager;
import com.weltarex.bus.manager.TabHelper;
import com.weltarex.bus.model.BaseModel;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.weltarex.bus.model.BusReceiveCouponModelV2;
import com.weltarex.bus.view.mainpage.RecommendsView;
import com.weltarex.bus.view.travel.SearchMsgView;
import com.weltarex.bus.widget.BottomWidgetController;
import com.ixvefen.jsc.ZTService;
import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.crn.preload.CRNPreloadManager;
import com.zt.base.crn.preload.PreloadModule;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.home.HomeModuleFragment;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.tripad.TripAdLoadListener;
import com.zt.base.tripad.TripAdManager;
import com.zt.base.tripad.data.TripAdPositionType;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.LocationUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.union.model.HomeTripRemind;
import com.zt.union.model.RemindTrip;
import com.zt.union.recenttrip.widget.NewRecentTripView;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.Subcriber;

/**
 * 汽车票首页
 */
public class BusHomeFragmentForZXTYv2 extends HomeModuleFragment implements  View.OnClickListener {
    /**
     * Passed by every ad path into updateAdState; loadRecommends adds the floating active view
     * only for the hidden flag "1", so a missing ad is replaced by that view.
     */
    private static final String FLAG_VISIBLE = "0";
    private static final String FLAG_HIDDEN = "1";
    /**
     * Sent with the entrance and coupon requests; initData replaces it with the "utmSource"
     * argument whenever the fragment has arguments.
     */
    private String pageSource = "new_index";
    private DateFormatHelper dateFormatHelper = new DateFormatHelper();

    private BusApiClient dataRepository = new BusApiClient();

    /**
     * Taken from the entrance response and pushed to the tabs that receive entrance data.
     */
    private boolean requestCityList = true;

    /**
     * Filled by loadCachedUids from the stored value split on "&--&".
     */
    private List<String> cachedUidList;

    /**
     * isPageShowing gates showCouponDialog so that responses arriving while the page is hidden
     * open nothing; animateEnabled picks animated versus plain showing in animateTabVisibility.
     */
    private boolean isPageShowing = false, animateEnabled = false;

    private TagImageHelper tagImageHelper;
    // 汽车票顶部tab
    private SearchMsgView busTabWrapper, shipTabWrapper, scanTabWrapper, airportTabWrapper;
    private LinearLayout activeWrapper, recommendWrapper;

    private ViewGroup tripAdBannerContainer;

    /**
     * Set by updateAdState only when the native switch is off, and destroyed in onDestroy if it is
     * still resumed.
     */
    private CRNBaseFragment crnFragment;
    private FrameLayout crnContainer;
    private GetCouponDialogFragmentV2 couponDialog;
    /**
     * Order set in initView: index 0 bus, 1 ship, 2 scan, 3 airport, matching the indices used by
     * switchTab, currentTabIndex and the "travel" routing in bindCityListener.
     */
    private List<SearchMsgView> tabViews = new ArrayList<>();
    private int currentTabIndex;
    private NewRecentTripView recentTripView;
    private AdvertBannerView adBannerView;
    private boolean adEnabled;

    /**
     * Null until the first page show, so onPageShow checks it before resuming.
     */
    private AccelerationManager accelerationManager;
    private static final String ACCELERATION_DATE_KEY_PREFIX = "home_bus_acceleration_date_";

    private CityChangeManager cityChangeManager;

    @Override
    protected String generateBusPageId() {
        // The bus-only app variant gets a fixed page id; every other build uses the parent's id.
        if (AppUtil.isBusKeYunApp()) {
            return "10650052965";
        }
        return super.generateBusPageId();
    }

    /**
     * Must run after initView, because it iterates tabViews; the source is pushed to each tab
     * before initTicketData so ticket data is set up with it. The loaded tag image goes to the bus
     * tab alone.
     */
    private void initData() {
        tagImageHelper = new TagImageHelper(context);
        loadCachedUids();
        if (getArguments() != null) {
            pageSource = getArguments().getString("utmSource");
            for (SearchMsgView searchMsgView : tabViews) {
                searchMsgView.setUtmSource(pageSource);
            }
        }
        for (SearchMsgView searchMsgView : tabViews) {
            searchMsgView.initTicketData();
        }
        tagImageHelper.loadTagImage(generatePageId(), (tagImageInfo) -> {
            busTabWrapper.setTagImage(tagImageInfo);
        });
    }

    private static final String UID_CACHE_KEY = "home_bus_uid";

    /**
     * Splits the stored string on "&--&", so "a&--&b" gives [a, b] and a string without the
     * separator gives a one-element list; if reading or splitting throws, cachedUidList keeps its
     * previous value.
     */
    private void loadCachedUids() {
        String cacheUids = ZTSharePrefs.getInstance().getString(UID_CACHE_KEY);
        List<String> uidList = new ArrayList<>();
        try {
            String[] uidArray = cacheUids.split("&--&");
            for (int i = 0; i < uidArray.length; i++) {
                uidList.add(uidArray[i]);
            }
            this.cachedUidList = uidList;
        } catch (Exception e) {

        }
    }

    /**
     * Tries three sources in turn: config off hides at once; the trip-ad path reports through its
     * listener; otherwise the advert presenter runs unless AdShowHelper refuses "home_bus". Each
     * path ends in updateAdState except the trip-ad path with no context, which returns without
     * changing any state.
     */
    private void loadBannerAd() {
        if (!BusConfigHelper.isAdBannerEnabled()) {
            updateAdState(FLAG_HIDDEN);
            return;
        }
        if (TripAdManager.INSTANCE.isShowTripAd()) {
            if (getContext() == null) {
                return;
            }
            TripAdManager.INSTANCE.loadBannerAd(
                    getContext(),
                    TripAdPositionType.BUS_HOME_BANNER,
                    tripAdBannerContainer,
                    new TripAdLoadListener() {
                        @Override
                        public void onFailed() {
                            updateAdState(FLAG_HIDDEN);
                        }

                        @Override
                        public void onShowAd(@NotNull View view) {
                            updateAdState(FLAG_VISIBLE);
                        }
                    });
            return;
        }
        if (!AdShowHelper.Companion.isNeedShow("home_bus")) {
            updateAdState(FLAG_HIDDEN);
            return;
        }
        // The callback maps status 0 to visible and any other status to hidden.
        AdvertBannerPresenter presenter = new AdvertBannerPresenter(this.activity,
                adBannerView,
                611706,
                "home_bus",
                status -> updateAdState(status == 0 ? FLAG_VISIBLE : FLAG_HIDDEN));
        adBannerView.setPresenter(presenter);
        // Closing hides the banner and records the close with AdShowHelper under the same
        // "home_bus" key that isNeedShow checks.
        adBannerView.setCloseAdListener(() -> {
            adBannerView.setVisibility(View.GONE);
            AdShowHelper.Companion.closeAd("home_bus");
        });
        presenter.getAd();
    }

    /**
     * Sends the entranceType last stored by onBizCodeChanged ("0" until then). Success needs an
     * attached activity, code 1 and a non-empty indexProductLine; anything else, including a null
     * model, hides the entrance on the filtered tabs.
     */
    private void loadOtherEntrance() {
        dataRepository.requestOtherBuEntrance(pageSource, entranceType, new BaseApiImpl.IPostListener<BusOtherBuEntranceModel>() {
            @Override
            public void post(BusOtherBuEntranceModel mModel) {
                // filterTabs limits the result to the bus tab, so the other three tabs never
                // receive entrance data here.
                List<SearchMsgView> tabs = filterTabs(tabViews);
                if (getActivity() != null && mModel != null && mModel.code == 1 && mModel.data != null
                        && mModel.data.indexProductLine != null && mModel.data.indexProductLine.size() > 0) {
                    requestCityList = mModel.data.isRequestCityList;
                    for (SearchMsgView tab : tabs) {
                        tab.initOtherBuEntranceView(getActivity(), mModel.data.indexProductLine);
                        tab.setRequestCityList(requestCityList);
                    }
                } else {
                    for (SearchMsgView tab : tabs) {
                        tab.setOtherBuEntranceVisible(false);
                    }
                }
            }
        });
    }

    private String entranceType = "0";

    private boolean isCouponDialogShowing() {
        return couponDialog != null && couponDialog.isVisible();
    }

    /**
     * Reuses one manager across calls and registers a new listener on it; onDestroy unregisters
     * it. City updates are routed by type, and an unknown type matches no case and is ignored.
     */
    private void bindCityListener() {
        if (cityChangeManager == null) {
            cityChangeManager = new CityChangeManager();
        }
        cityChangeManager.register(new CityChangeListener() {
            @Override
            public void onDepartCityChanged(String type, String departCityName, String departStationName,
                                            String departStationCode, String stationVersion) {
                // The tab methods take the station code before the station name, so the listener's
                // name/code arguments are passed in swapped order.
                switch (type) {
                    case "bus":
                        busTabWrapper.updateSearchMsgFromDepartCityChanged(departCityName, departStationCode,
                                departStationName, stationVersion);
                        break;
                    case "ship":
                        shipTabWrapper.updateSearchMsgFromDepartCityChanged(departCityName, departStationCode,
                                departStationName, stationVersion);
                        break;
                    // "travel" is shared by two tabs: with currentTabIndex 2 the scan tab gets it,
                    // and any other index, for example 0 on the bus tab, sends it to the airport
                    // tab.
                    case "travel":
                        if (currentTabIndex == 2) {
                            scanTabWrapper.updateSearchMsgFromDepartCityChanged(departCityName, departStationCode,
                                            departStationName, stationVersion);
                        } else {
                            airportTabWrapper.updateSearchMsgFromDepartCityChanged(departCityName, departStationCode,
                                            departStationName, stationVersion);
                        }
                        break;
                }
            }

            @Override
            public void onArrivalCityChanged(String type, String arrivalCityName, String arrivalStationName,
                                             String arrivalStationCode, String stationVersion) {
                // Same routing as departure, including the currentTabIndex 2 split for "travel".
                switch (type) {
                    case "bus":
                        busTabWrapper.updateSearchMsgFromArrCityChanged(arrivalCityName, arrivalStationCode,
                                arrivalStationName, stationVersion);
                        break;
                    case "ship":
                        shipTabWrapper.updateSearchMsgFromArrCityChanged(arrivalCityName, arrivalStationCode,
                                arrivalStationName, stationVersion);
                        break;
                    case "travel":
                        if (currentTabIndex == 2) {
                            scanTabWrapper.updateSearchMsgFromArrCityChanged(arrivalCityName, arrivalStationCode,
                                            arrivalStationName, stationVersion);
                        } else {
                            airportTabWrapper.updateSearchMsgFromArrCityChanged(arrivalCityName, arrivalStationCode,
                                            arrivalStationName, stationVersion);
                        }
                        break;
                }
            }

            @Override
            public void onBizCodeChanged(String bizCode) {
                entranceType = bizCode;
            }

            @Override
            public void onHeightChanged(int height) {
                // Posted to the UI thread because it changes layout params; the container is
                // resized to full width and the reported height, and the call does nothing once
                // the activity is detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (crnContainer != null) {
                            LinearLayout.LayoutParams lp; lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, height);
                            crnContainer.setLayoutParams(lp);
                            crnContainer.requestLayout();
                        }
                    });
                }
            }

            @Override
            public void onDepartStationChanged(String bizCode, String departCityName, String departStationCode, String departStationName) {

            }

            @Override
            public void onArrivalStationChanged(String bizCode, String arrivalCityName, String arrivalStationCode, String arrivalStationName) {

            }

            @Override
            public void onExtraHeightChanged(int height) {

            }
        });
    }

    /**
     * Logged-out users get the reminder view hidden without a request. On success only entries
     * with traffic type "bus" are kept; the filtered list replaces the response's list before it
     * reaches the view, and an empty or absent list hides the view.
     */
    private void loadTripReminder() {
        if (!ZTLoginManager.isLogined()) {
            if (recentTripView != null) {
                recentTripView.setVisibility(View.GONE);
            }
            return;
        }

        ZTService.build("15791", "GetHomeTravelReminding")
                .call(new ServiceCallback<HomeTripRemind>() {
                    @Override
                    public void onSuccess(HomeTripRemind response) {
                        if (recentTripView == null) {
                            return;
                        }
                        List<RemindTrip> currentResult = response.getRemindingList();
                        if (PubFun.isEmpty(currentResult)) {
                            recentTripView.setVisibility(View.GONE);
                            return;
                        }
                        List<RemindTrip> busList = new ArrayList<>();
                        for (RemindTrip remindTrip : currentResult) {
                            if ("bus".equals(remindTrip.getTrafficType())) {
                                busList.add(remindTrip);
                            }
                        }
                        // setRemindingList overwrites the list in place, so the view receives the
                        // same response object holding only bus entries.
                        response.setRemindingList(busList);
                        recentTripView.setData(response);
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        if (recentTripView != null) {
                            recentTripView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected String tyGeneratePageId() {
        return "10650040083";
    }

    @Override
    protected String zxGeneratePageId() {
        return "10650040081";
    }

    /**
     * 子view的初始化
     */
    protected View initView(View view) {
        // The tab wrappers must be found before tabViews is rebuilt; clearing first keeps a second
        // view creation from adding four more entries.
        this.crnContainer = view.findViewById(R.id.home_bus_crn_container);
        this.busTabWrapper = view.findViewById(R.id.bus_tab_wrapper);
        this.shipTabWrapper = view.findViewById(R.id.ship_tab_wrapper);
        this.scanTabWrapper = view.findViewById(R.id.scan_tab_wrapper);
        this.airportTabWrapper = view.findViewById(R.id.airport_tab_wrapper);
        this.tripAdBannerContainer = view.findViewById(R.id.bus_trip_ad_banner_container);
        this.activeWrapper = view.findViewById(R.id.home_bus_active_wrapper);
        this.recommendWrapper = view.findViewById(R.id.home_bus_recommend_wrapper);
        // The bus tab starts with its entrance shown; loadOtherEntrance may hide it later when the
        // response is unusable.
        busTabWrapper.setOtherBuEntranceVisible(true);
        tabViews.clear();
        tabViews.add(busTabWrapper);
        tabViews.add(shipTabWrapper);
        tabViews.add(scanTabWrapper);
        tabViews.add(airportTabWrapper);
        if (activity != null) {
            // Sizes the status-bar placeholder to the real status-bar height; skipped when no
            // activity is attached.
            view.findViewById(R.id.status_bar).setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity)));
        }
        // Tabs get their helpers and callbacks before the bottom widget is created, since that
        // widget can call switchTab.
        initTabViews(tabViews);
        initFloatingWidget(view);
        recentTripView = view.findViewById(R.id.bus_recent_trip_view);
        adBannerView = view.findViewById(R.id.bus_ad_banner_view);
        return view;
    }

    /**
     * 监听界面返回回来的 result
     * 主要用于切换日历，需要改变searchMsgView上的日期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are handled. The two request codes checked first apply
        // the returned currentDate to whichever tab is current; the ship and nativeHomeVer
        // branches are independent, so one result can trigger both broadcasts.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (4115 == requestCode || 4117 == requestCode) {
                Date currentDate = (Date) data.getSerializableExtra("currentDate");
                tabViews.get(currentTabIndex).setDepDate(dateFormatHelper.formatDate(currentDate));
            }

            // Extras are copied into a JSON object; if currentDate is a Date it is formatted as
            // yyyy-MM-dd and broadcast under "shipDate". Formatting or event errors are swallowed
            // so the result handling finishes.
            if ("ship".equals(data.getStringExtra("buType"))) {
                JSONObject params = new JSONObject();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        params.put(key, extras.get(key));
                    }
                }
                if (params.get("currentDate") instanceof Date) {
                    try {
                        String shipDate = DateUtil.DateToStr((Date) params.get("currentDate"), "yyyy-MM-dd");
                        org.json.JSONObject eventParams = new org.json.JSONObject();
                        eventParams.put("shipDate", shipDate);
                        CtripEventCenter.getInstance().sendMessage("BUS-NATIVE-HOME-CHOOSE-SHIP-DATE-ACTION", eventParams);
                    } catch (Exception e) {

                    }
                }

            }
            // Same copy-and-format steps as the ship branch, but the date goes out under "busDate"
            // with the car-date event name.
            if ("1".equals(data.getStringExtra("nativeHomeVer"))) {
                JSONObject params = new JSONObject();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        params.put(key, extras.get(key));
                    }
                }
                if (params.get("currentDate") instanceof Date) {
                    try {
                        String shipDate = DateUtil.DateToStr((Date) params.get("currentDate"), "yyyy-MM-dd");
                        org.json.JSONObject eventParams = new org.json.JSONObject();
                        eventParams.put("busDate", shipDate);
                        CtripEventCenter.getInstance().sendMessage("BUS-NATIVE-HOME-CHOOSE-Car-DATE-ACTION", eventParams);
                    } catch (Exception e) {

                    }
                }

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root params come from no parent and are
        // ignored until the view is attached.
        adEnabled = new AdStateHelper().isEnabled();
        View view = inflater.inflate(getLayoutId(), null);
        return initView(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, so city callbacks can reach the tab
        // wrappers.
        setupPresenters();
    }

    protected int getLayoutId() {
        return R.layout.fragment_bus_home_for_zxty_v2;
    }

    @Override
    public void onDestroy() {
        // Teardown errors are printed rather than thrown so both steps are attempted; crnFragment
        // is destroyed directly only if it is still resumed.
        super.onDestroy();
        try {
            if (cityChangeManager != null) {
                cityChangeManager.unregister();
            }
            if (crnFragment != null && crnFragment.isResumed()) {
                crnFragment.onDestroy();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onPageFirstShow() {
        // initData runs before updateStation so tabs have their source and ticket data first;
        // isPageShowing is set before the banner and entrance loads, whose callbacks may open
        // views or dialogs.
        super.onPageFirstShow();
        initData();

        for (SearchMsgView tab : tabViews) {
            tab.updateStation();
        }
        isPageShowing = true;
        loadBannerAd();
        loadOtherEntrance();
        CRNPreloadManager.preLoad(PreloadModule.BUS);
        accelerationManager = new AccelerationManager();
        accelerationManager.start();
    }

    @Override
    protected void onPageHide() {
        // Clearing isPageShowing makes any coupon response that arrives while hidden skip the
        // dialog.
        super.onPageHide();
        isPageShowing = false;
        if (adBannerView != null) {
            adBannerView.pause();
        }
    }

    @Override
    protected void onPageShow() {
        // Every show restarts the banner, reloads reminders and requests coupons with the dialog
        // allowed. All tabs are marked to refetch notices but only the current one fetches now;
        // the rest fetch when switchTab selects them. Activities implementing TabNavigator are
        // told the current index.
        super.onPageShow();
        ZTUBTLogUtil.logTrace("ZnHome_car_click");
        isPageShowing = true;
        if (adBannerView != null) {
            adBannerView.restart();
        }

        loadTripReminder();
        refreshCouponData(true);
        if (accelerationManager != null) {
            accelerationManager.resume();
        }
        for (SearchMsgView searchMsgView : tabViews) {
            searchMsgView.needFetchNotice();
        }
        tabViews.get(currentTabIndex).getNotice();
        Object navigator = getActivity();
        if (navigator instanceof TabHelper.TabNavigator) {
            ((TabHelper.TabNavigator) navigator).onTabSelected(currentTabIndex);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void setupPresenters() {
        bindCityListener();
    }

    /**
     * Only tabs that are visible are hidden, so already-gone tabs are left alone.
     */
    private void hideOtherTabs(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i != index) {
                SearchMsgView tab = tabViews.get(i);
                if (tab.getVisibility() == View.VISIBLE) {
                    animateTabVisibility(tab, false, i);
                }
            }
        }
    }

    /**
     * Maps a use type to the prefs key that stores the last coupon-dialog date: "ship",
     * "travelline" and "planeline" have their own keys, and any other value, including "bus", gets
     * the bus key.
     */
    private String getRedPacketKey(String useType) {
        final String cashTag = "home_bus_red_packet_date";
        final String cacheTag = "home_ship_red_packet_date";
        final String charterTag = "home_scan_red_packet_date";
        final String airportTag = "home_airport_red_packet_date";
        switch (useType) {
            // 轮船
            case "ship":
                return cacheTag;
            case "travelline":
                return charterTag;
            // 接送机
            case "planeline":
                return airportTag;
            default:
                return cashTag;
        }
    }

    /**
     * Coordinates come from the cached location: no cached object or no "cachedGeo" leaves them
     * "", while a cachedGeo without a field gives "0.0" through optDouble's default. The recommend
     * view is then added after locating, with the first located city name, or with all-empty
     * params on failure.
     */
    private void loadRecommends(String flag) {
        org.json.JSONObject object = LocationUtil.getCachedLocationData();
        String lng = "", lat = "";
        if (object != null) {
            org.json.JSONObject cachedGeo = object.optJSONObject("cachedGeo");
            if (cachedGeo != null) {
                lng = cachedGeo.optDouble("lng", 0) + "";
                lat = cachedGeo.optDouble("lat", 0) + "";
            }
        }
        // Flag "1" is FLAG_HIDDEN, so the active view appears only when no ad is shown.
        if ("1".equalsIgnoreCase(flag)) {
            FloatingWidgetHelper.addActiveView(activeWrapper,
                    getFragmentManager());
        }
        final String finalLng = lng;
        final String finalLat = lat;
        CTLocationListener listener = new CTLocationListener() {
            @Override
            public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                super.onLocationCtripCity(ctCtripCity);
                // A successful locate with no city entities adds no recommend view at all.
                if (ctCtripCity != null && ctCtripCity.getCityEntities() != null &&
                        !ctCtripCity.getCityEntities().isEmpty()) {
                    String cityName = ctCtripCity.getCityEntities().get(0).getCityName();
                    FloatingWidgetHelper.addRecommendView(recommendWrapper,
                            getFragmentManager(),
                            new RecommendsView.RecommendsParams(cityName, finalLng, finalLat));
                }
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                FloatingWidgetHelper.addRecommendView(recommendWrapper,
                        getFragmentManager(),
                        new RecommendsView.RecommendsParams("", "", ""));
            }
        };
        CTLocationManager.getInstance(getContext()).startLocating(listener);
    }

    /**
     * With the native switch on, the RN fragment is never loaded and recommends load only when
     * their config is enabled; otherwise the flag goes to AdStateHelper, which returns the
     * fragment that onDestroy later tears down.
     */
    private void updateAdState(String flag) {
        if (FeatureSwitch.isNativeEnabled()) {
            if (BusConfigHelper.isRecommendEnabled()) {
                loadRecommends(flag);
            }
            return;
        }
        crnFragment = new AdStateHelper().loadCrnFragment(this, flag);
    }

    @Subcriber(tag = "GetCouponDialogFragment")
    public void onCouponDialogEvent( String tips) {
        if (!TextUtils.isEmpty(tips)) {
            BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示", tips, view -> {
            });
        }
        refreshCouponData(true);
    }

    /**
     * All tabs share this fragment's date helper and API client. Coupon taps always open the
     * dialog as "bus" with needRequest false.
     */
    private void initTabViews(List<SearchMsgView> views) {
        for (SearchMsgView tab : views) {
            tab.setCalendar(dateFormatHelper);
            tab.setActivity(activity);
            tab.setCallback(new SearchMsgView.TabCallback() {
                @Override
                public void onShowCoupon(BusHomeCouponModelAll model) {
                    showCouponDialog(model, "bus", false);
                }

                @Override
                public void onAnimationOrigin(float x, float y) {
                    // Each coordinate is stored only while it is still 0, so the first non-zero
                    // origin is kept: calls (0, 40) then (30, 50) give lastX 30 and lastY 40.
                    if (BusHomeFragmentForZXTYv2.this.lastX == 0) {
                        BusHomeFragmentForZXTYv2.this.lastX = x;
                    }
                    if (BusHomeFragmentForZXTYv2.this.lastY == 0) {
                        BusHomeFragmentForZXTYv2.this.lastY = y;
                    }
                }
            });
            tab.setNoticeImpl(dataRepository);
        }
    }

    /**
     * Each response is applied to every tab. When showDialog is true, showCouponIfNeeded runs on
     * the UI thread and makes a second, config request before any dialog opens.
     */
    public void refreshCouponData(boolean showDialog) {
        dataRepository.requestHomeCoupon(pageSource, new BaseApiImpl.IPostListener<BusHomeCouponModelAll>() {
            @Override
            public void post(BusHomeCouponModelAll t) {
                for (SearchMsgView tab : tabViews) {
                    tab.setCouponModel(t);
                    tab.showNoticeAndCouponViews();
                }
                if (showDialog) {
                    ThreadUtils.runOnUiThread(() -> showCouponIfNeeded(t));
                }
            }
        });
    }

    protected void initFloatingWidget(View view) {
        // The controller receives switchTab as its callback, so bottom-widget taps drive tab
        // changes.
        new BottomWidgetController(view, this::switchTab);
    }

    private void animateTabVisibility(@NotNull SearchMsgView tab, boolean visible, int index) {
        if (visible) {
            if (animateEnabled) {
                // The direction flag compares against the old currentTabIndex, which switchTab
                // updates only afterwards; switching from 0 to 2 passes true.
                tab.animateIn(lastX, lastY, index > currentTabIndex);
            } else {
                tab.setVisibility(View.VISIBLE);
            }
        } else {
            tab.setVisibility(View.GONE);
        }
    }

    private float lastX = 0, lastY = 0;

    /**
     * Other tabs are hidden before the target is shown. Indices 1 to 3 pick their tab and any
     * other value falls back to the bus view, while currentTabIndex stores the index as given; the
     * size check keeps the notice fetch within tabViews.
     */
    public void switchTab(int index) {

        SearchMsgView current = busTabWrapper;
        hideOtherTabs(index);
        switch (index) {
            case 1:
                current = shipTabWrapper;
                break;
            case 2:
                current = scanTabWrapper;
                break;
            case 3:
                current = airportTabWrapper;
                break;
            case 0:

            default:
                current = busTabWrapper;
                break;
        }
        animateTabVisibility(current, true, index);
        currentTabIndex = index;
        if (tabViews != null && tabViews.size() > index) {
            if (tabViews.get(index) != null) {
                tabViews.get(index).getNotice();
            }
        }
    }

    /**
     * Returns a new list holding the bus tab alone, whatever list is passed, so entrance data
     * reaches only that tab.
     */
    protected List<SearchMsgView> filterTabs(List<SearchMsgView> tabs) {
        List<SearchMsgView> validTabs = new ArrayList<>();
        validTabs.add(busTabWrapper);
        return validTabs;
    }

    /**
     * Opens the dialog only when none is visible, the page is showing, the model has code 1, a
     * non-empty coupon list and an empty goUseUrl. needRequest reaches the dialog as the string
     * "true" or "false", and today's date is stored under the key for useType. Returns true only
     * when a dialog was shown.
     */
    private boolean showCouponDialog(BusHomeCouponModelAll model, String useType, boolean needRequest) {
        if (!isCouponDialogShowing() && isPageShowing && model != null && model.code == 1) {

            if (model.indexCouponList != null && model.indexCouponList.size() > 0 && TextUtils.isEmpty(model.goUseUrl)) {
                if (isCouponDialogShowing()) {
                    return false;
                }
                couponDialog = GetCouponDialogFragmentV2.newInstance(model, needRequest + "");
                couponDialog.show(getFragmentManager(), GetCouponDialogFragmentV2.class.getSimpleName());
                ZTSharePrefs.getInstance().commitData(getRedPacketKey(useType), dateFormatHelper.getCurrentDate());
                UmengEventUtil.addUmentEventWatch("nindex_applyclick", "");
                return true;
            }
        }
        return false;
    }

    @Subcriber(tag = "GetCouponDialogFragmentV2")
    public void onCouponReceived(BusReceiveCouponModelV2 data) {
        //如果领取成功，则是此提示
        String couponMsg = "";
        if (data != null) {
            if (data.code == 1) {
                couponMsg = "领取成功";
            } else {
                couponMsg = "领券失败，请稍后重试";
            }
        }
        if (!TextUtils.isEmpty(couponMsg)) {
            BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示", couponMsg, view -> {

            });
        }
        refreshCouponData(false);
    }

    /**
     * The dialog opens with needRequest true only when the config request returns code 1 and
     * mNeedShow; a null config does nothing.
     */
    public void showCouponIfNeeded(BusHomeCouponModelAll t) {
        dataRepository.requestCouponConfig(model -> {
            if (model == null) return;
            if (((BaseModel) model).code == 1 && model.mNeedShow) {
                showCouponDialog(t, "bus", true);
            }
        });
    }

    @Subcriber(tag = "trainSearchData")
    public void onTrainSearchData(org.json.JSONObject data){
        busTabWrapper.upDateTrainInfo(data);
    }
}
