/*
 * Shows a flight order's reimbursement voucher screen in one of two modes, chosen once from the
 * order passed in the intent under "order". When the order carries delivery info, it shows the
 * existing delivery, tracking, invoice and any pending payment. Otherwise it shows a form to
 * request a voucher after the fact. onCreate reads the order first because the title bar and views
 * both branch on deliveryInfo. In the request mode the address picker returns through
 * onActivityResult, and the pay button then runs validateInput, buildResendModel and
 * submitAppendInvoice, which opens the common pay screen or posts a refresh event before
 * finishing.
 */
package com.zt.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ZTOrderPayInfo;
import com.zt.base.model.flight.DeliveryDetailInfo;
import com.zt.base.model.flight.DeliveryInfo;
import com.zt.base.model.flight.FlightInvoiceRelateModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.SubResult;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.ResendDeliveryModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;
import com.zt.flight.widget.FlightTipDialog;

import org.simple.eventbus.EventBus;

/**
 * One activity serves both the voucher display and the voucher request. The mode is fixed by
 * whether the intent's order has delivery info, and views for the other mode are left as the
 * layout defines them.
 */
public class FlightDeliveryActivity extends ZTBaseActivity {

    private UITitleBarView titleBar;
    private RadioGroup invoiceTypeGroup;
    private TextView noticeInfoView;
    /**
     * Street-level part of the address returned by the picker, which is null until a picker result
     * arrives. buildResendModel sends it as the address only when the saved area splits into three
     * names.
     */
    private String detailAddress;
    /**
     * Set from the intent before anything else runs. Every later step reads it, so it must be
     * loaded before the title bar and views are built.
     */
    private FlightOrderDetailModel orderDetail;
    /**
     * Assigned only in the request mode. The radio handlers, validation and model building read
     * it, and the pay button and radio listeners are wired only after it is known to be non-null.
     */
    private FlightInvoiceRelateModel invoiceRelateInfo;
    /**
     * Non-null selects the display mode and null selects the request mode. It also chooses which
     * page ids the two id methods return.
     */
    private DeliveryInfo deliveryInfo;
    /**
     * Created on the first tap of the tax help icon and reused after that.
     */
    private FlightTipDialog taxDescDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_delivery);
        // Must run before initTitleBar and initViews, since both read orderDetail and
        // deliveryInfo.
        loadOrderFromIntent();
        initTitleBar();
        initViews();
    }

    @Override
    public WindowManager getWindowManager() {
        // Delegates unchanged to the superclass.
        return super.getWindowManager();
    }

    //==========================================================================
    //                                  Init Methods
    //==========================================================================

    private void loadOrderFromIntent() {
        // The order is expected under the "order" extra. deliveryInfo is taken straight from it
        // and decides the screen mode.
        orderDetail = (FlightOrderDetailModel) getIntent().getSerializableExtra("order");
        deliveryInfo = orderDetail.getDeliverInfo();
    }

    private void initTitleBar() {
        // Custom right side of the title bar, holding an edit button and an online service button.
        View rightView = View.inflate(context, R.layout.flight_order_invoice_input_left_view, null);
        rightView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen opens only while the delivery says the address is alterable.
                // Otherwise a warning says the voucher is being prepared for mailing or has
                // already been sent.
                if (deliveryInfo.isAddressAlterable()) {
                    FlightNavigator.openDeliveryEdit(FlightDeliveryActivity.this, orderDetail);
                } else {
                    BaseBusinessUtil.showWaringDialog(FlightDeliveryActivity.this,
                            "",
                            "您好，您的报销凭证正在准备邮寄或已经寄出，目前不允许修改相关信息",
                            "知道了", new View.OnClickListener() {
                                // The warning's single button only dismisses the dialog.
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
                // Recorded on every tap, whether or not editing was allowed.
                addUmentEventWatch("flight_delivery_modify");//修改
            }
        });
        rightView.findViewById(R.id.customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online help web page, with a link built by CouponUtil from this
                // order's number.
                FlightNavigator.openWebPage(context, "在线咨询", CouponUtil.buildOnlineServiceUrl(orderDetail.getOrderNumber(), "6"));
                addUmentEventWatch("flight_i_online_help");//在线咨询
            }
        });
        // The title reads "voucher" when delivery exists and "request voucher" otherwise. The edit
        // button is hidden in both cases.
        if (deliveryInfo != null) {
            titleBar = initTitle("报销凭证");
            rightView.findViewById(R.id.edit).setVisibility(View.GONE);
        } else {
            titleBar = initTitle("补开报销凭证");
            rightView.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        titleBar.setRightView(rightView, null);
    }

    private void initViews() {
        invoiceTypeGroup = findViewById(R.id.invoiceGroup);
        noticeInfoView = findViewById(R.id.notice_info);

        // The notice is decided before either mode is laid out, and it is the same for both modes.
        updateNoticeInfo();

        if (deliveryInfo != null) {
            showDeliveryInfo();
        } else {
            showAppendInvoiceInfo();
        }
    }

    /**
     * The delivery remark takes priority. Only when that leaves the notice hidden does the unpaid
     * resend postage message appear, and only if the order has invoice relate info. For example,
     * with no delivery info but with invoice relate info, the notice shows the postage message.
     * Nothing changes when orderDetail is null.
     */
    private void updateNoticeInfo() {
        if (orderDetail != null) {
            if (orderDetail.getDeliverInfo() != null) {
                if (!TextUtils.isEmpty(orderDetail.getDeliverInfo().getDeliveryRemark())) {
                    noticeInfoView.setText(orderDetail.getDeliverInfo().getDeliveryRemark());
                    noticeInfoView.setVisibility(View.VISIBLE);
                } else {
                    noticeInfoView.setVisibility(View.GONE);
                }
            } else {
                noticeInfoView.setVisibility(View.GONE);
            }

            // Fallback check. It runs after either branch above has hidden the notice.
            if (noticeInfoView.getVisibility() == View.GONE) {
                if (orderDetail.getInvoiceRelateInfo() != null) {
                    noticeInfoView.setText("您暂未支付补寄邮费，请及时付款以免耽误邮寄");
                    noticeInfoView.setVisibility(View.VISIBLE);
                } else {
                    noticeInfoView.setVisibility(View.GONE);
                }
            }
        }
    }


    //==========================================================================
    //                                  Delivery Info
    //==========================================================================

    private void showDeliveryInfo() {
        // Display mode. It fills the finished delivery section from deliveryInfo, which is
        // non-null here.
        AppViewUtil.setVisibility(this, R.id.layFinish, View.VISIBLE);
        View lay_logis = findViewById(R.id.lay_logistis);
        AppViewUtil.setText(this, R.id.txtInvoiceNameInfo, deliveryInfo.getInvoiceRemark());
        // Self pickup at the airport shows the pickup time and pickup address and hides the
        // mailing address rows. A mailed delivery shows tracking, the receiver and the address
        // instead.
        if (deliveryInfo.isSelfDelivery()) {
            AppViewUtil.setText(this, R.id.txtLogisticsTitle, "自取时间");
            AppViewUtil.setText(this, R.id.txtInvoiceType, "机场免费自取");
            AppViewUtil.setText(this, R.id.txtLogistics, deliveryInfo.getSelfDeliveryTime());
            AppViewUtil.setVisibility(this, R.id.layFlyAddressInfo, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layFlySelfAddress, View.VISIBLE);
            AppViewUtil.setText(this, R.id.txtFlySelfAddress, deliveryInfo.getSelfDeliveryAddress());
        } else {
            AppViewUtil.setVisibility(this, R.id.layFlyAddressInfo, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlySelfAddress, View.GONE);
            AppViewUtil.setText(this, R.id.txtLogistics, Html.fromHtml(deliveryInfo.getDeliveryInfo()));
            // With tracking entries, the row shows the first entry's text, becomes tappable, and
            // is handled by onClick's lay_logistis branch. The type line then shows the type name,
            // a space and the delivery info. Without entries, the row is not tappable and the type
            // line shows the type name followed by "¥" and the price.
            if (!PubFun.isEmpty(deliveryInfo.getDeliveryDetailInfos())) {
                lay_logis.setClickable(true);
                AppViewUtil.setVisibility(this, R.id.icon_view, View.VISIBLE);
                AppViewUtil.setText(this, R.id.txtLogistics, deliveryInfo.getDeliveryDetailInfos().get(0).getText());
                AppViewUtil.setText(this, R.id.txtInvoiceType, deliveryInfo.getDeliveryTypeName() + " " + deliveryInfo.getDeliveryInfo());
                lay_logis.setOnClickListener(this);
            } else {
                lay_logis.setClickable(false);
                AppViewUtil.setVisibility(this, R.id.icon_view, View.GONE);
                AppViewUtil.setText(this, R.id.txtInvoiceType, deliveryInfo.getDeliveryTypeName() + "¥" + deliveryInfo.getPrice());
            }
            AppViewUtil.setText(this, R.id.txt_fly_receiver, deliveryInfo.getReceiver());
            // The area and detail address are joined with no separator.
            AppViewUtil.setText(this, R.id.txt_fly_address, deliveryInfo.getDeliveryAddress() + deliveryInfo.getDeliveryDetailAddress());
        }
        // Each optional row below is shown only when its value is non-empty, so no blank rows
        // appear. Divider lines are toggled together with their rows.
        if (StringUtil.strIsNotEmpty(deliveryInfo.getEmail())) {
            AppViewUtil.setVisibility(this, R.id.lineFlyEmail, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyEmail, View.VISIBLE);
            AppViewUtil.setText(this, R.id.txtFlyEmail, deliveryInfo.getEmail());
        } else {
            AppViewUtil.setVisibility(this, R.id.lineFlyEmail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layFlyEmail, View.GONE);
        }

        if (StringUtil.strIsNotEmpty(deliveryInfo.getInvoiceTitle())) {
            AppViewUtil.setVisibility(this, R.id.invoice_title_ll, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.invoice_title_line, View.VISIBLE);
            AppViewUtil.setText(this, R.id.invoice_title_tv, deliveryInfo.getInvoiceTitle());
        } else {
            AppViewUtil.setVisibility(this, R.id.invoice_title_ll, View.GONE);
            AppViewUtil.setVisibility(this, R.id.invoice_title_line, View.GONE);
        }
        if (StringUtil.strIsNotEmpty(deliveryInfo.getTaxNumber())) {
            AppViewUtil.setVisibility(this, R.id.tax_number_ll, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.tax_number_line, View.VISIBLE);
            AppViewUtil.setText(this, R.id.tax_number_tv, deliveryInfo.getTaxNumber());
        } else {
            AppViewUtil.setVisibility(this, R.id.tax_number_ll, View.GONE);
            AppViewUtil.setVisibility(this, R.id.tax_number_line, View.GONE);
        }

        if (StringUtil.strIsNotEmpty(deliveryInfo.getReceiverMobile())) {
            AppViewUtil.setVisibility(this, R.id.cellphone_ll, View.VISIBLE);
            AppViewUtil.setText(this, R.id.cellphone_tv, deliveryInfo.getReceiverMobile());
        } else {
            AppViewUtil.setVisibility(this, R.id.cellphone_ll, View.GONE);
        }

        //底部支付界面
        if (deliveryInfo.getOrderPaymentInfo() != null) {
            // The bottom pay bar appears only when the delivery has a payment info object, with
            // the total price formatted by PubFun.subZeroAndDot after a ¥ sign.
            AppViewUtil.setVisibility(this, R.id.flight_delivery_bottom, View.VISIBLE);
            AppViewUtil.setText(this, R.id.flight_delivery_txt_price, "¥" + PubFun.subZeroAndDot(deliveryInfo.getOrderPaymentInfo().getTotalPrice()));
            AppViewUtil.setText(this, R.id.flight_delivery_pay_btn, "立即支付");
            AppViewUtil.setClickListener(this, R.id.flight_delivery_pay_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderNumber = orderDetail.getOrderNumber();
                    String suborderNumber = deliveryInfo.getSuborderNumber();
                    ZTOrderPayInfo payInfo = deliveryInfo.getOrderPaymentInfo();
                    // The pay screen opens only when the order number, suborder number and payment
                    // info are all present. The payment info is first tagged with both numbers and
                    // the append invoice order type. The activity finishes after the tap in either
                    // case.
                    if (StringUtil.strIsNotEmpty(orderNumber) && StringUtil.strIsNotEmpty(suborderNumber) && payInfo != null) {
                        payInfo.setPayOrderNumber(orderNumber);
                        payInfo.setSuborderNumber(suborderNumber);
                        payInfo.setOrderType("pay_type_flight_append_invoice");
                        BaseActivityHelper.switchZTCommonPayActivity(FlightDeliveryActivity.this, orderNumber, payInfo, orderDetail.getPayTypes());
                    }
                    finish();
                }
            });
        }
    }

    //==========================================================================
    //                                  Append Invoice Info
    //==========================================================================

    private void showAppendInvoiceInfo() {
        // Request mode. The invoice section and bottom bar are shown by default, then hidden again
        // below if the order has no invoice relate info.
        invoiceRelateInfo = orderDetail.getInvoiceRelateInfo();
        AppViewUtil.setVisibility(this, R.id.flyDeliveryLine, View.GONE);
        AppViewUtil.setVisibility(this, R.id.layInvoice, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.flight_delivery_bottom, View.VISIBLE);

        if (invoiceRelateInfo == null) {
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.GONE);
            AppViewUtil.setVisibility(this, R.id.flight_delivery_bottom, View.GONE);
            // Without invoice relate info there is nothing to request online. The dialog finishes
            // the activity whichever button is chosen.
            showNoInvoiceDialog();
        } else {
            // The receiver is prefilled with the order contact's name, or left empty when there is
            // no contact info.
            AppViewUtil.setText(this, R.id.txtFlyReceiver, orderDetail.getContactInfo() != null ? orderDetail.getContactInfo().getContactName() : "");
            AppViewUtil.setText(this, R.id.txtInvoiceName, invoiceRelateInfo.getInvoiceRemark());
            if (invoiceRelateInfo.isInvoiceAlterable()) {
                AppViewUtil.setVisibility(this, R.id.layInvoiceGroup, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.invoiceLine, View.VISIBLE);
                // Company is preselected. onClick is then called directly so the company layout,
                // with its title and tax rows and cleared default title, is applied at once,
                // because check() changes the checked state without running this activity's click
                // handling.
                invoiceTypeGroup.check(R.id.radioCompany);
                onClick(AppViewUtil.findViewById(this, R.id.radioCompany));
                invoiceTypeGroup.setVisibility(View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(this, R.id.layInvoiceGroup, View.GONE);
                AppViewUtil.setVisibility(this, R.id.invoiceLine, View.GONE);
                invoiceTypeGroup.setVisibility(View.GONE);
            }

            // The phone row is shown and the email row is hidden for this mode. Validation and
            // model building still read the email field.
            AppViewUtil.setVisibility(this, R.id.lineFlyPhone, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyPhone, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.lineEmail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layEmail, View.GONE);
            // A non-empty delivery type is placed directly before the ¥ sign and the formatted
            // price. The bottom bar shows the price alone.
            String priceUnit = "";
            if (StringUtil.strIsNotEmpty(invoiceRelateInfo.getDeliveryType())) {
                priceUnit = invoiceRelateInfo.getDeliveryType();
            }
            AppViewUtil.setText(this, R.id.txtInvoicePrice, priceUnit + "¥" + PubFun.subZeroAndDot(invoiceRelateInfo.getDeliveryPrice()));
            AppViewUtil.setText(this, R.id.flight_delivery_txt_price, "¥" + PubFun.subZeroAndDot(invoiceRelateInfo.getDeliveryPrice()));
            // These views route to onClick below, which handles each by its id.
            AppViewUtil.setClickListener(this, R.id.radioPerson, this);
            AppViewUtil.setClickListener(this, R.id.radioCompany, this);
            AppViewUtil.setClickListener(this, R.id.radioGovernment, this);
            AppViewUtil.setClickListener(this, R.id.icoFlyInvoiceTax, this);
            AppViewUtil.setClickListener(this, R.id.layFlyAddress, this);
            AppViewUtil.setClickListener(this, R.id.flight_delivery_pay_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double tap guard is checked first and validation second. The request is
                    // sent only if both pass.
                    if (!PubFun.isFastDoubleClick() && validateInput()) {
                        submitAppendInvoice();
                    }
                }
            });
        }
    }

    private void submitAppendInvoice() {
        // Captures the current form state before the request starts.
        ResendDeliveryModel resendDeliveryModel = buildResendModel();

        showProgressDialog("正在提交订单...",
                DeliveryRequestManager.getInstance().resendDelivery(resendDeliveryModel, new ZTCallbackBase() {
                    @Override
                    public void onSuccess(Object t) {
                        handleResult((SubResult) t);
                    }

                    // A non-null result with an order number, suborder number and payment info
                    // opens the common pay screen, tagged as in the display mode's pay button. A
                    // null result counts as success with nothing to pay: a toast appears and an
                    // event tagged UPDATE_FLIGHT_ORDER_DETAIL is posted for subscribers to
                    // refresh. The activity finishes after every result.
                    public void handleResult(SubResult model) {
                        dissmissDialog();
                        if (model != null) {
                            String orderNumber = orderDetail.getOrderNumber();
                            String suborderNumber = model.getSuborderNumber();
                            ZTOrderPayInfo payInfo = model.getOrderPaymentInfo();
                            if (StringUtil.strIsNotEmpty(orderNumber) && StringUtil.strIsNotEmpty(suborderNumber) && payInfo != null) {
                                payInfo.setPayOrderNumber(orderNumber);
                                payInfo.setSuborderNumber(suborderNumber);
                                payInfo.setOrderType("pay_type_flight_append_invoice");
                                BaseActivityHelper.switchZTCommonPayActivity(FlightDeliveryActivity.this, orderNumber, payInfo, model.getPayTypes());
                            }
                        } else {
                            showToastMessage("提交成功");
                            EventBus.getDefault().post(true, "UPDATE_FLIGHT_ORDER_DETAIL");
                        }
                        finish();
                    }
                }));
    }

    /**
     * Turns the form into the resend request. The invoice part is added only when the invoice is
     * alterable, and the delivery part is always added.
     */
    private ResendDeliveryModel buildResendModel() {
        ResendDeliveryModel model = new ResendDeliveryModel();

        // Invoice info
        if (invoiceRelateInfo.isInvoiceAlterable()) {
            SubInvoiceModel invoiceModel = new SubInvoiceModel();
            // Person and government both map to invoice type 1, and company maps to 2. With no
            // button checked, the type is left unset.
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioPerson ||
                    invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioGovernment) {
                invoiceModel.setInvoiceType(1);
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioCompany) {
                invoiceModel.setInvoiceType(2);
            }
            // The title and tax number are read whichever rows are visible. For person with a
            // default title, the hidden field holds that default.
            invoiceModel.setInvoiceTitle(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString());
            invoiceModel.setTaxNumber(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString());

            model.setInvoiceInfo(invoiceModel);
        }

        //delivery info
        SubDeliveryModel deliveryModel = new SubDeliveryModel();
        String receiver = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
        String address = AppViewUtil.getText(this, R.id.txtFlyAddress).toString();
        String email = AppViewUtil.getText(this, R.id.editEmail).toString();
        String phone = AppViewUtil.getText(this, R.id.editFlyPhone).toString();
        // The delivery type is always 1 in this request. The address first holds the full text
        // shown on screen.
        deliveryModel.setDeliveryType(1);
        deliveryModel.setAddress(address);
        deliveryModel.setContactName(receiver);
        deliveryModel.setContactPhone(phone);
        deliveryModel.setEmail(email);

        // The area saved under "area_model_flight" holds comma-separated names. For "P,C,D", the
        // province is P, the city is C, the district is D, and the address is replaced by
        // detailAddress alone, since the region is sent separately. With two names, only the
        // province and city are set and the address keeps the full text. With any other count,
        // only the first name is used as the province.
        AreaModel areaModel = JsonTools.getBean(SharedPreferencesHelper.getString("area_model_flight", ""),
                AreaModel.class);
        if (areaModel != null) {
            String[] array = areaModel.getNames().split(",");
            if (array.length == 3) {
                deliveryModel.setProvince(array[0]);
                deliveryModel.setCity(array[1]);
                deliveryModel.setDistrict(array[2]);
                deliveryModel.setAddress(detailAddress);
            } else if (array.length == 2) {
                deliveryModel.setProvince(array[0]);
                deliveryModel.setCity(array[1]);
            } else {
                deliveryModel.setProvince(array[0]);
            }
        }
        model.setDeliveryInfo(deliveryModel);

        // The order number ties the request to this order.
        model.setOrderNumber(orderDetail.getOrderNumber());
        return model;
    }


    /**
     * The checks run in order, and the first failure shows its toast and returns false. They cover
     * the receiver and address, then the invoice fields when the invoice is alterable, then the
     * email, then the phone.
     */
    private boolean validateInput() {
        boolean result = false;

        String receiver = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
        String address = AppViewUtil.getText(this, R.id.txtFlyAddress).toString();
        String email = AppViewUtil.getText(this, R.id.editEmail).toString();
        String phone = AppViewUtil.getText(this, R.id.editFlyPhone).toString();
        // Both are filled by the address picker result or prefill. An order with no contact name
        // stops here until the picker is used.
        if (StringUtil.strIsEmpty(receiver) || StringUtil.strIsEmpty(address)) {
            showToastMessage("请填写收件信息");
            return result;
        }
        // Invoice checks apply only when the invoice is alterable. A title is required for every
        // type, and for person it may come from the hidden default.
        if (invoiceRelateInfo.isInvoiceAlterable()) {
            String invoiceTitle = AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString();
            if (StringUtil.strIsEmpty(invoiceTitle)) {
                showToastMessage("请填写发票抬头");
                return result;
            }

            String taxNumber = AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString();
            // A tax number is required only for company. Any non-empty tax number is
            // format-checked, even under person or government, where the field may still hold text
            // typed earlier.
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioCompany && StringUtil.strIsEmpty(taxNumber)) {
                showToastMessage("请填写纳税人识别号");
                return result;
            }

            if (StringUtil.strIsNotEmpty(taxNumber) && !PubFun.checkTaxpayerNumber(taxNumber)) {
                showToastMessage("请输入正确的纳税人识别号");
                return result;
            }
        }

        // The email is optional but must be valid when given, and the phone is required. For
        // example, with an empty email and an empty phone, the phone prompt is shown and false is
        // returned.
        if (StringUtil.strIsNotEmpty(email) && !RegularUtil.isEmail(email)) {
            showToastMessage("请输入正确的邮箱");
        } else if (StringUtil.strIsEmpty(phone)) {
            showToastMessage("请输入联系手机号");
        } else if (!RegularUtil.isMobileNo(phone) &&
                !phone.contains("*")) { // a masked number is accepted as is
            showToastMessage("手机号格式输入不正确");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first. The branches below act on view ids set up in
        // this activity.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.radioPerson) {
            // With a default title, the person title row is hidden and filled with the default, so
            // validation passes without typing. Without a default, the row is shown with a hint.
            // Person never shows the tax row.
            if (StringUtil.strIsNotEmpty(invoiceRelateInfo.getDefaultInvoiceTitle())) {
                AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.GONE);
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, invoiceRelateInfo.getDefaultInvoiceTitle());
            } else {
                AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
                AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);

        } else if (vId == R.id.radioCompany) {
            // A title that still equals the default, typically left over from person mode, is
            // cleared so the person default is not submitted as a company title. The tax row is
            // shown because company needs a tax number.
            if (TextUtils.equals(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle), invoiceRelateInfo.getDefaultInvoiceTitle())) {
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, "");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.VISIBLE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
        } else if (vId == R.id.radioGovernment) {
            // The leftover default title is cleared as for company. Government hides the tax row
            // and uses its own hint.
            if (TextUtils.equals(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle), invoiceRelateInfo.getDefaultInvoiceTitle())) {
                AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, "");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请填写政府机关行政单位");

        } else if (vId == R.id.layFlyAddress) {

            // The picker is prefilled with the on-screen receiver, or the saved receiver name when
            // that is empty, plus the saved city, detail and area. Its result comes back through
            // onActivityResult.
            String receiver = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
            FlightNavigator.openAddressPicker(this,
                    StringUtil.strIsEmpty(receiver) ? SharedPreferencesHelper.getString("delivery_receiver_name_flight", "") : receiver,
                    SharedPreferencesHelper.getString("delivery_receiver_city_flight", ""),
                    SharedPreferencesHelper.getString("delivery_receiver_detail_flight", ""),
                    JsonTools.getBean(SharedPreferencesHelper.getString("area_model_flight", ""),
                            AreaModel.class),
                    "userAddress.json");

        } else if (vId == R.id.icoFlyInvoiceTax) {
            // The help text comes from ZTConfig under "flight_invoice_tax_desc".
            showTaxDesc(ZTConfig.getString("flight_invoice_tax_desc"));
        } else if (vId == R.id.lay_logistis) {
            // Passes the full tracking list as "list" to the delivery status Weex page. The row is
            // clickable only when that list is non-empty.
            JSONObject pageParam = new JSONObject();
            pageParam.put("list", deliveryInfo.getDeliveryDetailInfos());
            BaseActivityHelper.switchWeexPageActivity(this, "file:///flight/deliverystatus.js", pageParam);
        }
    }

    /**
     * Reuses one dialog instance across taps and shows it with the given text.
     */
    private void showTaxDesc(String text) {
        if (taxDescDialog == null) {
            taxDescDialog = new FlightTipDialog();
        }
        taxDescDialog.show(context, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4105 && resultCode == RESULT_OK) {
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.VISIBLE);
            detailAddress = data.getExtras().getString("address_detail");
        }
        // On a successful picker result, the receiver and address text are filled. The address is
        // the city part followed directly by the detail part, with no separator, and detailAddress
        // is kept for buildResendModel.
        if (requestCode == 4105 && resultCode == RESULT_OK) {
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.VISIBLE);
            String name = data.getExtras().getString("name");
            String address = data.getExtras().getString("address_city");
            detailAddress = data.getExtras().getString("address_detail");
            address += detailAddress;
            AppViewUtil.setText(this, R.id.txtFlyReceiver, name);
            AppViewUtil.setText(this, R.id.txtFlyAddress, address);
        }
    }


    private void showNoInvoiceDialog() {

        // The hotline number is read once and used both in the message and for dialing.
        final String servicePhone = ZTConfig.getString("service_phone");
        BaseBusinessUtil.selectDialog(FlightDeliveryActivity.this,
                new OnSelectDialogListener() {

                    @Override
                    public void onSelect(boolean isPositiveButton) {
                        // The positive button dials the hotline and the other button only returns.
                        // Both close the activity.
                        if (isPositiveButton) {
                            AppUtil.dialPhone(FlightDeliveryActivity.this, servicePhone);
                            finish();
                        } else {
                            finish();
                        }
                    }
                }, "补开报销凭证",
                "您的订单不支持在线补开报销凭证，请拨打客服热线（ " + servicePhone + " ）为您进行操作",
                "返回", "拨打电话");

    }

    //==========================================================================
    //                                  TA & ZX
    //==========================================================================

    @Override
    protected String zxGeneratePageId() {
        // Returns one of two page ids, chosen by whether delivery info exists.
        return deliveryInfo == null ? "10320674547" : "10320674546";
    }

    @Override
    protected String tyGeneratePageId() {
        // Chooses between two page ids by mode, in the same way as zxGeneratePageId.
        return deliveryInfo == null ? "10320674575" : "10320674574";
    }
}
