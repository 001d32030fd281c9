/*
 * Builds and drives a trip search form for one travel tab (bus, ship, scenic travel line or
 * airport line), chosen by searchStyle from an XML attribute or from the constructor. A caller
 * constructs the view, calls init() to inflate the layouts and wire listeners, sets the activity,
 * then calls onFirstShow() to restore the last route and date from shared preferences and onShow()
 * to fetch the notice banner. All search inputs live in the single ticketInfo bean. City pickers,
 * history chips, swapping, location and outside updates write into it; refreshViews() pushes it to
 * the labels and persists the date; submitSearch() turns it into list-page parameters. One onClick
 * dispatches the form's controls by view id, and subclasses hook in through dataChanged, onEvent
 * and getSelectedService.
 */
package com.weltarex.bus.view.travel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.weltarex.bus.R;
import com.weltarex.bus.api.BusZTRequestHelper;
import com.weltarex.bus.api.config.BusCouponConfigHelper;
import com.weltarex.bus.api.respoonseModel.BusNoticeResponse;
import com.weltarex.bus.constant.BusRequestCode;
import com.weltarex.bus.crn.BusCrnParamsHelper;
import com.weltarex.bus.helper.BusImageLoader;
import com.weltarex.bus.helper.DateTextFormatter;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusNoticeModel;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.weltarex.bus.model.ExtraMsgModel;
import com.weltarex.bus.model.SearchHistoryModel;
import com.weltarex.bus.model.TicketFillMsgBean;
import com.weltarex.bus.model.city.SearchCityInfo;
import com.weltarex.bus.log.BusCouponLogger;
import com.weltarex.bus.util.BusSwitchHelper;
import com.weltarex.bus.view.MainMsgDate;
import com.zt.base.activity.DatePickActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.router.ZTRouter;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.permission.ZTPermission;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.flipper.FlexViewFlipper;
import com.zt.base.widget.tab.lottie.ZtLottieImageView;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.bus.Bus;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself as the click listener for the form's buttons and panels, so the single onClick
 * below tells them apart by view id. History chips are the exception and get their own anonymous
 * listeners.
 */
public class SearchMsgView extends LinearLayout implements View.OnClickListener {

    /**
     * Event code passed to the onEvent hook by setReturnDate, so subclasses can react once a
     * return date has been stored.
     */
    public static final int EVENT_CODE_SET_RETURN_DATE = 1;
    /**
     * Storage key prefix for the bus tab and the default for homePrefix. Each tab gets its own
     * prefix so its history slots and saved date never overwrite another tab's.
     */
    private static final String HOME_BUS_PREFIX = "home_bus_";
    /**
     * Prefix chosen in init for the ship tab.
     */
    private static final String HOME_SHIP_PREFIX = "home_ship_";
    /**
     * Prefix chosen in init for the scenic travel-line tab.
     */
    private static final String HOME_SCAN_PREFIX = "home_scan_";
    /**
     * Prefix chosen in init for the airport line tab.
     */
    private static final String HOME_AIRPORT_PREFIX = "home_airport_";
    /**
     * Middle part of a history slot key; the full key is homePrefix + this + slot index, with
     * indices 0 to 9 giving ten slots per tab.
     */
    private static final String DEP_ARR_HISTORY_PREFIX = "dep_arr_history_";
    /**
     * Suffix of the key holding the last departure date, written by refreshViews and read back by
     * getSearchDateHistory.
     */
    private static final String SEARCH_DATE_HISTORY_KEY = "search_date_history";
    /**
     * The tab type values below are compared against searchStyle throughout to choose layouts,
     * URLs, payloads and routing.
     */
    public static final String TAB_TYPE_BUS = "bus";
    public static final String TAB_TYPE_SHIP = "ship";
    public static final String TAB_TYPE_TRAVEL_LINE = "travelline";
    /**
     * Length in milliseconds of one slide-in of the date notice; showNoticeAnimation plays it
     * three times in a row.
     */
    public static final int POP_ANIMATE_DURATION = 800;
    public static final int EVENT_CODE_CLEAR_RETURN_DATE = 16;
    public static final String TAB_TYPE_PLANE_LINE="planeline";
    /**
     * Stored by parseAttributes from every constructor; init does nothing while it is null.
     */
    private Context context;
    private ImageView swapButton;
    private TextView depCityView;
    private TextView arrCityView;
    /**
     * Rotation for the swap icon, created lazily on the first swapCity call and reused afterwards.
     */
    private RotateAnimation swapAnimation;
    private RelativeLayout depAnimationParent;
    private RelativeLayout arrAnimationParent;
    private LinearLayout depArrContent;
    private MainMsgDate dateView;
    /**
     * Selects the tab behaviour. It stays empty unless the constructor or the XML attribute
     * supplies a value, and then falls into the default branches of the switches.
     */
    private String searchStyle = "";
    TextView noticeText;

    private LinearLayout historyLayout;

    private HorizontalScrollView historyScrollView;
    private ImageView noticeImage;
    private TextView clearRecommendView;
    /**
     * Key prefix for this tab's history and date entries in shared preferences; init replaces it
     * for the non-bus tabs.
     */
    private String homePrefix = HOME_BUS_PREFIX;
    /**
     * Created in init. refreshViews returns early while it is null, so nothing is drawn or
     * persisted before init has run.
     */
    private DateTextFormatter searchHistoryHelper;
    /**
     * Serialized route entries, newest first. saveHistory caps it at ten to match the ten storage
     * slots.
     */
    private List<String> historyList = new ArrayList<>();
    private BusCouponConfigHelper dateController;
    private SearchBottomMsgView bottomMsgView;
    private Activity activity;
    /**
     * Cleared when a swap starts and set again when the rotation ends, so taps during the 600 ms
     * animation are ignored.
     */
    private boolean swapEnabled = true;
    /**
     * Single mutable holder of the current search. Every picker, history tap, swap and outside
     * update writes here, and submit, history and picker payloads read from here.
     */
    private TicketFillMsgBean ticketInfo = new TicketFillMsgBean("", "", "", "", "", "", "", "", "", "", "", "");
    private TextView marqueeTextView;
    private LinearLayout noticeParent;
    /**
     * Latest notice from the server. It is replaced on a valid response and reset otherwise, and
     * whether its content is empty decides if the banner shows the notice or the coupon.
     */
    private BusNoticeModel.DataBean noticeData = new BusNoticeModel.DataBean();
    /**
     * Departure city picker URL, set per tab in init.
     */
    private String depUrl;
    private String arrUrl;
    /**
     * List page opened by submitSearch. Only the ship case in init replaces the bus value, so the
     * travel-line and plane-line tabs keep the bus list page.
     */
    private String myBusListUrl;
    /**
     * Business type sent with the notice request; init changes it to "point" for both direct-line
     * tabs.
     */
    private String businessType = TAB_TYPE_BUS;
    /**
     * Coupon data given by setCouponModel. onClick drops it when the user closes the coupon
     * banner, which keeps it hidden on the next redraw.
     */
    private BusHomeCouponModelAll couponModel;
    /**
     * The per-tab part of couponModel, chosen in setCouponModel and shown by
     * showNoticeAndCouponViews.
     */
    private BusHomeCouponModelAll.CouponNotice couponNotice;
    /**
     * Tracking source passed into the search parameters as the header and included in the coupon
     * exposure log.
     */
    private String utmSource = "new_index";
    /**
     * Forwarded into the bus city picker payloads as isRequestCityList; set from outside through
     * setRequestCityList.
     */
    private boolean requestCityList = true;
    /**
     * Filled by the location callback and passed as the location parameter when opening the
     * direct-line departure picker.
     */
    private String locationCityName= "";
    private LinearLayout studentVerifyWrapper;

    /**
     * XML constructor; searchStyle comes from the custom attribute read in parseAttributes.
     */
    public SearchMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores context and reads attributes only. The layouts are not inflated until init() is
     * called.
     */
    public SearchMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Programmatic constructor: the style is given directly, and parseAttributes is called with
     * null attributes just to keep the context.
     */
    public SearchMsgView(Context context, String searchStyle) {
        super(context);
        this.searchStyle = searchStyle;
        parseAttributes(context, null);
    }

    /**
     * Hides the tag background, animation and title flipper that showTag makes visible.
     */
    public void hideTag() {
        ArrayList<View> list = new ArrayList<>();
        list.add(findViewById(R.id.bus_tag_bg));
        list.add(findViewById(R.id.lottie_search));
        list.add(findViewById(R.id.tag_titles_wrapper));
        for (View view : list) {
            view.setVisibility(GONE);
        }
    }

    public void setCallback(SearchMsgCallback callback) {
        this.callback = callback;
    }

    /**
     * Host hooks. onWrapperMeasured gets the content wrapper's x position and width after layout
     * passes; onSearchParamsChanged is called with the coupon model and a business type when the
     * bottom fallback or the coupon banner is tapped.
     */
    public interface SearchMsgCallback {
        void onWrapperMeasured(float x, float width);

        void onSearchParamsChanged(BusHomeCouponModelAll model, String businessType);
    }

    private SearchMsgCallback callback;
    /**
     * Set on the first non-empty showDateNotice call so that the date notice animates at most once
     * for this view instance.
     */
    private boolean dateNoticeShown;
    /**
     * Cleared when the user closes the notice or the student banner so that getNotice stops
     * requesting. onFirstShow sets it again.
     */
    private boolean noticeEnabled = true;
    private ExtraMsgModel extraMsg = new ExtraMsgModel();
    /**
     * Included in the coupon exposure log; set through setPageId.
     */
    private String pageId = "";

    /**
     * Inflates the outer layout, then picks the inner container, picker URLs, storage prefix and
     * business type for the tab, finds the views and wires the listeners. The other public methods
     * use the views found here, so it has to run first.
     */
    public void init() {
        if (context == null) return;
        int bus_search_msg_container;
        String hint;
        // Created before anything else so refreshViews stops returning early once the views exist.
        searchHistoryHelper = new DateTextFormatter();
        inflate(context, R.layout.atom_bus_bus_search_top_content_include_v2, this);
        bus_search_msg_container = R.layout.bus_search_msg_container;
        depUrl = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=CityList";
        arrUrl = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=CityList";
        myBusListUrl = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=SelfBusList";
        // The bus case keeps the defaults assigned above. Ship swaps in its own pages and prefix,
        // and the two direct-line tabs use the direct container and the travel-bus city picker for
        // both ends.
        switch (searchStyle) {
            case TAB_TYPE_BUS:
                hint = "";
                ticketInfo.depCity = "";
                break;
            case TAB_TYPE_SHIP:
                hint = "";
                ticketInfo.depCity = "";
                ticketInfo.arrCity = "";
                homePrefix = HOME_SHIP_PREFIX;
                depUrl = "/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=CityList";
                arrUrl = "/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=CityList";
                myBusListUrl = "/rn_ship/index.android.js?CRNModuleName=Ship&CRNType=1&reuseInstance=1&initialPage=ShipList";
                businessType = TAB_TYPE_SHIP;
                break;
            case TAB_TYPE_TRAVEL_LINE:
                hint = "";
                ticketInfo.depCity = "";
                ticketInfo.arrCity = "";
                ticketInfo.arrStation = "";
                homePrefix = HOME_SCAN_PREFIX;
                bus_search_msg_container = R.layout.bus_search_msg_container_direct;
                depUrl = "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                arrUrl = "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                businessType = "point";
                break;
            case "planeline":
                hint = "";
                ticketInfo.depCity = "";
                ticketInfo.arrCity = "";
                // The airport tab starts with a fixed arrival station. setArrCityText shows the
                // station instead of the city name once a city is set.
                ticketInfo.arrStation = "杭州萧山国际机场";
                homePrefix = HOME_AIRPORT_PREFIX;
                bus_search_msg_container = R.layout.bus_search_msg_container_direct;
                depUrl = "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                arrUrl = "/rn_travelBus/_crn_config?CRNModuleName=travelBus&initialPage=NewTravelBusFromCityList&homePage=NewTravelBusFromCityList";
                businessType = "point";

                break;
            default:
                hint = "";
                break;
        }
        // The tab's container is inflated into the search container before the lookups below so
        // that its views can be found by id.
        LayoutInflater.from(context).inflate(bus_search_msg_container, ((ViewGroup) findViewById(R.id.search_msg_container)));
        TextView searchButton = (TextView) findViewById(R.id.atom_bt_search);
        searchButton.setText(hint);

        swapButton = (ImageView) findViewById(R.id.atom_bt_swap);
        depCityView = (TextView) findViewById(R.id.atom_tv_dep_city);
        arrCityView = (TextView) findViewById(R.id.atom_tv_arr_city);
        depAnimationParent = (RelativeLayout) findViewById(R.id.atom_dep_animation_parent);
        arrAnimationParent = (RelativeLayout) findViewById(R.id.atom_arr_animation_parent);

        depArrContent = (LinearLayout) findViewById(R.id.atom_bus_bus_dep_arr_content);

        dateView = (MainMsgDate) findViewById(R.id.msg_date);

        noticeText = (TextView) findViewById(R.id.pop_notice);

        historyLayout = (LinearLayout) findViewById(R.id.layHistory);
        noticeImage = (ImageView) findViewById(R.id.bus_home_notice_img);
        historyScrollView = (HorizontalScrollView) findViewById(R.id.scrollViewSearchHis);
        clearRecommendView = (TextView) findViewById(R.id.clear_recommend_tv);
        marqueeTextView = (TextView) findViewById(R.id.home_zxty_tv_marquee);
        bottomMsgView = (SearchBottomMsgView) findViewById(R.id.home_native_bottom_content);
        studentVerifyWrapper = findViewById(R.id.student_verity_wrapper);

        // These listeners all route to onClick; the history chips and date widget use their own
        // callbacks instead.
        clearRecommendView.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        depAnimationParent.setOnClickListener(this);
        arrAnimationParent.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        noticeParent = (LinearLayout) findViewById(R.id.home_notice_parent);
        noticeParent.setOnClickListener(this);
        findViewById(R.id.bus_notice_student_text).setOnClickListener(this);
        findViewById(R.id.bus_notice_student_close_wrapper).setOnClickListener(this);
        findViewById(R.id.home_zxty_delete_marquee_wrapper).setOnClickListener(this);

        // Fake-bold the city names and the search button by stroking their glyphs.
        setTextViewPaintBold(depCityView);
        setTextViewPaintBold(arrCityView);
        setTextViewPaintBold(searchButton);

        // The spacer is removed for that app variant only.
        if (AppUtil.isBusKeYunApp()){
            findViewById(R.id.space_height).setVisibility(GONE);
        }

        // The date widget reports taps here. Departure dates open a picker now; return-date taps
        // go through openDatePicker, which acts for the bus tab alone.
        dateView.setCallback(new MainMsgDate.MainMsgDateCallback() {
            @Override
            public void onDepartDateClick() {
                BusCouponLogger.tracker.logDateClick(searchStyle);
                // Ship dates come from the ship module's own picker through the bus call, with
                // request code 4117; other tabs use the shared date picker in mode 1.
                if (TAB_TYPE_SHIP.equals(searchStyle)) {
                    Bus.callData(activity, "shipbushost/showShipDatePicker",
                            ticketInfo.depDate, "", ticketInfo.depCity,
                            ticketInfo.arrCity, 4117);
                } else {
                    BaseActivityHelper.SwitchDatePickActivity(activity, ticketInfo.depDate, 1);
                }
            }

            @Override
            public void onAddReturnClick() {
                openDatePicker();
            }

            @Override
            public void onReturnDateClick() {
                BusCouponLogger.tracker.logDateClick(searchStyle);
                openDatePicker();
            }

            // Closing the return date clears both the widget and ticketInfo.returnDate, and
            // clearReturnDate then notifies subclasses through dataChanged.
            @Override
            public void onCloseClick() {
                dateView.resetReturnView();
                clearReturnDate();
            }
        });
        // The bottom panel's fallback always reports the bus business type, whatever this tab's
        // style is.
        bottomMsgView.setCallback(new SearchBottomMsgView.OnFallbackClickListener() {
            @Override
            public void onFallback() {
                if (callback != null) {
                    callback.onSearchParamsChanged(couponModel, TAB_TYPE_BUS);
                }
            }
        });
        // The airport tab relabels both column headers to mention airports.
        if (TAB_TYPE_PLANE_LINE.equals(searchStyle)) {
            ((TextView) findViewById(R.id.sub_title_left)).setText("出发城市/机场");
            ((TextView) findViewById(R.id.sub_title_right)).setText("到达城市/机场");
        }
        // The listener is never removed, so the host is told the wrapper's x and width on every
        // layout pass, and only while a callback is set.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != callback) {
                    View contentWrapper = findViewById(R.id.content_wrapper);
                    callback.onWrapperMeasured(contentWrapper.getX(), contentWrapper.getWidth());
                }
            }
        });
    }

    /**
     * Makes text look bold by filling and stroking each glyph with a 1 px outline, which works
     * whatever typeface is set.
     */
    private void setTextViewPaintBold(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.0f);
    }

    /**
     * Slides the content wrapper in over 500 ms from one width to the side. For example, x = 0 and
     * width = 300 start it at 300 when showFrom is true, or at -300 when false, and end it at 0.
     * The view is made visible when the animation starts.
     */
    public void animateIn(float x, float width, boolean showFrom) {
        float deltaX = showFrom ? width : -width;
        float startX = x + deltaX;
        float endX = x;
        Animator animator = ObjectAnimator.ofFloat(findViewById(R.id.content_wrapper), "", startX, endX);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Returns the departure date that refreshViews last stored for this tab.
     */
    private String getSearchDateHistory() {
        return ZTSharePrefs.getInstance().getString(homePrefix + SEARCH_DATE_HISTORY_KEY);
    }

    /**
     * Asks for the tab's notice when notices are enabled and redraws the banner from the reply.
     * When they are disabled it redraws at once, which lets a coupon take the banner.
     */
    private void getNotice() {
        if (noticeEnabled) {
            new BusZTRequestHelper().fetchNotice(1, businessType, new BusZTRequestHelper.Callback() {

                @Override
                public void onSuccess(@NotNull Serializable model) {
                    if (model instanceof BusNoticeResponse) {
                        BusNoticeResponse busNoticeResponse = (BusNoticeResponse) model;
                        BusNoticeResponse.BusNoticeResponseData data = busNoticeResponse.getData();
                        // A reply counts only with code 1, a data block and non-empty content;
                        // anything else resets the stored notice so a stale one is not shown.
                        if (busNoticeResponse.getCode() == 1 && data != null && !TextUtils.isEmpty(data.getContent())){
                            noticeData = new BusNoticeModel.DataBean(data);
                        }else {
                            noticeData.reset();
                        }
                        showNoticeAndCouponViews();
                    }
                }

                // Failures leave the banner as it was.
                @Override
                public void onFailed() {

                }
            });
        } else {
            showNoticeAndCouponViews();
        }
    }

    /**
     * Shows the arrival city, or the arrival station in its place when one is set. For example,
     * city A with station B displays B. The empty branch shows the placeholder state.
     */
    private void setArrCityText(String cityName) {
        if (!StringUtil.strIsEmpty(cityName)) {
            arrCityView.setText(cityName);
            arrCityView.setTextColor(Color.parseColor(""));
            if (!TextUtils.isEmpty(ticketInfo.arrStation)) {
                arrCityView.setText(ticketInfo.arrStation);
            }
        } else {
            // With the BUS_DEFAULT_NANTONG switch on, the arrival city in ticketInfo is also
            // overwritten, not just the label.
            if (ZTConfig.getBoolean("BUS_DEFAULT_NANTONG", false)) {
                ticketInfo.arrCity = "";
                arrCityView.setText("");
                arrCityView.setTextColor(Color.parseColor(""));
            } else {
                arrCityView.setText("");
                arrCityView.setTextColor(Color.parseColor(""));
            }
        }
    }

    /**
     * Mirrors setArrCityText for the departure side: the station replaces the city name when
     * present.
     */
    private void setDepCityText(String cityName) {
        if (!StringUtil.strIsEmpty(cityName)) {
            depCityView.setText(cityName);
            depCityView.setTextColor(Color.parseColor(""));
            if (!TextUtils.isEmpty(ticketInfo.depStation)) {
                depCityView.setText(ticketInfo.depStation);
            }
        } else {
            depCityView.setText("");
            depCityView.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * 解析xml文件中自定义属性
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        // Context is stored before the null check so the programmatic constructor, which passes no
        // attributes, still has it.
        this.context = context;
        if (null == attrs) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchMsgView);
        // TypedArray.getString gives null when the attribute is missing, and that value replaces
        // the field's initial empty string.
        searchStyle = a.getString(R.styleable.SearchMsgView_searchStyle);
        // The styled attribute array must be recycled after use.
        a.recycle();
    }

    /**
     * Stores the current departure, arrival and date as a nested JSON map in the bus storage
     * domain with a lifetime argument of 60*60*24 = 86400. Each side holds its id, name and
     * station.
     */
    private void saveSearchCache() {
        Map<String, String> depMap = new HashMap<>();
        depMap.put("", ticketInfo.depCityId);
        depMap.put("name", ticketInfo.depCity);
        depMap.put("station", ticketInfo.depStation);
        Map<String, String> arrMap = new HashMap<>();
        arrMap.put("", ticketInfo.arrCityId);
        arrMap.put("name", ticketInfo.arrCity);
        arrMap.put("station", ticketInfo.arrStation);
        Map<String, Object> busMap = new HashMap<>();
        busMap.put("from", depMap);
        busMap.put("", arrMap);
        busMap.put("date", ticketInfo.depDate);
        CTStorage.getInstance().set("ZTBusStorageDomain", "BUS_NATIVE_HOME_SEARCH_HISTORY", JSON.toJSONString
                (busMap), 60 * 60 * 24);
    }

    /**
     * Clicks that arrive within 550 ms of the previous one are dropped before dispatch, so a
     * double tap cannot open a page twice.
     */
    @Override
    public void onClick(View v) {
        if (PubFun.isFastDoubleClick(550)) return;
        int i = v.getId();
        if (i == R.id.atom_bt_swap) {
            BusCouponLogger.tracker.logSwapClick(searchStyle);
            swapCity();

        } else if (i == R.id.atom_bt_search) {
            submitSearch(activity, utmSource);

        } else if (i == R.id.atom_dep_animation_parent) {
            openDepCityPage(requestCityList);

        } else if (i == R.id.atom_arr_animation_parent) {
            arrClicked(activity, requestCityList);

        } else if (i == R.id.clear_recommend_tv) {
            clearHistory(searchHistoryHelper);

        } else if (i == R.id.home_zxty_delete_marquee_wrapper) {
            String content = noticeData != null ? noticeData.content : "";
            if (!TextUtils.isEmpty(content)) {
                noticeEnabled = false;
                noticeData.reset();
                marqueeTextView.setText("");
            } else {
                couponModel = null;
            }
            noticeParent.setVisibility(GONE);
        } else if (i == R.id.home_notice_parent) {
            String content = noticeData != null ? noticeData.content : "";
            if (!TextUtils.isEmpty(content)) {
                String link = noticeData.link;
                String title = noticeData.title;
                content = noticeData.content;
                String richTextContent = noticeData.richTextContent;
                if (!TextUtils.isEmpty(richTextContent)) {
                    content = richTextContent;
                }
                if (!TextUtils.isEmpty(link)) {
                    URIUtil.openURI(getContext(), link, title);
                } else if (!TextUtils.isEmpty(content)) {
                    BaseActivityHelper.ShowPublicNoticeActivity(getContext(), title, content);
                }
            } else {
                if (callback != null) {
                    callback.onSearchParamsChanged(couponModel, searchStyle);
                }
                BusCouponLogger.tracker.logCouponNoticeClick(searchStyle);
            }
        } else if (i == R.id.bus_notice_student_text) {
            // The student banner opens the current notice's link.
            URIUtil.openURI(activity, noticeData.link);
        } else if (i == R.id.bus_notice_student_close_wrapper) {
            noticeEnabled = false;
            noticeData.reset();
            studentVerifyWrapper.setVisibility(GONE);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks departure city, arrival city and date in that order and stops with a warning at the
     * first one missing. It then opens the list page for the tab and, afterwards, saves the route
     * to history and the cache. Both saves also run for the default style, which opens nothing.
     */
    private void submitSearch(Activity activity, String header) {
        if (TextUtils.isEmpty(ticketInfo.depCity)) {
            BaseBusinessUtil.showWaringDialog(activity, "请选择出发城市");
            return;
        }

        if (TextUtils.isEmpty(ticketInfo.arrCity)) {
            BaseBusinessUtil.showWaringDialog(activity, "请选择到达城市");
            return;
        }
        if (TextUtils.isEmpty(ticketInfo.depDate)) {
            BaseBusinessUtil.showWaringDialog(activity, "");
            return;
        }
        BusCouponLogger.tracker.logSearchClick(searchStyle, ticketInfo.depCity, ticketInfo.arrCity);
        SearchCityInfo departCityInfo =
                new SearchCityInfo(ticketInfo.depCityId, ticketInfo.depCity,
                        ticketInfo.depStation, ticketInfo.depCityTree, ticketInfo.depExtensionStr);
        SearchCityInfo arriveCityInfo =
                new SearchCityInfo(ticketInfo.arrCityId, ticketInfo.arrCity,
                        ticketInfo.arrStation, ticketInfo.arrCityTree, ticketInfo.arrExtensionStr);
        // Parameters for the list pages opened by URL; the separate buildSearchParams is used for
        // the bus list screen opened through the router.
        JSONObject jsonS = BusCrnParamsHelper.buildSearchParams(departCityInfo, arriveCityInfo,
                ticketInfo.depDate, ticketInfo.returnDate, header, getFromPage());

        try {
            switch (searchStyle) {
                case TAB_TYPE_BUS:
                    // getSelectedService is a subclass hook; its default empty list adds no
                    // service filter.
                    if (getSelectedService() != null && !getSelectedService().isEmpty()) {
                        jsonS.put("filterIndexDirectLine", true);
                        jsonS.put("serviceList", getSelectedService());
                    }
                    // The router list screen is used when its switch is on and the BUS_USE_RN_LIST
                    // config flag is off; otherwise the list page opens with the parameters
                    // URL-encoded as UTF-8.
                    boolean busUseRnList = ZTConfig.getBoolean("BUS_USE_RN_LIST", false);
                    if (BusSwitchHelper.isFlutterListEnabled() && !busUseRnList) {
                        JSONObject jsonSearchParam = buildSearchParams(header, getFromPage());
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("searchParams", jsonSearchParam.toString());
                        // The result comes back to the host under the BUS_LIST request code.
                        ZTRouter.with(getContext()).target("/trip_flutter?flutterName=flutter_bus_list").params(bundle).start(BusRequestCode.BUS_LIST);
                    } else {
                        CRNUtil.openCRNPage(activity, myBusListUrl + "&searchParams=" + URLEncoder.encode(
                                jsonS.toString(), "UTF-8"), null);
                    }
                    break;
                // The ship list gets only the two city names and the date, not ids or stations.
                case TAB_TYPE_SHIP:
                    Bus.callData(this.activity, "shipbushost/showShipList", ticketInfo.depCity,
                            ticketInfo.arrCity, ticketInfo.depDate);
                    break;
                case TAB_TYPE_TRAVEL_LINE:
                case TAB_TYPE_PLANE_LINE:
                    CRNUtil.openCRNPage(activity, myBusListUrl + "&searchParams=" + URLEncoder.encode(
                            jsonS.toString(), "UTF-8"), null);
                    break;
                default:
                    break;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Saving history moves this route to the front of the chips.
        saveHistory(searchHistoryHelper);
        saveSearchCache();
    }

    /**
     * Parameters for the router bus list. The extension strings are parsed back into JSON values,
     * and the station, time and upgrade filter lists start empty.
     */
    private JSONObject buildSearchParams(String header, String fromPage) {
        JSONObject jsonSearch = new JSONObject();
        jsonSearch.put("fromCity", ticketInfo.depCity);
        jsonSearch.put("fromStation", ticketInfo.depStation);
        jsonSearch.put("fromCityId", ticketInfo.depCityId);
        jsonSearch.put("fromCityTree", ticketInfo.depCityTree);
        jsonSearch.put("fromExtension", JSON.parse(ticketInfo.depExtensionStr));
        jsonSearch.put("toCity", ticketInfo.arrCity);
        jsonSearch.put("toStation", ticketInfo.arrStation);
        jsonSearch.put("", ticketInfo.arrCityId);
        jsonSearch.put("toCityTree", ticketInfo.arrCityTree);
        jsonSearch.put("toExtension", JSON.parse(ticketInfo.arrExtensionStr));
        jsonSearch.put("fromDate", ticketInfo.depDate);
        jsonSearch.put("backDate", ticketInfo.returnDate);
        jsonSearch.put("utmSource", header);
        jsonSearch.put("fromPage", fromPage);
        if (getSelectedService() != null && !getSelectedService().isEmpty()) {
            jsonSearch.put("filterIndexDirectLine", true);
            jsonSearch.put("serviceList", getSelectedService());
        }
        jsonSearch.put("fromStationList", new JSONArray());
        jsonSearch.put("toStationList", new JSONArray());
        jsonSearch.put("fromTimeList", new JSONArray());
        jsonSearch.put("upgradeServiceList", new JSONArray());
        return jsonSearch;
    }

    /**
     * Maps the tab style to the fromPage value: bus and ship keep their names, the airport tab
     * reports "airport", the travel line reports "scenic", and any other style gives an empty
     * value.
     */
    private String getFromPage() {
        switch (searchStyle) {
            case TAB_TYPE_BUS:
                return TAB_TYPE_BUS;
            case TAB_TYPE_SHIP:
                return "ship";
            case TAB_TYPE_PLANE_LINE:
                return "airport";
            case TAB_TYPE_TRAVEL_LINE:
                return "scenic";
            default:
                return "";
        }
    }

    /**
     * Empties the in-memory list and blanks all ten storage slots, so the next loadHistory finds
     * nothing, then redraws, which hides the chip row.
     */
    private void clearHistory(DateTextFormatter helper) {
        historyList.clear();
        for (int i = 0; i < 10; i++) {
            String key = homePrefix + DEP_ARR_HISTORY_PREFIX + i;
            ZTSharePrefs.getInstance().commitData(key, "");
        }
        refreshHistoryViews(helper);
    }

    /**
     * Notifies subclasses through dataChanged but does not touch the date widget; callers reset
     * that themselves.
     */
    protected void clearReturnDate() {
        ticketInfo.returnDate = "";
        dataChanged(ticketInfo);
    }

    /**
     * Rebuilds the chip row from historyList each time. Entries that cannot be split into two
     * halves or parsed are skipped on screen but stay in the list.
     */
    private void refreshHistoryViews(final DateTextFormatter helper) {
        if (historyList != null && historyList.size() > 0) {
            historyScrollView.setVisibility(View.VISIBLE);
            clearRecommendView.setVisibility(View.VISIBLE);
            historyLayout.removeAllViews();

            for (int i = 0; i < historyList.size(); i++) {
                String history = historyList.get(i);
                final String[] ele = history.split("");
                if (ele.length > 1) {
                    final SearchHistoryModel fromModel = SearchHistoryModel.parse(ele[0]);
                    final SearchHistoryModel toModel = SearchHistoryModel.parse(ele[1]);
                    if (fromModel != null && toModel != null) {
                        String depCity = fromModel.getCityName();
                        String arrCity = toModel.getCityName();
                        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bus_search_text, null);
                        textView.setText(depCity + "" + arrCity);
                        historyLayout.addView(textView);

                        // A chip tap loads that route, redraws, moves it to the front of history
                        // and clears any return date, since the return was chosen for the previous
                        // route.
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BusCouponLogger.tracker.logHistoryClick(searchStyle);
                                applyHistory(fromModel, toModel);
                                refreshViews();
                                saveHistory(helper);
                                dateView.resetReturnView();
                                clearReturnDate();
                            }
                        });

                    }
                }
            }
        } else {
            historyLayout.removeAllViews();
            historyScrollView.setVisibility(View.GONE);
            clearRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies name, station, id, tree and extension for both ends, and does nothing unless both
     * models are present. The date is left unchanged.
     */
    private void applyHistory(SearchHistoryModel from, SearchHistoryModel to) {
        if (from != null && to != null) {
            ticketInfo.depCity = from.getCityName();
            ticketInfo.arrCity = to.getCityName();

            ticketInfo.depStation = from.getStation();
            ticketInfo.arrStation = to.getStation();

            ticketInfo.depCityId = from.getCityId();
            ticketInfo.arrCityId = to.getCityId();

            ticketInfo.depCityTree = from.getCityTree();
            ticketInfo.arrCityTree = to.getCityTree();

            ticketInfo.depExtensionStr = from.getExtension();
            ticketInfo.arrExtensionStr = to.getExtension();
        }
    }

    /**
     * Puts the current route first, then appends older entries whose departure and arrival city
     * names differ from it, so a repeated route moves to the front instead of appearing twice. The
     * list is cut to ten and written to slots 0 onward.
     */
    private void saveHistory(final DateTextFormatter helper) {
        SearchHistoryModel from = new SearchHistoryModel(ticketInfo.depCity, ticketInfo.depCityId,
                ticketInfo.depCityTree, ticketInfo.depStation, ticketInfo.depExtensionStr);
        SearchHistoryModel to = new SearchHistoryModel(ticketInfo.arrCity, ticketInfo.arrCityId,
                ticketInfo.arrCityTree, ticketInfo.arrStation, ticketInfo.arrExtensionStr);
        // Stations are stored in the entry, but duplicates are matched on city names alone.
        String str = from.toString() + "" + to.toString();
        List<String> selectedHistoryList;
        if (historyList != null && historyList.size() > 0) {
            selectedHistoryList = new ArrayList<>();
            selectedHistoryList.add(str);
            for (int i = 0; i < historyList.size(); i++) {
                String item = historyList.get(i);
                HistoryItemParser historyItemParser = new HistoryItemParser(item);
                SearchHistoryModel fromModel = historyItemParser.getDepModel();
                SearchHistoryModel toModel = historyItemParser.getArrModel();
                // Old entries that fail to parse are dropped from the new list.
                if (fromModel != null && toModel != null) {
                    String depCity = fromModel.getCityName();
                    String arrCity = toModel.getCityName();
                    if (!(ticketInfo.depCity.equals(depCity) && ticketInfo.arrCity.equals(arrCity))) {
                        selectedHistoryList.add(item);
                    }
                }

            }
            historyList = selectedHistoryList;
            // Example: with ten saved routes and a new eleventh, the list holds eleven and the
            // oldest is cut off here.
            if (historyList.size() > 10) {
                historyList = historyList.subList(0, 10);
            }
            for (int i = 0; i < historyList.size(); i++) {
                String strHis = historyList.get(i);
                String key = homePrefix + DEP_ARR_HISTORY_PREFIX + i;
                ZTSharePrefs.getInstance().commitData(key, strHis);
            }
        } else {
            String key = homePrefix + DEP_ARR_HISTORY_PREFIX + 0;
            ZTSharePrefs.getInstance().commitData(key, str);
            historyList.add(str);
        }
        refreshHistoryViews(helper);
    }

    /**
     * Reads slots 0 to 9 in order and appends each entry that parses into two models; it does not
     * clear historyList first.
     */
    private void loadHistory() {
        for (int n = 0; n < 10; n++) {
            String key = homePrefix + DEP_ARR_HISTORY_PREFIX + n;
            String jsonStr = ZTSharePrefs.getInstance().getString(key);
            String[] ele = jsonStr.split("");
            if (ele != null && ele.length > 1) {
                SearchHistoryModel fromModel = SearchHistoryModel.parse(ele[0]);
                SearchHistoryModel toModel = SearchHistoryModel.parse(ele[1]);
                if (fromModel != null && toModel != null) {
                    historyList.add(jsonStr);
                }
            }
        }
    }

    /**
     * Loads history, fills the route from the newest entry and picks a departure date. City ids
     * are not copied, and an end whose name is empty keeps its current values.
     */
    private void restoreState() {
        // 恢复历史
        loadHistory();
        String fromName = "";
        String toName = "";
        String fromStation = "";
        String toStation = "";
        String fromCityTree = "";
        String toCityTree = "";
        String depExtension = "";
        String arrExtension = "";
        if (historyList != null && historyList.size() > 0) {
            String lastHi = historyList.get(0);

            HistoryItemParser historyItemParser = new HistoryItemParser(lastHi);
            SearchHistoryModel depModel = historyItemParser.getDepModel();
            SearchHistoryModel arrModel = historyItemParser.getArrModel();
            if (depModel != null && arrModel != null) {
                fromName = depModel.getCityName();
                toName = arrModel.getCityName();
                fromStation = depModel.getStation();
                toStation = arrModel.getStation();
                fromCityTree = depModel.getCityTree();
                toCityTree = arrModel.getCityTree();
                depExtension = depModel.getExtension();
                arrExtension = arrModel.getExtension();
            }
        }
        if (!TextUtils.isEmpty(fromName)) {
            ticketInfo.depCity = fromName;
            ticketInfo.depStation = fromStation;
            ticketInfo.depCityTree = fromCityTree;
            ticketInfo.depExtensionStr = depExtension;
        }
        if (!TextUtils.isEmpty(toName)) {
            ticketInfo.arrCity = toName;
            ticketInfo.arrStation = toStation;
            ticketInfo.arrCityTree = toCityTree;
            ticketInfo.arrExtensionStr = arrExtension;
        }
        refreshHistoryViews(searchHistoryHelper);
        // Location lookup starts only when there is no departure from history and no history at
        // all.
        if (TextUtils.isEmpty(fromName)) {
            if (historyList == null || historyList.isEmpty()) {
                getLocationCityName();
            }
        }

        // The stored date is kept while isValidDate accepts it against today. Otherwise, and when
        // none is stored, the default date is used, unless its full date-time has already passed,
        // in which case the fallback date replaces it.
        String date = "";
        if (searchHistoryHelper != null) {
            searchHistoryHelper.getFallbackDate();
            date = getSearchDateHistory();
            if (!TextUtils.isEmpty(date)) {
                String today = searchHistoryHelper.getDefaultDate();
                if (!searchHistoryHelper.isValidDate(date, today)) {
                    date = searchHistoryHelper.getDefaultDate();
                    Calendar depCal = searchHistoryHelper.parseCalendar(date + "", "yyyy-MM-dd HH:mm:ss");
                    if (System.currentTimeMillis() > depCal.getTimeInMillis()) {
                        date = searchHistoryHelper.getFallbackDate();
                    }
                }
            } else {
                date = searchHistoryHelper.getDefaultDate();
                Calendar depCal = searchHistoryHelper.parseCalendar(date + "", "yyyy-MM-dd HH:mm:ss");
                if (System.currentTimeMillis() > depCal.getTimeInMillis()) {
                    date = searchHistoryHelper.getFallbackDate();
                }
            }
            // setDepDate also redraws and stores the chosen date back under this tab's key.
            setDepDate(date);
        }
    }

    /**
     * Builds the departure picker payload. The bus tab sends the whole route plus picker options,
     * ship sends only the date, and the direct-line tabs send nothing.
     */
    private JSONObject getDepJsonObj() {
        JSONObject jsonDep = new JSONObject();
        Object fromJson = new JSONObject();
        Object toJson = new JSONObject();
        // If parsing throws, the side not yet parsed keeps its empty JSON object default.
        try {
            fromJson = JSON.parse(ticketInfo.depExtensionStr);
            toJson = JSON.parse(ticketInfo.arrExtensionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (searchStyle) {
            case TAB_TYPE_BUS:
                jsonDep.put("title", "请选择出发城市");
                jsonDep.put("model", "");
                jsonDep.put("toCity", ticketInfo.arrCity);
                jsonDep.put("toStation", ticketInfo.arrStation);
                jsonDep.put("fromCity", ticketInfo.depCity);
                jsonDep.put("fromStation", ticketInfo.depStation);
                jsonDep.put("fromCityTree", ticketInfo.depCityTree);
                jsonDep.put("toCityTree", ticketInfo.arrCityTree);
                jsonDep.put("isInterBus", false);
                jsonDep.put("showInter", false);
                jsonDep.put("abVersion", "");
                jsonDep.put("isRequestCityList", requestCityList);
                jsonDep.put("fromExtension", fromJson);
                jsonDep.put("toExtension", toJson);
                break;
            case TAB_TYPE_SHIP:
                jsonDep.put("date", ticketInfo.depDate);
                break;
            case TAB_TYPE_PLANE_LINE:
            case TAB_TYPE_TRAVEL_LINE:
                break;
        }
        return jsonDep;
    }



    /**
     * Stores the departure and clears the return date when calcDiffDays from the new departure to
     * the return date is negative, so a return cannot stay before the departure. It then redraws
     * and persists.
     */
    public void setDepDate(String date) {
        ticketInfo.depDate = date;
        if (MainMsgDate.calcDiffDays(date, ticketInfo.returnDate) < 0) {
            dateView.resetReturnView();
            clearReturnDate();
        }
        refreshViews();
    }

    /**
     * Stores the return date and updates the widget, then fires the onEvent hook; unlike
     * setDepDate it does not call refreshViews.
     */
    public void setReturnDate(String date) {
        ticketInfo.returnDate = date;
        dateView.setReturnDate(date);
        onEvent(EVENT_CODE_SET_RETURN_DATE);
    }

    /**
     * Pushes ticketInfo to the city labels and date widget, notifies subclasses, and saves the
     * departure date under the tab key that restoreState reads on the next first show. Does
     * nothing before init.
     */
    private void refreshViews() {
        if (searchHistoryHelper == null || ticketInfo == null) return;
        setDepCityText(ticketInfo.depCity);
        setArrCityText(ticketInfo.arrCity);

        if (null != dateView) {
            dateView.setDepDate(ticketInfo.depDate);
        }
        dataChanged(ticketInfo);
        ZTSharePrefs.getInstance().commitData(homePrefix + SEARCH_DATE_HISTORY_KEY, ticketInfo.depDate);
    }

    /**
     * Builds the arrival picker payload, like getDepJsonObj but with the arrival model value; the
     * direct-line tabs send only the departure city.
     */
    private JSONObject getArrJsonObj() {
        JSONObject jsonArr = new JSONObject();
        boolean isInterBus = false;
        Object fromJson = new JSONObject();
        Object toJson = new JSONObject();
        try {
            fromJson = JSON.parse(ticketInfo.depExtensionStr);
            toJson = JSON.parse(ticketInfo.arrExtensionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (searchStyle) {
            case TAB_TYPE_BUS:
                jsonArr.put("title", "请选择到达城市");
                jsonArr.put("model", "arr");
                jsonArr.put("toCity", ticketInfo.arrCity);
                jsonArr.put("toStation", ticketInfo.arrStation);
                jsonArr.put("fromCity", ticketInfo.depCity);
                jsonArr.put("fromStation", ticketInfo.depStation);
                jsonArr.put("fromCityTree", ticketInfo.depCityTree);
                jsonArr.put("toCityTree", ticketInfo.arrCityTree);
                jsonArr.put("isInterBus", isInterBus);
                jsonArr.put("showInter", isInterBus);
                jsonArr.put("abVersion", "");
                jsonArr.put("isRequestCityList", requestCityList);
                jsonArr.put("fromExtension", fromJson);
                jsonArr.put("toExtension", toJson);
                break;
            case TAB_TYPE_SHIP:
                jsonArr.put("date", ticketInfo.depDate);
                break;
            case TAB_TYPE_PLANE_LINE:
            case TAB_TYPE_TRAVEL_LINE:
                jsonArr.put("fromCity", ticketInfo.depCity);
                break;
        }
        return jsonArr;
    }

    /**
     * Passes the source to the bottom panel too, when it exists.
     */
    public void setUtmSource(String source) {
        utmSource = source;
        if (bottomMsgView != null) {
            bottomMsgView.setUtmSource(source);
        }
    }

    public void setRequestCityList(boolean requestCityList) {
        this.requestCityList = requestCityList;
    }

    /**
     * Subclass hook; called by setReturnDate with EVENT_CODE_SET_RETURN_DATE.
     */
    protected void onEvent(int msgCode) {

    }

    protected void changeDateMode(int mode) {
        dateView.setMode(mode);
    }

    /**
     * Subclass hook for service filters. A non-empty list makes both search builders add the
     * direct-line filter and the service list.
     */
    protected List<Map<String, Object>> getSelectedService() {
        return new ArrayList<>();
    }

    /**
     * Re-enables notices, draws the current state, then restores history and date, which ends in a
     * second redraw through setDepDate.
     */
    public void onFirstShow() {
        noticeEnabled = true;
        refreshViews();
        restoreState();
    }

    /**
     * Shows the text and starts the slide-in once per view instance; later calls are ignored even
     * with new text.
     */
    public void showDateNotice(String notice) {
        if (!TextUtils.isEmpty(notice) && !dateNoticeShown) {
            noticeText.setText(notice);
            if (!dateNoticeShown) {
                dateNoticeShown = true;
                showNoticeAnimation(0);
            }
        }
    }

    /**
     * Plays the slide-up and, through the listener's count, chains itself: calls with times 0, 1
     * and 2 animate, and the call with 3 hides the notice. The slide starts the view's layout
     * height below its place, or 50 px when it has no layout params.
     */
    void showNoticeAnimation(int times) {
        if (times >= 3) {
            noticeText.setVisibility(GONE);
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) noticeText.getLayoutParams();
        int height = layoutParams != null ? layoutParams.height : 50;
        TranslateAnimation showAnimation = new TranslateAnimation(0, 0, height, 0);
        showAnimation.setDuration(POP_ANIMATE_DURATION);
        showAnimation.setAnimationListener(new VisibilityAnimationListener(this, times + 1));
        noticeText.startAnimation(showAnimation);
    }

    /**
     * Subclass hook called whenever the search fields change.
     */
    protected void dataChanged(TicketFillMsgBean ticketInfo) {
    }

    /**
     * Fills the flipper with one small text view per non-empty title. When at least one was added
     * it shows the background image and animation, using built-in addresses when the links are
     * empty, and flips only when there are two or more titles. Nothing is added without an
     * activity.
     */
    public void showTag(ArrayList<String> titlesList, String lottieLink, String bgLink) {
        FlexViewFlipper titlesWrapper = ((FlexViewFlipper) findViewById(R.id.tag_titles_wrapper));
        titlesWrapper.removeAllViews();
        if (titlesWrapper != null && activity != null) {
            for (String title : titlesList) {
                TextView titleTv = new TextView(activity);
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setText(title);
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                    titleTv.setTextColor(Color.parseColor(""));
                    titlesWrapper.addView(titleTv);
                }
            }
            int childCount = titlesWrapper.getChildCount();
            if (childCount > 0) {
                ImageView tagBgIv = (ImageView) findViewById(R.id.bus_tag_bg);
                tagBgIv.setVisibility(VISIBLE);
                ZtLottieImageView lottieIv = (ZtLottieImageView) findViewById(R.id.lottie_search);
                lottieLink = TextUtils.isEmpty(lottieLink) ? "http://pages.cdn.example/bus-images/app/bus_jb.json" : lottieLink;
                bgLink = TextUtils.isEmpty(bgLink) ? "http://pages.cdn.example/bus-images/app/bus_tag_bg.png" : bgLink;
                BusImageLoader.loadImage(activity, bgLink, R.drawable.transparent, tagBgIv);
                lottieIv.playNetUrl(lottieLink);
                lottieIv.setVisibility(VISIBLE);
                findViewById(R.id.tag_titles_wrapper).setVisibility(VISIBLE);
                if (childCount > 1) {
                    titlesWrapper.startFlipping();
                }
            }
        }
    }

    /**
     * Opens the arrival picker, but only after a departure date is set. The direct-line tabs pass
     * the departure city in the query; the others pass the URL-encoded payload, and encoding or
     * opening errors are swallowed.
     */
    public void arrClicked(Activity activity, boolean isChangeCity) {
        BusCouponLogger.tracker.logArrCityClick(searchStyle);

        if (TextUtils.isEmpty(ticketInfo.depDate)) {
            BaseBusinessUtil.showWaringDialog(activity, "请先选择出发城市");
        } else {
            if (TAB_TYPE_TRAVEL_LINE.equals(searchStyle) || TAB_TYPE_PLANE_LINE.equals(searchStyle)) {
                String title = TAB_TYPE_PLANE_LINE.equals(searchStyle) ? "" : "";
                CRNUtil.openCRNPage(getContext(), arrUrl + "&CRNType=1&model=arr&fromCity=" + ticketInfo.depCity + "&type=" + title);
            } else {
                try {
                    JSONObject jsonObj = getArrJsonObj();
                    if (null != jsonObj) {
                        String seachParams = jsonObj.toString();
                        CRNUtil.openCRNPage(getContext(), arrUrl + "&seachParams=" + URLEncoder.encode(seachParams,
                                "UTF-8"));
                    }
                } catch (Exception e) {
                }
            }
            UmengEventUtil.addUmentEventWatch("ky_home_bus_to", "");
        }
    }

    /**
     * Stores the coupon data and hands it to the bottom panel, then picks the tab's notice: the
     * two direct-line tabs share the point notice. The banner is not redrawn here.
     */
    public void setCouponModel(BusHomeCouponModelAll couponModel) {
        this.couponModel = couponModel;
        if (null != bottomMsgView) {
            bottomMsgView.setBusCouponModel(couponModel, searchStyle);
        }
        switch (searchStyle) {
            case TAB_TYPE_BUS:
                couponNotice = couponModel.busCouponNotice;
                break;
            case TAB_TYPE_SHIP:
                couponNotice = couponModel.shipCouponNotice;
                break;
            case TAB_TYPE_PLANE_LINE:
            case TAB_TYPE_TRAVEL_LINE:
                couponNotice = couponModel.pointCouponNotice;
                break;
        }
    }

    /**
     * Draws the top banner with the notice taking priority over the coupon. A notice with content,
     * a title and an accepted type sets the marquee text and icon. Otherwise a coupon with code 1
     * and non-empty tips is shown and its exposure logged, and with neither the banner is hidden.
     */
    public void showNoticeAndCouponViews() {
        if (marqueeTextView == null || noticeParent == null) {
            return;
        }
        String title = "";
        String noticeType = "";
        if (noticeData != null && !TextUtils.isEmpty(noticeData.content)) {
            title = noticeData.title;
            noticeType = !TextUtils.isEmpty(noticeData.noticeType) ? noticeData.noticeType : "";
        }
        if (!TextUtils.isEmpty(title) && ("".equals(noticeType) || "".equals(noticeType))) {
            if ("".equals(noticeType)) {
                marqueeTextView.setText(title);
                studentVerifyWrapper.setVisibility(GONE);
                noticeParent.setVisibility(VISIBLE);
                if (activity != null) {
                    // Image loading errors are caught so a failed icon load does not break the
                    // banner.
                    try {
                        Glide.with(activity).load(R.drawable.bus_home_marqune_notice).into(noticeImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            studentVerifyWrapper.setVisibility(GONE);
            if (couponModel != null && couponModel.code == 1 && couponNotice != null && !TextUtils.isEmpty
                    (couponNotice.couponTips)) {
                marqueeTextView.setText(couponNotice.couponTips);
                noticeParent.setVisibility(VISIBLE);
                if (activity != null) {
                    try {
                        Glide.with(activity).load(R.drawable.bus_coupon_small).into(noticeImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BusCouponLogger.tracker.logCouponPageExposure(pageId, utmSource);
                BusCouponLogger.tracker.logCouponNoticeShow(searchStyle);
            } else {
                noticeParent.setVisibility(GONE);
            }
        }
    }

    public void onHide() {

    }

    /**
     * Fetches the notice and refreshes the bottom panel's recent trips; needs init to have run.
     */
    public void onShow() {
        getNotice();
        bottomMsgView.updateRecentTrip();
    }

    /**
     * Splits a stored history entry into its departure and arrival halves; either model stays null
     * when its half does not parse.
     */
    private class HistoryItemParser {
        private SearchHistoryModel arrModel;
        private SearchHistoryModel depModel;

        public HistoryItemParser(String item) {
            String[] parts = item.split("");
            if (parts.length > 0) {
                String from = parts[0];
                String to = parts[1];
                depModel = SearchHistoryModel.parse(from);
                arrModel = SearchHistoryModel.parse(to);
            }
        }

        public SearchHistoryModel getArrModel() {
            return arrModel;
        }

        public SearchHistoryModel getDepModel() {
            return depModel;
        }
    }

    /**
     * Applies a route passed in as JSON. When both city names are present it sets them, clears
     * station, id and tree on both ends, keeps the extensions and redraws. A date is applied to
     * the widget without a redraw, so it is not stored or reported to subclasses.
     */
    public void upDateTrainInfo(org.json.JSONObject jsonObject) {
        try {
            org.json.JSONObject fClick = jsonObject.getJSONObject("from");
            org.json.JSONObject tClick = jsonObject.getJSONObject("");
            String sCity = fClick.getString("cityName");
            String eCity = tClick.getString("cityName");
            if (!TextUtils.isEmpty(sCity) && !TextUtils.isEmpty(eCity)) {
                ticketInfo.depCity = sCity;
                ticketInfo.depStation = "";
                ticketInfo.depCityId = "";
                ticketInfo.depCityTree = "";

                ticketInfo.arrCity = eCity;
                ticketInfo.arrStation = "";
                ticketInfo.arrCityId = "";
                ticketInfo.arrCityTree = "";
                refreshViews();
            }

            String date = jsonObject.optString("date");
            if (!TextUtils.isEmpty(date)) {
                ticketInfo.depDate = date;
                dateView.setDepDate(ticketInfo.depDate);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the departure picked elsewhere. Empty or null id, station and tree are stored as
     * empty strings, while name and extension are stored as given. The redraw is posted to the UI
     * thread, so without an activity the fields change but the labels do not.
     */
    public void updateSearchMsgFromDepartCityChanged(final String cityName, final String cityId,
                                                     final String station, final String cityTree,
                                                     String extensionStr) {
        ticketInfo.depCity = cityName;
        ticketInfo.depCityId = TextUtils.isEmpty(cityId) ? "" : cityId;
        ticketInfo.depStation = TextUtils.isEmpty(station) ? "" : station;
        ticketInfo.depCityTree = TextUtils.isEmpty(cityTree) ? "" : cityTree;
        ticketInfo.depExtensionStr = extensionStr;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                refreshViews();
            });
        }
    }

    /**
     * Opens the departure picker. The direct-line tabs put the arrival city and the located city
     * in the query; the others send the URL-encoded payload, and errors are swallowed.
     */
    private void openDepCityPage(boolean isRequestCityList) {
        BusCouponLogger.tracker.logDepCityClick(searchStyle);
        if (TAB_TYPE_TRAVEL_LINE.equals(searchStyle) || TAB_TYPE_PLANE_LINE.equals(searchStyle)) {
            String title = TAB_TYPE_PLANE_LINE.equals(searchStyle) ? "" : "";
            CRNUtil.openCRNPage(getContext(), depUrl + "&CRNType=1&model=dep&toCity=" + ticketInfo.arrCity + "" +
                    "&location=" + locationCityName + "&type=" + title);
        } else {
            try {
                JSONObject jsonObj = getDepJsonObj();
                String seachParams = jsonObj.toString();
                CRNUtil.openCRNPage(getContext(),
                        depUrl + "&seachParams=" + URLEncoder.encode(seachParams, "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        UmengEventUtil.addUmentEventWatch("ky_home_bus_from", "");
    }

    /**
     * Arrival counterpart of updateSearchMsgFromDepartCityChanged, with the same normalising and
     * UI-thread redraw.
     */
    public void updateSearchMsgFromArrCityChanged(final String cityName, final String cityId,
                                                  final String station, final String cityTree,
                                                  String extensionStr) {
        ticketInfo.arrCity = cityName;
        ticketInfo.arrCityId = TextUtils.isEmpty(cityId) ? "" : cityId;
        ticketInfo.arrStation = TextUtils.isEmpty(station) ? "" : station;
        ticketInfo.arrCityTree = TextUtils.isEmpty(cityTree) ? "" : cityTree;
        ticketInfo.arrExtensionStr = extensionStr;

        if (activity != null) {
            activity.runOnUiThread(() -> {
                refreshViews();
            });
        }
    }

    private void logError(String message) {
        Log.e("", message);
    }

    /**
     * Passes the page id to the extra message model and the bottom panel; needs init to have run.
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
        this.extraMsg.setPageId(pageId);
        bottomMsgView.setPageId(pageId);
    }

    protected ExtraMsgModel getExtraMsgModel() {
        return extraMsg;
    }

    /**
     * Uses the panel's separate entrance builder for that app variant; needs both the panel and
     * the activity.
     */
    public void initOtherBuEntranceView(List<BusOtherBuEntranceModel.IndexProductLine> busOtherBuEntrances) {
        if (bottomMsgView != null && activity != null) {
            if(AppUtil.isBusKeYunApp()){
                bottomMsgView.initKYBOtherBuEntrance(activity,busOtherBuEntrances);
            }else {
                bottomMsgView.initOtherBuEntranceView(activity, busOtherBuEntrances);
            }
        }
    }

    public void setOtherBuEntranceVisible(boolean visible) {
        if (null == bottomMsgView) return;
        bottomMsgView.setOtherBuEntranceVisible(visible);
    }

    /**
     * Starts locating only with location permission. On the bus tab the first located city becomes
     * the departure, and a non-empty result also clears the arrival. Subclasses are notified even
     * when no city came back.
     */
    private void getLocationCityName() {
        CTLocationManager ctLocationManager = CTLocationManager.getInstance();
        // 没有定位权限的不起动定位服务
        if (ctLocationManager != null && ZTPermission.checkHasPermission(ZTPermission.LOCATION_PERMISSIONS)) {
            ctLocationManager.startLocating(new CTLocationListener() {
                @Override
                public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                    super.onLocationCtripCity(ctCtripCity);
                    if (ctCtripCity != null && ctCtripCity.getCityEntities() != null
                            && !ctCtripCity.getCityEntities().isEmpty()) {
                        locationCityName = ctCtripCity.getCityEntities().get(0).getCityName();
                        if (TAB_TYPE_BUS.equals(searchStyle)) {
                            ticketInfo.depCity = locationCityName;
                            setDepCityText(locationCityName);
                            if(!"".equals(ticketInfo.depCity)){
                                ticketInfo.arrCity = "";
                                setArrCityText("");
                            }
                        }
                    }
                    dataChanged(ticketInfo);
                }
            });
        }
    }

    /**
     * Rotates the swap icon and, when the arrival label has text, slides the two city blocks past
     * each other before swapping the fields. Nothing happens while a swap runs or when either city
     * is empty.
     */
    public void swapCity() {
        if (swapAnimation == null) {
            swapAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        if (!swapEnabled) return;
        if (ticketInfo.depCity == null || ticketInfo.depCity.length() == 0) return;
        if (ticketInfo.arrCity == null || ticketInfo.arrCity.length() == 0) return;

        swapEnabled = false;
        // fillAfter keeps the icon at 180 degrees; the next swap restarts from 0, so each tap
        // shows a half turn.
        swapAnimation.setDuration(600);
        swapAnimation.setFillAfter(true);
        swapAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        swapAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        swapButton.startAnimation(swapAnimation);

        // Offsets: with content 600 px wide and the departure block 250 px, the arrival area is
        // 350 px. A 100 px departure label then moves right 350 + (250 - 100) = 500, and an 80 px
        // arrival label moves left 350 + (250 - 80) = 520.
        if (!TextUtils.isEmpty(arrCityView.getText())) {
            int firstDepDis = depAnimationParent.getWidth();
            int firstArrDis = depArrContent.getWidth() - firstDepDis;
            int firstDepLen = depCityView.getWidth();
            int firstArrLen = arrCityView.getWidth();
            int depOffset = firstArrDis + (firstDepDis - firstDepLen);
            int arrOffset = firstArrDis + (firstDepDis - firstArrLen);

            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, arrOffset);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    arrAnimationParent.setTranslationX(-currentValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    arrAnimationParent.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            ValueAnimator animator2 = ValueAnimator.ofFloat(0.0f, depOffset);
            animator2.setDuration(600);
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    depAnimationParent.setTranslationX(currentValue);
                }
            });
            // The fields are swapped and redrawn only when the departure slide ends, then its
            // offset is reset so the new text appears in place.
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    swapCityFields();
                    refreshViews();
                    depAnimationParent.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator2.start();
            animator.start();
        }
    }

    /**
     * Swaps name, station, id, tree and extension between the two ends; dates are unchanged.
     */
    private void swapCityFields() {
        String arrCity = ticketInfo.arrCity;
        ticketInfo.arrCity = ticketInfo.depCity;
        ticketInfo.depCity = arrCity;

        String arrStation = ticketInfo.arrStation;
        ticketInfo.arrStation = ticketInfo.depStation;
        ticketInfo.depStation = arrStation;

        String arrCityId = ticketInfo.arrCityId;
        ticketInfo.arrCityId = ticketInfo.depCityId;
        ticketInfo.depCityId = arrCityId;

        String arrCityTree = ticketInfo.arrCityTree;
        ticketInfo.arrCityTree = ticketInfo.depCityTree;
        ticketInfo.depCityTree = arrCityTree;

        String arrExtensionStr = ticketInfo.arrExtensionStr;
        ticketInfo.arrExtensionStr = ticketInfo.depExtensionStr;
        ticketInfo.depExtensionStr = arrExtensionStr;
    }

    /**
     * Opens the return date picker for the bus tab only. It preselects the return date, or the
     * departure when none is set, and disables the days up to the departure. The result comes back
     * to the activity under request code 4118.
     */
    private void openDatePicker() {
        if (TAB_TYPE_BUS.equals(searchStyle)) {
            String startDate;
            String selectedDate = null;
            startDate = ticketInfo.depDate;
            selectedDate = !TextUtils.isEmpty(ticketInfo.returnDate) ? ticketInfo.returnDate : startDate;
            int disableDaysFromToday = MainMsgDate.calcDiffDaysFromToday(ticketInfo.depDate);
            Intent intent = new Intent(activity, DatePickActivity.class);
            intent.putExtra("selectedDate", selectedDate);
            intent.putExtra("type", 1);
            intent.putExtra("EXTRA_DISABLED_DAYS", disableDaysFromToday);
            activity.startActivityForResult(intent, 4118);
        }
    }

    /**
     * Listener for one notice slide: it makes the view visible at the start and, at the end, calls
     * showNoticeAnimation with the next count, which drives the three-play chain.
     */
    private static class VisibilityAnimationListener implements Animation.AnimationListener {
        private int count;
        private View view;

        public VisibilityAnimationListener(View view, int count) {
            this.count = count;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ((SearchMsgView) view).showNoticeAnimation(count);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
