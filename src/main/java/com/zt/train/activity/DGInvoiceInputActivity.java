/*
 * Collects invoice details for a package: the user chooses no invoice or an electronic invoice,
 * and for the latter a title type (personal, company or government), title, taxpayer number, email
 * and optional company details. The start state comes from the "invoiceInfoModel" extra and from
 * the last submission stored under "lastInvoiceInfo" through SharedPreferencesHelper. The active
 * mode lives in view visibility: the electronic tick image marks the electronic choice and the
 * basic taxpayer layout marks the company type, and submitInvoice and validateForm read those
 * back. The done button validates, writes the fields into invoiceInfo, saves it for next time and
 * returns it with a needInvoice flag.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.InvoiceInfoModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.train.R;

/**
 * Description：发票信息填写
 */
public class DGInvoiceInputActivity extends ZTBaseActivity implements View.OnClickListener {
    private InvoiceInfoModel invoiceInfo;
    /**
     * Taken from the incoming model and shown in txt_money with trailing zeros stripped by
     * PubFun.subZeroAndDot; stays 0 without one.
     */
    private double invoicePrice = 0;
    /**
     * Title hints swapped in by the personal, company and government type handlers.
     */
    private String companyHint = "请填写公司抬头";
    private String unitHint = "请填写单位抬头";
    private String personalHint = "个人姓名或公司名称";


    /**
     * Texts read in initData from ZTConfig, each with a built-in fallback.
     */
    private String noticeText;
    private String noInvoiceTips;
    private String electronicInvoiceTips;
    /**
     * 发票类型
     */
    private RadioGroup invoiceTypeGroup;

    /**
     * Each type change first collapses the more-info panel, then sets style 16, 17 or 18 along
     * with the matching layouts and hint; any other id only collapses the panel.
     */
    private RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            collapseMoreInfo();
            if (checkedId == R.id.radioButton_personal) {
                selectPersonalStyle();
            } else if (checkedId == R.id.radioButton_company) {
                selectCompanyStyle();
            } else if (checkedId == R.id.radioButton_government) {
                selectGovernmentStyle();
            }
        }
    };

    /**
     * 温馨提示
     */
    private TextView tipsText;

    /**
     * 不需要发票
     */
    private TextView noInvoiceText;
    private ImageView noInvoiceImage;

    /**
     * 电子普通发票
     */
    private TextView electronicInvoiceText;
    /**
     * Its visibility is the stored state of the electronic choice, read by isElectronicSelected.
     */
    private ImageView electronicInvoiceImage;

    /**
     * 说明
     */
    private LinearLayout noticeLayout;

    /**
     * 邮箱
     */
    private EditText emailEdit;

    /**
     * 发票抬头
     */
    private EditText invoiceTitleEdit;

    /**
     * 纳税人识别号(基本信息)
     */
    private LinearLayout taxpayerCodeBasicLayout;
    /**
     * Taxpayer field inside the more-info panel, used by the personal and government types; the
     * company type uses the basic one.
     */
    private LinearLayout taxpayerCodeMoreLayout;
    private EditText taxpayerCodeEdit;

    /**
     * 电子普通发票填写
     */
    private LinearLayout electronicInputLayout;

    /**
     * 更多发票信息
     */
    private IcoView indicatorIcon;
    private LinearLayout moreInfoPanel;


    private ScrollView scrollContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dginvoice_input);
        // initData must run first: initViews restores the last entry, whose handlers write into
        // invoiceInfo, and shows invoicePrice.
        initData();
        setupTitle();
        initViews();
    }

    private void initData() {
        // Without the extra a blank model is used, so later setters always have a target and the
        // price stays 0.
        invoiceInfo = (InvoiceInfoModel) getIntent().getSerializableExtra("invoiceInfoModel");
        if (invoiceInfo != null) {
            invoicePrice = invoiceInfo.getInvoicePrice();
        } else {
            invoiceInfo = new InvoiceInfoModel();
        }
        // Each text is looked up in ZTConfig by key, and the literal is used when the key has no
        // value.
        noticeText = ZTConfig.getString("notice", "通知：按照国税局公告，自2017年7月1日起，企业索取的增值税普通发票需填写纳税人识别号，不符合规定的发票，不得作为合法税收凭证。");
        electronicInvoiceTips = ZTConfig.getString("electronicInvoiceTips", "此发票为增值税普通电子发票，其用途与纸质发票相同。将在火车出行后1个工作日内发送至您预留邮箱。");
        noInvoiceTips = ZTConfig.getString("noInvoiceTips", "火车票可以直接作为报销凭据，只提供套餐内除车票外产品的发票。");
    }

    private void setupTitle() {
        initTitle("发票信息", "完成")
                .setButtonClickListener(new IButtonClickListener() {
                    @Override
                    public void right(View v) {
                        // submitInvoice finishes only on a valid electronic entry or when no
                        // invoice is chosen; a failed check leaves the screen open with a toast.
                        super.right(v);
                        submitInvoice();
                    }
                });

    }

    private void initViews() {
        tipsText = findView(R.id.txt_tips);
        noticeLayout = findView(R.id.lay_notice);
        emailEdit = findView(R.id.edit_email);
        indicatorIcon = findView(R.id.ic_indicator);

        noInvoiceText = findView(R.id.txt_no_invoice);
        noInvoiceImage = findView(R.id.img_no_invoice);
        invoiceTypeGroup = findView(R.id.radiogroup_invoice_type);
        invoiceTitleEdit = findView(R.id.edit_invoice_title);
        taxpayerCodeMoreLayout = findView(R.id.lay_taxpayer_code_more);
        electronicInvoiceText = findView(R.id.txt_electronic_invoice);
        electronicInvoiceImage = findView(R.id.img_electronic_invoice);
        taxpayerCodeBasicLayout = findView(R.id.lay_taxpayer_code_basic);
        taxpayerCodeEdit = findView(R.id.edit_taxpayer_code_basic);
        electronicInputLayout = findView(R.id.lay_electronic_invoice_input);
        moreInfoPanel = findView(R.id.lay_more_invoice_info_panel);
        scrollContainer = findView(R.id.scroll_container);

        // The listener is set before fillLastInvoiceInfo so restoring a type through check() runs
        // the same style handlers as a tap.
        invoiceTypeGroup.setOnCheckedChangeListener(radioCheckListener);
        findViewById(R.id.lay_no_invoice).setOnClickListener(this);
        findViewById(R.id.lay_electronic_invoice).setOnClickListener(this);
        findViewById(R.id.lay_more_invoice_info_title).setOnClickListener(this);

        //初始化界面
        fillLastInvoiceInfo();

        AppViewUtil.setText(this, R.id.txt_money, "￥" + PubFun.subZeroAndDot(invoicePrice));
        AppViewUtil.setText(this, R.id.txt_notice, noticeText);
    }

    private void fillLastInvoiceInfo() {
        //恢复上次填写的发票信息
        InvoiceInfoModel lastInvoiceInfo = (InvoiceInfoModel) SharedPreferencesHelper.getObject("lastInvoiceInfo");
        // Without a stored entry neither option is ticked, so confirming counts as no invoice.
        if (lastInvoiceInfo != null) {
            AppViewUtil.setText(this, R.id.edit_invoice_title, lastInvoiceInfo.getInvoiceHeader());
            AppViewUtil.setText(this, R.id.edit_taxpayer_code_basic, lastInvoiceInfo.getIdentificationNumber());
            // The same stored number fills both taxpayer fields, so it is there whichever type is
            // shown.
            AppViewUtil.setText(this, R.id.edit_taxpayer_code_more, lastInvoiceInfo.getIdentificationNumber());
            AppViewUtil.setText(this, R.id.edit_email, lastInvoiceInfo.getEmail());
            AppViewUtil.setText(this, R.id.edit_company_address, lastInvoiceInfo.getAddress());
            AppViewUtil.setText(this, R.id.edit_company_phoneNum, lastInvoiceInfo.getPhone());
            AppViewUtil.setText(this, R.id.edit_bank_name, lastInvoiceInfo.getBankAccount());
            AppViewUtil.setText(this, R.id.edit_account, lastInvoiceInfo.getAccountNumber());
            boolean isNeedInvoice = lastInvoiceInfo.getIsNeedInvoice();
            int style = lastInvoiceInfo.getStyle();
            // setNeedInvoice resets the type to personal, so the stored style is applied
            // afterwards to win, e.g. stored style 17 ends with the company button checked; with
            // no invoice the type stays personal.
            setNeedInvoice(isNeedInvoice);
            if (isNeedInvoice) {
                selectInvoiceType(style);
            }

        }
    }

    /**
     * Maps the style codes written by the type handlers back to radio buttons; any other value
     * leaves the current button.
     */
    private void selectInvoiceType(int style) {
        if (style == 16) {
            invoiceTypeGroup.check(R.id.radioButton_personal);
        } else if (style == 17) {
            invoiceTypeGroup.check(R.id.radioButton_company);
        } else if (style == 18) {
            invoiceTypeGroup.check(R.id.radioButton_government);
        }
    }

    private void setNeedInvoice(boolean isNeedInvoice) {
        if (!isNeedInvoice) {
            selectNoInvoice();
        } else {
            selectElectronicInvoice();
        }
    }

    /**
     * Electronic mode validates, reads whichever taxpayer field is visible, copies every field
     * into invoiceInfo, stores it and returns it; no-invoice mode only turns off the stored need
     * flag and returns needInvoice false.
     */
    private void submitInvoice() {
        Intent intent = new Intent();
        if (isElectronicSelected()) {
            if (validateForm()) {
                String title = invoiceTitleEdit.getText().toString();
                String email = emailEdit.getText().toString();
                String code;
                if (isTaxpayerBasicShown()) {
                    code = taxpayerCodeEdit.getText().toString();
                } else {
                    // Personal and government types take the number from the more-info field,
                    // which validateForm does not check.
                    EditText codeEdit = (EditText) findViewById(R.id.edit_taxpayer_code_more);
                    code = codeEdit.getText().toString();
                }
                EditText addressEdit = (EditText) findViewById(R.id.edit_company_address);
                EditText phoneEdit = (EditText) findViewById(R.id.edit_company_phoneNum);
                EditText bankEdit = (EditText) findViewById(R.id.edit_bank_name);
                EditText accountEdit = (EditText) findViewById(R.id.edit_account);
                invoiceInfo.setAccountNumber(accountEdit.getText().toString());
                invoiceInfo.setBankAccount(bankEdit.getText().toString());
                invoiceInfo.setAddress(addressEdit.getText().toString());
                invoiceInfo.setPhone(phoneEdit.getText().toString());
                invoiceInfo.setEmail(email);
                invoiceInfo.setInvoiceHeader(title);
                invoiceInfo.setIdentificationNumber(code);

                intent.putExtra("needInvoice", true);
                intent.putExtra("invoiceInfoModel", invoiceInfo);
                // Storing the whole model lets fillLastInvoiceInfo restore the title, number,
                // email, company fields, style and need flag next time.
                saveInvoiceInfo(invoiceInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            clearLastInvoiceInfo();
            intent.putExtra("needInvoice", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps the stored fields but turns off the need flag, so the next visit opens on no invoice
     * with the old text still filled in.
     */
    private void clearLastInvoiceInfo() {
        InvoiceInfoModel lastInvoiceInfo = (InvoiceInfoModel) SharedPreferencesHelper.getObject("lastInvoiceInfo");
        if (lastInvoiceInfo != null) {
            lastInvoiceInfo.setIsNeedInvoice(false);
            SharedPreferencesHelper.setObject("lastInvoiceInfo", lastInvoiceInfo);
        }
    }

    private void saveInvoiceInfo(InvoiceInfoModel info) {
        SharedPreferencesHelper.setObject("lastInvoiceInfo", info);
    }

    /**
     * Only selectElectronicInvoice shows this image and resetInvoiceType hides it, so it tells
     * which option was last chosen.
     */
    private boolean isElectronicSelected() {
        return electronicInvoiceImage.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: title, then for the company
     * type the basic taxpayer number and its format, then email presence and format; other types
     * skip the number. E.g. company type with a title but empty number fails at the number even if
     * the email is blank.
     */
    private boolean validateForm() {
        boolean valid = false;
        String title = invoiceTitleEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String identificationCode = taxpayerCodeEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToastMessage("请填写发票抬头");
        }else if (isTaxpayerBasicShown()) {
            if (TextUtils.isEmpty(identificationCode)) {
                showToastMessage("请填写纳税人识别号");
            } else if (!PubFun.checkTaxpayerNumber(identificationCode)) {
                showToastMessage("请填写正确的纳税人识别号");
            }else if(TextUtils.isEmpty(email)){
                showToastMessage("请填写邮箱地址");
            }else if(!RegularUtil.isEmail(email)){
                showToastMessage("请填写正确的邮箱地址");
            }else {
                valid = true;
            }
        } else {
            if(TextUtils.isEmpty(email)){
                showToastMessage("请填写邮箱地址");
            }else if(!RegularUtil.isEmail(email)){
                showToastMessage("请填写正确的邮箱地址");
            }else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean isTaxpayerBasicShown() {
        return taxpayerCodeBasicLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Unchecked cast to the caller's field type; a mismatched view type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_no_invoice) {
            selectNoInvoice();
        } else if (id == R.id.lay_electronic_invoice) {
            selectElectronicInvoice();
        } else if (id == R.id.lay_more_invoice_info_title) {
            toggleMoreInfo();
        }
    }

    /**
     * The panel's visibility is the only toggle state; the arrow icon is swapped to match.
     */
    private void toggleMoreInfo() {
        if (moreInfoPanel.getVisibility() == View.GONE) {
            expandMoreInfo();
        } else {
            collapseMoreInfo();
        }
    }

    private void collapseMoreInfo() {
        moreInfoPanel.setVisibility(View.GONE);
        indicatorIcon.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));
    }

    private void expandMoreInfo() {
        moreInfoPanel.setVisibility(View.VISIBLE);
        indicatorIcon.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));

    }

    private void selectPersonalStyle() {
        invoiceInfo.setStyle(16);
        noticeLayout.setVisibility(View.GONE);
        taxpayerCodeBasicLayout.setVisibility(View.GONE);
        taxpayerCodeMoreLayout.setVisibility(View.VISIBLE);
        invoiceTitleEdit.setHint(personalHint);
    }

    /**
     * Company is the only type that shows the basic taxpayer field, which is what makes
     * validateForm require a number.
     */
    private void selectCompanyStyle() {
        invoiceInfo.setStyle(17);
        noticeLayout.setVisibility(View.VISIBLE);
        taxpayerCodeBasicLayout.setVisibility(View.VISIBLE);
        taxpayerCodeMoreLayout.setVisibility(View.GONE);
        invoiceTitleEdit.setHint(companyHint);
    }

    private void selectGovernmentStyle() {
        invoiceInfo.setStyle(18);
        noticeLayout.setVisibility(View.VISIBLE);
        taxpayerCodeBasicLayout.setVisibility(View.GONE);
        taxpayerCodeMoreLayout.setVisibility(View.VISIBLE);
        invoiceTitleEdit.setHint(unitHint);
    }


    private void selectNoInvoice() {
        resetInvoiceType();
        tipsText.setText(noInvoiceTips);
        noticeLayout.setVisibility(View.GONE);
        noInvoiceImage.setVisibility(View.VISIBLE);
        electronicInputLayout.setVisibility(View.GONE);
        noInvoiceText.setTextColor(AppViewUtil.getColorById(this, R.color.blue));
        invoiceInfo.setIsNeedInvoice(false);
    }

    private void selectElectronicInvoice() {
        resetInvoiceType();
        tipsText.setText(electronicInvoiceTips);
        electronicInputLayout.setVisibility(View.VISIBLE);
        electronicInvoiceImage.setVisibility(View.VISIBLE);
        electronicInvoiceText.setTextColor(AppViewUtil.getColorById(this, R.color.blue));
        invoiceInfo.setIsNeedInvoice(true);
    }

    /**
     * Clears both option ticks and labels and checks personal, whose handler runs through the
     * radio listener only if personal was not already checked.
     */
    private void resetInvoiceType() {
        invoiceTypeGroup.check(R.id.radioButton_personal);
        int color = AppViewUtil.getColorById(this, R.color.black);
        noInvoiceText.setTextColor(color);
        electronicInvoiceText.setTextColor(color);
        noInvoiceImage.setVisibility(View.GONE);
        electronicInvoiceImage.setVisibility(View.GONE);
    }

    private void scrollToBottom() {
        scrollContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollContainer.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669260";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669290";
    }
}
