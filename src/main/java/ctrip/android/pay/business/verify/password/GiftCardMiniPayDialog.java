package ctrip.android.pay.business.verify.password;

import ctrip.android.pay.R;

/**
 * The password dialog of a payment by gift card: asks for the pay password to finish the payment.
 */
public class GiftCardMiniPayDialog extends MiniPayAbstractDialog {

    @Override
    public void initDialogViewType(int viewType) {
        mInputPwdHintText.setText(R.string.pay_input_password_to_finish);
        mPasswordSecurityView.requestFocus();
    }
}
