package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;

/**
 * Paying with points: the points the user has and may use, the amount they pay, and the rules
 * (points per unit, amount per unit, the highest rate of the order).
 */
public class CreditDeductionInfomationModel extends CtripBusinessBean implements Cloneable {
    public boolean isAvailable = false;
    public long creditAvailableAmout = 0;
    public long creditDefuctionAmout = 0;
    public PriceType creditDefuctionPayAmout = new PriceType();
    public int creditDefuctionRadix = 0;
    public PriceType perCreditDefuctionPayAmout = new PriceType();
    public long creditDefuctionHighRate = 0;
}
