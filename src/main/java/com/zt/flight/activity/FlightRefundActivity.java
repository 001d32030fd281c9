/*
 * Screen that collects a reason and a contact phone for refunding selected flight tickets, shows
 * fee details, and submits the refund request. parseIntent turns the launching bundle into the
 * distinct segments, the per-ticket return segments and a joined passenger name string. initViews
 * then builds the reason list, the price popup and the remark rows from that state. A commit click
 * validates the reason and phone, copies the phone into the delivery model and opens a
 * confirmation dialog. Only that dialog's OK button calls submitRefund, which on success notifies
 * order screens through EventBus and closes this screen and the passenger selection screen.
 */
package com.zt.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.AppManager;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.FlightPriceItem;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.adapter.RefundReasonAdapter;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.FlightRefundReasonModel;
import com.zt.flight.model.FlightReturnSegment;
import com.zt.flight.model.RefundSegmentModel;
import com.zt.flight.model.RefundTicketModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 提交退款
 */
public class FlightRefundActivity extends ZTBaseActivity {

    /**
     * Order number sent with the refund request and used to build the online help link.
     */
    private String orderNumber;
    private UITitleBarView titleBar;
    /**
     * Refund data from the caller; its segment list is indexed by each selected ticket's condition
     * position.
     */
    private FlightRefundModel refundModel;

    /**
     * Holds the selectable refund reasons; a selection comes back through reasonSelectedListener.
     */
    private UIScrollViewNestListView refundReasonLists;
    /**
     * Container for refund notice rows; hidden when showRefundInfo adds no row.
     */
    private LinearLayout refundRemarkLayout;

    private LayoutInflater inflater;

    private TextView totalPriceView;
    private IcoView totalArrow;
    /**
     * Bottom popup with the paid and withheld fee breakdown; it is toggled only when the selected
     * reason allows showing the refund amount.
     */
    private UIBottomPopupView priceDetailPopup;
    private TextView payPriceTotalView;
    private LinearLayout payLayout;
    private LinearLayout detainPriceLayout;
    private LinearLayout detainLayout;
    /**
     * Shows detainTotalPrice in the popup's withheld section.
     */
    private TextView detainPriceTotalView;
    /**
     * Shows the reasonExt text of the last reason in the merged list, or is hidden when that text
     * is empty.
     */
    private TextView remarkView;

    // 费用信息
    private double payTotalPrice;
    /**
     * Withheld total; it is added to payTotalPrice for the headline amount.
     */
    private double detainTotalPrice;
    /**
     * When positive, showRefundInfo adds one extra notice row for it.
     */
    private double claimPrice;
    /**
     * Last total text set by refreshTotalPrice; the confirmation dialog reuses it, so it stays
     * null until a reason is selected.
     */
    private String totalPriceText;

    private EditText phoneEdit;
    /**
     * Kept in shared preferences before submitting, and sent with the request.
     */
    private SubInvoiceModel invoiceModel;
    /**
     * Sent with the request; its contact phone is overwritten from the phone field just before the
     * confirmation dialog opens.
     */
    private SubDeliveryModel deliveryModel;
    /**
     * One entry per selected ticket, built in parseIntent and sent as the refund payload.
     */
    private ArrayList<FlightReturnSegment> returnSegments = new ArrayList<>();
    private DeliveryRequestManager refundService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: parseIntent must fill refundModel and segments before initViews reads
        // them, and initServices creates the dialog that the commit flow later needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_refund);
        titleBar = initTitle("");
        parseIntent();
        initViews();
        initServices();
    }

    /**
     * Reason chosen in the list; it controls whether the total and the price popup are shown, and
     * its id is submitted.
     */
    private FlightRefundReasonModel selectedReason;
    private HashMap<String, FlightPriceItem> priceDetails = new HashMap<>();
    private HashMap<String, FlightPriceItem> refundPriceDetails = new HashMap<>();
    /**
     * Distinct segments touched by the selected tickets, in order of first appearance; index 0
     * drives the first remarks, reasons and departure shown.
     */
    private List<RefundSegmentModel> segments = new ArrayList<>();
    private String passengerNames = "";
    /**
     * Zero unless a selected ticket's segment has a change order id; then the last nonzero one
     * seen is used.
     */
    private long changeOrderId = 0;

    /**
     * If the bundle is missing, refundTickets stays empty, so no segments or return segments are
     * built.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        ArrayList<RefundTicketModel> refundTickets = new ArrayList<>();
        if (bundle != null) {
            refundModel = (FlightRefundModel) bundle.getSerializable("refundModel");
            priceDetails = (HashMap<String, FlightPriceItem>) bundle.getSerializable("priceDetails");
            refundPriceDetails = (HashMap<String, FlightPriceItem>) bundle.getSerializable("refundPriceDetails");
            refundTickets = (ArrayList<RefundTicketModel>) bundle.getSerializable("selectedTicketList");
            orderNumber = bundle.getString("orderNumber");

            payTotalPrice = bundle.getDouble("payTotalPrice");
            detainTotalPrice = bundle.getDouble("detainTotalPrice");
            claimPrice = bundle.getDouble("claimPrice");
            deliveryModel = (SubDeliveryModel) bundle.getSerializable("SubDeliveryModel");
            invoiceModel = (SubInvoiceModel) bundle.getSerializable("SubInvoiceModel");

            // Tickets that share a segment add it once, because the check uses the segment's
            // equals.
            for (RefundTicketModel ele : refundTickets) {
                RefundSegmentModel ss = refundModel.getSegmentList().get(ele.getConditionPosition());
                if (!segments.contains(ss)) {
                    segments.add(ss);
                }

                if (ss.getChangeOrderId() != 0) {
                    changeOrderId = ss.getChangeOrderId();
                }
            }
        }

        // Each ticket becomes one FlightReturnSegment that combines ticket-level passenger and
        // vendor data with segment-level flight data.
        for (RefundTicketModel ele : refundTickets) {
            FlightReturnSegment fs = new FlightReturnSegment();
            RefundSegmentModel ss = refundModel.getSegmentList().get(ele.getConditionPosition());
            fs.setVendorOrderNumber(ele.getVendorOrderNumber());
            fs.setChangeOrderId(ss.getChangeOrderId());
            fs.setPassengerName(ele.getPassengerName());
            fs.setPassengerId(ele.getPassengerId());
            fs.setFilghtNumber(ss.getFilghtNumber());
            fs.setSequence(ss.getSequence());
            fs.setSubId(ss.getSubId());
            fs.setSegmentNo(ss.getSegmentNo());
            fs.setSpecialEvent(ss.getSpecialEvent());
            returnSegments.add(fs);
            // Names are joined as ",A,B"; a name already contained in the accumulated string is
            // not appended again.
            if (!passengerNames.contains(ele.getPassengerName())) {
                passengerNames += "," + ele.getPassengerName();
            }
        }
        // Removes the leading comma, so ",A,B" becomes "A,B"; a string with no names is left as it
        // is.
        passengerNames = passengerNames.replaceFirst(",", "");
    }

    /**
     * Refreshes the total on every selection, because the reason decides whether the amount is
     * visible.
     */
    RefundReasonAdapter.OnReasonSelectedListener reasonSelectedListener = new RefundReasonAdapter.OnReasonSelectedListener() {
        @Override
        public void onReasonSelected(FlightRefundReasonModel reasonModel) {
            selectedReason = reasonModel;
            refreshTotalPrice();
        }
    };

    private void initViews() {
        inflater = LayoutInflater.from(this);
        phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
        // Pre-fills the phone field with the order's contact mobile.
        if (refundModel != null) {
            phoneEdit.setText(refundModel.getContactMobile());
        }
        totalPriceView = (TextView) findViewById(R.id.txtTotal);
        totalArrow = (IcoView) findViewById(R.id.ibtnTotalUp);
        remarkView = (TextView) findViewById(R.id.txtRefundReasonRemark);
        priceDetailPopup = (UIBottomPopupView) findViewById(R.id.price_detail_pop);

        Button commitButton = (Button) findViewById(R.id.btnCommit);
        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.layPriceDetail);
        priceLayout.setOnClickListener(this);
        refundRemarkLayout = (LinearLayout) findViewById(R.id.layRefundRemark);
        commitButton.setOnClickListener(this);

        refundReasonLists = (UIScrollViewNestListView) findViewById(R.id.listRefundReason);
        RefundReasonAdapter adapter = new RefundReasonAdapter(context, reasonSelectedListener);
        refundReasonLists.setAdapter(adapter);
        // Reads the first distinct segment; its refund remarks fill the notice rows below.
        final RefundSegmentModel firstShow = segments.get(0);
        List<FlightRefundReasonModel> refundReasons = mergeRefundReasons();
        // The first merged reason is preselected so that a total is shown at once.
        if (firstShow != null && refundReasons != null && refundReasons.size() > 0) {
            adapter.setReasons(refundReasons);
            selectedReason = refundReasons.get(0);
            refreshTotalPrice();
            if (!TextUtils.isEmpty(refundReasons.get(refundReasons.size() - 1).getReasonExt())) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(refundReasons.get(refundReasons.size() - 1).getReasonExt());
            } else {
                remarkView.setVisibility(View.GONE);
            }
        }

        // Title bar right view that opens online help for this order, with its edit control
        // hidden.
        View alertView = View.inflate(context, R.layout.flight_order_invoice_input_left_view, null);
        View serviceView = alertView.findViewById(R.id.customer_service);
        alertView.findViewById(R.id.edit).setVisibility(View.GONE);
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightNavigator.openOnlineHelp(context, "", CouponUtil.buildHelpUrl(orderNumber, "5"));
                addUmentEventWatch("flight_h_online_help");
            }
        });
        titleBar.setRightView(alertView, null);
        // initPricePopup must run before refreshPriceDetails, because it assigns the layouts and
        // popLine that refreshPriceDetails fills.
        initPricePopup();
        refreshPriceDetails();
        showRefundInfo(firstShow.getRefundRemark());
        // The contact button starts a phone pick; the result arrives in onActivityResult.
        AppViewUtil.setClickListener(this, R.id.contact, this);
    }

    /**
     * 两段行程时取两段退票原因的交集，两段都可显示退款金额时才显示
     */
    private List<FlightRefundReasonModel> mergeRefundReasons() {
        // With two segments, only reasons found in both are kept, matched by equals, and a price
        // is shown only if both segments allow it. For example, first {r1 showing price, r2} and
        // second {r1 hiding price} give {r1 hiding price}. Here retainAll and setViewRefundPrice
        // change the first segment's own list and models in place.
        List<FlightRefundReasonModel> refundReasons;
        if (segments.size() == 2) {
            refundReasons = segments.get(0).getRefundReasons();
            List<FlightRefundReasonModel> refundReasons2 = segments.get(1).getRefundReasons();
            refundReasons.retainAll(refundReasons2);
            for (FlightRefundReasonModel model1 : refundReasons) {
                for (FlightRefundReasonModel model2 : refundReasons2) {
                    if (model1.equals(model2)) {
                        model1.setViewRefundPrice(model1.isViewRefundPrice() && model2.isViewRefundPrice());
                    }
                }
            }
        } else {
            refundReasons = segments.get(0).getRefundReasons();
        }
        return refundReasons;
    }

    private void initPricePopup() {
        // The popup content is inflated once here; the totals are fixed from the bundle values,
        // and the item rows are added by refreshPriceDetails.
        View view = inflater.inflate(R.layout.layout_refund_price_pop, null);
        payPriceTotalView = (TextView) view.findViewById(R.id.txtPayPriceTotal);
        detainPriceTotalView = (TextView) view.findViewById(R.id.txtDetainPriceTotal);
        payLayout = (LinearLayout) view.findViewById(R.id.layPay);
        detainPriceLayout = (LinearLayout) view.findViewById(R.id.layDetainPrice);
        detainLayout = (LinearLayout) view.findViewById(R.id.layDetain);
        popLine = view.findViewById(R.id.refundPopLine);

        payPriceTotalView.setText("" + PubFun.subZeroAndDot(payTotalPrice));
        detainPriceTotalView.setText("" + PubFun.subZeroAndDot(detainTotalPrice));

        priceDetailPopup.setContentView(view);
        // Keeps the total arrow's selected state in step with the popup's visibility.
        priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {

            @Override
            public void showState(boolean isShow) {
                totalArrow.setSelect(isShow);
            }
        });
    }

    /**
     * Separator above the withheld section; it is shown or hidden together with that section.
     */
    private View popLine;

    private void refreshPriceDetails() {
        // Existing rows are cleared first, so calling this again does not duplicate items.
        payLayout.removeAllViews();
        detainLayout.removeAllViews();
        // The withheld section appears only when refund fee items exist; HashMap iteration gives
        // no fixed row order.
        if (refundPriceDetails != null && refundPriceDetails.size() > 0) {
            detainPriceLayout.setVisibility(View.VISIBLE);
            popLine.setVisibility(View.VISIBLE);
            for (Map.Entry<String, FlightPriceItem> entry : refundPriceDetails.entrySet()) {
                FlightPriceItem priceItem = entry.getValue();
                addPriceItem(detainLayout, priceItem.getTitle(), priceItem.getPrice(), priceItem.getCount(), priceItem.getUnit());
            }
        } else {
            detainPriceLayout.setVisibility(View.GONE);
            popLine.setVisibility(View.GONE);
        }

        if (priceDetails != null) {
            for (Map.Entry<String, FlightPriceItem> entry : priceDetails.entrySet()) {
                FlightPriceItem priceItem = entry.getValue();
                addPriceItem(payLayout, priceItem.getTitle(), priceItem.getPrice(), priceItem.getCount(), priceItem.getUnit());
            }
        }
    }

    /**
     * Rejects an empty field first and then a value that fails the mobile pattern; each failure
     * shows its own toast.
     */
    private boolean validatePhone() {
        boolean result = true;
        if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
            result = false;
            showToastMessage("请输入联系手机号");
        } else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
            result = false;
            showToastMessage("手机号格式输入不正确");
        }
        return result;
    }

    /**
     * The last parameter is used as the unit after the count, so a count of 2 with unit U shows
     * "2U".
     */
    private void addPriceItem(LinearLayout parent, String itemName, double itemPrice, int itemCount, String title) {
        View priceView = inflater.inflate(R.layout.item_flight_refund_price_view, null);
        ((TextView) priceView.findViewById(R.id.txtItemName)).setText(itemName);
        ((TextView) priceView.findViewById(R.id.txtItemPrice)).setText("" + PubFun.subZeroAndDot(itemPrice));
        ((TextView) priceView.findViewById(R.id.txtItemCount)).setText("" + itemCount + title);
        parent.addView(priceView);
    }

    /**
     * Adds one row per remark, rendered as HTML; a null or empty remark still adds an empty row.
     */
    private void showRefundInfo(List<String> remarks) {
        if (remarks != null) {
            for (String ele : remarks) {
                View remarkView = inflater.inflate(R.layout.layout_flight_refund_info, null);
                TextView refundInfo = (TextView) remarkView.findViewById(R.id.txtInfo);
                if (!TextUtils.isEmpty(ele)) {
                    refundInfo.setText(Html.fromHtml(ele));
                }
                refundRemarkLayout.addView(remarkView);
            }
        }

        // Adds a claim notice row only when claimPrice is positive.
        if (claimPrice > 0.0) {
            View remarkView = inflater.inflate(R.layout.layout_flight_refund_info, null);
            TextView refundInfo = (TextView) remarkView.findViewById(R.id.txtInfo);
            refundInfo.setText(Html.fromHtml(String.format("", "" + PubFun.subZeroAndDot(claimPrice))));
            refundRemarkLayout.addView(remarkView);
        }

        // Hides the container when neither remarks nor a claim row were added.
        if (refundRemarkLayout.getChildCount() > 0) {
            refundRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            refundRemarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The total is pay plus withheld, for example 500 + 120 = 620, and is shown only if the
     * selected reason allows viewing the refund price. With no selection, nothing is changed.
     */
    private void refreshTotalPrice() {
        if (selectedReason != null) {
            totalPriceText = selectedReason.isViewRefundPrice() ? "" + PubFun.subZeroAndDot(payTotalPrice + detainTotalPrice) : "";
            totalPriceView.setText(totalPriceText);
        }
    }

    private void initServices() {
        dialog = new SimpleDialogShow();
        refundService = DeliveryRequestManager.getInstance();
    }

    /**
     * The commit dialog's OK and cancel buttons also route here, because showCommitDialog sets
     * this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnCommit) {
            // The phone is copied into the delivery model before the dialog, so the submitted
            // delivery contact matches the confirmed phone.
            if (checkReasonAndPhone()) {
                updateContactPhone();
                showCommitDialog();
            }
        } else if (id == R.id.layPriceDetail) {
            if (selectedReason != null && selectedReason.isViewRefundPrice()) {
                if (priceDetailPopup.isShow()) {
                    priceDetailPopup.hiden();
                } else {
                    priceDetailPopup.show();
                }
            }
        } else if (id == R.id.txtCommitDialogOk) {
            dialog.dimissDialog();
            // The refund is submitted only from the confirmation dialog's OK button, never
            // straight from the commit button.
            submitRefund();
            addUmentEventWatch("refund_continue");
        } else if (id == R.id.txtCommitDialogCancel) {
            dialog.dimissDialog();
        } else if (id == R.id.contact) {
            //联系人-补充联系人
            PhonePickUtil.startPickPhone(this, R.id.contact & 0x0000ffff);
        }
    }

    /**
     * Succeeds only with a selected reason and a phone that passes validatePhone.
     */
    private boolean checkReasonAndPhone() {
        boolean result = false;
        if (selectedReason == null) {
            showToastMessage("");
        } else if (validatePhone()) {
            result = true;
        }
        return result;
    }

    private void submitRefund() {
        // The invoice is saved under a fixed key before the request whenever one exists.
        if (invoiceModel != null) {
            SharedPreferencesHelper.commitData("flightLastInvoiceInfo", invoiceModel);
        }
        // The progress dialog takes the value returned by requestRefund; both callbacks dismiss it
        // first.
        showProgressDialog("正在为您退票...", refundService.requestRefund(orderNumber, refundModel.getOrderType(), phoneEdit.getText().toString().trim(), returnSegments, selectedReason.getReasonId(), changeOrderId, invoiceModel, deliveryModel, new ZTCallbackBase<ApiReturnValue<Object>>() {
            @Override
            public void onSuccess(ApiReturnValue<Object> t) {
                dissmissDialog();
                // A server message is shown in a warning dialog, and success handling waits until
                // it is tapped; with no message it runs at once.
                if (StringUtil.strIsNotEmpty(t.getMessage())) {
                    BaseBusinessUtil.showWaringDialog(FlightRefundActivity.this, "", t.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefundSuccess();
                        }
                    });
                } else {
                    onRefundSuccess();
                }
            }

            @Override
            public void onError(TZError error) {
                dissmissDialog();
                // An error without a message only dismisses the progress dialog, and the user
                // stays on this screen.
                if (error != null && StringUtil.strIsNotEmpty(error.getMessage())) {
                    BaseBusinessUtil.showWaringDialog(FlightRefundActivity.this, "", error.getMessage());
                }
            }
        }));
    }

    private void onRefundSuccess() {
        showToastMessage("退票申请成功");
        // Posts to the order detail and order list tags so that those screens can reload.
        EventBus.getDefault().post((Object) true, "UPDATE_FLIGHT_ORDER_DETAIL");
        EventBus.getDefault().post((Object) true, "UPDATE_FLIGHT_ORDER_LIST");
        // Also closes the passenger selection step that led here, then this screen.
        AppManager.getAppManager().finishActivity(FlightRefundSelectPassengerActivity.class);
        finish();
    }

    private void updateContactPhone() {
        if (deliveryModel != null) {
            deliveryModel.setContactPhone(phoneEdit.getText().toString().trim());
        }
    }

    private View commitDialogView;
    private SimpleDialogShow dialog;
    private TextView dialogFromTo;
    private TextView dialogTitle;
    private TextView dialogDate;
    private TextView dialogPhone;
    private TextView dialogPassengerName;
    private TextView dialogPrice;

    private void showCommitDialog() {
        // The dialog view is inflated and wired once, then reused; its texts are refreshed on
        // every show.
        if (commitDialogView == null) {
            commitDialogView = inflater.inflate(R.layout.dialog_flight_refund_commit, null);

            dialogTitle = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogTitle);
            dialogFromTo = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogFromTo);
            dialogDate = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogDate);
            dialogPassengerName = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogPassengerName);
            dialogPhone = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogPhoneNumber);
            dialogPrice = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogPrice);

            TextView cancel = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogCancel);
            TextView ok = (TextView) commitDialogView.findViewById(R.id.txtCommitDialogOk);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
        }

        dialogTitle.setText(Html.fromHtml("退款操作后将<font color='#FC6E51'>无法撤销</font>确定要提交吗？"));

        RefundSegmentModel model = segments.get(0);
        // The route runs from the first segment's departure city to the last segment's arrival
        // city; with one segment both come from it.
        RefundSegmentModel model2 = segments.get(segments.size() - 1);
        dialogFromTo.setText(model.getDepartCityName() + " - " + model2.getArriveCityName());
        // The date shows the first segment's departure time followed by its weekday.
        dialogDate.setText(DateUtil.formatDate(model.getDepartDateTime(), "yyyy-MM-dd HH:mm:ss", "") + DateUtil.getShowWeek(DateUtil.formatDate(model.getDepartDateTime(), "yyyy-MM-dd HH:mm:ss", "")));
        dialogPhone.setText(phoneEdit.getText().toString().trim());
        dialogPassengerName.setText(passengerNames);
        // Reuses the text from refreshTotalPrice, which is empty when the reason hides the price.
        dialogPrice.setText(totalPriceText);
        dialog.showDialog(this, commitDialogView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == (R.id.contact & 0x0000ffff)) {
            PhonePickUtil.retrievePhone(this, data, phonePickCallback);
        }
    }

    /**
     * Only a non-empty picked phone replaces the field.
     */
    final PhonePickUtil.PickCallback phonePickCallback = new PhonePickUtil.PickCallback() {
        @Override
        public void onPicked(String phone) {
            if (!TextUtils.isEmpty(phone))
                phoneEdit.setText(phone);
        }
    };

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        boolean handleBack = false;
        if (priceDetailPopup != null && priceDetailPopup.isShow()) {
            priceDetailPopup.hiden();
            handleBack = true;
        } else {
            handleBack = super.onKeyBack(keyCode, event);
        }
        return handleBack;
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        return "";
    }
}
