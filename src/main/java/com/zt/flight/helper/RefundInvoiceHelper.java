/*
 * Builds a refund-invoice form inside a container of the activity and reads it back as an invoice
 * and, when the delivery section is shown, a delivery. initView must run before any other method,
 * since they all use root and typeGroup. It routes the three title-type radios and the address row
 * to onClick, which either opens the address picker or checks the tapped radio and shows the tax
 * fields only for a company. The host passes the picker's result to onInvoiceResult, which keeps
 * city and detail for getDelivery. checkInput toasts the first gap it finds.
 */
package com.zt.flight.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;

/**
 * The invoice form of a refund's fee (title type, title, tax number) and, where the invoice is
 * mailed, its receiver, address and phone; the address comes from the address form
 * ({@link FlightNavigator#REQUEST_ADDRESS}).
 */
public class RefundInvoiceHelper implements View.OnClickListener {

    /** Adjusts the form once it is built. */
    public interface InvoiceSelectListener {
        /**
         * Called once, at the end of initView, after the click listeners are set, so the host can
         * change the built form last.
         */
        void customInitView(View convertView);
    }

    private final Activity activity;
    private final InvoiceSelectListener listener;
    private View root;
    private RadioGroup typeGroup;
    /**
     * city and detailAddress start as "" so the picker and getDelivery receive empty text before
     * any address is chosen.
     */
    private String detailAddress = "";
    private String city = "";

    public RefundInvoiceHelper(Activity activity, InvoiceSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Builds the form in the container of the id. */
    public void initView(int rootId) {
        ViewGroup container = activity.findViewById(rootId);
        root = View.inflate(activity, R.layout.layout_flight_refund_invoice, null);
        container.addView(root);
        typeGroup = root.findViewById(R.id.invoiceGroup);
        AppViewUtil.setClickListener(root, R.id.radioPerson, this);
        AppViewUtil.setClickListener(root, R.id.radioCompany, this);
        AppViewUtil.setClickListener(root, R.id.radioGovernment, this);
        AppViewUtil.setClickListener(root, R.id.layFlyAddress, this);
        listener.customInitView(root);
    }

    public void showInvoice() {
        root.setVisibility(View.VISIBLE);
    }

    public void hideInvoice() {
        root.setVisibility(View.GONE);
    }

    /** 1 personal, 2 company. */
    public void setInvoiceType(int type) {
        // Goes through onClick so the tax rows follow the choice; any value other than 2, say 3,
        // selects personal.
        onClick(root.findViewById(type == 2 ? R.id.radioCompany : R.id.radioPerson));
    }

    public void setDefaultInvoiceTitle(String title) {
        // The default only fills an empty title, so text already typed is never replaced.
        if (StringUtil.strIsNotEmpty(title) && StringUtil.strIsEmpty(AppViewUtil.getText(root, R.id.edtFlyInvoiceTitle).toString())) {
            AppViewUtil.setText(root, R.id.edtFlyInvoiceTitle, title);
        }
    }

    public void setDeliveryVisibility(int visibility) {
        AppViewUtil.setVisibility(root, R.id.layFlyDelivery, visibility);
    }

    private boolean isDelivered() {
        // Only VISIBLE counts as mailed; both INVISIBLE and GONE mean no delivery.
        return root.findViewById(R.id.layFlyDelivery).getVisibility() == View.VISIBLE;
    }

    private boolean isCompany() {
        // A government title is not a company: no tax number is checked, and getInvoice reports
        // type 1.
        return typeGroup.getCheckedRadioButtonId() == R.id.radioCompany;
    }

    /** Whether the form is complete; the first gap found is told. */
    public boolean checkInput() {
        String title = AppViewUtil.getText(root, R.id.edtFlyInvoiceTitle).toString().trim();
        String tax = AppViewUtil.getText(root, R.id.edtFlyInvoiceTax).toString().trim();
        String message = null;
        // Checks run in a fixed order (title, company tax number, address, phone), so an empty
        // title with a bad phone shows only the title message.
        if (StringUtil.strIsEmpty(title)) {
            message = "请填写发票抬头";
        } else if (isCompany() && !PubFun.checkTaxpayerNumber(tax)) {
            message = "请输入正确的纳税人识别号";
        } else if (isDelivered() && StringUtil.strIsEmpty(AppViewUtil.getText(root, R.id.txtFlyAddress).toString())) {
            message = "请填写收件信息";
        } else if (isDelivered() && !RegularUtil.isMobileNo(AppViewUtil.getText(root, R.id.editFlyPhone).toString().trim())) {
            message = "请输入正确的联系手机号";
        }
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        return message == null;
    }

    public SubInvoiceModel getInvoice() {
        SubInvoiceModel invoice = new SubInvoiceModel();
        invoice.setInvoiceType(isCompany() ? 2 : 1);
        invoice.setInvoiceTitle(AppViewUtil.getText(root, R.id.edtFlyInvoiceTitle).toString().trim());
        // The tax field is read only for a company, even if text was left in it before switching.
        invoice.setTaxNumber(isCompany() ? AppViewUtil.getText(root, R.id.edtFlyInvoiceTax).toString().trim() : "");
        return invoice;
    }

    /** The mailing of the invoice, none where it is not mailed. */
    public SubDeliveryModel getDelivery() {
        if (!isDelivered()) {
            return null;
        }
        SubDeliveryModel delivery = new SubDeliveryModel();
        delivery.setDeliveryType(1);
        delivery.setContactName(AppViewUtil.getText(root, R.id.txtFlyReceiver).toString());
        delivery.setContactPhone(AppViewUtil.getText(root, R.id.editFlyPhone).toString().trim());
        // City and detail come from the stored picker result, not from txtFlyAddress, which shows
        // both joined.
        delivery.setCity(city);
        delivery.setAddress(detailAddress);
        return delivery;
    }

    /** The address form's answer. */
    public void onInvoiceResult(Intent data) {
        city = data.getStringExtra("address_city");
        detailAddress = data.getStringExtra("address_detail");
        AppViewUtil.setText(root, R.id.txtFlyReceiver, data.getStringExtra("name"));
        AppViewUtil.setText(root, R.id.txtFlyAddress, city + detailAddress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layFlyAddress) {
            // The picker opens with the current receiver, city and detail, and its answer comes
            // back through onInvoiceResult.
            FlightNavigator.openAddressPicker(activity, AppViewUtil.getText(root, R.id.txtFlyReceiver).toString(), city,
                    detailAddress, null, "userAddress.json");
            return;
        }
        // Every other id that reaches this point is one of the three radios.
        typeGroup.check(id);
        int tax = id == R.id.radioCompany ? View.VISIBLE : View.GONE;
        AppViewUtil.setVisibility(root, R.id.taxLine, tax);
        AppViewUtil.setVisibility(root, R.id.layFlyInvoiceTax, tax);
    }
}
