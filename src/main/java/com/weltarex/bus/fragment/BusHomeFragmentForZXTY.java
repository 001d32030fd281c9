/*
 * Hosts a home screen that stacks one search panel per header tab (bus, ship, scenic line,
 * airport) in a shared container and shows only the panel for the selected tab. After the view is
 * built, a BusCouponTracker listener is bound that forwards city changes, tab switches, CRN height
 * changes and page show/hide events into the fragment. The first visible show runs initPage once,
 * which builds the panels, loads the ad cascade that ends in either native recommendations or a
 * CRN fragment, and starts an A/B request. Each later show runs resumePage, whose
 * checkStudentDialog step uses abTestState, retryCount, pendingAbRequest and needLogin to order
 * the A/B result before the student dialog and coupon requests. When the arguments mark the
 * fragment as embedded, only the bus panel exists, the header tabs are hidden, the base-class page
 * callbacks are ignored in favour of tracker events, and height and visibility are broadcast
 * through CtripEventCenter.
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.R;
import com.weltarex.bus.api.BusZTRequestHelper;
import com.weltarex.bus.api.converter.CouponModelConverter;
import com.weltarex.bus.api.respoonseModel.BusAbTestResponse;
import com.weltarex.bus.api.respoonseModel.BusCouponListResponse;
import com.weltarex.bus.api.respoonseModel.BusSurpriseCouponListResponse;
import com.weltarex.bus.api.config.BusCouponConfigHelper;
import com.weltarex.bus.busDialog.GetCouponDialogFragmentV2;
import com.weltarex.bus.busDialog.StudentDialogFragment;
import com.weltarex.bus.helper.DateTextFormatter;
import com.weltarex.bus.listener.CityChangeListener;
import com.weltarex.bus.logic.home.BusCouponTracker;
import com.weltarex.bus.logic.home.BusCrnLoader;
import com.weltarex.bus.logic.home.ConfigLoader;
import com.weltarex.bus.log.BusCouponLogger;
import com.weltarex.bus.logic.BusSwitch;
import com.weltarex.bus.logic.CrnSupport;
import com.weltarex.bus.logic.LocationHelper;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusIndexTagResponse;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.weltarex.bus.model.BusReceiveCouponModelV2;
import com.weltarex.bus.model.BusStudentDialogResponse;
import com.weltarex.bus.model.BusTriggerABTesterModel;
import com.weltarex.bus.view.mainpage.RecommendsView;
import com.weltarex.bus.view.travel.BusSearchMsgView;
import com.weltarex.bus.view.travel.SearchMsgView;
import com.weltarex.bus.widget.HeaderTabsPresenter;
import com.weltarex.bus.widget.HomeHeaderPresenter;
import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.config.ZTConfig;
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
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.LocationUtil;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.permission.ZTPermission;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import hotfix.patch.dispatch.PatchRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.simple.eventbus.Subcriber;

/**
 * 汽车票-首页
 * 包含：汽车票/轮渡/旅游专线/机场巴士
 */
public class BusHomeFragmentForZXTY extends HomeModuleFragment implements View.OnClickListener {

    /**
     * Filled lazily by getPageId; loadTagInfo and showCouponDialog read this field directly, so
     * they see whatever getPageId has stored by the time they run.
     */
    private String pageId;

    // 汽车票
    private static final int TAB_BUS = 0;
    // 轮渡
    private static final int TAB_SHIP = 1;
    // 旅游专线
    private static final int TAB_TRAIN = 2;
    // 没有
    private static final int NO_TAB = -1;

    private static final String EMPTY_TEXT_X = "";

    /**
     * Inflated in onCreateView without a parent; addSearchView looks up the search container in it
     * and showCouponDialog refuses to open unless it is VISIBLE.
     */
    private View rootView;
    /**
     * Scrolled back to the top on every tracker tab switch; nested scrolling is turned off in
     * embedded mode so the host handles scrolling.
     */
    private NestedScrollView scrollView;
    /**
     * In embedded mode this is looked up in onCreateView to clear its top margin; otherwise
     * addSearchView finds it on first use. sendPageHeight measures it, so it must be set before
     * that call, which initPage guarantees by building the panels first.
     */
    private LinearLayout searchContainer;
    /**
     * Container handed to TripAdManager when the trip banner path of loadAd is taken.
     */
    private ViewGroup tripAdContainer;
    // 汽车票布局
    private SearchMsgView busSearchView;
    // 轮渡布局
    private SearchMsgView shipSearchView;
    // 旅游专线布局
    private SearchMsgView travelSearchView;
    // 机场巴士
    private SearchMsgView planeSearchView;
    /**
     * Hidden once the CRN content reports its height; in the TY app its image is replaced in
     * initView.
     */
    private ImageView bottomNotice;
    /**
     * Driven by the AdvertBannerPresenter in loadAd, paused in pausePage and restarted in
     * resumePage.
     */
    private AdvertBannerView adBannerView;
    /**
     * Created in initPage, so resumePage null-checks it in case a show arrives before the
     * first-show initialisation.
     */
    private LocationHelper locationHelper;
    // 搜索历史
    private List<String> searchHistory;
    // 频道
    private HomeHeaderPresenter titleTabs;
    /**
     * Panels in creation order, so an index here equals the header tab position (0 bus, 1 ship, 2
     * scenic, 3 airport); hideOtherViews and onActivityResult rely on this. In embedded mode it
     * holds only the bus panel, which is why onActivityResult checks the size before indexing by
     * currentTab.
     */
    private List<SearchMsgView> searchViews = new ArrayList<>();
    private LinearLayout activeWrapper;
    private LinearLayout recommendWrapper;
    /**
     * Set only when showCouponAd takes the CRN path; onDestroy destroys it if it is still resumed.
     */
    private CRNBaseFragment crnFragment;
    private FrameLayout crnContainer;
    /**
     * Bound in registerSearchListener and unbound in onDestroy with the same fragment instance.
     */
    private BusCouponTracker searchListenerHelper;
    /**
     * Holds the most recently created coupon dialog; isCouponDialogShowing checks this one
     * instance.
     */
    private GetCouponDialogFragmentV2 couponDialog;
    private boolean firstShow = true;
    /**
     * Replaced from the arguments in initSearchViews and passed to every panel, the entrance
     * fetch, the coupon list fetch and the student dialog.
     */
    private String utmSource = "";
    /**
     * Index of the visible panel, updated at the end of onTabSelected; it also chooses which
     * coupon notice showCouponDialog inspects and which panel receives dates in onActivityResult.
     */
    private int currentTab;
    private DateTextFormatter cityHelper = new DateTextFormatter();
    /**
     * Shared source for both the other-entrance fetch and the coupon notice config fetch.
     */
    private BusCouponConfigHelper entranceApi = new BusCouponConfigHelper();
    /**
     * Last city code reported by the tracker; used as a parameter when loading the other-entrance
     * data.
     */
    private String cityCode = "";
    /**
     * Defaults to true and is overwritten from a successful entrance response, then pushed to each
     * panel.
     */
    private boolean requestCityList = true;
    /**
     * True after initPage or resumePage and false after pausePage; showCouponDialog opens nothing
     * while it is false.
     */
    private boolean visibleToUser = false;
    /**
     * Left at false here, in which case switchSearchView shows panels by setting visibility
     * instead of animating.
     */
    private boolean animateEnabled = false;
    /**
     * Animation origin for switchSearchView; each coordinate keeps the first non-zero value
     * reported by onWrapperMeasured.
     */
    private float touchX = 0, touchY = 0;
    private boolean isEmbedded = false;
    /**
     * Permission state seen at the last initPage or resumePage, compared on each resume to detect
     * a change.
     */
    private boolean hasLocationPermission = false;
    /**
     * Makes initPage run only once even though both the base-class first-show hook and the
     * tracker's first-shown event call it.
     */
    private boolean initialized = false;
    /**
     * Starts at -1 so the first resumePage always passes its 200 ms debounce.
     */
    private long lastShowTime = -1;
    private String sourceTag = "";
    /**
     * Number of A/B retries triggered by checkStudentDialog; the check is retryCount <= 3, so
     * values 0, 1, 2 and 3 each allow one retry, four in total, before the coupon flow proceeds
     * without a result.
     */
    private int retryCount = 0;
    /**
     * A/B request state as set in this class: -1 before any request, 2 while one is in flight, 1
     * after a successful response with a non-zero code, 0 after code 0, an unexpected response
     * type or a failure.
     */
    private int abTestState = -1;
    /**
     * Set when checkStudentDialog runs while the A/B request is in flight, so the success callback
     * re-runs checkStudentDialog once the result arrives; cleared at the end of
     * checkStudentDialog.
     */
    private boolean pendingAbRequest = false;
    /**
     * Read from the A/B result; when true, requestCoupons does nothing for logged-out users, and
     * login-mode coupon dialogs use it as their receive flag.
     */
    private boolean needLogin = false;
    /**
     * Set in onCreateView from BusCrnLoader.isEnabled().
     */
    private boolean canShowAd;


    private static final String EMPTY_TEXT_Y = "";
    private static final String EMPTY_TEXT_Z = "";



    private static final String EMPTY_TEXT_V1 = "";
    private static final String EMPTY_TEXT_V2 = "";

    /**
     * Fetches other-business entrance data for the current utmSource and cityCode and applies it
     * to the tab views returned by getTabViews.
     */
    private void loadOtherBuEntrance() {
        // Every method opens this way: if PatchRouter returns a patch for this index, the call and
        // its arguments are dispatched to it and the local body is skipped; methods with a result
        // return the dispatched value cast to their type.
        if (PatchRouter.getPatch("", 19) != null) {
            PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this);
            return;
        }
        entranceApi.fetchEntrance(utmSource, cityCode, new BaseApiImpl.IPostListener<BusOtherBuEntranceModel>() {
            @Override
            public void post(BusOtherBuEntranceModel t) {
                // Inside anonymous callbacks this is the callback object, not the fragment, and
                // the patch indices are numbered within that callback rather than the fragment.
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{t}, this);
                    return;
                }
                // getTabViews returns only the bus panel, so the entrance data is applied to that
                // panel alone even when four panels exist.
                List<SearchMsgView> views = getTabViews(searchViews);
                // Success needs a live activity, code 1 and a non-empty product-line list; any
                // other outcome, including a null response, falls through to hiding the entrance
                // on the views.
                if (getActivity() != null && t != null && t.code == 1 && t.data != null
                        && t.data.indexProductLine != null && t.data.indexProductLine.size() > 0) {
                    requestCityList = t.data.isRequestCityList;
                    for (SearchMsgView view : views) {
                        view.initOtherBuEntranceView(t.data.indexProductLine);
                        view.setRequestCityList(requestCityList);
                    }
                    return;
                }
                for (SearchMsgView view : views) {
                    view.setOtherBuEntranceVisible(false);
                }
            }
        });
    }

    /**
     * Creates the panels and wires them up; setPageIdToViews and setupViewCallbacks iterate
     * searchViews, so they must follow the addSearchView calls, and loadOtherBuEntrance runs last
     * so its callback finds the panels.
     */
    private void initSearchViews() {
        if (PatchRouter.getPatch("", 17) != null) {
            PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this);
            return;
        }
        // The bus panel is added first and in every mode, because addSearchView only refuses
        // non-bus panels when embedded; later steps use busSearchView without a null check.
        addSearchView("bus");
        // Only the standalone page gets the extra panels; embedded mode keeps a single panel.
        if (!isEmbedded) {
            addSearchView("");
            addSearchView("");
            addSearchView("");
        }
        setPageIdToViews();
        busSearchView.setOtherBuEntranceVisible(true);
        setupViewCallbacks(searchViews);

        if (isEmbedded) {
            scrollView.setNestedScrollingEnabled(false);
        }

        // utmSource is set on the panels before onFirstShow so their first-show work already has
        // it.
        if (getArguments() != null) {
            utmSource = getArguments().getString("");
            for (SearchMsgView view: searchViews) {
                view.setUtmSource(utmSource);
            }
        }

        for (SearchMsgView view : searchViews) {
            view.onFirstShow();
        }

        loadOtherBuEntrance();
    }

    /**
     * Only the dialog instance created last is checked; a dialog that is created but not yet
     * visible counts as not showing.
     */
    private boolean isCouponDialogShowing() {
        if (PatchRouter.getPatch("", 44) != null) {
            return (Boolean) PatchRouter.getPatch("", 44).dispatch(44, new Object[0], this);
        }
        return couponDialog != null && couponDialog.isVisible();
    }

    /**
     * One-time setup, guarded by initialized. Panels are built before loadAd and sendPageHeight,
     * since both depend on views created there.
     */
    private void initPage() {
        if (PatchRouter.getPatch("", 35) != null) {
            PatchRouter.getPatch("", 35).dispatch(35, new Object[0], this);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        initSearchViews();
        // Set here as well as in resumePage so a coupon dialog can open between first show and the
        // first resume.
        visibleToUser = true;
        loadAd();
        CRNPreloadManager.preLoad(PreloadModule.BUS);
        locationHelper = new LocationHelper();
        locationHelper.start();
        // Baseline for the permission comparison in resumePage.
        hasLocationPermission = ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS);
        // Passes isRetry false, so when the response arrives the callback continues into
        // checkStudentDialog only if a resume has set pendingAbRequest in the meantime.
        requestAbTest(false);
        // In embedded mode the base-class onPageShow returns early, so the first resume is done
        // here and a default height is reported before real measurements arrive.
        if (isEmbedded) {
            resumePage();
            sendPageHeight(true);
        }
    }

    /**
     * Counterpart of resumePage: clears visibleToUser, pauses the banner and broadcasts visibility
     * 0.
     */
    private void pausePage() {
        if (PatchRouter.getPatch("", 38) != null) {
            PatchRouter.getPatch("", 38).dispatch(38, new Object[0], this);
            return;
        }
        visibleToUser = false;
        if (adBannerView != null) {
            adBannerView.pause();
        }
        sendPageStatus(false);
    }

    /**
     * Runs on each show: restarts the banner, re-checks the student dialog and coupons, reloads
     * the tag, resumes location and notifies the panels, then broadcasts visibility 1.
     */
    private void resumePage() {
        if (PatchRouter.getPatch("", 36) != null) {
            PatchRouter.getPatch("", 36).dispatch(36, new Object[0], this);
            return;
        }
        // Debounce: a second call within 200 ms of the last completed one is ignored. For example,
        // with lastShowTime at 10 000 ms, a call at 10 150 ms returns here while a call at 10 250
        // ms runs.
        if (System.currentTimeMillis() - lastShowTime <= 200) {
            return;
        }
        ZTUBTLogUtil.logTrace("");
        visibleToUser = true;
        if (adBannerView != null) {
            adBannerView.restart();
        }
        checkStudentDialog();
        loadTagInfo();
        if (locationHelper != null) {
            locationHelper.resume();
        }
        for (SearchMsgView view : searchViews) {
            view.onShow();
        }
        BusCouponLogger.tracker.logTab(currentTab);
        // 权限判断
        boolean hasPermission = ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS);
        // True exactly when the permission flipped in either direction since the previous check;
        // only then is the location helper refreshed.
        boolean permissionChanged = (!hasLocationPermission && hasPermission) || (hasLocationPermission && !hasPermission);
        hasLocationPermission = hasPermission;
        if (permissionChanged && locationHelper != null) {
            locationHelper.refresh();
        }
        // Stamped after all work so the debounce measures from the end of the previous resume.
        lastShowTime = System.currentTimeMillis();
        sendPageStatus(true);
    }

    /**
     * Generates the page id on first use and caches it; later calls return the cached value.
     */
    private String getPageId() {
        if (PatchRouter.getPatch("", 23) != null) {
            return (String) PatchRouter.getPatch("", 23).dispatch(23, new Object[0], this);
        }
        if (TextUtils.isEmpty(pageId)) {
            pageId = generatePageId();
        }
        return pageId;
    }

    /**
     * Creates the tracker on first use and binds a listener that maps tracker events onto panels
     * and page lifecycle.
     */
    private void registerSearchListener() {
        if (PatchRouter.getPatch("", 27) != null) {
            PatchRouter.getPatch("", 27).dispatch(27, new Object[0], this);
            return;
        }
        if (searchListenerHelper == null) {
            searchListenerHelper = new BusCouponTracker();
        }
        searchListenerHelper.bind(this, sourceTag, new CityChangeListener() {
            @Override
            public void onArrCityChanged(String event, String code, String cn, String pinyin, String type, String airportCode) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{event, code, cn, pinyin, type, airportCode}, this);
                    return;
                }
                // The hash check followed by equals is the usual form of a switch on strings; an
                // event matching none of the branches keeps index -1 and is ignored by the switch.
                int tabIndex = -1;
                int hashCode = event.hashCode();
                if (hashCode == 97920 && event.equals("bus")) {
                    tabIndex = 0;
                } else if (hashCode == 3529276 && event.equals("")) {
                    tabIndex = 1;
                } else if (hashCode == -865698022 && event.equals("")) {
                    tabIndex = 2;
                }
                switch (tabIndex) {
                    case 0:
                        if (busSearchView != null) {
                            busSearchView.updateSearchMsgFromArrCityChanged(code, pinyin, cn, type, airportCode);
                        }
                        break;
                    case 1:
                        if (shipSearchView != null) {
                            shipSearchView.updateSearchMsgFromArrCityChanged(code, pinyin, cn, type, airportCode);
                        }
                        break;
                    // Index 2 serves two panels: the scenic-line panel when it is the current tab,
                    // the airport panel otherwise.
                    case 2:
                        if (currentTab == 2) {
                            if (travelSearchView != null) {
                                travelSearchView.updateSearchMsgFromArrCityChanged(code, pinyin, cn, type, airportCode);
                            }
                        } else {
                            if (planeSearchView != null) {
                                planeSearchView.updateSearchMsgFromArrCityChanged(code, pinyin, cn, type, airportCode);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onDepartCityChanged(String event, String code, String cn, String pinyin, String type, String airportCode) {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[]{event, code, cn, pinyin, type, airportCode}, this);
                    return;
                }
                // Same event-to-panel routing as the arrival handler, applied to the departure
                // city.
                int tabIndex = -1;
                int hashCode = event.hashCode();
                if (hashCode == 97920 && event.equals("bus")) {
                    tabIndex = 0;
                } else if (hashCode == 3529276 && event.equals("")) {
                    tabIndex = 1;
                } else if (hashCode == -865698022 && event.equals("")) {
                    tabIndex = 2;
                }
                switch (tabIndex) {
                    case 0:
                        if (busSearchView != null) {
                            busSearchView.updateSearchMsgFromDepartCityChanged(code, pinyin, cn, type, airportCode);
                        }
                        break;
                    case 1:
                        if (shipSearchView != null) {
                            shipSearchView.updateSearchMsgFromDepartCityChanged(code, pinyin, cn, type, airportCode);
                        }
                        break;
                    case 2:
                        if (currentTab == 2) {
                            if (travelSearchView != null) {
                                travelSearchView.updateSearchMsgFromDepartCityChanged(code, pinyin, cn, type, airportCode);
                            }
                        } else {
                            if (planeSearchView != null) {
                                planeSearchView.updateSearchMsgFromDepartCityChanged(code, pinyin, cn, type, airportCode);
                            }
                        }
                        break;
                }
            }

            // Together with onPageHidden and onPageFirstShown, this drives the lifecycle in
            // embedded mode, where the base-class page hooks return early.
            @Override
            public void onPageShown(String event) {
                if (PatchRouter.getPatch("", 8) != null) {
                    PatchRouter.getPatch("", 8).dispatch(8, new Object[]{event}, this);
                    return;
                }
                if ("".equals(event)) {
                    resumePage();
                }
            }

            @Override
            public void onPageHidden(String event) {
                if (PatchRouter.getPatch("", 9) != null) {
                    PatchRouter.getPatch("", 9).dispatch(9, new Object[]{event}, this);
                    return;
                }
                if ("".equals(event)) {
                    pausePage();
                }
            }

            @Override
            public void onPageFirstShown(String event) {
                if (PatchRouter.getPatch("", 7) != null) {
                    PatchRouter.getPatch("", 7).dispatch(7, new Object[]{event}, this);
                    return;
                }
                if ("".equals(event)) {
                    initPage();
                }
            }

            @Override
            public void onCityCodeChanged(String code) {
                if (PatchRouter.getPatch("", 3) != null) {
                    PatchRouter.getPatch("", 3).dispatch(3, new Object[]{code}, this);
                    return;
                }
                // Only stored; it takes effect the next time loadOtherBuEntrance runs.
                cityCode = code;
            }

            @Override
            public void onTabSwitch(String target) {
                if (PatchRouter.getPatch("", 6) != null) {
                    PatchRouter.getPatch("", 6).dispatch(6, new Object[]{target}, this);
                    return;
                }
                // Scrolls to the top before switching so the newly selected panel starts in view.
                scrollView.smoothScrollTo(0, 0);
                selectTab(target);
            }

            @Override
            public void onCrnHeightChanged(int height) {
                if (PatchRouter.getPatch("", 4) != null) {
                    PatchRouter.getPatch("", 4).dispatch(4, new Object[]{height}, this);
                    return;
                }
                // The layout change must run on the UI thread; if the activity is gone the height
                // update is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (PatchRouter.getPatch("", 11) != null) {
                            PatchRouter.getPatch("", 11).dispatch(11, new Object[]{height}, this);
                            return;
                        }
                        if (crnContainer != null) {
                            // Full width, with the height taken directly from the event.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, height);
                            crnContainer.setLayoutParams(layoutParams);
                            crnContainer.requestLayout();
                            bottomNotice.setVisibility(View.GONE);
                        }
                        // In embedded mode the host is told the new measured height, with
                        // needDefault false so the real container height is sent.
                        if (isEmbedded) {
                            sendPageHeight(false);
                        }
                    });
                }
            }

            @Override
            public void onCrnLoaded() {
                if (PatchRouter.getPatch("", 10) != null) {
                    PatchRouter.getPatch("", 10).dispatch(10, new Object[0], this);
                }
            }

            @Override
            public void onTabIndexChanged(int tab) {
                if (PatchRouter.getPatch("", 5) != null) {
                    PatchRouter.getPatch("", 5).dispatch(5, new Object[]{tab}, this);
                }
            }
        });
    }

    /**
     * Pushes the cached page id to every panel; it runs after the panels are created so each one
     * receives it.
     */
    private void setPageIdToViews() {
        if (PatchRouter.getPatch("", 8) != null) {
            PatchRouter.getPatch("", 8).dispatch(8, new Object[0], this);
            return;
        }
        String currentPageId = getPageId();
        for (SearchMsgView view : searchViews) {
            view.setPageId(currentPageId);
        }
    }

    /**
     * Returns true when the stored timestamp is older than the interval. A config flag picks 2
     * minutes (120 000 ms) instead of 24 hours (86 400 000 ms); a missing timestamp reads as -1,
     * so any current time exceeds the interval and the result is true.
     */
    private boolean needRefreshCoupon() {
        if (PatchRouter.getPatch("", 21) != null) {
            return (Boolean) PatchRouter.getPatch("", 21).dispatch(21, new Object[0], this);
        }
        long lastTime = ZTSharePrefs.getInstance().getLong("", -1L);
        long interval = ZTConfig.getBoolean("", false) ? 1000 * 60 * 2 : 1000 * 60 * 60 * 24;
        return System.currentTimeMillis() - lastTime > interval;
    }

    /**
     * Requests the tag for the bus panel; a code of 1 shows the first tag or hides the tag when
     * the list is empty, other codes leave it unchanged, and a failure hides it.
     */
    private void loadTagInfo() {
        if (PatchRouter.getPatch("", 20) != null) {
            PatchRouter.getPatch("", 20).dispatch(20, new Object[0], this);
            return;
        }
        BusZTRequestHelper requestHelper = new BusZTRequestHelper();
        requestHelper.getTags(pageId, new BusZTRequestHelper.Callback() {
            @Override
            public void onSuccess(@NotNull Serializable entity) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{entity}, this);
                    return;
                }
                if (entity instanceof BusIndexTagResponse) {
                    BusIndexTagResponse result = (BusIndexTagResponse) entity;
                    if (result.getCode() == 1) {
                        // 标签列表
                        ArrayList<BusIndexTagResponse.BusIndexTagItem> tags = result.getData();
                        if (tags != null && tags.size() > 0) {
                            // 取第一条
                            BusIndexTagResponse.BusIndexTagItem busIndexTagItem = tags.get(0);
                            // Only the first tag is shown, with its title, animation URL and
                            // background image.
                            busSearchView.showTag(busIndexTagItem.getTitle(), busIndexTagItem.getAnimateUrl(), busIndexTagItem.getBgImage());
                        } else {
                            busSearchView.hideTag();
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                    return;
                }
                if (busSearchView != null) {
                    busSearchView.hideTag();
                }
            }
        });
    }

    /**
     * Ad cascade. With ads switched off, or when AdShowHelper says no banner is needed, it goes
     * straight to showCouponAd; otherwise the trip banner or the advert banner is loaded, and
     * their callbacks call showCouponAd. The one path that stops without calling it is the trip
     * banner with no context.
     */
    private void loadAd() {
        if (PatchRouter.getPatch("", 39) != null) {
            PatchRouter.getPatch("", 39).dispatch(39, new Object[0], this);
            return;
        }
        if (!BusSwitch.isAdEnabled()) {
            showCouponAd("");
            return;
        }
        // The trip banner path ends here; both its shown and failed callbacks lead to
        // showCouponAd, so the content below loads either way.
        if (TripAdManager.INSTANCE.isShowTripAd()) {
            if (getContext() == null) {
                return;
            }

            TripAdManager.INSTANCE.loadBannerAd(getContext(), TripAdPositionType.BUS_HOME_BANNER, tripAdContainer, new TripAdLoadListener() {
                @Override
                public void onShowAd(@NotNull View adView) {
                    if (PatchRouter.getPatch("", 1) != null) {
                        PatchRouter.getPatch("", 1).dispatch(1, new Object[]{adView}, this);
                        return;
                    }
                    showCouponAd("");
                }

                @Override
                public void onFailed() {
                    if (PatchRouter.getPatch("", 2) != null) {
                        PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                        return;
                    }
                    showCouponAd("");
                }
            });
            return;
        }

        if (!AdShowHelper.Companion.isNeedShow("")) {
            showCouponAd("");
            return;
        }

        // The presenter reports a status when loading ends, and the status chooses the argument
        // passed to showCouponAd.
        AdvertBannerPresenter advertBannerPresenter = new AdvertBannerPresenter(activity,
                adBannerView, 611706, "", status -> {
            if (PatchRouter.getPatch("", 55) != null) {
                PatchRouter.getPatch("", 55).dispatch(55, new Object[]{status}, this);
                return;
            }
            showCouponAd(status == 0 ? "" : "");
        });
        adBannerView.setPresenter(advertBannerPresenter);
        // Closing hides the banner and records the close with AdShowHelper.
        adBannerView.setCloseAdListener(() -> {
            if (PatchRouter.getPatch("", 54) != null) {
                PatchRouter.getPatch("", 54).dispatch(54, new Object[]{""}, this);
                return;
            }
            adBannerView.setVisibility(View.GONE);
            AdShowHelper.Companion.closeAd("");
        });
        advertBannerPresenter.getAd();
    }

    private void initHistory() {
        if (PatchRouter.getPatch("", 16) != null) {
            PatchRouter.getPatch("", 16).dispatch(16, new Object[0], this);
            return;
        }
        loadSearchHistory();
    }

    /**
     * Returns a fixed id in the KeYun app and defers to the base class otherwise.
     */
    @Override
    protected String generateBusPageId() {
        if (PatchRouter.getPatch("", 32) != null) {
            return (String) PatchRouter.getPatch("", 32).dispatch(32, new Object[0], this);
        }
        if (AppUtil.isBusKeYunApp()) {
            return "";
        }

        return super.generateBusPageId();
    }

    /**
     * Selects the tab named in the extra bundle; titleTabs must already exist, which initView
     * ensures.
     */
    @Override
    public void initExtraBundle(Bundle bundle) {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4).dispatch(4, new Object[]{bundle}, this);
            return;
        }
        super.initExtraBundle(bundle);
        selectTab(bundle.getString(""));
    }

    /**
     * Binds views from the inflated layout; the status bar placeholder is sized to the real status
     * bar height when an activity is attached.
     */
    protected View initView(View root) {
        if (PatchRouter.getPatch("", 7) != null) {
            return (View) PatchRouter.getPatch("", 7).dispatch(7, new Object[]{root}, this);
        }
        crnContainer = root.findViewById(R.id.home_bus_crn_container);
        tripAdContainer = root.findViewById(R.id.bus_trip_ad_banner_container);
        scrollView = root.findViewById(R.id.root_scroll_view);
        activeWrapper = root.findViewById(R.id.home_bus_active_wrapper);
        recommendWrapper = root.findViewById(R.id.home_bus_recommend_wrapper);
        bottomNotice = (ImageView) root.findViewById(R.id.main_page_bottom_notice);
        if (activity != null) {
            root.findViewById(R.id.status_bar).setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity)));
        }
        // Created before any selectTab call, since selectTab uses titleTabs without a null check.
        titleTabs = createTitleTabs(root);
        adBannerView = root.findViewById(R.id.bus_ad_banner_view);
        if (AppUtil.isTY()) {
            bottomNotice.setImageResource(R.drawable.bus_ty_main_page_bottom);
        }
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchRouter.getPatch("", 28) != null) {
            PatchRouter.getPatch("", 28).dispatch(28, new Object[]{requestCode, resultCode, data}, this);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are used; request codes 4115 and 4117 set the
        // departure date and 4118 the return date on the current panel.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            switch (requestCode) {
                case 4115:
                case 4117:
                    Date date = (Date) data.getSerializableExtra("");
                    // Guard for embedded mode, where only index 0 exists; a date for another tab
                    // is dropped.
                    if (searchViews.size() > currentTab) {
                        searchViews.get(currentTab).setDepDate(BusCouponConfigHelper.formatDate(date));
                    }
                    break;
                case 4118:
                    Date returnDate = (Date) data.getSerializableExtra("");
                    if (searchViews.size() > currentTab) {
                        searchViews.get(currentTab).setReturnDate(BusCouponConfigHelper.formatDate(returnDate));
                    }
                    break;
            }

            // When the matching marker extra is present, all extras are copied into a JSON object,
            // and a Date value is formatted and broadcast through CtripEventCenter; formatting or
            // sending errors are swallowed.
            if ("".equals(data.getStringExtra(""))) {
                JSONObject jsonObject = new JSONObject();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        jsonObject.put(key, bundle.get(key));
                    }
                }
                if (jsonObject.get("") instanceof Date) {
                    try {
                        String dateText = DateUtil.DateToStr((Date) jsonObject.get(""), "");
                        org.json.JSONObject toTicketParam = new org.json.JSONObject();
                        toTicketParam.put("", dateText);
                        CtripEventCenter.getInstance().sendMessage("", toTicketParam);
                    } catch (Exception e) {
                    }
                }
            }

            // Same copy, format and broadcast sequence as above, selected by a second marker
            // value.
            if ("".equals(data.getStringExtra(""))) {
                JSONObject jsonObject = new JSONObject();
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        jsonObject.put(key, bundle.get(key));
                    }
                }
                if (jsonObject.get("") instanceof Date) {
                    try {
                        String dateText = DateUtil.DateToStr((Date) jsonObject.get(""), "");
                        org.json.JSONObject toTicketParam = new org.json.JSONObject();
                        toTicketParam.put("", dateText);
                        CtripEventCenter.getInstance().sendMessage("", toTicketParam);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchRouter.getPatch("", 1) != null) {
            PatchRouter.getPatch("", 1).dispatch(1, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, reads the embedded flag and source tag from the arguments, and adapts
     * the layout for embedding before initView binds the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchRouter.getPatch("", 2) != null) {
            return (View) PatchRouter.getPatch("", 2).dispatch(2, new Object[]{inflater, container, savedInstanceState}, this);
        }
        canShowAd = new BusCrnLoader().isEnabled();

        // Inflated without a parent, so layout params come from the XML root only.
        rootView = inflater.inflate(getLayoutId(), null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEmbedded = bundle.getBoolean("", false);
            sourceTag = bundle.getString("", "");
            // Embedded mode hides the header tabs and removes the container's top margin; the cast
            // requires the container's parent in the layout to be a FrameLayout.
            if (isEmbedded) {
                rootView.findViewById(R.id.title_tabs).setVisibility(View.GONE);
                searchContainer = rootView.findViewById(R.id.search_msg_container);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchContainer.getLayoutParams();
                params.topMargin = 0;
                searchContainer.setLayoutParams(params);
            }
        }
        return initView(rootView);
    }

    /**
     * Unbinds the tracker and destroys a resumed CRN fragment; exceptions are printed so
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        if (PatchRouter.getPatch("", 29) != null) {
            PatchRouter.getPatch("", 29).dispatch(29, new Object[0], this);
            return;
        }
        try {
            if (searchListenerHelper != null) {
                searchListenerHelper.unbind(this);
            }
            if (crnFragment != null && crnFragment.isResumed()) {
                crnFragment.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Ignored when embedded, where the tracker's first-shown event calls initPage instead.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onPageFirstShow() {
        if (PatchRouter.getPatch("", 33) != null) {
            PatchRouter.getPatch("", 33).dispatch(33, new Object[0], this);
            return;
        }
        if (isEmbedded) {
            return;
        }
        super.onPageFirstShow();
        initPage();
    }

    /**
     * pausePage runs from here only for the standalone page; embedded pages rely on the tracker's
     * hidden event.
     */
    @Override
    protected void onPageHide() {
        if (PatchRouter.getPatch("", 37) != null) {
            PatchRouter.getPatch("", 37).dispatch(37, new Object[0], this);
            return;
        }
        super.onPageHide();
        if (!isEmbedded) {
            pausePage();
        }
    }

    /**
     * Mirrors onPageHide: the standalone page resumes here, embedded pages through the tracker's
     * shown event.
     */
    @Override
    protected void onPageShow() {
        if (PatchRouter.getPatch("", 34) != null) {
            PatchRouter.getPatch("", 34).dispatch(34, new Object[0], this);
            return;
        }
        if (isEmbedded) {
            return;
        }
        super.onPageShow();
        resumePage();
    }

    /**
     * Loads search history and then registers the tracker listener, so tracker events can reach
     * the fragment before the first page show.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getPatch("", 3) != null) {
            PatchRouter.getPatch("", 3).dispatch(3, new Object[]{view, savedInstanceState}, this);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initHistory();
        initData();
    }

    /**
     * Hides every visible panel except the one at the given index; the index is the position in
     * searchViews.
     */
    private void hideOtherViews(int currentTabIndex) {
        if (PatchRouter.getPatch("", 12) != null) {
            PatchRouter.getPatch("", 12).dispatch(12, new Object[]{currentTabIndex}, this);
            return;
        }
        for (int count = 0; count < searchViews.size(); count++) {
            if (count != currentTabIndex) {
                SearchMsgView view = searchViews.get(count);
                if (view.getVisibility() == View.VISIBLE) {
                    switchSearchView(view, false, count);
                }
            }
        }
    }

    /**
     * Maps a tab name to its index, 0 to 3, with TAB_TRAIN + 1 standing for the airport tab;
     * unknown names keep NO_TAB and leave the selection unchanged.
     */
    private void selectTab(String tab) {
        if (PatchRouter.getPatch("", 13) != null) {
            PatchRouter.getPatch("", 13).dispatch(13, new Object[]{tab}, this);
            return;
        }
        int tabIndex = NO_TAB;
        if ("bus".equals(tab)) {
            tabIndex = TAB_BUS;
        } else if ("".equals(tab)) {
            tabIndex = TAB_SHIP;
        } else if ("".equals(tab)) {
            tabIndex = TAB_TRAIN;
        } else if ("".equals(tab)) {
            tabIndex = TAB_TRAIN + 1;
        }
        if (tabIndex >= 0) {
            titleTabs.selectTab(tabIndex);
        }
    }

    /**
     * Creates a panel for the given name, hides it unless it is the bus panel, inserts it into the
     * container and appends it to searchViews.
     */
    private void addSearchView(String text) {
        if (PatchRouter.getPatch("", 18) != null) {
            PatchRouter.getPatch("", 18).dispatch(18, new Object[]{text}, this);
            return;
        }
        // Embedded pages get the bus panel only.
        if (!"bus".equals(text) && isEmbedded) {
            return;
        }

        SearchMsgView view = null;
        switch (text) {
            // The bus panel uses the BusSearchMsgView subclass; the other panels use the base
            // SearchMsgView.
            case "bus":
                view = new BusSearchMsgView(getContext(), "bus");
                busSearchView = view;
                break;
            case "ship":
                view = new SearchMsgView(getContext(), "");
                shipSearchView = view;
                break;
            case "travelline":
                view = new SearchMsgView(getContext(), "");
                travelSearchView = view;
                break;
            case "planeline":
                view = new SearchMsgView(getContext(), "");
                planeSearchView = view;
                break;
        }
        if (view != null) {
            if (!"bus".equals(text)) {
                view.setVisibility(View.GONE);
            }
        }
        if (searchContainer == null) {
            searchContainer = rootView.findViewById(R.id.search_msg_container);
        }
        // Inserting at index 0 puts each new panel before the earlier ones in the container, while
        // searchViews keeps creation order; code that needs the tab index uses searchViews, never
        // the container order.
        searchContainer.addView(view, 0);
        view.init();
        if (searchViews != null) {
            searchViews.add(view);
        }
    }

    /**
     * Maps a coupon tag to the preference key under which showCouponDialog stores today's key;
     * unmatched tags fall through to the default.
     */
    private String getSearchType(String text) {
        if (PatchRouter.getPatch("", 11) != null) {
            return (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[]{text}, this);
        }
        int keyIndex = -1;
        int hashCode = text.hashCode();
        if (hashCode == 3529276 && text.equals("")) {
            keyIndex = 0;
        } else if (hashCode == 682627598 && text.equals("")) {
            keyIndex = 1;
        } else if (hashCode == 2107833424 && text.equals("")) {
            keyIndex = 2;
        }
        switch (keyIndex) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            default:
                return "";
        }
    }

    /**
     * Collects the cached coordinates, optionally loads configured content into activeWrapper,
     * then starts a location request whose result feeds the recommendations block.
     */
    private void locateCity(String text) {
        if (PatchRouter.getPatch("", 41) != null) {
            PatchRouter.getPatch("", 41).dispatch(41, new Object[]{text}, this);
            return;
        }
        String lng = "";
        String lat = "";
        org.json.JSONObject lastLocation = LocationUtil.getCachedLocationData();
        if (lastLocation != null) {
            org.json.JSONObject lastPosition = lastLocation.optJSONObject("");
            if (lastPosition != null) {
                // Coordinates are built by appending the double to the string, so a cached
                // longitude of 121.47 gives "121.47" and a missing field gives "0.0"; without
                // cached data they stay unset.
                lng += lastPosition.optDouble("lng", 0);
                lat += lastPosition.optDouble("lat", 0);
            }
        }

        if ("".equalsIgnoreCase(text)) {
            ConfigLoader.loadInto(activeWrapper, getFragmentManager());
        }
        // Copied into final locals because the anonymous listener below can capture only
        // effectively final variables.
        String finalLng = lng;
        String finalLat = lat;
        CTLocationManager.getInstance(getContext()).startLocating(new CTLocationListener() {
            @Override
            public void onLocationCtripCity(final CTCtripCity newCityInfo) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{newCityInfo}, this);
                    return;
                }
                super.onLocationCtripCity(newCityInfo);

                // No usable city means no recommendations are loaded on this path; only a location
                // failure loads them with blank parameters.
                if (newCityInfo == null || newCityInfo.getCityEntities() == null || newCityInfo.getCityEntities().isEmpty()) {
                    return;
                }
                // The first city entity is treated as the current city.
                String currentCity = newCityInfo.getCityEntities().get(0).getCityName();
                RecommendsView.RecommendParams params = new RecommendsView.RecommendParams(currentCity, finalLng, finalLat);
                ConfigLoader.loadRecommendsInto(recommendWrapper, getFragmentManager(), params);
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[]{failType}, this);
                    return;
                }
                ConfigLoader.loadRecommendsInto(recommendWrapper, getFragmentManager(), new RecommendsView.RecommendParams("", "", ""));
            }
        });
    }

    /**
     * Chooses the content below the search panels: native recommendations when native is enabled
     * and the recommend switch is on, otherwise a CRN fragment that is kept for onDestroy.
     */
    private void showCouponAd(String text) {
        if (PatchRouter.getPatch("", 40) != null) {
            PatchRouter.getPatch("", 40).dispatch(40, new Object[]{text}, this);
            return;
        }
        if (CrnSupport.isNativeEnabled()) {
            if (BusSwitch.isRecommendEnabled()) {
                locateCity(text);
            }
        } else {
            crnFragment = new BusCrnLoader().load(this, text, "");
        }
    }

    /**
     * Orders the A/B result before the student dialog and coupon requests. With no result yet it
     * retries the A/B request, while a request is in flight it marks the work as pending, and
     * otherwise it goes to coupons directly or through the student dialog.
     */
    private void checkStudentDialog() {
        if (PatchRouter.getPatch("", 22) != null) {
            PatchRouter.getPatch("", 22).dispatch(22, new Object[0], this);
            return;
        }
        // After four retries, counted in retryCount, a state still at -1 no longer blocks and the
        // flow continues below without a result.
        if (abTestState == -1 && retryCount <= 3) {
            requestAbTest(true);
            retryCount++;
            return;
        }

        // Deferred while the A/B request is in flight; its success callback re-runs this method
        // because pendingAbRequest is set.
        if (abTestState == 2) {
            pendingAbRequest = true;
            return;
        }

        // When the refresh interval has not passed, coupons are requested directly with auto-show;
        // otherwise the student dialog is tried first.
        if (!needRefreshCoupon()) {
            requestCoupons(true);
        } else {
            BusZTRequestHelper requestHelper = new BusZTRequestHelper();
            requestHelper.getStudentDialogMsg(new BusZTRequestHelper.Callback() {
                @Override
                public void onSuccess(@NotNull Serializable entity) {
                    if (PatchRouter.getPatch("", 1) != null) {
                        PatchRouter.getPatch("", 1).dispatch(1, new Object[]{entity}, this);
                        return;
                    }
                    if (entity instanceof BusStudentDialogResponse) {
                        BusStudentDialogResponse response = (BusStudentDialogResponse) entity;
                        ArrayList<BusStudentDialogResponse.BusStudentItem> studentItems = response.getData();
                        if (studentItems != null && studentItems.size() > 0 ) {
                            // 取第一条
                            BusStudentDialogResponse.BusStudentItem studentItem = studentItems.get(0);
                            String studentTitle = studentItem.getTitle();
                            String studentPrice = studentItem.getPrice();
                            String studentJumpUrl = studentItem.getJumpUrl();
                            // A student item missing its title, price or jump URL is skipped and
                            // coupons are requested with auto-show instead.
                            if (TextUtils.isEmpty(studentTitle) || TextUtils.isEmpty(studentPrice) || TextUtils.isEmpty(studentJumpUrl)) {
                                BusHomeFragmentForZXTY.this.requestCoupons(true);
                                return;
                            }
                            StudentDialogFragment studentDialogFragment = StudentDialogFragment
                                    .newInstance(getPageId(), utmSource, studentTitle, studentPrice, studentJumpUrl);
                            studentDialogFragment.show(getFragmentManager(), StudentDialogFragment.class.getSimpleName());
                            // Coupons are refreshed without auto-show here so their dialog does
                            // not open on top of the student dialog.
                            requestCoupons(false);
                        } else {
                            BusHomeFragmentForZXTY.this.requestCoupons(true);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (PatchRouter.getPatch("", 2) != null) {
                        PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                        return;
                    }
                    BusHomeFragmentForZXTY.this.requestCoupons(true);
                }
            });
        }
        // Reached on the direct coupon path and after starting the student request, but not on the
        // early returns above, so a pending flag survives until this point.
        pendingAbRequest = false;
    }

    /**
     * Splits the stored history string into a list; if reading or splitting throws, searchHistory
     * keeps its previous value.
     */
    private void loadSearchHistory() {
        if (PatchRouter.getPatch("", 42) != null) {
            PatchRouter.getPatch("", 42).dispatch(42, new Object[0], this);
            return;
        }
        String historyText = ZTSharePrefs.getInstance().getString("");
        List<String> history = new ArrayList<>();
        try {
            String[] items = historyText.split("");
            for (int index = 0; index < items.length; index++) {
                history.add(items[index]);
            }
            searchHistory = history;
        } catch (Exception e) {
        }
    }

    protected void initData() {
        if (PatchRouter.getPatch("", 9) != null) {
            PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this);
            return;
        }
        registerSearchListener();
    }

    protected int getLayoutId() {
        if (PatchRouter.getPatch("", 5) != null) {
            return (Integer) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
        }
        return R.layout.fragment_bus_home_for_zxty_v2;
    }

    /**
     * Event-bus subscriber: shows the message and re-fetches coupons with auto-show.
     */
    @Subcriber(tag = "GetCouponDialogFragment")
    public void onCouponMessage(String message) {
        if (PatchRouter.getPatch("", 46) != null) {
            PatchRouter.getPatch("", 46).dispatch(46, new Object[]{message}, this);
            return;
        }
        ToastUtil.show(message);
        requestCoupons(true);
    }

    /**
     * Gives each panel the activity and a callback; a change of search parameters opens the coupon
     * dialog in non-login mode, and measurements set the animation origin.
     */
    private void setupViewCallbacks(List<SearchMsgView> views) {
        if (PatchRouter.getPatch("", 10) != null) {
            PatchRouter.getPatch("", 10).dispatch(10, new Object[]{views}, this);
            return;
        }
        for (SearchMsgView view : views) {
            view.setActivity(activity);
            view.setCallback(new SearchMsgView.SearchMsgCallback() {
                @Override
                public void onSearchParamsChanged(BusHomeCouponModelAll couponModel, String tag) {
                    if (PatchRouter.getPatch("", 1) != null) {
                        PatchRouter.getPatch("", 1).dispatch(1, new Object[]{couponModel, tag}, this);
                        return;
                    }
                    showCouponDialog(couponModel, tag, false);
                }

                @Override
                public void onWrapperMeasured(float x, float y) {
                    if (PatchRouter.getPatch("", 2) != null) {
                        PatchRouter.getPatch("", 2).dispatch(2, new Object[]{x, y}, this);
                        return;
                    }
                    // Each axis keeps its first non-zero report; later measurements do not move
                    // the origin.
                    if (touchX == 0) {
                        touchX = x;
                    }
                    if (touchY == 0) {
                        touchY = y;
                    }
                }
            });
        }
    }

    /**
     * 掉接口获取优惠券信息
     */
    public void requestCoupons(boolean autoShow) {
        if (PatchRouter.getPatch("", 48) != null) {
            // The boolean is passed as a Byte of 1 or 0, as in the other boolean-taking methods.
            PatchRouter.getPatch("", 48).dispatch(48, new Object[]{new Byte(autoShow ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // Requests nothing when the A/B result requires login and the user is logged out.
        if (needLogin && !ZTLoginManager.isLogined()) {
            return;
        }
        new BusZTRequestHelper().fetchCouponList(utmSource, needLogin, new BusZTRequestHelper.Callback() {
            @Override
            public void onSuccess(@NotNull Serializable entity) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{entity}, this);
                    return;
                }
                // Two response types are handled. A plain coupon list updates every panel and,
                // when autoShow is true, checks the notice config on the UI thread before any
                // dialog opens.
                if (entity instanceof BusCouponListResponse) {
                    BusHomeCouponModelAll couponModel = CouponModelConverter.fromCouponList((BusCouponListResponse) entity);
                    for (SearchMsgView view : searchViews) {
                        view.setCouponModel(couponModel);
                        view.showNoticeAndCouponViews();
                    }
                    if (autoShow) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (PatchRouter.getPatch("", 4) != null) {
                                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{couponModel}, this);
                                return;
                            }
                            checkNoticeCoupon(couponModel);
                        });
                    }
                } else if (entity instanceof BusSurpriseCouponListResponse) {
                    // A surprise coupon list also updates every panel, but whether its dialog
                    // opens is decided by the response's own auto-show flag; the autoShow argument
                    // is not consulted on this branch.
                    BusSurpriseCouponListResponse response = (BusSurpriseCouponListResponse) entity;
                    BusHomeCouponModelAll couponModel = CouponModelConverter.fromSurpriseCouponList(response);
                    for (SearchMsgView view : searchViews) {
                        view.setCouponModel(couponModel);
                        view.showNoticeAndCouponViews();
                    }
                    BusSurpriseCouponListResponse.BusCouponListResponseData responseData = response.getData();
                    // Without data the panels are updated but no dialog is considered.
                    if (responseData == null) {
                        return;
                    }
                    if (responseData.isAutoShow()) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (PatchRouter.getPatch("", 3) != null) {
                                PatchRouter.getPatch("", 3).dispatch(3, new Object[]{couponModel}, this);
                                return;
                            }
                            showCouponDialog(couponModel, "bus", true);
                        });
                    }
                }
            }

            @Override
            public void onFailed() {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                }
            }
        });
    }

    /**
     * Reports the search area's height to the host after the next layout pass; needDefault
     * replaces the measured height with 670 dp converted to pixels.
     */
    private void sendPageHeight(boolean needDefault) {
        if (PatchRouter.getPatch("", 24) != null) {
            PatchRouter.getPatch("", 24).dispatch(24, new Object[]{new Byte(needDefault ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        searchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                // The listener removes itself on its first call, so each sendPageHeight yields
                // exactly one message.
                searchContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int searchHeight = searchContainer.getHeight();

                if (needDefault) {
                    searchHeight = AppUtil.dip2px(getContext(), 670);
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("", searchHeight);
                    jsonObject.put("", sourceTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CtripEventCenter.getInstance().sendMessage("", jsonObject);
            }
        });
    }

    /**
     * Broadcasts page visibility as 1 or 0; a JSON error is printed and the message is still sent.
     */
    private void sendPageStatus(boolean visible) {
        if (PatchRouter.getPatch("", 50) != null) {
            PatchRouter.getPatch("", 50).dispatch(50, new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("", visible ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage("", jsonObject);
    }

    /**
     * Tab labels are listed in the same order as the panels in searchViews, so a selected position
     * is also the panel index.
     */
    protected HomeHeaderPresenter createTitleTabs(View root) {
        if (PatchRouter.getPatch("", 6) != null) {
            return (HomeHeaderPresenter) PatchRouter.getPatch("", 6).dispatch(6, new Object[]{root}, this);
        }
        List<String> tabs = Arrays.asList(
                getString(R.string.search_other_entrance_bus),
                getString(R.string.search_other_entrance_ship),
                getString(R.string.search_other_entrance_scenic),
                getString(R.string.search_other_entrance_airport));
        return new HeaderTabsPresenter(root, tabs, (tab) -> {
            if (PatchRouter.getPatch("", 56) != null) {
                PatchRouter.getPatch("", 56).dispatch(56, new Object[]{tab}, this);
                return;
            }
            onTabSelected(tab);
        });
    }

    /**
     * Hides the other panels first, then shows the panel for the position; positions other than 1
     * to 3 show the bus panel.
     */
    public void onTabSelected(int position) {
        if (PatchRouter.getPatch("", 14) != null) {
            PatchRouter.getPatch("", 14).dispatch(14, new Object[]{position}, this);
            return;
        }
        // 显示对应的 SearchMsgView
        SearchMsgView targetView = busSearchView; // 默认显示汽车票
        hideOtherViews(position);
        switch (position) {
            case 1:
                targetView = shipSearchView;
                break;
            case 2:
                targetView = travelSearchView;
                break;
            case 3:
                targetView = planeSearchView;
                break;
        }

        // currentTab still holds the previous tab at this point, so switchSearchView can compare
        // directions: moving from 0 to 2 gives 2 > 0 and animates in as a forward move.
        switchSearchView(targetView, true, position);
        // 更新当前 Tab 索引
        currentTab = position;
    }

    /**
     * A null panel is ignored, as happens in embedded mode where only the bus panel exists.
     * Showing calls onShow after the panel becomes visible; hiding calls onHide after it is gone.
     */
    private void switchSearchView(SearchMsgView view, boolean show, int tabIndex) {
        if (PatchRouter.getPatch("", 15) != null) {
            PatchRouter.getPatch("", 15).dispatch(15, new Object[]{view, new Byte(show ? (byte) 1 : (byte) 0), tabIndex}, this);
            return;
        }
        if (view == null) {
            return;
        }
        if (show) {
            if (animateEnabled) {
                view.animateIn(touchX, touchY, tabIndex > currentTab);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view.onShow();
        } else {
            view.setVisibility(View.GONE);
            view.onHide();
        }
    }

    /**
     * Sends two triggers for the page, with state 2 set before sending so concurrent checks wait.
     * On success the state becomes 0 for code 0 or 1 otherwise, and needLogin is read from the
     * test results.
     */
    private void requestAbTest(boolean isRetry) {
        if (PatchRouter.getPatch("", 45) != null) {
            PatchRouter.getPatch("", 45).dispatch(45, new Object[]{new Byte(isRetry ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        List<BusTriggerABTesterModel> triggers = new ArrayList<>();
        triggers.add(new BusTriggerABTesterModel("", getPageId()));
        triggers.add(new BusTriggerABTesterModel("", getPageId()));
        abTestState = 2;
        BusZTRequestHelper busZTRequestHelper = new BusZTRequestHelper();
        busZTRequestHelper.triggerABTest(triggers, new BusZTRequestHelper.Callback() {
            @Override
            public void onSuccess(@NotNull Serializable model) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[]{model}, this);
                    return;
                }
                if (model instanceof BusAbTestResponse) {
                    BusAbTestResponse response = (BusAbTestResponse) model;
                    if (response.getCode() == 0) {
                        abTestState = 0;
                    } else {
                        abTestState = 1;
                        Map<String, Map<String, String>> data = response.getData().getTestRes();
                        // A missing experiment or key throws inside this block; the exception is
                        // printed and needLogin keeps its previous value.
                        try {
                            String s1 = data.get("").get("");
                            needLogin = "".equals(s1) || "".equals(s1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Continues the coupon flow only for retries or when a resume has been
                    // deferred; the first request from initPage otherwise stops here.
                    if (isRetry || pendingAbRequest) {
                        checkStudentDialog();
                    }
                } else {
                    // An unexpected response type unblocks later checks but does not itself
                    // continue the coupon flow.
                    abTestState = 0;
                }
            }

            @Override
            public void onFailed() {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                    return;
                }
                // Failure also unblocks; only a retry continues the flow here, and a pending flag
                // is not checked.
                abTestState = 0;
                if (isRetry) {
                    checkStudentDialog();
                }
            }
        });
    }

    /**
     * Returns only the bus panel; the list argument is not read.
     */
    protected List<SearchMsgView> getTabViews(List<SearchMsgView> views) {
        if (PatchRouter.getPatch("", 25) != null) {
            return (List<SearchMsgView>) PatchRouter.getPatch("", 25).dispatch(25, new Object[]{views}, this);
        }
        List<SearchMsgView> result = new ArrayList<>();
        if (busSearchView != null) {
            result.add(busSearchView);
        }
        return result;
    }

    /**
     * Opens the coupon dialog and returns true, or returns false if a dialog is already showing,
     * the page is not visible, or the model is missing or not code 1.
     */
    private boolean showCouponDialog(BusHomeCouponModelAll couponModelAll, String tag, boolean isLogin) {
        if (PatchRouter.getPatch("", 43) != null) {
            return (Boolean) PatchRouter.getPatch("", 43).dispatch(43, new Object[]{couponModelAll, tag, new Byte(isLogin ? (byte) 1 : (byte) 0)}, this);
        }

        if (isCouponDialogShowing() || !visibleToUser || rootView.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (couponModelAll == null || couponModelAll.code != 1) {
            return false;
        }

        if (isCouponDialogShowing()) {
            return false;
        }

        boolean isReceive = false;
        String type = "";

        // Login mode uses needLogin as the receive flag and skips both the per-tab lookup and the
        // show log.
        if (isLogin) {
            isReceive = needLogin;
            couponDialog = GetCouponDialogFragmentV2.newInstance(couponModelAll, "", true, "", pageId, sourceTag, "");
        } else {
            // Per tab, the receive flag is the inverse of that tab's notice isReceive, or true
            // when the notice is absent; tabs 2 and 3 share the point notice, and only the bus and
            // default cases set a type.
            switch (currentTab) {
                case TAB_BUS:
                    isReceive = true;
                    type = "bus";
                    if (couponModelAll.busCouponNotice != null) {
                        isReceive = !couponModelAll.busCouponNotice.isReceive;
                    }
                    break;
                case TAB_SHIP:
                    isReceive = true;
                    if (couponModelAll.shipCouponNotice != null) {
                        isReceive = !couponModelAll.shipCouponNotice.isReceive;
                    }
                    break;
                case TAB_TRAIN:
                case 3:
                    isReceive = true;
                    if (couponModelAll.pointCouponNotice != null) {
                        isReceive = !couponModelAll.pointCouponNotice.isReceive;
                    }
                    break;
                default:
                    isReceive = true;
                    type = "bus";
                    break;
            }
            couponDialog = GetCouponDialogFragmentV2.newInstance(couponModelAll, "", isReceive, type, pageId, sourceTag, "");
            BusCouponLogger.tracker.logShow(getPageId(), sourceTag);
        }

        couponDialog.setResultListener(new GetCouponDialogFragmentV2.CouponResultListener() {
            @Override
            public void onSuccess() {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                // A successful claim re-fetches coupons without auto-show so the panels update
                // without reopening the dialog.
                requestCoupons(false);
            }


            @Override
            public void onFailed() {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2).dispatch(2, new Object[0], this);
                    return;
                }
            }
        });

        couponDialog.show(getFragmentManager(), GetCouponDialogFragmentV2.class.getSimpleName());
        // Stores today's key under the preference key derived from the tag.
        ZTSharePrefs.getInstance().commitData(getSearchType(tag), BusCouponConfigHelper.todayKey());

        UmengEventUtil.addUmentEventWatch("", "");
        return true;
    }

    /**
     * Event-bus subscriber: picks the toast text from the result code, keeps the default text for
     * a null model, and re-fetches without auto-show.
     */
    @Subcriber(tag = "GetCouponDialogFragmentV2")
    public void onCouponReceived(BusReceiveCouponModelV2 model) {
        if (PatchRouter.getPatch("", 47) != null) {
            PatchRouter.getPatch("", 47).dispatch(47, new Object[]{model}, this);
            return;
        }
        String toastText = "";
        if (model != null) {
            toastText = model.code == 1 ? "" : "";
        }
        ToastUtil.show(toastText);
        requestCoupons(false);
    }

    /**
     * Fetches the notice config and opens the login-mode dialog only when the config has code 1
     * and asks to be shown; a null config does nothing.
     */
    private void checkNoticeCoupon(BusHomeCouponModelAll configModel) {
        if (PatchRouter.getPatch("", 49) != null) {
            PatchRouter.getPatch("", 49).dispatch(49, new Object[]{configModel}, this);
            return;
        }
        entranceApi.fetchConfig(config -> {
            if (PatchRouter.getPatch("", 53) != null) {
                PatchRouter.getPatch("", 53).dispatch(53, new Object[]{configModel, config}, this);
                return;
            }
            if (config == null) {
                return;
            }
            if (config.code == 1 && config.mNeedShow) {
                showCouponDialog(configModel, "bus", true);
            }
        });
    }


    /**
     * Event-bus subscriber that forwards train search data to the bus panel when it exists.
     */
    @Subcriber(tag = "trainSearchData")
    public void onTrainSearchData(org.json.JSONObject param) {
        if (PatchRouter.getPatch("", 51) != null) {
            PatchRouter.getPatch("", 51).dispatch(51, new Object[]{param}, this);
            return;
        }
        if (busSearchView != null) {
            busSearchView.upDateTrainInfo(param);
        }
    }

    @Override
    protected boolean isNewLifecycle() {
        if (PatchRouter.getPatch("", 52) != null) {
            return (Boolean) PatchRouter.getPatch("", 52).dispatch(52, new Object[0], this);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (PatchRouter.getPatch("", 26) != null) {
            PatchRouter.getPatch("", 26).dispatch(26, new Object[]{view}, this);
            return;
        }
    }

    @Override
    protected String zxGeneratePageId() {
        if (PatchRouter.getPatch("", 30) != null) {
            return (String) PatchRouter.getPatch("", 30).dispatch(30, new Object[0], this);
        }
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        if (PatchRouter.getPatch("", 31) != null) {
            return (String) PatchRouter.getPatch("", 31).dispatch(31, new Object[0], this);
        }
        return "";
    }
}
