/*
 * Collects a flight price-watch request (route, one or more departure dates, an optional flight
 * filter or list of flight numbers, an acceptable price chosen on a range seek bar, and a contact
 * phone) and hands it to the presenter. The form starts from the FlightMonitor passed in the
 * arguments, or from saved preferences and today's date, and onActivityCreated then asks the
 * presenter for a price range. Each later change of route, dates or flights clears the cached
 * flight choice and requests the range again. Presenter callbacks refresh the seek bar, show
 * result dialogs or open the flight-list and order-confirm pages. The presenter must be bound
 * before onActivityCreated, because that is where it is first called.
 */
package com.zt.flight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.Calender2.CalendarDialog;
import com.zt.base.Calender2.CalendarPickerView;
import com.zt.base.Calender2.FlightDecorator;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.model.flight.FlightFilterModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.SubResult;
import com.zt.base.uc.DiffRangeSeekBar;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.mvp.contract.FlightMonitorContract;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.widget.MonitorHelpDialog;
import com.zt.flight.widget.PaymentModeDialog;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as the presenter's MonitorView and as the single click handler for every clickable id in
 * the form and in the payment popup.
 */
public class FlightMonitorInputFragment extends BaseFragment implements View.OnClickListener,
        FlightMonitorContract.MonitorView {
    /**
     * Set through setPresenter or bindPresenter from outside, and released in onDestroy.
     */
    private FlightMonitorContract.Presenter presenter;
    private View rootView;
    private TrainCitySelectTitleView cityTitleView;
    private LinearLayout priceRangeLayout;
    private DiffRangeSeekBar priceRangeSeekBar;
    private TextView submitButton;
    private SwitchButton autoOrderSwitch;
    /**
     * The monitor passed in the arguments, which may be null; it is only read for existing-order
     * data, and buildFlightMonitor creates new instances under the same local name.
     */
    private FlightMonitor monitor;
    private SwitchButton firstPaySwitch;
    private UIBottomPopupView paymentPopup;

    private List<Date> selectedDates;
    /**
     * Built from server time rather than the device clock; it is the earliest selectable date, the
     * fallback date, and the seed for the auto-order percentage.
     */
    private Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
    /**
     * A/B result compared against one literal in initFirstPaySwitch and submitMonitor to choose
     * between the first-pay switch flow and the auto-order switch flow.
     */
    private String monitorVersion;

    private boolean isPostPayOrder;  //判断是否是有单且是后付
    /**
     * Set in initOrderState for an existing order with order type 0 and status 1; it keeps that
     * order number on resubmission and skips the presenter's checkOrder call.
     */
    private boolean isFirstPayOrder;

    private FlightAirportModel departCity;
    private FlightAirportModel arriveCity;
    /**
     * Recommended price = history price times this factor, rounded; with the default 0.95 and a
     * history price of 600 it is 570.
     */
    private double recommendDegree = ZTConfig.getFloat("monitor_price_recommend_degree", 0.95F);
    /**
     * Lower bound on a stored acceptable price, as a fraction of the history price; with the
     * default 0.3 and a history of 600, stored prices under 180 are replaced.
     */
    private double lowestDegree = ZTConfig.getFloat("monitor_price_lowest_degree", 0.3F);
    /**
     * Drives the price text view; submissions read the price back from that text, so every change
     * must go through updateExpectPriceView or resetPriceRange.
     */
    private double expectPrice;
    private double historyPrice;
    /**
     * Makes the seek-bar analytics event fire only on the first drag.
     */
    private boolean hasChangedPrice = false;
    /**
     * Lowest-price date from the last price response; when present, buildFlightQueryModel prefers
     * it over the first selected date.
     */
    private String departDate;
    /**
     * Lets the stored acceptable price of an existing order apply only to the first price
     * response.
     */
    private boolean isFirstPriceLoad = true;
    private boolean hasExistingOrder = false;
    /**
     * Cached flight list; resetFlightSelection clears it so that a route or date change forces a
     * new query.
     */
    private FlightListResponse flightListResponse;
    private FlightFilterModel flightFilter;
    private List<String> selectedFlightNumbers;
    private String fromPage;

    /**
     * Initial history price used before any price response arrives.
     */
    private static final double DEFAULT_MAX_PRICE = 600;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((FlightMonitorContract.Presenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "flightMonitor" entry leaves monitor
        // null and the form starts blank.
        monitor = (FlightMonitor) getArguments().getSerializable("flightMonitor");
        fromPage = getArguments().getString("fromPage");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_flight_monitor_input, container, false);
        // Order matters: initOrderState fills expectPrice and historyPrice before initViews builds
        // the seek bar from them, and initViews finds the views that initFormData and
        // bindListeners use.
        initStatusBarAndTitle();
        initOrderState();
        initViews();
        initFormData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First price-range request; it needs the presenter bound and the cities resolved in
        // onCreateView.
        requestPriceRange();
    }

    public void bindPresenter(FlightMonitorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initStatusBarAndTitle() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        initTitleSetColor(rootView, "", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        AppViewUtil.setVisibility(rootView, R.id.titleLine, View.GONE);
    }

    private void initOrderState() {
        monitorVersion = ZTABHelper.getFlightMonitorAutoOrderVersion();
        // An order counts as existing only when a monitor was passed and its order number is
        // non-empty.
        if (monitor != null && StringUtil.strIsNotEmpty(monitor.getOrderNumber())) {
            hasExistingOrder = true;
            if ((monitor.getOrderType() == 1)
                    && monitor.isPostPay()
                    && (monitor.getStatus() == 2)) {
                isPostPayOrder = true;
            }
            if ((monitor.getOrderType() == 0)
                    && (monitor.getStatus() == 1)) {
                isFirstPayOrder = true;
            }
        }
        // Defaults before any server price: 600 and, with the default factor, an expected price of
        // 570.
        historyPrice = DEFAULT_MAX_PRICE;
        expectPrice = getRecommendedPrice();
    }

    private void initViews() {
        cityTitleView = (TrainCitySelectTitleView) rootView.findViewById(R.id.layCitySelect);
        cityTitleView.setCityDescVisiable(View.GONE);
        cityTitleView.changeExchangeBtn(R.drawable.icon_city_change);
        priceRangeLayout = (LinearLayout) rootView.findViewById(R.id.lay_price_recommed_range);
        // The seek bar is created in code from the initial expected and maximum prices and
        // replaces whatever the layout container holds.
        priceRangeSeekBar = new DiffRangeSeekBar(expectPrice, historyPrice, context);
        priceRangeLayout.removeAllViews();
        priceRangeLayout.addView(priceRangeSeekBar);
        autoOrderSwitch = (SwitchButton) rootView.findViewById(R.id.sbtn_auto_order);
        firstPaySwitch = (SwitchButton) rootView.findViewById(R.id.sbt_first_pay);   //是否首付开关
        submitButton = (TextView) rootView.findViewById(R.id.btnSubmit);
        paymentPopup = (UIBottomPopupView) rootView.findViewById(R.id.pop_select_payment_method);
        // For an existing post-pay order the city title view is made non-clickable and the monitor
        // tip is hidden.
        if (isPostPayOrder) {
            cityTitleView.setClickable(false);
            AppViewUtil.setVisibility(rootView, R.id.txt_monitor_tips, View.GONE);
        }

    }

    private void initFormData() {
        // Cities come from the monitor only when both codes are present.
        if (monitor != null && StringUtil.strIsNotEmpty(monitor.getArrivalCityCode()) &&
                StringUtil.strIsNotEmpty(monitor.getDepartureCityCode())) {
            departCity = TrainDBUtil.getInstance().getFlightCityByCode(monitor.getDepartureCityCode());
            arriveCity = TrainDBUtil.getInstance().getFlightCityByCode(monitor.getArrivalCityCode());
        }
        // If either lookup fails, both cities are taken from the last saved route instead.
        if (departCity == null || arriveCity == null) {
            restoreLastStation();
        }
        updateCityViews(departCity, arriveCity);

        // Date priority: the monitor's date range with past dates dropped, then its single
        // departure date unfiltered, then today alone.
        if (monitor != null && StringUtil.strIsNotEmpty(monitor.getDepartureDateRange())) {
            selectedDates = filterValidDates(monitor.getDateListFromStrs());
        } else if (monitor != null && StringUtil.strIsNotEmpty((monitor.getDepartureDate()))) {
            selectedDates = monitor.convertStrDateToList(monitor.getDepartureDate());
        } else {
            selectedDates = new ArrayList<Date>() {
                {
                    add(today.getTime());
                }
            };
        }
        showSelectedDates(selectedDates);
        // getContactPhone decides which phone source wins; see its order below.
        setContactPhone(getContactPhone().toString());
        initFirstPaySwitch();
        initSpecifiedFlights();
        // Shows the initial expected price before any price response arrives.
        updateExpectPriceView();
    }

    /**
     * 初始化已选航班
     */
    private void initSpecifiedFlights() {
        // Only existing orders restore a flight restriction; specified flight numbers take
        // precedence over nonstop and airport filters.
        if (!hasExistingOrder) {
            AppViewUtil.setText(rootView, R.id.txt_selected_flight, "");
        } else if (StringUtil.strIsNotEmpty(monitor.getSpecifiedFlightNumbers())) {
            selectedFlightNumbers = new ArrayList<>();
            // The split list is kept as well as shown, so that resubmitting still sends these
            // flight numbers.
            selectedFlightNumbers.addAll(Arrays.asList(monitor.getSpecifiedFlightNumbers().split(",")));
            showSelectedFlights(monitor.getSpecifiedFlightNumbers());
        } else if (monitor.isNonstop() ||
                StringUtil.strIsNotEmpty(monitor.getDepartureAirportNames()) ||
                StringUtil.strIsNotEmpty(monitor.getArrivalAirportNames())) {
            flightFilter = monitor.convertToFlightFilterModel();
            applyFlightFilter(flightFilter);
        } else {
            AppViewUtil.setText(rootView, R.id.txt_selected_flight, "");
        }
    }

    private void showSelectedFlights(String flightNumbers) {
        StringBuilder sb = new StringBuilder();
        String[] flightNumbersArr = flightNumbers.split(",");
        // Shows at most three entries followed by "...": "A,B,C,D" becomes "A, B, C...".
        // showSelectedDates and formatFlightNames follow the same rule.
        for (int i = 0; i < flightNumbersArr.length; ++i) {
            if (i >= 1 && i <= 2) {
                sb.append(", ").append(flightNumbersArr[i]);
            } else if (i > 2) {
                sb.append("...");
                break;
            } else {
                sb.append(flightNumbersArr[i]);
            }
        }
        AppViewUtil.setText(rootView, R.id.txt_selected_flight, sb.toString());
    }

    private void initFirstPaySwitch() {
        // This is the same version check as in submitMonitor: one branch shows the first-pay
        // switch row, the other shows the auto-order row.
        if ("".equalsIgnoreCase(monitorVersion)) {
            AppViewUtil.setVisibility(rootView, R.id.rlay_first_pay_switch, View.VISIBLE);
            initFirstPaySwitchListener();
        } else {
            // For post-pay orders the auto-order row stays hidden and initAutoRobSwitch is never
            // run.
            if (isPostPayOrder) {
                //是后付单只隐藏界面的自动抢票，其他不动
                AppViewUtil.setVisibility(rootView, R.id.rlay_auto_rob_switch, View.GONE);
            } else {
                AppViewUtil.setVisibility(rootView, R.id.rlay_auto_rob_switch, View.VISIBLE);
                initAutoRobSwitch();
            }
        }

    }

    private void initFirstPaySwitchListener() {
        // For post-pay orders no listener is attached and the first-pay row is hidden instead.
        if (!isPostPayOrder) {
            firstPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        submitButton.setText("");
                        AppViewUtil.setVisibility(rootView, R.id.txt_monitor_tips, View.GONE);
                    } else {
                        submitButton.setText("");
                        AppViewUtil.setVisibility(rootView, R.id.txt_monitor_tips, View.VISIBLE);
                    }
                }
            });
        } else {    //隐藏首付开关
            AppViewUtil.setVisibility(rootView, R.id.rlay_first_pay_switch, View.GONE);
        }
    }

    private void initAutoRobSwitch() {
        int min = ZTConfig.getInt("monitor_auto_order_lowest_rate", 90);
        int max = ZTConfig.getInt("monitor_auto_order_highest_rate", 98);
        // Seeding with today's time means the same today value always gives the same first
        // percentage.
        Random random = new Random(today.getTimeInMillis());
        // nextInt(max - min) yields min to max - 1, so the defaults give 90 to 97; the config must
        // keep max greater than min, because nextInt throws for a bound of zero or less.
        int randomRate = min + random.nextInt(max - min);

        AppViewUtil.setText(rootView, R.id.text_random_tip, randomRate + "%的用户已选择:");
        AppViewUtil.setText(rootView, R.id.txt_auto_order,
                ZTConfig.getString("monitor_auto_order_tips", "24小时监控，系统自动下单，锁定20分钟低价"));
        AppViewUtil.setClickListener(rootView, R.id.tv_to_understand, this);
        // A post-pay order forces the switch on and attaches no listener, so toggling it changes
        // neither the button nor the tip.
        if (isPostPayOrder) {
            autoOrderSwitch.setChecked(true);
        } else {
            autoOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addUmentEventWatch("");
                        submitButton.setText("");
                        AppViewUtil.setVisibility(rootView, R.id.txt_monitor_tips, View.GONE);
                    } else {
                        addUmentEventWatch("");
                        submitButton.setText("");
                        AppViewUtil.setVisibility(rootView, R.id.txt_monitor_tips, View.VISIBLE);
                    }
                }
            });
        }
    }

    private void bindListeners() {
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(new DiffRangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(DiffRangeSeekBar bar, int newValue) {
                // The bar reports an int, so the expected price is always whole after a drag.
                expectPrice = newValue;
                updateExpectPriceView();
                if (!hasChangedPrice) {
                addUmentEventWatch("");
                    hasChangedPrice = true;
                }
            }
        });
        cityTitleView.setDepartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument marks whether the departure field was tapped; the arrival
                // listener passes false. The result comes back through onActivityResult.
                FlightNavigator.openCitySelect(FlightMonitorInputFragment.this, departCity, arriveCity, true, true);
                addUmentEventWatch("jk_dctiy");
            }
        });
        cityTitleView.setArriverListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightNavigator.openCitySelect(FlightMonitorInputFragment.this, departCity, arriveCity, false, true);
                addUmentEventWatch("jk_actiy");
            }
        });
        cityTitleView.setOnAnimationEndListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 交换城市
                swapCities();
                // swapCities deliberately skips the label update, and resetting the labels is
                // posted to run after this animation callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cityTitleView.resetView(departCity.getCityName(), arriveCity.getCityName());
                    }
                }, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cityTitleView.buildListener();
        AppViewUtil.setClickListener(rootView, R.id.layDate, this);
        AppViewUtil.setClickListener(rootView, R.id.btnSubmit, this);
        AppViewUtil.setClickListener(rootView, R.id.flyContact, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_flight_select, this);
    }

    private void resetFlightSelection() {
        // Dropping the cache and both restrictions makes the next flight selection and price
        // request use only the new route and dates.
        flightListResponse = null;
        flightFilter = null;
        if (selectedFlightNumbers != null) {
            selectedFlightNumbers.clear();
        }
        AppViewUtil.setText(rootView, R.id.txt_selected_flight, "");
    }

    private void restoreLastStation() {
        String rememberStation = SharedPreferencesHelper.getString(
                "lastSearchMonitorFlightStation", null);
        String fromStationName = "";
        String toStationName = "";
        if (StringUtil.strIsNotEmpty(rememberStation)) {
            // The saved route is expected as "departure-arrival"; when nothing is saved, both
            // names stay empty for the lookups.
            fromStationName = rememberStation.split("-")[0];
            toStationName = rememberStation.split("-")[1];
        }

        departCity = TrainDBUtil.getInstance().getFligtCityByName(fromStationName);
        arriveCity = TrainDBUtil.getInstance().getFligtCityByName(toStationName);
    }

    private List<Date> filterValidDates(List<Date> selectedDates) {
        List<Date> dates = new ArrayList<>();
        // Works on a copy, so the monitor's list is not modified.
        dates.addAll(selectedDates);
        Iterator<Date> iterator = dates.iterator();
        while (iterator.hasNext()) {
            Date date = iterator.next();
            // Null entries are kept and only dates strictly earlier than today are removed;
            // [yesterday, tomorrow] becomes [tomorrow].
            if (date != null && date.getTime() < today.getTime().getTime()) {
                iterator.remove();
            }
        }
        // The result is never empty: with every date in the past, today is used.
        if (dates.size() == 0) {
            dates.add(today.getTime());
        }
        return dates;
    }

    private void showSelectedDates(List<Date> selectedDates) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedDates.size(); ++i) {
            if (i >= 1 && i <= 2) {
                sb.append(", ").append(DateUtil.DateToStr(selectedDates.get(i), ""));
            } else if (i > 2) {
                sb.append("...");
                break;
            } else {
                sb.append(DateUtil.DateToStr(selectedDates.get(i), ""));
            }
        }
        AppViewUtil.setText(rootView, R.id.txt_date, sb.toString());
    }

    private String formatFlightNames(List<String> flightNumbers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flightNumbers.size(); ++i) {
            if (i >= 1 && i <= 2) {
                sb.append(", ").append(flightNumbers.get(i).split("_")[0]);
            } else if (i > 2) {
                sb.append("...");
                break;
            } else {
                sb.append(flightNumbers.get(i).split("_")[0]);
            }
        }
        return sb.toString();
    }

    private void swapCities() {
        FlightAirportModel temp = departCity;
        departCity = arriveCity;
        arriveCity = temp;
        // Passing false leaves the labels alone; the animation-end handler resets them after the
        // swap.
        updateCityViewsWithFlag(departCity, arriveCity, false);
        resetFlightSelection();
        // The swapped route has its own price range, so the range is fetched again.
        requestPriceRange();
    }

    private void saveLastStation() {
        SharedPreferencesHelper.setString("lastSearchMonitorFlightStation", String.format("", departCity.getCityName(), arriveCity.getCityName()));
    }

    private void updateCityViews(FlightAirportModel departCity, FlightAirportModel arriverCity) {
        updateCityViewsWithFlag(departCity, arriverCity, true);
    }

    private void updateCityViewsWithFlag(FlightAirportModel departCity,
                                         FlightAirportModel arriverCity,
                                         boolean immediate) {
        if (immediate) {
            // With immediate false this method does nothing.
            cityTitleView.resetView(departCity.getCityName(), arriverCity.getCityName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layDate) {
            showDatePicker();
            addUmentEventWatch("jk_ddate");
        } else if (id == R.id.btnSubmit) {
            submitMonitor();
        } else if (id == R.id.flyContact) {
            // The request code is masked to its low 16 bits because support and androidx fragments
            // reject larger request codes; onActivityResult compares against the same masked
            // value.
            PhonePickUtil.startPickPhone(this, R.id.flyContact & 0xFFFF);
        } else if (id == R.id.lay_flight_select) {
            addUmentEventWatch("jk_filter");
            openFlightFilter();
        } else if (id == R.id.tv_to_understand) {
            showHelpDialog();
        } else if (id == R.id.iv_dialog_close) {
            paymentPopup.hiden();
        } else if (id == R.id.tv_first_rob) {
            // The first-rob choice submits as post-pay and the first-pay choice as not post-pay;
            // the popup is closed after either.
            submitWithPayMode(true);
            paymentPopup.hiden();
        } else if (id == R.id.tv_first_pay) {
            submitWithPayMode(false);
            paymentPopup.hiden();
        }
    }

    private void submitMonitor() {
        boolean isAutoOrder = false;
        // Which switch decides auto-ordering depends on the same version check used in
        // initFirstPaySwitch.
        if ("".equalsIgnoreCase(monitorVersion)) {
            isAutoOrder = firstPaySwitch.isChecked();   //首付开关
        } else {
            isAutoOrder = autoOrderSwitch.isChecked();          //自动下单开关
        }
        if (isAutoOrder) {
            // The phone is validated only on the auto-order path; the plain monitor path goes
            // through submitMonitorRequest, which does not validate it.
            if (isPhoneValid()) {
                // Identical departure and arrival names disable the submit button until a price
                // response re-enables it.
                if (TextUtils.equals(departCity.getCityName(), arriveCity.getCityName())) {
                    submitButton.setEnabled(false);
                    BaseBusinessUtil.showWaringDialog(activity, "出发、到达城市不能相同");
                } else if ("".equalsIgnoreCase(monitorVersion)) {
                    submitWithPayMode(false);
                } else {
                    showPaymentDialog();
                }
            }
        } else {
            // Without auto-ordering, an existing post-pay order is resubmitted as order type 1
            // with post-pay set, keeping its order number; everything else goes through
            // submitMonitorRequest.
            if (isPostPayOrder) {
                FlightMonitor monitor = buildFlightMonitor(1, true);
                presenter.createMonitor(monitor);
            } else {
                submitMonitorRequest();
            }
            addUmentEventWatch("");
        }
    }

    private void showHelpDialog() {
        MonitorHelpDialog helpDialog = new MonitorHelpDialog(context);
        helpDialog.setCancelable(true);
        helpDialog.show();
    }

    private void showPaymentDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_flight_monitor_select_payment, null);
        // The layout is inflated again on every show, so the three click listeners below are
        // attached to the fresh view each time.
        paymentPopup.setContentView(view);
        paymentPopup.show();
        AppViewUtil.setClickListener(view, R.id.iv_dialog_close, this);
        AppViewUtil.setClickListener(view, R.id.tv_first_rob, this);
        AppViewUtil.setClickListener(view, R.id.tv_first_pay, this);
    }

    /**
     * 选择出发日期
     */
    private void showDatePicker() {
        Calendar dateStart = Calendar.getInstance();
        dateStart.setTime(today.getTime());
        CalendarDialog.Builder builder = new CalendarDialog.Builder(context, CalendarPickerView.ApplySituation.FLIGHT);
        builder.setCalendarCellDecorator(new FlightDecorator());
        // The current selection is passed both to the builder and to the calendar view, so
        // previously picked dates appear marked.
        builder.setSelectedDates(selectedDates);
        builder.create();
        builder.setCalendarViewTitle("请选择出发日期(可多选)");
        // getCalendarView is used only after builder.create(). The calendar starts at today's
        // server date in multiple-selection mode.
        builder.getCalendarView()
                .init(dateStart.getTime(),
                        CalendarPickerView.ApplySituation.FLIGHT,
                        CalendarPickerView.SelectionMode.MULTIPLE)
                .errorDateChooseToast("建议出发日期选择90天内")
                .withSelectedDates(selectedDates);


        builder.setOnCalendarSelectedListener(new CalendarDialog.Builder.OnCalendarSelectedListener() {
            @Override
            public void onSelected(List<Date> datelist) {
                // The picked list replaces selectedDates as is; flight choices depend on the
                // dates, so they are reset and the range is fetched again.
                selectedDates = datelist;
                showSelectedDates(datelist);
                resetFlightSelection();
                requestPriceRange();
            }
        });
        builder.show();
        builder.setALLWidth();
    }

    private void requestPriceRange() {
        // Mode 2 fills only the route, dates and flight restriction; the price, phone, order type
        // and order number are left unset.
        FlightMonitor monitor = buildFlightMonitor(2, false);
        presenter.loadPriceRange(monitor);
    }

    private boolean isPhoneValid() {
        String mobile = getPhoneText();
        if (StringUtil.strIsEmpty(mobile) || !Pattern.matches("", mobile)) {
            BaseBusinessUtil.showWaringDialog(activity, "", "请填写正确的手机号码");
            return false;
        }
        return true;
    }

    private void submitWithPayMode(boolean isPostPay) {
        // The price is read from the displayed text, not from the expectPrice field.
        presenter.submitWithPrice(getExpectPrice(), isPostPay);
    }

    private void openFlightFilter() {
        FlightQueryModel queryModel = buildFlightQueryModel();
        // A cached list opens the selection page directly; otherwise the presenter queries, and
        // onFlightListLoaded opens the page once the list arrives.
        if (flightListResponse != null) {
            openFlightSelectPage();
        } else {
            presenter.queryFlights(queryModel);
        }
    }

    private void showMonitorSuccessDialog() {
        final PaymentModeDialog dialog = new PaymentModeDialog(context);
        dialog.setOnConfirmListener(new PaymentModeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                //保存本次监控的手机号
                SharedPreferencesHelper.setString("FLIGHT_LAST_MONITER_PHONE", getPhoneText());
                FlightNavigator.openMonitorList(activity);
            }
        });
        String tipText = "";
        // The tip passed to the dialog depends on whether the existing order was post-pay,
        // first-pay or neither.
        if (isPostPayOrder) {
            tipText = "";
        } else if (isFirstPayOrder) {
            tipText = "";
        }

        dialog.setTipText(tipText);
        dialog.setPostPay(isPostPayOrder);
        dialog.setCancelable(false);
        dialog.show();
    }

    private FlightQueryModel buildFlightQueryModel() {
        FlightQueryModel queryModel = new FlightQueryModel();
        queryModel.setFromStation(departCity.getCityName());
        queryModel.setDepartCityCode(departCity.getCityCode());
        queryModel.setToStation(arriveCity.getCityName());
        queryModel.setArriveCityCode(arriveCity.getCityCode());
        // The lowest-price date from the last price response wins over the first picked date;
        // selectedDates must hold at least one date for the fallback.
        if (StringUtil.strIsNotEmpty(departDate)) {
            queryModel.setDepartDate(DateUtil.formatDate(departDate, "yyyy-MM-dd", ""));
        } else {
            queryModel.setDepartDate(DateUtil.DateToStr(selectedDates.get(0), ""));
        }
        return queryModel;
    }

    private FlightMonitor buildFlightMonitor(int payMode, boolean isPostPay) {
        FlightMonitor monitor = new FlightMonitor();
        monitor.setArrivalCityCode(arriveCity.getCityCode());
        monitor.setDepartureCityCode(departCity.getCityCode());
        monitor.setDepartureDateRange(buildDepartDateRange());
        // A filter wins: its take-off window and airport codes are used and specified flight
        // numbers are cleared. With neither a filter nor flight numbers, the window is 06:00 to
        // 24:00; with specified numbers, it is 00:00 to 23:59 plus the comma-joined numbers.
        if (flightFilter != null) {
            monitor.setNonstop(flightFilter.isNonstop());
            monitor.setTakeOffTimeTo(flightFilter.getTakeOffTimeTo());
            monitor.setTakeOffTimeFrom(flightFilter.getTakeOffTimeFrom());
            monitor.setArrivalAirportCodes(flightFilter.convertToAirportToKeyStrs());
            monitor.setDepartureAirportCodes(flightFilter.convertFromAirportToKeyStrs());
            monitor.setSpecifiedFlightNumbers(null);
        } else if (StringUtil.strIsEmpty(getSelectedFlightNumbers())) {
                monitor.setTakeOffTimeTo("24:00");
                monitor.setTakeOffTimeFrom("06:00");
        } else {
                monitor.setTakeOffTimeTo("23:59");
                monitor.setTakeOffTimeFrom("00:00");
                monitor.setSpecifiedFlightNumbers(getSelectedFlightNumbers());
        }

        // 2 只用于查询价格区间
        if (payMode != 2) {
            monitor.setArrivalCityName(arriveCity.getCityName());
            monitor.setDepartureCityName(departCity.getCityName());
            // Reads the displayed price text, which must hold a plain number.
            monitor.setAcceptablePrice(getExpectPrice());
            monitor.setOrderType(payMode);
            monitor.setContactPhone(getPhoneText());
            monitor.setHistoryPrice(historyPrice);
            monitor.setRecommendedPrice(getRecommendedPrice());
            monitor.setPostPay(isPostPay);
            // The fromPage argument is preferred over the one stored on the passed monitor.
            if (StringUtil.strIsNotEmpty(fromPage)) {
                monitor.setFromPage(fromPage);
            } else if (this.monitor != null) {
                monitor.setFromPage(this.monitor.getFromPage());
            }
            if(this.monitor != null && isPostPay) {
                // 保留原有订单号
                monitor.setOrderNumber(this.monitor.getOrderNumber());
            } else {
                // Otherwise the old order number is carried only for existing first-pay or
                // post-pay orders; both flags require a non-null monitor, so this.monitor is set
                // whenever it is read here.
                monitor.setOrderNumber((isFirstPayOrder || isPostPayOrder) ? this.monitor.getOrderNumber() : "");
            }
        }
        return monitor;
    }

    private boolean isInternationalRoute() {
        return departCity.isGlobalCity() || arriveCity.isGlobalCity();
    }

    private String buildDepartDateRange() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedDates.size(); ++i) {
            sb.append(DateUtil.DateToStr(selectedDates.get(i), "yyyy-MM-dd"));
            // Stops at the first pair of equal adjacent dates without a trailing comma, so [d1,
            // d2, d2] becomes "d1,d2".
            if (i + 1 < selectedDates.size()
                    && selectedDates.get(i) != null
                    && selectedDates.get(i + 1) != null
                    && selectedDates.get(i).getTime() == selectedDates.get(i + 1).getTime()) {
                break;
            }
            if (i != selectedDates.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private String getSelectedFlightNumbers() {
        // Returns an empty string for a null or empty list, which buildFlightMonitor treats as "no
        // specified flights".
        if (selectedFlightNumbers == null || selectedFlightNumbers.size() == 0) {
            return "";
        } else {
            return joinFlightNumbers(selectedFlightNumbers);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4116) {
                // This branch reads the route from the fromStation and toStation extras.
                departCity = (FlightAirportModel) data.getSerializableExtra("fromStation");
                arriveCity = (FlightAirportModel) data.getSerializableExtra("toStation");
                // An international route disables submit and skips saving the route and requesting
                // prices, but the new labels are still shown.
                if (isInternationalRoute()) {
                    submitButton.setEnabled(false);
                    resetFlightSelection();
                    BaseBusinessUtil.showWaringDialog(activity, "暂不支持国际航线，请更换出发、到达城市");
                } else {
                    submitButton.setEnabled(true);
                    saveLastStation();
                    resetFlightSelection();
                    requestPriceRange();
                }
                updateCityViews(departCity, arriveCity);
            } else if (requestCode == (R.id.flyContact & 0xFFFF)) {
                PhonePickUtil.retrievePhone(activity, data, phonePickCallback);
            } else if (requestCode == 4097) {
                // An empty phone field is filled from the logged-in user's bound number before the
                // monitor is submitted.
                if (StringUtil.strIsEmpty(getPhoneText()) && CTLoginManager.getInstance().getUserInfoModel() != null) {
                    setContactPhone(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
                }
                submitMonitorRequest();
            } else if (requestCode == (R.id.lay_flight_select & 0xFFFF)) {
                applyFlightSelection(data);
            }
        }
    }

    private void applyFlightSelection(Intent data) {
        // Old numbers are cleared in place before either restriction replaces them.
        if (selectedFlightNumbers != null) {
            selectedFlightNumbers.clear();
        }
        FlightFilterModel filterModel = (FlightFilterModel) data.getSerializableExtra("flightFilter");
        // A returned filter takes precedence over a returned flight list; either way the price
        // range is fetched again for the new restriction.
        if(filterModel != null) {
            applyFlightFilter(filterModel);
        } else {
            List<String> flightNumbers = (List<String>) data.getSerializableExtra("selectFlights");
            applySelectedFlightNumbers(flightNumbers);
        }
        requestPriceRange();
    }

    private void applyFlightFilter(FlightFilterModel filterModel) {
        flightFilter = filterModel;
        selectedFlightNumbers = null;
        StringBuilder filterForminfo = new StringBuilder();
        if (StringUtil.strIsNotEmpty(filterModel.getTakeOffTimeFrom())
                && StringUtil.strIsNotEmpty(filterModel.getTakeOffTimeTo())) {
            // Each part starts with " | " and the first three characters are cut below, so a
            // window alone shows as "06:00 - 12:00".
            filterForminfo.append(" | ")
                    .append(filterModel.getTakeOffTimeFrom())
                    .append(" - ")
                    .append(filterModel.getTakeOffTimeTo())
                    .append("");
        }
        if (filterModel.isNonstop()) {
            filterForminfo.append(" | ").append("");
        }
        if (filterModel.getSelectedfromAirport() != null && filterModel.getSelectedfromAirport().size() > 0) {
            for (String airportStr : filterModel.getSelectedfromAirport().values()) {
                filterForminfo.append(" | ").append(airportStr).append("");
            }
        }
        if (filterModel.getSelectedToAirport() != null && filterModel.getSelectedToAirport().size() > 0) {
            for (String airportStr : filterModel.getSelectedToAirport().values()) {
                filterForminfo.append(" | ").append(airportStr).append("");
            }
        }
        // An empty builder is shown as is, which clears the label.
        AppViewUtil.setText(rootView, R.id.txt_selected_flight,
                StringUtil.strIsNotEmpty(filterForminfo.toString()) ?
                        filterForminfo.toString().substring(3, filterForminfo.toString().length()) :
                        filterForminfo.toString());
    }

    private void applySelectedFlightNumbers(List<String> flightNumbers) {
        selectedFlightNumbers = flightNumbers;
        // A null list leaves both the filter and the label untouched, while selectedFlightNumbers
        // still becomes null.
        if (flightNumbers != null) {
            flightFilter = null;
            if (flightNumbers.size() > 0) {
                AppViewUtil.setText(rootView, R.id.txt_selected_flight, formatFlightNames(flightNumbers));
            } else {
                AppViewUtil.setText(rootView, R.id.txt_selected_flight, "");
            }
        }
    }

    public void onPriceRangeLoaded(double historyPrice, String priceRange, String lowestPriceDate) {
        this.historyPrice = historyPrice;
        departDate = lowestPriceDate;
        // The range string must have four comma-separated numbers, which onLowestPriceLoaded
        // checks. Index 2 is the default expected price, and all four go to the seek bar.
        String[] priceRangeStrs = priceRange.split(",");
        if (hasExistingOrder && isFirstPriceLoad) {
            expectPrice = monitor.getAcceptablePrice();
            // The stored price must lie within lowestDegree times history up to history. With a
            // history of 800 the range is 240 to 800, so a stored 900 becomes round(800 * 0.95) =
            // 760.
            if (expectPrice > historyPrice || expectPrice < lowestDegree * historyPrice) {
                expectPrice = getRecommendedPrice();
            }
            isFirstPriceLoad = false;
        } else {
            expectPrice = Double.valueOf(priceRangeStrs[2]);
        }
        priceRangeSeekBar.refreshSeekBar(expectPrice,
                Double.valueOf(priceRangeStrs[0]),
                Double.valueOf(priceRangeStrs[1]),
                Double.valueOf(priceRangeStrs[2]),
                Double.valueOf(priceRangeStrs[3]));
        updateExpectPriceView();
    }

    private void submitMonitorRequest() {
        if (TextUtils.equals(departCity.getCityName(), arriveCity.getCityName())) {
            submitButton.setEnabled(false);
            BaseBusinessUtil.showWaringDialog(activity, "暂无航线，请更换出发、到达城市");
        } else {
            // For existing orders that are not first-pay, the presenter is asked to check the old
            // order number and then the monitor is created right away, without waiting for the
            // check.
            if (hasExistingOrder && !isFirstPayOrder) {
                presenter.checkOrder(monitor.getOrderNumber());
            }
            FlightMonitor monitor = buildFlightMonitor(0, false);
            presenter.createMonitor(monitor);
        }
    }

    private String joinFlightNumbers(List<String> flightNumbers) {
        StringBuilder sb = new StringBuilder();
        for (String flightNumber : flightNumbers) {
            // Keeps the part before the first "_": ["AB123_x", "CD45_y"] gives "AB123,CD45".
            sb.append(",").append(flightNumber.split("_")[0]);//解析航班号
        }
        if (sb.length() > 0) {
            sb.delete(0, 1);
        }
        return sb.toString();
    }

    private CharSequence getContactPhone() {
        String mobile;
        // Order: the monitor's phone, then the saved monitor phone, then the last booking phone.
        // The logged-in user's bound number is used only when both saved values are empty, and it
        // is dropped if RegularUtil.isMobileNo rejects it.
        if (monitor == null || !StringUtil.strIsNotEmpty(monitor.getContactPhone())) {
            mobile = SharedPreferencesHelper.getString(
                    "flightLastMonitorPhone", "");
            String lastBookPhone = SharedPreferencesHelper.getString(
                    "flightLastBookPhone", "");
            if (StringUtil.strIsEmpty(mobile) &&
                    StringUtil.strIsEmpty(lastBookPhone) &&
                    CTLoginManager.getInstance().getUserInfoModel() != null) {
                mobile = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
                if (!RegularUtil.isMobileNo(mobile)) {
                    mobile = "";
                }
            } else if (!StringUtil.strIsNotEmpty(mobile)) {
                if (StringUtil.strIsNotEmpty(lastBookPhone)) {
                    mobile = lastBookPhone;
                } else {
                    mobile = "";
                }
            }
        } else {
            mobile = monitor.getContactPhone();
        }
        return mobile;
    }

    private void setContactPhone(String phone) {
        AppViewUtil.setText(rootView, R.id.etFlyPhoneNumber, phone);
    }

    private String getPhoneText() {
        return AppViewUtil.getText(rootView, R.id.etFlyPhoneNumber).toString();
    }

    private double getExpectPrice() {
        // Throws NumberFormatException if the text is not a plain number; only
        // updateExpectPriceView and resetPriceRange write this view here.
        return Double.valueOf(AppViewUtil.getText(rootView, R.id.txt_expect_price).toString());
    }

    private void updateExpectPriceView() {
        // The price is rounded before display, so 569.6 shows as 570.
        AppViewUtil.setText(rootView, R.id.txt_expect_price, PubFun.subZeroAndDot(Math.round(expectPrice)));
    }

    private double getRecommendedPrice() {
        // Rounded to a whole number: a history of 600 times 0.95 gives 570.
        return Math.round(historyPrice * recommendDegree);
    }

    final PhonePickUtil.PickCallback phonePickCallback = new PhonePickUtil.PickCallback() {
        @Override
        public void onPicked(String phone) {
            // An empty pick keeps whatever phone is already in the field.
            if (!TextUtils.isEmpty(phone)){
                setContactPhone(phone);
            }
        }
    };

    @Override
    public void onMonitorResult(ApiReturnValue<SubResult> apiReturnValue) {
        dismissLoading();
        // The date-change event is posted before the code is examined, so listeners hear about
        // every result, failures included.
        EventBus.getDefault().post(1, "flight_monitor_date_change");
        int code = apiReturnValue.getCode();
        String message = apiReturnValue.getMessage();
        // Each handled code has its own reaction: a warning whose button opens login with the
        // typed phone, the success dialog, a warning whose button opens the monitor list, or a
        // plain warning. Other codes show nothing.
        if (code == -3) {
            BaseBusinessUtil.showWaringDialog(activity, "",
                    message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivityHelper.switchToLoginTyActivity(context, getPhoneText());
                        }
                    });
        } else if (code == 1) {
            showMonitorSuccessDialog();
        } else if (code == -2) {
            BaseBusinessUtil.showWaringDialog(activity, "",
                    message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlightNavigator.openMonitorList(context);
                        }
                    });
        } else if (code == -1) {
            BaseBusinessUtil.showWaringDialog(activity, "", message);
        }
    }

    @Override
    public void resetPriceRange() {
        // Falls back to the same 600 used as DEFAULT_MAX_PRICE, and the expected price is written
        // as an int, so the text stays parseable by getExpectPrice.
        historyPrice = 600;
        expectPrice = getRecommendedPrice();
        priceRangeSeekBar.refreshSeekBar(expectPrice, historyPrice);
        AppViewUtil.setText(rootView, R.id.txt_expect_price, String.valueOf((int) expectPrice));
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        BaseBusinessUtil.showWaringDialog(activity, errorMsg);
    }

    @Override
    public void onFlightListLoaded(FlightListResponse response, FlightQueryModel queryModel) {
        // Cached so that reopening the selection page for the same route and dates skips the
        // query.
        flightListResponse = response;
        openFlightSelectPage();
    }

    private void openFlightSelectPage() {
        FlightNavigator.openFlightList(
                this,
                flightListResponse,
                flightFilter,
                selectedFlightNumbers,
                R.id.lay_flight_select & 0xFFFF);
    }

    @Override
    public void onAdditionalProductsReady(List<AdditionalProductModel> products, boolean isPostPay) {
        dissmissDialog();
        // Both this callback and onPayModeConfirmed build a full order-type-1 monitor with the
        // presenter's post-pay choice; this one also passes the extra products.
        FlightMonitor flightMonitor = buildFlightMonitor(1, isPostPay);
        FlightNavigator.openOrderConfirm(context, flightMonitor, products);
    }

    @Override
    public void onPayModeConfirmed(boolean isPostPay) {
        dissmissDialog();
        FlightMonitor flightMonitor = buildFlightMonitor(1, isPostPay);
        FlightNavigator.openOrderConfirm(context, flightMonitor, (List<AdditionalProductModel>) null);
    }

    @Override
    public void showLoading(String message) {
        showProgressDialog(message);
    }

    @Override
    public void dismissLoading() {
        BaseBusinessUtil.dissmissDialog(activity);
    }

    @Override
    public void showToastMessage(String message) {
        showToast(message);
    }

    @Override
    public void showNoFlightsWarning() {
        BaseBusinessUtil.showWaringDialog(activity, "暂无航线，请更换出发、到达城市");
        // Submit stays disabled until onLowestPriceLoaded re-enables it on the next price
        // response.
        submitButton.setEnabled(false);
    }

    @Override
    public void showNoFlightsInRange() {
        BaseBusinessUtil.showWaringDialog(activity, "所选时间段内没有航班");
        submitButton.setEnabled(false);
    }

    @Override
    public void onLowestPriceLoaded(JSONObject bodyObject) {
        // Any price response re-enables submit, even one whose range is then rejected below.
        submitButton.setEnabled(true);
        // optDouble gives NaN when "lowestPrice" is absent, and that NaN would then become the
        // history price.
        double historyPrice = bodyObject.optDouble("lowestPrice");
        String priceRange = bodyObject.optString("priceRange");
        String lowestPriceDate = bodyObject.optString("lowestPriceDate");
        // Only a range with exactly four parts is applied; anything else falls back to the default
        // range.
        if (StringUtil.strIsNotEmpty(priceRange) && priceRange.split(",").length == 4) {
            onPriceRangeLoaded(historyPrice, priceRange, lowestPriceDate);
        } else {    // 价格区间无效时重置
            resetPriceRange();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base fragment tears down.
        presenter.release();
        super.onDestroy();
    }
}
