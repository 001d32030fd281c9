/*
 * Drives the order-entry screen for one chosen train and seat. It reads the train, query, seat and
 * booking type from the fragment arguments, then fills the passenger list from the query or from
 * the last saved booking. It then loads the service package (insurance and add-on products) and
 * the seat-choice options asynchronously. The passengers list, insurance, appendProducts, coupon
 * and servicePackage are shared state read by the many refresh methods, so after any of them
 * changes the matching refresh calls must run again to keep views and the total in step. Booking
 * runs validatePassengers, then identity checks for passengers not yet verified, then createOrder,
 * and ends on the order detail page.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseFragment;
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
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.DeliverByAreaIdModel;
import com.zt.base.model.InvoiceInfoModel;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.User;
import com.zt.base.model.ValidateContactModel;
import com.zt.base.model.ValidateModel;
import com.zt.base.model.ValidatePassengerModel;
import com.zt.base.model.ValidateResponseModel;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ArrayUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter2;
import com.zt.train.activity.TBOrderInputActivity;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.comparator.PassengerComparator;
import com.zt.train.model.SubmitAppendProductModel;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train.widget2.SeatChoicePopupView;
import com.zt.train.widget2.UIStopStationsView;
import com.zt.train.widget.SeatChoiceLayout;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.BookTypeX;

import ctrip.business.login.CTLoginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * Serves as click handler for every view it wires up, and as the host activity's back handler and
 * passenger receiver, so back presses go to handleBack2 and passenger lists chosen elsewhere go to
 * setPassengers.
 */
public class TBOrderInputDGFragment extends BaseFragment implements View.OnClickListener,
        TBOrderInputActivity.BackHandler, TBOrderInputActivity.PassengerReceiver {

    /**
     * Root of the inflated layout; every refresh method finds its views through it, so it must be
     * assigned before any of them runs, which onCreateView does right after inflation.
     */
    View rootView;
    /**
     * 选座
     */
    private SeatChoicePopupView seatChoicePopup;
    /**
     * 价格明细弹窗
     */
    UIBottomPopupView priceDetailPopup;
    /**
     * 车次信息
     */
    private Train train;
    /**
     * 购票类型
     */
    private BookTypeX bookType;
    /**
     * 查询条件
     */
    private TrainQuery trainQuery;
    /**
     * 坐席信息
     */
    private Seat seat;
    /**
     * 乘客列表
     */
    private final ArrayList<PassengerModel> passengers = new ArrayList<>();
    /**
     * 乘客适配器
     */
    private PassengerAdapter2 passengerAdapter;
    /**
     * 保险产品
     */
    private ServiceItemModel insurance;
    /**
     * 配送产品
     */
    private DeliverByAreaIdModel deliverModel;
    /**
     * 发票信息
     */
    private InvoiceInfoModel invoiceInfo;
    /**
     * 乘客身份核验
     */
    private ValidateContactModel validateContact;
    /**
     * Fetched in readArguments and used here only for stop-station queries; other calls fetch
     * MonitorService.getInstance() directly.
     */
    private MonitorService trainManager;
    /**
     * 中途站信息
     */
    private UIStopStationsView stopStationsView;
    /**
     * Last list returned by loadStopStations, shown inline or handed to the stop-station page.
     */
    private ArrayList<StopStation> stopStations;
    /**
     * Resolved once in initUserAndColor and used to tint the per-copy insurance price for users
     * whose info carries a T6 user.
     */
    private int orangeColor;
    /**
     * True when the current user info carries a T6 user; picks the category layout and whether the
     * insurance price is tinted. Set in onCreate, before onCreateView reads it.
     */
    private boolean isTrain6User;
    /**
     * Handed to the seat popup in showSeatChoice; both buttons close the popup, and only confirm
     * rewrites the selected-seat summary text.
     */
    private SeatChoiceLayout.SeatChooseCallback seatChoiceCallback = new SeatChoiceLayout.SeatChooseCallback() {
        @Override
        public void onCancel() {
            if (seatChoicePopup != null) seatChoicePopup.hiden();
        }

        @Override
        public void onConfirm() {
            if (seatChoicePopup != null) seatChoicePopup.hiden();
            refreshSelectedSeatDesc();
        }
    };
    /**
     * 增值产品
     */
    private HashSet<TrainAppendProduct> appendProducts = new HashSet<>();
    /**
     * 附加产品
     */
    private ServicePackageModel servicePackage;
    /**
     * 优惠券
     */
    private CouponModelV2 coupon;
    private Double maxTicketCount = 5d;
    /**
     * Filled by handleValidateResult with each passenger whose name and document number match a
     * failed identity result; cleared at the start of every validation round.
     */
    private ArrayList<PassengerModel> invalidPassengers = new ArrayList<>();

    /**
     * 绑卡协议的相关逻辑
     */
    private IcoView protocolCheckIcon;
    /**
     * Assigned by initProtocol whether the protocol is shown or hidden, so
     * refreshProtocolVisibility can toggle it later; it is null only before onCreateView.
     */
    View protocolLayout;
    /**
     * Read once when the fragment instance is created, so a later config change does not affect
     * this screen; it gates the protocol row, both bind-card flags in the submit model and
     * bindBankCard.
     */
    final boolean showCardProtocol = ZTConfig.showCreateCardProtocol();
    /**
     * Protocol display name, with a built-in default when the config key is absent; used as the
     * link text and as the browser title when the protocol is opened.
     */
    final String cardProtocolName = ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》");

    @Override
    protected String zxGeneratePageId() {
        return "10320669258";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669288";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User and colour must be resolved before onCreateView, because inflateCategoryLayout
        // chooses its layout from isTrain6User.
        initUserAndColor(getContext());
        // Needs a non-null arguments bundle holding a TrainQuery under "cq", since readArguments
        // sets the order type on that query straight away.
        readArguments(getArguments());
        addUmentEventWatch("HBdg_orderedit");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tb_order_input_dg, container, false);
        // Assigned before anything else because loadPassengers, called below, writes the contact
        // phone through rootView.
        rootView = view;
        bindTitleBar(view);
        inflateCategoryLayout(view);

        // Passengers load before initViews so the adapter created there starts with them, and
        // before the refresh calls so tips, visibility and total reflect the loaded list.
        loadPassengers();
        initViews(view);
        bindTrainInfo(view);
        refreshTips();
        showPassengerDetails();
        refreshPassengerViews();
        refreshInvoiceVisibility();
        refreshTotal();
        initProtocol(view);
        refreshProtocolVisibility();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        actionZTLogPage("10320660192", "10320660212");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Package loading waits for the activity and is skipped while no passenger is set;
        // setPassengers starts it once a list arrives. Seat-choice options are requested
        // regardless of passengers.
        if (!passengers.isEmpty()) {
            loadServicePackageIfNeeded();
        }
        loadSeatChoice();
    }

    private void readArguments(Bundle bundle) {
        train = (Train) bundle.getSerializable("train");
        trainQuery = (TrainQuery) bundle.getSerializable("cq");
        seat = (Seat) bundle.getSerializable("seat");
        // Forces order type "E" on the query shared across this screen; queryDeliverPackage works
        // on a clone so this value stays in place.
        trainQuery.setOrderType("E");
        bookType = (BookTypeX) bundle.getSerializable("bookTypeX");
        trainManager = MonitorService.getInstance();
    }

    private void bindTitleBar(View view) {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        //右侧
        AppViewUtil.setVisibility(view, R.id.layExchange, View.GONE);
        AppViewUtil.setVisibility(view, R.id.flay_view_right_title, View.VISIBLE);
        AppViewUtil.setVisibility(view, R.id.lay_center_title, View.VISIBLE);
        AppViewUtil.setText(view, R.id.view_right_title, "预订说明");
        AppViewUtil.setClickListener(view, R.id.flay_view_right_title, TBOrderInputDGFragment.this);
        AppViewUtil.setClickListener(view, R.id.flayBackLayout, TBOrderInputDGFragment.this);
        //标题
        if (train != null) {
            // Title is the departure date in converted form plus weekday, with a student-ticket
            // suffix when the query is a student query; without a train the title is a plain
            // booking label.
            String calendar2 = DateUtil.getChangeCalendarEx(train.getDeparture_date()) + " " + DateUtil.getShowWeekByCalendar2(DateUtil.strToCalendar(train.getDeparture_date()));
            if (trainQuery != null && trainQuery.isStudent())
                calendar2 += "(学生票)";
            AppViewUtil.setText(view, R.id.txtCenterTitle, calendar2);
            AppViewUtil.setText(view, R.id.txtArrivalTimeRemind, train.getArrival_time_remind());
        } else {
            AppViewUtil.setText(view, R.id.txtCenterTitle, "预订");
        }
    }

    private void initUserAndColor(Context context) {
        // getUserInfo() is dereferenced directly, so user info must be available when the fragment
        // is created.
        isTrain6User = UserUtil.getUserInfo().getT6User() != null;
        orangeColor = ResourcesCompat.getColor(context.getResources(), R.color.orange, null);
    }

    private void inflateCategoryLayout(View view) {
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.input_category_layout);
        // Inflates the chosen layout into input_category_layout as its children, picked by
        // isTrain6User.
        int layoutId = isTrain6User ? R.layout.merge_dg_input_category_1 :
                R.layout.merge_dg_input_category_2;
        LayoutInflater.from(getContext()).inflate(layoutId, layout);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        stopStationsView = (UIStopStationsView) view.findViewById(R.id.stopStationsView);

        ListView listPassenger = (ListView) view.findViewById(R.id.listPassenger);
        // The adapter receives the fragment's list here and again after every change through
        // add(passengers); removals come back through passengerListener.
        passengerAdapter = new PassengerAdapter2(getActivity());
        passengerAdapter.setOnPassengerRemoveListener(passengerListener);
        passengerAdapter.add(passengers);
        listPassenger.setAdapter(passengerAdapter);

        AppViewUtil.setClickListener(view, R.id.centerImg, this);
        AppViewUtil.setClickListener(view, R.id.btnBook, this);
        AppViewUtil.setClickListener(view, R.id.lyPriceDetail, this);
        AppViewUtil.setClickListener(view, R.id.layAddPassenger, this);
        AppViewUtil.setClickListener(view, R.id.txtAddPassenger, this);
        AppViewUtil.setClickListener(view, R.id.txtAddChild, this);
        AppViewUtil.setClickListener(view, R.id.dg_insurance_layout, this);
        AppViewUtil.setClickListener(view, R.id.layChit, this);
        AppViewUtil.setClickListener(view, R.id.contact, this);
        AppViewUtil.setClickListener(view, R.id.lay_pei_song_switch, this);
        AppViewUtil.setClickListener(view, R.id.lay_get_elec_invoice, this);
        priceDetailPopup = (UIBottomPopupView) view.findViewById(R.id.price_detail_pop);
        // Keeps the arrow icon on the total bar in step with the price popup: selected while the
        // popup is shown, cleared when it hides.
        priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean isShow) {
                IcoView view = (IcoView) rootView.findViewById(R.id.ibtnTotalUp);
                view.setSelect(isShow);
            }
        });
        seatChoicePopup = (SeatChoicePopupView) view.findViewById(R.id.seat_choose_pop);
    }

    /**
     * Fills the train card from train and seat; unlike bindTitleBar it has no null fallback, so
     * both must be present in the arguments.
     */
    private void bindTrainInfo(View view) {
        // 时间
        if (TextUtils.isEmpty(train.getDeparture_time_remind())) {
            // INVISIBLE rather than GONE keeps the reminder's space, so the row does not shift
            // when there is no reminder.
            AppViewUtil.setVisibility(view, R.id.txtDepartureTimeRemind, View.INVISIBLE);
        } else {
            AppViewUtil.setText(view, R.id.txtDepartureTimeRemind, train.getDeparture_time_remind()).setVisibility(View.VISIBLE);
        }
        AppViewUtil.setText(view, R.id.txtDate, train.getDeparture_date());
        AppViewUtil.setText(view, R.id.txtTime, DateUtil.getWeek(train.getDeparture_date()));

        // 车次
        AppViewUtil.setText(view, R.id.txtStartStation, train.getFrom_name());// 出发站
        AppViewUtil.setText(view, R.id.txtStartTime, train.getDeparture_time());// 出发时间
        AppViewUtil.setText(view, R.id.txtTrainNo, train.getCode());// 车次
        AppViewUtil.setText(view, R.id.txtDesStation, train.getTo_name());// 目的站
        // 到达时间
        AppViewUtil.setText(view, R.id.txtDesTime, train.getArrival_time());// 到达时间

        // 席别,座位
        AppViewUtil.setText(view, R.id.txtSeatType, seat.getName());// 席别,座位
        // 票价
        AppViewUtil.setText(view, R.id.txtSeatPrice, "¥" + PubFun.subZeroAndDot(seat.getPrice()));
    }

    /**
     * Back handling closes open layers first, the seat popup and then the price popup, each
     * consuming the press. Only when neither is open does it leave, asking for confirmation if
     * passengers exist or a phone is typed; with neither, the activity finishes at once.
     */
    private void handleBack2() {
        if ((seatChoicePopup != null) && seatChoicePopup.isShow()) {
            seatChoicePopup.hiden();
            return;
        }

        if ((priceDetailPopup != null) && priceDetailPopup.isShow()) {
            priceDetailPopup.hiden();
            return;
        }
        String phone = AppViewUtil.getText(rootView, R.id.etPhoneNumber).toString();
        if (passengers.size() > 0 || StringUtil.strIsNotEmpty(phone)) {
            BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {

                @Override
                public void onSelect(boolean isLeftSelected) {
                    // The activity finishes only when the dialog reports the left choice; the
                    // other choice keeps the user on the page.
                    if (isLeftSelected) {
                        getActivity().finish();
                    }
                }
            }, "温馨提示", "订单尚未完成，确定要退出吗", "取消", "确定");
        } else {
            getActivity().finish();
        }
    }

    /**
     * The insurance row is shown only with a selected insurance; a package price of zero or less
     * leaves the price text empty instead of showing a zero amount.
     */
    void refreshInsurance() {
        if (insurance != null) {
            AppViewUtil.setVisibility(rootView, R.id.dg_insurance_layout, View.VISIBLE);
            AppViewUtil.setText(rootView, R.id.txt_insurance_name, insurance.getPackageTitle());
            if (insurance.getPackagePrice() > 0) {
                TextView tvInfo = AppViewUtil.setText(rootView, R.id.txt_insurance_info,
                        String.format("¥%s/份", PubFun.subZeroAndDot(insurance.getPackagePrice().doubleValue())));
                if (tvInfo != null && isTrain6User) {
                    tvInfo.setTextColor(orangeColor);
                }
            } else {
                AppViewUtil.setText(rootView, R.id.txt_insurance_info, "");
            }
        } else {
            AppViewUtil.setVisibility(rootView, R.id.dg_insurance_layout, View.GONE);
        }
    }

    /**
     * 刷新优惠券
     */
    void refreshCoupon() {
        if (servicePackage != null) {
            servicePackage.setIsUseCoupon(false);
        }
        if (passengers.isEmpty() || servicePackage == null || !servicePackage.isIsUseCoupon()) {
            AppViewUtil.setVisibility(rootView, R.id.layChit, View.GONE);
            return;
        }

        AppViewUtil.setVisibility(rootView, R.id.layChit, View.VISIBLE);
        String text = isCouponApplicable() ? coupon.getCouponName() + " " + coupon.getCouponPrice() + " 元" :
                "选择代金券";
        AppViewUtil.setText(rootView, R.id.txt_coupon_info, text);
    }

    void refreshTips() {
        CharSequence sb;
        // Tip sources in priority order: booking-type tips, then service-package tips, then
        // seat-based text chosen from passenger types, where a child ticket wins over the seat
        // rules. Seat codes are matched as substrings of "34AF", so a code such as "A" matches; an
        // empty code never reaches this branch.
        if (bookType != null && !TextUtils.isEmpty(bookType.getTips())) {
            sb = bookType.getTips();
        } else if (servicePackage != null && !TextUtils.isEmpty(servicePackage.getTips())) {
            sb = servicePackage.getTips();
        } else if (seat != null && !TextUtils.isEmpty(seat.getZtcode())) {
            if (hasChildTicket()) {
                sb = buildChildTip();
            } else if ("34AF".contains(seat.getZtcode()) && isStudentTicket()) {
                sb = "卧铺铺位随机出票，学生票显示上铺成人价格，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";
            } else if ("34AF".contains(seat.getZtcode())) {
                sb = "卧铺铺位随机出票，显示上铺票价，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";
            } else if (isStudentTicket()) {
                sb = "学生票显示成人价格，提交订单后，请按显示金额支付，根据实际出票情况在1-3个工作日退回差价";
            } else {
                sb = "";
            }
        } else {
            sb = "";
        }
        TextView textView = AppViewUtil.setText(rootView, R.id.txt_tips, sb);
        textView.setVisibility(TextUtils.isEmpty(sb) ? View.GONE : View.VISIBLE);
        // The tip is clickable only while a child ticket is present, and onClick then opens the
        // child ticket page; with no child the listener is removed.
        textView.setOnClickListener(!hasChildTicket() ? null : this);
    }

    private CharSequence buildChildTip() {
        String content = "儿童票暂收成人价格，差价1-3个工作日原路退回《儿童票购票规则》";
        SpannableString spannableString = new SpannableString(content);
        // Colours only the trailing bracketed rule title: the span starts at the content length
        // minus the title length, so both strings must change together if the wording changes.
        spannableString.setSpan(new ForegroundColorSpan(ThemeUtil.getAttrsColor(context, R.attr.main_color)),
                content.length() - "《儿童票购票规则》".length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private boolean isStudentTicket() {
        return hasPassengerType("学生票");
    }

    private boolean hasChildTicket() {
        return hasPassengerType("儿童票");
    }

    /**
     * Compares the raw passenger type text and returns false for an empty list; the passengers
     * field is final and initialised, so the null test does not trigger.
     */
    private boolean hasPassengerType(String type) {
        if (passengers == null) return false;
        for (PassengerModel passenger : passengers) {
            if (TextUtils.equals(type, passenger.getPassengerType()))
                return true;
        }
        return false;
    }

    /**
     * Seat-choice support is fetched per train and seat; a failure is ignored and the seat-choice
     * row keeps its layout default.
     */
    private void loadSeatChoice() {
        MonitorService.getInstance().querySeatChoose(train, seat, new ZTCallbackBase<ChooseModel>() {
            @Override
            public void onSuccess(ChooseModel chooseModel) {
                showSeatChoice(chooseModel);
            }

            @Override
            public void onError(TZError error) {
            }
        });
    }

    private void showSeatChoice(ChooseModel model) {
        // An empty or invalid model leaves the row untouched; otherwise the popup is primed with
        // the model and callback before the row gets its click listener, which is set only here.
        if (model == null || !model.isValid())
            return;
        seatChoicePopup.setChooseItem(model);
        seatChoicePopup.setCallback(seatChoiceCallback);
        AppViewUtil.setVisibility(rootView, R.id.seat_choose_layout, View.VISIBLE)
                .setOnClickListener(this);
        AppViewUtil.setText(rootView, R.id.seat_choose_title, model.getTitle());
        if (!TextUtils.isEmpty(model.getTag())) {
            AppViewUtil.setText(rootView, R.id.seat_choose_tag, model.getTag()).setVisibility(View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(rootView, R.id.seat_choose_tag, View.GONE);
        }
    }

    private void showSeatChooser() {
        if (passengers.size() <= 0) {
            showToast("您还没有选择乘客哦");
            return;
        }
        // Needs at least one passenger; the popup is told how many seats to pick from the current
        // passenger count.
        seatChoicePopup.setSeatSize(passengers.size());
        seatChoicePopup.show();
    }

    private void refreshSelectedSeatDesc() {
        if (seatChoicePopup != null) {
            List<String> list = seatChoicePopup.getSelectedSeatDesc();
            AppViewUtil.setText(rootView, R.id.seat_choose_desc, ArrayUtil.join(list, ", "));
        }
    }

    /**
     * Selected seats are cleared after changes to the passenger list, since picks made for a
     * different count would no longer match it.
     */
    private void resetSeatChoice() {
        seatChoicePopup.setSelectedSeats(null, null);
        refreshSelectedSeatDesc();
    }

    /**
     * A coupon counts only when its type equals couponTypeCode(); a coupon of another type deducts
     * nothing in calculateTotal and refreshCoupon shows the choose-coupon text instead of its
     * name.
     */
    boolean isCouponApplicable() {
        return coupon != null && coupon.getCouponType() == couponTypeCode();
    }

    /**
     * 刷新总金额
     */
    void refreshTotal() {
        double totalPrice = calculateTotal();
        AppViewUtil.setText(rootView, R.id.txtTotal, "¥" + PubFun.subZeroAndDot(totalPrice));
    }

    /**
     * Sums seat price times passenger count, insurance per passenger, and add-on products by
     * booking type: "P" is charged per passenger, "O" once per order, other types add nothing. An
     * applicable coupon is then subtracted. Example: seat 100, 2 passengers, insurance 20, one "P"
     * product at 5 and one "O" product at 10 give 200 + 40 + 10 + 10 = 260; a 30 coupon leaves
     * 230.
     */
    double calculateTotal() {
        double seatPrice = seat.getPrice(); // 坐席价格
        int count = passengers.size();

        // The coupon is deducted only when its type equals couponTypeCode() and it has a price.
        // Otherwise it counts as 0 here.
        double applicableCouponPrice = isCouponApplicable()
                && coupon.getCouponPrice() > 0 ? coupon
                .getCouponPrice() : 0.0;
        double insurancePrice;

        insurancePrice = insurance != null ? insurance.getPackagePrice() * count : 0.0;

        double appendProductPrice = 0.0;// 附加产品费用
        if (appendProducts != null && appendProducts.size() > 0) {
            for (TrainAppendProduct model : appendProducts) {

                if (model.getBookingType().equals("P")) {
                    appendProductPrice += (model.getAppendPrice() * count);
                } else if (model.getBookingType().equals("O")) {
                    appendProductPrice += model.getAppendPrice();
                }
            }
        }

        double totalAppendProductPrice = insurancePrice + appendProductPrice + count
                * seatPrice;// 总价

        // Flooring at zero means a 300 coupon on 260 yields 0, not -40; validatePassengers relies
        // on this zero to reject such a coupon.
        return Math.max(totalAppendProductPrice - applicableCouponPrice, 0.0);
    }

    // 添加附加产品
    private void refreshAppendProducts() {
        // Rebuilds every add-on row from the service package on each call; the section is hidden
        // when there is no package, no products, or no attached activity.
        ViewGroup appendProductLayout = (ViewGroup) rootView.findViewById(R.id.layAppendProduct);
        List<TrainAppendProduct> appendProductList = servicePackage != null ? servicePackage.getTrainAppendProductList() : null;

        if (getActivity() == null || appendProductList == null || appendProductList.isEmpty()) {
            appendProductLayout.setVisibility(View.GONE);
            return;
        } else {
            appendProductLayout.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Old rows are removed first, so repeated refreshes after passenger changes do not stack
        // duplicates.
        appendProductLayout.removeAllViews();
        // Captured before the loop: with nothing chosen yet, each switch takes the product's
        // default; otherwise switches mirror appendProducts so earlier choices survive the
        // rebuild.
        boolean noneSelected = appendProducts == null || appendProducts.isEmpty();
        for (int i = 0; i < appendProductList.size(); i++) {
            final TrainAppendProduct product = appendProductList.get(i);

            View layView = inflater.inflate(R.layout.list_item_append_product, null);
            ImageView imgIcon = (ImageView) layView.findViewById(R.id.imgIcon);
            TextView txtName = (TextView) layView.findViewById(R.id.txt_service_name);
            ImageView imgDesc = (ImageView) layView.findViewById(R.id.img_desc);
            TextView txtPrice = (TextView) layView.findViewById(R.id.txt_service_price);
            TextView txtDesc = (TextView) layView.findViewById(R.id.txt_desc);
            TextView txtTag = (TextView) layView.findViewById(R.id.txtTag);
            SwitchButton sbtnAppend = (SwitchButton) layView.findViewById(R.id.sbtnAppend);

            AppViewUtil.displayImage(imgIcon, product.getAppendIcon());
            txtName.setText(product.getAppendTitle());
            // Per-passenger products show unit price times the current passenger count; per-order
            // products show their right-hand title text instead.
            if (product.getBookingType().equals("P")) {
                txtPrice.setText(String.format("¥%s X %s", PubFun.subZeroAndDot(product
                        .getAppendPrice()), passengers == null ? 0 : passengers.size()));
            } else if (product.getBookingType().equals("O")) {
                txtPrice.setText(product.getAppendRightTitle());
            }
            txtDesc.setText(product.getAppendSubTitle());

            String appendTag = product.getAppendTag();
            if (StringUtil.strIsNotEmpty(appendTag)) {
                txtTag.setText(appendTag);
                txtTag.setVisibility(View.VISIBLE);
            } else {
                txtTag.setVisibility(View.GONE);
            }

            if (StringUtil.strIsNotEmpty(product.getAppendInfoUrl())) {
                imgDesc.setVisibility(View.VISIBLE);
                imgDesc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TrainNavigator.openWebPage(context, product.getAppendInfoTitle(), product.getAppendInfoUrl());
                    }
                });
            } else {
                imgDesc.setVisibility(View.GONE);
            }

            // Toggling edits the shared appendProducts set and recalculates total and invoice
            // visibility; being a set, it does not hold the same product instance twice.
            sbtnAppend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        appendProducts.add(product);
                    } else {
                        appendProducts.remove(product);
                    }

                    refreshTotal();
                    refreshInvoiceVisibility();
                }
            });

            // A one-pixel divider row is added above each product row.
            View v = new View(getActivity());
            v.setBackgroundColor(getResources().getColor(R.color.line_color));
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppViewUtil.getPxDimenById(getActivity(), 1)));
            appendProductLayout.addView(v);
            appendProductLayout.addView(layView);

            // 是否选中附加产品
            if (noneSelected) {
                sbtnAppend.setChecked(product.isIsDefault());
            } else {
                if (appendProducts.contains(product)) {
                    sbtnAppend.setChecked(true, false);
                } else {
                    sbtnAppend.setChecked(false, false);
                }
            }
        }
    }

    /**
     * Swaps the add-passenger prompt for the passenger section depending on whether any passenger
     * exists.
     */
    private void refreshPassengerViews() {
        if (!passengers.isEmpty()) {
            AppViewUtil.setVisibility(rootView, R.id.layAddPassenger, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.linePassenger, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.layEditPassenger, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(rootView, R.id.layAddPassenger, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.layEditPassenger, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.linePassenger, View.GONE);
        }
    }

    /**
     * 显示乘客详细信息
     *
     * @return void 返回类型
     * @Title: showPassengerDetails
     */
    private void showPassengerDetails() {
        // Sections are only switched on here; refreshInsurance and refreshAppendProducts hide
        // their rows again when they have nothing to show.
        if (!passengers.isEmpty()) {
            // 联系人,配送,保险,增值产品 都显示
            AppViewUtil.setVisibility(rootView, R.id.dg_phone_layout, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.lay_pei_song_switch, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.dg_insurance_layout, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.layAppendProduct, View.VISIBLE);
        }
    }

    /**
     * 填充价格明细
     *
     * @return void
     * @Title: fillPriceDetail
     */
    private void fillPriceDetail() {
        int count = passengers.size();
        priceDetailPopup.removeAllViews();
        // Rebuilt from scratch on each opening so it matches current prices; with no passengers
        // the popup is left empty, and onClick does not open it then.
        if (count == 0)
            return;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        detailLayout.setOrientation(LinearLayout.VERTICAL);

        // 车票票价
        View layParent = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
        TextView txtName = (TextView) layParent.findViewById(R.id.txtName);
        TextView txtPrice = (TextView) layParent.findViewById(R.id.txtPrice);
        txtName.setText("车票");
        // Each line reads unit * count = subtotal; e.g. a seat price of 100 with 3 passengers
        // shows 100 * 3 = 300.
        Double price = seat.getPrice();
        txtPrice.setText(String.format("%s * %s = %s",
                PubFun.subZeroAndDot(price.doubleValue()), String.valueOf(count), PubFun.subZeroAndDot(price.doubleValue() * count)));
        detailLayout.addView(layParent);

        // 保险
        if (insurance != null && insurance.getPackagePrice() > 0) {
            View layInsurance = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            ((TextView) layInsurance.findViewById(R.id.txtName)).setText(insurance.getPackageTitle());
            ((TextView) layInsurance.findViewById(R.id.txtPrice)).setText(String.format("%s * %s = %s",
                    PubFun.subZeroAndDot(insurance.getPackagePrice().doubleValue()), String.valueOf(count),
                    PubFun.subZeroAndDot(insurance.getPackagePrice().doubleValue() * count)));
            detailLayout.addView(layInsurance);
        }

        // 优惠券
        if (coupon != null) {
            // The coupon is listed as one negative unit whenever a coupon is set.
            View layCoupon = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
            TextView txtCouponName = (TextView) layCoupon.findViewById(R.id.txtName);
            TextView txtCouponPrice = (TextView) layCoupon.findViewById(R.id.txtPrice);
            txtCouponName.setText("优惠券");
            txtCouponPrice.setText(String.format("-%s * 1 = -%s", PubFun.subZeroAndDot(coupon.getCouponPrice()),
                    PubFun.subZeroAndDot(coupon.getCouponPrice())));
            detailLayout.addView(layCoupon);
        }

        // 增值产品
        if (appendProducts != null && appendProducts.size() > 0) {
            for (TrainAppendProduct product : appendProducts) {

                View layItem = inflater.inflate(R.layout.layout_order_input_bottom_item, null);
                TextView textName = (TextView) layItem.findViewById(R.id.txtName);
                TextView textPrice = (TextView) layItem.findViewById(R.id.txtPrice);
                textName.setText(product.getAppendTitle());
                String content = "";
                // Same booking-type split as calculateTotal, so each product line matches the
                // amount it adds to the total.
                if (product.getBookingType().equals("P")) {
                    content = String.format("%s * %s = %s", PubFun.subZeroAndDot(product.getAppendPrice()),
                            count, PubFun.subZeroAndDot(product.getAppendPrice() * count));
                } else if (product.getBookingType().equals("O")) {
                    content = String.format("%s * 1 = %s", PubFun.subZeroAndDot(product.getAppendPrice()),
                            PubFun.subZeroAndDot(product.getAppendPrice()));
                }

                textPrice.setText(content);
                detailLayout.addView(layItem);
            }
        }
        priceDetailPopup.setContentView(detailLayout);
    }

    /**
     * 是否需要加载保险信息
     *
     * @return boolean
     * @Title: needsServicePackage
     */
    boolean needsServicePackage() {
        // Loading is needed while either the package or the insurance is missing, so a package
        // with no insurance chosen is fetched again.
        return servicePackage == null || insurance == null;
    }

    /**
     * 按需加载保险信息
     *
     * @return void
     * @Title: loadServicePackageIfNeeded
     */
    void loadServicePackageIfNeeded() {
        if (needsServicePackage()) {
            loadServicePackage();
        }
    }

    /**
     * 获取保险信息
     */
    private void loadServicePackage() {
        // The string returned by queryServicePackage is passed to showProgressDialog along with
        // the loading text; the dialog is dismissed in both callbacks.
        String message = MonitorService.getInstance().queryServicePackage(trainQuery,
                train, seat, "", new ZTCallbackBase<ServicePackageModel>() {
                    @Override
                    public void onSuccess(ServicePackageModel returnValue) {
                        dissmissDialog();
                        // A bookable package becomes current, its first insurance is preselected,
                        // then every view that depends on package, insurance or products is
                        // refreshed. A non-bookable answer shows the server message and closes the
                        // screen once acknowledged.
                        if (returnValue.isIsBookable()) {
                            servicePackage = returnValue;
                            selectDefaultInsurance();
                            showPassengerDetails();
                            refreshAppendProducts();
                            refreshInsurance();
                            refreshCoupon();
                            refreshTotal();
                            refreshInvoiceVisibility();
                            refreshTips();
                        } else {
                            if (getActivity() != null) {
                                BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示",
                                        returnValue.getResultMessage(), "知道了",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                getActivity().finish();
                                            }
                                        },
                                        false);
                            }
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        dissmissDialog();
                    }
                });
        showProgressDialog("正在加载中...", message);
    }

    /**
     * 选择保险
     *
     * @return void
     * @Title: selectDefaultInsurance
     */
    void selectDefaultInsurance() {
        // Expects at least one item in the package product list: the first is marked selected and
        // becomes the insurance used in totals and submit data.
        servicePackage.getTrainPackageProductList()
                .get(0).setSelected(true);
        insurance = servicePackage.getTrainPackageProductList().get(0);
    }

    /**
     * Used for submission; sets order type "E" and empty area, address, remark and customization
     * fields on top of buildSubmitOrderModel.
     */
    public SubmitWeltarexOrderModel buildSubmitModel() {

        SubmitWeltarexOrderModel model = buildSubmitOrderModel();
        model.setOrderType("E");
        model.setUserAreaId("");
        model.setUserAddress("");
        model.setRemark("");
        model.setPrivateCustomization("");

        return model;
    }

    /**
     * 构建提交模型
     *
     * @return SubmitWeltarexOrderModel
     * @Title: buildSubmitOrderModel
     */
    public SubmitWeltarexOrderModel buildSubmitOrderModel() {
        String mobile = AppViewUtil.getText(rootView, R.id.etPhoneNumber).toString();
        // Sorts the fragment's own passenger list in place, so the identity string, the structured
        // passenger list and later saved passengers all follow PassengerComparator order.
        Collections.sort(passengers, new PassengerComparator());
        StringBuilder sbUserInfo = new StringBuilder();
        String separator = "";
        for (int i = 0; i < passengers.size(); i++) {
            PassengerModel passenger = passengers.get(i);

            // Each passenger becomes name,documentType,documentNumber,passengerType,birth,flag
            // with flag 1 when an insurance is selected and 0 otherwise; entries are joined by
            // "|", e.g. "A,t,c,p,b,1|B,t,c,p,b,1" for two insured passengers.
            if (insurance == null) {
                sbUserInfo.append(separator).append(passenger.getPassengerName())
                        .append(",").append(passenger.getPassportType()).append(",")
                        .append(passenger.getPassportCode()).append(",")
                        .append(passenger.getPassengerType()).append(",")
                        .append(passenger.getPassengerBirth())
                        .append(",").append(0);
            } else {
                sbUserInfo.append(separator).append(passenger.getPassengerName())
                        .append(",")
                        .append(passenger.getPassportType())
                        .append(",")
                        .append(passenger.getPassportCode())
                        .append(",")
                        .append(passenger.getPassengerType())
                        .append(",")
                        .append(passenger.getPassengerBirth())
                        .append(",").append(1);
            }

            separator = "|";// 多个乘客用 | 分隔
        }

        String couponCode = "";
        if (coupon != null) {
            couponCode = coupon.getCouponCode();
        }

        // 乘客数量
        int passengerCount = passengers.size();
        // 出发日期
        String fromDate = train.getDeparture_date();
        // 出发时间
        String fromTime = train.getDeparture_time();
        String oc = AppUtil.getUMChannel(context);
        // 客户端部分信息
        String mediaClientDesc = AppUtil.getMediaClientDesc(context);

        SubmitWeltarexOrderModel submitOrderModel = new SubmitWeltarexOrderModel();
        submitOrderModel.setTrainNumber(train.getCode());// 车次号
        submitOrderModel.setFromDate(DateUtil.formatDate(fromDate, "yyyy-MM-dd", "yyyyMMdd"));// 出发日期
        submitOrderModel.setFromTime(fromTime);// 出发时间
        submitOrderModel.setFromName(train.getFrom_name());// 出发站
        submitOrderModel.setToName(train.getTo_name());// 目的站
        submitOrderModel.setSeatName(seat.getName());// 席别
        submitOrderModel.setTicketNum("" + passengerCount);// 票数
        submitOrderModel.setUserIdentity(sbUserInfo.toString());// 乘客身份信息
        submitOrderModel.setUserMobile(mobile);// 联系电话
        submitOrderModel.setOrderChannel(oc);// 订单来源
        // 1 only when the query source equals "OffsetTicket", ignoring case; any other or missing
        // source gives 0.
        submitOrderModel.setIsOffsetTicket("OffsetTicket".equalsIgnoreCase(trainQuery.getSource()) ? 1 : 0);
        submitOrderModel.setTicketPrice(String.valueOf(seat.getPrice()));
        submitOrderModel.setClientIp(PubFun.getLocalIpAddress());// 客户端ip
        submitOrderModel.setPartnerName(ZTConfig.PARTNER);// 联盟ID

        // The first comma-separated value of the train period, minus one, becomes the pre-sale day
        // count: "30,..." gives "29". Without a period value "59" is sent; a non-numeric first
        // value makes parseInt throw.
        String trainPeriod = BaseBusinessUtil.getTrainPeriod();
        String[] trainPeriodArr = null;
        if (!StringUtil.strIsEmpty(trainPeriod)) {
            trainPeriodArr = trainPeriod.split(",");
        }

        //预售天数，默认59天
        String num = "59";
        if (trainPeriodArr != null) {
            int period = Integer.parseInt(trainPeriodArr[0]) - 1;
            num = period + "";
        }
        submitOrderModel.setPreSaleDay(num);

        submitOrderModel.setPreSaleTime(train.getSale_at());// 开始预定时间
        submitOrderModel.setInventory(String.valueOf(seat.getAmount()));// 库存
        submitOrderModel.setUseTime(String.valueOf(train.getLishi_value()));// 耗时
        submitOrderModel.setAcceptSeat("");// 接收座位

        submitOrderModel.setCouponNo(couponCode);

        // A non-empty query source is appended after "|", so description "d" with source "x" is
        // sent as "d|x".
        submitOrderModel.setMediaClientDesc(StringUtil.strIsNotEmpty(trainQuery.getSource()) ?
                mediaClientDesc + "|" + trainQuery.getSource() : mediaClientDesc);
        submitOrderModel.setPackageId("");// 组合ID

        // The insurance ID goes into the append-product model, empty without insurance; chosen
        // add-on IDs are added as strings only when some are selected.
        SubmitAppendProductModel submitAppendProductModel = new SubmitAppendProductModel();
        if (insurance == null || insurance.equals("")) {
            submitAppendProductModel.setPackageId("");// 保险ID
        } else {
            submitAppendProductModel.setPackageId(String.valueOf(insurance.getPackageID()));// 保险ID
        }

        submitOrderModel.setAppendProduct(submitAppendProductModel);

        if (appendProducts != null && !appendProducts.isEmpty()) {
            List<String> pdList = new ArrayList<>();
            for (TrainAppendProduct model : appendProducts) {
                pdList.add(String.valueOf(model.getAppendID()));
            }
            submitOrderModel.getAppendProduct().setProductId(pdList);// 附加产品参数
        }
        // Account login and password are copied only when the user info carries a T6 user.
        User t6User = UserUtil.getUserInfo().getT6User();
        if (t6User != null) {
            submitOrderModel.setUserName12306(t6User.getLogin());// 12306账号
            submitOrderModel.setUserPass12306(t6User.getPassword());// 12306密码
        }
        submitOrderModel.setRemark("");// 备注
        submitOrderModel.setEmail("");

        submitOrderModel.setFastPassFlag(train.isFastpass() ? 1 : 0);// 是否快速通关(0:不要,1:要)

        // 报销凭证
        submitOrderModel.setInvoiceInfo(invoiceInfo);

        // The accept flag follows the protocol checkbox; the bind flag follows whether the
        // protocol is shown, so a hidden protocol sends 0 for both.
        submitOrderModel.setAcceptBindCardFlag(protocolCheckIcon != null && protocolCheckIcon.isSelect() ? 1 : 0);
        submitOrderModel.setBindCardFlag(!showCardProtocol ? 0 : 1);

        // Passengers are also sent as structured models, in the same sorted order as the identity
        // string.
        ArrayList<SubmitPassengerModel> psList = new ArrayList<>();
        for (PassengerModel model : passengers) {

            SubmitPassengerModel m = new SubmitPassengerModel();
            m.setPassengerName(model.getPassengerName());
            m.setPassengerType(model.getPassengerType());
            m.setIdentityType(model.getPassportType());
            m.setIdentityNo(model.getPassportCode());
            m.setBirthDay(model.getPassengerBirth());
            psList.add(m);
        }
        submitOrderModel.setPassengerList(psList);

        // Selected seat names are joined with ",".
        if (seatChoicePopup != null)
            submitOrderModel.setSelectedSeats(ArrayUtil.join(seatChoicePopup.getSelectedSeatName(), ",").toString());

        return submitOrderModel;
    }

    /**
     * 乘客校验
     *
     * @return boolean 返回类型
     * @Title: validatePassengers
     */
    private boolean validatePassengers() {
        // The first checks return at the first failure: no passenger, more than five, empty phone,
        // malformed phone. Per-passenger problems after that are gathered into one message shown
        // together.
        if (passengers == null || passengers.size() == 0) {
            ToastView.showToast("请选择乘客", getActivity());
            return false;
        }
        if (passengers.size() > 5) {
            ToastView.showToast("最多只能选择5位乘客", getActivity());
            return false;
        }
        String mobile = AppViewUtil.getText(rootView, R.id.etPhoneNumber).toString();
        if (StringUtil.strIsEmpty(mobile)) {
            ToastView.showToast("请输入联系手机号", getActivity());
            return false;
        }
        if (!RegularUtil.isMobileNo(mobile)) {
            ToastView.showToast("手机号格式输入不正确", getActivity());
            return false;
        }
        String msg = "";
        IDCard idCard = new IDCard();
        int passengerIndex = 0;
        for (PassengerModel model : passengers) {
            passengerIndex++;
            // passengerIndex is 1-based and used only for the missing-name message, because no
            // name is available to identify that passenger.
            if (StringUtil.strIsEmpty(model.getPassengerName())) {
                msg += "乘客" + passengerIndex + "请输入乘客姓名\n";


            }

            if (StringUtil.strIsEmpty(model.getPassengerType())) {
                msg += "乘客" + model.getPassengerName() + ",请选择乘客类型\n";

            }
            if (!PubFun.checkUserName(model.getPassengerName())) {
                msg += "乘客" + model.getPassengerName() + ",姓名输入不合法\n";
            }

            if (StringUtil.strIsEmpty(model.getPassportType())) {
                msg += "乘客" + model.getPassengerName() + ",请提供证件类型\n";

            }
            // Document numbers are checked by type: identity cards through IDCard.Verify,
            // passports and the two permit types through their PubFun checks; other types only
            // need a non-empty number.
            if (StringUtil.strIsEmpty(model.getPassportType())
                    || StringUtil.strIsEmpty(model.getPassportCode())) {
                msg += "乘客" + model.getPassengerName() + ",请提供证件号码\n";


            } else {
                if (model.getPassportType().equals("身份证")
                        && !idCard.Verify(model.getPassportCode())) {
                    msg += "乘客" + model.getPassengerName() + ",请填写正确的身份证号码！\n";


                } else if (model.getPassportType().equals("护照")
                        && !PubFun.checkpassport(model.getPassportCode())) {
                    msg += "乘客" + model.getPassengerName() + ",请填写正确的护照号码！\n";


                } else if (model.getPassportType().equals("台湾通行证")
                        && !PubFun.checkTWCard(model.getPassportCode())) {
                    msg += "乘客" + model.getPassengerName() + ",请填写正确的台湾通行证号码！\n";

                } else if (model.getPassportType().equals("港澳通行证")
                        && !PubFun.checkHMCard(model.getPassportCode())) {
                    msg += "乘客" + model.getPassengerName() + ",请填写正确的港澳通行证号码！\n";

                }
            }

            if (StringUtil.strIsEmpty(model.getPassengerBirth())) {
                msg += "乘客" + model.getPassengerName() + ",请填写出生年月！\n";
            }
        }


        if (passengers != null && passengers.size() > 0) {
            // Unless the order type is "JL", more passengers than the seat's remaining amount
            // fails; otherwise a list made only of child tickets fails. These checks assign msg,
            // so their text takes the place of per-passenger messages gathered above.
            if (!"JL".equals(trainQuery.getOrderType()) && passengers.size() > seat.getAmount()) {
                msg = "余票不足，请更换其他座席或车次";
            } else {
                int ck = 0;
                for (PassengerModel p : passengers) {
                    if ("儿童票".equals(p.getPassengerType())) {
                        ck++;
                    }
                }
                if (ck >= passengers.size()) {
                    msg = "儿童不能单独出行，请添加同行成人";
                }
            }
        }

        // A set coupon is rejected when calculateTotal reaches zero, which with the floor there
        // means the deduction covers the full price.
        if (calculateTotal() <= 0 && coupon != null) {
            msg = "亲，票价大于代金券时才能使用哦";
        }

        if (StringUtil.strIsNotEmpty(msg)) {
            ToastView.showToast(msg, getActivity());
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提交订单
     *
     * @return void
     * @Title: trySubmit
     */
    private void trySubmit() {
        // Submission proceeds only after validation; validatePassengers shows its own toast on
        // failure.
        if (validatePassengers()) {
            prepareSubmit();
        }
    }

    /**
     * 记录购票类型后提交
     */
    private void prepareSubmit() {
        // "DG" is stored as the last booking type on every submit; the second key is written only
        // with no booking type, or one in work whose type is not 4, and only when the source is
        // not "zl_to_dg".
        ZTSharePrefs.getInstance().putString("last_book_type", "DG");
        if ((bookType == null || (bookType.isInWork() && bookType.getType() != 4)) &&
                !isZlToDg()) {
            ZTSharePrefs.getInstance().putString("ab_last_book_type", "DG");
        }

        showInvoiceNeed(false);
    }

    private boolean isZlToDg() {
        return "zl_to_dg".equalsIgnoreCase(trainQuery.getSource());
    }

    /**
     * 提交订单，先做乘客身份核验
     */
    private void showInvoiceNeed(boolean needInvoice) {
        // The loading dialog opened here is closed by whichever path ends the submit: a failed
        // identity reply, a blocked validation, or the order callbacks.
        BaseBusinessUtil.showLoadingDialog(getActivity(), "正在提交订单...");
        SubmitWeltarexOrderModel model = buildSubmitModel();
        if (needInvoice) {
            model.setAlternativeSeatName("");
            model.setAlternativeTrainNumber("");
        }

        // Passengers needing identity checks are collected first; with none, the order is created
        // at once without calling validateContact.
        buildValidateContact();
        if (validateContact.getValidateContactRequestTypes() == null || validateContact.getValidateContactRequestTypes().isEmpty()) {
            createOrder(model);
        } else {
            validateContact2(model);
        }
    }

    private void buildValidateContact() {
        validateContact = new ValidateContactModel();
        ArrayList<ValidatePassengerModel> list = new ArrayList<>();
        for (PassengerModel model : passengers) {
            // Child tickets and passengers already recorded as passed are skipped; the document
            // type is sent as "1" for identity cards and "2" for any other type.
            if (!"儿童票".equals(model.getPassengerType()) && !isPassedPassenger(model)) {
                ValidatePassengerModel mm = new ValidatePassengerModel();
                mm.setBothday(model.getPassengerBirth());
                mm.setCountry("");
                mm.setName(model.getPassengerName());
                mm.setPassportNo(model.getPassportCode());
                if ("身份证".equals(model.getPassportType())) {
                    mm.setPassportType("1");
                } else {
                    mm.setPassportType("2");
                }
                list.add(mm);
            }
        }
        validateContact.setValidateContactRequestTypes(list);
    }

    private void validateContact2(final SubmitWeltarexOrderModel model) {
        UserApiImpl api = new UserApiImpl();
        api.validateContact(validateContact, new BaseApiImpl.IPostListener<ApiReturnValue<ValidateResponseModel>>() {
            @Override
            public void post(ApiReturnValue<ValidateResponseModel> value) {
                // A failed API reply closes the dialog and shows its message; a good reply is
                // judged per passenger in handleValidateResult, which leaves the dialog open for
                // createOrder when all pass.
                if (value.isOk()) {
                    ValidateResponseModel returnValue = value.getReturnValue();
                    handleValidateResult(returnValue, model);
                } else {
                    dissmissDialog();
                    ToastView.showToast(value.getMessage(), getActivity());
                }
            }
        });
    }

    private void handleValidateResult(ValidateResponseModel returnValue, SubmitWeltarexOrderModel model) {
        List<ValidateModel> list = returnValue.getValidateContactResponseTypes();
        boolean canContinue = true;
        String failedInfo = "";
        String join = "";
        invalidPassengers.clear();
        for (ValidateModel v : list) {
            // retCode 1 records the passenger as passed in the local DB, regardless of isPass, so
            // buildValidateContact skips that passenger next time.
            if (v.getRetCode() == 1) {
                recordPassedPassenger(v);
            }

            // isPass is compared as the string "false"; each failed name is appended to failedInfo
            // with commas, e.g. "A,B".
            if (v.getIsPass().equals("false")) {
                failedInfo += (join + v.getName());
                join = ",";

                for (PassengerModel p : passengers) {
                    // A failed result is tied to a passenger only when both name and document
                    // number match.
                    if (p.getPassengerName().equals(v.getName()) && p.getPassportCode().equals(v.getPassportNo())) {
                        invalidPassengers.add(p);
                        join = ",";
                        break;
                    }
                }
            }
        }

        // Any failed name blocks order creation.
        if (!StringUtil.strIsEmpty(failedInfo)) {
            canContinue = false;
        }

        if (canContinue) {
            createOrder(model);
        } else {
            dissmissDialog();
            // With the config switch on (default true) the dialog offers ticket delivery, whose
            // left choice opens the delivery flow with the current query, train, seat and package;
            // with it off only a warning is shown.
            if (ZTConfig.getBoolean("ps_ticket_switch", true)) {
                String msg = String.format(
                        "乘客%s身份核验未通过，不能网络购票，请核对信息。若核对后仍无法通过，您可以:\n" +
                                "1、持有效证件去线下火车站核验购票\n" +
                                "2、选择送票上门，无需身份核验",
                        failedInfo);
                addUmentEventWatch("DGPS_shenfenheyan_fail");
                BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isLeftSelected) {
                        if (isLeftSelected) {
                            TrainNavigator.openDeliverTicket(context, trainQuery, train, seat, servicePackage);
                            addUmentEventWatch("DGPS_shenfenheyan_fail_peisong");
                        }
                    }
                }, "温馨提示", msg, "核对信息", "送票上门");
            } else {
                String msg = String.format(
                        "乘客%s身份核验未通过,请检查姓名和证件是否一致,若仍无法通过,请持有效身份证"
                                + "件到车站售票窗口核验", failedInfo);
                BaseBusinessUtil.showWaringDialog(getActivity(), msg);
            }
        }
    }

    private void createOrder(SubmitWeltarexOrderModel model) {
        // 生成订单
        JSONObject object = new JSONObject();
        // A JSON failure is only printed; the call still goes ahead with whatever fields were put.
        try {
            object.put("submitOrder", JsonUtil.toJsonObject(model));
            object.put("train", JsonUtil.toJsonObject(train));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Card binding is started before the order call and does not depend on its result.
        bindBankCard(model);
        ZTCallbackBase<JSONObject> callback = new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                int code = result.optInt("code");
                final String message = result.optString("message");
                final JSONObject returnValue = result.optJSONObject("returnValue");
                dissmissDialog();
                // A positive code is success: passengers and phone are saved, an order started
                // from a transfer is tied to its segment, order detail opens,
                // "monitor_data_changed" listeners are notified and this screen closes.
                if (code > 0) {
                    // 保存乘客信息
                    saveLastBookInfo();

                    String orderNumber = returnValue.optString("orderNumber");

                    if (trainQuery.isFromTransfer()) {
                        TransferDataSource.bindTrainOrderInLastTransfer(orderNumber, trainQuery.getIndex());
                    }

                    TrainNavigator.openOrderDetail(context, true, orderNumber, 100001001, trainQuery.isFromTransfer());
                    addUmentEventWatch("DGOW_daigoutijiao_success");
                    EventBus.getDefault().post(2, "monitor_data_changed");
                    getActivity().finish();
                } else if (code == -96) {
                    ToastView.showToast(message, context);
                    BaseActivityHelper.switchToLoginTyActivity(context, AppViewUtil.getText(rootView, R.id.etPhoneNumber).toString());
                } else if (code == -99) {
                    BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean isLeftSelected) {
                            String riskOrderNumber = returnValue.optString("riskOrderNumber");
                            if (isLeftSelected) {
                                TrainNavigator.openOrderDetail(context, false, riskOrderNumber, 100001001, trainQuery.isFromTransfer());
                            } else {
                                cancelOrder(riskOrderNumber);
                            }
                        }
                    }, "温馨提示", message, "取消订单", "查看订单");

                } else if (code == -91) {
                    String courseUrl = returnValue.optString("optionUrl");
                    if (!TextUtils.isEmpty(courseUrl)) {
                        TrainNavigator.openWebPage(context, "手机核验", courseUrl);
                    }
                } else if (code == -92) {
                    String courseUrl = returnValue.optString("optionUrl");
                    if (!TextUtils.isEmpty(courseUrl)) {
                        TrainNavigator.openWebPage(context, "身份核验未通过", courseUrl);
                    }
                } else {
                    BaseBusinessUtil.showWaringDialog(getActivity(), message);
                }
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        };
        MonitorService.getInstance()
                .callRuleMethod("creat_order", object, callback);
    }

    private void cancelOrder(String riskOrderNumber) {
        final String orderNumber = riskOrderNumber;
        BaseBusinessUtil.showLoadingDialog(getActivity(), "正在取消订单");
        CancelOrderApi cancelOrderApi = new CancelOrderApi();
        cancelOrderApi.cancelOrder(riskOrderNumber, new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
            @Override
            public void post(ApiReturnValue<String> value) {
                dissmissDialog();
                if (value.isOk()) {
                    // On a successful cancel the order is unbound from any transfer and order
                    // lists are told to refresh; the server message is shown either way.
                    TransferDataSource.unBindOrder(orderNumber);
                    EventBus.getDefault().post(true, "UPDATE_ORDER_LIST");
                }
                ToastView.showToast(value.getMessage(), getActivity());
            }
        });
    }

    private void recordPassedPassenger(ValidateModel v) {
        // The key is the name directly followed by the document number, with no separator.
        final String pkey = v.getName() + v.getPassportNo();
        TrainDBUtil.getInstance().addPassedPassenger(pkey);
    }

    private boolean isPassedPassenger(PassengerModel model) {
        return TrainDBUtil.getInstance().isPassed(model);
    }

    /**
     * 保存乘客
     *
     * @return void
     * @Title: saveLastBookInfo
     */
    protected void saveLastBookInfo() {
        // 保存乘客和联系电话
        String strPassengers = JsonTools.getJsonString(passengers);
        // Passengers as JSON and the phone are stored under "lastBookPassenger" and
        // "lastBookPhone", which loadPassengers reads to prefill the next booking.
        String phone = AppViewUtil.getText(rootView, R.id.etPhoneNumber).toString();

        SharedPreferencesHelper.setString("lastBookPassenger", strPassengers);
        SharedPreferencesHelper.setString("lastBookPhone", phone);
    }

    /**
     * 加载乘客
     *
     * @return void
     * @Title: loadPassengers
     */
    private void loadPassengers() {
        passengers.clear();
        // Passengers carried by the query take priority and are converted to this screen's model;
        // only the stored list is cut to five.
        if (trainQuery.getPassengers() != null && !trainQuery.getPassengers().isEmpty()) {
            for (Passenger passenger : trainQuery.getPassengers()) {
                passengers.add(passenger.convert2TyPassenger());
            }
        } else {
            //读取最近一次乘客
            List<PassengerModel> plist = JsonTools.getBeanList(
                    SharedPreferencesHelper.getString("lastBookPassenger",
                            ""), PassengerModel.class);
            if (plist != null) {
                passengers.addAll(plist);
            }
            // Trimming removes from the end so the earliest entries stay: 7 stored passengers lose
            // indices 6 and 5, leaving 5.
            int ps = passengers.size();
            if (ps > 5) {
                for (int i = ps - 1; i >= 5; i--)
                    passengers.remove(i);
            }
        }

        // Runs before initViews; refreshTips needs only rootView and the passenger list.
        refreshTips();

        String mobile = SharedPreferencesHelper.getString("lastBookPhone", "");

        // A stored phone wins; otherwise the logged-in account's bound mobile is used only if it
        // passes isMobileNo, else the field is left empty.
        if (StringUtil.strIsEmpty(mobile)) {
            if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                mobile = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
                if (!RegularUtil.isMobileNo(mobile)) {
                    mobile = "";
                }
            }
        }
        AppViewUtil.setText(rootView, R.id.etPhoneNumber, mobile);
    }

    protected void queryDeliverPackage(Seat seat) {
        // Query type starts at 1; for seat codes "O", "M" or "9" it becomes 5 above 20 remaining,
        // and for other seats whose name contains "卧" it becomes 2 above 50. Example: code "O"
        // with 25 left gives 5; with 10 left it stays 1.
        int queryType = 1;
        // 有些不支持低配
        if ("O".equals(seat.getCode()) || "M".equals(seat.getCode()) || "9".equals(seat.getCode())) {
            if (seat.getAmount() > 20) {
                queryType = 5;
            }
        } else {
            // 卧铺 余票一般比较多
            if (seat.getName().contains("卧") && seat.getAmount() > 50) {
                queryType = 2;
            }
        }

        // A clone gets order type "P" so the fragment's own query keeps "E".
        final TrainQuery query = trainQuery.clone();
        query.setOrderType("P");
        query.setQueryType(queryType);


        String message = MonitorService.getInstance()
                .queryServicePackage(query, train, TBOrderInputDGFragment.this.seat, "", new ZTCallbackBase<ServicePackageModel>() {

                    @Override
                    public void onSuccess(ServicePackageModel returnValue) {
                        dissmissDialog();
                        if (returnValue != null && getActivity() != null) {
                            if (returnValue.isIsBookable()) {
                                // On a bookable answer, passengers and phone are saved before
                                // switching to the delivery input, and this screen then closes.
                                saveLastBookInfo();

                                TrainNavigator.switchToDeliverOrderInput(context, query, train,
                                        TBOrderInputDGFragment.this.seat, returnValue);
                                if (getActivity() != null) getActivity().finish();
                            } else {
                                BaseBusinessUtil.showWaringDialog(getActivity(), "温馨提示",
                                        returnValue.getResultMessage(), "知道了",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                getActivity().finish();
                                            }
                                        },
                                        false);
                            }
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        dissmissDialog();
                    }
                });
        showProgressDialog("正在加载中...", message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBook) {// 预订
            // Quick repeated taps on book are dropped so a burst of taps submits once.
            if (PubFun.isFastDoubleClick()) {
                return;
            }

            trySubmit();
            addUmentEventWatch("DGOW_submit_pay");
        } else if (v.getId() == R.id.layAddPassenger || v.getId() == R.id.txtAddPassenger) {
            ZTSharePrefs.getInstance().putBoolean(
                    "ab_first_edit_passenger", false);
            TrainNavigator.openPassengerList(getActivity(), passengers, trainQuery.getOrderType(), bookType);
            addUmentEventWatch("DGOW_add_passenger");
        } else if (v.getId() == R.id.txtAddChild) {// 添加儿童票乘客
            // Adding a child needs at least one passenger already and fewer than five; the
            // add-child event is logged on every tap, even a refused one.
            if (passengers.size() > 0) {
                if (passengers.size() == 5) {
                    ToastView.showToast("最多只能选择5位乘客", getActivity());
                } else {
                    TrainNavigator.openAddPassenger(this, "儿童票", trainQuery.getOrderType());
                }
                addUmentEventWatch("DGOW_add_passenger");
            } else {
                ToastView.showToast("请先增加成人票,儿童不能单独出行", getActivity());
            }

            addUmentEventWatch("DGOW_add_child");
        } else if (v.getId() == R.id.dg_insurance_layout) {// 保险
            if (servicePackage != null)
                TrainNavigator.openInsuranceChoose(this, servicePackage, null, false, "dg");
        } else if (v.getId() == R.id.layChit) {
            BaseActivityHelper.ShowChooseCouponActivity(this, coupon, couponTypeCode());
            addUmentEventWatch("DGOW_daijinquan");
        } else if (v.getId() == R.id.contact) { // 联系人
            // 4114 is the request code matched in onActivityResult, which hands the result to
            // PhonePickUtil.retrievePhone.
            PhonePickUtil.startPickPhone(this, 4114);
        } else if (v.getId() == R.id.lyPriceDetail) {// 总计
            // The popup toggles only with passengers; its content is rebuilt each time it opens.
            if (passengers.size() > 0) {
                if (priceDetailPopup.isShow()) {
                    priceDetailPopup.hiden();
                } else {
                    fillPriceDetail();
                    priceDetailPopup.show();
                }
            }
            // 配送服务
        } else if (v.getId() == R.id.lay_pei_song_switch) {
            // Queries a delivery package for the current seat and, when bookable, moves to the
            // delivery order input.
            queryDeliverPackage(seat);
            // 电子发票
        } else if (v.getId() == R.id.lay_get_elec_invoice) {
            openInvoice();
        } else if (v.getId() == R.id.flayBackLayout) {
            handleBack2();
        } else if (v.getId() == R.id.flay_view_right_title) {
            TrainNavigator.openWebPage(context, "预订须知", String.format("http://help.example/help" +
                    "/info_gpsm.html?type=%s", "dg"));
            // 显示中途站信息
        } else if (v.getId() == R.id.centerImg) {
            addUmentEventWatch("TD_train_schedule");
            // Mode 0 shows the stops inline in stopStationsView.
            loadStopStations(0);
        } else if (v.getId() == R.id.protocol_agree_check) {
            // Unchecking logs a cancel event, checking again logs nothing; buildSubmitOrderModel
            // and bindBankCard read the state at submit time.
            if (protocolCheckIcon != null) {
                protocolCheckIcon.setSelect(!protocolCheckIcon.isSelect());
                if (!protocolCheckIcon.isSelect()) {
                    addUmentEventWatch("KK_DG_cancel");
                }
            }
        } else if (v.getId() == R.id.protocol_agree_name) {
            // The protocol opens only when its URL is configured.
            if (!TextUtils.isEmpty(ZTConfig.getString("key_card_protocol_url"))) {
                BaseActivityHelper.ShowBrowseActivity(getActivity(), cardProtocolName,
                        ZTConfig.getString("key_card_protocol_url"));
            }
        } else if (v.getId() == R.id.seat_choose_layout) {
            addUmentEventWatch("DG_XZ");
            showSeatChooser();
        } else if (v.getId() == R.id.txt_tips) {
            if (hasChildTicket())
                BaseActivityHelper.ShowBrowseActivity(getContext(), "儿童票说明",
                        "https://pages.example/document/etp.html?type=etp");
        }
    }

    private void loadStopStations(final int modeParam) {

        showProgressDialog("获取经停站中...");
        trainManager.queryStopStations(train, new ZTCallbackBase<List<StopStation>>() {

            @Override
            public void onSuccess(List<StopStation> returnValue) {
                super.onSuccess(returnValue);
                dissmissDialog();
                stopStations = (ArrayList<StopStation>) returnValue;

                if (getActivity() != null) {
                    // Mode 2 fills each station's code from the local DB and opens a separate
                    // stop-station page; any other mode shows the stations inline. Nothing is
                    // shown once the fragment is detached.
                    if (modeParam == 2) {
                        for (StopStation stopStation : stopStations) {

                            stopStation.setCode(TrainDBUtil
                                    .getInstance().getStationTelcode(
                                            stopStation.getName()));
                        }

                        TrainNavigator.openStopStations(getActivity(),
                                trainQuery, train, stopStations);
                    } else {
                        stopStationsView.setVisibility(View.VISIBLE);
                        stopStationsView.showStopStations(getActivity(), stopStations, trainQuery);
                    }
                }

            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every handled request needs RESULT_OK; a cancelled screen changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 4101) {// 选择保险
            Serializable serviceItem = data.getSerializableExtra("Select_insurance");
            if (serviceItem != null)
                insurance = (ServiceItemModel) serviceItem;

            // Insurance and package are each replaced only when present in the result, then total
            // and invoice visibility are recomputed.
            Serializable servicepack = data.getSerializableExtra("ServiceModel");
            if (servicepack != null) {
                servicePackage = (ServicePackageModel) servicepack;
            }

            refreshInsurance();
            refreshTotal();
            refreshInvoiceVisibility();
        } else if (requestCode == 4114) { // 选择联系人
            PhonePickUtil.retrievePhone(getActivity(), data, phonePickCallback);
        } else if (requestCode == 4099) { // 添加乘客(添加儿童,成人票)
            if (data == null || data.getSerializableExtra("passengerModel") == null) {
                return;
            }

            PassengerModel passengerModel = (PassengerModel) data.getSerializableExtra("passengerModel");
            if (passengerModel != null) {
                if (passengers.size() < 5) {
                    //当前乘客为儿童票乘客，默认与同行成人有相同证件信息
                    if ("儿童票".equals(passengerModel.getPassengerType())) {

                        // A child copies document type, number and identity name from the first
                        // passenger in the list; txtAddChild only opens the add screen when at
                        // least one passenger exists.
                        PassengerModel adult = passengers.get(0);
                        passengerModel.setPassportType(adult.getPassportType());
                        passengerModel.setPassportCode(adult.getPassportCode());
                        passengerModel.setIdentity_name(adult.getPassengerName());
                    }

                    passengers.add(passengerModel);
                    passengerAdapter.add(passengers);

                    refreshAppendProducts();
                    refreshTotal();
                    refreshProtocolVisibility();
                    // Seat picks are reset because the passenger count changed.
                    resetSeatChoice();
                    refreshTips();
                } else {
                    ToastView.showToast("最多只能增加5位乘客", getActivity());
                }
            }
        } else if (requestCode == 4104) {
            // A missing extra yields null, clearing any earlier coupon before the views and total
            // refresh.
            coupon = (CouponModelV2) data.getSerializableExtra("selectedCoupon");

            refreshCoupon();
            refreshTotal();
        } else if (requestCode == 4130) {
            boolean isNeedInvoice = data.getBooleanExtra("needInvoice", false);
            showInvoiceNeed2(isNeedInvoice);
            // Kept so openInvoice reuses this model, with a refreshed price, on the next edit.
            invoiceInfo = (InvoiceInfoModel) data.getSerializableExtra("invoiceInfoModel");
        }
    }

    private void showInvoiceNeed2(boolean isNeedInvoice) {
        if (isNeedInvoice) {
            AppViewUtil.setText(rootView, R.id.txt_need_invoice, "电子发票");
        } else {
            AppViewUtil.setText(rootView, R.id.txt_need_invoice, "不需要");
        }
    }

    @Override
    public void handleBack() {
        handleBack2();
    }

    @Override
    public void setPassengers(List<?> passengers) {
        // Replaces the whole list, keeping only PassengerModel entries. Then it either fetches the
        // package, whose success refreshes the rest, or refreshes products, insurance, coupon,
        // total and invoice directly.
        this.passengers.clear();
        if (!PubFun.isEmpty(passengers)) {
            for (Object o : passengers) {
                if (o instanceof PassengerModel) {
                    this.passengers.add((PassengerModel) o);
                }
            }
        }
        refreshTips();
        passengerAdapter.add(this.passengers);
        refreshPassengerViews();
        refreshProtocolVisibility();
        resetSeatChoice();
        if (needsServicePackage()) {
            loadServicePackage();
        } else {
            refreshAppendProducts();
            refreshInsurance();
            refreshCoupon();
            refreshTotal();
            refreshInvoiceVisibility();
        }
    }

    /**
     * 优惠券类型
     */
    private int couponTypeCode() {
        // Fixed type compared by isCouponApplicable and passed to the coupon picker.
        return 100;
    }

    /**
     * Receives channel strings posted on this EventBus tag; the new source feeds isOffsetTicket,
     * the client description and isZlToDg.
     */
    @Subcriber(tag = "SET_ORDER_CHANNEL")
    private void onOrderChannelChanged(String channel) {
        if (trainQuery != null)
            trainQuery.setSource(channel);
    }

    private boolean needsInvoice() {
        // && binds tighter than ||: visible with priced insurance, or any chosen add-on, or with
        // the config flag on and at least one passenger.
        return (insurance != null && insurance.getPackagePrice() > 0) ||
                !PubFun.isEmpty(appendProducts) ||
                ZTConfig.getBoolean("show_invoice_input", false) && !PubFun.isEmpty(passengers);
    }

    private void refreshInvoiceVisibility() {
        if (needsInvoice())
            AppViewUtil.setVisibility(rootView, R.id.lay_get_elec_invoice, View.VISIBLE);
        else
            AppViewUtil.setVisibility(rootView, R.id.lay_get_elec_invoice, View.GONE);
    }

    /**
     * invoiceInfo is created on first use and kept, so values entered earlier return to the input
     * screen with the current price.
     */
    private void openInvoice() {
        double invoicePrice = calcInvoicePrice();
        if (invoiceInfo == null)
            invoiceInfo = new InvoiceInfoModel();
        invoiceInfo.setInvoicePrice(invoicePrice);
        TrainNavigator.openInvoiceInput(this, invoiceInfo);
    }

    private double calcInvoicePrice() {
        double insurancePrice = 0;
        double appendProductPrice = 0;
        double price = 0;
        // The amount covers insurance and add-ons, not tickets, and is summed only when an
        // insurance is selected, giving 0 otherwise. Example: insurance 20 with 3 passengers plus
        // one "O" product at 10 gives 70.
        if (insurance != null) {
            int count = passengers.size();
            insurancePrice = insurance.getPackagePrice() * count;
            if (appendProducts != null && appendProducts.size() > 0) {
                for (TrainAppendProduct model : appendProducts) {
                    if (model.getBookingType().equals("P")) {
                        appendProductPrice += (model.getAppendPrice() * count);
                    } else if (model.getBookingType().equals("O")) {
                        appendProductPrice += model.getAppendPrice();
                    }
                }
            }
            price = insurancePrice + appendProductPrice;
            if (price <= 0) price = 0;
        }
        return price;
    }

    private void initProtocol(View view) {
        if (showCardProtocol) {
            protocolLayout = AppViewUtil.setVisibility(view, R.id.zl_input_protocol_layout, View.VISIBLE);
            AppViewUtil.setText(view, R.id.protocol_agree_name, cardProtocolName)
                    .setOnClickListener(this);
            IcoView ivCheck = (IcoView) view.findViewById(R.id.protocol_agree_check);
            ivCheck.setOnClickListener(this);
            // The checkbox starts checked, so when the protocol is shown, card binding is accepted
            // unless the user unchecks it.
            ivCheck.setSelect(true);
            protocolCheckIcon = ivCheck;
        } else {
            protocolLayout = AppViewUtil.setVisibility(view, R.id.zl_input_protocol_layout, View.GONE);
        }
    }

    /**
     * Shown only when the protocol is enabled and at least one passenger exists.
     */
    private void refreshProtocolVisibility() {
        if (protocolLayout != null) {
            if (showCardProtocol && !PubFun.isEmpty(passengers)) {
                protocolLayout.setVisibility(View.VISIBLE);
            } else {
                protocolLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindBankCard(SubmitWeltarexOrderModel model) {
        // Needs the protocol shown, checked and at least one passenger; the call passes no
        // callback, so its outcome is not handled here.
        if (showCardProtocol && protocolCheckIcon != null && protocolCheckIcon.isSelect()) {
            if (!PubFun.isEmpty(passengers))
                MonitorService.getInstance().callRuleMethod("bindBankCard", model, null);
        }
    }


    private PassengerAdapter2.OnPassengerRemoveListener passengerListener = new
            PassengerAdapter2.OnPassengerRemoveListener() {
                @Override
                public void onRemove(int index) {
                    // The index comes from the adapter, which was filled from this list, so it
                    // addresses the same passenger.
                    passengers.remove(index);
                    // Children are synced before the adapter refresh so the list shows reassigned
                    // documents, or an empty list when no adult is left.
                    syncChildPassengers();
                    passengerAdapter.add(passengers);
                    refreshPassengerViews();
                    refreshCoupon();
                    refreshAppendProducts();
                    refreshTotal();
                    refreshTips();
                    refreshInvoiceVisibility();
                    refreshProtocolVisibility();
                    resetSeatChoice();
                }

                // When no adult remains (only children or passengers with no type), the whole
                // list is cleared because children cannot travel alone. Otherwise every child is
                // given the first adult's documents, so removing the original adult moves
                // children to the next one.
                private void syncChildPassengers() {
                    if (passengers.isEmpty()) return;
                    PassengerModel model = null;
                    for (PassengerModel candidate : passengers) {
                        if (candidate.getPassengerType() != null
                                && !"儿童票".equals(candidate.getPassengerType())) {
                            model = candidate;
                            break;
                        }
                    }
                    if (model == null) {
                        passengers.clear();
                        return;
                    }
                    for (PassengerModel passenger : passengers) {
                        if ("儿童票".equals(passenger.getPassengerType())) {
                            passenger.setPassportType(model.getPassportType());
                            passenger.setPassportCode(model.getPassportCode());
                            passenger.setIdentity_name(model.getPassengerName());
                        }
                    }
                }
            };

    /**
     * Writes the picked number into the contact field; its format is checked only at submit in
     * validatePassengers.
     */
    private PhonePickUtil.PickCallback phonePickCallback = new PhonePickUtil.PickCallback() {
        @Override
        public void onPicked(String phone) {
            AppViewUtil.setText(rootView, R.id.etPhoneNumber, phone);
        }
    };
}
