/*
 * Runs the screen where a user applies to change booked flight tickets to a chosen new flight,
 * then submits the change and moves on to payment or the order page. onCreate reads the passenger
 * list, new flight, config result and rebook condition from the launching Intent. It then draws
 * the flight summary, passenger list and optional delivery/invoice form, and computes the fee
 * total. Pressing the pay button validates the form and checks that the page has not expired. It
 * then calls checkRebook and, only on a non-null result, submitRebook. Several methods share
 * mutable state: totalPrice, the passenger-type counts, addressSelected and openTime.
 */
package com.zt.flight.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.ZTOrderPayInfo;
import com.zt.base.model.flight.AddressInfo;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.uc.AcrossDaysTextView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.DeliveryInfo;
import com.zt.flight.model.InvoiceModel;
import com.zt.flight.model.RebookCheckPassenger;
import com.zt.flight.model.RebookCheckQueryModel;
import com.zt.flight.model.RebookCheckResult;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookConditionSegmentType;
import com.zt.flight.model.RebookConfigResult;
import com.zt.flight.model.RebookSubContact;
import com.zt.flight.model.RebookSubDelivery;
import com.zt.flight.model.RebookSubInvoice;
import com.zt.flight.model.RebookSubModel;
import com.zt.flight.model.RebookSubPassenger;
import com.zt.flight.model.RebookSubResult;
import com.zt.flight.widget.CarrierDialogBuilder;
import com.zt.flight.widget.FlightSubsegmentDialog;
import com.zt.flight.widget.FlightTipDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Also acts as the click listener for its own views. Every clickable id is routed through the
 * single onClick switch near the end of the class.
 */
public class FlightRebookInputActivity extends ZTBaseActivity
{
    /**
     * Passengers being rebooked, read from the Intent in loadIntentExtras. Most methods iterate
     * it, so it must be set before initViews, bindFlightInfo and calculatePrice run.
     */
    private ArrayList<RebookPassengerInfo> passengers;
    private FlightModel flightModel;
    /**
     * Delivery, invoice, mode and config-id data for the change. Most reads check it for null, but
     * initViews dereferences it directly, so the Intent must supply it.
     */
    private RebookConfigResult configResult;
    private RebookCondition rebookCondition;
    private LinearLayout passengerDetailLayout;
    private UIBottomPopupView pricePopup;
    private TextView priceTotalText;
    private LinearLayout priceDetailLayout;
    /**
     * Per-type passenger counts, filled once by calculatePrice. fillPriceDetail reuses them to
     * label each price row with its quantity.
     */
    private int adultCount = 0;
    private int childCount = 0;
    private int babyCount = 0;
    /**
     * Running fee total. calculatePrice sets it, the bill switch listener adds or subtracts the
     * unpaid delivery price, and fillPriceDetail shows it as the popup total.
     */
    private double totalPrice;
    private SwitchButton billSwitch;
    private RadioGroup invoiceGroup;
    /**
     * True only after a successful result in onActivityResult. When true, buildDeliveryInfo and
     * buildInvoiceInfo take the area and address from shared preferences instead of the last
     * delivery info in configResult.
     */
    private boolean addressSelected = false;
    /**
     * Timestamp in milliseconds taken when the Intent extras are read; isSessionExpired measures
     * the page's age from it.
     */
    private long openTime;
    private FlightTipDialog tipDialog;
    private Dialog shareDialog;
    /**
     * Set while the timeout dialog is up, so onResume does not stack a second one each time the
     * activity resumes.
     */
    private boolean timeoutDialogShown;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: extras must load before any view setup reads them, and initViews must
        // assign billSwitch before calculatePrice checks it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_rebook_input);
        loadIntentExtras();
        setupTitleBar();
        initViews();
        bindFlightInfo();
        calculatePrice();
    }

    private void setupTitleBar()
    {
        // The right title button opens the online help web page for this order number; the left
        // button closes the screen.
        initTitle("改签申请", R.drawable.ic_customer_black).setButtonClickListener(new IButtonClickListener()
        {
            @Override
            public void right(View view)
            {
                super.right(view);
                FlightNavigator.openWebPage(FlightRebookInputActivity.this, "改签咨询", CouponUtil.getOnlineHelpUrl(rebookCondition.getOrderNumber(), "3"));
                addUmentEventWatch("flight_f_online_help");
            }

            @Override
            public boolean left(View view)
            {
                finish();
                // Returns true after finishing the activity to report the back press as handled.
                return true;
            }
        });
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        // These unchecked casts assume the caller stored these exact types under these keys. A
        // missing passengerList leaves the field null, and the loops in initViews would then fail.
        passengers = (ArrayList<RebookPassengerInfo>) intent.getSerializableExtra("passengerList");
        flightModel = (FlightModel) intent.getSerializableExtra("flightModel");
        configResult = (RebookConfigResult) intent.getSerializableExtra("configResult");
        rebookCondition = (RebookCondition) intent.getSerializableExtra("rebookCondition");
        openTime = System.currentTimeMillis();
    }

    private void initViews()
    {
        pricePopup = (UIBottomPopupView) findViewById(R.id.flight_rebook_price_detail_pop);
        passengerDetailLayout = (LinearLayout) findViewById(R.id.flight_rebook_lay_passenger_detail);
        // The passenger detail list starts collapsed and empty; the flight_rebook_lay_passenger
        // click in onClick toggles it open.
        passengerDetailLayout.setVisibility(View.GONE);
        passengerDetailLayout.removeAllViews();
        billSwitch = (SwitchButton) findViewById(R.id.sbtnBill);
        invoiceGroup = (RadioGroup) findViewById(R.id.invoiceGroup);
        AppViewUtil.setText(this, R.id.flight_txt_delivery_name, "改签费发票");
        // setupDeliveryViews attaches the bill switch listener before the setChecked call below,
        // so that listener is in place when the initial state is applied. selectCompanyInvoice
        // makes the company title type the default selection.
        setupDeliveryViews();
        selectCompanyInvoice();

        // With no delivery info in the config, the whole delivery and invoice area is hidden and
        // the switch stays at its default state. Otherwise the switch starts on only when delivery
        // was already paid.
        if (configResult.getDeliveryRelateInfo() == null)
        {
            AppViewUtil.setVisibility(this, R.id.layFlyDelivery, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.GONE);
        } else
        {
            billSwitch.setChecked(configResult.getDeliveryRelateInfo().isDeliveryHasPaid());
        }

        // The counter marks the last passenger: with three passengers, only the third call gets
        // isLastItem true.
        int index = 0;
        for (RebookPassengerInfo passenger : passengers)
        {
            index++;
            View passengerView = createPassengerView(passenger, passengerDetailLayout, index == passengers.size());
            passengerDetailLayout.addView(passengerView);
        }

        AppViewUtil.setClickListener(this, R.id.flight_rebook_pay_btn, this);
        AppViewUtil.setClickListener(this, R.id.flight_rebook_lay_passenger, this);
        setupPricePopup();
    }

    /**
     * Creates the tip dialog on first use and reuses it for every later tip.
     */
    private void showTipDialog(String text)
    {
        if (tipDialog == null)
        {
            tipDialog = new FlightTipDialog();
        }
        tipDialog.show(context, text);
    }

    private void setupDeliveryViews()
    {
        // Falls back to an empty remark when there is no delivery info. The close remark comes
        // from remote config, with a built-in default string.
        String deliveryText = configResult.getDeliveryRelateInfo() != null ? configResult.getDeliveryRelateInfo().getDeliveryText() : "";
        final String closeRemark = ZTConfig.getString("flight_delivery_remark_close", "起飞25天后不再支持补寄报销凭证");
        AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, closeRemark);
        final String remarkText = deliveryText;

        billSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Turning the switch on shows the delivery type (default label when null) and
                // price. A "paid" marker is appended when delivery was already paid, and the
                // invoice, phone and remark rows are revealed.
                if (isChecked)
                {
                    String deliveryType = "";
                    String price = "";
                    if (configResult != null && configResult.getDeliveryRelateInfo() != null)
                    {
                        deliveryType = configResult.getDeliveryRelateInfo().getDeliveryType() == null ? "快递" : configResult.getDeliveryRelateInfo().getDeliveryType();
                        price = configResult.getDeliveryRelateInfo().getDeliveryPrice() == null ? "" : configResult.getDeliveryRelateInfo().getDeliveryPrice() + (configResult.getDeliveryRelateInfo().isDeliveryHasPaid() ? "(已支付)" : "");
                    }
                    AppViewUtil.setText(FlightRebookInputActivity.this, R.id.txtInvoicePrice, deliveryType + "¥" + PubFun.subZeroAndDot(price));
                    AppViewUtil.setText(FlightRebookInputActivity.this, R.id.flight_txt_delivery_remark, remarkText);
                    AppViewUtil.setVisibility(FlightRebookInputActivity.this, R.id.layInvoice, View.VISIBLE);
                    AppViewUtil.setVisibility(FlightRebookInputActivity.this, R.id.invoiceGroup, View.VISIBLE);
                    AppViewUtil.setVisibility(FlightRebookInputActivity.this, R.id.lineFlyPhone, View.VISIBLE);
                    AppViewUtil.setVisibility(FlightRebookInputActivity.this, R.id.layFlyPhone, View.VISIBLE);
                    if (configResult != null && configResult.getDeliveryRelateInfo() != null)
                    {
                        // Only an unpaid, non-null delivery price changes the total, and the off
                        // branch subtracts the same amount, so toggling nets zero. Example: fees
                        // 300 and delivery price "20" give 320 when on and 300 again when off. A
                        // non-numeric price string makes Double.valueOf throw
                        // NumberFormatException.
                        if (!configResult.getDeliveryRelateInfo().isDeliveryHasPaid() && configResult.getDeliveryRelateInfo().getDeliveryPrice() != null)
                            totalPrice = totalPrice + Double.valueOf(configResult.getDeliveryRelateInfo().getDeliveryPrice());
                        AppViewUtil.setText(FlightRebookInputActivity.this, R.id.flight_rebook_txt_price, "¥" + PubFun.subZeroAndDot(totalPrice));
                    }
                    if (configResult != null)
                    {
                        // Each time the switch turns on, the last saved delivery and invoice
                        // details from the config are filled in again. This overwrites whatever
                        // the user typed in those fields.
                        if (configResult.getDeliveryRelateInfo() != null && configResult.getDeliveryRelateInfo().getLastDeliveryInfo() != null)
                        {
                            fillDeliveryInfo(configResult.getDeliveryRelateInfo().getLastDeliveryInfo());
                        }

                        if (configResult.getInvoiceRelateInfo() != null)
                        {
                            AppViewUtil.setText(FlightRebookInputActivity.this, R.id.txtInvoiceName, configResult.getInvoiceRelateInfo().getInvoiceRemark());
                            if (configResult.getInvoiceRelateInfo().getLastInvoiceInfo() != null)
                            {
                                fillInvoiceInfo(configResult.getInvoiceRelateInfo().getLastInvoiceInfo());
                            }
                        }

                    }

                } else
                {
                    if (configResult != null && configResult.getDeliveryRelateInfo() != null)
                    {
                        if (!configResult.getDeliveryRelateInfo().isDeliveryHasPaid() && configResult.getDeliveryRelateInfo().getDeliveryPrice() != null)
                            totalPrice = totalPrice - Double.valueOf(configResult.getDeliveryRelateInfo().getDeliveryPrice());
                        AppViewUtil.setText(FlightRebookInputActivity.this, R.id.flight_rebook_txt_price, "¥" + PubFun.subZeroAndDot(totalPrice));
                    }
                    // Turning the switch off hides only the invoice block and restores the close
                    // remark. The entered field values stay in place and are read again if the
                    // switch is turned back on.
                    AppViewUtil.setVisibility(FlightRebookInputActivity.this, R.id.layInvoice, View.GONE);
                    AppViewUtil.setText(FlightRebookInputActivity.this, R.id.flight_txt_delivery_remark, closeRemark);
                }
            }
        });
        AppViewUtil.setClickListener(this, R.id.layFlyAddress, this);
        AppViewUtil.setClickListener(this, R.id.radioPerson, this);
        AppViewUtil.setClickListener(this, R.id.radioCompany, this);
        AppViewUtil.setClickListener(this, R.id.radioGovernment, this);
        AppViewUtil.setClickListener(this, R.id.icoFlyInvoiceTax, this);
    }

    private void fillDeliveryInfo(DeliveryInfo lastInfo)
    {
        // The shown address joins province, city, district and detail with no separator. The
        // address line is written only when address info exists; receiver and phone are always
        // written.
        AppViewUtil.setText(this, R.id.txtFlyReceiver, lastInfo.getReceiver());
        if (lastInfo.getDeliveryAddressInfo() != null)
            AppViewUtil.setText(this, R.id.txtFlyAddress, lastInfo.getDeliveryAddressInfo().getProvince() + lastInfo.getDeliveryAddressInfo().getCity() + lastInfo.getDeliveryAddressInfo().getDistrict() + lastInfo.getDeliveryDetailAddress());
        AppViewUtil.setText(this, R.id.editFlyPhone, lastInfo.getReceiverMobile());
    }

    private void fillInvoiceInfo(InvoiceModel lastInfo)
    {
        // Invoice type 1 restores a personal title and type 2 restores a company title plus tax
        // number. Any other value leaves the current selection and fields untouched.
        switch (lastInfo.getInvoiceType())
        {
            case 1:
                selectPersonalInvoice();
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, lastInfo.getInvoiceTitle());
                break;
            case 2:
                selectCompanyInvoice();
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, lastInfo.getInvoiceTitle());
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTax, lastInfo.getTaxNumber());
                break;
        }
    }

    private void selectPersonalInvoice()
    {
        // RadioGroup.check does not fire the button's OnClickListener, so onClick is called
        // directly to apply the same row visibility and title changes as a real tap.
        invoiceGroup.check(R.id.radioPerson);
        onClick(AppViewUtil.findViewById(this, R.id.radioPerson));

    }

    private void selectCompanyInvoice()
    {
        invoiceGroup.check(R.id.radioCompany);
        onClick(AppViewUtil.findViewById(this, R.id.radioCompany));
    }

    private View createPassengerView(RebookPassengerInfo passenger, ViewGroup parent, boolean isLastItem)
    {
        // Inflated with the parent for layout params but not attached; initViews adds the view
        // itself. The ticket-number row is hidden because no ticket number is shown here.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_flight_order_passenger, parent, false);
        AppViewUtil.setVisibility(view, R.id.lay_passenger_ticket_num, View.GONE);
        AppViewUtil.setText(view, R.id.item_passenger_name, passenger.getPassengerName());
        AppViewUtil.setText(view, R.id.item_passenger_type, passenger.getPassengerTypeString());
        AppViewUtil.setText(view, R.id.item_passenger_id_type, passenger.getCardTypeString());
        AppViewUtil.setText(view, R.id.item_passenger_id, passenger.getCardNo());
        return view;
    }

    private void bindFlightInfo()
    {
        AppViewUtil.setVisibility(this, R.id.flight_detail_refund_msg, View.GONE);
        // The departure time must parse with the pattern yyyy-MM-dd HH:mm; the date, weekday and
        // departure clock text are all derived from this Calendar.
        Calendar departCal = DateUtil.strToCalendar(flightModel.getDepartTime(), "yyyy-MM-dd HH:mm");
        String leaveDate = DateUtil.formatDate(departCal, "yyyy-MM-dd");
        String dayOfWeek = DateUtil.getShowWeekByCalendar(departCal);
        AppViewUtil.setText(this, R.id.flight_detail_leave_info, leaveDate + " " + dayOfWeek + " ");
        AppViewUtil.setText(this, R.id.flight_detail_title_from_time, DateUtil.formatDate(departCal, "HH:mm"));
        AppViewUtil.setText(this, R.id.flight_detail_title_from_name, flightModel.getDepartAirportName() + flightModel.getDepartTerminal());
        AppViewUtil.setText(this, R.id.flight_detail_title_to_name, flightModel.getArriveAirportName() + flightModel.getArriveTerminal());

        AcrossDaysTextView acrossTimeText = (AcrossDaysTextView) AppViewUtil.findViewById(this, R.id.flight_detail_title_to_time);
        // AcrossDaysTextView receives both the departure and arrival times so it can render the
        // arrival time against the departure day.
        acrossTimeText.setTimeText(flightModel.getDepartTime(), flightModel.getArriveTime());
        AppViewUtil.setVisibility(this, R.id.flight_detail_route_info, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_title_flight_new_remark, View.VISIBLE);
        AppViewUtil.setText(this, R.id.flight_detail_title_totle_time, flightModel.getCostTime());
        AppViewUtil.setVisibility(this, R.id.flight_detail_refund_icon, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_refund, View.GONE);
        // Stop type 1 shows the stopover label and 2 shows the transfer label. Any other value
        // blanks the label and makes it INVISIBLE, which keeps its layout space.
        int stopType = flightModel.getStopType();
        View transferText = null;
        if (1 == stopType)
        {
            transferText = AppViewUtil.setText(this, R.id.flight_detail_title_transfer_name, "经停");
            transferText.setVisibility(View.VISIBLE);
        } else if (2 == stopType)
        {
            transferText = AppViewUtil.setText(this, R.id.flight_detail_title_transfer_name, "中转");
            transferText.setVisibility(View.VISIBLE);
        } else
        {
            transferText = AppViewUtil.setText(this, R.id.flight_detail_title_transfer_name, "");
            transferText.setVisibility(View.INVISIBLE);
        }
        // Only stopover or transfer labels become clickable. They carry the flight in their tag,
        // and onClick passes it to showSubsegmentDialog.
        if (transferText != null && (1 == stopType || 2 == stopType))
        {
            transferText.setTag(flightModel);
            transferText.setOnClickListener(this);
        }
        AppViewUtil.setText(this, R.id.flight_detail_title_flight_name, flightModel.getAirlineName() + flightModel.getFlightNumber());
        ImageView airlineIcon = (ImageView) findViewById(R.id.flight_detail_title_flight_type_image);
        ImageLoader.getInstance(this).display(airlineIcon, flightModel.getAirlineIcon(), R.drawable.bg_transparent);
        View refundText = findViewById(R.id.flight_detail_refund);
        View refundImage = findViewById(R.id.flight_detail_refund_icon);
        refundText.setTag(flightModel);
        refundText.setOnClickListener(this);
        refundImage.setTag(flightModel);
        refundImage.setOnClickListener(this);
        View nameContainer = findViewById(R.id.flight_detail_title_flight_name_layout);
        nameContainer.setTag(flightModel);
        // The flight-name row gets a click listener only for code-shared flights, showing the
        // operating carrier's icon and flight number. Otherwise the listener is cleared so taps do
        // nothing.
        if (flightModel.isCodeShared())
        {
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_image, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_text, View.VISIBLE);
            ImageView shareIcon = (ImageView) AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_image, View.VISIBLE);
            TextView shareName = (TextView) AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_name, View.VISIBLE);
            ImageLoader.getInstance(this).display(shareIcon, flightModel.getCarrierAirlineIcon(), R.drawable.bg_transparent);
            shareName.setText(flightModel.getCarrierAirlineName() + flightModel.getCarrierFlightNumber());
            nameContainer.setOnClickListener(this);
        } else
        {
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_image, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_text, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_image, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_name, View.GONE);
            nameContainer.setOnClickListener(null);
        }


        // Joins all passenger names with a trailing space after each name, for example "A B " for
        // two passengers.
        StringBuilder nameBuilder = new StringBuilder();
        for (RebookPassengerInfo passenger : passengers)
        {
            nameBuilder.append(passenger.getPassengerName() + " ");
        }

        AppViewUtil.setText(this, R.id.flight_rebook_name, nameBuilder);
    }

    private void calculatePrice()
    {
        // Passenger type 1 counts as adult, 2 as child and 3 as baby; any other type is not
        // counted or charged. The counts accumulate into fields without being reset, and onCreate
        // makes the only call.
        for (RebookPassengerInfo passenger : passengers)
        {
            if (passenger.getPassengerType() == 1)
            {
                adultCount++;
            } else if (passenger.getPassengerType() == 2)
            {
                childCount++;
            } else if (passenger.getPassengerType() == 3)
            {
                babyCount++;
            }
        }
        // Example: two adults at a 150 change fee and one child at 80 give 2*150 + 1*80 = 380.
        totalPrice = flightModel.getAdultChangeFee() * adultCount + flightModel.getChildChangeFee() * childCount + flightModel.getBabyChangeFee() * babyCount;

        // When the switch is on and delivery is unpaid, the total is recomputed as the adult and
        // child fees plus the parsed delivery price.
        if (billSwitch.isChecked() && configResult != null && configResult.getDeliveryRelateInfo() != null && !configResult.getDeliveryRelateInfo().isDeliveryHasPaid())
        {
            totalPrice = flightModel.getAdultChangeFee() * adultCount + flightModel.getChildChangeFee() * childCount + Double.valueOf(configResult.getDeliveryRelateInfo().getDeliveryPrice());
        }
        // A positive total shows the price and makes the price row open the detail popup. A
        // negative total shows a to-be-calculated label, and exactly zero shows a free-change
        // label; in both cases the detail text and arrow are hidden and no detail click is
        // registered.
        if (totalPrice > 0)
        {
            AppViewUtil.setText(this, R.id.flight_rebook_txt_price, "¥" + PubFun.subZeroAndDot(totalPrice));
            AppViewUtil.setClickListener(this, R.id.layPriceDetail, this);
        } else if (totalPrice < 0)
        {
            AppViewUtil.setVisibility(this, R.id.flight_rebook_txt_price_detail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_rebook_ico_price, View.GONE);
            AppViewUtil.setText(this, R.id.flight_rebook_txt_price, "待计算");
        } else if (totalPrice == 0)
        {
            AppViewUtil.setVisibility(this, R.id.flight_rebook_txt_price_detail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_rebook_ico_price, View.GONE);
            AppViewUtil.setText(this, R.id.flight_rebook_txt_price, "免费改签");
        }
    }

    /**
     * Validation runs first, then the expiry check. An expired page only shows the timeout dialog
     * and sends no request.
     */
    private void submitEndorse()
    {
        if (validateInput())
        {
            addUmentEventWatch("Fendorse-submit");
            if (isSessionExpired())
            {
                showTimeoutDialog(getResources().getString(R.string.flight_turn_to_flight_list));
            } else
            {
                RebookCheckQueryModel requestModel = new RebookCheckQueryModel();
                // The check request carries the order id, trip type, the new flight's flight and
                // sub-class data, and one entry per passenger mapped field by field.
                requestModel.setOrderID(rebookCondition.getOrderid());
                requestModel.setTripType(rebookCondition.getTripType());
                FlightModel selectedFlight = flightModel;
                requestModel.setRebookingFlightData(selectedFlight.getFlightData());
                requestModel.setSubClassData(selectedFlight.getSubClassData());
                List<RebookCheckPassenger> checkPassengers = new ArrayList<>();
                for (RebookPassengerInfo source : passengers)
                {
                    RebookCheckPassenger container = new RebookCheckPassenger();
                    container.setTicketType(source.getPassengerType());
                    container.setPassengerName(source.getPassengerName());
                    container.setGenderType(source.getGender());
                    container.setBirthday(source.getBirthday());
                    container.setCredentialsNo(source.getCardNo());
                    container.setCredentialsType(source.getCardType());
                    container.setRebookType(source.getRebookType());
                    checkPassengers.add(container);
                }
                requestModel.setPassengerList(checkPassengers);
                // The progress dialog stays up across both network steps: on success it is not
                // dismissed here, because submitRebook shows its own dialog and dismisses it in
                // its callback.
                showProgressDialog("正在查询可订舱位");
                DeliveryRequestManager.getInstance().checkRebook(requestModel, new ZTCallbackBase<RebookCheckResult>()
                {
                    @Override
                    public void onSuccess(RebookCheckResult rebookCheckResult)
                    {
                        handleCheckResult(rebookCheckResult);
                    }

                    public void handleCheckResult(RebookCheckResult rebookCheckResult)
                    {
                        // A null result ends the flow silently after dismissing the dialog.
                        if (rebookCheckResult != null)
                        {
                            submitRebook(rebookCheckResult);
                        } else
                        {
                            dissmissDialog();
                        }
                    }

                    @Override
                    public void onError(TZError error)
                    {
                        // After the base handling, a generic retry toast is added only when the
                        // error carries no message.
                        super.onError(error);
                        dissmissDialog();
                        if (StringUtil.strIsEmpty(error.getMessage()))
                        {
                            showToastMessage("提交失败，请重试");
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns true straight away when the bill switch is off. When on, fields are checked in order
     * and only the first problem is toasted: receiver, address, phone present, phone format, then
     * for a company title the title, tax number present and tax number format.
     */
    public boolean validateInput()
    {
        boolean isValid = false;

        if (billSwitch.isChecked())
        {
            String receiverName = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
            String receiverAddress = AppViewUtil.getText(this, R.id.txtFlyAddress).toString();
            if (isEmptyText(receiverName))
            {
                showToast("需要收件人姓名");
            } else if (isEmptyText(receiverAddress))
            {
                showToast("需要收件人地址");
            } else if (isEmptyText(AppViewUtil.getText(this, R.id.editFlyPhone).toString()))
            {
                showToast("需要手机号码");
            } else if (!RegularUtil.isMobileNo(AppViewUtil.getText(this, R.id.editFlyPhone).toString()))
            {
                showToast("需要正确的手机号码");
            } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany)
            {
                if (isEmptyText(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString()))
                {
                    showToast("需要需要发票抬头");
                } else if (isEmptyText(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString()))
                {
                    showToast("需要税号");
                } else if (!PubFun.checkTaxpayerNumber(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString()))
                {
                    showToast("需要正确的税号");
                } else
                {
                    isValid = true;
                }
            } else
            {
                isValid = true;
            }
            // This last title check applies to every title type, so personal and government
            // choices also need a non-empty title. A company title reaching this point has already
            // passed its own title check.
            if (isValid)
            {
                if (isEmptyText(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString()))
                {
                    showToast("需要发票抬头");
                    isValid = false;
                }
            }
        } else
        {
            isValid = true;
        }
        return isValid;
    }

    public void showToast(String msg)
    {
        ToastView.showToast(msg, this);
    }

    private boolean isEmptyText(String text)
    {
        return TextUtils.isEmpty(text);
    }

    /**
     * The contact comes from the original ticket. Delivery info is always built, but invoice info
     * is sent only when the bill switch is on.
     */
    private void submitRebook(RebookCheckResult rebookCheckResult)
    {
        RebookSubModel submitRequest = new RebookSubModel();
        RebookSubContact contact = new RebookSubContact();
        RebookSubDelivery delivery = buildDeliveryInfo();
        contact.setContactName(rebookCondition.getTicketInfo().getContactName());
        contact.setContactPhone(rebookCondition.getTicketInfo().getContactPhone());
        submitRequest.setInvoiceInfo(billSwitch.isChecked() ? buildInvoiceInfo() : null);
        submitRequest.setDeliveryInfo(delivery);
        submitRequest.setTicketContactInfo(contact);

        List<RebookSubPassenger> subPassengers = new ArrayList<>();
        for (RebookPassengerInfo source : passengers)
        {
            RebookSubPassenger passenger = new RebookSubPassenger();
            passenger.setPassengerName(source.getPassengerName());
            passenger.setPassengerType(source.getPassengerType());
            passenger.setGender(source.getGender());
            passenger.setCardType(source.getCardType());
            passenger.setCardNo(source.getCardNo());
            passenger.setBirthday(source.getBirthday());
            passenger.setRebookType(source.getRebookType());
            subPassengers.add(passenger);
        }

        submitRequest.setRebookPassengers(subPassengers);
        // Only the first segment is used, so the segment list must be non-empty. Its temp-change
        // flag selects submit type 1, otherwise 0, and it also supplies the rebook info.
        RebookConditionSegmentType segmentInfo = rebookCondition.getSegmentList().get(0);
        submitRequest.setSubmitType(segmentInfo.isTempFlightChange() ? 1 : 0);
        submitRequest.setOrderId(rebookCondition.getOrderid());
        FlightModel selectedFlight = flightModel;
        submitRequest.setFlightData(selectedFlight.getFlightData());
        submitRequest.setSubClassData(selectedFlight.getSubClassData());
        submitRequest.setRebookMode(configResult.getRebookMode());
        submitRequest.setFlag(1);
        submitRequest.setChangeOrderID(rebookCondition.getChangeOrderId());
        // The check number, PNR, PNR time and office number come from the checkRebook result,
        // tying this submission to that check.
        submitRequest.setCheckNo(rebookCheckResult.getCheckNo());
        submitRequest.setPnr(rebookCheckResult.getPnr());
        submitRequest.setTheNewPnrTime(rebookCheckResult.getPnrTime());
        submitRequest.setConfigID(configResult.getValidConfigId());
        submitRequest.setOfficeNo(rebookCheckResult.getOfficeNo());
        submitRequest.setRebookInfo(segmentInfo.getRebookInfo());

        showProgressDialog("正在提交改签申请");
        DeliveryRequestManager.getInstance().submitRebook(submitRequest, new ZTCallbackBase<ApiReturnValue<RebookSubResult>>()
        {
            @Override
            public void onSuccess(ApiReturnValue<RebookSubResult> apiReturnValue)
            {
                handleSubmitResult(apiReturnValue);
            }

            public void handleSubmitResult(ApiReturnValue<RebookSubResult> apiReturnValue)
            {
                // Code 1 means success. A non-empty message is shown in a warning dialog first,
                // and the next screen opens only when the user taps it.
                dissmissDialog();
                int status = apiReturnValue.getCode();
                String message = apiReturnValue.getMessage();
                final RebookSubResult subResult = apiReturnValue.getReturnValue();
                if (status == 1)
                {
                    if (StringUtil.strIsNotEmpty(message))
                    {
                        BaseBusinessUtil.showWaringDialog(FlightRebookInputActivity.this, "温馨提示", message, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                onSubmitSuccess(subResult);
                            }
                        });
                    } else
                    {
                        onSubmitSuccess(subResult);
                    }
                } else if (status == -2)
                {
                    BaseBusinessUtil.showWaringDialog(FlightRebookInputActivity.this, "温馨提示", message, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            returnToFlightList();
                        }
                    });
                } else
                {
                    showToastMessage(message);
                }
            }
        });
    }

    /**
     * The delivery type defaults to an empty string when the config has none. The receiver is
     * always read from the screen, whichever address source is used.
     */
    private RebookSubDelivery buildDeliveryInfo()
    {
        RebookSubDelivery delivery = new RebookSubDelivery();
        if (configResult != null && configResult.getDeliveryRelateInfo() != null)
            delivery.setDeliverType(configResult.getDeliveryRelateInfo().getDeliveryType() == null ? "" : configResult.getDeliveryRelateInfo().getDeliveryType());
        delivery.setReceiver(AppViewUtil.getText(this, R.id.txtFlyReceiver).toString());
        // A freshly picked address wins. Its comma-separated names map by count: "A,B,C" sets
        // province, city and district; "A,B" sets province and city; any other count sets only the
        // province from the first part. getSavedArea reads and parses preferences again on each
        // call.
        if (getSavedArea() != null && addressSelected)
        {
            String[] areaNames = getSavedArea().getNames().split(",");
            if (areaNames.length == 3)
            {
                delivery.setProvince(areaNames[0]);
                delivery.setCity(areaNames[1]);
                delivery.setDistrinct(areaNames[2]);
            } else if (areaNames.length == 2)
            {
                delivery.setProvince(areaNames[0]);
                delivery.setCity(areaNames[1]);
            } else
            {
                delivery.setProvince(areaNames[0]);
            }
            delivery.setDeliveryAddress(getSavedReceiverDetail());
        } else
        {
            // Otherwise the last delivery address in the config is copied, if present. With
            // neither source, only the type and receiver are set.
            if (configResult != null && configResult.getDeliveryRelateInfo() != null && configResult.getDeliveryRelateInfo().getLastDeliveryInfo() != null && configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryAddressInfo() != null)
            {
                AddressInfo savedAddress = configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryAddressInfo();
                delivery.setProvince(savedAddress.getProvince());
                delivery.setCity(savedAddress.getCity());
                delivery.setDistrinct(savedAddress.getDistrict());
                delivery.setDeliveryAddress(configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryDetailAddress());
            }
        }
        return delivery;
    }

    private RebookSubInvoice buildInvoiceInfo()
    {
        // The personal button maps to 1 and the company button to 2. Any other checked button,
        // including the government one, leaves the initial value 1.
        int titleType = 1;
        if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioPerson)
        {
            titleType = 1;//个人
        } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany)
        {
            titleType = 2;//公司
        }
        RebookSubInvoice invoice = new RebookSubInvoice();
        invoice.setInvoiceTitleType(titleType);
        invoice.setTelephone(AppViewUtil.getText(this, R.id.editFlyPhone).toString());
        invoice.setInvoiceTitle(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString());
        // The title and tax fields are sent as shown, so a hidden tax row still sends any text
        // left in that field.
        invoice.setTaxNo(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString());

        if (configResult != null && configResult.getDeliveryRelateInfo() != null)
            invoice.setReceiver(AppViewUtil.getText(this, R.id.txtFlyReceiver).toString());
        // The address is resolved with the same two-source rule as buildDeliveryInfo: picked area
        // first, then the config's last delivery address.
        if (getSavedArea() != null && addressSelected)
        {
            String[] areaNames = getSavedArea().getNames().split(",");
            if (areaNames.length == 3)
            {
                invoice.setProvince(areaNames[0]);
                invoice.setCity(areaNames[1]);
                invoice.setDistrinct(areaNames[2]);
            } else if (areaNames.length == 2)
            {
                invoice.setProvince(areaNames[0]);
                invoice.setCity(areaNames[1]);
            } else
            {
                invoice.setProvince(areaNames[0]);
            }
            invoice.setInvoiceAddress(getSavedReceiverDetail());
        } else
        {
            if (configResult != null && configResult.getDeliveryRelateInfo() != null && configResult.getDeliveryRelateInfo().getLastDeliveryInfo() != null && configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryAddressInfo() != null)
            {
                AddressInfo savedAddress = configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryAddressInfo();
                invoice.setProvince(savedAddress.getProvince());
                invoice.setCity(savedAddress.getCity());
                invoice.setDistrinct(savedAddress.getDistrict());
                invoice.setInvoiceAddress(configResult.getDeliveryRelateInfo().getLastDeliveryInfo().getDeliveryDetailAddress());
            }
        }
        return invoice;
    }

    /**
     * A null result or a payment total of zero or less opens the order detail page and leaves this
     * screen open. A positive total is tagged as a flight rebook payment with the rebook order
     * number, sent to the common pay screen, and this screen finishes.
     */
    private void onSubmitSuccess(RebookSubResult subResult)
    {
        if (subResult == null)
        {
            FlightNavigator.openOrderDetail(FlightRebookInputActivity.this, rebookCondition.getOrderNumber());
            return;
        }
        ZTOrderPayInfo payInfo = subResult.getOrderPaymentInfo();
        if (payInfo != null && payInfo.getTotalPrice() > 0)
        {
            payInfo.setOrderType("pay_type_flight_rebook");
            payInfo.setPayOrderNumber(subResult.getRebookOrderNumber());
            BaseActivityHelper.switchZTCommonPayActivity(this, rebookCondition.getOrderNumber(), payInfo, subResult.getPayTypes());
            finish();
        } else
        {
            FlightNavigator.openOrderDetail(FlightRebookInputActivity.this, rebookCondition.getOrderNumber());
        }
    }

    private void showSubsegmentDialog(FlightModel flight)
    {
        if (flight != null)
        {
            // The flight comes from the clicked view's tag, and a null tag shows nothing.
            FlightSubsegmentDialog dialog = new FlightSubsegmentDialog(this, flight.getDepartTime(), flight.getDepartCityName(), flight.getArriveCityName(), flight.getCostTime(), flight.getSubsegments());
            dialog.show();
        }
    }

    /**
     * Builds the carrier dialog from the operating carrier's icon, name and flight number. It is
     * called only when no dialog exists yet, so the first one is reused for every later tap.
     */
    private void createShareDialog()
    {
        FlightModel flight = flightModel;
        if (flight != null)
        {
            String logoUrl = flight.getCarrierAirlineIcon();
            String carrier = flight.getCarrierAirlineName() + flight.getCarrierFlightNumber();
            CarrierDialogBuilder builder = new CarrierDialogBuilder(this, logoUrl, carrier);
            shareDialog = builder.create();
        }
    }

    /**
     * Each tap flips the shared-flight dialog between shown and dismissed.
     */
    private void toggleShareDialog()
    {
        if (shareDialog == null)
        {
            createShareDialog();
        }
        if (shareDialog != null)
        {
            if (shareDialog.isShowing())
            {
                shareDialog.dismiss();
            } else
            {
                shareDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.flight_rebook_pay_btn)
        {
            // The fast double-click guard stops a quick second tap from starting a second
            // submission.
            if (!PubFun.isFastDoubleClick())
            {
                submitEndorse();
            }

        } else if (id == R.id.flight_detail_title_transfer_name)
        {
            showSubsegmentDialog((FlightModel) v.getTag());

        } else if (id == R.id.flight_detail_title_flight_name_layout)
        {
            if (flightModel != null && flightModel.isCodeShared())
            {
                toggleShareDialog();
            }
        } else if (id == R.id.flight_rebook_lay_passenger)
        {
            // The passenger list visibility acts as the expanded state, and the arrow icon is
            // swapped to match.
            boolean isExpanded = passengerDetailLayout.getVisibility() == View.VISIBLE;
            IcoView arrowIcon = (IcoView) findViewById(R.id.flight_rebook_name_show);
            if (isExpanded)
            {
                arrowIcon.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));
                passengerDetailLayout.setVisibility(View.GONE);
            } else
            {
                arrowIcon.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));
                passengerDetailLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.layPriceDetail)
        {
            // The detail rows are rebuilt just before each show, so the popup always reflects the
            // current total and switch state.
            if (pricePopup.isShow())
            {
                pricePopup.hiden();
            } else
            {
                fillPriceDetail();
                pricePopup.show();
                addUmentEventWatch("Fdetial_applyendorse_price");
            }
        } else if (id == R.id.radioPerson)
        {
            // When the config has a default title, the personal choice hides the title row and
            // fills in that default, which still satisfies validateInput. Otherwise the row is
            // shown for manual entry. The tax row is always hidden for personal titles.
            if (configResult != null && configResult.getInvoiceRelateInfo() != null && StringUtil.strIsNotEmpty(configResult.getInvoiceRelateInfo().getDefaultInvoiceTitle()))
            {
                AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.GONE);
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, configResult.getInvoiceRelateInfo().getDefaultInvoiceTitle());
            } else
            {
                AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
                AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");

        } else if (id == R.id.radioCompany)
        {
            if (configResult != null && configResult.getInvoiceRelateInfo() != null)
            {
                // The title is cleared only if it still equals the personal default, so a default
                // never carries over into a company title while typed text is kept.
                if (TextUtils.equals(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle), configResult.getInvoiceRelateInfo().getDefaultInvoiceTitle()))
                {
                    AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, "");
                }
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.VISIBLE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
        } else if (id == R.id.radioGovernment)
        {
            if (configResult != null && configResult.getInvoiceRelateInfo() != null)
            {
                // Applies the same clearing rule for the government choice, which shows the title
                // row with its own hint and hides the tax row.
                if (TextUtils.equals(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle), configResult.getInvoiceRelateInfo().getDefaultInvoiceTitle()))
                {
                    AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, "");
                }
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请填写政府机关行政单位");
        } else if (id == R.id.layFlyAddress)
        {
            // Opens the address picker with empty initial values, a new AreaModel and the given
            // JSON file name.
            FlightNavigator.openAddressPicker(this, "", "", "", new AreaModel(), "userAddress.json");
        } else if (id == R.id.icoFlyInvoiceTax)
        {
            showTipDialog(ZTConfig.getString("flight_invoice_tax_desc"));
        }
    }

    /**
     * The popup content is inflated once, and the total text and row container are kept in fields
     * for fillPriceDetail. The popup's visibility callback flips the price arrow icon to match.
     */
    private void setupPricePopup()
    {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_rebook_input_price_pop, null);
        priceTotalText = (TextView) popupView.findViewById(R.id.flight_rebook_txt_pay_price_total);
        priceDetailLayout = (LinearLayout) popupView.findViewById(R.id.flight_rebook_lay_price_content);
        AppViewUtil.setVisibility(popupView, R.id.size_view, View.VISIBLE);
        pricePopup.setContentView(popupView);
        pricePopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener()
        {
            @Override
            public void showState(boolean b)
            {
                IcoView arrowView = (IcoView) AppViewUtil.findViewById(FlightRebookInputActivity.this, R.id.flight_rebook_ico_price);
                arrowView.setSelect(b);
            }
        });
    }

    private void fillPriceDetail()
    {
        priceDetailLayout.removeAllViews();
        priceTotalText.setText("¥" + PubFun.subZeroAndDot(totalPrice));

        // Each passenger type gets rows only when its total change fee and its count are both
        // positive. Handling and upgrade fees are listed separately when either is positive;
        // otherwise one combined fee row is shown. Example: adult fee 200 (handling 50, upgrade
        // 150) with two adults gives two rows, 50 ×2 and 150 ×2.
        if (flightModel.getAdultChangeFee() > 0 && adultCount > 0)
        {
            if (flightModel.getAdultChangeHandlingFee() > 0 || flightModel.getAdultChangeUpgradeFee() > 0)
            {
                if (flightModel.getAdultChangeHandlingFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "成人改签手续费", flightModel.getAdultChangeHandlingFee(), adultCount, "人");
                }
                if (flightModel.getAdultChangeUpgradeFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "成人改签票差价", flightModel.getAdultChangeUpgradeFee(), adultCount, "人");
                }
            } else
            {
                addPriceItem(priceDetailLayout, "成人改签费", flightModel.getAdultChangeFee(), adultCount, "人");
            }
        }
        if (flightModel.getChildChangeFee() > 0 && childCount > 0)
        {
            if (flightModel.getChildChangeHandlingFee() > 0 || flightModel.getChildChangeUpgradeFee() > 0)
            {
                if (flightModel.getChildChangeHandlingFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "儿童改签手续费", flightModel.getChildChangeHandlingFee(), childCount, "人");
                }
                if (flightModel.getChildChangeUpgradeFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "儿童改签票差价", flightModel.getChildChangeUpgradeFee(), childCount, "人");
                }
            } else
            {
                addPriceItem(priceDetailLayout, "儿童改签费", flightModel.getChildChangeFee(), childCount, "人");
            }
        }
        if (flightModel.getBabyChangeFee() > 0 && babyCount > 0)
        {
            if (flightModel.getBabyChangeHandlingFee() > 0 || flightModel.getBabyChangeUpgradeFee() > 0)
            {
                if (flightModel.getBabyChangeHandlingFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "婴儿改签手续费", flightModel.getBabyChangeHandlingFee(), babyCount, "人");
                }
                if (flightModel.getBabyChangeUpgradeFee() > 0)
                {
                    addPriceItem(priceDetailLayout, "婴儿改签票差价", flightModel.getBabyChangeUpgradeFee(), babyCount, "人");
                }
            } else
            {
                addPriceItem(priceDetailLayout, "婴儿改签费", flightModel.getBabyChangeFee(), babyCount, "人");
            }
        }
        // The delivery row appears under the same conditions that add delivery to totalPrice:
        // switch on, config present, unpaid and a non-null price. It is shown with a quantity of
        // 1.
        if (billSwitch.isChecked() && configResult != null && configResult.getDeliveryRelateInfo() != null && !configResult.getDeliveryRelateInfo().isDeliveryHasPaid() && configResult.getDeliveryRelateInfo().getDeliveryPrice() != null)
        {
            addPriceItem(priceDetailLayout, "快递费", Double.valueOf(configResult.getDeliveryRelateInfo().getDeliveryPrice()), 1, "份");
        }
    }

    /**
     * The amount is shown per unit, not multiplied by quantity. The quantity text is set only for
     * a positive quantity, so zero leaves the layout's own text.
     */
    private void addPriceItem(LinearLayout container, String label, double amount, int quantity, String unit)
    {
        View item = LayoutInflater.from(this).inflate(R.layout.item_flight_refund_price_view, null);
        TextView labelText = (TextView) item.findViewById(R.id.txtItemName);
        TextView amountText = (TextView) item.findViewById(R.id.txtItemPrice);
        TextView quantityText = (TextView) item.findViewById(R.id.txtItemCount);
        labelText.setText(label);
        amountText.setText("¥" + PubFun.subZeroAndDot(amount));
        if (quantity > 0)
        {
            quantityText.setText("x" + quantity + unit);
        }
        container.addView(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, so returning to the screen after the limit brings up the
        // timeout dialog once until the user dismisses it.
        if (isSessionExpired() && !timeoutDialogShown)
        {
            showTimeoutDialog(getResources().getString(R.string.flight_turn_to_flight_list));
        }
    }

    // The page expires 25 minutes after it was opened
    private boolean isSessionExpired()
    {
        // 25 * 60 * 1000 = 1,500,000 ms, which fits in an int before the long subtraction.
        return System.currentTimeMillis() - openTime > 25 * 60 * 1000;
    }

    private void showTimeoutDialog(String message)
    {
        // The flag is set before the dialog shows and reset only on its confirm tap, which also
        // leaves the screen.
        timeoutDialogShown = true;
        BaseBusinessUtil.showWaringDialog(this, "温馨提示", message, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                timeoutDialogShown = false;
                returnToFlightList();
            }
        });
    }

    private void returnToFlightList()
    {
        // Posts the value 2 under the UPDATE_FLIHGT_QUERY_RESULT tag for EventBus subscribers,
        // then closes this screen.
        EventBus.getDefault().post(2, "UPDATE_FLIHGT_QUERY_RESULT");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4105 with RESULT_OK marks the address as picked. Other results leave
        // the fallback to the config's last address in place.
        if (requestCode == 4105 && resultCode == Activity.RESULT_OK)
        {
            addressSelected = true;
            refreshAddressFields();
        }
    }

    private void refreshAddressFields()
    {
        // City and detail are joined with no separator to form the shown address. The receiver
        // name field is made visible in case it was hidden.
        String address = getSavedReceiverCity() + getSavedReceiverDetail();
        AppViewUtil.setText(this, R.id.txtFlyReceiver, getSavedReceiverName());
        AppViewUtil.setVisibility(this, R.id.txtFlyReceiver, View.VISIBLE);
        AppViewUtil.setText(this, R.id.txtFlyAddress, address);
    }

    private AreaModel getSavedArea()
    {
        // Parses the area saved under the area_model_flight key. When the key is missing, an empty
        // string is passed to the JSON parser.
        String json = SharedPreferencesHelper.getString("area_model_flight", "");
        return JsonTools.getBean(json, AreaModel.class);
    }

    private String getSavedReceiverName()
    {
        // These three getters return an empty string when their preference key is absent.
        return SharedPreferencesHelper.getString("delivery_receiver_name_flight", "");
    }

    private String getSavedReceiverCity()
    {
        return SharedPreferencesHelper.getString("delivery_receiver_city_flight", "");
    }

    private String getSavedReceiverDetail()
    {
        return SharedPreferencesHelper.getString("delivery_receiver_detail_flight", "");
    }

    /**
     * Returns a fixed page identifier string for this screen through the base class hook.
     */
    @Override
    protected String zxGeneratePageId()
    {
        return "10320674543";
    }

    @Override
    protected String tyGeneratePageId()
    {
        return "10320674571";
    }
}
