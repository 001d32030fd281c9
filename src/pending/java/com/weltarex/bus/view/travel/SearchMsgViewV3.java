/*
 * Drives the home-page search form for the bus, ship, scenic-line and airport-line tabs. It keeps
 * the chosen departure and arrival cities, their stations, ids and trees, and the date in one
 * TicketFillMsgBean, shows them, and opens city pickers and result pages. createContentView picks
 * the layout, the CRN page URLs and a per-tab preference prefix from tabType, binds the views and
 * calls loadHistory, which restores the last selection and up to ten route strings. onViewCreated
 * then may overwrite the departure with the caller's location. Every display refresh goes through
 * refreshCityViews, which also writes the selection back to preferences. Most methods first ask
 * ASMUtils.getInterface for a replacement and, when one is returned, pass it their arguments and
 * return without running their own body.
 */
package com.weltarex.bus.view.travel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.weltarex.bus.R;
import com.weltarex.bus.data.home.HomeDataLoader;
import com.weltarex.bus.crn.CrnParamsBuilder;
import com.weltarex.bus.helper.JsonFieldHelper;
import com.weltarex.bus.helper.PageTagHelper;
import com.weltarex.bus.helper.SearchDateHelper;
import com.weltarex.bus.track.BusTrackHelper;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusReceiveCouponModelV2;
import com.weltarex.bus.model.TicketFillMsgBean;
import com.weltarex.bus.model.city.SearchCityInfo;
import com.zt.base.BaseFragment;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.bus.Bus;

import hotfix.asm.runtime.ASMUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 首页搜索
 */
public class SearchMsgViewV3 extends BaseFragment implements
        View.OnClickListener {
    /**
     * Suffixes joined to historyPrefix to form per-tab preference keys; for example, on the ship
     * tab the departure city is stored under "home_ship_" + "dep_history".
     */
    private static final String ARR_STATION_HISTORY_KEY =  "arr_station_history";
    private static final String DEP_STATION_HISTORY_KEY =  "dep_station_history";
    public static final String SHIP_TYPE = "ship";
    public static final String BUS_TYPE = "bus";
    public static final String TRAVEL_LINE_TYPE = "travelline";
    public static final String PLANE_LINE_TYPE = "planeline";
    private static final String SEARCH_DATE_HISTORY_KEY = "search_date_history";
    private String depCrnUrl;
    private String arrCrnUrl;
    private String searchCrnUrl;
    private RotateAnimation animation;
    /**
     * Per-tab key prefixes; createContentView copies one into historyPrefix, so each tab keeps its
     * own saved cities, date and route list.
     */
    private static final String HOME_BUS_PREFIX = "home_bus_";
    private static final String HOME_SHIP_PREFIX = "home_ship_";
    private static final String HOME_SCAN_PREFIX = "home_scan_";
    private static final String HOME_AIRPORT_PREFIX = "home_airport_";
    private static final String DEP_HISTORY_KEY = "dep_history";
    private static final String ARR_HISTORY_KEY = "arr_history";
    /**
     * Joined with historyPrefix and a slot index 0 to 9, e.g. "home_bus_dep_arr_history_3", to
     * store one "dep-arr" route string per slot.
     */
    private static final String DEP_ARR_HISTORY_KEY = "dep_arr_history_";

    /**
     * Starts as the bus prefix and is replaced in createContentView before loadHistory reads any
     * key, so preference reads and writes use the prefix of the current tab.
     */
    private String historyPrefix = HOME_BUS_PREFIX;

    /**
     * In-memory copy of the saved route strings, newest first, each in the form "depCity-arrCity";
     * kept in step with the numbered preference slots by saveHistoryRecord and clearHistory.
     */
    private List<String> mHistoryList = new ArrayList<>();

    private LinearLayout noticeParent;
    private ImageView ivNotice;
    private TextView noticeTv;
    /**
     * Text notice content; when noticeText is non-empty the notice bar shows it in place of coupon
     * tips, and a click opens noticeJumpUrl or a notice page built from noticeUrl and noticeText.
     */
    String noticeUrl;
    String noticeText;
    String noticeJumpUrl;

    /**
     * Last coupon payload from the data loader or from handleCouponReceive; a code of 1 is what
     * updateNoticeView and the notice click treat as a usable coupon.
     */
    BusHomeCouponModelAll couponData;

    /**
     * Cleared when a swap animation starts and set again in its end listener, so further swap
     * clicks are ignored until the rotation finishes.
     */
    boolean canSwap = true;

    private View rootView;
    private ImageView swapBtn;
    private TextView depCityTv;
    private TextView arrCityTv;

    /**
     * Sent to HomeDataLoader.loadCoupon; createContentView changes it to "point" for the two line
     * tabs and to the ship type for the ship tab.
     */
    private String businessType = BUS_TYPE;
    /**
     * Selects layout, URLs, picker parameters, search type and coupon notice throughout; the
     * string switches would throw on null, so it must stay non-null (it defaults to an empty
     * string).
     */
    String tabType = "";
    SearchBottomMsgView bottomMsgView;

    RelativeLayout depAnimParent;
    RelativeLayout arrAnimParent;
    private LinearLayout depArrLayout;
    private TextView dateTv;
    private LinearLayout historyLayout;
    private HorizontalScrollView historyScrollView;
    private SearchDateHelper dateHelper;
    /**
     * Single holder of the current selection, starting with nine empty strings; the setters, the
     * pickers' results, history taps and swaps all write into it, and refreshCityViews renders and
     * persists it.
     */
    private TicketFillMsgBean ticketData = new TicketFillMsgBean("", "", "", "", "", "", "", "", "");
    private String pageId = "new_index";
    private HomeDataLoader dataLoader;
    private PageTagHelper tagHelper;
    private ImageView searchIcon;
    private BusHomeCouponModelAll.CouponNotice couponNotice;
    /**
     * Passed as isRequestCityList in the bus picker parameters; nothing in this class changes it.
     */
    boolean requestCityList = true;

    private String location = "";
    /**
     * Set when the view is created before any location is known, so a later setLocation call
     * applies the location to the departure city.
     */
    private boolean pendingLocation = false;
    /**
     * When false, loadCouponData skips the network request and only redraws the notice; the notice
     * close button clears it and resetCouponFlag sets it again.
     */
    private boolean couponShown = true;

    /**
     * Builds the fragment for one tab; the tab type, page id and loader are needed before
     * createContentView runs, since that method and loadHistory read them.
     */
    public SearchMsgViewV3(String tabType, String pageId, HomeDataLoader dataLoader) {
        this.tabType = tabType;
        this.pageId = pageId;
        this.dataLoader = dataLoader;
        this.tagHelper = new PageTagHelper(context);
    }

    /**
     * No-argument form leaves tabType empty and dataLoader and tagHelper null; loadHistory creates
     * a loader and date helper when they are missing, and the tag image is then not loaded.
     */
    public SearchMsgViewV3() {
    }

    /**
     * Stores the arrival city and normalizes empty id, station and tree to "" so later string
     * building and JSON never see null; the view update is posted to the UI thread because this
     * may be called from a picker callback.
     */
    public void setArrCity(String arrCity, String id, String station, String cityTree) {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, new Object[]{arrCity, id, station, cityTree}, this);
            return;
        }
        ticketData.arrCity = arrCity;
        ticketData.arrCityId = TextUtils.isEmpty(id) ? "" : id;
        ticketData.arrStation = TextUtils.isEmpty(station) ? "" : station;
        ticketData.arrCityTree = TextUtils.isEmpty(cityTree) ? "" : cityTree;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (ASMUtils.getInterface("", 41) != null) {
                    ASMUtils.getInterface("", 41).accessFunc(41, new Object[0], this);
                    return;
                }
                refreshCityViews();
            });
        }
    }


    /**
     * Mirror of setArrCity for the departure side, with the same empty-to-"" normalization and
     * UI-thread refresh.
     */
    public void setDepCity(String depCity, String id, String station, String cityTree) {
        if (ASMUtils.getInterface("", 6) != null) {
            ASMUtils.getInterface("", 6).accessFunc(6, new Object[]{depCity, id, station, cityTree}, this);
            return;
        }
        ticketData.depCity = depCity;
        ticketData.depCityId = TextUtils.isEmpty(id) ? "" : id;
        ticketData.depStation = TextUtils.isEmpty(station) ? "" : station;
        ticketData.depCityTree = TextUtils.isEmpty(cityTree) ? "" : cityTree;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (ASMUtils.getInterface("", 42) != null) {
                    ASMUtils.getInterface("", 42).accessFunc(42, new Object[0], this);
                    return;
                }
                refreshCityViews();
            });
        }
    }

    /**
     * Unlike the city setters this refreshes on the calling thread, so it must be called on the UI
     * thread; refreshCityViews also saves the new date to preferences.
     */
    public void setDepDate(String date) {
        if (ASMUtils.getInterface("", 25) != null) {
            ASMUtils.getInterface("", 25).accessFunc(25, new Object[]{date}, this);
            return;
        }
        ticketData.depDate = date;
        refreshCityViews();
    }

    /**
     * Records the location and, if the view was created while the location was still empty,
     * applies it as the departure city now.
     */
    public void setLocation(String loc) {
        if (ASMUtils.getInterface("", 38) != null) {
            ASMUtils.getInterface("", 38).accessFunc(38, new Object[]{loc}, this);
            return;
        }
        this.location = loc;
        if (pendingLocation) {
            setDepCityInput(loc);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (ASMUtils.getInterface("", 1) != null) {
            return (View) ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{inflater, container, savedInstanceState}, this);
        }
        return createContentView(inflater, container);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, new Object[]{view, savedInstanceState}, this);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Only asks the callback when setLocation has not already supplied a value.
        if (callback != null && TextUtils.isEmpty(location)) {
            location = callback.getLocation();
        }
        if (TextUtils.isEmpty(location)) {
            pendingLocation = true;
        } else {
            setDepCityInput(location);
        }
        if (BUS_TYPE.equals(tabType)) {
            String loc = callback != null ? callback.getCityName() : "";
            if (dataLoader != null) {
                // The loader callback stores the result and redraws the bar; updateNoticeView
                // returns early if the notice views are not bound.
                dataLoader.loadNotice(pageId, loc, data -> {
                    couponData = data;
                    updateNoticeView();
                });
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (ASMUtils.getInterface("", 31) != null) {
            ASMUtils.getInterface("", 31).accessFunc(31, new Object[]{v}, this);
            return;
        }
        if (PubFun.isFastDoubleClick(550)) {
            return;
        }
        if (v.getId() == R.id.atom_bt_swap) {
            BusTrackHelper.Companion.trackSwapClick(tabType);
            swapCityAnimation();
        } else if (v.getId() == R.id.atom_bt_search) {
            doSearch();
        } else if (v.getId() == R.id.atom_dep_animation_parent) {
            openDepPicker();
        } else if (v.getId() == R.id.atom_arr_animation_parent) {
            openArrPicker();
        } else if (v.getId() == R.id.atom_tv_date) {// 日期选择
            BusTrackHelper.Companion.trackDateClick(tabType);
            // The ship tab hands the date choice to the bus framework with both cities; other tabs
            // open the shared date picker activity with the current date.
            if (SHIP_TYPE.equals(tabType)) {
                Bus.callData(activity, "shipbushost/showShipDatePicker", ticketData.depDate, "", ticketData.depCity, ticketData.arrCity, 4117);
            } else {
                BaseActivityHelper.SwitchDatePickActivity(activity, ticketData.depDate, 1);
            }
        } else if (v.getId() == R.id.clear_recommend_tv) {// 清除历史
            clearHistory(dateHelper);
        } else if (v.getId() == R.id.home_zxty_delete_marquee_wrapper) {
            if (!TextUtils.isEmpty(noticeText)) {
                couponShown = false;
                noticeUrl="";
                noticeText="";
                noticeJumpUrl="";
                noticeTv.setText("");
            } else {
                couponData = null;
            }
            noticeParent.setVisibility(View.GONE);
        } else if (v.getId() == R.id.home_notice_parent) {
            if (!TextUtils.isEmpty(noticeText)) {
                if (!TextUtils.isEmpty(noticeJumpUrl)) {
                    URIUtil.openURI(getContext(), noticeJumpUrl, noticeUrl);
                } else if (!TextUtils.isEmpty(noticeText)) {
                    BaseActivityHelper.ShowPublicNoticeActivity(getContext(), noticeUrl, noticeText);
                }
            } else {
                //打开优惠券使用链接
                if(couponNotice!=null && !TextUtils.isEmpty(couponNotice.goUseUrl)){
                    URIUtil.openURI(activity,couponNotice.goUseUrl);
                    BusTrackHelper.Companion.trackNoticeClick(tabType);
                }else if(callback != null){
                    callback.onCouponLoaded(couponData,tabType);
                }
            }
        }
    }

    /**
     * Builds the JSON handed to the departure city picker: the bus tab gets a title, an empty
     * model and both cities with stations and trees, the ship tab only gets the date, and other
     * tabs get an empty object.
     */
    private JSONObject getDepParams() {
        if (ASMUtils.getInterface("", 10) != null) {
            return (JSONObject) ASMUtils.getInterface("", 10).accessFunc(10, new Object[0], this);
        }
        JSONObject params = new JSONObject();
        // tabType values outside the four constants match no case and add nothing.
        switch (tabType) {
            case BUS_TYPE:
                params.put("title","请选择出发城市");
                params.put("model","");
                break;
            case SHIP_TYPE:
                params.put("date",ticketData.depDate);
                break;
        }
        if(BUS_TYPE.equals(tabType)){
            params.put("toCity",ticketData.arrCity);
            params.put("toStation",ticketData.arrStation);
            params.put("fromCity",ticketData.depCity);
            params.put("fromStation",ticketData.depStation);
            params.put("fromCityTree", ticketData.depCityTree);
            params.put("toCityTree", ticketData.arrCityTree);
            params.put("isInterBus",false);
            params.put("showInter",false);
            params.put("abVersion", "");
            params.put("isRequestCityList",requestCityList);

        }
        return params;
    }

    /**
     * Same as getDepParams but for the arrival picker: the bus tab uses model "arr", and the two
     * line tabs get the departure city so the picker can offer matching destinations.
     */
    private JSONObject getArrParams() {
        if (ASMUtils.getInterface("", 11) != null) {
            return (JSONObject) ASMUtils.getInterface("", 11).accessFunc(11, new Object[0], this);
        }
        JSONObject params = new JSONObject();
        switch (tabType) {
            case BUS_TYPE:
                params.put("title","请选择到达城市");
                params.put("model","arr");
                break;
            case SHIP_TYPE:
                params.put("date",ticketData.depDate);
                break;
            case TRAVEL_LINE_TYPE:
            case PLANE_LINE_TYPE:
                params.put("fromCity",ticketData.depCity);
                break;
        }
        if(BUS_TYPE.equals(tabType)){
            params.put("toCity",ticketData.arrCity);
            params.put("toStation",ticketData.arrStation);
            params.put("fromCity",ticketData.depCity);
            params.put("fromStation",ticketData.depStation);
            params.put("fromCityTree", ticketData.depCityTree);
            params.put("toCityTree", ticketData.arrCityTree);
            params.put("isInterBus",false);
            params.put("showInter",false);
            params.put("abVersion", "");
            params.put("isRequestCityList",requestCityList);
        }
        return params;
    }

    /**
     * Maps the tab to the search type passed to CrnParamsBuilder, e.g. the airport-line tab gives
     * "airport" and the scenic-line tab "scenic"; an unknown tab gives an empty string.
     */
    private String getSearchType() {
        if (ASMUtils.getInterface("", 13) != null) {
            return (String) ASMUtils.getInterface("", 13).accessFunc(13, new Object[0], this);
        }
        String searchType = "";
        switch (tabType) {
            case BUS_TYPE:
                searchType = "bus";
                break;
            case SHIP_TYPE:
                searchType = "ship";
                break;
            case PLANE_LINE_TYPE:
                searchType = "airport";
                break;
            case TRAVEL_LINE_TYPE:
                searchType = "scenic";
                break;
            default:
                break;
        }
        return searchType;
    }

    /**
     * Refuses to search until both cities are set, showing a warning for the first one missing;
     * after opening the results it records the route and saves the selection to CTStorage.
     */
    private void doSearch() {
        if (ASMUtils.getInterface("", 12) != null) {
            ASMUtils.getInterface("", 12).accessFunc(12, new Object[0], this);
            return;
        }
        if (TextUtils.isEmpty(ticketData.depCity)) {
            BaseBusinessUtil.showWaringDialog(activity, "请选择出发城市");
            return;
        }

        if (TextUtils.isEmpty(ticketData.arrCity)) {
            BaseBusinessUtil.showWaringDialog(activity, "请选择到达城市");
            return;
        }
        BusTrackHelper.Companion.trackSearchClick(this.tabType, ticketData.depCity, ticketData.arrCity);
        // Both sides are passed with id, name, station and tree, together with the date, page id
        // and search type, to build the result page's parameters.
        JSON searchParam = CrnParamsBuilder.buildSearchParams(new SearchCityInfo(ticketData.depCityId, ticketData.depCity, ticketData.depStation, ticketData.depCityTree), new SearchCityInfo(ticketData.arrCityId, ticketData.arrCity, ticketData.arrStation, ticketData.arrCityTree),
                ticketData.depDate, pageId, getSearchType());
        try {
            // Ship results open through the bus framework; the other tabs append the URL-encoded
            // JSON to the CRN search URL chosen in createContentView.
            if (SHIP_TYPE.equals(tabType)) {
                Bus.callData(activity, "shipbushost/showShipList", ticketData.depCity, ticketData.arrCity, ticketData.depDate);
            } else {
                CRNUtil.openCRNPage(getContext(), searchCrnUrl + "&searchParams=" + URLEncoder.encode(searchParam.toString(), "UTF-8"), null);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs after the page is opened, even if encoding threw, so the route list and stored
        // search still reflect this attempt.
        saveHistoryRecord(dateHelper);
        saveSearchHistory();
    }

    /**
     * The arrival picker can only open once a departure city exists, since the pickers filter
     * destinations by it.
     */
    private void openArrPicker() {
        if (ASMUtils.getInterface("", 8) != null) {
            ASMUtils.getInterface("", 8).accessFunc(8, new Object[0], this);
            return;
        }
        BusTrackHelper.Companion.trackArrCityClick(tabType);

        if (TextUtils.isEmpty(ticketData.depCity)) {

            BaseBusinessUtil.showWaringDialog(activity, "请先选择出发城市");

        } else {
            if (TRAVEL_LINE_TYPE.equals(tabType) || PLANE_LINE_TYPE.equals(tabType)) {
                // Within this branch tabType is one of the two line types, so type evaluates to
                // "1".
                String type = "".equals(tabType) ? "2" : "1";
                // Line tabs take plain query parameters with the departure city; note the city
                // name is appended unencoded, unlike the JSON path below.
                CRNUtil.openCRNPage(getContext(), arrCrnUrl + "&CRNType=1&model=arr&fromCity=" + ticketData.depCity + "&" +
                        "type=" + type);
            } else {
                try {
                    // Other tabs send the whole picker JSON, URL-encoded, under the seachParams
                    // query key; any failure while building or opening is swallowed.
                    JSON params = getArrParams();
                    if (params != null) {
                        String param = params.toString();
                        CRNUtil.openCRNPage(getContext(), arrCrnUrl + "&seachParams=" + URLEncoder.encode(param, "UTF-8"));
                    }
                } catch (Exception ignored) {
                }
            }
            UmengEventUtil.addUmentEventWatch("ky_home_bus_to", "");

        }
    }

    /**
     * Opens the departure picker: line tabs pass the arrival city and the current location as
     * query parameters, other tabs the encoded JSON from getDepParams; unlike the arrival picker
     * it needs no prior selection.
     */
    private void openDepPicker() {
        if (ASMUtils.getInterface("", 9) != null) {
            ASMUtils.getInterface("", 9).accessFunc(9, new Object[0], this);
            return;
        }
        BusTrackHelper.Companion.trackDepCityClick(tabType);

        if (TRAVEL_LINE_TYPE.equals(tabType) || PLANE_LINE_TYPE.equals(tabType)) {

            String type = "".equals(tabType) ? "2" : "1";
            CRNUtil.openCRNPage(getContext(), this.depCrnUrl + "&CRNType=1&" + "model=dep&toCity=" + ticketData.arrCity + "&location=" + location + "&type=" + type);

        } else {
            try {
                JSON param = getDepParams();
                String jsonStr = param.toString();
                CRNUtil.openCRNPage(getContext(), this.depCrnUrl + "&seachParams=" + URLEncoder.encode(jsonStr, "UTF-8"));

            } catch (Exception ignored) {
            }
        }
        UmengEventUtil.addUmentEventWatch("ky_home_bus_from", "");

    }

    /**
     * Exchanges all four paired fields (city, station, id, tree) so a swapped route stays
     * consistent with the data the pickers returned; the caller must refresh the views afterwards.
     */
    final void swapCities() {
        if (ASMUtils.getInterface("", 14) != null) {
            ASMUtils.getInterface("", 14).accessFunc(14, new Object[0], this);
            return;
        }
        String temp = ticketData.arrCity;
        ticketData.arrCity = ticketData.depCity;
        ticketData.depCity = temp;
        String s = ticketData.arrStation;
        ticketData.arrStation = ticketData.depStation;
        ticketData.depStation = s;
        String temp1 = ticketData.arrCityId;
        ticketData.arrCityId = ticketData.depCityId;
        ticketData.depCityId = temp1;
        String tree = ticketData.arrCityTree;
        ticketData.arrCityTree = ticketData.depCityTree;
        ticketData.depCityTree = tree;
    }

    /**
     * Rotates the swap button 180 degrees and, if an arrival is shown, slides the two city blocks
     * past each other; the data swap itself happens only when the rotation ends.
     */
    private void swapCityAnimation() {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, new Object[0], this);
            return;
        }
        // RotateAnimation with pivot type 1 (RELATIVE_TO_SELF) and 0.5f pivots turns the button
        // about its own centre; the instance is reused for later swaps.
        if(animation == null){
            animation = new RotateAnimation(0.0F, 180.0F, 1,0.5f, 1, 0.5f);
        }
        // Swapping needs both cities set and no swap already running.
        if (canSwap && ticketData.depCity != null
                && ticketData.depCity.length() != 0
                && ticketData.arrCity != null
                && ticketData.arrCity.length() != 0) {
            canSwap = false;
            animation.setDuration(600);
            // Fill-after keeps the button in its rotated pose until onAnimationEnd clears it and
            // the refreshed views take over.
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // Swapping data, re-enabling swaps, clearing the rotation and refreshing
                    // happen together so the labels jump to their new sides exactly when the slide
                    // ends.
                    swapCities();
                    canSwap = true;
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            swapBtn.clearAnimation();
                            refreshCityViews();
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            swapBtn.startAnimation(animation);

            if (!TextUtils.isEmpty(arrCityTv.getText())) {
                // Simplifies to layout width minus departure text width; with a 1000 px row and a
                // 200 px departure label the departure block slides 800 px right.
                int depLoc = depArrLayout.getWidth() - depAnimParent.getWidth() + (depAnimParent.getWidth() - depCityTv.getWidth());

                // Likewise the arrival block slides left by layout width minus arrival text width,
                // e.g. 850 px for a 150 px label in a 1000 px row.
                ValueAnimator transLeft = ValueAnimator.ofFloat(0, depArrLayout.getWidth() - depAnimParent.getWidth()+(depAnimParent.getWidth()-arrCityTv.getWidth()));
                transLeft.setDuration(600);
                transLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        arrAnimParent.setTranslationX(-value);
                    }
                });
                transLeft.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resetting translation leaves the block in its layout position, where it
                        // now shows the other city after the swap.
                        arrAnimParent.setTranslationX(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                ValueAnimator transRight = ValueAnimator.ofFloat(0, depLoc);
                transRight.setDuration(600);
                transRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        depAnimParent.setTranslationX(value);
                    }
                });
                transRight.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        depAnimParent.setTranslationX(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Both slides last 600 ms like the rotation, so they finish together with the data
                // swap.
                transRight.start();
                transLeft.start();
            }

        }

    }


    /**
     * Lets the host share a date helper; if none is set loadHistory creates one, and
     * refreshCityViews relies on one being present.
     */
    public void setDateHelper(SearchDateHelper dateHelper) {
        if (ASMUtils.getInterface("", 29) != null) {
            ASMUtils.getInterface("", 29).accessFunc(29, new Object[]{dateHelper}, this);
            return;
        }
        this.dateHelper = dateHelper;

    }

    /**
     * 加载历史查询数据
     */
    private void loadHistory() {
        // Restores the saved cities, stations and route list for the current prefix, then chooses
        // the date and renders; called from createContentView after the views are bound.
        if (ASMUtils.getInterface("", 19) != null) {
            ASMUtils.getInterface("", 19).accessFunc(19, new Object[0], this);
            return;
        }
        if (dateHelper == null) {
            dateHelper = new SearchDateHelper();
        }
        if (dataLoader == null) {
            dataLoader = new HomeDataLoader();
        }

        String histDepCity = ZTSharePrefs.getInstance().getString(historyPrefix + DEP_HISTORY_KEY);
        String histArrCity = ZTSharePrefs.getInstance().getString(historyPrefix + ARR_HISTORY_KEY);
        String histDepStation=ZTSharePrefs.getInstance().getString(historyPrefix + DEP_STATION_HISTORY_KEY);
        String histArrStation = ZTSharePrefs.getInstance().getString(historyPrefix + ARR_STATION_HISTORY_KEY);
        // A saved station is only applied together with its saved city, so a station never appears
        // without its city.
        if (!TextUtils.isEmpty(histDepCity)) {
            ticketData.depCity = histDepCity;
            if (!TextUtils.isEmpty(histDepStation)) {
                ticketData.depStation = histDepStation;
            }
        }
        if (!TextUtils.isEmpty(histArrCity)) {
            ticketData.arrCity = histArrCity;
            if (!TextUtils.isEmpty(histArrStation)) {
                ticketData.arrStation = histArrStation;
            }
        }
        loadDepArrHistory();
        showHistory(dateHelper);
        dateHelper.getNextDate();
        String histSearchDate = ZTSharePrefs.getInstance().getString(historyPrefix + SEARCH_DATE_HISTORY_KEY);
        // A saved date is reused only if the date helper accepts it against the default date;
        // otherwise the default is used and, if that moment (parsed as yyyy-MM-dd HH:mm:ss) is
        // already past, the next date from the helper replaces it.
        if (!TextUtils.isEmpty(histSearchDate) && dateHelper.isValidDate(histSearchDate, dateHelper.getDefaultDate())) {
            ticketData.depDate = histSearchDate;
        } else {
            ticketData.depDate = dateHelper.getDefaultDate();
            Calendar cl = dateHelper.parseCalendar(ticketData.depDate + "",
                    "yyyy-MM-dd HH:mm:ss");
            if (System.currentTimeMillis() > cl.getTimeInMillis()) {
                ticketData.depDate= dateHelper.getNextDate();
            }
        }



        // This render also writes the restored selection straight back to preferences through
        // saveHistory.
        refreshCityViews();


        // Only the bus tab shows the bottom message view and asks for a tag image for the search
        // button; the image is loaded with Glide and shown only when a path comes back.
        if(BUS_TYPE.equals(tabType)){
            setSearchButtonVisible(true);
            if(tagHelper!=null){
                tagHelper.loadTagImage(generatePageId(),path -> {
                    if (ASMUtils.getInterface("", 40) != null) {
                        ASMUtils.getInterface("", 40).accessFunc(40, new Object[]{path}, this);
                        return;
                    }
                    if(searchIcon!=null){
                        searchIcon.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(searchIcon.getContext()).load(path).into(searchIcon);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }

        }
    }

    /**
     * Rebuilds one clickable chip per saved route, or hides the scroll row when the list is empty.
     */
    private void showHistory(SearchDateHelper dateHelper) {
        if (ASMUtils.getInterface("", 17) != null) {
            ASMUtils.getInterface("", 17).accessFunc(17, new Object[]{dateHelper}, this);
            return;
        }
        if (mHistoryList != null && mHistoryList.size() > 0) {
            historyScrollView.setVisibility(View.VISIBLE);
            historyLayout.removeAllViews();
            for (int i = 0; i < mHistoryList.size(); i++) {
                final String str = mHistoryList.get(i);
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bus_search_text, null);
                item.setText(str);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Splits at the first dash: "Shanghai-Hangzhou" gives departure "Shanghai"
                        // and arrival "Hangzhou"; a name containing a dash would be cut at that
                        // dash.
                        int first = str.indexOf("-");
                        String depCity = str.substring(0, first);
                        String arrCity = str.substring(first + 1, str.length());
                        // A chip restores only city names; setCities blanks stations, ids and
                        // trees since the route string does not carry them.
                        setCities(depCity, arrCity);
                        // An out-of-range current date falls back to the default before the
                        // refresh saves it.
                        if (!dateHelper.isValidDate(ticketData.depDate, dateHelper.getDefaultDate())) {
                            ticketData.depDate= dateHelper.getDefaultDate();
                        }
                        refreshCityViews();
                    }
                });
                historyLayout.addView(item);
            }
        } else {
            historyLayout.removeAllViews();
            historyScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both city names and resets every related station, id and tree to "" so no detail from
     * the previous selection is sent to later pages.
     */
    private void setCities(String depCity, String arrCity) {
        if (ASMUtils.getInterface("", 18) != null) {
            ASMUtils.getInterface("", 18).accessFunc(18, new Object[]{depCity, arrCity}, this);
            return;
        }
        ticketData.depCity = depCity;
        ticketData.arrCity = arrCity;

        ticketData.depStation="";
        ticketData.arrStation="";

        ticketData.depCityId="";
        ticketData.arrCityId="";

        ticketData.depCityTree="";
        ticketData.arrCityTree="";
    }

    /**
     * Reads slots 0 to 9 and keeps only non-empty ones in slot order, so slots blanked by
     * clearHistory are skipped.
     */
    private void loadDepArrHistory() {
        if (ASMUtils.getInterface("", 15) != null) {
            ASMUtils.getInterface("", 15).accessFunc(15, new Object[0], this);
            return;
        }
        mHistoryList.clear();
        for (int position = 0; position < 10; position++) {

            String key = historyPrefix + DEP_ARR_HISTORY_KEY + position;
            String history = ZTSharePrefs.getInstance().getString(key);
            if (!TextUtils.isEmpty(history)) {
                mHistoryList.add(history);
            }


        }

    }

    /**
     * Moves the current route to the front and drops any older copy of it; e.g. list [X-Y, A-B]
     * and search A-B gives [A-B, X-Y], and an 11th entry is cut off at 10.
     */
    final void saveHistoryRecord(SearchDateHelper dateHelper) {
        if (ASMUtils.getInterface("", 22) != null) {
            ASMUtils.getInterface("", 22).accessFunc(22, new Object[]{dateHelper}, this);
            return;
        }
        if (mHistoryList != null && mHistoryList.size() > 0) {
            String historyText = ticketData.depCity + "-" + ticketData.arrCity;

            List<String> tempList = new ArrayList<>();
            tempList.add(historyText);
            for (int j = 0; j < mHistoryList.size(); j++) {
                if (!historyText.equals(mHistoryList.get(j))) {
                    tempList.add(mHistoryList.get(j));
                }
            }
            mHistoryList=tempList;
            if (mHistoryList.size() > 10) {
                mHistoryList = tempList.subList(0, 10);
            }
            // Rewrites slots 0 to size-1 in the new order; slots beyond the list keep their old
            // values, which cannot happen here since the list length never shrinks.
            for (int i = 0; i < mHistoryList.size(); i++) {
                String key = historyPrefix + DEP_ARR_HISTORY_KEY + i;
                ZTSharePrefs.getInstance().commitData(key, mHistoryList.get(i));
            }


        } else {
            // With no history yet the route goes straight into slot 0.
            String key = historyPrefix + DEP_ARR_HISTORY_KEY + "0";
            String historyText = ticketData.depCity + "-" + ticketData.arrCity;
            ZTSharePrefs.getInstance().commitData(key, historyText);
            mHistoryList.add(historyText);
        }

        showHistory(dateHelper);
    }

    /**
     * Empties the list and blanks all ten slots so loadDepArrHistory finds nothing next time.
     */
    private void clearHistory(SearchDateHelper dateHelper) {
        if (ASMUtils.getInterface("", 16) != null) {
            ASMUtils.getInterface("", 16).accessFunc(16, new Object[]{dateHelper}, this);
            return;
        }
        mHistoryList.clear();
        for (int i = 0; i < 10; i++) {
            String key = historyPrefix + DEP_ARR_HISTORY_KEY + i;
            ZTSharePrefs.getInstance().commitData(key, "");
        }
        showHistory(dateHelper);
    }

    /**
     * Sets the departure city; on the bus tab it shows the location (every caller passes the
     * location) and, when the departure is non-empty, clears the arrival so a stale destination is
     * not kept.
     */
    private void setDepCityInput(String text) {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessFunc(4, new Object[]{text}, this);
            return;
        }
        ticketData.depCity = text;
        if (BUS_TYPE.equals(tabType)) {
            setDepCityText(location);
            if (!"".equals(ticketData.depCity)) {
                ticketData.arrCity="";
                setArrCityText("");
            }
        }
    }

    /**
     * Shows the arrival label, preferring the station name over the city name when a station is
     * set; an empty city clears the label.
     */
    private void setArrCityText(String arrCity) {
        if (ASMUtils.getInterface("", 21) != null) {
            ASMUtils.getInterface("", 21).accessFunc(21, new Object[]{arrCity}, this);
            return;
        }
        if (!StringUtil.strIsEmpty(arrCity)) {
            arrCityTv.setText(arrCity);
            arrCityTv.setTextColor(Color.parseColor(""));
            if(!TextUtils.isEmpty(ticketData.arrStation)){
                arrCityTv.setText(ticketData.arrStation);
            }
        } else {
            arrCityTv.setText("");
            arrCityTv.setTextColor(Color.parseColor(""));
        }
    }
    /**
     * Departure counterpart of setArrCityText, with the same station-over-city preference.
     */
    private void setDepCityText(String depCity) {
        if (ASMUtils.getInterface("", 20) != null) {
            ASMUtils.getInterface("", 20).accessFunc(20, new Object[]{depCity}, this);
            return;
        }
        if (!StringUtil.strIsEmpty(depCity)) {
            depCityTv.setText(depCity);
            depCityTv.setTextColor(Color.parseColor(""));
            if(!TextUtils.isEmpty(ticketData.depStation)){
                depCityTv.setText(ticketData.depStation);
            }
        } else {
            depCityTv.setText("");
            depCityTv.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * Persists the current cities, stations and date under the current prefix; these are the keys
     * loadHistory reads back.
     */
    private void saveHistory() {
        if (ASMUtils.getInterface("", 26) != null) {
            ASMUtils.getInterface("", 26).accessFunc(26, new Object[0], this);
            return;
        }
        ZTSharePrefs.getInstance().commitData(historyPrefix + DEP_HISTORY_KEY, ticketData.depCity);
        ZTSharePrefs.getInstance().commitData(historyPrefix + ARR_HISTORY_KEY, ticketData.arrCity);
        ZTSharePrefs.getInstance().commitData(historyPrefix + DEP_STATION_HISTORY_KEY, ticketData.depStation);
        ZTSharePrefs.getInstance().commitData(historyPrefix + ARR_STATION_HISTORY_KEY, ticketData.arrStation);
        ZTSharePrefs.getInstance().commitData(historyPrefix + SEARCH_DATE_HISTORY_KEY, ticketData.depDate);
    }
    /**
     * Renders the cities and the formatted date and saves the selection, so any change made
     * through this method also survives a restart; needs dateHelper and the bound views.
     */
    final void refreshCityViews() {
        if (ASMUtils.getInterface("", 23) != null) {
            ASMUtils.getInterface("", 23).accessFunc(23, new Object[0], this);
            return;
        }
        setDepCityText(ticketData.depCity);
        setArrCityText(ticketData.arrCity);
        dateTv.setText(dateHelper.formatDisplayDate(ticketData.depDate));
        saveHistory();
    }
    /**
     * Builds the view tree for the current tab: the switch clears the cities and sets prefix,
     * inner layout, picker and search URLs and business type, and the views are bound before
     * loadHistory, which renders into them.
     */
    private View createContentView(LayoutInflater inflater, final ViewGroup container) {
        if (ASMUtils.getInterface("", 2) != null) {
            return (View) ASMUtils.getInterface("", 2).accessFunc(2, new Object[]{inflater, container}, this);
        }
        rootView = inflater.inflate(R.layout.atom_bus_bus_search_top_content_include_v2, container, false);

        int searchContentId = R.layout.bus_search_msg_container_v3;
        depCrnUrl="/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=CityList";
        arrCrnUrl="/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=CityList";
        searchCrnUrl="/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=SelfBusList";
        String search_text ="";
        switch (tabType) {
            case BUS_TYPE:
                ticketData.depCity = "";
                ticketData.arrCity = "";
                break;
            case TRAVEL_LINE_TYPE:
                ticketData.depCity = "";
                ticketData.arrCity = "";
                historyPrefix = HOME_SCAN_PREFIX;
                searchContentId = R.layout.bus_search_msg_container_direct_v3;
                depCrnUrl= "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                arrCrnUrl= "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                // The line tabs keep the bus search page unless ZTABHelper.travelBusUseBusUrl()
                // returns false, in which case they use the travel bus list page.
                if(!ZTABHelper.travelBusUseBusUrl()){
                    searchCrnUrl="/rn_travelBus/index.android.js?CRNModuleName=travelBus&CRNType=1&reuseInstance=1&initialPage=TravelBusList";
                }
                businessType = "point";
                break;
            case PLANE_LINE_TYPE:
                ticketData.depCity = "";
                ticketData.arrCity = "";
                historyPrefix = HOME_AIRPORT_PREFIX;
                searchContentId = R.layout.bus_search_msg_container_direct_v3;
                depCrnUrl= "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                arrCrnUrl= "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                if(!ZTABHelper.travelBusUseBusUrl()){
                    searchCrnUrl="/rn_travelBus/index.android.js?CRNModuleName=travelBus&CRNType=1&reuseInstance=1&initialPage=TravelBusList";
                }
                businessType = "point";
                break;
            case SHIP_TYPE:

                ticketData.depCity = "";
                ticketData.arrCity = "";
                depCrnUrl="/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=CityList";
                arrCrnUrl="/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=CityList";
                searchCrnUrl="/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=ShipList";
                historyPrefix = HOME_SHIP_PREFIX;
                businessType = SHIP_TYPE;
                break;
        }

        //内容
        LayoutInflater.from(context).inflate(searchContentId, (ViewGroup) rootView.findViewById(R.id.search_msg_container));
        TextView search_bt = (TextView) rootView.findViewById(R.id.atom_bt_search);
        search_bt.setText(search_text);
        swapBtn = (ImageView) rootView.findViewById(R.id.atom_bt_swap);
        depCityTv = (TextView) rootView.findViewById(R.id.atom_tv_dep_city);
        arrCityTv = (TextView) rootView.findViewById(R.id.atom_tv_arr_city);
        depAnimParent = (RelativeLayout) rootView.findViewById(R.id.atom_dep_animation_parent);
        arrAnimParent = (RelativeLayout) rootView.findViewById(R.id.atom_arr_animation_parent);
        depArrLayout = (LinearLayout) rootView.findViewById(R.id.atom_bus_bus_dep_arr_content);
        dateTv = (TextView) rootView.findViewById(R.id.atom_tv_date);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.layHistory);
        ivNotice = rootView.findViewById(R.id.bus_home_notice_img);
        historyScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollViewSearchHis);
        TextView clear_tv = (TextView) rootView.findViewById(R.id.clear_recommend_tv);
        noticeTv = rootView.findViewById(R.id.home_zxty_tv_marquee);
        bottomMsgView = rootView.findViewById(R.id.home_native_bottom_content);
        searchIcon = (ImageView) rootView.findViewById(R.id.atom_bus_bt_search_tag);

        // Every interactive view routes to onClick, which tells them apart by id.
        clear_tv.setOnClickListener(this);
        swapBtn.setOnClickListener(this);
        depAnimParent.setOnClickListener(this);
        arrAnimParent.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        search_bt.setOnClickListener(this);
        noticeParent = rootView.findViewById(R.id.home_notice_parent);
        noticeParent.setOnClickListener(this);
        View close = rootView.findViewById(R.id.home_zxty_delete_marquee_wrapper);
        close.setOnClickListener(this);
        // Faux-bold for the key labels, see setBoldText.
        setBoldText(depCityTv);
        setBoldText(arrCityTv);
        setBoldText(dateTv);
        setBoldText(search_bt);

        // The bottom view's coupon entry hands the current coupon data to the host callback, as
        // the notice click does when no use link exists.
        bottomMsgView.setCallback(new SearchBottomMsgView.CallBack() {
            @Override
            public void openCoupon() {
                if(callback != null){
                    callback.onCouponLoaded(couponData,tabType);
                }

            }
        });
        // 机场线：出发/到达可选机场
        if (PLANE_LINE_TYPE.equals(tabType)) {
            TextView subLeftTitle = (TextView) rootView.findViewById(R.id.sub_title_left);
            TextView subRightTitle = (TextView) rootView.findViewById(R.id.sub_title_right);
            subLeftTitle.setText("出发城市/机场");
            subRightTitle.setText("到达城市/机场");
        }
        // Must stay after the switch and the view lookups: it reads the chosen prefix and writes
        // into the bound views.
        loadHistory();
        return rootView;

    }

    /**
     * Applies a result from the CRN page: when both city names are present it replaces both sides
     * and clears their details, and a non-empty date replaces the date; any JSON error is printed
     * and the rest skipped.
     */
    public void applyCrnResult(org.json.JSONObject response){
        if (ASMUtils.getInterface("", 30) != null) {
            ASMUtils.getInterface("", 30).accessFunc(30, new Object[]{response}, this);
            return;
        }
        try {
            org.json.JSONObject fromCity = response.getJSONObject("from");
            org.json.JSONObject toCity = response.getJSONObject("");
            String fromCityName = fromCity.getString("cityName");
            String toCityName = toCity.getString("cityName");
            // Both names are required, so a result with only one side leaves the cities unchanged.
            if(!TextUtils.isEmpty(fromCityName) && !TextUtils.isEmpty(toCityName)){
                ticketData.depCity= fromCityName;
                ticketData.depStation= "";
                ticketData.depCityId = "";
                ticketData.depCityTree = "";
                ticketData.arrCity= toCityName;
                ticketData.arrStation = "";
                ticketData.arrCityId = "";
                ticketData.arrCityTree = "";
                refreshCityViews();
            }
            String date = response.optString("date");
            if(!TextUtils.isEmpty(date)){
                ticketData.depDate= date;
                // The date is only redrawn here; it is saved on the next refreshCityViews call.
                dateTv.setText(dateHelper.formatDisplayDate(ticketData.depDate));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Host hooks: the location for the departure city, the city name for the notice request, and a
     * handler for coupon data when no use link is available.
     */
    public interface SearchCallback{
        String getLocation();
        void onCouponLoaded(BusHomeCouponModelAll data,String tabType);
        String getCityName();
    }

    SearchCallback callback;



    /**
     * FILL_AND_STROKE with a 1 px stroke thickens the glyphs to look bold without changing the
     * typeface.
     */
    private void setBoldText(TextView tv) {
        if (ASMUtils.getInterface("", 28) != null) {
            ASMUtils.getInterface("", 28).accessFunc(28, new Object[]{tv}, this);
            return;
        }
        TextPaint tp = tv.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1);
    }

    /**
     * Shows or hides the bottom message view; only loadHistory calls this, for the bus tab.
     */
    private void setSearchButtonVisible(boolean visible) {
        if (ASMUtils.getInterface("", 32) != null) {
            ASMUtils.getInterface("", 32).accessFunc(32, new Object[]{(byte) (visible ? 1 : 0)}, this);
            return;
        }
        if(visible ){
            bottomMsgView.setVisibility(View.VISIBLE);
        }else{
            bottomMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests coupon data when enabled and redraws the notice with the result; when the notice
     * was closed it only redraws from the current state. Does nothing without a loader.
     */
    public void loadCouponData(){
        if (ASMUtils.getInterface("", 24) != null) {
            ASMUtils.getInterface("", 24).accessFunc(24, new Object[0], this);
            return;
        }
        if(dataLoader == null){
            return;
        }
        //请求接口
        if(couponShown){
            dataLoader.loadCoupon(pageId, data -> {
                couponData = data;
                // setCouponData also picks the tab's notice, which updateNoticeView reads, so it
                // must run before the redraw.
                if (data != null) {
                    setCouponData(data);
                }
                updateNoticeView();
            }, businessType);
        }else{
            updateNoticeView();
        }

    }

    public void resetCouponFlag(){
        if (ASMUtils.getInterface("", 34) != null) {
            ASMUtils.getInterface("", 34).accessFunc(34, new Object[0], this);
            return;
        }
        this.couponShown = true;
    }

    /**
     * Chooses what the notice bar shows: a text notice first, else coupon tips when the coupon is
     * valid and the bottom entry is hidden, else nothing; returns early if the views are not yet
     * bound.
     */
    public void updateNoticeView(){
        if (ASMUtils.getInterface("", 33) != null) {
            ASMUtils.getInterface("", 33).accessFunc(33, new Object[0], this);
            return;
        }
        if(noticeTv== null || noticeParent == null){
            return;
        }
        if(!TextUtils.isEmpty(noticeText)){
            noticeTv.setText(noticeText);
            noticeParent.setVisibility(View.VISIBLE);
            if(activity != null){
                try {
                    Glide.with(activity).load(R.drawable.bus_home_marqune_notice).into(ivNotice);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // With a text notice showing, a valid coupon moves its tips into the bottom view, with
            // tips visible only when there is no use link; otherwise the bottom coupon entry is
            // hidden.
            if(couponData!=null && couponData.code == 1 && couponNotice != null){
                boolean tipsVisible = TextUtils.isEmpty(couponNotice.goUseUrl);
                if(bottomMsgView != null){
                    bottomMsgView.setCouponText(couponNotice.couponTips);
                    bottomMsgView.setTipsVisible(tipsVisible);
                }
                BusTrackHelper.Companion.trackNoticeShow(tabType);
            }else{
                if(bottomMsgView != null){
                    bottomMsgView.setCouponEnterVisible(false);
                }
            }

        }else if(couponData!=null && couponData.code == 1 && bottomMsgView!= null && !bottomMsgView.getCouponEnterVisible() && couponNotice!=null && !TextUtils.isEmpty(couponNotice.couponTips)){

            String text = couponNotice != null ? couponNotice.couponTips : "";
            if(TextUtils.isEmpty(text)){
                noticeParent.setVisibility(View.GONE);
            }else{
                noticeTv.setText(text);
                noticeParent.setVisibility(View.VISIBLE);
                if(activity != null){
                    try {
                        Glide.with(activity).load(R.drawable.bus_home_hongbao).into(ivNotice);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            BusTrackHelper.Companion.trackNoticeShow(tabType);
        }else if(couponData!=null && couponData.code == 1){
            noticeParent.setVisibility(View.GONE);
        }else{
            noticeParent.setVisibility(View.GONE);
            if(bottomMsgView!= null){
                bottomMsgView.setCouponEnterVisible(false);
            }
        }
    }

    /**
     * Turns a successful receive response into the home coupon model, copying code, tips, use link
     * and each coupon's fields, and installs it; a failed response shows its message in a warning
     * dialog instead. A null response does nothing.
     */
    public void handleCouponReceive(BusReceiveCouponModelV2 response) {
        if (ASMUtils.getInterface("", 37) != null) {
            ASMUtils.getInterface("", 37).accessFunc(37, new Object[]{response}, this);
            return;
        }
        String message="";
        if(response!=null){
            if(response.code == 1){
                BusHomeCouponModelAll data = new BusHomeCouponModelAll();
                data.code = response.code;
                data.couponTips = response.couponTips;
                data.goUseUrl = response.goUseUrl;
                data.indexCouponList  =  new ArrayList<>();
                JSONArray arrays =  response.indexCouponList;
                List<BusHomeCouponModelAll.Coupon> coupons = new ArrayList<>();
                try {
                    if (arrays != null && arrays.length() > 0) {
                        // Each array element becomes one Coupon through JsonFieldHelper; a JSON
                        // error stops the loop and skips setCouponData, so partial lists are not
                        // installed.
                        for (int i = 0; i < arrays.length(); i++) {
                            org.json.JSONObject arr = arrays.getJSONObject(i);
                            BusHomeCouponModelAll.Coupon item = new BusHomeCouponModelAll.Coupon();
                            item.promotionKey = JsonFieldHelper.getString(arr, "promotionKey");
                            item.receiveCode = JsonFieldHelper.getString(arr, "receiveCode");
                            item.message = JsonFieldHelper.getString(arr, "message");
                            item.price = JsonFieldHelper.getDouble(arr, "price");
                            item.promotionTitle = JsonFieldHelper.getString(arr, "promotionTitle");
                            item.promotionDes = JsonFieldHelper.getString(arr, "promotionDes");
                            item.type = JsonFieldHelper.getString(arr, "type");
                            item.couponType = JsonFieldHelper.getString(arr, "couponType");
                            coupons.add(item);
                        }
                    }
                    data.indexCouponList = coupons;
                    setCouponData(data);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                message = response.message;
                if(TextUtils.isEmpty(message)){
                    message="";
                }
            }
        }
        if(!TextUtils.isEmpty(message)){
            BaseBusinessUtil.showWaringDialog(getActivity(),"",message, v -> {
                if (ASMUtils.getInterface("", 39) != null) {
                    ASMUtils.getInterface("", 39).accessFunc(39, new Object[]{v}, null);
                    return;
                }
            });
        }

    }

    /**
     * Stores the coupon data, passes it to the bottom view and picks the notice for the tab: line
     * tabs share the point notice, bus and ship have their own, unknown tabs keep the previous
     * notice.
     */
    public void setCouponData(BusHomeCouponModelAll couponData) {
        if (ASMUtils.getInterface("", 35) != null) {
            ASMUtils.getInterface("", 35).accessFunc(35, new Object[]{couponData}, this);
            return;
        }
        this.couponData = couponData;
        if(bottomMsgView!=null){
            bottomMsgView.bindCouponData(couponData,tabType);
        }
        switch (tabType) {
            case TRAVEL_LINE_TYPE:
            case PLANE_LINE_TYPE:
                this.couponNotice = couponData.pointCouponNotice;
                break;
            case BUS_TYPE:
                this.couponNotice = couponData.busCouponNotice;
                break;
            case SHIP_TYPE:
                this.couponNotice = couponData.shipCouponNotice;
                break;
            default:
                break;
        }

    }

    /**
     * The callback is read in onViewCreated, so it should be set before the view is created for
     * the location and city name to be used.
     */
    public void setCallback(SearchCallback callback) {

        if (ASMUtils.getInterface("", 36) != null) {
            ASMUtils.getInterface("", 36).accessFunc(36, new Object[]{callback}, this);
            return;
        }
        this.callback = callback;
    }


    /**
     * Saves the last search as a JSON object with a departure map (id, name, station), an arrival
     * map and the date in CTStorage, passing 24 * 60 * 60 as the last argument; each search
     * overwrites the same key.
     */
    private void saveSearchHistory(){
        if (ASMUtils.getInterface("", 27) != null) {
            ASMUtils.getInterface("", 27).accessFunc(27, new Object[0], this);
            return;
        }
        Map m1 = new HashMap();
        m1.put("", ticketData.depCityId);
        m1.put("name", ticketData.depCity);
        m1.put("station", ticketData.depStation);

        Map m2 = new HashMap();
        m2.put("", ticketData.arrCityId);
        m2.put("name", ticketData.arrCity);
        m2.put("station", ticketData.arrStation);

        Map m3 = new HashMap();
        m3.put("from", m1);
        m3.put("", m2);
        m3.put("date", ticketData.depDate);
        CTStorage.getInstance().set("ZTBusStorageDomain","BUS_NATIVE_HOME_SEARCH_HISTORY", JSON.toJSONString(m3), 24 * 60 * 60);
    }
}
