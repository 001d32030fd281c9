package ctrip.android.pay.business.auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ctrip.android.pay.R;
import ctrip.android.pay.view.viewmodel.PayAuthInfoModel;

/**
 * The dialog that offers the real-name confirmation after a payment: what the confirmation uses
 * (the card holder's details, the travellers, or the Alipay or WeChat account), a message line,
 * "skip" and "confirm".
 */
public class PayAuthDialog extends Dialog {

    /** initThirdPayAuthView's WeChat and WeChat mini program. */
    public static final int THIRD_WECHAT = 6;
    public static final int THIRD_WECHAT_MINI_PROGRAM = 7;

    private final TextView title;
    private final LinearLayout rows;
    private final TextView message;

    public PayAuthDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_auth_dialog);
        setCancelable(false);
        title = findViewById(R.id.pay_auth_title);
        rows = findViewById(R.id.pay_auth_rows);
        message = findViewById(R.id.pay_auth_message);
    }

    /** The card holder's details the card confirms the real name with. */
    public void initBankCardAuthView(Activity activity, List<PayAuthInfoModel> userInfo) {
        title.setText(R.string.pay_auth_bank_card_title);
        showRows(activity, userInfo);
    }

    /** The travellers (name, identity number) of the order. */
    public void initTravelPeopleAuthView(Activity activity, List<PayAuthInfoModel> travelers) {
        title.setText(R.string.pay_auth_traveler_title);
        showRows(activity, travelers);
    }

    /** The user's Alipay account; scene as PayAuthPresenter's. */
    public void initAliPayAuthView(int scene) {
        title.setText(R.string.pay_auth_alipay_title);
    }

    /** WeChat (THIRD_WECHAT) or its mini program; scene as PayAuthPresenter's. */
    public void initThirdPayAuthView(int scene, int thirdType) {
        title.setText(thirdType == THIRD_WECHAT_MINI_PROGRAM ? R.string.pay_auth_wechat_mini_program_title : R.string.pay_auth_wechat_title);
    }

    public void setOnAuthListener(View.OnClickListener onConfirm, View.OnClickListener onClose) {
        findViewById(R.id.pay_auth_confirm).setOnClickListener(onConfirm);
        findViewById(R.id.pay_auth_close).setOnClickListener(onClose);
    }

    public void showMessage(CharSequence text) {
        message.setText(text);
    }

    private void showRows(Activity activity, List<PayAuthInfoModel> items) {
        rows.removeAllViews();
        if (items == null) {
            return;
        }
        for (PayAuthInfoModel item : items) {
            TextView row = new TextView(activity);
            String key = item.getKeyName();
            String value = item.getValueName();
            row.setText((key == null ? "" : key) + "  " + (value == null ? "" : value));
            rows.addView(row);
        }
    }
}
