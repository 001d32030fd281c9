/*
 * Builds the bill-address input model for the card page from a BillAddressModel's requirement
 * flags, and declares the input check for the same presenter. The context and model are set once
 * in the constructor and read later. getCardInputItemModel reads the model without a null check,
 * so the constructor must receive a non-null model. Each public method first asks PatchDispatcher
 * for a handler at its index; when one is found, that handler's result is returned instead of the
 * method's own body running.
 */
package ctrip.android.pay.bankcard.presenter;

import android.content.Context;

import ctrip.android.pay.bankcard.viewmodel.BillAddressInputItemModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.view.viewmodel.BillAddressModel;
import ctrip.business.ViewModel;

import hotfix.patch.runtime.PatchDispatcher;

import org.jetbrains.annotations.NotNull;

public class PayBillAddressPresenter implements IPayCardPresenter {
    public Context mContext;
    public BillAddressModel mBillAddressModel;

    public PayBillAddressPresenter(Context context, BillAddressModel model) {
        mBillAddressModel = model;
        mContext = context;
    }

    @NotNull
    @Override
    public ViewModel getCardInputItemModel() {
        if (PatchDispatcher.lookup("", 1) != null) {
            return (ViewModel) PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
        }
        // Only the fields the bill address requires are shown
        BillAddressInputItemModel model = new BillAddressInputItemModel();
        // Each requirement flag maps to exactly one setter. A false flag leaves its setter
        // uncalled, so the new model keeps its own default for that field.
        if (mBillAddressModel.isNeedPostCode) {
            model.setNeedZipCode(true);
        }
        if (mBillAddressModel.isNeedEmail) {
            model.setNeedEmail(true);
        }
        if (mBillAddressModel.isNeedCountry) {
            model.setNeedCountry(true);
        }
        if (mBillAddressModel.isNeedProvince) {
            model.setNeedProvince(true);
        }
        if (mBillAddressModel.isNeedCity) {
            model.setNeedCity(true);
        }
        if (mBillAddressModel.isNeedDetailAddress) {
            model.setNeedAddress(true);
        }
        return model;
    }

    @Override
    public boolean checkInputItems(@NotNull CreditCardViewPageModel pageModel, boolean isNeedCVV, boolean isNeedExpire) {
        // Without a dispatcher handler this returns false. With a handler, the two booleans are
        // passed boxed as Byte values, 1 for true and 0 for false.
        return PatchDispatcher.lookup("", 2) != null ? (Boolean) PatchDispatcher.lookup("", 2).dispatch(2, new Object[]{pageModel, new Byte(isNeedCVV ? (byte) 1 : 0), new Byte(isNeedExpire ? (byte) 1 : 0)}, this) : false;
    }
}
