package ctrip.android.pay.bankcard.callback;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;

/** Gets the bill address the user filled in. */
public interface BillAddressWriteDoneListener {

    /** @param isSaveData whether the address is to be kept (the user confirmed it) */
    void writeDone(BillAddressViewModel billAddressViewModel, boolean isSaveData);
}
