package ctrip.android.pay.view.sdk.ordinarypay;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.bankcard.fragment.PayBankCardHelpFragment;
import ctrip.android.pay.business.utils.CardInforUtil;
import ctrip.foundation.FoundationContextHolder;

/** Steps of the ordinary pay flow started from its views. */
public class PayHandle {

    /** Shows where the card's security code is: four digits on an American Express card, else three. */
    public static void go2CvvHelp(int cardTypeId) {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(PayBankCardHelpFragment.VIEW_TYPE, CardInforUtil.isAMEX_Card(cardTypeId)
                ? PayBankCardHelpFragment.Type_CVVFour : PayBankCardHelpFragment.Type_CVVThree);
        PayBankCardHelpFragment help = new PayBankCardHelpFragment();
        help.setArguments(args);
        help.show(((FragmentActivity) activity).getSupportFragmentManager(), "PayBankCardHelpFragment");
    }
}
