package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/** The bill address of a foreign card. */
public class BillAddressViewModel extends ViewModel {
    public String postNo = "";
    public String email = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String address = "";

    /** The address as one line: country, province, city and street, the empty parts left out. */
    public String getBillAddress() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{country, province, city, address}) {
            if (part != null && !part.trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part.trim());
            }
        }
        return text.toString();
    }

    @Override
    public BillAddressViewModel clone() {
        return (BillAddressViewModel) super.clone();
    }
}
