package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/** A country of the country list, or (type -1) the label of a letter group. */
public class CountryViewModel extends ViewModel {

    public int type;
    public int CountryID;
    public String CountryName = "";
    public String LocalCountryName = "";
    public String CountryCode = "";
}
