package ctrip.android.pay.view.viewmodel;

import java.util.List;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

/** What the bill-address page gets from the card form. */
public class BillAddressTransModel extends ViewModel {

    /** Which address items the card asks for (PayUtil.BILL_* bits). */
    public int billAddressBitMap;
    public String emailRegex = "";
    public String iDCardTypeListForBillAddr = "";
    public BillAddressViewModel billAddressViewModel;
    public List<CountryViewModel> countryList;
}
