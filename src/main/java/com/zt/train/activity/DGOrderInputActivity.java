/*
 * Drives the order-entry screen for one train seat: onCreate binds views, then loadIntentData
 * reads the train, query, seat and service package from the intent and fills in passengers, prices
 * and delivery options. Shared fields (passengers, selectedServiceItem, coupon,
 * selectedAppendProducts, peiSongMode, the two delivery switches, jlSeatPrice) feed
 * updateTotalPrice, which every change path calls again. Pressing book runs submitOrder, which
 * validates, may re-check delivery with the server and may verify passenger identity. createOrder
 * then sends the model built by buildSubmitModel to the monitor service and acts on the returned
 * code. Child screens report back through onActivityResult by request code.
 */
package com.zt.train.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.DeliverByAreaIdModel;
import com.zt.base.model.InvoiceInfoModel;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.Station;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.User;
import com.zt.base.model.ValidateContactModel;
import com.zt.base.model.ValidateModel;
import com.zt.base.model.ValidatePassengerModel;
import com.zt.base.model.ValidateResponseModel;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.ContentPopupView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.TimePickerDialog;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter2;
import com.zt.train.adapter.SeatListAdapter;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.api.DeliverApi;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.JLSuccessRateModel;
import com.zt.train.model.SubmitAppendProductModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train.util.PassengerComparator;
import com.zt.train6.service.MonitorService;

import ctrip.business.login.CTLoginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class DGOrderInputActivity extends ZTBaseActivity implements View.OnClickListener {

    // 配送模式
    private static final int MODE_NORMAL = 0;
    /**
     * peiSongMode is compared with these values in applyPeiSongMode, the passenger-remove
     * listener, validateOrderForm and the remark switch in buildBaseSubmitModel. updatePeiSongMode
     * picks MODE_SIDE_SAME for G/D/C trains, MODE_CONTINUOUS for K/T/Z trains with several
     * passengers, MODE_TAILOR for sleeper seats and MODE_NORMAL otherwise.
     */
    private static final int MODE_TAILOR = 2;
    private static final int MODE_CONTINUOUS = 4;
    private static final int MODE_SIDE_SAME = 5;

    /**
     * 购票相关
     */
    private TextView startStationText, startTimeText, departureTimeRemindText;
    private TextView desStationText, desTimeText;
    private TextView dateText;
    private TextView weekText;
    private TextView seatTypeText;
    private TextView trainNoText;
    private TextView seatPriceText;
    private TextView orderLabelText;
    private TextView totalText;
    private TextView tipsText;
    private TextView couponInfoText;
    private UIScrollViewNestListView passengerList;
    private Button bookButton;
    private TextView insuranceNameText;
    private TextView insuranceInfoText;
    private TextView deliveryPriceText;
    private TextView needInvoiceText;

    private IcoView totalUpIcon;
    private IcoView contactIcon;
    private LinearLayout addPassengerLayout;
    private LinearLayout insuranceLayout;
    private LinearLayout chitLayout;
    private LinearLayout wopuDescLayout;
    private LinearLayout priceDetailLayout;
    private LinearLayout editPassengerLayout;
    private LinearLayout peiSongLayout;
    private LinearLayout jlLayout;
    private LinearLayout jlRateLayout;
    private LinearLayout electInvoiceLayout;

    private RelativeLayout deliveryPriceLayout;
    private RelativeLayout ticketAddLayout;
    private RelativeLayout jianLouLayout;
    private RelativeLayout jlTrainNameLayout;
    private RelativeLayout jlSeatNameLayout;

    private EditText phoneEdit;
    private EditText emailEdit;

    private TextView deliveryPriceIncludeText;

    private TextView passengerNameText;
    private TextView deliveryAddressText;
    private UIBottomPopupView priceDetailPopup;
    private UIBottomPopupView jlSeatPopup;

    private AreaModel areaModel;
    private ValidateContactModel validateContact;
    /**
     * All ten seat check boxes of the side-same popup share this listener. Each id maps to a seat
     * code, updateSeatSelection edits tempSelectedSeats, then the boxes are re-synced and the
     * shortfall label is updated. With 3 passengers and 1 code picked the label asks for 2 more;
     * once the counts match it is cleared.
     */
    private CompoundButton.OnCheckedChangeListener seatCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int i = buttonView.getId();
            if (i == R.id.seatA) {
                updateSeatSelection("A", isChecked);
            } else if (i == R.id.seatB) {
                updateSeatSelection("B", isChecked);
            } else if (i == R.id.seatC) {
                updateSeatSelection("C", isChecked);
            } else if (i == R.id.seatD) {
                updateSeatSelection("D", isChecked);
            } else if (i == R.id.seatF) {
                updateSeatSelection("F", isChecked);
            } else if (i == R.id.seatA1) {
                updateSeatSelection("A1", isChecked);
            } else if (i == R.id.seatB1) {
                updateSeatSelection("B1", isChecked);
            } else if (i == R.id.seatC1) {
                updateSeatSelection("C1", isChecked);
            } else if (i == R.id.seatD1) {
                updateSeatSelection("D1", isChecked);
            } else if (i == R.id.seatF1) {
                updateSeatSelection("F1", isChecked);
            }
            // Re-syncing is needed because updateSeatSelection may have evicted another code to
            // make room. Unchecking that box re-enters this listener, but the removal finds
            // nothing and the second sync changes no box, so the recursion stops after one level.
            syncSeatChecks();
            // The popup's confirm button reads these cached counts, so they are refreshed on every
            // toggle.
            passengerCount = passengers.size();
            tempSeatCount = tempSelectedSeats.size();
            if (passengerCount > tempSeatCount) {
                lessSeatText.setText("还差" + (passengerCount - tempSeatCount) + "人没有选座");
            } else if (passengerCount == tempSeatCount) {
                lessSeatText.setText("");
            }
        }
    };

    /**
     * passengerCount mirrors passengers.size() and is reassigned at most places where the list
     * changes. updatePeiSongMode reads it and requires more than one passenger for
     * MODE_CONTINUOUS.
     */
    private int passengerCount;
    private int selectedSeatCount;
    private int tempSeatCount;
    /**
     * Upper bound on passengers. It is enforced when a child is added, when a child screen returns
     * a passenger and in validateOrderForm; loadPassengers trims restored lists to the same
     * number, 5.
     */
    private int maxPassengers = 5;
    private View seatPopView;
    private View jlGuideView;
    private TextView jlSeatCancelButton;
    private TextView jlSeatTitleText;
    private TextView jlSeatConfirmButton;

    private View passengerLine;
    private View jlRateLine;
    private View acceptOtherLine;
    private View acceptTailorLine;
    private LinearLayout appendLayout;
    private ScrollView scrollView;
    private TimePickerDialog timePickerDialog;

    private boolean isOffsetTicket = false;
    /**
     * Turning plain delivery on goes through setupDelivery, which may ask the server whether the
     * saved area can be served. Turning it off only hides the address row and reprices, so the
     * delivery terms drop out of the total.
     */
    CompoundButton.OnCheckedChangeListener peiSongSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                setupDelivery();
                addUmentEventWatch("DGOW_peisongbutton");
            } else {
                ticketAddLayout.setVisibility(View.GONE);
                updateTotalPrice();
            }
        }
    };

    /**
     * Seat, berth and adjacency preferences are fulfilled as delivery orders, so switching them on
     * also shows the preference rows and runs setupDelivery. In MODE_SIDE_SAME the seat-picking
     * row is shown instead of the berth counter. Switching off hides every related row, including
     * the address row, and reprices.
     */
    CompoundButton.OnCheckedChangeListener acceptTailorListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (peiSongMode == MODE_SIDE_SAME) {//同排
                    seatLayout.setVisibility(View.VISIBLE);
                } else {
                    tailorLayout.setVisibility(View.VISIBLE);
                }
                acceptOtherLayout.setVisibility(View.VISIBLE);
                acceptOtherLine.setVisibility(View.VISIBLE);
                acceptTailorLine.setVisibility(View.VISIBLE);
                setupDelivery();
            } else {
                tailorLayout.setVisibility(View.GONE);
                seatLayout.setVisibility(View.GONE);
                acceptOtherLayout.setVisibility(View.GONE);
                acceptOtherLine.setVisibility(View.GONE);
                acceptTailorLine.setVisibility(View.GONE);
                ticketAddLayout.setVisibility(View.GONE);
                updateTotalPrice();
            }
        }
    };
    private SwitchButton peiSongSwitch;
    private SwitchButton acceptTailorSwitch;
    private SwitchButton acceptOtherSwitch;
    private PassengerAdapter2 passengerAdapter;
    private TextView addPassengerText;
    private TextView addChildText;

    /**
     * These flags record which action sent the user to login, so the REQ_LOGIN result can resume
     * it. When neither is set, a successful login retries submitOrder.
     */
    private boolean pendingLoginCoupon = false;
    private boolean pendingLoginAdd = false;
    /**
     * handleContactValidation refills this list with the passengers whose identity check returned
     * false.
     */
    private ArrayList<PassengerModel> failedPassengers = new ArrayList<>();

    private ArrayList<PassengerModel> passengers = new ArrayList<>();
    private ServiceItemModel selectedServiceItem = null;
    private AddresseeModel addressee = null;
    private String departureDateTime;
    /**
     * Result of the last server delivery check. Its deliver price is added to the total, and a
     * price of zero or less is treated as not deliverable.
     */
    private DeliverByAreaIdModel deliverModel;
    private String orderType = "";
    /**
     * Package price times passenger count, refreshed by updateTotalPrice. submitOrder reads it to
     * detect a JL order without a paid package.
     */
    private double packageTotal = 0;
    /**
     * jlSeatPrice is the highest price among the chosen alternative seats. originalSeatPrice is
     * the price the booked seat name had on the alternative-train search. The ticket price charged
     * is the larger of the booked seat price and jlSeatPrice.
     */
    private double jlSeatPrice = 0;
    private double originalSeatPrice = 0.0;

    private double totalPrice;
    private ContentPopupView contentPopup;
    /**
     * Keep-time returned by the JL time picker. It is sent with the success-rate query and in the
     * JL submit model.
     */
    private int jlKeepTime = 0;
    private TextView jlKeepTimeText;
    private ImageButton jlKeepTimeButton;
    private TextView jlTrainNameText;
    private TextView jlSeatNameText;
    private ImageButton jlTrainNameButton;
    private ImageButton jlSeatNameButton;
    /**
     * selectedTrainNames comes back from the JL train picker and is handed to it again.
     * tempSeatNames is the live selection reported by the JL seat list adapter and is copied into
     * selectedSeatNames only on confirm.
     */
    private HashSet<String> selectedTrainNames = new HashSet<>();
    private HashSet<String> selectedSeatNames = new HashSet<>();
    private HashSet<String> tempSeatNames = new HashSet<>();
    private TextView jlRateText;
    private TextView jlRateMsgText;
    private TextView upJlRateButton;
    private RelativeLayout acceptTailorLayout;
    private LinearLayout tailorLayout;
    private LinearLayout acceptOtherLayout;
    private LinearLayout seatLayout;
    private LinearLayout subPlusLayout;
    private LinearLayout seatRowLayout;
    private LinearLayout peiSongSwitchLayout;
    private TextView acceptTailorNameText;
    private TextView minTailorText;
    private TextView tailorSubText;
    private TextView tailorNumText;
    private TextView tailorPlusText;
    private TextView tailorText;
    private TextView seatPopReminderText;
    private TextView seatConfirmButton;
    private TextView seatCancelButton;
    private String remainingSeatHint = "还可选<font color='#fc6e51'>%s</font>个座席";
    private TextView lessSeatText;
    private TextView seatText;

    /**
     * Booking inputs taken from the intent in loadIntentData. Most methods dereference seat,
     * train, trainQuery and servicePackage without checks, so all four must be present.
     */
    private Seat seat;
    private ServicePackageModel servicePackage;
    private CouponModelV2 coupon;
    private TrainQuery trainQuery;
    private Train train;
    private Calendar departureCalendar;

    /**
     * tailorCount is the number of lower berths requested in MODE_TAILOR. The plus and minus
     * buttons keep it between 0 and the passenger count.
     */
    private int peiSongMode = 0;
    private int tailorCount = 1;
    private String packageTitle = "套餐";
    /**
     * Append products the user switched on. updateTotalPrice, buildPriceDetail, invoicePrice and
     * buildBaseSubmitModel all iterate it, and buildAppendProducts uses its emptiness to decide
     * whether product defaults apply.
     */
    private HashSet<TrainAppendProduct> selectedAppendProducts = new HashSet<>();

    /**
     * onActivityResult dispatches on these codes; this class passes REQ_CONTACT and REQ_JL_TRAIN
     * explicitly.
     */
    public static final int REQ_INSURANCE = 4101;
    public static final int REQ_PASSENGER = 4100;
    public static final int REQ_ADD_PASSENGER = 4099;
    public static final int REQ_LOGIN = 4097;
    public static final int REQ_DELIVERY = 4105;
    public static final int REQ_COUPON = 4104;
    public static final int REQ_JL_TRAIN = 4113;
    public static final int REQ_ADDRESS = 4128;
    public static final int REQ_ELEC_INVOICE = 4130;
    public static final int REQ_CONTACT = 4114;

    /**
     * Alternative trains for a JL order and the seat options offered for them. candidateSeats is
     * rebuilt from the REQ_JL_TRAIN result or, when no trains were picked, from the current train.
     */
    private ArrayList<Train> selectedTrains = new ArrayList<Train>();
    private ArrayList<Seat> candidateSeats = new ArrayList<Seat>();
    /**
     * Upper limit on alternative trains handed to the JL train picker; it comes from remote config
     * with 7 as the default.
     */
    private int robTrainCount = ZTConfig.getInt("cloud_rob_train_count", 7);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_input);
        initTitleBar();
        // bindViews must run before loadIntentData, which writes into the bound views. The
        // analytics event comes afterwards because orderType is only known once the intent has
        // been read.
        bindViews();
        loadIntentData();
        if (orderType.equalsIgnoreCase("P")) {
            addUmentEventWatch("ps_orderedit");
        } else {
            addUmentEventWatch("dg_orderedit");
        }
    }

    /**
     * Hides the exchange control and shows a centre title plus a right-hand notes button. Both
     * that button and the back area route to onClick.
     */
    private void initTitleBar() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        AppViewUtil.setVisibility(this, R.id.layExchange, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flay_view_right_title, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.lay_center_title, View.VISIBLE);
        AppViewUtil.setText(this, R.id.view_right_title, "预定说明");
        AppViewUtil.setClickListener(this, R.id.flay_view_right_title, this);
        AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);
    }

    /**
     * Asks before leaving only when something was entered, either a passenger or a phone number;
     * otherwise the screen closes at once. The title back button and onKeyBack both end here.
     */
    private void confirmExit() {
        if ((passengers != null && passengers.size() > 0) ||(StringUtil.strIsNotEmpty(phoneEdit.getText().toString()))) {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {

                @Override
                public void onSelect(boolean isPositive) {
                    if (isPositive) {
                        finish();
                    }
                }
            }, "温馨提示", "订单尚未完成，确定要退出吗", "取消", "确定");
        } else {
            finish();
        }
    }

    /**
     * Queries the server for the chance that a JL order succeeds and shows the result. It runs
     * only for JL orders with network, a train, a seat and a selected package. It is re-run
     * whenever passengers, package or keep-time change.
     */
    private void loadJlSuccessRate() {
        DeliverApi api = new DeliverApi();
        if (orderType.equalsIgnoreCase("JL") && hasNetwork() && train != null && seat != null && selectedServiceItem != null) {
            //判断出发站和到达站是否为始发站和终点站
            boolean isFromTime = train.getFrom().equals(train.getStart());
            // Together with isFromTime above, this tells the server whether the boarding and
            // leaving stations are the train's first and last stops.
            boolean isToTime = train.getTo().equals(train.getEnd());

            // Date and time are joined with ':00' for seconds, then every colon and dash is
            // removed. The result is a digits-only timestamp in year, month, day, hour, minute,
            // second order.
            String departureTime = String.format("%s%s:00", train.getDeparture_date(), train.getDeparture_time()).replace(":", "").replace("-", "").trim();
            jlRateText.setTextColor(getResources().getColor(R.color.orange));
            jlRateText.setText("分析中...");
            // The raise-rate button stays disabled until the reply arrives, so it cannot start a
            // second query in the meantime.
            upJlRateButton.setEnabled(false);

            // Passenger count is sent as at least 1, so a rate can be estimated before any
            // passenger is chosen.
            api.getJLSuccessRate(train.getFrom_name(), train.getTo_name(), departureTime, train.getCode(), selectedServiceItem.getPackagePrice() + "",
                    passengers.size() >= 1 ? passengers.size() : 1, isFromTime, isToTime, seat.getName(), jlKeepTime, new BaseApiImpl.IPostListener() {
                @Override
                public void post(Object result) {
                    showSuccessRate((JLSuccessRateModel) result);
                }

                public void showSuccessRate(JLSuccessRateModel model) {
                    upJlRateButton.setEnabled(true);
                    if (model != null) {
                        jlRateMsgText.setVisibility(View.VISIBLE);
                        jlRateLine.setVisibility(View.VISIBLE);
                        jlRateText.setTextColor(getResources().getColor(R.color.orange));

                        // The rate arrives as a fraction: 0.734 becomes 73.4 and rounds to 73
                        // before the percent sign is appended.
                        jlRateText.setText("\u7ea6" + Math.round((model.getSuccessRate() * 100.0F)) + "%");

                        if (!TextUtils.isEmpty(model.getSuccessRateReport())) {
                            jlRateMsgText.setText(Html.fromHtml(model.getSuccessRateReport()));
                        }

                        // The server decides whether raising the rate is possible; the button's
                        // click handler switches to the first package item.
                        if (model.isIsUpRate()) {
                            upJlRateButton.setVisibility(View.VISIBLE);
                        } else {
                            upJlRateButton.setVisibility(View.GONE);
                        }
                    } else {
                        // A null model clears the rate text and hides its message, divider and
                        // button.
                        jlRateText.setText("");
                        jlRateMsgText.setVisibility(View.GONE);
                        jlRateLine.setVisibility(View.GONE);
                        upJlRateButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Reads the booking inputs and sets up the screen. trainQuery and servicePackage are
     * dereferenced at once. The package list needs at least one entry because entry 0 becomes the
     * default selection.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        train = (Train) intent.getSerializableExtra("trainModel");
        trainQuery = (TrainQuery) intent.getSerializableExtra("trainQuery");
        orderType = trainQuery.getOrderType();
        servicePackage = (ServicePackageModel) intent.getSerializableExtra("serviceModel");
        seat = (Seat) intent.getSerializableExtra("seat");
        isOffsetTicket = intent.getBooleanExtra("isOffsetTicket", false);
        formActivityType = intent.getIntExtra("formActivityType", 0);
        departureCalendar = DateUtil.strToCalendar(train.getDeparture_date(), "yyyy-MM-dd");
        // JL orders show the keep-time, alternative train and seat, and success-rate rows, and
        // hide the delivery section. The time picker and the JL seat popup are created only in
        // this branch, and the JL click handlers rely on them.
        if (orderType.equals("JL")) {
            jlLayout.setVisibility(View.VISIBLE);
            jlRateLayout.setVisibility(View.VISIBLE);
            peiSongLayout.setVisibility(View.GONE);
            timePickerDialog = new TimePickerDialog(context, train.getDeparture_date(), train.getDeparture_time(), new TimePickerDialog.OnOkClickListener() {
                @Override
                public void onclick(String keepTime, String shopperTip, int keepTimes, boolean showAdvancedTip, int selectedPosition, int position) {
                    // Stores the chosen keep-time and re-queries the success rate with it. It also
                    // warns when the picker reports that the time is close to departure.
                    jlKeepTime = keepTimes;
                    jlKeepTimeText.setText(keepTime);
                    loadJlSuccessRate();
                    if (showAdvancedTip) {
                        BaseBusinessUtil.showWaringDialog(DGOrderInputActivity.this, "距离发车时间较近，请确保有足够的时间抵达车站，以免耽误您的旅行。");
                    }
                }
            });
            timePickerDialog.onclickEvent();
            initJlSeatPopup();
            // The JL guide overlay stays visible until its button or the back key dismisses it;
            // both clear this flag.
            if (SharedPreferencesHelper.getBoolean("isFirstJLGuide", true)) {
                jlGuideView.setVisibility(View.VISIBLE);
            }

        } else {
            jlLayout.setVisibility(View.GONE);
            jlRateLayout.setVisibility(View.GONE);
        }
        // The first package item is the default selection for every order, and updateTotalPrice
        // prices it.
        servicePackage.getTrainPackageProductList().get(0).setSelected(true);
        selectedServiceItem = servicePackage.getTrainPackageProductList().get(0);
        // Coupon use is switched off in the package model before the coupon row's visibility is
        // decided; updatePassengerViews reads the same flag later.
        servicePackage.setIsUseCoupon(false);

        if (servicePackage.isIsUseCoupon()) {
            chitLayout.setVisibility(View.VISIBLE);
        } else {
            chitLayout.setVisibility(View.GONE);
        }
        updateTips();

        // Booking notes come from remote config, with a separate key for JL orders.
        if (orderType.equalsIgnoreCase("JL")) {
            contentPopup.setContent("预订说明", ZTConfig.getString("jlBookInfos", ""));
        } else {
            contentPopup.setContent("预订说明", ZTConfig.getString("bookInfos", ""));
        }
        if (train != null) {
            // The title shows the departure date in the helper's relative form, followed by the
            // weekday.
            String trainDateTimeHint = DateUtil.getChangeCalendarEx(train.getDeparture_date());
            String departureChineseWeek = DateUtil.getShowWeekByCalendar2(DateUtil.strToCalendar(train.getDeparture_date()));
            trainDateTimeHint += " " + departureChineseWeek;
            AppViewUtil.setText(this, R.id.txtCenterTitle, trainDateTimeHint);
        }
        // Order matters here. departureDateTime must exist before any delivery check. Passengers
        // load before append products so the per-passenger price labels use the count. The
        // delivery mode is decided after passengers because MODE_CONTINUOUS needs more than one.
        showTrainInfo();
        updateDepartureDateTime();
        loadPassengers();
        buildAppendProducts();
        updateTotalPrice();
        loadJlSuccessRate();
        updatePeiSongMode();
        updateInvoiceVisibility();
    }

    /**
     * Chooses the fare note. Package tips win; otherwise the seat code and any student passengers
     * select one of three fixed notes. The note area is hidden when nothing applies.
     */
    private void updateTips() {
        String tips = servicePackage.getTips();
        if(StringUtil.strIsNotEmpty(tips)){
            wopuDescLayout.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        }else if (seat != null && !TextUtils.isEmpty(seat.getZtcode())) {
            // String.contains tests the seat code as a substring of the literal, so single
            // characters and runs of it both match. An empty code would always match, which is why
            // the isEmpty check above comes first.
            if ("34AF".contains(seat.getZtcode()) && hasStudentTicket()) {
                tips = "卧铺铺位随机出票，学生票显示上铺成人价格，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";

            } else if ("34AF".contains(seat.getZtcode())) {
                tips = "卧铺铺位随机出票，显示上铺票价，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";

            } else if (hasStudentTicket()) {
                tips = "学生票显示成人价格，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";
            } else {
                tips = "";
            }
            if(StringUtil.strIsNotEmpty(tips)){
                wopuDescLayout.setVisibility(View.VISIBLE);
                tipsText.setText(tips);
            }else{
                wopuDescLayout.setVisibility(View.GONE);
            }
        }else{
            wopuDescLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds every append-product row from scratch on each call, because the per-passenger price
     * label embeds the current passenger count.
     */
    private void buildAppendProducts() {
        ArrayList<TrainAppendProduct> appendProducts = servicePackage.getTrainAppendProductList();
        if (appendProducts == null || appendProducts.isEmpty()) {
            appendLayout.setVisibility(View.GONE);
            return;
        }
        appendLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        appendLayout.removeAllViews();
        // An empty selection is read as "nothing chosen yet", so product defaults are applied.
        // This also happens again after the user has switched every product off.
        final boolean applyDefaults = selectedAppendProducts == null || selectedAppendProducts.isEmpty();
        for (int i = 0; i < appendProducts.size(); i++) {
            final TrainAppendProduct product = appendProducts.get(i);
            View appendView = inflater.inflate(R.layout.list_item_append_product, null);
            ImageView iconImg = (ImageView) appendView.findViewById(R.id.imgIcon);
            TextView nameText = (TextView) appendView.findViewById(R.id.txt_service_name);
            ImageView desImg = (ImageView) appendView.findViewById(R.id.img_desc);
            TextView priceText = (TextView) appendView.findViewById(R.id.txt_service_price);
            TextView desText = (TextView) appendView.findViewById(R.id.txt_desc);
            TextView tagText = (TextView) appendView.findViewById(R.id.txtTag);
            SwitchButton sBtn = (SwitchButton) appendView.findViewById(R.id.sbtnAppend);

            AppViewUtil.displayImage(iconImg, product.getAppendIcon());
            nameText.setText(product.getAppendTitle());
            // Type P is charged per passenger and labelled price times count, e.g. ¥20 X 3 for
            // three passengers. Type O is charged once and shows the product's own right-hand
            // title instead.
            if (product.getBookingType().equals("P")) {
                priceText.setText(String.format("¥%s X %s", PubFun.subZeroAndDot(product.getAppendPrice()), this.passengers == null ? 0 : this.passengers.size()));
            } else if (product.getBookingType().equals("O")) {
                priceText.setText(product.getAppendRightTitle());
            }
            desText.setText(product.getAppendSubTitle());

            String appendTag = product.getAppendTag();
            if (StringUtil.strIsNotEmpty(appendTag)) {
                tagText.setText(appendTag);
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }

            // The info icon appears only when the product has an info page, which opens in the
            // in-app web view.
            if (StringUtil.strIsNotEmpty(product.getAppendInfoUrl())) {
                desImg.setVisibility(View.VISIBLE);
                desImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainNavigator.openWebPage(context, product.getAppendInfoTitle(), product.getAppendInfoUrl());
                    }
                });
            } else {
                desImg.setVisibility(View.GONE);
            }
            // Toggling a row adds its product to, or removes it from, selectedAppendProducts and
            // reprices at once.
            sBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        selectedAppendProducts.add(product);
                    } else {
                        selectedAppendProducts.remove(product);
                    }
                    updateTotalPrice();
                }
            });
            // A one-pixel divider is inserted before each row, so the list begins with a line.
            View lineView = new View(this);
            lineView.setBackgroundColor(getResources().getColor(R.color.line_color));
            lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppViewUtil.getPxDimenById(this, 1)));
            appendLayout.addView(lineView);
            appendLayout.addView(appendView);
            // Defaults use the one-argument setChecked, which goes through the listener above and
            // so fills the set and reprices. Restoring an existing choice uses the two-argument
            // form instead.
            if(applyDefaults){
                sBtn.setChecked(product.isIsDefault());
            }else if (selectedAppendProducts.contains(product)) {
                sBtn.setChecked(true, false);
            } else {
                sBtn.setChecked(false, false);
            }
        }
    }

    /**
     * Invoice entry needs the config switch, which defaults to on, and at least one passenger.
     */
    private void updateInvoiceVisibility() {
        boolean canShowElecInvoice = ZTConfig.getBoolean("show_invoice_input", true);
        if (canShowElecInvoice && passengers != null && passengers.size() != 0) {
            electInvoiceLayout.setVisibility(View.VISIBLE);
        } else {
            electInvoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the delivery mode from the train code prefix, the seat name and the remaining seats,
     * then shows the matching controls. A G train second-class seat with 30 left gives
     * MODE_SIDE_SAME. A K train seat with 45 left and 2 passengers gives MODE_CONTINUOUS, but with
     * 1 passenger it falls through to MODE_NORMAL. A sleeper with 60 left gives MODE_TAILOR. If
     * the train is not delivery-bookable, or the order is JL, the previous mode is kept.
     */
    private void updatePeiSongMode() {
        if (train.isPsBookable() && !orderType.equals("JL")) {
            String trainCode = train.getCode();
            String seatName = seat.getName();
            if (seat.getAmount() > 20 && (trainCode.startsWith("G") || trainCode.startsWith("D") || trainCode.startsWith("C"))
                    && !seatName.equals("无座") && !seatName.contains("卧")) {
                peiSongMode = MODE_SIDE_SAME;
            } else if (seat.getAmount() > 40 && (trainCode.startsWith("K") || trainCode.startsWith("T") || trainCode.startsWith("Z"))
                    && !seatName.equals("无座") && !seatName.contains("卧") && passengerCount > 1) {
                peiSongMode = MODE_CONTINUOUS;
            } else if (seat.getAmount() > 50 && seatName.contains("卧")) {
                peiSongMode = MODE_TAILOR;
            } else {
                peiSongMode = MODE_NORMAL;
            }
        }
        // JL orders never show delivery. For other orders the remote switch can hide the whole
        // delivery section.
        if (!orderType.equals("JL")) {
            if (ZTConfig.getBoolean("ps_ticket_switch", true)) {
                applyPeiSongMode();
            } else {
                peiSongLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each special mode hides the plain delivery switch, unchecks it and shows the preference
     * switch. MODE_NORMAL does the reverse. Unchecking acceptTailorSwitch there runs its listener,
     * which hides the preference rows and reprices.
     */
    private void applyPeiSongMode() {
        if (peiSongMode == MODE_SIDE_SAME) {//同排
            acceptTailorLayout.setVisibility(View.VISIBLE);
            peiSongSwitchLayout.setVisibility(View.GONE);
            peiSongSwitch.setChecked(false);
            // The seat popup is inflated lazily the first time side-same mode is applied, then
            // sized for the current seat class.
            initSeatPopup();
            configureSeatPopup();
        } else if (peiSongMode == MODE_CONTINUOUS) {//连座
            acceptTailorLayout.setVisibility(View.VISIBLE);
            peiSongSwitchLayout.setVisibility(View.GONE);
            peiSongSwitch.setChecked(false);
            minTailorText.setVisibility(View.GONE);
            subPlusLayout.setVisibility(View.GONE);
            tailorText.setText("连座");
            acceptTailorNameText.setText("连座");
        } else if (peiSongMode == MODE_TAILOR) {//指定下铺
            peiSongSwitchLayout.setVisibility(View.GONE);
            peiSongSwitch.setChecked(false);
            acceptTailorLayout.setVisibility(View.VISIBLE);
            // Refreshes the counter's colours and text, because the passenger count that bounds
            // tailorCount may have changed.
            updateTailorCount();
            minTailorText.setVisibility(View.VISIBLE);
            subPlusLayout.setVisibility(View.VISIBLE);
            tailorText.setText("下铺");
            acceptTailorNameText.setText("指定下铺");
        } else {
            peiSongSwitchLayout.setVisibility(View.VISIBLE);
            acceptTailorLayout.setVisibility(View.GONE);
            acceptTailorSwitch.setChecked(false);
            seatLayout.setVisibility(View.GONE);
            tailorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the ten-seat popup only once; later calls keep the existing views and the working
     * selection they show.
     */
    private void initSeatPopup() {
        if (seatPopView == null) {
            seatPopView = LayoutInflater.from(this).inflate(R.layout.layout_select_seat_pop, null);
            seatPopReminderText = (TextView) seatPopView.findViewById(R.id.txtPopReminder);
            lessSeatText = (TextView) seatPopView.findViewById(R.id.txtLessSeat);
            seatConfirmButton = (TextView) seatPopView.findViewById(R.id.btnConfirm);
            seatCancelButton = (TextView) seatPopView.findViewById(R.id.btnCancel);

            seatRowLayout = (LinearLayout) seatPopView.findViewById(R.id.laySeatRow);
            seatACheck = (CheckBox) seatPopView.findViewById(R.id.seatA);
            seatBCheck = (CheckBox) seatPopView.findViewById(R.id.seatB);
            seatCCheck = (CheckBox) seatPopView.findViewById(R.id.seatC);
            seatDCheck = (CheckBox) seatPopView.findViewById(R.id.seatD);
            seatFCheck = (CheckBox) seatPopView.findViewById(R.id.seatF);

            seatA1Check = (CheckBox) seatPopView.findViewById(R.id.seatA1);
            seatB1Check = (CheckBox) seatPopView.findViewById(R.id.seatB1);
            seatC1Check = (CheckBox) seatPopView.findViewById(R.id.seatC1);
            seatD1Check = (CheckBox) seatPopView.findViewById(R.id.seatD1);
            seatF1Check = (CheckBox) seatPopView.findViewById(R.id.seatF1);

            seatACheck.setOnCheckedChangeListener(seatCheckListener);
            seatBCheck.setOnCheckedChangeListener(seatCheckListener);
            seatCCheck.setOnCheckedChangeListener(seatCheckListener);
            seatDCheck.setOnCheckedChangeListener(seatCheckListener);
            seatFCheck.setOnCheckedChangeListener(seatCheckListener);

            seatA1Check.setOnCheckedChangeListener(seatCheckListener);
            seatB1Check.setOnCheckedChangeListener(seatCheckListener);
            seatC1Check.setOnCheckedChangeListener(seatCheckListener);
            seatD1Check.setOnCheckedChangeListener(seatCheckListener);
            seatF1Check.setOnCheckedChangeListener(seatCheckListener);

            seatConfirmButton.setOnClickListener(this);
            seatCancelButton.setOnClickListener(this);
            seatPopup.setContentView(seatPopView);
        }
    }

    /**
     * Hides the seat letters the class lacks and passes the number of seats per row: 3 for
     * business, 4 for first and 5 for second class. Any other class name leaves the boxes and
     * requiredSeatCount unchanged.
     */
    private void configureSeatPopup() {
        if (seat == null || TextUtils.isEmpty(seat.getName())) {
            return;
        }
        String curSeatName = seat.getName();
        if (curSeatName.equals("商务座")) {
            seatBCheck.setVisibility(View.GONE);
            seatB1Check.setVisibility(View.GONE);
            seatDCheck.setVisibility(View.GONE);
            seatD1Check.setVisibility(View.GONE);
            updateSeatRequirement(3);
        } else if (curSeatName.equals("一等座")) {
            seatBCheck.setVisibility(View.GONE);
            seatB1Check.setVisibility(View.GONE);
            seatDCheck.setVisibility(View.VISIBLE);
            seatD1Check.setVisibility(View.VISIBLE);
            updateSeatRequirement(4);
        } else if (curSeatName.equals("二等座")) {
            seatBCheck.setVisibility(View.VISIBLE);
            seatB1Check.setVisibility(View.VISIBLE);
            seatDCheck.setVisibility(View.VISIBLE);
            seatD1Check.setVisibility(View.VISIBLE);
            updateSeatRequirement(5);
        }
    }

    /**
     * When passengers exceed one row, the second row and its hint are shown and two rows' worth of
     * seats become required. Business class with 4 passengers gives 3 × 2 = 6; with 3 passengers
     * it gives 3.
     */
    private void updateSeatRequirement(int defaultLimit) {
        if (passengers.size() > defaultLimit) {
            seatRowLayout.setVisibility(View.VISIBLE);
            seatPopReminderText.setVisibility(View.VISIBLE);
            requiredSeatCount = defaultLimit * 2;
        } else {
            seatRowLayout.setVisibility(View.GONE);
            seatPopReminderText.setVisibility(View.GONE);
            requiredSeatCount = defaultLimit;
        }
    }



    /**
     * selectedSeats holds the committed codes shown in seatText. tempSelectedSeats is the popup's
     * working copy: it is cloned from selectedSeats on open and copied back on confirm.
     */
    private ArrayList<String> selectedSeats = new ArrayList<String>();
    private ArrayList<String> tempSelectedSeats = new ArrayList<String>();

    private CheckBox seatACheck;
    private CheckBox seatBCheck;
    private CheckBox seatCCheck;
    private CheckBox seatDCheck;
    private CheckBox seatFCheck;
    private CheckBox seatA1Check;
    private CheckBox seatB1Check;
    private CheckBox seatC1Check;
    private CheckBox seatD1Check;
    private CheckBox seatF1Check;

    private UIBottomPopupView seatPopup;
    //座席代码
    private String[] allSeatCodes = new String[]{"F1", "D1", "C1", "B1", "A1", "F", "D", "C", "B", "A"};

    /**
     * Second-row codes. The remove listener strips these when the passenger count falls to exactly
     * one row.
     */
    private String[] upperSeatCodes = new String[]{"F1", "D1", "C1", "B1", "A1"};

    /**
     * Adds or removes one code in the working selection and never holds more codes than
     * passengers. A duplicate add is ignored; when the selection is full, the most recently added
     * code is dropped. Example: 2 passengers with [A, C] and D tapped gives [A, D].
     */
    private void updateSeatSelection(String seatCode, boolean isAdd) {
        if (TextUtils.isEmpty(seatCode)) {
            return;
        }
        passengerCount = passengers.size();
        tempSeatCount = tempSelectedSeats.size();
        if (isAdd) {
            if (tempSelectedSeats.contains(seatCode)) {
                return;
            }
            if (tempSeatCount >= passengerCount) {
                tempSelectedSeats.remove(tempSeatCount - 1);
            }
            tempSelectedSeats.add(seatCode);
        } else {
            tempSelectedSeats.remove(seatCode);
        }
    }

    /**
     * Seats needed for the current class and passenger count; updateSeatRequirement sets it.
     */
    private int requiredSeatCount = 0;

    /**
     * Drops one committed code so there are never more seats than passengers after a removal. It
     * takes the first match in allSeatCodes, which lists second-row codes first and each row from
     * F down to A. Example: [A, C1, F] loses C1.
     */
    private void removeFirstSelectedSeat() {
        for (int i=0; i<10; i++) {
            if (selectedSeats.contains(allSeatCodes[i])) {
                selectedSeats.remove(allSeatCodes[i]);
                break;
            }
        }
    }

    /**
     * Mirrors the working selection onto the boxes. setChecked notifies the shared listener only
     * for boxes whose state changes.
     */
    private void syncSeatChecks() {
        seatACheck.setChecked(tempSelectedSeats.contains("A"));
        seatBCheck.setChecked(tempSelectedSeats.contains("B"));
        seatCCheck.setChecked(tempSelectedSeats.contains("C"));
        seatDCheck.setChecked(tempSelectedSeats.contains("D"));
        seatFCheck.setChecked(tempSelectedSeats.contains("F"));
        seatA1Check.setChecked(tempSelectedSeats.contains("A1"));
        seatB1Check.setChecked(tempSelectedSeats.contains("B1"));
        seatC1Check.setChecked(tempSelectedSeats.contains("C1"));
        seatD1Check.setChecked(tempSelectedSeats.contains("D1"));
        seatF1Check.setChecked(tempSelectedSeats.contains("F1"));
    }

    /**
     * Shows the committed codes sorted and joined with a full-width comma: [F, A1, C] becomes
     * "A1，C，F". The trailing separator is removed whenever anything was added.
     * buildBaseSubmitModel splits this text on the same character.
     */
    private void updateSeatText() {
        lessSeatText.setText("");
        Iterator iterator = selectedSeats.iterator();
        StringBuffer buffer = new StringBuffer();
        ArrayList<String> sortSeats = new ArrayList<>();
        while (iterator.hasNext()) {
            sortSeats.add((String) iterator.next());
        }
        Collections.sort(sortSeats);
        iterator = sortSeats.iterator();
        while (iterator.hasNext()) {
            buffer.append((String) iterator.next() + "，");
        }
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        seatText.setText(buffer.toString());
    }

    /**
     * Greys the minus sign at zero and the plus sign at the passenger count. The text carries a
     * unit suffix, and buildBaseSubmitModel copies it straight into the order remark.
     */
    private void updateTailorCount() {
        if (tailorCount < 1) {
            tailorSubText.setTextColor(getResources().getColor(R.color.gray_c));
        } else {
            tailorSubText.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
        }
        if (tailorCount == passengers.size()) {
            tailorPlusText.setTextColor(getResources().getColor(R.color.gray_c));
        } else {
            tailorPlusText.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
        }
        tailorNumText.setText(tailorCount + "张");
    }

    /**
     * Builds the departure string used by delivery checks, in yyyy-MM-dd HH:mm:00 form. The
     * calendar is cloned so the formatter cannot alter departureCalendar.
     */
    private void updateDepartureDateTime() {
        String departureDate = DateUtil.formatDate((Calendar) departureCalendar.clone(), "yyyy-MM-dd");
        String departureTime = train.getDeparture_time();
        departureDateTime = String.format("%s %s:00", departureDate, departureTime);
    }


    /**
     * Recomputes the total and refreshes the coupon, package and delivery labels. Example: seat
     * 100 with an alternative seat at 120 charges 120 per ticket. With 2 passengers, a package of
     * 20 each (40), delivery fee 5 × 2 plus deliver price 10 (20), one per-passenger product at 3
     * (6) and a 10 coupon, the total is 6 + (240 + 40) + 20 − 10 = 296. Negative totals are
     * clamped to 0.
     */
    private void updateTotalPrice() {
        double seatPrice = Math.max(seat.getPrice(), jlSeatPrice);
        if (passengers == null) {
            passengers = new ArrayList<PassengerModel>();
        }
        // This local count shadows the passengerCount field; every term below multiplies by it.
        int passengerCount = passengers.size();
        double couponPrice = 0.0;
        if (coupon != null) {
            // Only a coupon whose type matches couponType() is subtracted. Any other coupon keeps
            // the prompt text and discounts nothing.
            if (coupon.getCouponType() != couponType()) {
                couponInfoText.setText("选择代金券");
            } else {
                double cPrice = 0.0;
                couponInfoText.setText(coupon.getCouponName() + " " + coupon.getCouponPrice() + " 元");
                if (StringUtil.strIsNotEmpty(coupon.getCouponPrice())) {
                    cPrice = coupon.getCouponPrice();
                }
                couponPrice = cPrice;
            }
        } else {
            couponInfoText.setText("选择代金券");
        }

        if (selectedServiceItem != null) {
            packageTotal = selectedServiceItem.getPackagePrice() * passengerCount;
            packageTitle = selectedServiceItem.getPackageTitle();
            insuranceNameText.setText(packageTitle);
            if (selectedServiceItem.getPackagePrice() > 0.0) {
                insuranceInfoText.setText(String.format("¥%s/份", PubFun.subZeroAndDot(selectedServiceItem.getPackagePrice().doubleValue())));
            } else {
                insuranceInfoText.setText("");
            }
        }

        double psPrice = 0.0;
        // Delivery costs apply when either switch is on, since preference orders are delivered
        // too. When the server price is 0 the price row is left blank, but the per-ticket fee
        // still enters psPrice.
        if (peiSongSwitch.isChecked() || acceptTailorSwitch.isChecked()) {
            double deliveryPrice = (deliverModel == null) ? 0.0 : deliverModel.getDeliverPrice();
            psPrice = deliveryFee * passengerCount + deliveryPrice;
            if (deliveryPrice == 0.0) {
                deliveryPriceText.setText("");
            } else {
                String priceStr = PubFun.subZeroAndDot(psPrice);
                deliveryPriceText.setText(priceStr);
                String desc = String.format("（铁路客票代购费5元x%s张+配送费%s元）", passengerCount, PubFun.subZeroAndDot(deliveryPrice));
                deliveryPriceIncludeText.setText(desc);
            }
            // The receiver labels are reloaded from the saved delivery details here.
            // deliveryAddress set here is the value buildSubmitModel later sends.
            String psCity = SharedPreferencesHelper.getString("delivery_receiver_city_train", "");
            String psName = SharedPreferencesHelper.getString("delivery_receiver_name_train", "");
            deliveryAddress = SharedPreferencesHelper.getString("delivery_receiver_detail_train", "");
            passengerNameText.setText(psName);
            String psAddress = psCity + deliveryAddress;
            psAddress = StringUtil.strIsEmpty(psAddress) ? "" : psAddress;
            deliveryAddressText.setText(psAddress);
        }

        double appendPrice = 0.0;
        if (selectedAppendProducts != null && selectedAppendProducts.size() > 0) {
            // P products are charged per passenger and O products once; any other booking type
            // adds nothing.
            for (TrainAppendProduct product : selectedAppendProducts) {
                if (product.getBookingType().equals("P")) {
                    appendPrice += product.getAppendPrice() * passengerCount;
                } else if (product.getBookingType().equals("O")) {
                    appendPrice += product.getAppendPrice();
                }
            }
        }

        //优惠券的结算原则是整个订单都扣减一次优惠券，所以乘以passengerCount的和优惠券无关。
        totalPrice = appendPrice + (passengerCount * seatPrice + packageTotal) + psPrice - couponPrice;
        totalPrice = totalPrice < 0 ? 0 : totalPrice;
        totalText.setText("¥" + PubFun.subZeroAndDot(totalPrice));
    }


    /**
     * INVISIBLE rather than GONE keeps the reminder's space, so the layout does not shift.
     */
    private void showTrainInfo() {
        if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
            departureTimeRemindText.setVisibility(View.INVISIBLE);
        } else {
            departureTimeRemindText.setVisibility(View.VISIBLE);
            departureTimeRemindText.setText(train.getDeparture_time_remind());
        }
        dateText.setText(train.getDeparture_date());
        weekText.setText(DateUtil.getWeek(train.getDeparture_date()));
        startStationText.setText(train.getFrom_name());
        startTimeText.setText(train.getDeparture_time());
        trainNoText.setText(train.getCode());
        desStationText.setText(train.getTo_name());
        desTimeText.setText(train.getArrival_time());
        seatTypeText.setText(seat.getName());
        seatPriceText.setText("¥" + PubFun.subZeroAndDot(seat.getPrice()));
    }

    /**
     * deliveryFee is the per-ticket purchase fee; setupDelivery replaces it from remote config.
     * formActivityType comes from the intent and selects the source value passed to the order
     * detail screen.
     */
    private Double deliveryFee = 5.0;
    private String deliveryAddress = "";
    private int formActivityType = 0;

    /**
     * Starts delivery for the current mode. Without a saved area it only reveals the address row
     * (if a switch is on) so the user can enter one. With a saved area it silently checks the
     * mode's switch, marks the order as P and asks the server whether that area can be served.
     */
    private void setupDelivery() {
        areaModel = JsonTools.getBean(SharedPreferencesHelper.getString("area_model_train", ""), AreaModel.class);
        deliveryFee = (double) ZTConfig.getInt("deliver_dg_fee", 5);
        if (StringUtil.strIsEmpty(areaModel)) {
            if (peiSongSwitch.isChecked() || acceptTailorSwitch.isChecked()) {
                ticketAddLayout.setVisibility(View.VISIBLE);
            }
            updateTotalPrice();
        } else {
            if (!peiSongSwitch.isChecked() || !acceptTailorSwitch.isChecked()) {
                if (peiSongMode == MODE_NORMAL) {
                    peiSongSwitch.setChecked(true, false);
                } else {
                    acceptTailorSwitch.setChecked(true, false);
                }
                orderType = "P";
            }
            checkDeliverable();
        }
    }

    /**
     * Server check of the saved area against the departure time; the loading dialog stays until
     * the reply. On failure both switches are cleared, whose listeners hide the rows and reprice,
     * and orderType returns to the query's value.
     */
    public void checkDeliverable() {
        BaseBusinessUtil.showLoadingDialog(this, "正在验证能否配送...");
        DeliverApi deliverApi = new DeliverApi();
        deliverApi.checkDeliverByAreaId(areaModel.getTid(), departureDateTime, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object result) {
                onDeliverChecked((ApiReturnValue) result);
            }

            public void onDeliverChecked(ApiReturnValue<DeliverByAreaIdModel> apiReturnValue) {
                dissmissDialog();
                if (apiReturnValue.isOk()) {
                    DeliverByAreaIdModel model = apiReturnValue.getReturnValue();
                    deliverModel = model;
                    handleDeliverResult();
                } else {
                    showToastMessage("验证失败请重试！");
                    peiSongSwitch.setChecked(false);
                    acceptTailorSwitch.setChecked(false);
                    orderType = trainQuery.getOrderType();
                }
            }
        });
    }

    /**
     * A deliver price of zero or less means the area cannot be served. The server's description is
     * shown, and the switches are cleared only when the user taps the dialog button. Otherwise the
     * address row appears and the total picks up the price.
     */
    private void handleDeliverResult() {
        if (deliverModel.getDeliverPrice() <= 0.0) {
            BaseBusinessUtil.showWaringDialog(this, deliverModel.getDeliverDescription(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    peiSongSwitch.setChecked(false);
                    acceptTailorSwitch.setChecked(false);
                    orderType = trainQuery.getOrderType();
                }
            });
        } else {
            ticketAddLayout.setVisibility(View.VISIBLE);
            updateTotalPrice();
        }
    }

    /**
     * Looks up every view and installs the click and check listeners, so it must run before
     * loadIntentData. All clicks go to onClick; the switches have their own listeners.
     */
    private void bindViews() {
        startStationText = (TextView) findViewById(R.id.txtStartStation);
        startTimeText = (TextView) findViewById(R.id.txtStartTime);
        departureTimeRemindText = (TextView) findViewById(R.id.txtDepartureTimeRemind);
        desStationText = (TextView) findViewById(R.id.txtDesStation);
        desTimeText = (TextView) findViewById(R.id.txtDesTime);
        dateText = (TextView) findViewById(R.id.txtDate);
        weekText = (TextView) findViewById(R.id.txtTime);
        seatTypeText = (TextView) findViewById(R.id.txtSeatType);
        trainNoText = (TextView) findViewById(R.id.txtTrainNo);
        seatPriceText = (TextView) findViewById(R.id.txtSeatPrice);
        totalText = (TextView) findViewById(R.id.txtTotal);
        passengerList = (UIScrollViewNestListView) findViewById(R.id.listPassenger);
        bookButton = (Button) findViewById(R.id.btnBook);
        totalUpIcon = (IcoView) findViewById(R.id.ibtnTotalUp);
        contactIcon = (IcoView) findViewById(R.id.contact);
        addPassengerLayout = (LinearLayout) findViewById(R.id.layAddPassenger);
        insuranceLayout = (LinearLayout) findViewById(R.id.layInsurance);
        peiSongSwitchLayout = (LinearLayout) findViewById(R.id.lay_pei_song_switch);
        chitLayout = (LinearLayout) findViewById(R.id.layChit);
        phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
        peiSongSwitch = (SwitchButton) findViewById(R.id.sbtnPeiSong);
        acceptTailorSwitch = (SwitchButton) findViewById(R.id.sbtnAcceptTailor);
        acceptOtherSwitch = (SwitchButton) findViewById(R.id.sbtnAcceptOther);
        priceDetailLayout = (LinearLayout) findViewById(R.id.lyPriceDetail);
        priceDetailPopup = (UIBottomPopupView) findViewById(R.id.price_detail_pop);
        seatPopup = (UIBottomPopupView) findViewById(R.id.selectSeatPop);
        jlSeatPopup = (UIBottomPopupView) findViewById(R.id.popJLSelectSeat);

        jlKeepTimeButton = (ImageButton) findViewById(R.id.ibtn_jl_keep_time);
        insuranceInfoText = (TextView) findViewById(R.id.txt_insurance_info);
        insuranceNameText = (TextView) findViewById(R.id.txt_insurance_name);
        deliveryPriceText = (TextView) findViewById(R.id.txt_delivery_price);
        deliveryPriceLayout = (RelativeLayout) findViewById(R.id.rl_delivery_price);
        deliveryPriceIncludeText = (TextView) findViewById(R.id.txt_delivery_price_include);
        ticketAddLayout = (RelativeLayout) findViewById(R.id.rl_ticket_add);

        passengerNameText = (TextView) findViewById(R.id.txt_passenger_name);
        deliveryAddressText = (TextView) findViewById(R.id.txt_delivery_add);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        wopuDescLayout = (LinearLayout) findViewById(R.id.ly_wopu_desc);
        couponInfoText = (TextView) findViewById(R.id.txt_coupon_info);

        passengerLine = findViewById(R.id.linePassenger);
        jlRateLine = findViewById(R.id.jlRateLine);
        addPassengerText = (TextView) findViewById(R.id.txtAddPassenger);
        addChildText = (TextView) findViewById(R.id.txtAddChild);
        jlKeepTimeText = (TextView) findViewById(R.id.txt_jl_keep_time);
        editPassengerLayout = (LinearLayout) findViewById(R.id.layEditPassenger);

        peiSongLayout = (LinearLayout) findViewById(R.id.layPeiSong);
        jianLouLayout = (RelativeLayout) findViewById(R.id.rlayJianLou);

        jlGuideView = findViewById(R.id.layJLGuide);
        ImageButton knowButton = (ImageButton) findViewById(R.id.ibtnJLKnow);
        jlRateLayout = (LinearLayout) findViewById(R.id.layJLRate);
        jlRateText = (TextView) findViewById(R.id.txtJlRate);
        jlRateMsgText = (TextView) findViewById(R.id.txtJLRateMsg);
        jlTrainNameText = (TextView) findViewById(R.id.txtJLTrainName);
        jlSeatNameText = (TextView) findViewById(R.id.txtJLSeatName);
        upJlRateButton = (TextView) findViewById(R.id.btnUpJLRate);
        jlLayout = (LinearLayout) findViewById(R.id.layJL);
        jlTrainNameLayout = (RelativeLayout) findViewById(R.id.rlayJLTrainName);
        jlTrainNameButton = (ImageButton) findViewById(R.id.ibtnJLTrainName);
        jlTrainNameText = (TextView) findViewById(R.id.txtJLTrainName);
        jlSeatNameLayout = (RelativeLayout) findViewById(R.id.rlayJLSeatName);
        jlSeatNameButton = (ImageButton) findViewById(R.id.ibtnJLSeatName);
        jlSeatNameText = (TextView) findViewById(R.id.txtJLSeatName);
        contentPopup = (ContentPopupView) findViewById(R.id.return_content_pop);

        minTailorText = (TextView) findViewById(R.id.txtZhiShao);
        tailorSubText = (TextView) findViewById(R.id.txtTailorSub);
        tailorNumText = (TextView) findViewById(R.id.txtTailorNum);
        tailorPlusText = (TextView) findViewById(R.id.txtTailorplus);
        acceptTailorNameText = (TextView) findViewById(R.id.txt_accept_tailor_name);
        tailorText = (TextView) findViewById(R.id.txtTailor);
        tailorLayout = (LinearLayout) findViewById(R.id.layTailor);
        subPlusLayout = (LinearLayout) findViewById(R.id.laySubPlus);
        acceptOtherLayout = (LinearLayout) findViewById(R.id.layAcceptOther);
        seatLayout = (LinearLayout) findViewById(R.id.laySeat);
        seatText = (TextView) findViewById(R.id.txtSeat);
        acceptOtherLine = findViewById(R.id.acceptOtherLine);
        acceptTailorLine = findViewById(R.id.acceptTailorLine);
        acceptTailorLayout = (RelativeLayout) findViewById(R.id.rl_accept_tailor);
        appendLayout = (LinearLayout) findViewById(R.id.layAppendProduct);
        scrollView = (ScrollView) findViewById(R.id.scrollview_container);
        electInvoiceLayout = (LinearLayout) findViewById(R.id.lay_get_elec_invoice);
        needInvoiceText = (TextView) findViewById(R.id.txt_need_invoice);

        knowButton.setOnClickListener(this);
        jianLouLayout.setOnClickListener(this);
        tailorSubText.setOnClickListener(this);
        tailorPlusText.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
        jlTrainNameLayout.setOnClickListener(this);
        jlTrainNameButton.setOnClickListener(this);
        jlSeatNameLayout.setOnClickListener(this);
        jlSeatNameButton.setOnClickListener(this);
        upJlRateButton.setOnClickListener(this);

        bookButton.setOnClickListener(this);
        priceDetailLayout.setOnClickListener(this);
        addPassengerLayout.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        chitLayout.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        addPassengerText.setOnClickListener(this);
        addChildText.setOnClickListener(this);
        ticketAddLayout.setOnClickListener(this);
        jlKeepTimeButton.setOnClickListener(this);

        peiSongSwitch.setOnCheckedChangeListener(peiSongSwitchListener);
        acceptTailorSwitch.setOnCheckedChangeListener(acceptTailorListener);
        electInvoiceLayout.setOnClickListener(this);

        // The adapter shows the passengers list; after each change the code hands the list to it
        // again with add.
        passengerAdapter = new PassengerAdapter2(this);
        passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter2.OnPassengerRemoveListener() {

            @Override
            public void onRemove(int position) {
                // Order matters here. The passenger goes first, then children are re-linked or
                // cleared, and the views and adapter are refreshed. Next the mode-specific seat or
                // berth state is trimmed to the new count, and only then are mode, rate, total,
                // products and tips recomputed.
                passengers.remove(position);
                // 儿童添加、删除都需要处理 父级信息
                syncChildPassengers();
                updatePassengerViews();
                updateInvoiceVisibility();
                passengerCount = passengers.size();
                passengerAdapter.add(passengers);
                if (peiSongMode == MODE_SIDE_SAME) {//同排
                    // One committed seat is dropped so seats never exceed passengers, then the
                    // requirement is recalculated for the smaller group.
                    if (selectedSeats.size() > 0) {
                        removeFirstSelectedSeat();
                    }
                    configureSeatPopup();
                    passengerCount = passengers.size();
                    selectedSeatCount = selectedSeats.size();
                    // After configureSeatPopup this holds only when the count equals one row
                    // exactly. For example, second class going from 6 to 5 passengers removes the
                    // now hidden second-row codes. With 4 passengers left the required count is
                    // still 5, so nothing is stripped.
                    if (passengerCount - requiredSeatCount >= 0) {
                        if (selectedSeatCount > 0) {
                            for (int i=0; i<5; i++) {
                                if (selectedSeats.contains(upperSeatCodes[i])) {
                                    selectedSeats.remove(upperSeatCodes[i]);
                                }
                            }
                        }
                    }
                    updateSeatText();
                } else if (peiSongMode == MODE_TAILOR) {
                    passengerCount = passengers.size();
                    // The berth count may not exceed the passengers left: 3 lower berths with 2
                    // passengers becomes 2.
                    if (tailorCount > passengerCount) {
                        tailorCount = passengerCount;
                    }
                    updateTailorCount();

                }
                updatePeiSongMode();
                loadJlSuccessRate();
                updateTotalPrice();
                buildAppendProducts();
                updateTips();
            }

            // Children need an adult. The first passenger with a non-null, non-child type becomes
            // the reference, and every child copies that adult's document type, number and name as
            // identity name. If no adult remains, the whole list is cleared.
            private void syncChildPassengers() {
                if (passengers.isEmpty())
                    return;
                PassengerModel adultPassenger = null;
                for (PassengerModel candidate : passengers) {
                    if (candidate.getPassengerType() != null
                            && !"儿童票".equals(candidate.getPassengerType())) {
                        adultPassenger = candidate;
                        break;
                    }
                }
                if (adultPassenger == null) {
                    passengers.clear();
                } else {
                    for (PassengerModel passengerModel : passengers) {
                        if ("儿童票".equals(passengerModel.getPassengerType())) {
                            passengerModel.setPassportType(adultPassenger.getPassportType());
                            passengerModel.setPassportCode(adultPassenger.getPassportCode());
                            passengerModel.setIdentity_name(adultPassenger.getPassengerName());
                        }
                    }
                }
            }
        });
        passengerList.setAdapter(passengerAdapter);
        // The arrow icon follows the price popup's visibility.
        priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean isShow) {
                totalUpIcon.setSelect(isShow);
            }
        });

        // The railway-account row opens login for that account.
        AppViewUtil.setClickListener(this, R.id.t6_account_layout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume because login to the railway account happens on another screen
        // opened from this one.
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null) {
            // 这里需要设置用户名
            AppViewUtil.setText(this, R.id.t6_account_name, user.getLogin());
            AppViewUtil.setText(this, R.id.t6_account_des, "您已登录,将用此账号为您出票");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.VISIBLE);
        } else {
            AppViewUtil.setText(this, R.id.t6_account_name, "登录12306账号,出票更快");
            AppViewUtil.setVisibility(this, R.id.t6_account_des, View.GONE);
        }
    }

    private void restoreLastEmail() {
        emailEdit.setText(SharedPreferencesHelper.getString("lastBookEmail", ""));
    }

    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnBook) {
            // Double-tap guard, so one press cannot submit twice.
            if (!PubFun.isFastDoubleClick()) {
                submitOrder();
                addUmentEventWatch("DGOW_submit_pay");
            }

        } else if (i == R.id.layAddPassenger || i == R.id.txtAddPassenger) {
            // Choosing passengers requires a logged-in user. Otherwise login opens with the typed
            // phone, and pendingLoginAdd resumes the choice afterwards.
            if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                pendingLoginAdd = true;
                BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
            } else {
                TrainNavigator.openPassengerSelect(context, passengers, orderType);
            }
            addUmentEventWatch("DGOW_add_passenger");
        } else if (i == R.id.txtAddChild) {
            // A child can only be added beside an existing passenger, and only while the list is
            // below maxPassengers.
            if (passengers.size() > 0) {
                if (passengers.size() == maxPassengers) {
                    showToastMessage("最多只能选择" + maxPassengers + "位乘客");
                } else {
                    TrainNavigator.openAddPassenger("儿童票", context, orderType);
                }
                addUmentEventWatch("DGOW_add_passenger");
            } else {
                showToastMessage("请先增加成人票,儿童不能单独出行");
            }
            addUmentEventWatch("DGOW_add_child");
        } else if (i == R.id.layInsurance) {
            openInsurance();
        } else if (i == R.id.layChit) {
            // Coupons also need login; pendingLoginCoupon reopens the chooser after it.
            if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                BaseActivityHelper.ShowChooseCouponActivity(this, coupon, couponType());
                addUmentEventWatch("DGOW_daijinquan");
            } else {
                pendingLoginCoupon = true;
                BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
            }

        } else if (i == R.id.contact) {
            // The list is reset before picking, so readContactPhone collects only the numbers of
            // this contact.
            contactPhones = new ArrayList<>();
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQ_CONTACT);

        } else if (i == R.id.lyPriceDetail) {
            // The price popup toggles and is rebuilt from current state each time it opens; with
            // no passengers nothing happens.
            if (passengers.size() > 0) {
                if (priceDetailPopup.isShow()) {
                    priceDetailPopup.hiden();
                } else {
                    buildPriceDetail();
                    priceDetailPopup.show();
                }
            }
        } else if (i == R.id.ibtn_jl_keep_time) {    // 抢余票，保留时间
            BaseBusinessUtil.showInfosDialog(this, getResources().getString(R.string.jl_keep_time));
        } else if (i == R.id.ibtnJLKnow) {
            jlGuideView.setVisibility(View.GONE);
            SharedPreferencesHelper.setBoolean("isFirstJLGuide", false);
        } else if (i == R.id.rlayJianLou) {     // 抢余票，弹出时间选择器
            // timePickerDialog exists only in JL orders, which are the only orders where this row
            // is visible.
            timePickerDialog.show();
        } else if (i == R.id.rl_ticket_add) {//配送或者接受铺位，都需要填写配送信息
            String name = SharedPreferencesHelper.getString("delivery_receiver_name_train", "");
            String city = SharedPreferencesHelper.getString("delivery_receiver_city_train", "");
            String address = SharedPreferencesHelper.getString("delivery_receiver_detail_train", "");
            areaModel = JsonTools.getBean(SharedPreferencesHelper.getString("area_model_train", ""), AreaModel.class);
            // With no saved receiver name, the first passenger's name prefills the delivery form.
            if (StringUtil.strIsEmpty(name) && passengers != null && passengers.size() > 0) {
                name = passengers.get(0).getPassengerName();
            }
            TrainNavigator.openDeliveryInput(this, name, city, address, departureDateTime, areaModel, "area.json");

        } else if (i == R.id.rlayJLTrainName) { // 抢余票，弹出车次选择页面
            // Stations are looked up by name in the local train database to build the query for
            // alternative trains on the same date.
            Station from = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
            Station to = TrainDBUtil.getInstance().getTrainStation(train.getTo_name());
            TrainQuery query = new TrainQuery(from, to, train.getDeparture_date());
            TrainNavigator.openJLTrainSelect(this, null, query, robTrainCount,
                    selectedTrainNames, selectedTrains, REQ_JL_TRAIN);

        } else if (i == R.id.ibtnJLTrainName) { // 帮助提示
            BaseBusinessUtil.showInfosDialog(this, getResources().getString(R.string.alternativeTrain));
        } else if (i == R.id.rlayJLSeatName) {      // 选择座位
            // With no alternative trains chosen, the options are the current train's seats minus
            // the one being booked. Otherwise the list prepared by the REQ_JL_TRAIN result is
            // used.
            if (selectedTrains.size() < 1) { // 如果没有选择车次，则使用当前车次的座席
                candidateSeats.clear();
                candidateSeats.addAll(train.getSeats());
                removeCurrentSeatFromCandidates();
            }
            jlSeatAdapter.clear();
            jlSeatAdapter.setData(candidateSeats, true, null, selectedSeatNames);

            // 座席较多时固定列表高度
            if (candidateSeats.size() > 5) {
                // With more than 5 options the popup content is fixed at 280 dp, so the list
                // scrolls.
                FrameLayout frameLayout = jlSeatPopup.getContentLayout();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = AppUtil.dip2px(this, 280.0);
                frameLayout.setLayoutParams(layoutParams);

            }

            jlSeatPopup.show();
        } else if (i == R.id.ibtnJLSeatName) { // 帮助提示
            BaseBusinessUtil.showInfosDialog(this, getResources().getString(R.string.alternativeSeat));
        } else if (i == R.id.btnUpJLRate) {     // 提高成功率
            if (servicePackage != null && servicePackage.getTrainPackageProductList() != null) {
                upJlRateButton.setVisibility(View.GONE);
                // Raising the rate means choosing the first package item. The list is re-marked,
                // and the total and rate are recomputed.
                selectedServiceItem = servicePackage.getTrainPackageProductList().get(0);
                resetPackageSelection();
                updateTotalPrice();
                loadJlSuccessRate();
                showToastMessage("已为您选择VIP套餐");
            }
        } else if (i == R.id.btnJLSeatConfirm) {
            // The alternative price starts from the booked seat's price on the alternative search
            // and rises to the dearest chosen seat. Chosen seats at 150 and 90 over a base of 0
            // give 150, and updateTotalPrice then charges max(seat price, 150).
            jlSeatPrice = originalSeatPrice;
            jlSeatPopup.hiden();
            selectedSeatNames = (HashSet<String>) tempSeatNames.clone();
            showAlternativeSeats(selectedSeatNames);
            // This loop variable shadows the seat field inside the loop only.
            for (Seat seat : candidateSeats) {
                if (selectedSeatNames.contains(seat.getName())) {
                    Double price = seat.getPrice();
                    jlSeatPrice = price > jlSeatPrice ? price : jlSeatPrice;
                }
            }
            updateTotalPrice();
        } else if (i == R.id.btnJSeatLCancel) {
            jlSeatPopup.hiden();

        } else if (i == R.id.t6_account_layout) {
            // Opens the railway-account login; onResume shows the result when the user returns.
            TrainNavigator.openT6Login(this);
            addUmentEventWatch("DGOW_login12306");
        } else if (i == R.id.txtTailorplus) {
            // Plus stops at the passenger count and minus at zero, and both need at least one
            // passenger.
            passengerCount = passengers.size();
            if (passengerCount > 0) {
                if (tailorCount < passengerCount) {
                    tailorCount++;
                    updateTailorCount();

                }
            } else {
                showToastMessage("您还没有选择乘客哦");
            }
        } else if (i == R.id.txtTailorSub) {
            passengerCount = passengers.size();
            if (passengerCount > 0) {
                if (tailorCount > 0) {
                    tailorCount--;
                    updateTailorCount();
                }
            } else {
                showToastMessage("您还没有选择乘客哦");
            }
        } else if (i == R.id.btnCancel) {
            this.seatPopup.hiden();
        } else if (i == R.id.btnConfirm) {
            // Commits the working seats only when they cover every passenger; the check listener
            // cached both counts. With 3 passengers and 2 seats, a toast asks for 1 more.
            if (passengerCount == tempSeatCount) {
                this.selectedSeats = (ArrayList<String>) tempSelectedSeats.clone();
                this.seatPopup.hiden();
                updateSeatText();
            } else {
                showToastMessage("还差" + (passengerCount - tempSeatCount) + "座席");
            }
        } else if (i == R.id.laySeat) {
            if (passengers.size() > 0) {
                // Opening starts from a copy of the committed seats, so cancelling leaves
                // selectedSeats untouched.
                tempSelectedSeats = (ArrayList<String>) selectedSeats.clone();
                syncSeatChecks();
                seatPopup.show();
            } else {
                showToastMessage("您还没有选择乘客哦");
            }
        } else if (i == R.id.lay_get_elec_invoice) {
            openInvoiceSelect();
        } else if (i == R.id.flayBackLayout) {
            confirmExit();
        } else if (i == R.id.flay_view_right_title) {//预定说明
            // The help page is opened with a type parameter of rob for JL orders and dg otherwise.
            String source = orderType.equalsIgnoreCase("JL") ? "rob" : "dg";
            String url = String.format("http://help.example/help/info_gpsm.html?type=%s", source);
            TrainNavigator.openWebPage(context, "预订须知", url);
        }
    }

    /**
     * Passes the invoiceable amount (packages and append products, no tickets) to the invoice
     * screen, creating the model on first use. The screen's result later replaces it.
     */
    private void openInvoiceSelect() {
        double invoicePrice = invoicePrice();
        if (invoiceInfo == null) {
            invoiceInfo = new InvoiceInfoModel();
        }
        invoiceInfo.setInvoicePrice(invoicePrice);
        TrainNavigator.openInvoiceInput(this, invoiceInfo);
    }

    /**
     * Removes the first candidate with the booked seat's name, so the current seat is not offered
     * as its own alternative.
     */
    private void removeCurrentSeatFromCandidates() {
        // 抢余票，过滤掉当前预订的座席
        int index = -1;
        for (int i = 0; i < candidateSeats.size(); i++) {
            Seat currentSeat = candidateSeats.get(i);
            if (currentSeat.getName().equals(seat.getName())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            candidateSeats.remove(index);
        }
    }


    /**
     * Marks only item 0 as selected, matching the selectedServiceItem the callers set.
     */
    private void resetPackageSelection() {
        ArrayList<ServiceItemModel> itemModels = servicePackage.getTrainPackageProductList();
        for (int i = 0; i < itemModels.size(); i++) {
            if (i == 0) {
                itemModels.get(i).setSelected(true);
            } else {
                itemModels.get(i).setSelected(false);
            }
        }
    }

    /**
     * Joins the confirmed seat names with commas: {x, y} gives "x,y" in the set's iteration order.
     * buildSubmitModel sends this label text as the alternative seat list.
     */
    private void showAlternativeSeats(HashSet<String> seatNames) {
        Iterator iterator = seatNames.iterator();
        String listString = "";
        while (iterator.hasNext()){
            listString = listString + "," + iterator.next();
        }

        if(listString.startsWith(",")){
            listString = listString.replaceFirst(",","");
        }
        jlSeatNameText.setText(listString);
    }

    private ListView jlSeatList;
    private SeatListAdapter jlSeatAdapter;


    /**
     * Builds the JL seat popup once, from loadIntentData. The adapter reports each change, and
     * tempSeatNames keeps the latest set until confirm clones it.
     */
    private void initJlSeatPopup() {
        View seatPopView = LayoutInflater.from(this).inflate(R.layout.layout_jl_select_seat_pop, null);
        jlSeatCancelButton = (TextView) seatPopView.findViewById(R.id.btnJSeatLCancel);
        jlSeatConfirmButton = (TextView) seatPopView.findViewById(R.id.btnJLSeatConfirm);
        jlSeatCancelButton.setOnClickListener(this);
        jlSeatConfirmButton.setOnClickListener(this);

        jlSeatList = (ListView) seatPopView.findViewById(R.id.lvJLSeat);
        jlSeatAdapter = new SeatListAdapter(this);
        jlSeatAdapter.setOnSeatChangeListener(new SeatListAdapter.OnSeatChangeListener() {
            @Override
            public void onSeatChange(ArrayList<Seat> seats, HashSet<String> selectedSeatNames, int selectedSeatCount) {
                tempSeatNames = selectedSeatNames;
            }
        });
        jlSeatList.setAdapter(jlSeatAdapter);
        jlSeatPopup.setContentView(seatPopView);
    }


    /**
     * Returns true only when the order may be submitted. The first block returns on the first
     * problem. The passenger loop appends one line per problem, but the later order-level checks
     * overwrite the message, so only the last failing one is shown. For example, a missing birth
     * date together with missing receiver info shows only the receiver prompt. Passing every check
     * still requires login.
     */
    private boolean validateOrderForm() {
        if (passengers == null || passengers.size() == 0) {
            showToastMessage("请选择乘客");
            return false;

        } else if (passengers.size() > maxPassengers) {
            showToastMessage("最多只能选择" + maxPassengers + "位乘客");
            return false;
        } else if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
            showToastMessage("请输入联系手机号");
            return false;
        } else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
            showToastMessage("手机号格式输入不正确");
            return false;

        } else if (peiSongMode == MODE_SIDE_SAME && acceptTailorSwitch.isChecked() && (passengers.size() > selectedSeats.size())) {
            showToastMessage("还有乘客没有选择座位哦");
            return false;
        }

        String message = "";
        IDCard idCard = new IDCard();
        int passengerIndex = 0;
        for (PassengerModel pass : passengers) {
            passengerIndex++;
            if (StringUtil.strIsEmpty(pass.getPassengerName())) {
                message += "乘客" + passengerIndex + "请输入乘客姓名\n";
            }
            if (StringUtil.strIsEmpty(pass.getPassengerType())) {
                message += "乘客" + pass.getPassengerName() + ",请选择乘客类型\n";
            }
            if (!PubFun.checkUserName(pass.getPassengerName())) {
                message += "乘客" + pass.getPassengerName() + ",姓名输入不合法\n";
            }
            // 证件类型和号码
            if (StringUtil.strIsEmpty(pass.getPassportType())) {
                message += "乘客" + pass.getPassengerName() + ",请提供证件类型\n";
            }
            // A missing type also counts as a missing number, so that passenger gets both lines.
            if (StringUtil.strIsEmpty(pass.getPassportType())
                    || StringUtil.strIsEmpty(pass.getPassportCode())) {
                message += "乘客" + pass.getPassengerName() + ",请提供证件号码\n";
            } else {
                // 验证证件号码规则
                if (pass.getPassportType().equals("身份证")) {
                    // Format checks exist for four document types only; any other type passes with
                    // any number.
                    if (!idCard.Verify(pass.getPassportCode())) {
                        message += "乘客" + pass.getPassengerName() + ",请填写正确的身份证号码！\n";
                    }
                } else if (pass.getPassportType().equals("护照")) {
                    if (!PubFun.checkpassport(pass.getPassportCode())) {
                        message += "乘客" + pass.getPassengerName() + ",请填写正确的护照号码！\n";
                    }
                } else if (pass.getPassportType().equals("台湾通行证")) {
                    if (!PubFun.checkTWCard(pass.getPassportCode())) {
                        message += "乘客" + pass.getPassengerName() + ",请填写正确的台湾通行证号码！\n";
                    }
                } else if (pass.getPassportType().equals("港澳通行证")) {
                    if (!PubFun.checkHMCard(pass.getPassportCode())) {
                        message += "乘客" + pass.getPassengerName() + ",请填写正确的港澳通行证号码！\n";
                    }
                }
            }
            // 验证乘客生日
            if (StringUtil.strIsEmpty(pass.getPassengerBirth())) {
                message += "乘客" + pass.getPassengerName() + ",请填写出生年月！\n";
            }
        }
        if (passengers != null && passengers.size() > 0) {
            // Stock is not checked for JL orders.
            if (orderType.equals("JL") == false && passengers.size() > seat.getAmount()) {
                message = "余票不足，请更换其他座席或车次";
            } else {
                int childCount = 0;
                for (PassengerModel pass : passengers) {
                    if ("儿童票".equals(pass.getPassengerType())) {
                        childCount++;
                    }
                }
                // A child count equal to the list size means only children were chosen.
                if (childCount >= passengers.size()) {
                    message = "儿童不能单独出行，请添加同行成人";
                }
            }
        }

        if (peiSongSwitch.isChecked() || acceptTailorSwitch.isChecked()) {
            String passengerName = passengerNameText.getText().toString();
            String address = deliveryAddressText.getText().toString();
            if (areaModel == null || StringUtil.strIsEmpty(passengerName)
                    || StringUtil.strIsEmpty(address)) {
                message = "请填写收件信息!";
            }
        }
        // updateTotalPrice clamps the total at 0, so 0 here means the coupon covers the whole
        // order.
        if (totalPrice <= 0.0 && coupon != null) {
            message = "亲，票价大于代金券时才能使用哦";
        }
        if (StringUtil.strIsNotEmpty(message)) {
            showToastMessage(message);
            return false;

        } else {// 判断是否登录
            // Without a logged-in user the login screen opens. Because no pending flag is set, a
            // successful REQ_LOGIN result resubmits the order.
            if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
                }
                showToastMessage("请先登录！");
                BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Used when a seat or berth preference is on: the area is checked again right before
     * submitting. A non-positive price warns and clears the preference switch on tap. MODE_TAILOR
     * without accept-other first asks whether other berths are acceptable; otherwise the order is
     * submitted.
     */
    private void checkDeliveryThenSubmit() {
        BaseBusinessUtil.showLoadingDialog(this, "正在验证能否配送...");
        DeliverApi deliverApi = new DeliverApi();
        deliverApi.checkDeliverByAreaId(areaModel.getTid(), departureDateTime, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object result) {
                onDeliverChecked((ApiReturnValue) result);
            }

            public void onDeliverChecked(ApiReturnValue<DeliverByAreaIdModel> deliverByAreaIdModelApiReturnValue) {
                dissmissDialog();
                if (deliverByAreaIdModelApiReturnValue.isOk()) {
                    deliverModel = deliverByAreaIdModelApiReturnValue.getReturnValue();
                    if (deliverModel.getDeliverPrice() <= 0.0) {
                        BaseBusinessUtil.showWaringDialog(DGOrderInputActivity.this, deliverModel.getDeliverDescription(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acceptTailorSwitch.setChecked(false);
                            }
                        });

                    } else {
                        if (peiSongMode == MODE_TAILOR && !acceptOtherSwitch.isChecked()) {
                            dissmissDialog();
                            showDeliverConfirm();
                        } else {
                            BaseBusinessUtil.showLoadingDialog(DGOrderInputActivity.this, "正在提交订单...");
                            buildSubmitModel();
                            doSubmit();
                        }

                    }

                } else {
                    showToastMessage("验证失败请重试！");
                }
            }
        });

    }

    /**
     * Either answer submits. The positive answer first turns on accept-other, which changes the
     * berth remark in buildBaseSubmitModel from strict to lenient.
     */
    protected void showDeliverConfirm() {
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {

            @Override
            public void onSelect(boolean isPositive) {
                if (isPositive) {
                    acceptOtherSwitch.setChecked(true);
                }
                BaseBusinessUtil.showLoadingDialog(DGOrderInputActivity.this, "正在提交订单...");
                doSubmit();
            }
        }, "温馨提示", "下铺在票量紧张时容易卖完，没有下铺时接受其他铺位可提高购票成功率，建议试试哦", "只要下铺", "接受其他");
    }

    /**
     * Adds order type and delivery fields to the base model. Plain delivery wins when both
     * switches are on and sends type P with customization 0; a preference sends P with 1.
     * Otherwise JL orders send keep-time and the alternative seat and train labels, the rest use
     * type E, and no address is sent.
     */
    public SubmitWeltarexOrderModel buildSubmitModel() {
        SubmitWeltarexOrderModel baseOrderInfo = buildBaseSubmitModel();
        if (peiSongSwitch.isChecked()) {
            baseOrderInfo.setUserAreaId(areaModel.getTid());
            baseOrderInfo.setUserAddress(deliveryAddress);
            baseOrderInfo.setOrderType("P");
            baseOrderInfo.setRemark("");
            baseOrderInfo.setPrivateCustomization("0");
        } else if (acceptTailorSwitch.isChecked()) {
            baseOrderInfo.setUserAreaId(areaModel.getTid());
            baseOrderInfo.setUserAddress(deliveryAddress);
            baseOrderInfo.setOrderType("P");
            baseOrderInfo.setPrivateCustomization("1");
        } else {
            if (trainQuery.getOrderType().equals("JL")) {
                baseOrderInfo.setOrderType("JL");
                baseOrderInfo.setJlKeepTime(jlKeepTime + "");
                baseOrderInfo.setAlternativeSeatName(jlSeatNameText.getText().toString());
                baseOrderInfo.setAlternativeTrainNumber(jlTrainNameText.getText().toString());
            } else {
                baseOrderInfo.setOrderType("E");
            }
            baseOrderInfo.setUserAreaId("");
            baseOrderInfo.setUserAddress("");
            baseOrderInfo.setRemark("");
            baseOrderInfo.setPrivateCustomization("");
        }

        return baseOrderInfo;
    }


    /**
     * Builds the fields common to every order. It sorts the activity's own passengers list in
     * place with PassengerComparator, so the identity string and later reads of passengers follow
     * that order.
     */
    public SubmitWeltarexOrderModel buildBaseSubmitModel() {
        String mobile = phoneEdit.getText().toString();
        // The contact name is read from the receiver label, which updateTotalPrice fills only
        // while a delivery switch is on.
        String contact = passengerNameText.getText().toString();
        Collections.sort(passengers, new PassengerComparator());

        String saleBaby = "";
        String userIdentity = "";
        // Each passenger becomes name,docType,docNumber,type,birth,flag, and entries are joined
        // with '|'. The flag is 1 when a package is selected, else 0. Two passengers give
        // "n1,t1,c1,p1,b1,1|n2,t2,c2,p2,b2,1".
        for (int i = 0; i < passengers.size(); i++) {
            PassengerModel passenger = passengers.get(i);
            if (selectedServiceItem == null) {
                userIdentity += saleBaby + passenger.getPassengerName()
                        + "," + passenger.getPassportType() + ","
                        + passenger.getPassportCode() + "," + passenger.getPassengerType() + "," + passenger.getPassengerBirth() + ",0";
            } else {
                userIdentity += saleBaby + passenger.getPassengerName()
                        + "," + passenger.getPassportType() + ","
                        + passenger.getPassportCode() + "," + passenger.getPassengerType() + "," + passenger.getPassengerBirth() + ",1";
            }
            saleBaby = "|";
        }

        String couponCode = coupon == null ? "" : coupon.getCouponCode();
        String channelNo = AppUtil.getUMChannel(context);
        String mediaClientDesc = AppUtil.getMediaClientDesc(context);

        SubmitWeltarexOrderModel baseOrderInfo = new SubmitWeltarexOrderModel();
        baseOrderInfo.setTrainNumber(train.getCode());
        baseOrderInfo.setFromDate(DateUtil.formatDate(departureCalendar, "yyyyMMdd"));
        baseOrderInfo.setFromTime(train.getDeparture_time());
        baseOrderInfo.setFromName(train.getFrom_name());
        baseOrderInfo.setToName(train.getTo_name());
        baseOrderInfo.setSeatName(seat.getName());
        baseOrderInfo.setTicketNum("" + passengers.size());
        baseOrderInfo.setUserIdentity(userIdentity);
        baseOrderInfo.setContacts(contact);
        baseOrderInfo.setUserMobile(mobile);
        baseOrderInfo.setOrderChannel(channelNo);
        // The offset-ticket flag is recomputed here from the query source, replacing the value
        // read from the intent.
        isOffsetTicket = "OffsetTicket".equalsIgnoreCase(trainQuery.getSource());
        baseOrderInfo.setIsOffsetTicket(isOffsetTicket ? 1 : 0);
        // The ticket price sent is the booked seat's own price, not the alternative maximum used
        // in the displayed total.
        baseOrderInfo.setTicketPrice(String.valueOf(seat.getPrice()));
        baseOrderInfo.setClientIp(PubFun.getLocalIpAddress());
        baseOrderInfo.setPartnerName(ZTConfig.PARTNER);
        String[] preSaleDays = StringUtil.strIsEmpty(BaseBusinessUtil.getTrainPeriod()) ? null :
                BaseBusinessUtil.getTrainPeriod().split(",");
        // Pre-sale day is the first field of the comma-separated train period minus one, so
        // "30,..." gives "29". When no period is available, "59" is sent.
        baseOrderInfo.setPreSaleDay(preSaleDays == null ? "59" : ((Integer.parseInt(preSaleDays[0]) - 1) + ""));
        baseOrderInfo.setPreSaleTime(train.getSale_at());
        baseOrderInfo.setInventory(String.valueOf(seat.getAmount()));
        baseOrderInfo.setUseTime(String.valueOf(train.getLishi_value()));
        baseOrderInfo.setAcceptSeat("");

        if (addressee != null) {
            baseOrderInfo.setReceiver(addressee.getName());
            baseOrderInfo.setReceiveMobile(addressee.getMobile());
            baseOrderInfo.setReceiveAddress(addressee.getAddress());
            baseOrderInfo.setReceiveZipcode(addressee.getZipCode());
        }

        baseOrderInfo.setCouponNo(couponCode);
        // The query source, when present, is appended to the client description after '|'.
        baseOrderInfo.setMediaClientDesc(StringUtil.strIsNotEmpty(trainQuery.getSource()) ? mediaClientDesc + "|" + trainQuery.getSource() : mediaClientDesc);
        baseOrderInfo.setPackageId("");
        SubmitAppendProductModel submitAppend = new SubmitAppendProductModel();

        if (selectedServiceItem == null || selectedServiceItem.equals("")) {
            submitAppend.setPackageId("");
        } else {
            submitAppend.setPackageId(String.valueOf(selectedServiceItem.getPackageID()));
        }
        baseOrderInfo.setAppendProduct(submitAppend);

        // Every selected append product contributes its id to the append product model.
        if (selectedAppendProducts != null && !selectedAppendProducts.isEmpty()) {
            List<String> ids = new ArrayList<>();
            Iterator<TrainAppendProduct> iterator = selectedAppendProducts.iterator();
            while (iterator.hasNext()) {
                ids.add(String.valueOf(iterator.next().getAppendID()));
            }
            baseOrderInfo.getAppendProduct().setProductId(ids);
        }
        // The railway account's login and password are attached when that account is logged in.
        User account = UserUtil.getUserInfo().getT6User();
        if (account != null) {
            baseOrderInfo.setUserName12306(account.getLogin());
            baseOrderInfo.setUserPass12306(account.getPassword());
        }


        // The remark spells out the seat preference in the order. MODE_TAILOR demands at least the
        // counter's number of lower berths unless accept-other is on. MODE_CONTINUOUS demands
        // adjacent seats, or only asks for them with accept-other. MODE_NORMAL leaves the remark
        // empty.
        String mark = "";
        switch (peiSongMode) {
            case MODE_TAILOR:
                mark = "必须至少保证" + AppViewUtil.getText(tailorNumText) + "下铺，否则无票，出错会造成赔款！";
                if (acceptOtherSwitch.isChecked()) {
                    mark = "优先下铺，可接受中上铺";
                }
                break;
            case MODE_CONTINUOUS:
                mark = acceptOtherSwitch.isChecked() ? "尽量安排在一起" : "必须连号，否则无票，出错会造成赔款！";
                break;
            case MODE_SIDE_SAME:
            {
                // seatText is split back into codes; codes containing '1' are second-row codes and
                // lose the digit. "A1，C，F" gives first row "CF" and second row "A". The four
                // remark texts depend on accept-other and on whether a second row exists.
                String seatsStr = AppViewUtil.getText(seatText).toString();
                String tempStr1 = "";// A，F，。。。
                String tempStr2 = "";// A1,F1
                if(StringUtil.strIsNotEmpty(seatsStr)){
                    String[] tempSeats = seatsStr.split("，"); // 分割座位
                    for(int i=0; i<tempSeats.length; i++){
                        if(tempSeats[i].contains("1")) tempStr2 += tempSeats[i].replace("1","");
                        else tempStr1 += tempSeats[i];
                    }
                }
                mark = acceptOtherSwitch.isChecked() ? (StringUtil.strIsEmpty(tempStr2)? ("优先出同排"+tempStr1+"号，无法满足可随意") : "优先出同排"+tempStr1+"号，另一排"+tempStr2+"号，无法满足可随意") :
                        (StringUtil.strIsEmpty(tempStr2)? "必须保证同排"+tempStr1+"号，否则无票，出错会造成赔款！" : "必须保证同排"+tempStr1+"号，另一排"+tempStr2+"号，否则无票，出错会造成赔款！");
                break;
            }
            default:
                break;
        }
        baseOrderInfo.setRemark(mark);
        // The fast-pass flag is sent as 1 or 0, taken from the train.
        if (train.isFastpass()) {
            baseOrderInfo.setFastPassFlag(1);
        } else {
            baseOrderInfo.setFastPassFlag(0);
        }


        // invoiceInfo stays null unless the invoice screen was opened.
        baseOrderInfo.setInvoiceInfo(invoiceInfo);
        return baseOrderInfo;
    }


    /**
     * Runs validation, then chooses the path. For a JL order with no paid package whose package
     * limits JL trains, it asks whether to buy one. The positive answer selects item 0 and opens
     * the package screen; the negative submits with alternatives cleared. Preference orders go
     * through the delivery check, and everything else submits directly.
     */
    private void submitOrder() {
        if (validateOrderForm()) {
            if (orderType.equals("JL") && packageTotal == 0) {
                if (servicePackage.isIsLimitJLTrains()) {
                    BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean isPositive) {
                            if (isPositive) {
                                selectedServiceItem = servicePackage.getTrainPackageProductList().get(0);
                                resetPackageSelection();
                                updateTotalPrice();
                                openInsurance();
                                addUmentEventWatch("DGOW_jianlou_return");
                            } else {
                                submit(true);
                                addUmentEventWatch("DGOW_jianlou_direct");
                            }
                        }
                    }, "温馨提示", "亲，选择VIP套餐，才可享受多车次、多座席同时抢服务，成功率直线飙升哦~", "直接提交订单", "返回购买套餐");
                } else {
                    doSubmit();
                }

            } else if (peiSongMode != MODE_NORMAL && acceptTailorSwitch.isChecked()) {
                checkDeliveryThenSubmit();

            } else {
                doSubmit();
            }

        }

    }

    /**
     * Remembers the last booking kind, then submits with alternatives kept.
     */
    private void doSubmit() {
        ZTSharePrefs.getInstance().putString("last_book_type", "DG");
        submit(false);
    }


    /**
     * Shows the loading dialog and builds the model. Non-delivery orders first run identity checks
     * for the passengers that still need one; if none do, the order is created at once.
     */
    private void submit(boolean isClearSeat) {

        BaseBusinessUtil.showLoadingDialog(this, "正在提交订单...");
        final SubmitWeltarexOrderModel newOrderInfo = buildSubmitModel();
        if (isClearSeat) {
            newOrderInfo.setAlternativeSeatName("");
            newOrderInfo.setAlternativeTrainNumber("");
        }
        // 非配送订单需要验证乘客信息
        if (!peiSongSwitch.isChecked() && !acceptTailorSwitch.isChecked()) {
            buildValidateContact();
            if (validateContact.getValidateContactRequestTypes() != null && !validateContact.getValidateContactRequestTypes().isEmpty()) {
                validateContacts(newOrderInfo);
            } else {
                createOrder(newOrderInfo);
            }
        } else {
            createOrder(newOrderInfo);
        }
        // The analytics note for accepted delivery is sent after the request has started.
        if (peiSongSwitch != null && peiSongSwitch.isChecked()) {
            addUmentEventWatch("DGOW_accept");
        }
    }


    /**
     * Sends the identity requests. A failed call dismisses the loading dialog; a successful one
     * continues in handleContactValidation.
     */
    private void validateContacts(final SubmitWeltarexOrderModel newOrderModel) {
        UserApiImpl userApi = new UserApiImpl();
        userApi.validateContact(validateContact, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object result) {
                onContactValidated((ApiReturnValue) result);
            }

            public void onContactValidated(ApiReturnValue<ValidateResponseModel> validateResponseModelApiReturnValue) {
                if (validateResponseModelApiReturnValue.isOk()) {
                    ValidateResponseModel model = validateResponseModelApiReturnValue.getReturnValue();
                    handleContactValidation(model, newOrderModel);
                } else {
                    dissmissDialog();
                    showToastMessage("验证失败请重试！");
                }
            }
        });
    }

    /**
     * Passengers the server accepted (return code 1) are cached, so their check is skipped next
     * time. Names marked "false" are collected and their passengers kept in failedPassengers, and
     * any one failure stops the order. Where delivery is offered and the order is not JL, the
     * dialog's positive answer switches to delivery through setupDelivery.
     */
    private void handleContactValidation(ValidateResponseModel result, SubmitWeltarexOrderModel newOrderInfo) {
        ArrayList<ValidateModel> contacts = result.getValidateContactResponseTypes();
        String noPassNames = "";
        String seperator = "";
        failedPassengers.clear();
        for (ValidateModel contact : contacts) {
            if (contact.getRetCode() == 1) {
                recordPassedPassenger(contact);
            }
            if (contact.getIsPass().equals("false")) {
                noPassNames += seperator + contact.getName();
                seperator = ",";
                for (PassengerModel passenger : passengers) {
                    if (passenger.getPassengerName().equals(contact.getName())
                            && passenger.getPassportCode().equals(contact.getPassportNo())) {
                        failedPassengers.add(passenger);
                        seperator = ",";
                        break;
                    }
                }
            }
        }
        if (StringUtil.strIsEmpty(noPassNames)) {
            createOrder(newOrderInfo);
        } else {
            dissmissDialog();

            if (ZTConfig.getBoolean("ps_ticket_switch", true) && !orderType.equals("JL")) {
                String message = "乘客%s身份核验未通过，不能网络购票，请核对信息。若核对后仍无法通过，您可以:\n"
                        + "1、持有效证件去线下火车站核验购票\n2、选择送票上门，无需身份核验";

                message = String.format(message, noPassNames);
                addUmentEventWatch("DGPS_shenfenheyan_fail");
                BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isPositive) {
                        if (isPositive) {
                            setupDelivery();
                            addUmentEventWatch("DGPS_shenfenheyan_fail_peisong");
                        }
                    }

                }, "温馨提示", message, "核对信息", "送票上门");
            } else {
                String message = "乘客%s身份核验未通过,请检查姓名和证件是否一致,若仍无法通过,请持有效身份证件到车站售票窗口核验";
                message = String.format(message, noPassNames);
                BaseBusinessUtil.showWaringDialog(this, message);
            }
        }
    }

    /**
     * Wraps the submit model and the train in one JSON object and calls the monitor service's
     * "creat_order" rule. A JSONException is only printed, so whatever was added before it is
     * still sent.
     */
    private void createOrder(final SubmitWeltarexOrderModel newOrderInfo) {
        JSONObject data = new JSONObject();
        try {
            data.put("submitOrder", JsonUtil.toJsonObject(newOrderInfo));
            data.put("train", JsonUtil.toJsonObject(train));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MonitorService.getInstance().callRuleMethod("creat_order", data, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object json) {
                handleOrderResult((JSONObject) json);
            }

            public void handleOrderResult(JSONObject result) {
                super.onSuccess(result);
                int code = result.optInt("code");
                String message = result.optString("message");
                final JSONObject returnValue = result.optJSONObject("returnValue");
                dissmissDialog();
                // A positive code means the order was created: passengers and phone are saved, the
                // hook runs, the transfer binding and order detail follow, a change event is
                // posted and the screen closes. -96 asks for login, -99 offers to view or cancel a
                // held order, and -91 and -92 open a verification web page. Any other code shows
                // the message.
                if (code > 0) {
                    saveLastBooking();
                    onOrderCreated();
                    String orderNo = returnValue.optString("orderNumber");

                    if (trainQuery.isFromTransfer()) {
                        TransferDataSource.bindTrainOrderInLastTransfer(orderNo, trainQuery.getIndex());
                    }
                    // formActivityType decides which of two fixed source values is passed to the
                    // order detail screen.
                    if (formActivityType == 100001011) {
                        TrainNavigator.openOrderDetail(context, true, orderNo, 100001011, trainQuery.isFromTransfer());
                    } else {
                        TrainNavigator.openOrderDetail(context, true, orderNo, 100001001, trainQuery.isFromTransfer());
                    }
                    addUmentEventWatch("DGOW_daigoutijiao_success");
                    EventBus.getDefault().post(2, "monitor_data_changed");
                    finish();
                } else if (code == -96) {
                    showToastMessage(message);
                    BaseActivityHelper.switchToLoginTyActivity(context, phoneEdit.getText().toString());
                } else if (code == -99) {
                    BaseBusinessUtil.selectDialog(DGOrderInputActivity.this, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean isPositive) {
                            // The held order's number is read from the same return value. The
                            // positive answer opens its detail and the negative one cancels it.
                            String riskOrderNo = returnValue.optString("riskOrderNumber");
                            if (isPositive) {
                                TrainNavigator.openOrderDetail(context, false, riskOrderNo, 100001001, trainQuery.isFromTransfer());
                            } else {
                                cancelOrder(riskOrderNo);
                            }
                        }
                    }, "温馨提示", message, "取消订单", "查看订单");
                } else if (code == -91) {
                    String optionUrl = returnValue.optString("optionUrl");
                    if (!TextUtils.isEmpty(optionUrl)) {
                        TrainNavigator.openWebPage(DGOrderInputActivity.this, "手机核验", optionUrl);
                    }
                } else if (code == -92) {
                    String optionUrl = returnValue.optString("optionUrl");
                    if (!TextUtils.isEmpty(optionUrl)) {
                        TrainNavigator.openWebPage(DGOrderInputActivity.this, "身份核验未通过", optionUrl);
                    }
                } else {
                    BaseBusinessUtil.showWaringDialog(DGOrderInputActivity.this, message);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    /**
     * Cancels the held order. On success the order is unbound from transfer data and the order
     * list is told to refresh; the server message is shown either way.
     */
    private void cancelOrder(final String orderNumber) {
        BaseBusinessUtil.showLoadingDialog(this, "正在取消订单");
        CancelOrderApi cancelOrderApi = new CancelOrderApi();
        cancelOrderApi.cancelOrder(orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object result) {
                onCancelResult((ApiReturnValue) result);
            }

            public void onCancelResult(ApiReturnValue<String> apiReturnValue) {
                dissmissDialog();
                if (apiReturnValue.isOk()) {
                    TransferDataSource.unBindOrder(orderNumber);
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                }
                ToastView.showToast(apiReturnValue.getMessage(), DGOrderInputActivity.this);
            }
        });
    }


    /**
     * Caches a passed identity locally under the name followed by the document number.
     */
    private void recordPassedPassenger(ValidateModel contact) {
        String name = contact.getName();
        String no = contact.getPassportNo();

        String hashKey = name + no;
        TrainDBUtil.getInstance().addPassedPassenger(hashKey);
    }


    /**
     * Numbers of the contact picked last, stored as maps keyed "phoneNumber".
     */
    private List<HashMap<String, String>> contactPhones = new ArrayList<>();

    /**
     * Builds the identity check request. Children are skipped, as are passengers already marked
     * passed. Document type is sent as 1 for an ID card and 2 for anything else.
     */
    private void buildValidateContact() {
        validateContact = new ValidateContactModel();
        ArrayList<ValidatePassengerModel> validatePassengers = new ArrayList<>();
        for (PassengerModel passenger : passengers) {
            if ("儿童票".equals(passenger.getPassengerType()))
                continue;
            if (!isPassengerPassed(passenger)) {
                ValidatePassengerModel validatePassenger = new ValidatePassengerModel();
                validatePassenger.setBothday(passenger.getPassengerBirth());
                validatePassenger.setCountry("");
                validatePassenger.setName(passenger.getPassengerName());
                validatePassenger.setPassportNo(passenger.getPassportCode());
                if ("身份证".equals(passenger.getPassportType())) {
                    validatePassenger.setPassportType("1");
                } else {
                    validatePassenger.setPassportType("2");
                }
                validatePassengers.add(validatePassenger);
            }
        }
        validateContact.setValidateContactRequestTypes(validatePassengers);
    }

    private boolean isPassengerPassed(PassengerModel passenger) {
        return TrainDBUtil.getInstance().isPassed(passenger);
    }


    /**
     * Empty hook run after a successful order; subclasses can override it.
     */
    protected void onOrderCreated() {
    }

    /**
     * Stores passengers and phone as the defaults that loadPassengers restores next time.
     */
    protected void saveLastBooking() {
        SharedPreferencesHelper.setString("lastBookPassenger", JsonTools.getJsonString(passengers));
        SharedPreferencesHelper.setString("lastBookPhone", phoneEdit.getText().toString());
    }

    /**
     * Fills passengers from the query when it carries some, else from the last booking trimmed to
     * its first 5. When no phone was saved, the phone falls back to the logged-in user's bound
     * number, and an invalid number becomes empty.
     */
    private void loadPassengers() {
        if (trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty()) {
            List<Passenger> passengers1 = trainQuery.getPassengers();
            for (Passenger passenger1 : passengers1) {
                PassengerModel passenger2 = passenger1.convert2TyPassenger();
                passengers.add(passenger2);
            }
        } else {
            String lastPassengerString = SharedPreferencesHelper.getString("lastBookPassenger", "");

            if (StringUtil.strIsNotEmpty(lastPassengerString)) {
                passengers = (ArrayList<PassengerModel>) JsonTools.getBeanList(lastPassengerString, PassengerModel.class);
                int number = passengers.size();
                if (number > 5) {
                    // Removal runs from the end so earlier indexes stay valid: 7 restored
                    // passengers lose indexes 6 and 5.
                    for (int i = number - 1; i >= 5; i--) {
                        passengers.remove(i);
                    }
                }
            }
        }
        if (peiSongMode == MODE_SIDE_SAME) {
            configureSeatPopup();
        }
        if (passengers != null && passengers.size() > 0) {
            passengerCount = passengers.size();
            passengerAdapter.add(this.passengers);
        }
        updatePassengerViews();
        updateInvoiceVisibility();
        updateTips();
        String lastMobile = SharedPreferencesHelper.getString("lastBookPhone", "");
        if (StringUtil.strIsEmpty(lastMobile) && CTLoginManager.getInstance().getUserInfoModel() != null) {
            lastMobile = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
            if (!RegularUtil.isMobileNo(lastMobile))
                lastMobile = "";
        }

        phoneEdit.setText(lastMobile);
    }


    /**
     * Switches between the add-passenger prompt and the list. The coupon row is shown only with
     * passengers and when the package allows coupons.
     */
    private void updatePassengerViews() {
        if (passengers.size() > 0) {
            passengerLine.setVisibility(View.VISIBLE);
            addPassengerLayout.setVisibility(View.GONE);
            editPassengerLayout.setVisibility(View.VISIBLE);
            if (servicePackage.isIsUseCoupon()) {
                chitLayout.setVisibility(View.VISIBLE);
            }
        } else {
            passengerLine.setVisibility(View.GONE);
            addPassengerLayout.setVisibility(View.VISIBLE);
            editPassengerLayout.setVisibility(View.GONE);
            chitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when any passenger has the student ticket type; updateTips uses it.
     */
    private boolean hasStudentTicket() {
        if (PubFun.isEmpty(passengers))
            return false;
        for (PassengerModel p : passengers) {
            if ("学生票".equals(p.getPassengerType()))
                return true;
        }
        return false;
    }


    /**
     * Builds the price breakdown popup with one row per term of updateTotalPrice, each shown as
     * price * count = amount. A fee of 5 with 3 passengers shows "5 * 3 = 15". The ticket label
     * notes the higher price when alternative seats are set.
     */
    private void buildPriceDetail() {
        int count = passengers.size();
        priceDetailPopup.removeAllViews();
        if (count == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        LinearLayout popLayout = new LinearLayout(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popLayout.setLayoutParams(layoutParams);

        popLayout.setOrientation(LinearLayout.VERTICAL);

        View seatView = inflater.inflate(
                R.layout.layout_order_input_bottom_item, null);

        TextView seatNameView = (TextView) seatView.findViewById(R.id.txtName);
        TextView seatPriceView = (TextView) seatView
                .findViewById(R.id.txtPrice);
        if (TextUtils.isEmpty(jlSeatNameText.getText().toString())) {
            seatNameView.setText("车票");
        } else {
            seatNameView.setText("车票(先收最高价)");
        }

        Double ticketPrice = seat.getPrice();
        ticketPrice = Math.max(ticketPrice, jlSeatPrice);
        seatPriceView.setText(String.format("%s * %s = %s",
                PubFun.subZeroAndDot(ticketPrice), String.valueOf(count),
                PubFun.subZeroAndDot(ticketPrice * count)));

        popLayout.addView(seatView);

        if (selectedServiceItem != null && selectedServiceItem.getPackagePrice() > 0) {
            View insuranceView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);

            ((TextView) insuranceView.findViewById(R.id.txtName)).setText(packageTitle);
            ((TextView) insuranceView.findViewById(R.id.txtPrice)).setText(String.format("%s * %s = %s",
                    PubFun.subZeroAndDot(selectedServiceItem.getPackagePrice().doubleValue()), String.valueOf(count), PubFun.subZeroAndDot(selectedServiceItem.getPackagePrice().doubleValue() * count)));

            popLayout.addView(insuranceView);
        }

        if (peiSongSwitch.isChecked() || acceptTailorSwitch.isChecked()) {

            // 配送费
            View deliveryView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);

            TextView nameTextView = (TextView) deliveryView
                    .findViewById(R.id.txtName);
            TextView priceTextView = (TextView) deliveryView
                    .findViewById(R.id.txtPrice);
            nameTextView.setText("配送费");

            // Delivery is split into the server price, counted once, and the per-ticket fee times
            // passengers.
            double deliveryPrice = (deliverModel == null) ? 0.0 : deliverModel.getDeliverPrice();
            priceTextView.setText(String.format("%s * 1 = %s",
                    PubFun.subZeroAndDot(deliveryPrice),
                    PubFun.subZeroAndDot(deliveryPrice * 1.0)));
            popLayout.addView(deliveryView);

            // 铁路客票代购费
            View expressView = inflater.inflate(
                    R.layout.layout_order_input_bottom_item, null);

            TextView nameExplain = (TextView) expressView
                    .findViewById(R.id.txtName);
            TextView priceExplain = (TextView) expressView
                    .findViewById(R.id.txtPrice);

            nameExplain.setText("铁路客票代购费");
            priceExplain.setText(String.format("%s * %s = %s",
                    PubFun.subZeroAndDot(deliveryFee.doubleValue()), String.valueOf(count),
                    PubFun.subZeroAndDot(deliveryFee.doubleValue() * count)));
            popLayout.addView(expressView);
        }

        if (coupon != null) {

            View couponView = inflater.inflate(R.layout.layout_order_input_bottom_item, null);

            TextView couponNameView = (TextView) couponView
                    .findViewById(R.id.txtName);
            TextView couponPriceView = (TextView) couponView
                    .findViewById(R.id.txtPrice);

            couponNameView.setText("优惠券");
            couponPriceView.setText(String.format("-%s * 1 = -%s",
                    PubFun.subZeroAndDot(coupon.getCouponPrice()),
                    PubFun.subZeroAndDot(coupon.getCouponPrice())));

            popLayout.addView(couponView);
        }

        // 附加产品
        if (selectedAppendProducts != null
                && selectedAppendProducts.size() > 0) {
            for (TrainAppendProduct product : selectedAppendProducts) {
                View reschedulingView = inflater.inflate(
                        R.layout.layout_order_input_bottom_item, null);

                TextView reschedulingName = (TextView) reschedulingView
                        .findViewById(R.id.txtName);
                TextView reschedulingPrice = (TextView) reschedulingView
                        .findViewById(R.id.txtPrice);

                reschedulingName.setText(product.getAppendTitle());
                // P products are multiplied by the passenger count, O products are counted once,
                // and other types show no price.
                if (product.getBookingType().equals("P")) {
                    reschedulingPrice.setText(String.format("%s * %s = %s",
                            PubFun.subZeroAndDot(product.getAppendPrice()),
                            count,
                            PubFun.subZeroAndDot(product.getAppendPrice() * count)));
                } else if (product.getBookingType().equals("O")) {
                    reschedulingPrice.setText(String.format("%s * 1 = %s", PubFun.subZeroAndDot(product.getAppendPrice()), PubFun.subZeroAndDot(product.getAppendPrice())));
                } else {
                    reschedulingPrice.setText("");
                }
                popLayout.addView(reschedulingView);
            }
        }

        priceDetailPopup.setContentView(popLayout);
    }


    /**
     * Opens the package screen and tells it whether either delivery switch is on.
     */
    private void openInsurance() {
        boolean isDelivery = peiSongSwitch.isChecked();
        isDelivery = isDelivery || acceptTailorSwitch.isChecked();
        TrainNavigator.openServicePackage(this, servicePackage, addressee, isDelivery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_DELIVERY and REQ_LOGIN are handled for every result code; all other requests are
        // handled only on RESULT_OK.
        if (requestCode == REQ_DELIVERY) {
            // A filled delivery form silently turns on the mode's switch, marks the order P and
            // takes the address, area and, if sent, the server delivery model. Closing the form
            // clears both switches and restores orderType. Either way the total is recomputed.
            if (resultCode == RESULT_OK) {
                ticketAddLayout.setVisibility(View.VISIBLE);
                if (peiSongMode == MODE_NORMAL) {
                    peiSongSwitch.setChecked(true, false);
                } else {
                    acceptTailorSwitch.setChecked(true, false);
                }
                orderType = "P";
                deliveryAddress = data.getExtras().getString("address_detail");
                areaModel = (AreaModel) data.getSerializableExtra("areaModel");
                if (data.getSerializableExtra("deliverByAreaIdModel") != null) {
                    deliverModel = (DeliverByAreaIdModel) data.getSerializableExtra("deliverByAreaIdModel");
                }

            } else if (resultCode == DGDeliveryInputActivity.RESULT_ClOSE) {
                peiSongSwitch.setChecked(false);
                acceptTailorSwitch.setChecked(false);
                orderType = trainQuery.getOrderType();
            }
            updateTotalPrice();
        } else if (requestCode == REQ_LOGIN) {
            // After login the phone is filled if it is empty, then the pending coupon or passenger
            // action resumes. With neither pending, the order is submitted again.
            if (resultCode == RESULT_OK) {
                if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
                    if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                        phoneEdit.setText(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
                    }
                }
                if (pendingLoginCoupon) {
                    pendingLoginCoupon = false;
                    BaseActivityHelper.ShowChooseCouponActivity(this, coupon, couponType());
                } else if (pendingLoginAdd) {
                    pendingLoginAdd = false;
                    TrainNavigator.openPassengerSelect(context, passengers, orderType);
                } else {
                    submitOrder();
                }
            } else {
                if (pendingLoginCoupon) {
                    pendingLoginCoupon = false;

                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQ_PASSENGER) {
                // The picker's list replaces passengers, and every dependent part of the screen is
                // refreshed.
                passengers = (ArrayList<PassengerModel>) data.getSerializableExtra("selectedPassengers");
                updatePassengerViews();
                passengerAdapter.add(passengers);
                passengerCount = passengers.size();
                updatePeiSongMode();
                loadJlSuccessRate();
                buildAppendProducts();
                updateTotalPrice();
                updateTips();
                updateInvoiceVisibility();
                updateTips();
            } else if (requestCode == REQ_INSURANCE) {
                // Package item, package model and addressee are taken from the result; a missing
                // addressee clears the previous one.
                Serializable insuranceSerializable = data.getSerializableExtra("Select_insurance");
                if (insuranceSerializable != null) {
                    selectedServiceItem = (ServiceItemModel) insuranceSerializable;
                }

                Serializable serviceSerializable = data.getSerializableExtra("ServiceModel");
                if (serviceSerializable != null) {
                    servicePackage = (ServicePackageModel) serviceSerializable;
                }
                Serializable addressSerializable = data.getSerializableExtra("Selected_address");
                if (addressSerializable != null) {

                    addressee = (AddresseeModel) addressSerializable;

                } else {
                    addressee = null;
                }
                updateTotalPrice();
                loadJlSuccessRate();
            } else if (requestCode == REQ_COUPON) {
                coupon = (CouponModelV2) data.getSerializableExtra("selectedCoupon");
                updateTotalPrice();
            } else if (requestCode == REQ_CONTACT) {//选取手机联系人
                readContactPhone(data);
            } else if (requestCode == REQ_ADD_PASSENGER) {
                // A new passenger is appended only to a non-empty list below maxPassengers. A
                // child copies the first passenger's document as its adult link.
                if (data != null
                        && data.getSerializableExtra("passengerModel") != null
                        && passengers != null && !passengers.isEmpty()) {
                    if (maxPassengers > passengers.size()) {

                        PassengerModel passengerModel = (PassengerModel) data
                                .getSerializableExtra("passengerModel");
                        // 添加儿童票
                        if ("儿童票".equals(passengerModel.getPassengerType())) {
                            PassengerModel adultPassenger = passengers.get(0);
                            passengerModel.setPassportType(adultPassenger
                                    .getPassportType());
                            passengerModel.setPassportCode(adultPassenger
                                    .getPassportCode());
                            passengerModel.setIdentity_name(adultPassenger
                                    .getPassengerName());
                        }
                        passengers.add(passengerModel);
                        passengerAdapter.add(passengers);
                        passengerCount = passengers.size();
                        updatePeiSongMode();
                        updateTotalPrice();
                        loadJlSuccessRate();
                        buildAppendProducts();
                    } else {
                        showToastMessage("最多只能增加" + maxPassengers + "位乘客");
                    }
                }
            } else if (requestCode == REQ_ADD_PASSENGER) {
                TrainNavigator.openT6Login(this);
            } else if (requestCode == REQ_JL_TRAIN) {           // 抢余票选取车次之后返回
                // Rebuilds the alternative seat options from the current train plus the chosen
                // ones. For a name already seen, the dearer seat is kept: a current entry at 100
                // and an alternative at 120 with the same name end as the 120 one, moved to the
                // end.
                selectedTrains = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
                selectedTrainNames = (HashSet<String>) data.getSerializableExtra("selectTrainNames");

                String trainCodes = "";

                selectedSeatNames.clear();

                // 重新检索候补座席
                candidateSeats.clear();

                // 把当前预订的车次一起加入查询列表
                ArrayList<Train> tmp = new ArrayList<>();
                tmp.add(0, train);
                tmp.addAll(selectedTrains);

                if (tmp != null && tmp.size() > 0) {
                    HashSet<String> tempSeatName = new HashSet<>();

                    for (int i = 0; i < tmp.size(); i++) {
                        trainCodes += ("," + tmp.get(i).getCode());
                        List<Seat> tempSeats = tmp.get(i).getSeats();
                        for (Seat temps : tempSeats) {
                            if (tempSeatName.contains(temps.getName())) {
                                int index = -1;
                                for (int j = 0; j < candidateSeats.size(); j++) {
                                    Seat currentSeat = candidateSeats.get(j);
                                    if (currentSeat.getName().equals(temps.getName())) {
                                        index = j;
                                        break;
                                    }
                                }

                                // 如果当前价格大于前面那次价格 则 替换成 temps
                                if (index >= 0 && candidateSeats.get(index).getPrice() < temps.getPrice()){
                                    candidateSeats.remove(index);
                                    candidateSeats.add(temps);
                                }

                            } else {
                                tempSeatName.add(temps.getName());
                                candidateSeats.add(temps);

                            }

                        }

                    }

                }

                // The codes string starts ",current,...", and splitting into at most 3 parts drops
                // the empty head and the current train. ",X,Y,Z" gives "Y,Z"; ",X" alone yields
                // two parts, so the label becomes empty.
                if (!TextUtils.isEmpty(trainCodes)) {
                    String[] tempTrains = trainCodes.split(",", 3);
                    if (tempTrains.length > 2) {
                        trainCodes = tempTrains[2];
                    } else {
                        trainCodes = "";
                    }


                }


                jlTrainNameText.setText(trainCodes);
                jlSeatNameText.setText("");
                jlSeatPrice = 0.0;
                originalSeatPrice = 0.0;

                int index = -1;

                // The booked seat name is taken out of the options. Its price there becomes both
                // the alternative base and jlSeatPrice, so the total charges at least that much.
                for (int i = 0; i < candidateSeats.size(); i++) {
                    Seat tempSeat = candidateSeats.get(i);
                    if (tempSeat.getName().equals(seat.getName())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    jlSeatPrice = candidateSeats.get(index).getPrice();
                    originalSeatPrice = candidateSeats.get(index).getPrice();
                    candidateSeats.remove(index);
                }
                updateTotalPrice();

            } else if (requestCode == REQ_ADDRESS) {                // 发票邮寄地址返回
                addressee = (AddresseeModel) data.getSerializableExtra("selectAddress");
            } else if (requestCode == REQ_ELEC_INVOICE) {           // 电子发票返回
                // The label follows the need-invoice flag, and the returned model replaces
                // invoiceInfo.
                boolean isNeedInvoice = data.getBooleanExtra("needInvoice", false);
                updateInvoiceLabel(isNeedInvoice);
                invoiceInfo = (InvoiceInfoModel) data.getSerializableExtra("invoiceInfoModel");
            }
        }
    }

    private InvoiceInfoModel invoiceInfo;

    private void updateInvoiceLabel(boolean isNeedInvoice) {
        if (isNeedInvoice) {
            needInvoiceText.setText("电子发票");
        } else {
            needInvoiceText.setText("不需要");
        }
    }

    /**
     * 处理离开当前界面 操作
     * 需要判断 抢余票的 时间 选择器 是否显示
     * {@link TimePickerDialog#isShowing()}
     */
    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back closes the topmost overlay first, in this order: JL guide, price popup, time
        // picker, JL seat popup, notes popup. Only when none is open does it go to confirmExit. It
        // always returns true.
        if (jlGuideView.isShown()) {
            jlGuideView.setVisibility(View.GONE);
            SharedPreferencesHelper.setBoolean("isFirstJLGuide", false);
        } else if (priceDetailPopup != null && priceDetailPopup.isShow()) {
            priceDetailPopup.hiden();
        } else if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        } else if (jlSeatPopup != null && jlSeatPopup.isShow()) {
            jlSeatPopup.hiden();
        } else if (contentPopup.isShow()) {
            contentPopup.hiden();
        } else {
            confirmExit();
        }
        return true;

    }

    /**
     * 选择联系人
     *
     * @param data
     */
    private void readContactPhone(Intent data) {
        // Reads the picked contact's id, name and has-phone flag ("1" means yes), then loads all
        // its numbers from the phone table into contactPhones. One number fills the phone field
        // directly. Several open a single-choice dialog titled with the name and the first item
        // preselected, and the chosen number fills the field.
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        String name = null;
        if (cursor != null && cursor.moveToFirst()) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex("_id"));
            name = cursor.getString(cursor
                    .getColumnIndex("display_name"));
            String hasPhoneNum = cursor
                    .getString(cursor
                            .getColumnIndex("has_phone_number"));
            boolean hasPhone = Boolean
                    .parseBoolean(hasPhoneNum.equalsIgnoreCase("1") ? "true"
                            : "false");
            if (hasPhone) {

                Cursor phones = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?",
                                new String[]{contactId}, null);
                // Without a phones cursor the method stops before touching the field.
                if (phones == null)
                    return;
                while (phones.moveToNext()) {
                    String number = phones.getString(phones
                            .getColumnIndex("data1"));
                    HashMap<String, String> phoneMap = new HashMap<>();
                    phoneMap.put("phoneNumber", number);
                    contactPhones.add(phoneMap);
                }
                phones.close();
            }
        }

        if (contactPhones.size() == 0)
            return;

        if (contactPhones.size() == 1) {
            phoneEdit.setText(PubFun.convertPhoneNumber(contactPhones.get(0).get(
                    "phoneNumber")));
        } else {
            // 存放电话数组
            final String[] phoneNumbers = new String[contactPhones.size()];
            for (int i = 0; i < contactPhones.size(); i++) {
                phoneNumbers[i] = contactPhones.get(i).get("phoneNumber");
            }
            new AlertDialog.Builder(this)
                    .setTitle(name)
                    .setSingleChoiceItems(phoneNumbers, 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String phoneNumber = PubFun.convertPhoneNumber(phoneNumbers[which]);
                                    phoneEdit.setText(phoneNumber);
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }


    /**
     * Invoiceable amount: package price times passengers plus append products, without tickets or
     * delivery, and 0 when no package is selected. A package of 20 with 2 passengers and one O
     * product at 10 gives 50.
     */
    private double invoicePrice() {
        int passengerCount;
        double invoicePrice = 0;

        if (selectedServiceItem != null) {
            passengerCount = passengers.size();

            double packagePrice = 0;
            packagePrice = selectedServiceItem.getPackagePrice() * passengerCount;

            double rescheduleTotalPrice = 0;
            if (selectedAppendProducts != null && selectedAppendProducts.size() > 0) {
                for (TrainAppendProduct product : selectedAppendProducts) {
                    if (product.getBookingType().equals("P")) {
                        rescheduleTotalPrice += product.getAppendPrice() * passengerCount;
                    } else if (product.getBookingType().equals("O")) {
                        rescheduleTotalPrice += product.getAppendPrice();
                    }
                }
            }

            invoicePrice = packagePrice + rescheduleTotalPrice;
            if (invoicePrice < 0) {
                invoicePrice = 0;
            }
        }
        return invoicePrice;
    }

    /**
     * Coupon type accepted on this screen. updateTotalPrice compares coupons against it, and the
     * coupon chooser receives it.
     */
    private int couponType() {
        return 100;
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660192";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660212";
    }


}
