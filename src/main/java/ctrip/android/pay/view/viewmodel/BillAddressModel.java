/*
 * Holds which bill-address inputs a payment form needs and turns those flags into an ordered list
 * of numeric field codes. Callers set the isNeed flags first, then call buildModel, which appends
 * one code per enabled flag to needShowInputList. The list, country list, email pattern and
 * address view model are all non-null after construction.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class BillAddressModel extends ViewModel {
    public BillAddressViewModel billAddressViewModel;
    public List<CountryViewModel> countryList;
    public String emailRegex;
    public String iDCardTypeListForBillAddr;
    public boolean isNeedCardHolder;
    public boolean isNeedCity;
    public boolean isNeedCountry;
    public boolean isNeedDetailAddress;
    public boolean isNeedEmail;
    public boolean isNeedIdCardNumber;
    public boolean isNeedIdCardType;
    public boolean isNeedPhone;
    public boolean isNeedPostCode;
    public boolean isNeedProvince;
    /**
     * Numeric codes of the inputs to show, filled by buildModel in a fixed order from 1 for card
     * holder through 10 for detail address.
     */
    public List<Integer> needShowInputList;

    /**
     * Every flag starts false, so buildModel on a fresh instance adds nothing.
     */
    public BillAddressModel() {
        this.needShowInputList = new ArrayList();
        this.emailRegex = "";
        this.countryList = new ArrayList();
        this.billAddressViewModel = new BillAddressViewModel();
        this.isNeedCardHolder = false;
        this.isNeedIdCardType = false;
        this.isNeedIdCardNumber = false;
        this.isNeedPhone = false;
        this.isNeedPostCode = false;
        this.isNeedEmail = false;
        this.isNeedCountry = false;
        this.isNeedProvince = false;
        this.isNeedCity = false;
        this.isNeedDetailAddress = false;
        this.iDCardTypeListForBillAddr = "";
    }

    /**
     * Appends without clearing first, so a second call adds the same codes again; with card holder
     * and phone enabled, a single call yields [1, 4].
     */
    public void buildModel() {
        // Hot patch hook: delegate to the patched implementation when one is installed
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        } else if (this.needShowInputList == null) {
        } else {
            // Reached only when needShowInputList is non-null; a list set to null by a caller
            // makes the whole call do nothing.
            if (this.isNeedCardHolder) {
                this.needShowInputList.add(1);
            }
            if (this.isNeedIdCardType) {
                this.needShowInputList.add(2);
            }
            if (this.isNeedIdCardNumber) {
                this.needShowInputList.add(3);
            }
            if (this.isNeedPhone) {
                this.needShowInputList.add(4);
            }
            if (this.isNeedPostCode) {
                this.needShowInputList.add(5);
            }
            if (this.isNeedEmail) {
                this.needShowInputList.add(6);
            }
            if (this.isNeedCountry) {
                this.needShowInputList.add(7);
            }
            if (this.isNeedProvince) {
                this.needShowInputList.add(8);
            }
            if (this.isNeedCity) {
                this.needShowInputList.add(9);
            }
            if (this.isNeedDetailAddress) {
                this.needShowInputList.add(10);
            }
        }
    }
}
