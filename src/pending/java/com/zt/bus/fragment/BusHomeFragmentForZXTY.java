/*
 * Builds a bus home page with four parts: a tab strip, a column of per-tab search panels
 * (SearchMsgView) inside a NestedScrollView, an advert banner, and an embedded CRN view whose
 * height is set from event-center messages. onCreateView reads the arguments and inflates the
 * layout, onViewCreated creates the panels and registers event listeners, and the first real page
 * show loads ads, product-line entrances, location and an AB test. Each later real show refreshes
 * recent trips, dialogs, tags and spring cards after a 300 ms delay. Dialogs follow one chain: the
 * AB test result lets getDialogsMsg run, which queries the newer-protect dialog, which falls
 * through to the student dialog or the coupon list, and the coupon list may auto-show a coupon
 * dialog. visiableFlag gates the dialogs, mCurrentMsgViewIndex picks the active panel, and
 * mCurrentCRNHeight sizes the CRN container; car page mode keeps only the bus panel and reports
 * its height outward.
 */
package com.zt.bus.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.facebook.react.bridge.UiThreadUtil;
import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.preload.CRNPreloadManager;
import com.zt.base.crn.preload.PreloadModule;
import com.zt.base.dialog.manager.SortDialogCenter;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.home.HomeModuleFragment;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.tripad.TripAdLoadListener;
import com.zt.base.tripad.TripAdManager;
import com.zt.base.tripad.data.TripAdPositionType;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.LocationUtil;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.permission.ZTPermission;
import com.zt.bus.api.BusZTRequestHelper;
import com.zt.bus.api.converter.CouponModelConverter;
import com.zt.bus.api.respoonseModel.BusAbTestResponse;
import com.zt.bus.api.respoonseModel.BusCouponListResponse;
import com.zt.bus.api.respoonseModel.BusGuaranteeOrderBannerResponse;
import com.zt.bus.api.respoonseModel.BusRecentTripResponse;
import com.zt.bus.api.respoonseModel.BusSurpriseCouponListResponse;
import com.zt.bus.busDialog.BusBaseDialogFragment;
import com.zt.bus.busDialog.FloorTripDialogFragment;
import com.zt.bus.busDialog.GetCouponDialogFragmentV2;
import com.zt.bus.busDialog.NewerProtectDialogFragment;
import com.zt.bus.busDialog.StudentDialogFragment;
import com.zt.bus.event.BusEventListener;
import com.zt.bus.helper.BusImageLoader;
import com.zt.bus.helper.CalendarHelper;
import com.zt.bus.manager.DialogManager;
import com.zt.bus.manager.HomeNestManager;
import com.zt.bus.model.BusCouponAutoShowModel;
import com.zt.bus.model.BusHomeCouponModelAll;
import com.zt.bus.model.BusIndexProductLineModel;
import com.zt.bus.model.BusIndexTagResponse;
import com.zt.bus.model.BusNewerProtectDialogModel;
import com.zt.bus.model.BusReceiveCouponModelV2;
import com.zt.bus.model.BusSpringRecommendModel;
import com.zt.bus.model.BusStudentDialogResponse;
import com.zt.bus.model.BusTriggerABTesterModel;
import com.zt.bus.util.BusFeatureSwitch;
import com.zt.bus.util.BusLogParams;
import com.zt.bus.util.BusLogUtils;
import com.zt.bus.util.BusTraceUtil;
import com.zt.bus.util.CityCacheUtil;
import com.zt.bus.util.home.BusHomeEventUtil;
import com.zt.bus.util.home.CrnLoader;
import com.zt.bus.view.travel.BusSearchMsgView;
import com.zt.bus.view.travel.RecentTripView;
import com.zt.bus.view.travel.SearchMsgView;
import com.zt.bus.view.travel.SpringFestivalCards;
import com.zt.bus.view.travel.UnpaidView;
import com.zt.bus.widget.OtherLineTab;
import com.zt.bus.widget.OtherLineTabView;
import com.zt.main.R;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.login.manager.LoginManager;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Overrides the HomeModuleFragment lifecycle hooks (onPageFirstShow, onPageShow, onPageHide,
 * initExtraBundle and the page-id generators) and routes each of them into the onReal* methods.
 * The CRN page events registered in registerCtripEvent call the same methods, so in car page mode
 * the embedding page can drive show and hide.
 */
public class BusHomeFragmentForZXTY extends HomeModuleFragment implements View.OnClickListener {


    private final static  String HOME_AD_NOT_SHOW = "";
    private final static  String HOME_AD_SHOW = "";
    /**
     * Used both as the preference key and as the split separator in getStorageUid.
     */
    private final static  String HOME_BUS_UID = "";

    private static final String EXTRA_TAB_SELECTED = "";
    private static final String EXTRA_SHOW_FLOOR_TRIP_DIALOG = "";
    /**
     * Each panel has a fixed tab position: the bus panel is 0, the ship panel 1, the scan panel
     * ("travelline") 2 and the airport panel ("planeline") 3. Any panel that createSearchMsgView
     * did not build stays null, which is why every direct use checks for null.
     */
    private SearchMsgView mShipTabSearchMsgView, mBusTabSearchMsgView, mScanTabSearchMsgView, mAirportTabSearchMsgView;
    private LinearLayout mSearchMsgContainer;
    /**
     * Holds the panels in the order they were created. hideOthers and onActivityResult index this
     * list by tab position, so the creation order has to match the tab order. Spring cards and
     * recent-trip results are written to element 0, which expects the bus panel to be created
     * first.
     */
    private List<SearchMsgView> mSearchMsgViews = new ArrayList<>();
    /**
     * Position of the tab now shown. setVisible compares against it to choose the slide direction.
     * It also picks the coupon-dialog label, the panel that receives calendar results, and the
     * "travel" city-event target.
     */
    private int mCurrentMsgViewIndex;
    /**
     * Scrolled back to the top when a page-type event arrives. Nested scrolling is turned off in
     * car page mode.
     */
    private NestedScrollView mNestedScrollView;
    /**
     * Last count received through onEntranceCountChanged. It is sent with the product-line request
     * in initOtherBuEntrance.
     */
    private String entranceCount = "";
    private OtherLineTab mBusSearchOtherEntranceV2;
    /**
     * Created in onRealPageFirstShow. Until then locate() cannot fall back to async location and
     * cityCacheUtil.refresh is skipped.
     */
    private CityCacheUtil cityCacheUtil;
    /**
     * Last non-empty city from locate(). A change of value triggers a spring-card reload, and
     * requestSpringCards sends it as the city name.
     */
    private String mLocatedCity;
    /**
     * Container of the embedded CRN view. Its height is replaced by updateCrnHeight and
     * updateCrnView.
     */
    private FrameLayout crnRootFrameLayout;
    /**
     * Bottom notice image, loaded on first show. It is hidden once a real CRN height has been
     * applied.
     */
    private ImageView mBottomNotice;
    /**
     * True between onRealPageShow and onRealPageHide, and set by onRealPageFirstShow. The coupon,
     * student and floor-trip dialogs are skipped or deferred while it is false.
     */
    private boolean visiableFlag = false;
    /**
     * Set when a floor-trip dialog was requested before the page could show it. It is consumed by
     * onRealPageShow (when SortDialogCenter is enabled) or by the home_ad_finished subscriber.
     */
    private boolean mBDDialogShowWhileVisible = false;
    /**
     * Last CRN height accepted from onCrnHeightChanged. The value -1 means none has arrived yet,
     * and updateCrnView does nothing while it is 0 or below.
     */
    private int mCurrentCRNHeight = -1;
    /**
     * Set when a CRN height arrives while the page is hidden in delayed-update mode. The next
     * onRealPageShow applies it after 200 ms and clears the flag.
     */
    private boolean mNeedRecalcHeight = false;
    /**
     * When true, setVisible slides panels in with animateIn using the two values below instead of
     * just making them visible.
     */
    private boolean bAnimate = false;
    /**
     * Filled from the first non-zero values reported by any panel's onAnimateInParams. Later
     * reports do not overwrite them.
     */
    private float animateInStartX = 0;
    private float animateInWidth = 0;
    private View mRootView;
    /**
     * The last coupon dialog created. isDialogShowing checks only this instance.
     */
    private GetCouponDialogFragmentV2 redPacketDialogFragment;
    /**
     * Car page mode, read from the arguments in onCreateView. It builds only the bus panel, hides
     * the title tabs, and lets the CRN page events drive show and hide.
     */
    private boolean mInCarPageMode = false;
    /**
     * Location-permission state seen at the last check. onRealPageShow compares it with the
     * current permission to decide whether to locate again.
     */
    private boolean bHasLocatePermission = false;
    /**
     * Makes onRealPageFirstShow run at most once, whether it is reached from onPageFirstShow or
     * from the CRN first-show event.
     */
    private boolean bIsPageShowed = false;
    /**
     * Time of the last accepted onRealPageShow, used for its 200 ms debounce. The value -1 lets
     * the first call through.
     */
    private long mLastPageShowTime = -1;
    /**
     * Kept only in non-nest mode, so onDestroy can destroy the CRN fragment if it is still
     * resumed.
     */
    private CRNBaseFragment crnBaseFragment;
    //页面组件中的广告banner
    private AdvertBannerView mBusAdvBannerView;
    /**
     * Read from the arguments. It is sent with coupon-dialog traces and inside the height event
     * from notifyFragmentHeight.
     */
    private String mCarUtmSource = "";

    /**
     * Counts AB-test attempts started by getDialogsMsg. A new attempt is allowed only while the
     * status is CODE_NOT_SEND and the count is at most 3.
     */
    private int mTrySendTime = 0;
    /**
     * AB-test status: CODE_NOT_SEND before any request, CODE_SENDING while a request is in flight,
     * then CODE_GET_SUCCESS or CODE_GET_FAILED. getDialogsMsg waits while the status is
     * CODE_SENDING.
     */
    private int mGetAbTestStatus = CODE_NOT_SEND;
    private static final int CODE_NOT_SEND = -1;
    private static final int CODE_GET_FAILED = 0;
    private static final int CODE_GET_SUCCESS = 1;
    private static final int CODE_SENDING = 2;
    /**
     * The value "YES" (together with the floor-trip switch) asks for the floor-trip dialog.
     * showBDDialog resets it so the dialog is requested only once.
     */
    private String mShowBusBDDialog = "";
    /**
     * Filled by getStorageUid from shared preferences.
     */
    private List<String> uidList;
    /**
     * Set when getDialogsMsg is called while the AB test is in flight. The AB callback then calls
     * getDialogsMsg again, and the flag is cleared once the newer-protect query has been started.
     */
    private boolean mNeedFetchCoupon = false;
    /**
     * Set from the AB-test result. In this mode the coupon list needs a login, uses the
     * surprise-coupon response and is auto-shown by the server flag.
     */
    private boolean mSurpriseCouponMode = false;
    /**
     * Read from the arguments. It decides whether loadBottomCRNView loads anything, filters
     * onCrnHeightChanged, and gates car-mode page callbacks.
     */
    private String mFromPage = "";
    private BusHomeEventUtil busHomeEventUtil;
    /**
     * Note text from the guarantee-banner response, handed to panels through
     * getDatePickerPageNote. A response code of 0 clears it.
     */
    private String mDatePickerPageNoteStr = "";
    /**
     * Login state captured on first show and on each login change. onRealPageShow compares it with
     * the live state to detect a login or logout.
     */
    private boolean nowIsLogin = false;
    /**
     * Container in which TripAdManager places its banner when that ad source is active.
     */
    private ViewGroup mBusTripAdBannerContainer;

    /**
     * Registers the receiver of heights computed in notifyFragmentHeight. Only one callback is
     * kept, and a later call replaces it.
     */
    public void setCallback(HeightCallback mCallback) {
        this.mCallback = mCallback;
    }

    private HeightCallback mCallback;
    /**
     * Set when the newer-protect dialog is shown, so the next getDialogsMsg waits 2000 ms before
     * querying again. Reset after the delayed run or on a successful receive.
     */
    private boolean mNeedDelayGetMsg = false;

    /**
     * Receives the search area's height in pixels, clamped to at least 600, each time
     * notifyFragmentHeight runs.
     */
    public interface HeightCallback {
        void onHeightChanged(int height);
    }

    private CalendarHelper calendarHelper = new CalendarHelper();

    /**
     * 根据tab改变页面
     */
    public void changePageType(int position) {
        // Hides every other visible panel first, then shows the chosen one. mCurrentMsgViewIndex
        // is updated last so setVisible can compare the new position with the old one. Example:
        // moving from 0 to 2 hides panel 0, then shows panel 2 with the direction flag true
        // because 2 > 0. Positions outside 0–3 keep the bus panel.
        SearchMsgView view = mBusTabSearchMsgView;
        hideOthers(position);
        switch (position) {
            case 0: {
                view = mBusTabSearchMsgView;
                break;
            }
            case 1: {
                view = mShipTabSearchMsgView;
                break;
            }
            case 2: {
                view = mScanTabSearchMsgView;
                break;
            }
            case 3: {
                view = mAirportTabSearchMsgView;
                break;
            }
        }
        setVisible(view, true, position);
        mCurrentMsgViewIndex = position;
    }

    /**
     * 根据pageName改变页面
     *
     * @param pageName
     */
    private void changePageTypeByName(String pageName) {
        // Maps a page name to a tab position and selects it on the tab widget, whose listener from
        // getOtherLineTab calls changePageType. A name that matches nothing leaves the index at -1
        // and changes nothing.
        int index = -1;
        if ("bus".equals(pageName)) {
            index = 0;
        } else if ("".equals(pageName)) {
            index = 1;
        } else if ("".equals(pageName)) {
            index = 2;
        } else if ("".equals(pageName)) {
            index = 3;
        }
        if (index >= 0) {
            mBusSearchOtherEntranceV2.select(index);
        }
    }

    /**
     * 创建某个tab对应的View
     *
     * @param tabType
     */
    private void createSearchMsgView(String tabType) {
        // In car page mode only the bus panel is built, so the other tab fields stay null.
        if (!"bus".equals(tabType) && mInCarPageMode) {
            return;
        }
        // Panels are constructed with the context, so there is nothing to build while the fragment
        // is detached.
        if (getContext() == null) {
            return;
        }
        int tabNum = -1;
        // Turns the tab-type string into a tab position. An unknown type keeps -1, no panel is
        // created, and the steps below are skipped.
        switch (tabType) {
            case "bus":
                tabNum = 0;
                break;
            case "ship":
                tabNum = 1;
                break;
            case "travelline":
                tabNum = 2;
                break;
            case "planeline":
                tabNum = 3;
                break;
        }
        SearchMsgView view = null;

        switch (tabNum) {
            case 0: {
                // Only the bus tab uses the BusSearchMsgView subclass. The other three use the
                // plain SearchMsgView.
                mBusTabSearchMsgView = new BusSearchMsgView(getContext(),"bus");
                view = mBusTabSearchMsgView;
                break;
            }
            case 1: {
                mShipTabSearchMsgView = new SearchMsgView(getContext(),"");
                view = mShipTabSearchMsgView;
                break;
            }
            case 2: {
                mScanTabSearchMsgView = new SearchMsgView(getContext(),"");
                view = mScanTabSearchMsgView;
                break;
            }
            case 3: {
                mAirportTabSearchMsgView = new SearchMsgView(getContext(),"");
                view = mAirportTabSearchMsgView;
                break;
            }
        }
        if (view != null) {
            // Every panel except the bus panel starts hidden, so the page opens on the bus tab.
            if (!"bus".equals(tabType)) {
                view.setVisibility(View.GONE);
            }
        }

        // Looked up lazily here. In car page mode onCreateView has already fetched it to reset its
        // top margin.
        if (mSearchMsgContainer == null) {
            mSearchMsgContainer = mRootView.findViewById(R.id.search_msg_container);
        }
        if (view != null) {
            // Inserting at index 0 puts each new panel above the ones added before it, so the
            // container's child order is the reverse of mSearchMsgViews. init() runs only after
            // the panel is attached.
            mSearchMsgContainer.addView(view, 0);
            view.init();
        }

        if (mSearchMsgViews != null && view != null) {
            mSearchMsgViews.add(view);
        }
    }

    private void initLocalData() {
        // The nest manager exists only when this switch is on. loadBottomCRNView and updateCrnView
        // test the same switch before using it, so the three checks must stay in step.
        if (BusFeatureSwitch.isNestModeEnable()) {
            mBusHomeNestManager = new HomeNestManager(this);
            mBusHomeNestManager.init();
        }
        // Panels are created before bindEvents registers the listener, so city and height events
        // arriving afterwards find the panel fields set.
        initSearchMsg();
        getStorageUid();
    }

    private String mUtmSource = "";
    private HomeNestManager mBusHomeNestManager;

    protected void bindEvents() {
        registerCtripEvent();
    }

    private void requestAPIs() {
        // The only request started here is the product-line load for the bus panel's entrance row.
        initOtherBuEntrance();
    }

    private void initAdBannerView() {

        // With the ad switch off, the CRN view is loaded straight away with no banner type.
        if (!BusFeatureSwitch.isAdBannerEnable()) {
            loadBottomCRNView("");
            return;
        }

        TripAdManager adManager = TripAdManager.INSTANCE;
        // Of the three ad sources, TripAdManager comes first. Its listener loads the CRN view both
        // when an ad shows and when loading fails, but a missing context returns before either
        // happens.
        if (adManager.isShowTripAd()) {
            if (getContext() == null) {
                return;
            }
            adManager.loadBannerAd(getContext(), TripAdPositionType.BUS_HOME_BANNER, mBusTripAdBannerContainer, new TripAdLoadListener() {
                @Override
                public void onShowAd(@NotNull View view) {
                    // 有广告的情况
                    loadBottomCRNView("");
                }

                @Override
                public void onFailed() {
                    // 无广告的情况
                    loadBottomCRNView("");
                }
            });
            return;
        }


        // The older banner is used only when AdShowHelper allows it. Closing the banner at onClose
        // records that with closeAd under the same key.
        boolean adShown = AdShowHelper.Companion.isNeedShow("");
        if (!adShown) {
            loadBottomCRNView("");
            return;
        }

        // The CRN load waits for this presenter's visibility callback. The callback records
        // mAdShowing, which onRealPageShow and onRealPageHide use to restart or pause the banner,
        // and passes a banner type chosen by whether the ad became visible.
        AdvertBannerPresenter presenter = new AdvertBannerPresenter(this.activity, mBusAdvBannerView, 611706, "", new AdvertBannerPresenter.CallbackListener() {
            @Override
            public void adVisibilityCallback(int result) {
                String bannerType = (result == View.VISIBLE ? "" : "");
                mAdShowing = result == View.VISIBLE;
                loadBottomCRNView(bannerType);
            }
        });
        mBusAdvBannerView.setPresenter(presenter);
        mBusAdvBannerView.setCloseAdListener(new AdvertBannerView.CloseAdListener() {
            @Override
            public void onClose() {
                mBusAdvBannerView.setVisibility(View.GONE);
                AdShowHelper.Companion.closeAd("");
            }
        });

        // Starts the ad request. Everything in the callback above happens only after it answers.
        presenter.getAd();
    }

    private void loadBottomCRNView(String bannerType) {
        // canLoad decides from the context whether any CRN view may be attached. Without it
        // nothing loads and the container keeps its layout height.
        CrnLoader crnLoader = new CrnLoader();
        Context activity = this.context;
        if (!crnLoader.canLoad(activity)) {
            return;
        }
        // The CRN view loads only for matching from-page values. In nest mode the manager loads it
        // after 800 ms, posted on the banner view. Otherwise the returned fragment is kept for
        // onDestroy.
        if (!"".equals(mFromPage)) {
            if (BusFeatureSwitch.isNestModeEnable()) {
                mBusAdvBannerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBusHomeNestManager.loadCrnView();
                    }
                }, 800);
            } else {
                crnBaseFragment = crnLoader.load(BusHomeFragmentForZXTY.this, bannerType, mFromPage);
            }
        }
    }

    private boolean mAdShowing = false;//广告在展示

    /**
     * 将searchMsgViews中为BU入口栏赋值
     */
    private void initOtherBuEntrance() {
        // Requests the product-line entrances using the utm source and the latest entrance count.
        // Only the bus panel (from getNeedShowOtherBuEntranceView) gets the list and the city-list
        // flag.
        new BusZTRequestHelper().getProductLineData(mUtmSource, entranceCount, new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NotNull Serializable serializable) {
                List<SearchMsgView> needShowView = getNeedShowOtherBuEntranceView(mSearchMsgViews);
                if (serializable instanceof BusIndexProductLineModel) {
                    BusIndexProductLineModel model = (BusIndexProductLineModel) serializable;

                    // A non-1 code, an empty list or an unexpected response type hides the
                    // entrance row instead of leaving stale entries.
                    if (model.getCode() != 1) {
                        hideOtherBuEntrance(needShowView);
                        return;
                    }
                    BusIndexProductLineModel.BusIndexProductLineDataModel data = model.getData();
                    if (data.getIndexProductLine() == null || data.getIndexProductLine().size() <= 0) {
                        hideOtherBuEntrance(needShowView);
                        return;
                    }
                    List<BusIndexProductLineModel.BusIndexProductLineItem> productLineItemList = data.getIndexProductLine();
                    // The server decides whether the panel should request its own city list. The
                    // flag is passed on unchanged.
                    boolean isRequestCityList = data.isRequestCityList();
                    for (SearchMsgView msgView : needShowView) {
                        msgView.initOtherBuEntranceViewV2(productLineItemList);
                        msgView.setRequestCityList(isRequestCityList);
                    }
                } else {
                    hideOtherBuEntrance(needShowView);
                }

            }

            @Override
            public void onFailed() {
                // A failed request also hides the row, so the row is shown only when real data
                // arrives.
                List<SearchMsgView> needShowView = getNeedShowOtherBuEntranceView(mSearchMsgViews);
                hideOtherBuEntrance(needShowView);
            }
        });
    }

    private void hideOtherBuEntrance(List<SearchMsgView> views) {
        for (SearchMsgView view : views) {
            view.setOtherBuEntranceVisible(false);
        }
    }

    /**
     * 隐藏除当前tab外的其他SearchMsgView
     */
    private void hideOthers(int i) {
        // Only panels that are currently visible are hidden, so onHide does not run for panels
        // that are already gone. Index i, the panel about to show, is skipped.
        int size = mSearchMsgViews.size();
        for (int index = 0; index < size; index++) {
            if (index != i) {
                SearchMsgView msgView = mSearchMsgViews.get(index);
                if (msgView.getVisibility() == View.VISIBLE) {
                    setVisible(msgView, false, index);
                }
            }
        }
    }


    private void setVisible(SearchMsgView msgView, boolean isVisible, int i) {
        // Null is possible because a tab's panel may not have been built, for example in car page
        // mode.
        if (msgView == null) {
            return;
        }
        if (isVisible) {
            if (bAnimate) {
                // The direction flag is true when the new position is greater than the current
                // one. Example: current 1 and new 3 give true; current 3 and new 0 give false.
                msgView.animateIn(animateInStartX, animateInWidth, i > mCurrentMsgViewIndex ? true : false);
            } else {
                msgView.setVisibility(View.VISIBLE);
            }
            // onShow and onHide follow the visibility change so each panel can start or stop its
            // own work.
            msgView.onShow();
        } else {
            msgView.setVisibility(View.GONE);
            msgView.onHide();
        }
    }


    /**
     * init Search Msg
     */
    private void initSearchMsg() {
        // Clearing first keeps the list from holding duplicates if this runs again. setParams must
        // come after the panels are created because it walks the list.
        mSearchMsgViews.clear();
        createSearchMsgView("bus");
        if (!mInCarPageMode) {
            createSearchMsgView("");
            createSearchMsgView("");
            createSearchMsgView("");
        }
        setParams();

        if (mBusTabSearchMsgView != null) {
            // Only the bus panel's entrance row starts visible. initOtherBuEntrance later fills it
            // or hides it.
            mBusTabSearchMsgView.setOtherBuEntranceVisible(true);
        }
        // Wires every panel's callbacks to this fragment before any panel can raise a coupon,
        // spring-card or newer-protect request.
        initTicketMsgView(mSearchMsgViews);

        // In car page mode the scroll view's nested scrolling is switched off.
        if (mInCarPageMode && mNestedScrollView != null) {
            mNestedScrollView.setNestedScrollingEnabled(false);
        }

        // The utm source from the arguments is pushed to every panel. updateExtraBundle repeats
        // this with the new extras.
        if (getArguments() != null) {
            mUtmSource = getArguments().getString("", "");
            for (SearchMsgView view : mSearchMsgViews) {
                view.setUtmSource(mUtmSource);
            }
        }
    }


    /**
     * Applies extras delivered after creation. The floor-trip dialog shows at once if the page is
     * visible; otherwise it is deferred through mBDDialogShowWhileVisible.
     */
    public void updateExtraBundle(Bundle extras) {

        mShowBusBDDialog = extras.getString("", "");

        initLogUtilParams(extras);

        if ("YES".equals(mShowBusBDDialog) && BusFeatureSwitch.isFloorTripDialogEnable()) {
            if (visiableFlag) {
                showBDDialog();
            } else {
                mBDDialogShowWhileVisible = true;
            }
        }
        // Refreshes the utm source on all panels, replacing the value read from the arguments.
        if (mSearchMsgViews != null) {
            mUtmSource = extras.getString("", "");
            for (SearchMsgView view : mSearchMsgViews) {
                view.setUtmSource(mUtmSource);
            }
        }
    }

    /**
     * Each panel gets the same callback object, which routes its requests back into this fragment.
     */
    private void initTicketMsgView(List<SearchMsgView> views) {
        for (SearchMsgView view : views) {
            view.setActivity(this.activity);
            view.setCallback(new SearchMsgView.SearchMsgCallback() {
                @Override
                public void onShowCouponDialog(BusHomeCouponModelAll data, String pageType, String extra) {
                    showCouponDialog(data, pageType, false, extra);
                }

                @Override
                public void onRequestSpringCards() {
                    // Both branches end in requestSpringCards, because
                    // MainPageApiManager.loadSpringCards only delegates to it.
                    if (BusFeatureSwitch.isApiManagerEnable()) {
                        mMainPageApiManager.loadSpringCards();
                    } else {
                        requestSpringCards();
                    }
                }

                @Override
                public void onShowNewerProtectDialog() {
                    showNewerProtectDialog();
                }

                @Override
                public String getDatePickerPageNote() {
                    return mDatePickerPageNoteStr;
                }

                @Override
                public void onAnimateInParams(float animateInStartX, float animateInWidth) {
                    // Only the first non-zero start and width are kept. Later reports from other
                    // panels are ignored once the fields are set.
                    if (BusHomeFragmentForZXTY.this.animateInStartX == 0) {
                        BusHomeFragmentForZXTY.this.animateInStartX = animateInStartX;
                    }
                    if (BusHomeFragmentForZXTY.this.animateInWidth == 0) {
                        BusHomeFragmentForZXTY.this.animateInWidth = animateInWidth;
                    }
                }
            });
        }
    }

    /**
     * Returns true only after a dialog has been created and handed off. It returns false if a
     * coupon dialog is already visible, the page is hidden, the root view is not visible, or the
     * data is null or has a code other than 1.
     */
    private boolean showCouponDialog(BusHomeCouponModelAll data, String pageType, boolean isAutoShow, String extra) {
        if (isDialogShowing()) {
            return false;
        }
        if (!visiableFlag) {
            return false;
        }
        if (mRootView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (data == null || data.code != 1) {
            return false;
        }
        if (isDialogShowing()) {
            return false;
        }
        String pageLabel = "";
        boolean receiveEnable = false;
        // Auto-shown dialogs always allow receiving and keep the initial page label. Only a
        // user-opened dialog takes its label and receive state from the current tab and logs a
        // show trace.
        if (isAutoShow) {
            receiveEnable = true;
            redPacketDialogFragment = GetCouponDialogFragmentV2.newInstance(data, "", true, pageLabel, mPageId, mCarUtmSource, "", extra, mSurpriseCouponMode);
        } else {
            switch (mCurrentMsgViewIndex) {
                case 0:
                    pageLabel = "bus";
                    // Receiving is disabled when the tab's notice says the coupon was already
                    // received. A missing notice allows it. Example: on tab 0 with
                    // busCouponNotice.isReceive true, receiveEnable becomes false.
                    if (data.busCouponNotice == null) {
                        receiveEnable = true;
                    } else {
                        receiveEnable = !data.busCouponNotice.isReceive;
                    }
                    break;
                case 1:
                    pageLabel = "";
                    if (data.shipCouponNotice == null) {
                        receiveEnable = true;
                    } else {
                        receiveEnable = !data.shipCouponNotice.isReceive;
                    }

                    break;
                case 2:
                // The two route tabs share one label and the point-coupon notice.
                case 3:
                    pageLabel = "";
                    if (data.pointCouponNotice != null) {
                        receiveEnable = !data.pointCouponNotice.isReceive;
                    } else {
                        receiveEnable = true;
                    }
                    break;
                default:
                    pageLabel = "bus";
                    receiveEnable = true;
                    break;
            }
            redPacketDialogFragment = GetCouponDialogFragmentV2.newInstance(data, "", receiveEnable, pageLabel, mPageId, mCarUtmSource, "", extra, mSurpriseCouponMode);
            BusTraceUtil.traceUtil.traceCouponDialogShow(pageId(), mCarUtmSource);
        }

        // After a successful receive, the list is refreshed with autoShow false so the refresh
        // cannot open another coupon dialog.
        redPacketDialogFragment.setReceiveListener(new GetCouponDialogFragmentV2.ReceiveListener() {
            @Override
            public void onSuccess() {
                // 领取成功后刷新数据
                getIndexCouponList(false);
            }

            @Override
            public void onFailed() {

            }
        });

        // With the dialog queue on, the dialog is queued only while the page is visible. Without
        // the queue it is shown directly. The date below is saved on either path.
        if (BusFeatureSwitch.isDialogQueueEnable()) {
            if (visiableFlag) {
                DialogManager.getInstance().show(getFragmentManager(), redPacketDialogFragment);
            }
        } else {
            redPacketDialogFragment.show(getFragmentManager(), GetCouponDialogFragmentV2.class.getSimpleName());
        }
        // Stores today's date under the key for this page type. The "bus" type and unknown types
        // share the default key.
        ZTSharePrefs.getInstance().commitData(getRedPacketDateSpKeys(pageType), calendarHelper.getCurrentDate());
        UmengEventUtil.addUmentEventWatch("", "");
        return true;
    }

    private String getRedPacketDateSpKeys(String pageType) {
        String key;
        switch (pageType) {
            case "ship":
                key = "";
                break;
            case "travelline":
                key = "";
                break;
            case "planeline":
                key = "";
                break;
            default:
                key = "";
                break;
        }
        return key;
    }

    // 判断红包弹窗是否显示
    private boolean isDialogShowing() {
        // Tracks only the latest coupon dialog created by showCouponDialog, not dialogs shown
        // elsewhere.
        return redPacketDialogFragment != null && redPacketDialogFragment.isVisible();
    }

    private void requestSpringCards() {
        // An unset city is sent as an empty name. Logged-out users get no request, and any cards
        // shown are cleared.
        String cityName = TextUtils.isEmpty(mLocatedCity) ? "" : mLocatedCity;
        if (LoginManager.safeGetUserModel() == null) {
            clearSpringCards();
            return;
        }
        new BusZTRequestHelper().getSpringCards(cityName, new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NonNull Serializable serializable) {
                if (serializable instanceof BusSpringRecommendModel) {
                    BusSpringRecommendModel model = (BusSpringRecommendModel) serializable;
                    if (model.getData() == null) {
                        clearSpringCards();
                        return;
                    }

                    Integer code = model.getCode();
                    // Comparing through Integer.valueOf(1).equals also treats a null code as
                    // failure instead of throwing on unboxing.
                    if (Integer.valueOf(1).equals(code)) {
                        BusSpringRecommendModel.BusSpringRecommendData data = model.getData();
                        if (data == null) {
                            clearSpringCards();
                            return;
                        }
                        List<BusSpringRecommendModel.BusRecommendLine> lineList = data.getRecommendLine();
                        // 需要两条推荐线路
                        if (lineList == null || lineList.size() < 2) {
                            clearSpringCards();
                            return;
                        }

                        // With no panels the result is dropped without clearing, since there is
                        // nowhere to show it.
                        if (mSearchMsgViews == null || mSearchMsgViews.size() <= 0) {
                            return;
                        }
                        SearchMsgView view = mSearchMsgViews.get(0);
                        List<SpringFestivalCards.SpringCardItem> cardList = new ArrayList<>();
                        BusSpringRecommendModel.BusRecommendLine first = lineList.get(0);
                        BusSpringRecommendModel.BusRecommendLine second = lineList.get(1);
                        SpringFestivalCards.SpringCardItem firstCard = new SpringFestivalCards.SpringCardItem(first);
                        SpringFestivalCards.SpringCardItem secondCard = new SpringFestivalCards.SpringCardItem(second);
                        cardList.add(firstCard);
                        cardList.add(secondCard);
                        SpringFestivalCards.SpringCardsData busSpringCardsData = new SpringFestivalCards.SpringCardsData(cardList, data.getPrice(), data.getTag(), data.getTitle());
                        // The cards go to the first panel. updateCrnView(800) then re-applies the
                        // CRN height after the panel's layout has changed.
                        view.updateSpringCards(busSpringCardsData);
                        updateCrnView(800);
                    } else {
                        clearSpringCards();
                    }
                } else {

                    clearSpringCards();
                }
            }

            @Override
            public void onFailed() {
                clearSpringCards();
            }
        });
    }

    private void clearSpringCards() {
        // Passing null removes the cards from the first panel, and the CRN height is re-applied
        // the same way as after an update.
        if (mSearchMsgViews != null && mSearchMsgViews.size() > 0) {
            mSearchMsgViews.get(0).updateSpringCards(null);
            updateCrnView(800);
        }
    }

    private void autoShowCouponListIfNeeded(BusHomeCouponModelAll coupon, String extra) {
        // A second request decides whether to auto-open the coupon dialog. Only code 1 with
        // autoShow true opens it, and failures are ignored.
        new BusZTRequestHelper().getCouponAutoShow(new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NotNull Serializable serializable) {
                if (serializable instanceof BusCouponAutoShowModel) {
                    BusCouponAutoShowModel model = (BusCouponAutoShowModel) serializable;
                    if (model.getCode() == 1 && model.isAutoShow()) {
                        showCouponDialog(coupon, "bus", true, extra);
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void getIndexCouponList(boolean autoShow) {
        // In surprise mode the list is fetched only when logged in. Normal mode fetches for
        // everyone.
        if (!mSurpriseCouponMode || ZTLoginManager.isLogined()) {
            new BusZTRequestHelper().getBusIndexCoupons(mUtmSource, mSurpriseCouponMode, new BusZTRequestHelper.RequestCallback() {
                @Override
                public void onSuccess(@NotNull Serializable serializable) {
                    if (serializable instanceof BusCouponListResponse) {
                        BusCouponListResponse response = (BusCouponListResponse) serializable;
                        // A null data object counts as styleSwitch false. The chosen top-bar
                        // source goes to every panel with the converted coupon model.
                        Boolean styleSwitch = Optional.ofNullable(response.getData())
                                .map(BusCouponListResponse.BusCouponListResponseData::getStyleSwitch)
                                .orElse(false);
                        String topBarSource = styleSwitch ? "" : "";

                        BusHomeCouponModelAll coupon = CouponModelConverter.fromCouponList(response);
                        for (SearchMsgView searchMsgView : mSearchMsgViews) {
                            searchMsgView.setCouponModel(coupon, topBarSource);
                            searchMsgView.showNoticeAndCouponViews();
                        }

                        // In normal mode the caller's flag only allows the follow-up auto-show
                        // check. The dialog opens only if autoShowCouponListIfNeeded agrees.
                        if (autoShow) {
                            ThreadUtils.runOnUiThread(() -> autoShowCoupons(coupon, topBarSource));
                        }
                    } else if (serializable instanceof BusSurpriseCouponListResponse) {
                        BusSurpriseCouponListResponse response = (BusSurpriseCouponListResponse) serializable;
                        BusHomeCouponModelAll coupon = CouponModelConverter.fromSurpriseCouponList(response);
                        Boolean styleSwitch = Optional.ofNullable(response.getData())
                                .map(BusSurpriseCouponListResponse.BusCouponListResponseData::getStyleSwitch)
                                .orElse(false);
                        String topBarSource = styleSwitch ? "" : "";
                        for (SearchMsgView searchMsgView : mSearchMsgViews) {
                            searchMsgView.setCouponModel(coupon, topBarSource);
                            searchMsgView.showNoticeAndCouponViews();
                        }
                        BusSurpriseCouponListResponse.BusCouponListResponseData data = response.getData();
                        if (data == null) {
                            return;
                        }
                        // In surprise mode this local flag from the response decides instead of
                        // the caller's argument, and the dialog opens directly.
                        boolean autoShow = data.isAutoShow();
                        if (autoShow) {
                            ThreadUtils.runOnUiThread(() -> showSurpriseCoupon(coupon, topBarSource));
                        }
                    }
                }

                private void autoShowCoupons(BusHomeCouponModelAll coupon, String extra) {
                    autoShowCouponListIfNeeded(coupon, extra);
                }

                private void showSurpriseCoupon(BusHomeCouponModelAll coupon, String extra) {
                    showCouponDialog(coupon, "bus", true, extra);
                }

                @Override
                public void onFailed() {

                }
            });


        }
    }

    private void getDialogsMsg() {
        // The first call while no AB test has been sent starts one, with a callback that calls
        // this method again, and returns. The retry count caps such starts at four (counts 0
        // through 3).
        if (mGetAbTestStatus == CODE_NOT_SEND && mTrySendTime <= 3) {
            triggerFirstShowABTester(true);
            mTrySendTime++;
            return;
        }
        // While the AB test is in flight, the call is remembered in mNeedFetchCoupon and the AB
        // callback repeats it. Example: onRealPageFirstShow starts the test, the page show 300 ms
        // later lands here, and the response then resumes the chain.
        if (mGetAbTestStatus == CODE_SENDING) {
            mNeedFetchCoupon = true;
            return;
        }
        // A pending floor-trip dialog takes the place of the dialog chain. If SortDialogCenter is
        // not yet enabled, it waits for home_ad_finished or the next show.
        if ("YES".equals(mShowBusBDDialog) && BusFeatureSwitch.isFloorTripDialogEnable()) {
            if (isLaunchPageFinished()) {
                showBDDialog();
            } else {
                mBDDialogShowWhileVisible = true;
            }
        } else {

            // After a newer-protect dialog was shown, the follow-up queries wait 2000 ms. The
            // guarantee banner is fetched only for logged-in users.
            if (mNeedDelayGetMsg) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ZTLoginManager.isLogined()) {
                            mMainPageApiManager.loadGuaranteeBanner();
                        }
                        // true marks this as the main flow, so an empty newer-protect result goes
                        // on to the student dialog or the coupon list.
                        getNewerProtectDialogMsg(true);
                        mNeedDelayGetMsg = false;
                        mNeedFetchCoupon = false;
                    }
                }, 2000);
            } else {
                if (ZTLoginManager.isLogined()) {
                    mMainPageApiManager.loadGuaranteeBanner();
                }
                getNewerProtectDialogMsg(true);
                mNeedFetchCoupon = false;
            }
        }
    }

    private boolean isLaunchPageFinished() {
        // Reads SortDialogCenter's enable state as the sign that the dialog display may proceed.
        return SortDialogCenter.INSTANCE.isEnable();
    }

    private void showBDDialog() {
        // Goes through the DialogManager queue. Clearing mShowBusBDDialog stops getDialogsMsg and
        // updateExtraBundle from asking for the dialog again.
        FloorTripDialogFragment tripDialogFragment = FloorTripDialogFragment.newInstance(pageId(), mUtmSource);
        DialogManager.getInstance().show(getFragmentManager(), tripDialogFragment);
        mShowBusBDDialog = "";
    }


    /**
     * 初始化参数
     */
    private void setParams() {
        // pageId() generates and caches the page id here, during onViewCreated, before later code
        // reads mPageId directly.
        String pageId = pageId();
        for (SearchMsgView view : mSearchMsgViews) {
            view.setPageId(pageId);
            view.setFragmentManager(getFragmentManager());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. The date result goes to the panel of the
        // current tab, and only if that position exists in the list.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // Request codes 4115 and 4117 set the departure date, and 4118 sets the return date,
            // each formatted by calendarHelper.
            if (4115 == requestCode || 4117 == requestCode) {
                Date theDate = null;
                theDate = (Date) data.getSerializableExtra("");
                // The size check guards against a tab index with no panel, for example when only
                // the bus panel was built.
                if (mSearchMsgViews.size() > mCurrentMsgViewIndex) {
                    SearchMsgView msgView = mSearchMsgViews.get(mCurrentMsgViewIndex);
                    msgView.setDepDate(calendarHelper.formatDate(theDate));
                }
            } else if (4118 == requestCode) {
                Date theDate = null;
                theDate = (Date) data.getSerializableExtra("");
                if (mSearchMsgViews.size() > mCurrentMsgViewIndex) {
                    SearchMsgView msgView = mSearchMsgViews.get(mCurrentMsgViewIndex);
                    msgView.setReturnDate(calendarHelper.formatDate(theDate));
                }
            }
            String needLocationDate = data.getStringExtra("");
            if ("".equals(needLocationDate)) {
                // All extras are copied into a JSON object so one value can be read by key. It is
                // forwarded as a formatted date string only when that value is a Date.
                com.alibaba.fastjson.JSONObject values = new com.alibaba.fastjson.JSONObject();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        values.put(key, bundle.get(key));
                    }
                }
                Object o = values.get("");
                if (o instanceof Date) {
                    try {
                        String newStartDate = DateUtil.DateToStr((Date) values.get(""), "");
                        JSONObject object = new JSONObject();
                        object.put("", newStartDate);
                        CtripEventCenter.getInstance().sendMessage("", object);
                    } catch (Exception e) {
                    }
                }
            }

            // Same forwarding as above for a second date value, triggered by a different extra and
            // sent under its own event key.
            if ("".equals(data.getStringExtra(""))) {
                com.alibaba.fastjson.JSONObject values = new com.alibaba.fastjson.JSONObject();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        values.put(key, bundle.get(key));
                    }
                }
                Object o = values.get("");
                if (o instanceof Date) {
                    try {
                        String newEndDate = DateUtil.DateToStr((Date) values.get(""), "");
                        JSONObject object = new JSONObject();
                        object.put("", newEndDate);
                        CtripEventCenter.getInstance().sendMessage("", object);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Filled lazily by pageId(). The dialogs and the tag request read this field directly.
     */
    private String mPageId;

    @Override
    protected String tyGeneratePageId() {
        return "";
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected String generateBusPageId() {
        // In the bus app variant the page id is fixed here. Other apps use the parent's id.
        if (AppUtil.isBusKeYunApp()) {
            return "";
        } else {
            return super.generateBusPageId();
        }
    }

    private String pageId() {
        // The first generated id is cached, so every caller of pageId() gets the same id for the
        // fragment's lifetime.
        if (TextUtils.isEmpty(mPageId)) {
            mPageId = generatePageId();
        }
        return mPageId;
    }


    private void notifyFragmentHeight(boolean isFromInit) {

        // A one-shot global layout listener waits for the next layout pass, so the container's
        // height has been measured before it is read.
        mSearchMsgContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mSearchMsgContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mSearchMsgContainer.getHeight();
                // The initial call uses a fixed 670 dp instead of the measured height. Any result
                // of 600 or less becomes 600; for example, a measured 450 is reported as 600.
                if (isFromInit) {
                    height = (int) AppUtil.dip2px(getContext(), 670d);
                }
                if (height <= 600) {
                    height = 600;
                }
                JSONObject heightObj = new JSONObject();
                try {
                    heightObj.put("", height);
                    heightObj.put("", mCarUtmSource);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The height goes both to the registered callback and to the event center,
                // together with the car utm source.
                if (mCallback != null) {
                    mCallback.onHeightChanged(height);
                }
                CtripEventCenter.getInstance().sendMessage("", heightObj);
            }
        });
    }

    private void registerCtripEvent() {
        // The event helper is created once and reused. onDestroy unregisters this fragment from
        // it.
        if (busHomeEventUtil == null) {
            busHomeEventUtil = new BusHomeEventUtil();
        }
        busHomeEventUtil.register(this, mCarUtmSource, new BusEventListener() {
            @Override
            public void onEntranceCountChanged(String allCount) {
                entranceCount = allCount;
            }

            @Override
            public void onCrnHeightChanged(int height, String fromPage) {
                // A height counts as changed unless it is 600 and a height is already recorded.
                // Example: a first 600 with mCurrentCRNHeight -1 counts, but a later 600 does not.
                boolean heightChanged = height != 600 || mCurrentCRNHeight <= 0;
                // Messages from the matching from-page always go on. Messages from other pages are
                // dropped only when the from-page check switch is on.
                if (fromPage != null && fromPage.equals(mFromPage)) {

                } else if (BusFeatureSwitch.isCheckFromPage()) {
                    return;
                }
                // With the ignore-default switch on, a repeated 600 is skipped. In delayed mode,
                // heights that arrive while the page is hidden wait in mNeedRecalcHeight.
                if (heightChanged || !BusFeatureSwitch.isIgnoreDefaultHeight()) {
                    mCurrentCRNHeight = height;
                    if (BusFeatureSwitch.isDelayUpdateCrnView()) {
                        if (visiableFlag) {
                            updateCrnView(200);
                        } else {
                            mNeedRecalcHeight = true;
                        }
                    } else {
                        if (getActivity() != null) {
                            // In immediate mode the layout change is posted to the activity's UI
                            // thread, and skipped if the fragment is detached.
                            getActivity().runOnUiThread(() -> updateCrnHeight(height));
                        }
                    }
                }
            }

            /**
             * 更新出发城市，目的城市
             * @param scanType
             * @param fromCity
             * @param fromCode
             * @param toCity
             * @param toCode
             */
            @Override
            public void onDepartCityChanged(String scanType, String fromCity, String fromCode, String toCity, String toCode, String bannerHotLabel) {
                // Routes the new cities to the panel for the scan type. "travel" goes to the scan
                // panel only when tab 2 is current, and to the airport panel otherwise. Unknown
                // types are ignored.
                switch (scanType) {
                    case "bus": {
                        if (mBusTabSearchMsgView != null) {
                            mBusTabSearchMsgView.updateSearchMsgFromDepartCityChanged(fromCity, toCity, fromCode, toCode, bannerHotLabel);
                        }
                        break;
                    }
                    case "travel": {
                        if (mCurrentMsgViewIndex == 2) {
                            if (mScanTabSearchMsgView != null) {
                                mScanTabSearchMsgView.updateSearchMsgFromDepartCityChanged(fromCity, toCity, fromCode, toCode, bannerHotLabel);
                            }
                        } else {
                            if (mAirportTabSearchMsgView != null) {
                                mAirportTabSearchMsgView.updateSearchMsgFromDepartCityChanged(fromCity, toCity, fromCode, toCode, bannerHotLabel);
                            }
                        }
                        break;
                    }
                    case "ship": {
                        if (mShipTabSearchMsgView != null) {
                            mShipTabSearchMsgView.updateSearchMsgFromDepartCityChanged(fromCity, toCity, fromCode, toCode, bannerHotLabel);
                        }
                        break;
                    }
                }
            }

            /**
             * 更新进入目的城市，出发城市
             * @param scanType
             * @param toCity
             * @param toCode
             * @param fromCity
             * @param fromCode
             */
            @Override
            public void onArrCityChanged(String scanType, String toCity, String toCode, String fromCity, String fromCode, String bannerHotLabel) {
                // Same routing as onDepartCityChanged, but the arrival city and code are passed
                // before the departure values.
                switch (scanType) {
                    case "bus": {
                        if (mBusTabSearchMsgView != null) {
                            mBusTabSearchMsgView.updateSearchMsgFromArrCityChanged(toCity, fromCity, toCode, fromCode, bannerHotLabel);
                        }
                        break;
                    }
                    case "travel": {
                        if (mCurrentMsgViewIndex == 2) {
                            if (mScanTabSearchMsgView != null) {
                                mScanTabSearchMsgView.updateSearchMsgFromArrCityChanged(toCity, fromCity, toCode, fromCode, bannerHotLabel);
                            }
                        } else {
                            if (mAirportTabSearchMsgView != null) {
                                mAirportTabSearchMsgView.updateSearchMsgFromArrCityChanged(toCity, fromCity, toCode, fromCode, bannerHotLabel);
                            }
                        }
                        break;
                    }
                    case "ship": {
                        if (mShipTabSearchMsgView != null) {
                            mShipTabSearchMsgView.updateSearchMsgFromArrCityChanged(toCity, fromCity, toCode, fromCode, bannerHotLabel);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPageVisible() {
            }

            @Override
            public void onCrnPageHide(String pageType) {
                // Only one CRN page type drives real hide, show and first-show. This is how car
                // page mode gets its lifecycle when the page hooks return early.
                if ("".equals(pageType)) {
                    onRealPageHide();
                }
            }

            @Override
            public void onCrnPageShow(String pageType) {
                if ("".equals(pageType)) {
                    onRealPageShow();
                }
            }

            @Override
            public void onCrnPageFirstShow(String pageType) {
                if ("".equals(pageType)) {
                    onRealPageFirstShow();
                }
            }

            private void updateCrnHeight(int height) {
                // Replaces the container's layout params with the new height and records it as
                // mCurrentCRNHeight.
                if (crnRootFrameLayout != null) {
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    crnRootFrameLayout.setLayoutParams(layoutParams);
                    crnRootFrameLayout.requestLayout();
                    mCurrentCRNHeight = height;
                }
                // Car page mode reports the new fragment height outward. Otherwise the bottom
                // notice image is hidden.
                if (mInCarPageMode) {
                    notifyFragmentHeight(false);
                } else {
                    mBottomNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDiscountChanged(int currentDisCount) {

            }

            @Override
            public void onPageTypeChanged(String pageType) {
                // Scrolls back to the top before switching tabs, so the new panel shows from its
                // start.
                mNestedScrollView.smoothScrollTo(0, 0);
                changePageTypeByName(pageType);
            }
        });
    }

    protected int getFragmentResource() {
        return R.layout.fragment_bus_home_for_zxty_v2;
    }

    protected View initView(View parentView) {
        // Collects the views that later steps use. mBusAdvBannerView is also used as the handler
        // for delayed posts in onRealPageShow and loadBottomCRNView.
        crnRootFrameLayout = parentView.findViewById(R.id.home_bus_crn_container);
        mBusTripAdBannerContainer = parentView.findViewById(R.id.bus_trip_ad_banner_container);
        mNestedScrollView = parentView.findViewById(R.id.root_scroll_view);
        mBottomNotice = parentView.findViewById(R.id.main_page_bottom_notice);

        if (activity != null) {
            View statusBarCompatView = parentView.findViewById(R.id.status_bar_compat_view);
            // The spacer gets the status-bar height so the content starts below the status bar.
            statusBarCompatView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity)));
        }

        mBusSearchOtherEntranceV2 = getOtherLineTab(parentView);
        mBusAdvBannerView = parentView.findViewById(R.id.bus_ad_banner_view);
        return parentView;
    }

    protected List<SearchMsgView> getNeedShowOtherBuEntranceView(List<SearchMsgView> views) {
        // Only the bus panel is returned, if it exists, whatever list is passed. An absent bus
        // panel gives an empty list, and callers then do nothing.
        List<SearchMsgView> needShowViewList = new ArrayList<>();
        if (mBusTabSearchMsgView != null) {
            needShowViewList.add(mBusTabSearchMsgView);
        }
        return needShowViewList;
    }

    protected OtherLineTab getOtherLineTab(View parentView) {
        // The four labels follow tab positions 0 to 3. Selecting a tab calls changePageType with
        // its position.
        List<CharSequence> tabList = Arrays.asList(getString(2131888252), getString(2131888256), getString(2131888255), getString(2131888251));
        OtherLineTabView tab = new OtherLineTabView(parentView, tabList, new OtherLineTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                changePageType(position);
            }
        });
        return tab;
    }

    private void emptyNewerBanner(boolean isFromMainActivity) {
        // Only the main flow goes on to the student dialog (at most once per interval) or else to
        // the coupon list with auto-show. In every case the newer-protect banner text is cleared
        // on all panels.
        if (isFromMainActivity) {
            if (shouldShowStudentDialog()) {
                getStudentDialogMsg();
            } else {
                getIndexCouponList(true);
            }
        }
        for (SearchMsgView view : mSearchMsgViews) {
            view.setNewerProtectBannerMsg("");
        }
    }

    private void showNewerProtectDialog() {
        // Needs data cached by getNewerProtectDialogMsg. Without it nothing is shown.
        if (mNewerProtectDialogData == null) {
            return;
        }
        NewerProtectDialogFragment fragment = NewerProtectDialogFragment.newInstance(mNewerProtectDialogData, mPageId, mUtmSource, "", "");
        fragment.setReceiveListener(new NewerProtectDialogFragment.ReceiveListener() {
            @Override
            public void onSuccess(String toast) {
                ToastUtil.show(toast);
                // Both outcomes re-query with false, which refreshes the banner without starting
                // the student or coupon chain again.
                getNewerProtectDialogMsg(false);
                mNeedDelayGetMsg = false;
            }

            @Override
            public void onFailed() {
                getNewerProtectDialogMsg(false);
            }
        });
        // Set before queueing, so a getDialogsMsg during or after this dialog waits 2000 ms.
        mNeedDelayGetMsg = true;
        DialogManager.getInstance().show(getFragmentManager(), fragment);
    }

    /**
     * Last newer-protect data received, kept so a panel can open the dialog later.
     */
    private NewerProtectDialogFragment.Data mNewerProtectDialogData;

    private boolean shouldShowStudentDialog() {

        // The default of -1 means "never shown", which passes the check. Example: a one-day
        // interval is 86,400,000 ms, and the debug config shortens it to 120,000 ms.
        long now = System.currentTimeMillis();
        long lastShowTs = ZTSharePrefs.getInstance().getLong("", -1L);
        // 一天间隔
        long intervalTs = 24 * 60 * 60 * 1000L;
        if (ZTConfig.getBoolean("", false)) {
            // 动态修改，便于调试。
            // 2分钟间隔
            intervalTs = 60 * 1000L * 2;
        }
        return (now - lastShowTs) > intervalTs;
    }

    private void getStudentDialogMsg() {
        // Only the first item is used, and its title, price and jump URL must all be non-empty.
        // Otherwise, and on failure, the coupon list loads with auto-show.
        new BusZTRequestHelper().getStudentDialogMsg(new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NotNull Serializable serializable) {
                if (serializable instanceof BusStudentDialogResponse) {
                    ArrayList<BusStudentDialogResponse.BusStudentItem> result = ((BusStudentDialogResponse) serializable).getData();
                    if (result != null && result.size() > 0) {
                        BusStudentDialogResponse.BusStudentItem model = result.get(0);
                        String headMsg = model.getTitle();
                        String price = model.getPrice();
                        String jumpUrl = model.getJumpUrl();
                        if (TextUtils.isEmpty(headMsg) || TextUtils.isEmpty(price) || TextUtils.isEmpty(jumpUrl)) {
                            getIndexCouponList(true);
                            return;
                        }
                        BusBaseDialogFragment studentDialogFragment = StudentDialogFragment.newInstance(pageId(), mUtmSource, headMsg, price, jumpUrl);
                        // Queued only while visible when the dialog queue is on. After the student
                        // dialog, the coupon list refreshes without auto-show so two dialogs do
                        // not stack.
                        if (BusFeatureSwitch.isDialogQueueEnable()) {
                            if (visiableFlag) {
                                DialogManager.getInstance().show(getFragmentManager(), studentDialogFragment);
                            }
                        } else {
                            studentDialogFragment.show(getFragmentManager(), StudentDialogFragment.class.getSimpleName());
                        }
                        getIndexCouponList(false);
                    } else {
                        getIndexCouponList(true);
                    }
                }
            }

            @Override
            public void onFailed() {
                getIndexCouponList(true);
            }
        });
    }

    public void getNewerProtectDialogMsg(final boolean isFromMainActivity) {
        // On success the data is cached, the scroll title goes to every panel, the dialog opens if
        // the server asks, and the JSON is forwarded. A non-1 code, missing data, the wrong type
        // or a failure takes the empty path and forwards null.
        new BusZTRequestHelper().getNewerProtectDialogMsg("", new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NonNull Serializable serializable) {
                if (serializable instanceof BusNewerProtectDialogModel) {
                    BusNewerProtectDialogModel model = (BusNewerProtectDialogModel) serializable;
                    if (!Integer.valueOf(1).equals(model.getCode())) {
                        emptyNewerBanner(isFromMainActivity);
                        sendNewerDialogMsg(null);
                        return;
                    }
                    BusNewerProtectDialogModel.Data data = model.getData();
                    if (data == null) {
                        emptyNewerBanner(isFromMainActivity);
                        sendNewerDialogMsg(null);
                        return;
                    }
                    mNewerProtectDialogData = new NewerProtectDialogFragment.Data(data);
                    String msg = data.getScrollTitle();
                    for (SearchMsgView view : mSearchMsgViews) {
                        view.setNewerProtectBannerMsg(msg);
                    }
                    if (data.getAutoPop()) {
                        showNewerProtectDialog();
                    }
                    sendNewerDialogMsg(data.getJsonObj());
                } else {
                    emptyNewerBanner(isFromMainActivity);
                    sendNewerDialogMsg(null);
                }
            }

            @Override
            public void onFailed() {
                emptyNewerBanner(isFromMainActivity);
                sendNewerDialogMsg(null);
            }
        });
    }

    private void sendNewerDialogMsg(JSONObject data) {
        // Forwards the newer-protect payload, or null when there is none, to the event center.
        CtripEventCenter.getInstance().sendMessage("", data);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onPageFirstShow() {
        // In car page mode this hook acts only for one from-page value. Otherwise the CRN
        // first-show event calls onRealPageFirstShow.
        if (mInCarPageMode) {
            if (!"".equals(mFromPage)) {
                return;
            }
        }
        super.onPageFirstShow();
        onRealPageFirstShow();
    }

    private void onRealPageFirstShow() {
        // Runs once. Ads (which then load the CRN view) and product lines start before the
        // location and AB-test work.
        if (bIsPageShowed) {
            return;
        }
        updateLogUtils(true);
        bIsPageShowed = true;
        visiableFlag = true;
        initAdBannerView();
        requestAPIs();

        CRNPreloadManager.preLoad(PreloadModule.BUS);
        // The city cache must exist before locate() so the async fallback is available.
        cityCacheUtil = new CityCacheUtil();
        cityCacheUtil.init();
        // Locates only with permission. The permission state is saved so onRealPageShow can detect
        // a change.
        bHasLocatePermission = ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS);
        if (bHasLocatePermission) {
            locate();
        }

        // Starts the AB test without a dialog callback. The show's delayed getDialogsMsg sees
        // CODE_SENDING and relies on mNeedFetchCoupon.
        triggerFirstShowABTester(false);
        // Car page mode runs the show work here and reports the initial fixed height, since the
        // page hooks may return early.
        if (mInCarPageMode) {
            onRealPageShow();
            notifyFragmentHeight(true);
        }

        BusImageLoader.displayImage(getContext(), "", R.drawable.transparent, mBottomNotice);

        nowIsLogin = ZTLoginManager.isLogined();

        for (SearchMsgView view : mSearchMsgViews) {
            view.onFirstShow();
        }
    }

    private void locate() {
        // Uses the cached city when the switch allows it and a city is cached. Otherwise it
        // locates asynchronously, and only if the cache helper exists. Only a different, non-empty
        // city triggers onLocatedChanged.
        String city = LocationUtil.getCachedCityName();
        if (!TextUtils.isEmpty(city) && BusFeatureSwitch.isUseCachedCity()) {
            boolean changed = !city.equals(mLocatedCity);
            mLocatedCity = city;
            if (changed) {
                onLocatedChanged();
            }
        } else {
            if (this.cityCacheUtil != null) {
                this.cityCacheUtil.locate(new CityCacheUtil.LocateCallback() {
                    @Override
                    public void onLocated(@NotNull String city) {
                        if (!TextUtils.isEmpty(city)) {
                            boolean changed = !city.equals(mLocatedCity);
                            mLocatedCity = city;
                            if (changed) {
                                onLocatedChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }
    }

    private void onLocatedChanged() {
        // Both branches reload spring cards for the new city through requestSpringCards.
        if (BusFeatureSwitch.isApiManagerEnable()) {
            mMainPageApiManager.loadSpringCards();
        } else {
            requestSpringCards();
        }
    }

    @Override
    protected void onPageShow() {
        // Same car-mode gate as onPageFirstShow. The CRN show event is the alternative path.
        if (mInCarPageMode) {
            if (!"".equals(mFromPage)) {
                return;
            }
        }
        super.onPageShow();
        onRealPageShow();
    }

    private void onRealPageShow() {
        // 200ms内的重复调用忽略
        if (System.currentTimeMillis() - mLastPageShowTime <= 200) {
            return;
        }
        // A login change since the last snapshot refreshes the log parameters and updates
        // nowIsLogin.
        if (nowIsLogin != ZTLoginManager.isLogined()) {
            loginChanged();
        }
        ZTUBTLogUtil.logTrace("");

        visiableFlag = true;

        // Without SortDialogCenter enabled, the fragment registers for home_ad_finished, which
        // later shows a deferred floor-trip dialog. Otherwise a deferred dialog shows now.
        if (!SortDialogCenter.INSTANCE.isEnable()) {
            EventBus.getDefault().register(this);
        } else {
            if (mBDDialogShowWhileVisible) {
                showBDDialog();
                mBDDialogShowWhileVisible = false;
            }
        }

        if (mBusAdvBannerView != null && mAdShowing) {
            mBusAdvBannerView.restart();
        }

        // The refresh work runs 300 ms later, posted on the banner view.
        mBusAdvBannerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                updateRecentTrip();
                getDialogsMsg();
                if (BusFeatureSwitch.isApiManagerEnable()) {
                    mMainPageApiManager.loadSureBtnTags();
                } else {
                    getSureBtnTags();
                }

                if (cityCacheUtil != null) {
                    cityCacheUtil.refresh();
                }

                for (SearchMsgView view : mSearchMsgViews) {
                    view.onShow();
                }

                boolean bHasCurrentLocationPermission = ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS);
                // The permission counts as changed when it differs from the stored state. Example:
                // stored false and now true gives true, so locate() runs; it also runs when
                // permission is held but no city is known yet.
                boolean bPermissionChanged = !bHasLocatePermission && bHasCurrentLocationPermission || bHasLocatePermission && !bHasCurrentLocationPermission;
                bHasLocatePermission = bHasCurrentLocationPermission;
                if (bPermissionChanged || (bHasCurrentLocationPermission && TextUtils.isEmpty(mLocatedCity))) {
                    locate();
                }

                if (BusFeatureSwitch.isApiManagerEnable()) {
                    mMainPageApiManager.loadSpringCards();
                } else {
                    requestSpringCards();
                }
            }
        }, 300);


        // The timestamp is set only for calls that passed the debounce.
        mLastPageShowTime = System.currentTimeMillis();
        sendPageShowHideEvent(true);
        // Applies a CRN height that arrived while the page was hidden.
        if (mNeedRecalcHeight) {
            updateCrnView(200);
            mNeedRecalcHeight = false;
        }

        BusTraceUtil.traceUtil.tracePageShow(mCurrentMsgViewIndex);
        BusLogUtils.homeLog.trackPageLoad(mUtmSource);
    }

    @Subcriber(tag = "home_ad_finished")
    public void onEventHomeAd(boolean hasAd) {
        if (mBDDialogShowWhileVisible) {
            showBDDialog();
            mBDDialogShowWhileVisible = false;
        }
    }


    private void onRealPageHide() {
        // Clears visiableFlag so dialogs stop showing, pauses a visible banner, and tells
        // listeners the page is hidden.
        visiableFlag = false;
        if (mBusAdvBannerView != null && mAdShowing) {
            mBusAdvBannerView.pause();
        }
        sendPageShowHideEvent(false);
        BusLogUtils.homeLog.trackPageExit(mUtmSource);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Car page mode leaves hiding to the CRN hide event. The exit track below is logged in
        // both modes.
        if (!mInCarPageMode) {
            onRealPageHide();
        }
        BusLogUtils.homeLog.trackPageExit(mUtmSource);
    }


    private void sendPageShowHideEvent(boolean isShow) {
        String eventCode;
        JSONObject object = new JSONObject();
        try {
            // The show/hide state is sent as 1 or 0 under the same event code.
            object.put("", isShow ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventCode = "";
        CtripEventCenter.getInstance().sendMessage(eventCode, object);
    }

    private void getSureBtnTags() {
        new BusZTRequestHelper().getBusTagData(mPageId, new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NonNull Serializable result) {
                if (result instanceof BusIndexTagResponse) {
                    BusIndexTagResponse tagResponse = (BusIndexTagResponse) result;
                    // The first tag item is shown on the bus panel, an empty list hides the tag,
                    // and a non-1 code leaves the tag as it is.
                    if (tagResponse.getCode() == 1) {
                        ArrayList<BusIndexTagResponse.BusIndexTagItem> list = tagResponse.getData();
                        if (mBusTabSearchMsgView == null) {
                            return;
                        }
                        if (list != null && list.size() > 0) {
                            BusIndexTagResponse.BusIndexTagItem item = list.get(0);
                            mBusTabSearchMsgView.showTag(item.getTitle(), item.getAnimateUrl(), item.getBgImage());
                        } else {
                            mBusTabSearchMsgView.hideTag();
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mBusTabSearchMsgView != null) {
                    mBusTabSearchMsgView.hideTag();
                }
            }
        });
    }

    private void updateRecentTrip() {
        final List<SearchMsgView> needShowViewList = getNeedShowOtherBuEntranceView(this.mSearchMsgViews);
        // Logged-out users get the unpaid and recent-trip cards cleared on the bus panel without a
        // request. A non-1 code clears them too.
        if (!ZTLoginManager.isLogined()) {
            for (SearchMsgView view : needShowViewList) {
                view.setUnpaidViewData(null, null);
                view.setRecentTripViewData(null);
            }
            return;
        }
        new BusZTRequestHelper().getRecentTripData(new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NonNull Serializable serializable) {
                if (serializable instanceof BusRecentTripResponse) {
                    BusRecentTripResponse item = (BusRecentTripResponse) serializable;
                    if (item.getCode() != 1) {
                        if (!TextUtils.isEmpty(item.getMessage())) {
                            item.getMessage();
                        }

                        for (SearchMsgView view : needShowViewList) {
                            view.setUnpaidViewData(null, null);
                            view.setRecentTripViewData(null);
                        }
                        return;
                    }
                    BusRecentTripResponse.BusRecentTripResponseData data = item.getData();
                    UnpaidView.UnpaidData unpaidViewData = null;
                    BusRecentTripResponse.ToPayCard toPayCard = data.getToPayCard();
                    // The unpaid card appears for a single order that still has pay time, or for
                    // more than one order. Example: count 1 with 0 seconds left shows nothing, and
                    // count 3 shows a card with the order-list link.
                    if (toPayCard != null && toPayCard.getIndexTripCard() != null &&
                            ((toPayCard.getIndexTripCard().getOrderPayRemainSecond() > 0 && toPayCard.getCount() == 1) ||
                                    toPayCard.getCount() > 1)) {
                        String tag = toPayCard.getIcon();


                        unpaidViewData = new UnpaidView.UnpaidData();
                        unpaidViewData.count = toPayCard.getCount();
                        unpaidViewData.icon = tag;
                        // A single order fills the card from its trip card. Several orders only
                        // link to the order list.
                        if (toPayCard.getCount() == 1) {
                            BusRecentTripResponse.TripCard tripCard = toPayCard.getIndexTripCard();
                            if (tripCard != null) {
                                String time = tripCard.getTimeInfo();
                                String fromAddr = tripCard.getFromStation();
                                String toAddr = tripCard.getToStation();
                                String urlStr = tripCard.getOrderDetailUrl();
                                unpaidViewData.totalAmount = tripCard.getTotalAmount();
                                unpaidViewData.fromStation = fromAddr;
                                unpaidViewData.toStation = toAddr;
                                unpaidViewData.timeInfo = time;
                                unpaidViewData.payRemainSecond = tripCard.getOrderPayRemainSecond();
                                unpaidViewData.jumpUrl = urlStr;
                                unpaidViewData.orderBusinessCode = tripCard.getOrderBusinessCode();
                            }
                        } else {
                            unpaidViewData.jumpUrl = toPayCard.getOrderListUrl();
                        }
                    }
                    RecentTripView.RecentTripData data1 = null;
                    BusRecentTripResponse.ToTipCard toTripCard = data.getToTripCard();

                    if (toTripCard != null) {
                        data1 = new RecentTripView.RecentTripData();
                        BusRecentTripResponse.TripCard tripCard = toTripCard.getIndexTripCard();
                        data1.orderListUrl = toTripCard.getOrderListUrl();
                        if (tripCard != null) {
                            data1.orderBusinessCode = tripCard.getOrderBusinessCode();
                            data1.tag = tripCard.getTag();
                            data1.fromStation = tripCard.getFromStation();
                            data1.toStation = tripCard.getToStation();
                            data1.timeInfo = tripCard.getTimeInfo();
                            data1.orderDetailUrl = tripCard.getOrderDetailUrl();
                            data1.isSmart = tripCard.getIsSmart();
                            data1.toCity = tripCard.getToCity();

                            data1.backFromCity = tripCard.getBackFromCity();
                            data1.backToCity = tripCard.getBackToCity();
                            data1.backFromTime = tripCard.getBackFromTime();
                            // Button names are assigned by button type 1, 2 or 3, and other types
                            // are ignored.
                            for (BusRecentTripResponse.ToTripButtons tripButton : tripCard.getToTripButtons()) {
                                switch (tripButton.getButtonType()) {
                                    case 1:
                                        data1.firstButtonName = tripButton.getButtonName();
                                        break;
                                    case 2:
                                        data1.secondButtonName = tripButton.getButtonName();
                                        break;
                                    case 3:
                                        data1.thirdButtonName = tripButton.getButtonName();
                                        break;
                                }
                            }
                        }

                    }
                    if (mSearchMsgViews == null || mSearchMsgViews.size() <= 0) {

                        return;
                    }
                    SearchMsgView view = mSearchMsgViews.get(0);
                    // The refresh listener calls updateRecentTrip again, so the unpaid card can
                    // reload when it needs fresh data.
                    view.setUnpaidViewData(unpaidViewData, new UnpaidView.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            updateRecentTrip();
                        }
                    });
                    view.setRecentTripViewData(data1);

                }
            }

            @Override
            public void onFailed() {
                if (mSearchMsgViews != null && mSearchMsgViews.size() > 0) {
                    SearchMsgView view = mSearchMsgViews.get(0);
                    view.setUnpaidViewData(null, null);
                    view.setRecentTripViewData(null);
                }
            }
        });
    }

    /**
     * 更新所有CRN View高度
     */
    private void updateCrnView(long delay) {
        // Does nothing until a positive CRN height is recorded and the container exists. The
        // height is read when the runnable runs, after the delay.
        if (mCurrentCRNHeight <= 0) {
            return;
        }
        if (crnRootFrameLayout == null) {
            return;
        }
        // Nest mode sets the height through the manager. Otherwise the container's layout params
        // are replaced. Both paths hide the bottom notice and report the height in car page mode.
        if (BusFeatureSwitch.isNestModeEnable()) {
            crnRootFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBusHomeNestManager.updateCrnHeight(mCurrentCRNHeight);
                    mBottomNotice.setVisibility(View.GONE);
                    if (mInCarPageMode) {
                        notifyFragmentHeight(false);
                    }
                }
            }, delay);
        } else {
            crnRootFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (crnRootFrameLayout != null) {
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCurrentCRNHeight);
                        crnRootFrameLayout.setLayoutParams(layoutParams);
                        crnRootFrameLayout.requestLayout();
                        mBottomNotice.setVisibility(View.GONE);
                    }
                    if (mInCarPageMode) {
                        notifyFragmentHeight(false);
                    }
                }
            }, delay);
        }
    }

    private void getStorageUid() {
        // The stored string is split into the list. Any exception leaves uidList as it was.
        String idString = ZTSharePrefs.getInstance().getString(HOME_BUS_UID);
        List<String> uidList = new ArrayList<>();
        try {
            String[] totalArray = idString.split(HOME_BUS_UID);
            for (int i = 0; i < totalArray.length; i++) {
                uidList.add(totalArray[i]);
            }
            this.uidList = uidList;
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initView so car page mode can hide the title tabs and remove
        // the search container's top margin.
        mRootView = inflater.inflate(getFragmentResource(), null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInCarPageMode = bundle.getBoolean("", false);
            mCarUtmSource = bundle.getString("", "");
            initLogUtilParams(bundle);
            mShowBusBDDialog = bundle.getString("", "");
            mFromPage = bundle.getString("", "");

            if (mInCarPageMode) {
                mRootView.findViewById(R.id.title_tabs).setVisibility(View.GONE);
                mSearchMsgContainer = mRootView.findViewById(R.id.search_msg_container);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSearchMsgContainer.getLayoutParams();
                layoutParams.topMargin = 0;
                mSearchMsgContainer.setLayoutParams(layoutParams);
            }
        }
        // Created here, so it exists before any page show or panel callback calls
        // mMainPageApiManager.
        mMainPageApiManager = new MainPageApiManager();
        return initView(mRootView);
    }

    private void initLogUtilParams(Bundle bundle) {
        // The log parameters are set only when the first value is non-empty. The other two default
        // to an empty string.
        String parama = getExtra(bundle, "");
        String paramb = getExtra(bundle, "");
        String paramc = getExtra(bundle, "");

        if (!TextUtils.isEmpty(parama)) {
            BusLogParams model = BusLogParams.getInstance();
            model.setLogParam(parama);
            model.setLogSubParam(TextUtils.isEmpty(paramb) ? "" : paramb);
            model.setLogExtraParam(TextUtils.isEmpty(paramc) ? "" : paramc);
        }

    }

    private String getExtra(Bundle bundle, String key) {
        // An int value above 0 is returned as its decimal string; otherwise the string value is
        // used. Example: an int 12 gives "12", and a key holding a string reads as 0 through
        // getInt, so getString is used.
        int result = bundle.getInt(key);
        if (result > 0) {
            return result + "";
        }
        return bundle.getString(key);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Panels need mRootView, so they are created after the view exists, and events are bound
        // after the panels.
        initLocalData();
        bindEvents();
    }

    @Override
    public void onDestroy() {
        try {
            // Each teardown step runs inside one try block, so a failure, for example
            // unregistering from EventBus when it was never registered, is printed and does not
            // skip super.onDestroy.
            if (busHomeEventUtil != null) {
                busHomeEventUtil.unregister(this);
            }
            // In nest mode the manager owns the CRN view, so only the fragment kept in non-nest
            // mode is destroyed here.
            if (!BusFeatureSwitch.isNestModeEnable()) {
                if (crnBaseFragment != null && crnBaseFragment.isResumed()) {
                    crnBaseFragment.onDestroy();
                }
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        BusLogParams.release();
        super.onDestroy();
    }

    @Subcriber(tag = "GetCouponDialogFragment")
    public void getCouponInfo(String toast) {
        ToastUtil.show(toast);
        getIndexCouponList(true);
    }

    @Subcriber(tag = "GetCouponDialogFragmentV2")
    public void getCouponInfo(BusReceiveCouponModelV2 model) {
        String toast;
        if (model != null) {
            toast = model.code == 1 ? "" : "";
        } else {
            toast = "";
        }
        ToastUtil.show(toast);
        getIndexCouponList(false);
    }

    @Subcriber(tag = "trainSearchData")
    public void getTrainInfo(JSONObject object) {
        if (mBusTabSearchMsgView != null) {
            mBusTabSearchMsgView.upDateTrainInfo(object);
        }
    }

    @Override
    public void initExtraBundle(Bundle bundle) {
        super.initExtraBundle(bundle);
        // Switches to the tab named in the extras through changePageTypeByName.
        changePageTypeByName(bundle.getString(""));
    }

    @Subcriber(tag = "car_main_fragment_get_extra")
    public void onCarExtraGet(Bundle bundle) {
    }


    /**
     * Groups requests behind BusFeatureSwitch.isApiManagerEnable. The spring-card and tag methods
     * only delegate to the fragment's own methods.
     */
    private MainPageApiManager mMainPageApiManager;

    /**
     * 首页接口管理
     */
    private class MainPageApiManager {

        /**
         * 担保订单banner接口
         */
        private void loadGuaranteeBanner() {
            new BusZTRequestHelper().getGuaranteeOrderBanner(mUtmSource, new BusZTRequestHelper.RequestCallback() {
                @Override
                public void onSuccess(@NonNull Serializable response) {
                    if (response instanceof BusGuaranteeOrderBannerResponse) {
                        BusGuaranteeOrderBannerResponse model = (BusGuaranteeOrderBannerResponse) response;
                        // Code 0 clears the date-picker note. Code 1 sets it from the title and,
                        // when the server asks and the page is visible, shows the floor-trip
                        // dialog on the UI thread.
                        if (Integer.valueOf(0).equals(model.getCode())) {
                            mDatePickerPageNoteStr = "";
                        } else if (Integer.valueOf(1).equals(model.getCode())) {
                            BusGuaranteeOrderBannerResponse.GuaranteeOrderBannerData adModel = model.getData();
                            if (adModel == null)
                                return;
                            mDatePickerPageNoteStr = adModel.getTitle();

                            if (adModel.getShowPopWin() && visiableFlag) {
                                UiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBDDialog();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }

        /**
         * 春运推荐卡片
         */
        private void loadSpringCards() {
            requestSpringCards();

        }

        /**
         * 搜索按钮标签
         */
        private void loadSureBtnTags() {
            getSureBtnTags();
        }

    }

    @Override
    protected boolean isNewLifecycle() {
        return true;
    }


    private void triggerFirstShowABTester(boolean needGetDialogs) {
        // The list has an entry only in the ZX app; otherwise an empty list is sent. The status
        // becomes CODE_SENDING before the request so getDialogsMsg waits.
        ArrayList<BusTriggerABTesterModel> testerList = new ArrayList<>();
        if (AppUtil.isZX()) {
            testerList.add(new BusTriggerABTesterModel("", pageId()));
        }
        mGetAbTestStatus = CODE_SENDING;
        new BusZTRequestHelper().triggerABTester(testerList, new BusZTRequestHelper.RequestCallback() {
            @Override
            public void onSuccess(@NotNull Serializable serializable) {
                if (serializable instanceof BusAbTestResponse) {
                    BusAbTestResponse response = (BusAbTestResponse) serializable;
                    // A non-zero code counts as success here. A missing experiment entry throws,
                    // is printed and leaves the previous coupon mode.
                    if (response.getCode() != 0) {
                        mGetAbTestStatus = CODE_GET_SUCCESS;
                        Map<String, Map<String, String>> arrayMap = response.getData().getTestRes();
                        try {
                            Map<String, String> map = arrayMap.get("");
                            String flag = map.get("");
                            if ("".equals(flag) || "".equals(flag)) {
                                // 惊喜红包模式
                                mSurpriseCouponMode = true;
                            } else {
                                // 普通模式
                                mSurpriseCouponMode = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mGetAbTestStatus = CODE_GET_FAILED;
                    }

                    // After any typed response, getDialogsMsg runs again if the caller asked for
                    // it or a call was deferred. A failed request reruns it only when the caller
                    // asked.
                    if (needGetDialogs || mNeedFetchCoupon) {
                        getDialogsMsg();
                    }
                } else {
                    mGetAbTestStatus = CODE_GET_FAILED;
                }
            }

            @Override
            public void onFailed() {
                mGetAbTestStatus = CODE_GET_FAILED;
                if (needGetDialogs) {
                    getDialogsMsg();
                }
            }
        });
    }

    private void updateLogUtils(final Boolean fromPageFirstShow) {
        // Refreshes the shared log parameters. Only the first-show call logs a page load once the
        // update succeeds.
        BusLogParams.getInstance().update(new BusLogParams.UpdateCallback() {
            @Override
            public void onSuccess() {
                if (fromPageFirstShow) {
                    BusLogUtils.homeLog.trackPageLoad(mUtmSource);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private  void loginChanged() {
        // Takes a new login snapshot so the next show compares against the current state.
        nowIsLogin = ZTLoginManager.isLogined();
        updateLogUtils(false);
    }

}
