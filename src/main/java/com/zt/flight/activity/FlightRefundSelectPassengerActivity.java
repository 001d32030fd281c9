/*
 * Shows the segments and tickets of a flight order so the user can pick which tickets to refund,
 * and shows the refund amount that follows from the pick. The intent's refund model drives a list
 * section per segment, each with a PassengerTicketAdapter that reports taps back here. Each
 * selection change runs the same chain: refreshInvoiceArea, then calculatePriceItems, then
 * refreshTotalPrice. calculatePriceItems rebuilds two shared maps of merged price rows, and
 * refreshTotalPrice sums them and may add a negative delivery row. The Next button passes the
 * selection, both maps, the three sums and the optional invoice and delivery data to the refund
 * confirm screen.
 */
package com.zt.flight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.flight.FlightPriceItem;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.PassengerTicketAdapter;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.RefundInvoiceHelper;
import com.zt.flight.helper.RefundPolicyDialog;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.RefundSegmentModel;
import com.zt.flight.model.RefundTicketModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightRefundSelectPassengerActivity extends ZTBaseActivity implements RefundInvoiceHelper.InvoiceSelectListener {
    private UITitleBarView titleBar;
    private LinearLayout segmentContainer, detainPriceContainer;
    private UIBottomPopupView pricePopup;
    private TextView totalPriceText;
    private TextView payPriceTotalText;
    private TextView detainPriceTotalText;
    private LinearLayout payPriceLayout;
    private LinearLayout detainPriceLayout;
    private View refundPopLine;
    private LayoutInflater inflater;
    /**
     * Tickets in the order they were tapped; a second tap on an equal ticket removes it, so list
     * membership is the selection state.
     */
    private ArrayList<RefundTicketModel> selectedTickets = new ArrayList<>();
    // 各航段中状态可选的机票总数
    private int passengerTicketCount;
    /**
     * Merged price rows for the selected tickets, keyed by title concatenated with price, so two
     * rows merge only when both match exactly.
     */
    private HashMap<String, FlightPriceItem> payPriceItems = new HashMap<>();
    /**
     * Merged refund price rows, keyed the same way as payPriceItems; refreshTotalPrice may also
     * add the delivery row here.
     */
    private HashMap<String, FlightPriceItem> detainPriceItems = new HashMap<>();
    private IcoView totalArrowIcon;
    private IcoView invoiceIcon;
    /**
     * Totals computed by refreshTotalPrice and passed to the confirm screen as they stand when
     * Next is tapped.
     */
    private double payPriceSum, detainPriceSum;
    /**
     * Sum of getClaimPrice over the selected tickets; it is only added up while every selected
     * ticket has both price lists.
     */
    private double claimPriceSum;
    private FlightRefundModel refundModel;
    private String orderNumber;

    private RefundInvoiceHelper invoiceHelper;

    /**
     * Stays true until refreshInvoiceArea first shows the invoice option, so the default on or off
     * choice is made only once.
     */
    private boolean firstShow = true;
    /**
     * Holds at most one entry, the invoice icon's selected state keyed by its view id, saved while
     * the option is hidden and cleared on restore.
     */
    private HashMap<Integer,Boolean> invoiceSelectStates = new HashMap<Integer,Boolean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_refund_select_passenger);
        titleBar = initTitle("");
        // Runs before initSegments, which needs refundModel, and before any tap on the service
        // view, whose handler reads orderNumber.
        readIntentExtras();
        // Must run before initSegments and initPricePopup because it sets the inflater both of
        // them use.
        initViews();
        // passengerTicketCount is only added to, never reset, so this must run once per screen.
        initSegments();
        initPricePopup();
        addUmentEventWatch("refund_checkout");
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        LinearLayout layPriceDetail = (LinearLayout) findViewById(R.id.layPriceDetail);
        segmentContainer = (LinearLayout) findViewById(R.id.layContentView);
        pricePopup = (UIBottomPopupView) findViewById(R.id.price_detail_pop);
        totalPriceText = (TextView) findViewById(R.id.txtTotal);
        totalArrowIcon = (IcoView) findViewById(R.id.ibtnTotalUp);
        invoiceIcon = (IcoView) findViewById(R.id.ico_use_invoice);
        ((Button) findViewById(R.id.btnNext)).setOnClickListener(this);
        layPriceDetail.setOnClickListener(this);
        AppViewUtil.setClickListener(this, R.id.lay_use_invoice, this);

        // The activity is both the click handler and the invoice listener for the helper, so the
        // helper can call customInitView back.
        invoiceHelper = new RefundInvoiceHelper(this,this);
        invoiceHelper.initView(R.id.lay_invoice_root);

        // The title bar's right view reuses the invoice layout with its edit control hidden,
        // leaving only the online service entry.
        View serviceView = View.inflate(context, R.layout.flight_order_invoice_input_left_view, null);
        View view = serviceView.findViewById(R.id.customer_service);
        View editView = serviceView.findViewById(R.id.edit);
        editView.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the online service page for this order; the order number comes from the
                // intent extras.
                FlightNavigator.openWebView(context, "", CouponUtil.getOnlineServiceUrl(orderNumber, "4"));
                FlightRefundSelectPassengerActivity.this.addUmentEventWatch("flight_g_online_help");
            }
        });
        titleBar.setRightView(serviceView, null);
    }

    private void readIntentExtras() {
        // May be null; initSegments then builds nothing and passengerTicketCount stays 0.
        refundModel = (FlightRefundModel) getIntent().getSerializableExtra("refundModel");
        orderNumber = getIntent().getStringExtra("orderNumber");
    }

    private void initSegments() {
        // With a missing model or segment list the container keeps its old content and the
        // unrefundable message is not touched.
        if (refundModel != null && refundModel.getSegmentList() != null) {
            segmentContainer.removeAllViews();
            int size = refundModel.getSegmentList().size();
            for (int i = 0; i < size; i++) {
                final RefundSegmentModel segment = refundModel.getSegmentList().get(i);
                final View itemView = inflater.inflate(R.layout.layout_flight_refund_select_passenger, null);
                final IcoView itemArrow = (IcoView) itemView.findViewById(R.id.iv_arrow);
                ImageView imgTrip = (ImageView) itemView.findViewById(R.id.imgTrip);
                UIScrollViewNestListView listPassenger = (UIScrollViewNestListView) itemView.findViewById(R.id.listPassenger);
                // A segment tag of 1 or 2 picks one of two themed trip icons; any other tag hides
                // the icon.
                if (1 == segment.getSegmentTag()) {
                    imgTrip.setVisibility(View.VISIBLE);
                    PubFun.setViewBackground(imgTrip, context.getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.ic_flight_order_list_go)));
                } else if (2 == segment.getSegmentTag()) {
                    imgTrip.setVisibility(View.VISIBLE);
                    PubFun.setViewBackground(imgTrip, context.getResources().getDrawable(ThemeUtil.getAttrsId(context, R.attr.ic_flight_order_list_back)));
                } else {
                    imgTrip.setVisibility(View.GONE);
                }
                // The policy entry is shown only when the segment has no refund rule but has a V2
                // policy; the dialog gets both policy objects.
                if (segment.getRefundRule() == null && segment.getRefundPolicyV2() != null) {
                    AppViewUtil.setVisibility(itemView, R.id.layRefundBooK, View.VISIBLE);
                    addUmentEventWatch("flt_refund_details");
                } else {
                    AppViewUtil.setVisibility(itemView, R.id.layRefundBooK, View.GONE);
                }
                AppViewUtil.setClickListener(itemView, R.id.layRefundBooK, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RefundPolicyDialog.show(FlightRefundSelectPassengerActivity.this,segment.getRefundPolicyV2(), segment.getRefundPolicy());
                        addUmentEventWatch("flt_refund_details_click");
                    }
                });
                AppViewUtil.setText(itemView, R.id.txtFrom, segment.getDepartCityName());
                AppViewUtil.setText(itemView, R.id.txtTo, segment.getArriveCityName());
                AppViewUtil.setVisibility(itemView, R.id.txtDate, StringUtil.strIsNotEmpty(segment.getDepartDateTime()) ? View.VISIBLE : View.GONE);
                // When the departure time is empty the text view is hidden by the line above,
                // though it still receives the formatted text.
                AppViewUtil.setText(itemView, R.id.txtDate, DateUtil.formatDate(segment.getDepartDateTime(), "yyyy-MM-dd HH:mm:ss", "") + DateUtil.getShowWeek(DateUtil.formatDate(segment.getDepartDateTime(), "yyyy-MM-dd HH:mm:ss", "")));
                AppViewUtil.setText(itemView, R.id.txtInfo, refundModel.getRefundDes());

                // Without a refund rule both the rule body and its collapsible title are hidden,
                // so no toggle listener is attached.
                if (segment.getRefundRule() == null) {
                    AppViewUtil.setVisibility(itemView, R.id.flight_reschedule_rule_layout, View.GONE);
                    AppViewUtil.setVisibility(itemView, R.id.lay_flight_refund_title, View.GONE);
                } else {
                    AppViewUtil.setText(itemView, R.id.flight_reschedule_rule_detail, Html.fromHtml(segment.getRefundRule().getRule().replace("", "")));
                    AppViewUtil.setHtmlText(itemView, R.id.flight_reschedule_rule_desc, segment.getRefundRule().getDesc());
                    AppViewUtil.setVisibility(itemView, R.id.flight_reschedule_rule_line, StringUtil.strIsNotEmpty(segment.getRefundRule().getDesc()) ? View.VISIBLE : View.GONE);
                    // A lone segment starts with its rule section expanded and the arrow pointing
                    // up; with more segments the section starts in its layout state.
                    if (refundModel.getSegmentList().size() == 1) {
                        itemArrow.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));
                        AppViewUtil.setVisibility(itemView, R.id.flight_reschedule_rule_layout, View.VISIBLE);
                    }
                    AppViewUtil.setClickListener(itemView, R.id.lay_flight_refund_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Visibility of the rule layout is the toggle state; the arrow icon
                            // and the analytics event follow it, and the event fires only on
                            // expand.
                            if (AppViewUtil.findViewById(itemView, R.id.flight_reschedule_rule_layout).getVisibility() == View.GONE) {
                                itemArrow.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));
                                AppViewUtil.setVisibility(itemView, R.id.flight_reschedule_rule_layout, View.VISIBLE);
                                addUmentEventWatch("Fdetial_applyrefund_price_rule");
                            } else {
                                itemArrow.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));
                                AppViewUtil.setVisibility(itemView, R.id.flight_reschedule_rule_layout, View.GONE);
                            }
                        }
                    });
                }
                // The loop index is captured by the adapter so each selected ticket records which
                // segment it came from.
                PassengerTicketAdapter adapter = createPassengerAdapter(i);
                listPassenger.setAdapter(adapter);
                adapter.setData(segment.getTickets());
                // Adds the count of tickets in this segment whose state code is not 0, 8 or 16,
                // giving the total that isAllTicketsSelected compares with.
                passengerTicketCount += countActiveTickets(segment.getTickets());
                segmentContainer.addView(itemView);
            }

            // The unrefundable message row is shown only when the model has a non-empty message.
            AppViewUtil.setVisibility(this, R.id.txt_refund_message, StringUtil.strIsNotEmpty(refundModel.getUnrefundableMessage()) ? View.VISIBLE : View.GONE);
            AppViewUtil.setText(this, R.id.txt_refund_message, refundModel.getUnrefundableMessage());
        }
    }

    /**
     * The position argument is the segment index; checkTicketSelectable compares it with the
     * position saved on already selected tickets.
     */
    private PassengerTicketAdapter createPassengerAdapter(final int position) {
        return new PassengerTicketAdapter(this, new PassengerTicketAdapter.PassengerSelectListener() {
            @Override
            public void onTicketSelect(RefundTicketModel adapterModel) {
                // The position is written onto the ticket before it is stored so later checks can
                // tell which segment it belongs to.
                adapterModel.setConditionPosition(position);
                if (selectedTickets.contains(adapterModel))
                    selectedTickets.remove(adapterModel);
                else
                    selectedTickets.add(adapterModel);
                    // The if/else above has no braces, so these four calls run after both a
                    // selection and a deselection; the invoice area is refreshed before prices.
                    refreshInvoiceArea();
                    calculatePriceItems();
                    refreshTotalPrice();
                    addUmentEventWatch("refund_person");
            }

            @Override
            public TZError checkTicketSelectable(RefundTicketModel adapterModel) {
               // Only the first selected ticket with another vendor order number decides the
               // result; its error names the reason, checked in order of segment, passenger type,
               // then passenger name.
               if (selectedTickets != null && !selectedTickets.isEmpty()) {
                   for (RefundTicketModel model : selectedTickets) {
                       if (!model.getVendorOrderNumber().equals(adapterModel.getVendorOrderNumber())) {
                           if (model.getConditionPosition() != position)
                               return new TZError(0, "亲，麻烦两程分开提交退票哦~");
                           else if (!model.getPassengerType().equals(adapterModel.getPassengerType()))
                               return new TZError(0, String.format("亲，%s和%s请分开提交退票哦~", model.getPassengerType(), adapterModel.getPassengerType()));
                           else
                               return new TZError(0, String.format("亲，%s和%s请分开提交退票哦~", model.getPassengerName(), adapterModel.getPassengerName()));
                       }
                   }
               }
                // Code 1 means selectable; it is returned when nothing is selected yet or every
                // selected ticket shares this ticket's vendor order number.
                return new TZError(1,"");
            }
        });
    }

    /**
     * Rebuilds both maps from scratch; if any selected ticket lacks a price list the maps stay
     * empty and claimPriceSum stays 0.
     */
    private void calculatePriceItems() {


        payPriceItems.clear();
        detainPriceItems.clear();
        claimPriceSum = 0;
        if(allTicketsPriced()) {
            for (RefundTicketModel adapterModel : selectedTickets) {
                List<FlightPriceItem> priceItems = adapterModel.getPriceDetails();
                claimPriceSum += adapterModel.getClaimPrice();
                for (FlightPriceItem item : priceItems) {
                    // Rows with a price of exactly 0 never enter the maps and so never show in the
                    // popup or the totals.
                    if (item.getPrice() != 0d) {
                        // The map stores the ticket's own item object, so setCount here also
                        // writes onto that ticket's price details.
                        if (payPriceItems.containsKey(item.getTitle() + item.getPrice())) {
                            // A repeated key is counted again only for items of the type compared
                            // here; other types keep count 1, so two tickets with a 30 row of
                            // another type give 30, not 60.
                            if("".equals(item.getType()))
                            {
                                int beforeCount = payPriceItems.get(item.getTitle() + item.getPrice()).getCount();
                                payPriceItems.get(item.getTitle() + item.getPrice()).setCount(beforeCount + 1);
                            }
                        } else {
                            if ("".equals(item.getType())) {
                                // New rows of the compared type are added only when every
                                // selectable ticket is selected; otherwise no such row is added,
                                // so later matches find no key either.
                                if(isAllTicketsSelected()) {
                                    item.setCount(1);
                                    payPriceItems.put(item.getTitle() + item.getPrice(), item);
                                }
                            } else {
                                item.setCount(1);
                                payPriceItems.put(item.getTitle() + item.getPrice(), item);
                            }
                        }
                    }
                }
            }

            // Refund rows follow the same merge rules as the pay rows, except that the count is
            // reset to 1 before the type check.
            for (RefundTicketModel adapterModel : selectedTickets) {
                List<FlightPriceItem> priceItems = adapterModel.getRefundPriceDetails();
                for (FlightPriceItem item : priceItems) {
                    if (item.getPrice() != 0d) {
                        if (detainPriceItems.containsKey(item.getTitle() + item.getPrice())) {
                            if("".equals(item.getType())) {
                                int count = detainPriceItems.get(item.getTitle() + item.getPrice()).getCount();
                                detainPriceItems.get(item.getTitle() + item.getPrice()).setCount(count + 1);
                            }
                        } else {
                            item.setCount(1);
                            if ("".equals(item.getType())){
                                // Same test as isAllTicketsSelected, written out inline.
                                if(passengerTicketCount == selectedTickets.size())
                                    detainPriceItems.put(item.getTitle() + item.getPrice(), item);
                            }
                            else
                                detainPriceItems.put(item.getTitle() + item.getPrice(), item);
                        }
                    }
                }
            }

        }
    }

    /**
     * Counts tickets whose state code is 0, 8 or 16 and returns the rest; for example 3 tickets
     * with one in state 8 gives 2. A null list gives 0.
     */
    private int countActiveTickets(List<RefundTicketModel> tickets) {
        if (tickets != null) {
            int count = 0;
            for (RefundTicketModel ticket : tickets) {
                if (ticket.getStateCode() == 0
                        || ticket.getStateCode() == 8
                        || ticket.getStateCode() == 16)
                    count++;
            }
            return tickets.size() - count;
        }
        return 0;
    }

    /**
     * Builds the popup content once and keeps references to its rows so fillPricePopup can refill
     * them.
     */
    private void initPricePopup() {
        View popView = inflater.inflate(R.layout.layout_refund_price_pop, null);
        payPriceTotalText = (TextView) popView.findViewById(R.id.txtPayPriceTotal);
        detainPriceTotalText = (TextView) popView.findViewById(R.id.txtDetainPriceTotal);
        payPriceLayout = (LinearLayout) popView.findViewById(R.id.layPay);
        detainPriceLayout = (LinearLayout) popView.findViewById(R.id.layDetainPrice);
        detainPriceContainer = (LinearLayout) popView.findViewById(R.id.layDetain);
        refundPopLine = popView.findViewById(R.id.refundPopLine);
        pricePopup.setContentView(popView);
        pricePopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {

            @Override
            public void showState(boolean isShow) {
                // Keeps the total arrow icon in step with whether the popup is open.
                FlightRefundSelectPassengerActivity.this.totalArrowIcon.setSelect(isShow);
            }
        });
    }

    /**
     * Clears and re-adds the rows from both maps on each call; HashMap order is undefined, so row
     * order can differ from insertion order.
     */
    private void fillPricePopup() {
        if(allTicketsPriced()) {
            payPriceLayout.removeAllViews();
            detainPriceContainer.removeAllViews();
            // The refund section and its divider show only when there is at least one refund row.
            if (detainPriceItems != null && detainPriceItems.size() > 0) {
                detainPriceLayout.setVisibility(View.VISIBLE);
                refundPopLine.setVisibility(View.VISIBLE);
                for (Map.Entry<String, FlightPriceItem> entry : detainPriceItems.entrySet()) {
                    FlightPriceItem item = entry.getValue();
                    addPriceRow(detainPriceContainer, item.getTitle(), item.getPrice(), item.getCount(), item.getUnit());
                }
            } else {
                detainPriceLayout.setVisibility(View.GONE);
                refundPopLine.setVisibility(View.GONE);
            }
            if (payPriceItems != null) {
                for (Map.Entry<String, FlightPriceItem> entry : payPriceItems.entrySet()) {
                    FlightPriceItem item = entry.getValue();
                    addPriceRow(payPriceLayout, item.getTitle(), item.getPrice(), item.getCount(), item.getUnit());
                }
            }
        }
    }

    /**
     * Callers run calculatePriceItems first so both maps are rebuilt before this sum; for example
     * rows 100 x 2 and 50 x 1 give 250.
     */
    private void refreshTotalPrice() {

        payPriceSum = 0;
        detainPriceSum = 0;
        // While any selected ticket lacks price lists the total text is blank and the popup texts
        // are left as they were.
        if(!allTicketsPriced()){
            totalPriceText.setText("");
        }else{
        for (Map.Entry<String, FlightPriceItem> entry : payPriceItems.entrySet()) {
            FlightPriceItem item = entry.getValue();
            payPriceSum += item.getPrice() * item.getCount();
        }

        for (Map.Entry<String, FlightPriceItem> entry : detainPriceItems.entrySet()) {
            FlightPriceItem item = entry.getValue();
            detainPriceSum += item.getPrice() * item.getCount();
        }

        // The delivery row is added only when there is a delivery price, the invoice is on, and
        // the sum so far is positive.
        if(getDeliveryPrice2() != 0.0 && isInvoiceSelected() && (payPriceSum+detainPriceSum > 0))
            detainPriceSum += addDeliveryFee();

        payPriceTotalText.setText("" + PubFun.subZeroAndDot(payPriceSum));
        detainPriceTotalText.setText("" + PubFun.subZeroAndDot(detainPriceSum));
        // A total of zero or less shows as blank text rather than a number.
        if((payPriceSum+detainPriceSum > 0))
            totalPriceText.setText("" + PubFun.subZeroAndDot(payPriceSum + detainPriceSum));
        else
        {
            totalPriceText.setText("");
        }
        }
    }

    public boolean isInvoiceSelected()
    {
        // The icon's selected state is the single source for whether an invoice is wanted.
        return invoiceIcon.isSelect();
    }

    /**
     * Puts the delivery row into detainPriceItems so the popup lists it, and returns its price for
     * the caller to add to the refund sum.
     */
    private double addDeliveryFee()
    {
        FlightPriceItem item = buildDeliveryPriceItem();
        detainPriceItems.put(item.getTitle() + item.getPrice(), item);
        return item.getPrice();
    }


    private void addPriceRow(LinearLayout container, String name, double price, int count, String unit) {
        View itemView = inflater.inflate(R.layout.item_flight_refund_price_view, null);
        TextView txtName = (TextView) itemView.findViewById(R.id.txtItemName);
        TextView txtPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
        TextView txtCount = (TextView) itemView.findViewById(R.id.txtItemCount);

        txtName.setText(name);
        txtPrice.setText("" + PubFun.subZeroAndDot(price));
        txtCount.setText(count + unit+"");
        container.addView(itemView);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; this handler then dispatches on the view id.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btnNext) {
            if (selectedTickets.size() > 0) {
                // When the invoice option is enabled and on, failing input checks stop navigation;
                // the helper handles any feedback.
                if(invoiceIcon.isEnabled() && isInvoiceSelected() && !invoiceHelper.checkInput())
                    return;
                SubInvoiceModel invoice = null;
                SubDeliveryModel delivery = null;
                // Invoice and delivery stay null unless the option is enabled and on, so the
                // confirm screen can tell no invoice was requested.
                if(invoiceIcon.isEnabled() && invoiceIcon.isSelect()) {
                    invoice = invoiceHelper.getInvoice();
                    delivery = invoiceHelper.getDelivery();
                }
                FlightNavigator.openRefundConfirm(this, refundModel, orderNumber, payPriceItems, detainPriceItems, selectedTickets,
                        payPriceSum, detainPriceSum, claimPriceSum, invoice, delivery);
            } else
                showToastMessage("请选择要退票的乘客");
        } else if (i == R.id.layPriceDetail) {
            // Taps do nothing while both maps are empty, but the analytics event below is logged
            // on every tap.
            if (payPriceItems.size() > 0 || detainPriceItems.size() > 0) {
                if (pricePopup.isShow()) {
                    pricePopup.hiden();
                } else {
                    pricePopup.show();
                    // Rows are filled after show so the popup reflects the maps at the moment it
                    // opens.
                    fillPricePopup();
                }
            }
            addUmentEventWatch("Fdetial_applyrefund_price");
        }
        else if(i == R.id.lay_use_invoice)
        {
            // onInvoiceToggle always returns true, so prices are always recomputed; this is needed
            // because the delivery row depends on the invoice state.
            if(onInvoiceToggle())
            {
                calculatePriceItems();
                refreshTotalPrice();
            }
        }
    }

    @Override
    public boolean onKeyBack(int type, KeyEvent event) {
        boolean result = false;
        // Back first closes an open price popup and consumes the key; only otherwise does the base
        // class handle it.
        if (pricePopup != null && pricePopup.isShow()) {
            pricePopup.hiden();
            result = true;
        } else result = super.onKeyBack(type, event);
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only successful results with request code 4105 are passed to the invoice helper;
            // other results are ignored here.
            if(requestCode == 4105) {
                invoiceHelper.onInvoiceResult(data);
            }

        }
    }

    /**
     * Flips the icon and the invoice form together; the return value is always true.
     */
    private boolean onInvoiceToggle()
    {
        if(isInvoiceSelected())
            turnOffInvoice();
        else
            turnOnInvoice();
        return true;
    }

    private FlightPriceItem buildDeliveryPriceItem()
    {
        FlightPriceItem item = new FlightPriceItem();
        item.setTitle("");
        // The delivery price is stored negated so that adding this row lowers the refund sum; a
        // delivery price of 10 turns a refund of 200 into 190.
        item.setPrice(-1 * getDeliveryPrice2());
        item.setCount(1);
        item.setUnit("");

        return item;
    }

    /**
     * Returns true for an empty selection, so an empty pick counts as priced and produces empty
     * maps and a zero total.
     */
    private boolean allTicketsPriced()
    {
        for(RefundTicketModel passengerTicket:selectedTickets){
            if(passengerTicket.getPriceDetails()==null || passengerTicket.getPriceDetails().isEmpty())
                return false;
            if(passengerTicket.getRefundPriceDetails()==null || passengerTicket.getRefundPriceDetails().isEmpty())
                return false;
        }
        return true;
    }


    private boolean hasLastInvoiceInfo() {
        // Parses the last saved invoice from shared preferences; the result is false only when the
        // parse yields null.
        SubInvoiceModel invoice = JsonTools.getBean(SharedPreferencesHelper.getString("flightLastInvoiceInfo", ""), SubInvoiceModel.class);
        if(invoice== null)
            return false;
        else
            return true;
    }

    private boolean hasRefundPriceInvoice()
    {
        return refundModel.isHasRefundPriceInvoice();
    }

    private void showDeliveryInfo()
    {
        // The delivery line is shown only when invoice info exists and has a non-empty delivery
        // type; its suffix depends on whether delivery was paid.
        if(refundModel.getInvoiceRelateInfo()!=null && !TextUtils.isEmpty(refundModel.getInvoiceRelateInfo().getDeliveryType()))
        {
            invoiceHelper.setDeliveryVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(refundModel.getInvoiceRelateInfo().getDeliveryType());
            double deliveryPrice = refundModel.getInvoiceRelateInfo().getDeliveryPrice();
            sb.append("").append(PubFun.subZeroAndDot(deliveryPrice));
            if(isDeliveryPaid()){
                sb.append("元，已支付）");
            } else{
                sb.append("");
            }
            AppViewUtil.setText(this, R.id.txtInvoicePrice, sb);
        }
        else{
            invoiceHelper.setDeliveryVisibility(View.GONE);
        }
    }

    /**
     * Sums every refund price row of the selected tickets, skipping null lists; true when the sum
     * is exactly 0, also for an empty selection or rows that cancel out.
     */
    private boolean hasNoRefundPrice()
    {
        double totalRefundPrice = 0;
        for(RefundTicketModel refundTicketModel:selectedTickets){
            List<FlightPriceItem> priceItems = refundTicketModel.getRefundPriceDetails();
            if(priceItems == null)
                continue;
            for(FlightPriceItem item:priceItems){
                totalRefundPrice += item.getPrice();
            }
        }
        if(totalRefundPrice == 0.0)
            return true;
        else
            return false;
    }

    private boolean isDeliveryPaid()
    {
        return refundModel.isDeliveryHasPaid();
    }

    private double getDeliveryPrice2()
    {
        // Without invoice info the delivery price counts as 0, which keeps refreshTotalPrice from
        // adding a delivery row.
        if(refundModel.getInvoiceRelateInfo()!=null)
            return refundModel.getInvoiceRelateInfo().getDeliveryPrice();
        else
            return 0.0;
    }

    /**
     * Compares counts only, so it relies on selection being limited to tickets the adapter allows.
     */
    private boolean isAllTicketsSelected()
    {
        return passengerTicketCount == selectedTickets.size();
    }


    @Override
    public void customInitView(View convertView) {
        invoiceHelper.hideInvoice();
        invoiceHelper.setInvoiceType(2);
        String pouListTitle = refundModel.getInvoiceRelateInfo()!= null ? refundModel.getInvoiceRelateInfo().getDefaultInvoiceTitle() : "";
        invoiceHelper.setDefaultInvoiceTitle(pouListTitle);
        AppViewUtil.setVisibility(this,R.id.flyDeliveryLine, View.GONE);
        AppViewUtil.setVisibility(this,R.id.lay_credentials_type, View.GONE);
        AppViewUtil.setVisibility(this,R.id.invoiceLine, View.VISIBLE);
        AppViewUtil.setVisibility(this,R.id.invoiceGroup, View.VISIBLE);
        AppViewUtil.setVisibility(this,R.id.layFlyInvoiceTitle, View.VISIBLE);
        AppViewUtil.setVisibility(this,R.id.taxLine, View.VISIBLE);
        AppViewUtil.setVisibility(this,R.id.layFlyInvoiceTax, View.VISIBLE);
        showDeliveryInfo();
    }

    private void refreshInvoiceArea() {
        // With nothing selected, nothing to refund, or missing prices, the current on or off state
        // is saved before the option and form are hidden.
        if(selectedTickets.size() == 0 || hasNoRefundPrice() || !allTicketsPriced()) {
            saveInvoiceSelection();
            AppViewUtil.setVisibility(this, R.id.lay_use_invoice, View.GONE);
            invoiceHelper.hideInvoice();
        }
        else
        {
            if(firstShow) {
                AppViewUtil.setVisibility(this, R.id.lay_use_invoice, View.VISIBLE);
                firstShow = false;
                // The first default is off when neither flag allows a refund invoice, also off
                // when there is no saved last invoice and delivery is unpaid, and on otherwise.
                if(!isShowRefundInvoice() &&!hasRefundPriceInvoice()) {
                    turnOffInvoice();
                } else if(!hasLastInvoiceInfo() && !isDeliveryPaid()) {
                    turnOffInvoice();
                } else {
                    turnOnInvoice();
                }
                // If the model does not ask to show the refund invoice, the option stays visible
                // but is greyed, disabled and turned off.
                if(!isShowRefundInvoice())
                {
                    if(invoiceIcon.isEnabled())
                        disableInvoiceOption();
                }
            } else {
                // Later shows restore the saved state only if one was saved; otherwise the option
                // keeps its current visibility and state.
                if(invoiceSelectStates.size() != 0) {
                    AppViewUtil.setVisibility(this, R.id.lay_use_invoice, View.VISIBLE);
                    restoreInvoiceSelection();
                }
            }
        }

    }

    private void disableInvoiceOption()
    {
        invoiceIcon.setTextColor(Color.parseColor(""));
        // A disabled layout no longer passes taps to onClick, so the user cannot turn the invoice
        // back on.
        findViewById(R.id.lay_use_invoice).setEnabled(false);
        turnOffInvoice();
    }


    private boolean isShowRefundInvoice() {
        return refundModel.getIsShowRefundInvoice();
    }

    private void restoreInvoiceSelection()
    {
        // Unboxing needs the saved entry; refreshInvoiceArea only calls this when the map is
        // non-empty.
        boolean select = invoiceSelectStates.get(R.id.ico_use_invoice);

        invoiceIcon.setSelect(select);

        // On a disabled option the icon state is restored but the form visibility is left
        // unchanged.
        if(findViewById(R.id.lay_use_invoice).isEnabled())
        {
            if(select)
                invoiceHelper.showInvoice();
            else
                invoiceHelper.hideInvoice();
        }

        // Clearing makes each saved state restore only once.
        invoiceSelectStates.clear();
    }

    private void saveInvoiceSelection()
    {
        // Overwrites any earlier saved state, so only the latest state before hiding is kept.
        invoiceSelectStates.put(R.id.ico_use_invoice, invoiceIcon.isSelect());
    }


    private void turnOffInvoice()
    {
        // Turning off both unselects the icon and hides the form, keeping isInvoiceSelected in
        // line with what is shown.
        invoiceIcon.setSelect(false);
        invoiceHelper.hideInvoice();
    }

    private void turnOnInvoice() {
        invoiceIcon.setSelect(true);
        invoiceHelper.showInvoice();
    }


    @Override
    protected String tyGeneratePageId() {
        return "";
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

}
