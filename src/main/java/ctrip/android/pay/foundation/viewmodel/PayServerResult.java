package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;

/**
 * The business result of a pay service reply: result 0 is success, otherwise reulstMessage tells why.
 */
public class PayServerResult extends ViewModel {
    public int result = 0;
    public String reulstMessage = "";
}
