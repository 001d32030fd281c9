/*
 * Runs the bus home page: four search tabs (bus, ship, travel line, plane line) with a lazily
 * added tab area, an ad slot, a CRN container, a recent-trip card and a coupon dialog.
 * createContentView builds the tabs and views, onViewCreated wires tab callbacks, the city-change
 * listener and the first location fix, and onPageFirstShow loads arguments, the entrance config,
 * the ad and then a CRN page whose flag depends on the ad result. Each onPageShow refreshes trip
 * reminders and coupons and notifies the tabs. Coupon data flows from refreshCoupon to every tab,
 * then through applyCouponData and showCouponDialog, which is gated on pageVisible. Shared state
 * such as currentTabIndex, currentCity and entranceType is read by the tabs through the callback
 * set in bindSearchCallbacks.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.R;
import com.weltarex.bus.busDialog.GetCouponDialogFragmentV2;
import com.weltarex.bus.api.request.BusApiClient;
import com.weltarex.bus.helper.BusJsonHelper;
import com.weltarex.bus.helper.DateFormatHelper;
import com.weltarex.bus.listener.CityChangeListener;
import com.weltarex.bus.manager.AccelerationManager;
import com.weltarex.bus.manager.BusConfigHelper;
import com.weltarex.bus.manager.TabHelper;
import com.weltarex.bus.manager.home.AdStateHelper;
import com.weltarex.bus.manager.home.CityChangeManager;
import com.weltarex.bus.manager.home.FloatingWidgetHelper;
import com.weltarex.bus.model.BaseModel;
import com.weltarex.bus.model.BusCouponConfig;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.weltarex.bus.view.travel.SearchMsgFragment;
import com.weltarex.bus.widget.BottomWidgetController;
import com.weltarex.bus.widget.KybHeaderWidget;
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
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.union.model.HomeTripRemind;
import com.zt.union.model.RemindTrip;
import com.zt.union.recenttrip.widget.NewRecentTripView;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.Subcriber;

@Deprecated
public class BusHomeFragmentForZXTYv3 extends HomeModuleFragment {

    /**
     * Flags passed to loadCrnPage: "0" when an ad is on screen, "1" when none is; the advert
     * presenter callback maps its adState 0 to the shown flag.
     */
    private static final String FLAG_AD_SHOWN = "0";
    private static final String FLAG_AD_HIDDEN = "1";


    private NewRecentTripView recentTripView;


    /**
     * Tabs in fixed order bus, ship, travel line, plane line, at indices 0 to 3; currentTabIndex,
     * switchTab and the index 2 check in the departure and arrival handlers rely on this order.
     */
    private List<SearchMsgFragment> searchFragments = new ArrayList<>();
    /**
     * Index of the visible tab in searchFragments; starts at 0 (bus) and only switchTab changes
     * it.
     */
    private int currentTabIndex;
    private SearchMsgFragment busSearchFragment;
    private SearchMsgFragment shipSearchFragment;
    private SearchMsgFragment travelSearchFragment;
    private SearchMsgFragment planeSearchFragment;


    /**
     * Last coupon dialog created; isCouponDialogShowing reads it so a second dialog is not stacked
     * on a visible one.
     */
    private GetCouponDialogFragmentV2 couponDialog;
    private CityChangeManager eventPresenter;
    /**
     * Name of the first city from the latest location fix; stays empty until locateCity succeeds
     * and is handed to tabs through getCurrentCity.
     */
    private String currentCity = "";

    /**
     * Replaced in initData by the "utmSource" argument whenever arguments exist; with
     * Bundle.getString a missing key makes it null. It is sent with the entrance and coupon
     * requests.
     */
    private String utmSource = "new_index";
    /**
     * Updated by onEntranceTypeChanged events; sent with the entrance request and read by tabs
     * through getEntranceType.
     */
    private String entranceType = "0";
    /**
     * Set by the APP_BACK_TO_FONT event; the next onPageShow relocates the city once and clears
     * it.
     */
    private boolean backToFront = false;

    /**
     * True from page show until onPageHide; showCouponDialog refuses while it is false, so coupon
     * replies arriving after the page hides open nothing.
     */
    private boolean pageVisible = false;
    private AdvertBannerView adBannerView;
    private CRNBaseFragment crnFragment;
    private FrameLayout crnContainer;
    private boolean adEnabled;
    private AccelerationManager homeFloatHelper;

    /**
     * One formatter shared with all four tabs; also supplies today's date stored when a coupon
     * dialog is shown.
     */
    private DateFormatHelper dateHelper = new DateFormatHelper();
    /**
     * One client shared by this page and every tab through setApiClient.
     */
    private BusApiClient busApiClient = new BusApiClient();
    private ViewGroup tripAdContainer;
    /**
     * Copied from isRequestCityList of a successful entrance reply and passed to the bus tab; true
     * until then.
     */
    private boolean requestCityList = true;

    /**
     * Called once from onPageFirstShow; utmSource must be read before loadEntrance because the
     * entrance request sends it.
     */
    private void initData() {

        loadUidList();
        if (getArguments() != null) {
            utmSource = getArguments().getString("utmSource");
        }

        loadEntrance();
    }

    @Override
    protected String generateBusPageId() {
        // The KeYun app reports its own page id; other apps use the parent's.
        if (AppUtil.isBusKeYunApp()) {
            return "10650052965";
        }
        return super.generateBusPageId();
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
     * Ignores results that are not RESULT_OK or carry no data; one result can trigger several of
     * the branches below, since they are checked independently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // For request codes 4115 and 4117 the returned currentDate is formatted and set on the tab
        // that is visible now, not on the tab that started the request.
        if (4115 == requestCode || 4117 == requestCode) {
            Date date = (Date) data.getSerializableExtra("currentDate");
            searchFragments.get(currentTabIndex).setDate(dateHelper.formatDate(date));
        }
        // A result tagged buType "ship" has all extras copied into a JSON object; a Date under
        // currentDate is re-sent on the event center as shipDate, written as four-digit year,
        // month and day joined by hyphens.
        if ("ship".equals(data.getStringExtra("buType"))) {
            JSONObject extendData = new JSONObject();
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extendData.put(key, bundle.get(key));
                }
            }
            if (extendData.get("currentDate") instanceof Date) {
                // Any exception from formatting or building the JSON is swallowed, so a bad date
                // just sends no event.
                try {
                    String shipDate = DateUtil.DateToStr((Date) extendData.get("currentDate"), "yyyy-MM-dd");
                    org.json.JSONObject eventbusData = new org.json.JSONObject();
                    eventbusData.put("shipDate", shipDate);
                    CtripEventCenter.getInstance().sendMessage("BUS-NATIVE-HOME-CHOOSE-SHIP-DATE-ACTION", eventbusData);
                } catch (Exception e) {
                }
            }
        }
        // Same copy for results with nativeHomeVer "1", but the date goes out as busDate under a
        // different event name; a ship result with this flag sends both events.
        if ("1".equals(data.getStringExtra("nativeHomeVer"))) {
            JSONObject extendData = new JSONObject();
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extendData.put(key, bundle.get(key));
                }
            }
            if (extendData.get("currentDate") instanceof Date) {
                try {
                    String busData = DateUtil.DateToStr((Date) extendData.get("currentDate"), "yyyy-MM-dd");
                    org.json.JSONObject eventbusData = new org.json.JSONObject();
                    eventbusData.put("busDate", busData);
                    CtripEventCenter.getInstance().sendMessage("BUS-NATIVE-HOME-CHOOSE-Car-DATE-ACTION", eventbusData);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ad switch is read before the view is built.
        adEnabled = new AdStateHelper().isEnabled();
        return createContentView(inflater);
    }

    @Override
    public void onDestroy() {

        // Unregisters the city-change listener and destroys the CRN fragment only while it is
        // resumed; exceptions are printed, not rethrown.
        super.onDestroy();
        try {

            if (eventPresenter != null) {
                eventPresenter.unregister();
            }
            if (crnFragment != null) {
                if (crnFragment.isResumed()) {
                    crnFragment.onDestroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onPageFirstShow() {

        // First show: marks the page visible, loads data, then the ad, which in turn loads the CRN
        // page; homeFloatHelper exists only from here, which is why onPageShow checks it for null.
        super.onPageFirstShow();
        pageVisible = true;
        initData();
        loadHomeAd();
        CRNPreloadManager.preLoad(PreloadModule.BUS);
        homeFloatHelper = new AccelerationManager();
        homeFloatHelper.load();
    }

    @Override
    protected void onPageHide() {

        // Pauses the banner while hidden; onPageShow restarts it.
        super.onPageHide();
        pageVisible = false;
        if (adBannerView != null) {
            adBannerView.pause();
        }
    }


    @Override
    protected void onPageShow() {

        // Every show restarts the banner, refreshes trip reminders and coupons with the dialog
        // allowed, and notifies the tabs.
        super.onPageShow();
        pageVisible = true;
        ZTUBTLogUtil.logTrace("ZnHome_car_click");
        if (adBannerView != null) {
            adBannerView.restart();
        }
        refreshTripReminding();
        refreshCoupon(true);
        if (homeFloatHelper != null) {
            homeFloatHelper.refresh();
        }
        // All tabs get onParentShow, then only the visible one gets onTabShow.
        for (SearchMsgFragment fragment : searchFragments) {
            fragment.onParentShow();
        }
        searchFragments.get(currentTabIndex).onTabShow();
        // The host activity is told the selected tab only if it implements TabHelper.TabNavigator.
        Object navigator = getActivity();
        if (navigator instanceof TabHelper.TabNavigator) {
            ((TabHelper.TabNavigator) navigator).onTabSelected(currentTabIndex);
        }
        // After a return from background the city is located again; the flag is cleared so later
        // shows skip this.
        if (backToFront) {
            locateCity();
            backToFront = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so searchFragments is already filled when callbacks are bound.
        super.onViewCreated(view, savedInstanceState);
        bindSearchCallbacks();
        registerEventListener();
        locateCity();
    }

    /**
     * Returns quietly if no location manager exists. A fix with no city entities keeps the
     * previous currentCity; otherwise the first entity's name goes to all four tabs.
     */
    private void locateCity() {
        CTLocationManager instance = CTLocationManager.getInstance();
        if (instance == null) {
            return;
        }
        instance.startLocating(new CTLocationListener() {
            @Override
            public void onLocationCtripCity(CTCtripCity city) {

                super.onLocationCtripCity(city);
                if (city == null || city.getCityEntities() == null || city.getCityEntities().isEmpty()) {
                    return;
                }
                currentCity = city.getCityEntities().get(0).getCityName();
                busSearchFragment.setLocationCity(currentCity);
                shipSearchFragment.setLocationCity(currentCity);
                travelSearchFragment.setLocationCity(currentCity);
                planeSearchFragment.setLocationCity(currentCity);
            }
        });
    }
    /**
     * Preference holding uid values joined by "&--&".
     */
    private static final String KEY_HOME_BUS_UID = "home_bus_uid";
    private static final String KEY_ACCELERATION_DATE_PREFIX = "home_bus_acceleration_date_";
    private List<String> uidList;

    /**
     * Splits the stored string into uidList, e.g. "a&--&b" gives [a, b] and an empty string gives
     * one empty entry; if reading or splitting throws, the field keeps its old value (null at
     * first).
     */
    private void loadUidList() {
        String uid = ZTSharePrefs.getInstance().getString(KEY_HOME_BUS_UID);
        List<String> uidList = new ArrayList<>();
        try {
            String[] split = uid.split("&--&");
            for (int i = 0; i < split.length; i++) {
                uidList.add(split[i]);
            }
            this.uidList = uidList;
        } catch (Exception e) {
        }
    }
    /**
     * Picks one ad source and loads the CRN page with the matching flag; every path except a
     * missing context leads to loadCrnPage.
     */
    private void loadHomeAd() {
        // With home ads disabled by config, the CRN page loads at once with the hidden flag.
        if (!BusConfigHelper.isHomeAdEnabled()) {
            loadCrnPage(FLAG_AD_HIDDEN);
            return;
        }

        // Trip ads take precedence; their load callback chooses the flag, and with no context
        // nothing loads, not even the CRN page.
        if (TripAdManager.INSTANCE.isShowTripAd()) {
            if (getContext() == null) {
                return;
            }
            TripAdManager.INSTANCE.loadBannerAd(getContext(), TripAdPositionType.BUS_HOME_BANNER, tripAdContainer, new TripAdLoadListener() {
                @Override
                public void onFailed() {
                    loadCrnPage(FLAG_AD_HIDDEN);
                }

                @Override
                public void onShowAd(@NotNull View view) {
                    loadCrnPage(FLAG_AD_SHOWN);
                }
            });
            return;
        }

        // When AdShowHelper says the home_bus slot should not show, the banner is skipped and the
        // page loads with the hidden flag.
        if (!AdShowHelper.Companion.isNeedShow("home_bus")) {
            loadCrnPage(FLAG_AD_HIDDEN);
            return;
        }
        AdvertBannerPresenter presenter = new AdvertBannerPresenter(activity, adBannerView, 611706, "home_bus", adState -> {
            loadCrnPage(adState == 0 ? FLAG_AD_SHOWN : FLAG_AD_HIDDEN);
        });
        adBannerView.setPresenter(presenter);
        // Closing hides the banner and records the close through AdShowHelper under the same
        // home_bus key.
        adBannerView.setCloseAdListener(() -> {
            adBannerView.setVisibility(View.GONE);
            AdShowHelper.Companion.closeAd("home_bus");
        });
        // The request starts only after the presenter and close listener are attached.
        presenter.getAd();
    }

    /**
     * Succeeds only if the activity is attached, the reply is non-null with code 1, data is
     * non-null and indexProductLine is non-empty; then the bus tab gets the lines and the
     * city-list flag. Any other reply hides the bus tab's product lines.
     */
    private void loadEntrance() {
        busApiClient.requestEntrance(utmSource, entranceType, new BaseApiImpl.IPostListener<BusOtherBuEntranceModel>() {
            @Override
            public void post(BusOtherBuEntranceModel busOtherBuEntranceModel) {
                if (getActivity() != null) {
                    if (busOtherBuEntranceModel != null) {
                        if (busOtherBuEntranceModel.code == 1 && busOtherBuEntranceModel.data != null) {
                            if (busOtherBuEntranceModel.data.indexProductLine != null && busOtherBuEntranceModel.data.indexProductLine.size() > 0) {

                                requestCityList = busOtherBuEntranceModel.data.isRequestCityList;
                                busSearchFragment.setProductLines(getActivity(), busOtherBuEntranceModel.data.indexProductLine);
                                busSearchFragment.setRequestCityList(requestCityList);
                                return;
                            }
                        }
                    }
                }
                busSearchFragment.showProductLines(false);
            }
        });

    }

    private void bindSearchCallbacks() {
        // Each tab gets the shared client and a callback that reads host fields at call time, so
        // later changes to entranceType or currentCity are seen; coupon requests from tabs reach
        // showCouponDialog with fromDialog false.
        for (SearchMsgFragment fragment : searchFragments) {
            fragment.setApiClient(busApiClient);
            fragment.setCallback(new SearchMsgFragment.HostCallback() {

                @Override
                public void onShowCoupon(BusHomeCouponModelAll data, String productId) {
                    showCouponDialog(data, productId, false);
                }

                @Override
                public String getEntranceType() {
                    return entranceType;
                }

                @Override
                public String getCurrentCity() {
                    return currentCity;
                }
            });
        }
    }

    private boolean isCouponDialogShowing() {

        return couponDialog != null && couponDialog.isVisible();
    }

    // Preference key that stores the date the coupon dialog was last shown for a product line
    private String getRedPacketDateKey(String productId) {
        // Any id not listed here, including "bus", uses the bus key.
        switch (productId) {
            case "ship":
                return "home_ship_red_packet_date";
            case "travelline":
                return "home_scan_red_packet_date";
            case "planeline":
                return "home_airport_red_packet_date";
            default:
                return "home_bus_red_packet_date";
        }
    }

    private void registerEventListener() {
        // The manager is created once and reused; onDestroy unregisters it.
        if (eventPresenter == null) {
            eventPresenter = new CityChangeManager();
        }
        eventPresenter.register(new CityChangeListener() {

            @Override
            public void onContainerHeightChanged(int height) {
                if (getActivity() != null) {

                    // The view change is posted to the UI thread as Android views require; the
                    // container gets full width and the reported height in pixels.
                    getActivity().runOnUiThread(() -> {
                        if (crnContainer != null) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, height);
                            crnContainer.setLayoutParams(params);
                            crnContainer.requestLayout();
                        }
                    });
                }
            }

            @Override
            public void onCityInfoChanged(String productLine, String city, String date, String time) {

            }

            @Override
            public void onCityInfoReset(String productLine, String city, String date, String time) {

            }

            @Override
            public void onDepartureChanged(String productLine, String city, String date, String city2, String time) {
                // Routes by product line; unknown lines are ignored.
                switch (productLine) {
                    case "bus":
                        busSearchFragment.updateDeparture(city, city2, date, time);
                        break;
                    case "ship":
                        shipSearchFragment.updateDeparture(city, city2, date, time);
                        break;
                    case "travel":
                        // "travel" goes to the travel tab only while index 2 is visible; on any
                        // other tab, bus included, the plane tab receives it.
                        if (currentTabIndex == 2) {
                            travelSearchFragment.updateDeparture(city, city2, date, time);
                        } else {
                            planeSearchFragment.updateDeparture(city, city2, date, time);
                        }
                        break;
                }
            }

            @Override
            public void onArrivalChanged(String productLine, String city, String date, String city2, String time) {
                // Same routing as departures, for arrival updates.
                switch (productLine) {
                    case "bus":
                        busSearchFragment.updateArrival(city, city2, date, time);
                        break;
                    case "ship":
                        shipSearchFragment.updateArrival(city, city2, date, time);
                        break;
                    case "travel":
                        if (currentTabIndex == 2) {
                            travelSearchFragment.updateArrival(city, city2, date, time);
                        } else {
                            planeSearchFragment.updateArrival(city, city2, date, time);
                        }
                        break;
                }
            }

            @Override
            public void onEntranceTypeChanged(String type) {

                // Only future reads see the new type; loadEntrance has already run once in
                // initData.
                entranceType = type;
            }

            @Override
            public void onOffsetChanged(int height) {

            }
        });
    }

    private void refreshTripReminding() {
        // Logged-out users see no trip card and no request is made.
        if (!ZTLoginManager.isLogined()) {
            if (recentTripView != null) {
                recentTripView.setVisibility(View.GONE);
            }
            return;
        }
        ZTService.build("15791", "GetHomeTravelReminding").call(new ServiceCallback<HomeTripRemind>() {
            @Override
            public void onSuccess(HomeTripRemind homeTripRemind) {
                if (recentTripView == null) {
                    return;
                }
                // Only trips whose traffic type is "bus" are kept; if none match, the card still
                // gets data with an empty list, while an empty reply or an error hides it.
                List<RemindTrip> list = homeTripRemind.getRemindingList();
                if (PubFun.isEmpty(list)) {
                    recentTripView.setVisibility(View.GONE);
                    return;
                }
                List<RemindTrip> temp = new ArrayList<>();
                for (RemindTrip remindTrip : list) {
                    if ("bus".equals(remindTrip.getTrafficType())) {
                        temp.add(remindTrip);
                    }
                }
                homeTripRemind.setRemindingList(temp);
                recentTripView.setData(homeTripRemind);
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

    /**
     * The CRN fragment is built for the given ad flag and kept so onDestroy can destroy it.
     */
    private void loadCrnPage(String adState) {
        AdStateHelper helper = new AdStateHelper();
        crnFragment = helper.loadCrnFragment(this, adState);
    }

    private View createContentView(LayoutInflater inflater) {
        // The default layout is inflated first and replaced by the KeYun layout in that app.
        View contentView = inflater.inflate(R.layout.fragment_bus_home_for_946, null);
        if (AppUtil.isBusKeYunApp()) {
            contentView = inflater.inflate(R.layout.fragment_bus_home_for_kyb, null);
        }
        crnContainer = contentView.findViewById(R.id.home_bus_crn_container);
        tripAdContainer = contentView.findViewById(R.id.bus_trip_ad_banner_container);
        busSearchFragment = new SearchMsgFragment("bus", activity, dateHelper);
        shipSearchFragment = new SearchMsgFragment("ship", activity, dateHelper);
        travelSearchFragment = new SearchMsgFragment("travelline", activity, dateHelper);
        planeSearchFragment = new SearchMsgFragment("planeline", activity, dateHelper);
        // Cleared before refilling so a re-created view does not append duplicate tabs; tabs are
        // added to the fragment manager only when switchTab first selects them.
        searchFragments.clear();
        searchFragments.add(busSearchFragment);
        searchFragments.add(shipSearchFragment);
        searchFragments.add(travelSearchFragment);
        searchFragments.add(planeSearchFragment);
        // The status bar spacer is set to the system status bar height when an activity is
        // available.
        if (activity != null) {
            contentView.findViewById(R.id.status_bar).setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(activity)));
        }
        recentTripView = contentView.findViewById(R.id.bus_recent_trip_view);
        adBannerView = contentView.findViewById(R.id.bus_ad_banner_view);
        setupHeader(contentView);
        return contentView;
    }

    /**
     * Handles the GetCouponDialogFragment event: non-empty text is shown in a warning dialog with
     * a no-op click, then coupons are always refreshed with the dialog allowed.
     */
    @Subcriber(tag = "GetCouponDialogFragment")
    public void showWarningDialog(String text) {

        if (!TextUtils.isEmpty(text)) {
            BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示", text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        refreshCoupon(true);
    }

    /**
     * Only sets the flag; relocation waits for the next onPageShow.
     */
    @Subcriber(tag = "APP_BACK_TO_FONT")
    public void onAppBackToFront(String msg) {
        backToFront = true;
    }

    private void setupHeader(View contentView) {

        // In the KeYun app a header widget drives switchTab and its header views are made visible,
        // and fetched title and subtitle replace layout text only when non-empty; failure keeps
        // the defaults.
        if (AppUtil.isBusKeYunApp()) {
            new KybHeaderWidget(contentView, index -> switchTab(index));
            contentView.findViewById(R.id.bus_bottom_arc).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.kyb_header).setVisibility(View.VISIBLE);
            FloatingWidgetHelper.requestHeaderData(new FloatingWidgetHelper.HeaderDataCallback() {

                @Override
                public void onSuccess(Object object) {
                    if (object instanceof org.json.JSONObject) {
                        org.json.JSONObject data = (org.json.JSONObject) object;
                        String title = BusJsonHelper.getString(data, "title");
                        String subTitle = BusJsonHelper.getString(data, "subTitle");
                        if (!TextUtils.isEmpty(title)) {
                            TextView titleView = contentView.findViewById(R.id.header_bus_title);
                            titleView.setText(title);
                        }
                        if (!TextUtils.isEmpty(subTitle)) {
                            TextView subTitleView = contentView.findViewById(R.id.header_bus_subtitle);
                            subTitleView.setText(subTitle);
                        }
                    }
                }

                @Override
                public void onFailed(Object o) {

                }
            });
        } else {
            // Other apps switch tabs through the bottom widget controller.
            new BottomWidgetController(contentView, index -> switchTab(index));
        }
    }

    public void refreshCoupon(boolean isShowCouponDialog) {

        // Each reply is pushed to every tab and their coupon views redrawn; when
        // isShowCouponDialog is true the dialog check then runs on the UI thread.
        busApiClient.requestHomeCoupon(utmSource, new BaseApiImpl.IPostListener<BusHomeCouponModelAll>() {

            @Override
            public void post(BusHomeCouponModelAll busHomeCouponModelAll) {

                for (SearchMsgFragment fragment : searchFragments) {

                    fragment.setCouponData(busHomeCouponModelAll);
                    fragment.refreshCouponView();
                }
                if (isShowCouponDialog) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyCouponData(busHomeCouponModelAll);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true only when a dialog is shown: none visible, page visible, reply code 1,
     * non-empty coupon list and empty goUseUrl, in that order.
     */
    private boolean showCouponDialog(BusHomeCouponModelAll data, String productId, boolean fromDialog) {

        if (isCouponDialogShowing() || !pageVisible) {
            return false;
        }

        if (data == null || data.code != 1) {
            return false;
        }

        if (data.indexCouponList == null || data.indexCouponList.size() <= 0) {
            return false;
        }

        if (!TextUtils.isEmpty(data.goUseUrl)) {
            return false;
        }

        if (isCouponDialogShowing()) {
            return false;
        }

        // The boolean becomes the string "true" or "false" for the dialog.
        couponDialog = GetCouponDialogFragmentV2.newInstance(data, fromDialog + "");

        couponDialog.show(getFragmentManager(), GetCouponDialogFragmentV2.class.getSimpleName());

        String keyRedPacketDate = getRedPacketDateKey(productId);
        // Stores today's date under the product line's key, so each line has its own last-shown
        // date.
        ZTSharePrefs.getInstance().commitData(keyRedPacketDate, dateHelper.getToday());
        UmengEventUtil.addUmentEventWatch("nindex_applyclick", "");
        return true;
    }

    /**
     * Search data from the train event goes only to the bus tab.
     */
    @Subcriber(tag = "trainSearchData")
    public void onTrainSearchData(org.json.JSONObject object) {
        busSearchFragment.setTrainSearchData(object);
    }

    public void applyCouponData(BusHomeCouponModelAll data) {

        // Shows the dialog only when the config reply has code 1 and mNeedShow; it always uses
        // product "bus" and fromDialog true, so the bus date key is written.
        busApiClient.requestCouponConfig(new BaseApiImpl.IPostListener<BusCouponConfig>() {

            @Override
            public void post(BusCouponConfig config) {

                if (config == null) {
                    return;
                }
                if (((BaseModel) config).code == 1 && config.mNeedShow) {
                    showCouponDialog(data, "bus", true);
                }
            }
        });

    }

    public void switchTab(int tabIndex) {
        // Indices at or past the tab count are ignored.
        if (tabIndex >= searchFragments.size()) {
            return;
        }
        SearchMsgFragment hideFragment = searchFragments.get(currentTabIndex);
        SearchMsgFragment showFragment = searchFragments.get(tabIndex);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // The target tab is shown if added, else added with its index as tag, e.g. the first
        // switch to 2 adds the travel tab with tag "2".
        if (showFragment.isAdded()) {
            transaction.show(showFragment);
        } else {
            transaction.add(R.id.search_view_container, showFragment, tabIndex + "");
        }
        // The old tab is hidden only when it differs, so reselecting the current tab just shows it
        // again.
        if (currentTabIndex != tabIndex) {
            transaction.hide(hideFragment);
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, at the cost that
        // the change may not survive state restore.
        transaction.commitAllowingStateLoss();
        currentTabIndex = tabIndex;
        if (searchFragments != null && searchFragments.size() > tabIndex) {
            if (searchFragments.get(tabIndex) != null) {
                showFragment.onTabShow();
            }
        }
    }

}
