package ctrip.android.pay.business.listener;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;

/** The page that holds a bank-card form: it picks the ID type and sends the SMS code for the card entered. */
public interface IBankCardViewListener {

    /** Shows the ID types to choose from, the current one marked. */
    void showIdCardTypeListView(IDCardChildModel current);

    /** Sends the verification code for the card; the reply fills result and goes to callback. */
    void sendPhoneVerifyCode(PaySOTPCallback<SendVerificationCodeResponse> callback,
                             CreditCardViewPageModel card, PhoneVerifyCodeResultModel result);
}
