package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** A bank-card form: the card, the items to enter, and the order it pays. */
public class BankCardModel {
    public CreditCardViewItemModel selectCardModel = new CreditCardViewItemModel();
    public BankCardInputItemModel bankCardInputItemModel = new BankCardInputItemModel();
    public PayOrderInfoViewModel payOrderModel = new PayOrderInfoViewModel();
    public PayLogo logo;
    public boolean isNewCard = false;
    public boolean isGoingExpired = false;
    /** The prompt of a foreign card, with its fee rate. */
    public String foreignCardContent = "";
    public double foreignCardFeeRate = 0;
}
