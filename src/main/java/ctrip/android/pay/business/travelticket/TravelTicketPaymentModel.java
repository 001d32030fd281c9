package ctrip.android.pay.business.travelticket;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/**
 * A travel ticket (or points) that can pay part of an order: its full amount, the amount it may pay
 * now, whether it can be chosen and shown, and the service fee rate charged on it.
 */
public class TravelTicketPaymentModel extends ViewModel {
    public String mTicketID = "";
    public TravelTicketTypeEnum mTicketType = null;
    public PriceType mOriginAmount = new PriceType();
    public PriceType mAvailableAmount = new PriceType();
    public boolean mIsAvailable = false;
    public boolean mIsSelectable = false;
    public boolean mIsShouldShow = false;
    public double mServiceFeeRate = 0;

    /** The amount this ticket pays of the order. */
    public PriceType getUsePaymentPrice() {
        return mAvailableAmount;
    }

    @Override
    public TravelTicketPaymentModel clone() {
        TravelTicketPaymentModel model = (TravelTicketPaymentModel) super.clone();
        model.mOriginAmount = new PriceType();
        model.mOriginAmount.priceValue = mOriginAmount.priceValue;
        model.mAvailableAmount = new PriceType();
        model.mAvailableAmount.priceValue = mAvailableAmount.priceValue;
        return model;
    }
}
