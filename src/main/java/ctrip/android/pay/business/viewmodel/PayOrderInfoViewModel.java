package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/** The order a payment is for. */
public class PayOrderInfoViewModel extends ViewModel {
    public long orderID;
    public PayOrderCommModel payOrderCommModel = new PayOrderCommModel();
    public String requestID = "";
    public int busType;
}
