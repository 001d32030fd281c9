/*
 * Adapts a server credit deduction record into the travel ticket payment model.
 * setUpWithProtoModel copies the amount, rounds the available amount according to the decimal
 * flag, and derives the availability flags. clone returns a copy typed as this class.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.business.utils.PriceUtil;
import ctrip.android.pay.foundation.server.model.CreditDeductionInfomationModel;
import ctrip.foundation.util.LogUtil;

import hotfix.patch.redirect.PatchDispatcher;

public class IntegralPaymentViewModel extends TravelTicketPaymentModel {

    public void setUpWithProtoModel(CreditDeductionInfomationModel creditDeductionModel, boolean decimal) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            // The boolean is passed to the dispatcher as a Byte, 1 for true and 0 for false.
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{creditDeductionModel, new Byte(decimal ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        mTicketID = "";
        mTicketType = TravelTicketTypeEnum.I;
        mOriginAmount.priceValue = creditDeductionModel.creditDefuctionPayAmout.priceValue;
        mAvailableAmount.priceValue = PriceUtil
            .formatPriceByDecimalDemand(creditDeductionModel.creditDefuctionPayAmout.priceValue, decimal);
        // The model is available only when the server marks it available and the amount is above
        // zero. Selectable and shown follow the same value, so an available record with amount 0
        // is neither selectable nor shown.
        mIsAvailable = (!creditDeductionModel.isAvailable || creditDeductionModel.creditDefuctionPayAmout.priceValue <= 0) ? false : true;
        mIsSelectable = mIsAvailable;
        mIsShouldShow = mIsSelectable;
    }

    @Override
    public IntegralPaymentViewModel clone() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (IntegralPaymentViewModel) PatchDispatcher.getInterface("", 2)
                .accessFunc(2, new Object[0], this);
        }
        IntegralPaymentViewModel cloneModel = null;
        try {
            cloneModel = (IntegralPaymentViewModel) super.clone();
        } catch (Exception e) {
            // If super.clone throws, the exception is only logged and null is returned, so callers
            // must handle a null copy.
            LogUtil.d("", e);
        }
        return cloneModel;
    }
}
