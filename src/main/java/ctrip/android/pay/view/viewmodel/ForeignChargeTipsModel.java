package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/** What the tip on a foreign card's fee shows: the card, the fee rate and fee, the order's amount. */
public class ForeignChargeTipsModel extends ViewModel {

    public String cardTypeNameAndLast2CardNum = "";
    public String cardTypeNameOrgin = "";
    /** The fee rate in percent. */
    public double foreignCardFeeRate;
    /** The fee in cents. */
    public long fee;
    public String tipContent = "";
    public PriceType mainOrderAmount = new PriceType();
}
