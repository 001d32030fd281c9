/*
 * Drives the flight search home tab. Users pick departure and arrival cities, a depart date and an
 * optional return date, then search either the domestic list or, when either city is global, the
 * international list with cabin class and passenger counts. Cities, dates and the round-trip flag
 * live in fields that restoreLastSearch, initDates and onActivityResult rewrite, and that both
 * search paths and the date picker read. Last routes and chosen dates are kept in
 * SharedPreferences and reloaded when the domestic tab becomes visible; a one-time route handed
 * over from another page is gated by the hasClicked flag. Search history, recommended low-price
 * routes, monitored flights and a first-visit guide animation fill the rest of the page, arriving
 * through the presenter callbacks and event-bus subscribers.
 */
package com.zt.flight.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.OftenLineModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRecommendItem;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.InterceptRecyclerView;
import com.zt.base.uc.LiteGridView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UIScrollViewInCludeViewPage;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.base.widget.coupon.CouponViewHelper;
import com.zt.flight.R;
import com.zt.flight.activity.FlightNativeActivity;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.adapter.listener.MonitorActionListener;
import com.zt.flight.adapter.FlightMonitorAdapter;
import com.zt.flight.adapter.RecommendAdapter;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightFunctionRegistry;
import com.zt.flight.helper.FlightMonitorManager;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.mvp.contract.HomeFlightContract;
import com.zt.flight.mvp.presenter.HomeFlightPresenterImpl;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.widget.FlightTipDialog;
import com.zt.flight.view.SeatClassPicker;

import ctrip.business.login.CTLoginManager;

import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.model.GlobalQuerySegment;
import global.zt.flight.uc.PassengerCountDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subcriber;

/**
 * Serves as the click handler for the views registered in initViews and showRecommendRoute, and as
 * the view side of HomeFlightContract so the presenter can push recommended routes and monitor
 * screens back into it.
 */
public class HomeFlightFragment extends BaseFragment implements OnClickListener, HomeFlightContract.HomeFlightView {
    public static final String logTag = "Home-Flight-Fragment";

    private View rootView;
    private UIScrollViewInCludeViewPage scrollView;
    private TabLayout tabLayout;

    private LinearLayout singleDateLayout, returnDateLayout, returnDateShowLayout;
    private LinearLayout historyLayout, functionsLayout;
    private FlightAirportModel fromAirport, toAirport;
    /**
     * True only after a return date came back from the picker, and cleared by the
     * delete-return-date button; both search paths branch on it to add a return leg.
     */
    private boolean roundTrip;
    private TrainCitySelectTitleView citySelectView;
    /**
     * The depart and max calendars start at the server day truncated by the yyyy-MM-dd format, and
     * returnCalendar starts at device time; initDates reassigns or rewrites all three, so these
     * initial values only matter before onCreateView runs.
     */
    private Calendar departCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
    private Calendar returnCalendar = Calendar.getInstance();
    private Calendar maxCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
    private TextView singleDateText, returnDateText, seatClassText;
    private ArrayList<OftenLineModel> searchHistories;
    private LayoutInflater layoutInflater;
    /**
     * One-shot source tag set through the event bus; searchOneWay copies it into the query and
     * then blanks it, so only the next domestic search carries it.
     */
    private String fromPage;

    private FlightTipDialog kidsNoticeDialog;
    private IcoView childCheck, babyCheck;
    private FlightMonitorAdapter monitorAdapter;

    private LiteGridView recommendGrid;
    private RecommendAdapter recommendAdapter;

    /**
     * Built in the field initializer with this fragment as its view, so it exists before any
     * lifecycle callback that calls loadRecommendRoute or checkFlightMonitor.
     */
    private HomeFlightContract.HomeFlightPresenter presenter = new HomeFlightPresenterImpl(this);
    private SeatClassPicker seatClassPicker;

    private static final String seatClassKey = "seatClass";
    /**
     * Index into SeatClassPicker.seatClassNames; loaded from preferences in initViews, updated by
     * the picker callback and written back only by searchGlobal after the list has been opened.
     */
    private int seatClass = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYLog.info(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so refreshSearchHistory can inflate rows later; that method returns early while
        // this is null, so it must be set before the call below.
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_home_flight, null);
        // Order matters here: views must be bound before initListeners attaches to them, and
        // restoreLastSearch calls setCities, which reads tabLayout and citySelectView.
        initViews(rootView);
        initListeners();
        refreshSearchHistory();
        initDates();
        restoreLastSearch();
        initFunctions();
        // Inside the standalone flight activity the page is shown at once, so the first-display
        // work of loading recommendations and the monitor list runs directly here.
        if (activity instanceof FlightNativeActivity) {
            onPageFirstDisplay();
        }
        SYLog.info(logTag, "onCreateView");

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only once the fragment is resumed, so a hint delivered before the views exist
        // does nothing; on the domestic tab the stored route is re-read because restoreLastSearch
        // checks the hand-off preferences each time.
        if (isVisibleToUser && isResumed()) {
            addUmentEventWatch("Flight_home");
            if (tabLayout.getSelectedTabPosition() == 0) {
                restoreLastSearch();
            }
            CouponViewHelper.showTabCouponTip(activity, rootView.findViewById(R.id.titleFlightCoupon), 200);
        }
        SYLog.info(logTag, "setUserVisibleHint : " + isVisibleToUser);
    }

    @Override
    protected void onPageFirstDisplay() {
        // Loads recommended routes through the presenter, whose result comes back through
        // showRecommendRoute, and asks the monitor manager to refresh its list with no callback of
        // its own.
        requestLowestPrice();
        FlightMonitorManager.getInstance().requestMonitorList((ZTCallbackBase) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both dates are redrawn on resume because onActivityResult may have replaced the
        // calendars while the page was paused.
        setDateText(singleDateText, departCalendar);
        setDateText(returnDateText, returnCalendar);
        SYLog.info(logTag, "onResume");
    }

    private void initViews(View view) {
        //设置tab
        tabLayout = view.findViewById(R.id.layTab);
        // Posted so the indicator width is applied after the TabLayout has been laid out and its
        // tabs measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil mTabLayoutWidthUtil = new TabLayoutWidthUtil();
                mTabLayoutWidthUtil.setIndicator(tabLayout, 40, 40);
            }
        });

        citySelectView = view.findViewById(R.id.layCitySelect);
        citySelectView.setCityDescVisiable(View.GONE);
        citySelectView.changeExchangeBtn(R.drawable.icon_city_change);
        singleDateLayout = view.findViewById(R.id.laySingleDate);
        returnDateLayout = view.findViewById(R.id.layReturnDate);
        returnDateShowLayout = view.findViewById(R.id.layReturnDateShow);
        singleDateText = view.findViewById(R.id.txtSingleFromDate);
        returnDateText = view.findViewById(R.id.txtReturnFromDate);
        historyLayout = view.findViewById(R.id.layHistory);
        functionsLayout = (LinearLayout) view.findViewById(R.id.lyFunctions);

        childCheck = (IcoView) view.findViewById(R.id.ico_check_child);
        babyCheck = (IcoView) view.findViewById(R.id.ico_check_baby);

        // Initial instruction state at inflation shows it only when both passenger toggles are
        // selected; after that, the toggle listeners show it when either one is selected.
        if (babyCheck.isSelect() && childCheck.isSelect()) {
            AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.GONE);
        }

        AppViewUtil.setClickListener(view, R.id.btnSearch, this);
        seatClassText = view.findViewById(R.id.tv_seat_class);
        // The stored value is used directly as an array index, so it must lie within
        // seatClassNames; 0 is used when nothing is stored.
        seatClass = SharedPreferencesHelper.getInt(seatClassKey, 0);
        seatClassText.setText(SeatClassPicker.seatClassNames[seatClass]);
        AppViewUtil.setClickListener(view, R.id.global_layout_change_passenger, this);
        AppViewUtil.setClickListener(view, R.id.layout_home_flight_take_child, this);
        AppViewUtil.setClickListener(view, R.id.layout_home_flight_take_baby, this);
        AppViewUtil.setClickListener(view, R.id.seat_class, this);
        AppViewUtil.setClickListener(view, R.id.baby_fly_ticket_book_instruction, this);

        // The picker takes seatClassText, so it is created only after that view has been found.
        initSeatClassPicker();
        singleDateLayout.setOnClickListener(this);
        returnDateLayout.setOnClickListener(this);
        returnDateShowLayout.setOnClickListener(this);
        scrollView = view.findViewById(R.id.uiScrollViewInCludeViewPage);
        AppViewUtil.setClickListener(view, R.id.lay_del_return_date, this);
    }

    private void initSeatClassPicker() {
        // The picker receives the label view and reports the chosen index through this callback,
        // which only updates the field; persisting the choice waits for searchGlobal.
        seatClassPicker = new SeatClassPicker(context, seatClassText, new SeatClassPicker.OnSeatClassSelectListener() {
            @Override
            public void onSeatClassSelected(int classId) {
                seatClass = classId;
            }
        });

        addUmentEventWatch("Fhome_chooseclass");
    }

    private void showKidsNotice(String description) {
        // Created lazily on first use and reused for every later tap.
        if (kidsNoticeDialog == null) {
            kidsNoticeDialog = new FlightTipDialog();
        }
        kidsNoticeDialog.showTip(context, description);
        addUmentEventWatch("fhome_kidsnotice");
    }

    private void initListeners() {
        //切换tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    restoreLastSearch();
                    updateBabyInstruction();
                } else {
                    restoreGlobalSearch();
                    AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both ends open the same city picker, with the boolean telling it which end is being
        // edited; the picker returns both airports through onActivityResult.
        citySelectView.setDepartListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FlightNavigator.openCitySelect(HomeFlightFragment.this, fromAirport, toAirport, true);
            }
        });

        citySelectView.setArriverListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FlightNavigator.openCitySelect(HomeFlightFragment.this, fromAirport, toAirport, false);
            }
        });

        //移出始发动画结束之后的操作
        citySelectView.setOnAnimationEndListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // The swap happens only once the exit animation ends. swapCities skips the label
            // refresh, and the labels are reset in a zero-delay post, so the reset runs after this
            // animation callback has returned.
            @Override
            public void onAnimationEnd(Animation animation) {
                swapCities();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        citySelectView.resetView(fromAirport.getShowName(), toAirport.getShowName());
                    }
                }, 0);
            }
        });
        citySelectView.buildListener();

        // The instruction entry stays visible while at least one of the child and baby toggles is
        // selected; each listener checks the other toggle before hiding it.
        childCheck.setOnSelectListener(new IcoView.OnSelectListener() {
            @Override
            public void onSelect(boolean selected) {
                if (selected) {
                    AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
                } else {
                    // 如果婴儿是选中的
                    if (babyCheck.isSelect()) {
                        AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
                    } else {
                        AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.GONE);
                    }
                }
            }
        });

        babyCheck.setOnSelectListener(new IcoView.OnSelectListener() {
            @Override
            public void onSelect(boolean selected) {
                if (selected) {
                    AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
                } else {
                    // 如果儿童是选中的
                    if (childCheck.isSelect()) {
                        AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
                    } else {
                        AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Applies the same either-toggle rule as the listeners when returning to the domestic tab; the
     * null guard covers calls before initViews has bound the toggles.
     */
    private void updateBabyInstruction() {
        if (babyCheck == null || childCheck == null) {
            return;
        }
        // 如果两个都没有选中
        if (!childCheck.isSelect() && !babyCheck.isSelect()) {
            AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.GONE);
        } else {
            AppViewUtil.setVisibility(getActivity(), R.id.baby_fly_ticket_book_instruction, View.VISIBLE);
        }
    }

    /**
     * With reverse true the cities are swapped, which the return-date picker uses so prices are
     * quoted for the homeward leg. The domestic flag is set to 1 when either city is global,
     * following isGlobalRoute.
     */
    private FlightLowestPriceQuery buildLowestPriceQuery(boolean reverse) {
        FlightLowestPriceQuery query = new FlightLowestPriceQuery();
        query.setDepartCityCode(reverse ? toAirport.getCityCode() : fromAirport.getCityCode());
        query.setArriveCityCode(reverse ? fromAirport.getCityCode() : toAirport.getCityCode());
        query.setIsDomestic(isGlobalRoute() ? 1 : 0);
        return query;
    }

    /**
     * Exchanges the airports and reloads prices without touching the labels; the animation
     * listener resets the labels itself afterwards.
     */
    private void swapCities() {
        FlightAirportModel temp = fromAirport;
        fromAirport = toAirport;
        toAirport = temp;
        setCitiesAndLoad(fromAirport, toAirport, false);
    }

    /**
     * Builds the domestic list query from the current airports, dates and toggles, then opens the
     * list. An invalid return date aborts before navigation, which also leaves fromPage untouched
     * for the next attempt.
     */
    private void searchOneWay() {
        FlightQueryModel query = new FlightQueryModel();
        query.setFromPage(fromPage);
        query.setHasChild(childCheck.isSelect());
        query.setHasBaby(babyCheck.isSelect());

        query.setFromStation(fromAirport.getCityName());
        query.setToStation(toAirport.getCityName());
        query.setFromAirportName(fromAirport.getAirportName());
        query.setToAirportName(toAirport.getAirportName());
        query.setDepartCityCode(fromAirport.getCityCode());
        query.setArriveCityCode(toAirport.getCityCode());

        query.setDepartDate(DateUtil.formatDate(departCalendar, "yyyy-MM-dd"));
        if (roundTrip) {
            // The comparison uses full millisecond values: a return on the same day as departure
            // passes, and one a day earlier fails.
            if (returnCalendar.getTimeInMillis() < departCalendar.getTimeInMillis()) {

                showWaringMessage("返程日期必须大于出发日期！");
                return;
            }
            query.setRoundTrip(true);
            query.setNextDepartDate(DateUtil.formatDate(returnCalendar, "yyyy-MM-dd"));
        } else {
            query.setRoundTrip(false);
            query.setNextDepartDate(null);
        }
        //埋点
        logSearchTrace(query);
        // fromPage is cleared after opening the list so the next search is not tagged with the
        // same source.
        FlightNavigator.openFlightList(getActivity(), query, null);
        fromPage = "";
    }

    /**
     * A global search carries cabin class, passenger counts and a list of segments: segment 1
     * outbound, plus segment 2 homeward on a round trip, with trip type 1 for round trip and 0 for
     * one way. The seat class is stored only after the list opens, so an aborted search leaves the
     * saved class unchanged.
     */
    private void searchGlobal() {
        GlobalFlightQuery query = new GlobalFlightQuery();
        query.setCabinGrade(seatClass);
        query.setAdultCount(getAdultCount());
        query.setChildCount(getChildCount());

        List<GlobalQuerySegment> segments = new ArrayList<>();
        segments.add(buildSegment(1));
        if (roundTrip) {
            if (returnCalendar.getTimeInMillis() < departCalendar.getTimeInMillis()) {
                showWaringMessage("返程日期必须大于出发日期！");
                return;
            }

            query.setTripType(1);
            segments.add(buildSegment(2));
        } else {
            query.setTripType(0);
        }
        // Points the result flow at segment 1 whatever trip type was chosen.
        query.setTripSegmentNo(1);
        query.setSegmentList(segments);

        FlightNavigator.openGlobalFlightList(activity, query);
        SharedPreferencesHelper.setInt(seatClassKey,seatClass);
    }

    /**
     * Segment 2 reverses the cities and uses the return date. The airports are passed as clones
     * rather than the fragment's own fields. Any other number yields a segment carrying only its
     * number.
     */
    private GlobalQuerySegment buildSegment(int segmentNo) {
        GlobalQuerySegment segment = new GlobalQuerySegment();
        if (segmentNo == 1) {
            segment.setDepartCity(fromAirport.clone());
            segment.setArriveCity(toAirport.clone());
            segment.setDepartDate(DateUtil.formatDate(departCalendar, "yyyy-MM-dd"));
        } else if (segmentNo == 2) {
            segment.setDepartCity(toAirport.clone());
            segment.setArriveCity(fromAirport.clone());
            segment.setDepartDate(DateUtil.formatDate(returnCalendar, "yyyy-MM-dd"));
        }
        segment.setSegmentNo(segmentNo);
        return segment;
    }

    /**
     * Event-bus entry point that sets the source tag consumed by the next domestic search.
     */
    @Subcriber(tag = "SET_FLIGHT_FROM_PAGE")
    private void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    private void saveCommonCity() {
        //保存搜索的城市
        TrainDBUtil.getInstance().saveFlightCommonCity(fromAirport.getCityName(), toAirport.getCityName());
    }

    /**
     * Chooses between a route handed over from another page and the last domestic search. Stored
     * routes are hyphen-joined city names, read back as the first two parts of the split. The
     * hand-off wins only when hasClicked is set and both names resolve to airports with non-empty
     * names. In that case the tab is forced to 0, the dates are re-derived and the flag is
     * cleared, so the hand-off applies only once.
     */
    private void restoreLastSearch() {
        //从preference中读取上次搜索的城市
        String fromCity = "";
        String toCity = "";
        String str = SharedPreferencesHelper.getString("lastSearchFlightStation", null);
        if (StringUtil.strIsNotEmpty(str)) {
            fromCity = str.split("-")[0];
            toCity = str.split("-")[1];
        }

        //获取从首页传过来的目标城市
        String[] array = getLastSearchStations();
        //标记是否进入机票tab(判断是有数据传来)
        boolean hasClicked = SharedPreferencesHelper.getBoolean("hasClicked", false);
        if (array != null && array.length == 2) {
            //根据城市名从数据库中查询城市
            fromAirport = TrainDBUtil.getInstance().getFligtCityByName(array[0]);
            toAirport = TrainDBUtil.getInstance().getFligtCityByName(array[1]);
        }
        //如果获取得到的城市都不为空,则说明需要从首页传数据到机票
        if (hasClicked && fromAirport != null && toAirport != null
                && !TextUtils.isEmpty(fromAirport.getCityName()) && !TextUtils.isEmpty(toAirport.getCityName())) {
            //跳转机票
            tabLayout.setScrollPosition(0, 0.0f, true);
            // initDates must run before hasClicked is cleared, because it applies the handed-over
            // selectTime only while that flag is still true.
            initDates();
            SharedPreferencesHelper.setBoolean("hasClicked", false);
            addUmentEventWatch("Fhome_transferdata");
        } else {//恢复上次搜索记录
            fromAirport = TrainDBUtil.getInstance().getFligtCityByName(fromCity);
            toAirport = TrainDBUtil.getInstance().getFligtCityByName(toCity);
        }
        //设置机票城市
        setCities(fromAirport, toAirport);
    }

    /**
     * Returns null for an empty stored value; a value without a hyphen gives a single-element
     * array, which the caller's length check rejects.
     */
    private String[] getLastSearchStations() {
        String str = SharedPreferencesHelper.getString("lastSearchStation", "");
        return !TextUtils.isEmpty(str) ? str.split("-") : null;
    }

    private long getSelectTime() {
        return SharedPreferencesHelper.getLong("selectTime", 0);
    }

    /**
     * Global counterpart of restoreLastSearch with no hand-off handling; it reads the preference
     * key that saveLastSearch writes for global routes.
     */
    private void restoreGlobalSearch() {
        String fromCity = "";
        String toCity = "";
        String str = SharedPreferencesHelper.getString("lastSearchFlightStationGlobal", null);
        if (StringUtil.strIsNotEmpty(str)) {
            fromCity = str.split("-")[0];
            toCity = str.split("-")[1];
        }
        fromAirport = TrainDBUtil.getInstance().getFligtCityByName(fromCity);
        toAirport = TrainDBUtil.getInstance().getFligtCityByName(toCity);
        setCities(fromAirport, toAirport);
    }

    /**
     * Derives dates from server time and stored picks. With the default period of 90, the latest
     * date is today plus 89 days. A stored depart time before today falls back to tomorrow, and a
     * handed-over selectTime overrides it while hasClicked is set. The return keeps its stored
     * time only if that is later than departure; otherwise it becomes departure plus two days. It
     * is then clamped to the maximum. With nothing stored this gives depart today+1 and return
     * today+3; a depart stored at today+88 gives return today+90, clamped to today+89.
     */
    private void initDates() {
        int period = ZTConfig.getInt("flight_period", 90);
        departCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        maxCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        maxCalendar.add(Calendar.DATE, period - 1);

        long time = SharedPreferencesHelper.getLong("flightSelectTime", 0);
        long returnTime = SharedPreferencesHelper.getLong("flightReturnSelectTime", 0);
        if (time < departCalendar.getTimeInMillis()) {
            departCalendar.add(Calendar.DATE, 1);
        } else
            departCalendar.setTimeInMillis(time);
        if (0 != getSelectTime() && SharedPreferencesHelper.getBoolean("hasClicked", false)) {
            departCalendar.setTimeInMillis(getSelectTime());
        }
        if (returnTime > departCalendar.getTimeInMillis()) {
            returnCalendar.setTimeInMillis(returnTime);
        } else {
            returnCalendar.setTimeInMillis(departCalendar.getTimeInMillis());
            returnCalendar.add(Calendar.DATE, 2);
        }
        if (returnCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            returnCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
        setDateText(singleDateText, departCalendar);
        setDateText(returnDateText, returnCalendar);
    }

    /**
     * Shorthand for the common case that always redraws the city labels.
     */
    private void setCities(FlightAirportModel fromAirport, FlightAirportModel toAirport) {
        setCitiesAndLoad(fromAirport, toAirport, true);
    }

    /**
     * Common path after any city change. It optionally redraws the labels, persists the route,
     * fires a lowest-price query whose result goes to a bare callback, and syncs the passenger
     * panels to the current tab. Both airports must be non-null because their names and codes are
     * read.
     */
    private void setCitiesAndLoad(FlightAirportModel fromAirport, FlightAirportModel toAirport, boolean updateView) {
        if (updateView) {
            citySelectView.resetView(fromAirport.getShowName(), toAirport.getShowName());
        }
        saveLastSearch();
        DeliveryRequestManager.getInstance().queryLowestPrice(buildLowestPriceQuery(false), new ZTCallbackBase<List<LowestPriceInfo>>());
        updatePassengerVisibility();
    }

    /**
     * Tab 0 shows the child and baby toggles and hides the adult and child counts; any other tab
     * does the reverse.
     */
    private void updatePassengerVisibility() {
        AppViewUtil.setVisibility(rootView, R.id.global_layout_passenger_info,
                tabLayout.getSelectedTabPosition() == 0 ? View.GONE : View.VISIBLE);
        AppViewUtil.setVisibility(rootView, R.id.layout_home_flight_take_child_baby,
                tabLayout.getSelectedTabPosition() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A route counts as global if either end is a global city. This decides the search path, the
     * tab chosen after a city change and which preference key stores the route.
     */
    private boolean isGlobalRoute() {
        return fromAirport.isGlobalCity() || toAirport.isGlobalCity();
    }

    /**
     * Passenger counts exist only as the text of these labels, written by the passenger dialog;
     * the text must parse as an integer.
     */
    private int getAdultCount() {
        return Integer.valueOf(AppViewUtil.getText(rootView, R.id.global_txt_adult_count).toString());
    }

    private int getChildCount() {
        return Integer.valueOf(AppViewUtil.getText(rootView, R.id.global_txt_child_count).toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The search path is chosen from the route, not from the selected tab, and only the
        // domestic path also reloads recommendations.
        if (id == R.id.btnSearch) {
            if (isGlobalRoute()) {
                searchGlobal();
                addUmentEventWatch("Flight_global_query");
            } else {
                searchOneWay();
                requestLowestPrice();
                addUmentEventWatch("Flight_query");
            }
            //用户输入的始发目的地都在支持的范围内
            if (!TextUtils.isEmpty(TrainDBUtil.getInstance().getFlightCityCode(fromAirport.getCityName()))
                    && !TextUtils.isEmpty(TrainDBUtil.getInstance().getFlightCityCode(toAirport.getCityName()))) {
                // Saving runs after the search call even when that call aborted on the date check;
                // it only requires both city names to map to a non-empty code.
                saveCommonCity();
                saveSearchHistory();
            }
        } else if (id == R.id.laySingleDate) {
            // Request codes are the view ids masked to their low 16 bits, because request codes
            // started from a fragment must fit in 16 bits; onActivityResult compares against the
            // same masked values.
            openDatePicker(false, R.id.laySingleDate & 0xffff);
        } else if (id == R.id.layReturnDate || id == R.id.layReturnDateShow) {
            openDatePicker(true, R.id.layReturnDate & 0xffff);
        } else if (id == R.id.ibtnLeftBack) {
            getActivity().finish();
        } else if (id == R.id.global_layout_change_passenger) {
            int adultCount = getAdultCount();
            int childCount = getChildCount();
            // The dialog starts from the current label values and writes the new counts back into
            // the labels, which getAdultCount and getChildCount read at search time.
            new PassengerCountDialog(activity, adultCount, childCount, new PassengerCountDialog.OnPassengerCountListener() {
                @Override
                public void onPassengerCountChanged(int adultCount, int childCount) {
                    AppViewUtil.setText(rootView, R.id.global_txt_adult_count, String.valueOf(adultCount));
                    AppViewUtil.setText(rootView, R.id.global_txt_child_count, String.valueOf(childCount));
                }
            }).show();
        } else if (id == R.id.lay_del_return_date) {
            // Removing the return date only hides it and clears roundTrip; returnCalendar keeps
            // its value for the next time the picker opens.
            returnDateShowLayout.setVisibility(View.GONE);
            returnDateLayout.setVisibility(View.VISIBLE);
            roundTrip = false;
        } else if (id == R.id.layout_home_flight_take_child) {
            // Each toggle flips its state and colour, and its analytics event fires only when the
            // toggle becomes selected.
            childCheck.setSelect(!childCheck.isSelect());
            childCheck.setTextColor(childCheck.isSelect() ? ThemeUtil.getAttrsColor(context, R.attr.ty_green_zx_blue) :
                    context.getResources().getColor(R.color.base_query_line));
            if (childCheck.isSelect()) {
                addUmentEventWatch("Fhome_kid");
            }
        } else if (id == R.id.layout_home_flight_take_baby) {
            babyCheck.setSelect(!babyCheck.isSelect());
            babyCheck.setTextColor(babyCheck.isSelect() ? ThemeUtil.getAttrsColor(context, R.attr.ty_green_zx_blue) :
                    context.getResources().getColor(R.color.base_query_line));
            if (babyCheck.isSelect()) {
                addUmentEventWatch("Fhome_infant");
            }
        } else if (id == R.id.recommend_more_price_text || id == R.id.recommend_more_price_ico) {
            // The more-prices links wired in showRecommendRoute open a web page built from the
            // departure airport.
            BaseActivityHelper.ShowBrowseActivity(activity, "", CouponUtil.buildLowPriceUrl(fromAirport));
        } else if (id == R.id.seat_class) {
            seatClassPicker.show();
        } else if (id == R.id.baby_fly_ticket_book_instruction) {
            // The notice text is read from configuration on every tap, so it follows configuration
            // changes without a restart.
            String description = ZTConfig.getString("flight_child_baby_ticket_desc", "");
            showKidsNotice(description);
        }
    }

    /**
     * For the return leg, a return earlier than departure is first moved to departure plus two
     * days, clamped to the maximum, and saved. The picker therefore never opens on a date before
     * its start date: depart day 10 with return day 8 opens on day 12.
     */
    private void openDatePicker(boolean isReturn, int requestCode) {
        if (!isReturn) {
            FlightNavigator.openDatePicker(this, DateUtil.formatDate(departCalendar, "yyyy-MM-dd"), null,
                    buildLowestPriceQuery(false), requestCode);
        } else {
            if (departCalendar.getTimeInMillis() > returnCalendar.getTimeInMillis()) {
                returnCalendar.setTimeInMillis(departCalendar.getTimeInMillis());
                returnCalendar.add(Calendar.DATE, 2);
                if (returnCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                    returnCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
                }
                SharedPreferencesHelper.setLong("flightReturnSelectTime", returnCalendar.getTimeInMillis());
            }
            String startDate = DateUtil.formatDate(departCalendar, "yyyy-MM-dd");
            FlightNavigator.openDatePicker(this, DateUtil.formatDate(returnCalendar, "yyyy-MM-dd"), startDate, buildLowestPriceQuery(true), requestCode);
        }
    }

    /**
     * Calendar months are zero-based, so one is added; the addition runs before any string
     * concatenation because the expression is evaluated left to right.
     */
    private void setDateText(TextView txtView, Calendar calendar) {
        txtView.setText(calendar.get(Calendar.MONTH) + 1 + ""
                + calendar.get(Calendar.DAY_OF_MONTH) + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == Activity.RESULT_OK) {
            // 城市选择返回
            if (requestCode == 4116) {
                fromAirport = (FlightAirportModel) result.getSerializableExtra("fromStation");
                toAirport = (FlightAirportModel) result.getSerializableExtra("toStation");
                saveLastSearch();
                setCities(fromAirport, toAirport);
                selectGlobalTab();
            }

            // Changing departure pushes the return forward when it is not after the new date.
            // Depart day 10 with return day 9 or 10 moves the return to day 12, or to the maximum
            // date if that comes earlier.
            if (requestCode == (R.id.laySingleDate & 0xffff)) {
                Date date = (Date) result.getSerializableExtra("currentDate");
                departCalendar = DateUtil.DateToCal(date, "yyyy-MM-dd");
                SharedPreferencesHelper.setLong("flightSelectTime", departCalendar.getTimeInMillis());
                setDateText(singleDateText, departCalendar);
                if (departCalendar.getTimeInMillis() >= returnCalendar.getTimeInMillis()) {
                    returnCalendar.setTimeInMillis(departCalendar.getTimeInMillis());
                    returnCalendar.add(Calendar.DATE, 2);
                    if (returnCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                        returnCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
                    }
                    setDateText(returnDateText, returnCalendar);
                    SharedPreferencesHelper.setLong("flightReturnSelectTime", returnCalendar.getTimeInMillis());
                }

            }

            // Picking a return date switches the form into round-trip mode and swaps the
            // add-return layout for the one showing the date.
            if (requestCode == (R.id.layReturnDate & 0xffff)) {
                Date date = (Date) result.getSerializableExtra("currentDate");
                returnCalendar = DateUtil.DateToCal(date, "yyyy-MM-dd");
                SharedPreferencesHelper.setLong("flightReturnSelectTime", returnCalendar.getTimeInMillis());
                roundTrip = true;
                returnDateLayout.setVisibility(View.GONE);
                returnDateShowLayout.setVisibility(View.VISIBLE);
                setDateText(returnDateText, returnCalendar);
            }
        }
    }

    /**
     * Selects tab 1 for global routes and tab 0 otherwise; getTabAt needs at least two tabs to
     * exist.
     */
    private void selectGlobalTab() {
        if (isGlobalRoute()) {
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(0).select();
        }
    }

    /**
     * The preference key depends on the route: global routes go to the key read by
     * restoreGlobalSearch, and others to the one read by restoreLastSearch.
     */
    private void saveLastSearch() {
        String val = String.format("", fromAirport.getCityName(), toAirport.getCityName());
        if (isGlobalRoute()) {
            SharedPreferencesHelper.setString("lastSearchFlightStationGlobal", val);
        } else {
            SharedPreferencesHelper.setString("lastSearchFlightStation", val);
        }
    }

    /**
     * History type 1 is used for every read, write and delete of search history in this class.
     */
    private void saveSearchHistory() {
        OftenLineModel model = new OftenLineModel();
        model.setFromStation(fromAirport.getCityName());
        model.setToStation(toAirport.getCityName());
        TrainDBUtil.getInstance().updateSearchHis(1, model);
        refreshSearchHistory();
    }

    /**
     * Rebuilds the history strip from the database. The first entry is skipped, and the strip
     * shows only when there are at least two entries, so three stored routes give two rows plus a
     * clear-all row. The inflater guard keeps calls made before onCreateView from touching unbound
     * views.
     */
    private void refreshSearchHistory() {
        if (layoutInflater == null) {
            return;
        }
        historyLayout.removeAllViews();
        searchHistories = TrainDBUtil.getInstance().getSearchHisList(1);
        if (searchHistories != null && searchHistories.size() > 1) {
            for (int i = 0; i < searchHistories.size(); i++) {
                if (i == 0) {
                    continue;
                }
                View view = layoutInflater.inflate(R.layout.list_item_flight_search_history, historyLayout, false);
                TextView txtFrom = (TextView) view.findViewById(R.id.txtTrainFromStation);
                TextView txtTo = (TextView) view.findViewById(R.id.txtTrainToStation);
                final OftenLineModel model = searchHistories.get(i);
                final String fromStation = searchHistories.get(i).getFromStation();
                final String toStation = searchHistories.get(i).getToStation();
                txtFrom.setText(fromStation);
                txtTo.setText(toStation);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //使用搜索历史埋点
                        addUmentEventWatch("Fhome_query_history");
                        // Tapping a row loads that route the same way as a city-picker result:
                        // save, show, then select the matching tab.
                        fromAirport = TrainDBUtil.getInstance().getFligtCityByName(fromStation);
                        toAirport = TrainDBUtil.getInstance().getFligtCityByName(toStation);
                        saveLastSearch();
                        setCities(fromAirport, toAirport);
                        selectGlobalTab();
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // A long press asks for confirmation and deletes the captured entry only
                        // when the right button is chosen, then rebuilds the strip.
                        BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                            @Override
                            public void onSelect(boolean isRightBtnClick) {
                                if (isRightBtnClick) {
                                    TrainDBUtil.getInstance().deleteSearchHis(1, model);
                                    refreshSearchHistory();
                                }
                            }
                        }, "", "", "", "");
                        return true;
                    }
                });
                historyLayout.addView(view);
            }
            View clearView = layoutInflater.inflate(R.layout.view_history_clearall, historyLayout, false);
            clearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUmentEventWatch("Fhome_history_clear");
                    clearSearchHistory();
                }
            });
            historyLayout.addView(clearView);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void clearSearchHistory() {
        TrainDBUtil.getInstance().clearSearchHis(1);
        refreshSearchHistory();
    }

    private void initFunctions() {
        // functionListener is a field initializer, so it is already set when this runs from
        // onCreateView.
        FlightFunctionRegistry.bindFunctions(functionsLayout, "flight_common_function", functionListener);
    }

    /**
     * Needs both airports. The code passed is the departure city's when that city is domestic,
     * else the arrival's when that one is domestic, else a fixed code; a global departure to a
     * domestic arrival uses the arrival's code.
     */
    private void requestLowestPrice() {
        if (fromAirport == null || toAirport == null) return;
        String arriveCode;
        // 默认取非全球的城市代码,如果都是全球，查询上海

        if (fromAirport.isGlobalCity()) {
            arriveCode = toAirport.isGlobalCity() ? "SHA" : toAirport.getCityCode();
        } else {
            arriveCode = fromAirport.getCityCode();
        }
        presenter.loadRecommendRoute(arriveCode, DateUtil.formatDate(departCalendar, "yyyy-MM-dd"));
    }

    /**
     * Only the flightMonitor function is handled, by asking the presenter to check the current
     * route and depart date; other functions are ignored.
     */
    FlightFunctionRegistry.FunctionClickListener functionListener = new FlightFunctionRegistry.FunctionClickListener() {
        @Override
        public void onFunctionClick(String function, String value) {
            if ("flightMonitor".equals(function)) {
                presenter.checkFlightMonitor(fromAirport, toAirport, departCalendar);
            }
        }
    };

    /**
     * Presenter callback that returns early when the fragment has no context. A ViewStub can be
     * inflated only once, so the grid reference doubles as the inflated flag, and later calls only
     * swap the data.
     */
    @Override
    public void showRecommendRoute(FlightRecommendRoute route) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (recommendGrid == null) {
            ViewStub viewStub = rootView.findViewById(R.id.recommend_stub);
            View recommendGridLayout = viewStub.inflate();
            recommendGrid = (LiteGridView) recommendGridLayout.findViewById(R.id.recommend_list);
            recommendAdapter = new RecommendAdapter(context);
            recommendAdapter.setData(route.getRecommendList());
            recommendGrid.setAdapter(recommendAdapter);
            recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each item carries its own prepared query, which is tagged with a fixed
                    // source before the list opens.
                    FlightQueryModel queryModel = ((FlightRecommendItem) recommendAdapter.getItem(position)).getQueryModel();
                    queryModel.setFromPage("low_price");
                    FlightNavigator.openFlightList(activity, queryModel, null);
                    addUmentEventWatch("home_flight_recommend_click");
                }
            });
            AppViewUtil.setClickListener(recommendGridLayout, R.id.recommend_more_price_text, this);
            AppViewUtil.setClickListener(recommendGridLayout, R.id.recommend_more_price_ico, this);
        } else {
            recommendAdapter.setData(route.getRecommendList());
            recommendAdapter.notifyDataSetChanged();
        }
        AppViewUtil.setText(rootView, R.id.recommend_tag_text, String.format("",
                PubFun.subZeroAndDot(route.getLowestPrice())));
        // 第一次进首页弹出，滚动最顶部使不可见
        showFirstEnterGuide(rootView);
    }

    /**
     * Both monitor events rebuild the strip from the manager's current list; the int payload is
     * not used.
     */
    @Subcriber(tag = "flight_monitor_date_query")
    private void onMonitorDateQuery(int event) {
        refreshMonitorList();
    }

    @Subcriber(tag = "flight_monitor_date_change")
    private void onMonitorDateChange(int event) {
        refreshMonitorList();
    }

    /**
     * Items that are FlightMonitor open through the manager's click handling; anything else is
     * treated as the more entry and opens the full monitor list.
     */
    MonitorActionListener monitorListener = new MonitorActionListener() {
        @Override
        public void onAction(Object data) {
            if (data instanceof FlightMonitor) {
                FlightMonitorManager.getInstance().handleMonitorClick("Fhome", (FlightMonitor) data, getActivity());
                addUmentEventWatch("home_jk_click");
            } else {
                FlightNavigator.openMonitorList(activity, false);
                addUmentEventWatch("home_jk_more");
            }
        }
    };

    /**
     * Does nothing without an activity and hides the strip when the list is empty. The recycler is
     * set to intercept touches, with ViewPager as the intercept class. The adapter is created once
     * and reused, while a new horizontal layout manager is assigned on each call.
     */
    private void refreshMonitorList() {
        if (activity != null) {
            List<FlightMonitor> monitorList = FlightMonitorManager.getInstance().getMonitorList();
            if (!PubFun.isEmpty(monitorList)) {
                AppViewUtil.setVisibility(rootView, R.id.flight_monitor_exposed_recycler_view, View.VISIBLE);
                InterceptRecyclerView recyclerView = AppViewUtil.findViewById(rootView, R.id.flight_monitor_exposed_recycler_view);
                recyclerView.setInterceptTouch(true);
                recyclerView.setInterceptClass(ViewPager.class);
                if (monitorAdapter == null) {
                    monitorAdapter = new FlightMonitorAdapter(activity, monitorListener);
                    addUmentEventWatch("home_jk_show");
                }
                recyclerView.setAdapter(monitorAdapter);
                monitorAdapter.setMonitorList(monitorList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                AppViewUtil.setVisibility(rootView, R.id.flight_monitor_exposed_recycler_view, View.GONE);
            }
        }
    }

    /**
     * Builds a nested map holding one search segment with departure and arrival city maps, then
     * sends it as a trace. Any exception is caught and printed, so a failure here cannot stop
     * searchOneWay from opening the list.
     */
    private void logSearchTrace(FlightQueryModel model) {
        if (model != null) {
            try {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("FlightClass", "");
                paramMap.put("FlightWay", model.getIsRoundTrip() ? "" : "");
                paramMap.put("Class", "");

                Map<String, Object> depMap = new HashMap<>();
                depMap.put("CityCode", model.getDepartCityCode());
                depMap.put("CityID", "");
                depMap.put("CityName", model.getFromStation());
                depMap.put("AirPortCode", "");

                Map<String, Object> arrMap = new HashMap<>();
                arrMap.put("CityCode", model.getArriveCityCode());
                arrMap.put("CityID", "");
                arrMap.put("CityName", model.getToStation());
                arrMap.put("AirPortCode", "");

                Map<String, Object> segmentMap = new HashMap<>();
                segmentMap.put("From", depMap);
                segmentMap.put("", arrMap);
                segmentMap.put("StartTime", model.getDepartDate());
                segmentMap.put("EndTime", ""); //留空

                paramMap.put("Sequence", new Object[]{segmentMap});
                paramMap.put("TriggerType", "Action");
                paramMap.put("Uid", CTLoginManager.getInstance().getUserID());
                paramMap.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));

                logTrace("O_FLT_HomePage_Basic", paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Presenter callbacks that navigate to the monitor detail or monitor list screens.
     */
    @Override
    public void showMonitorDetail(FlightMonitor model) {
        FlightNavigator.openMonitorDetail((Context) activity, model);
    }

    @Override
    public void showMonitorList() {
        FlightNavigator.openMonitorList(activity, false);
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        return "";
    }

    /**
     * Shown only while the preference flag is unset, and the flag is written as soon as the guide
     * appears. The guide slides from +px_200 to -px_20 over 2000 ms, then bounces between -px_20
     * and 0 with 8 reversing repeats, which is nine 600 ms passes or 5400 ms. Scrolling down
     * beyond 50 px with no horizontal movement cancels the animation and hides the guide.
     */
    private void showFirstEnterGuide(final View rootView) {
        if (SharedPreferencesHelper.getBoolean("isEnterFirstHomePage", true)) {
            final View guideView = rootView.findViewById(R.id.lay_first_enter_flight_home_page);
            float forwardMove = getContext().getResources().getDimension(R.dimen.px_200);
            float backwardMove = getContext().getResources().getDimension(R.dimen.px_20);
            guideView.setVisibility(View.VISIBLE);
            SharedPreferencesHelper.setBoolean("isEnterFirstHomePage", false);
            final AnimatorSet set = new AnimatorSet();
            ObjectAnimator loadPartOne = ObjectAnimator.ofFloat(guideView, "translationY", forwardMove, -backwardMove).setDuration(2000);
            ObjectAnimator loadPartTwo = ObjectAnimator.ofFloat(guideView, "translationY", -backwardMove, 0.0F).setDuration(600);
            loadPartTwo.setRepeatCount(8);
            loadPartTwo.setRepeatMode(ValueAnimator.REVERSE);
            set.playSequentially(loadPartOne, loadPartTwo);
            set.start();
            scrollView.setOnScrollChangeListener(new UIScrollViewInCludeViewPage.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(UIScrollViewInCludeViewPage scrollView, int x, int y, int oldx, int oldy) {
                    if (x == oldx && y > oldy && y > 50) { //递增
                        set.cancel();
                        AppViewUtil.setVisibility(rootView, R.id.lay_first_enter_flight_home_page, View.GONE);
                    }
                }
            });
        } else {
            AppViewUtil.setVisibility(rootView, R.id.lay_first_enter_flight_home_page, View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SYLog.info(logTag, "onDestroy");
    }
}
