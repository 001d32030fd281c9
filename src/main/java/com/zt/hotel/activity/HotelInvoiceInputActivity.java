/*
 * Edits invoice details for a hotel order and returns them under the "result" extra. loadInvoice
 * uses the invoice passed by the caller, which also switches invoicing on. Otherwise invoicing
 * starts off and the form is prefilled from the last submitted invoice in shared preferences, or
 * left blank. The switch toggles needInvoice and the form's visibility. The address row opens an
 * address picker, and onActivityResult copies its result into the invoice model. The right title
 * button runs submitInvoice: when invoicing is on it validates through collectInvoice, saves the
 * result for next time and returns it; when off it returns null.
 */
package com.zt.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.widget.EditLayout;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelInvoiceModel;

public class HotelInvoiceInputActivity extends ZTBaseActivity {

    /**
     * Preferences key under which the last submitted invoice is stored as JSON and read back when
     * no invoice is passed in.
     */
    public static final String invoiceInputKey = "hotel_invoice_input";
    public static final String invoiceTipKey = "hotel_invoice_tip";
    public static final String invoiceTaxPayerTipKey = "hotel_invoice_tax_payer_code_tip";
    /**
     * Fallback text given to ZTConfig.getString when the tip key has no configured value.
     */
    public static final String defaultInvoiceTip = "房费发票由蓝鲸出游委托携程开具，金额不包含优惠券支付的部分。将在您离店后3-7个工作日内以快递方式送达。";
    public static final String defaultTaxPayerTip = "按照国税总局公告，自2017年7月1日起，企业索取的增值税普通发票需要填写纳税人识别号，不符合规定的发票，不得作为合法的税收凭证。";
    /**
     * Fixed amount shown in the read-only delivery field, after the currency string.
     */
    public static final int deliveryFee = 10;

    /**
     * Working model. The contact name, zone, address and area come from the address picker and are
     * kept here, not read back from the form.
     */
    private HotelInvoiceModel invoice;
    /**
     * True only when the caller passed an invoice; flipped afterwards by the switch in onClick.
     */
    private boolean needInvoice;
    private RadioGroup invoiceGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_input);
        loadInvoice(getIntent());
        initTitleBar();
        initViews();
    }

    private void loadInvoice(Intent intent) {
        invoice = (HotelInvoiceModel) intent.getSerializableExtra("invoice");
        needInvoice = invoice != null;
        if (invoice == null) {
            String jsonStr = ZTSharePrefs.getInstance().getString(invoiceInputKey);
            invoice = JsonTools.getBean(jsonStr, HotelInvoiceModel.class);
            if (invoice != null) {
                // A restored copy always starts with showHotelName false, whatever was saved.
                invoice.setShowHotelName(false);
            } else {
                invoice = new HotelInvoiceModel();
            }
        }
    }

    private void initTitleBar() {
        super.initTitle("", "").setButtonClickListener(new IButtonClickListener() {
            @Override
            public void right(View v) {
                super.right(v);
                submitInvoice();
            }
        });
    }

    private void initViews() {
        AppViewUtil.setText(this, R.id.invoice_input_tip_text, ZTConfig.getString(invoiceTipKey, defaultInvoiceTip));
        AppViewUtil.setText(this, R.id.txt_invoice_input_tip_code_payer_code, ZTConfig.getString(invoiceTaxPayerTipKey, defaultTaxPayerTip));
        AppViewUtil.setVisibility(this, R.id.invoice_input_layout, needInvoice ? View.VISIBLE : View.GONE);
        View invoiceNeedLayout = findViewById(R.id.invoice_input_need_layout);
        AppViewUtil.setText(invoiceNeedLayout, R.id.item_check_title, "").setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        SwitchButton needInvoiceSwitchBtn = (SwitchButton) invoiceNeedLayout.findViewById(R.id.item_check_switch);
        needInvoiceSwitchBtn.setOnClickListener(this);
        // The switch listens for clicks, not checked changes; onClick flips needInvoice to keep
        // the two in step.
        needInvoiceSwitchBtn.setChecked(needInvoice);
        EditLayout detailView = (EditLayout) findViewById(R.id.invoice_input_invoice_detail);
        // The detail field is display-only; the delivery field below is locked the same way.
        detailView.mEditText.setEnabled(false);
        AppViewUtil.setClickListener(this, R.id.invoice_input_invoice_address, this);
        EditLayout titleView = (EditLayout) findViewById(R.id.invoice_input_invoice_title);
        titleView.mEditText.setText(invoice.getTitle());
        EditLayout taxpayerNumberView = (EditLayout) findViewById(R.id.invoice_input_invoice_taxpayer_number);
        taxpayerNumberView.mEditText.setText(invoice.getTaxpayerNumber());
        EditLayout addressView = (EditLayout) findViewById(R.id.invoice_input_invoice_address);
        addressView.mEditText.setText(invoice.getAddress());
        EditLayout phoneView = (EditLayout) findViewById(R.id.invoice_input_invoice_phone);
        phoneView.mEditText.setText(invoice.getMobile());
        EditLayout deliveryView = (EditLayout) findViewById(R.id.invoice_input_invoice_delivery);
        deliveryView.mEditText.setEnabled(false);
        StringBuilder fee = new StringBuilder("");
        fee.append(getString(R.string.rmb)).append(deliveryFee);
        deliveryView.mEditText.setText(fee);

        fillAddress(invoice);

        invoiceGroup = (RadioGroup) findViewById(R.id.invoiceGroup);

        // Company invoices show the taxpayer number field and its tip; person invoices hide both.
        invoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radioCompany) {
                    AppViewUtil.setVisibility(HotelInvoiceInputActivity.this, R.id.txt_invoice_input_tip_code_payer_code, View.VISIBLE);
                    AppViewUtil.setVisibility(HotelInvoiceInputActivity.this, R.id.invoice_input_invoice_taxpayer_number, View.VISIBLE);
                } else if (checkedId == R.id.radioPerson) {
                    AppViewUtil.setVisibility(HotelInvoiceInputActivity.this, R.id.txt_invoice_input_tip_code_payer_code, View.GONE);
                    AppViewUtil.setVisibility(HotelInvoiceInputActivity.this, R.id.invoice_input_invoice_taxpayer_number, View.GONE);
                }
            }
        });
        // When invoicing starts off, no radio button is checked until the switch turns it on.
        if (needInvoice) {
            checkInvoiceType();
        }
    }

    private void checkInvoiceType() {
        // invoiceType holds the checked radio button's view id, as stored in collectInvoice. A
        // value of 0 means none was saved, and company is chosen.
        if (invoice.getInvoiceType() != 0) {
            invoiceGroup.check(invoice.getInvoiceType());
        } else {
            int invoice_type = R.id.radioCompany;
            invoiceGroup.check(invoice_type);
        }
    }

    /**
     * Used at start-up and again after the picker returns. An empty address leaves the field's
     * current text alone.
     */
    private void fillAddress(HotelInvoiceModel invoice) {
        EditLayout addressView = (EditLayout) findViewById(R.id.invoice_input_invoice_address);
        if (!TextUtils.isEmpty(invoice.getAddress())) {
            addressView.mEditText.setText(invoice.getAddress());
        }
    }

    private HotelInvoiceModel collectInvoice() {
        EditLayout titleView = (EditLayout) findViewById(R.id.invoice_input_invoice_title);
        EditLayout taxpayerNumberView = (EditLayout) findViewById(R.id.invoice_input_invoice_taxpayer_number);
        EditLayout addressView = (EditLayout) findViewById(R.id.invoice_input_invoice_address);
        EditLayout phoneView = (EditLayout) findViewById(R.id.invoice_input_invoice_phone);
        String title = titleView.getEditText();
        String taxpayerNumber = taxpayerNumberView.getEditText();
        String address = addressView.getEditText();
        String phone = phoneView.getEditText();

        // Stays null when any check fails. Checks run in order: title, company taxpayer number
        // (empty, then format), recipient address, phone. The first failure shows its toast and
        // stops.
        HotelInvoiceModel temp = null;

        if (TextUtils.isEmpty(title)) {
            showToastMessage("请填写发票抬头");
        } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany && TextUtils.isEmpty(taxpayerNumber)) {
            showToastMessage("");
        } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany && !PubFun.checkTaxpayerNumber(taxpayerNumber)) {
            showToastMessage("请填写正确的纳税人识别号");
        } else if (TextUtils.isEmpty(address) || !isReceiverComplete()) {
            showToastMessage("请选择收件人地址");
        } else if (!RegularUtil.isMobileNo(phone)) {
            showToastMessage("请填写正确的手机号码");
        } else {
            temp = new HotelInvoiceModel();
            temp.setInvoiceType(invoiceGroup.getCheckedRadioButtonId());
            temp.setTitle(title);
            // Copied whatever the type, so for a person invoice it holds whatever text the hidden
            // field contains.
            temp.setTaxpayerNumber(taxpayerNumber);
            temp.setMobile(phone);
            // Address parts come from the picker result on the model, not from the edit field's
            // text.
            temp.setZone(invoice.getZone());
            temp.setAddress(invoice.getAddress());
            temp.setAreaModel(invoice.getAreaModel());
            temp.setContactName(invoice.getContactName());
        }
        return temp;
    }

    /**
     * Requires every part returned by the address picker, including a non-null area model.
     */
    private boolean isReceiverComplete() {
        return !TextUtils.isEmpty(invoice.getContactName()) && !TextUtils.isEmpty(invoice.getZone())
            && !TextUtils.isEmpty(invoice.getAddress()) && invoice.getAreaModel() != null;
    }

    private void submitInvoice() {
        HotelInvoiceModel temp = null;
        // With invoicing off, the null temp is returned as the result and saved preferences are
        // left untouched.
        if (needInvoice) {
            temp = collectInvoice();
            if (temp == null) {
                return;
            } else {
                // Saving only after validation means the next screen opened without an invoice is
                // prefilled with valid data.
                ZTSharePrefs.getInstance().commitData(invoiceInputKey, temp);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("result", temp);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private CompoundButton.OnCheckedChangeListener showHotelNameListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            invoice.setShowHotelName(isChecked);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_check_switch) {
            // Turning the switch on also re-selects the invoice type, because no radio button may
            // be checked yet.
            needInvoice = !needInvoice;
            AppViewUtil.setVisibility(this, R.id.invoice_input_layout, needInvoice ? View.VISIBLE : View.GONE);
            if (needInvoice) {
                checkInvoiceType();
            }
        } else if (id == R.id.invoice_input_invoice_address) {
            // The request code is the view id masked to its lower 16 bits, as FragmentActivity
            // accepts only 16-bit request codes. For example, id 0x7f0a01b3 gives 0x01b3.
            // onActivityResult checks the same masked value.
            BaseActivityHelper.ShowInvoiceInputActivity(this, invoice.getContactName(), invoice.getZone(), invoice.getAddress(), invoice.getAreaModel(), "userAddress.json", R.id.invoice_input_invoice_address & 0xffff);
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Matches the masked request code used when the picker was opened.
            if ((R.id.invoice_input_invoice_address & 0xffff) == requestCode) {
                // Only the address text is refreshed on screen; the contact name, zone and area
                // are kept on the model for isReceiverComplete and collectInvoice.
                invoice.setContactName(data.getStringExtra("name"));
                invoice.setZone(data.getStringExtra("address_city"));
                invoice.setAddress(data.getStringExtra("address_detail"));
                invoice.setAreaModel((AreaModel) data.getSerializableExtra("areaModel"));
                fillAddress(invoice);
            }
        }
    }
}
