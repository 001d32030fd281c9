package ctrip.android.pay.business.personinfo.idcard;

import ctrip.business.ViewModel;

/**
 * A kind of identity document (iDCardType, its name) and, once entered, its number.
 */
public class IDCardChildModel extends ViewModel {
    public int iDCardType = 0;
    public String idCardName = "";
    public String iDCardNo = "";

    public IDCardChildModel() {
    }

    public IDCardChildModel(int iDCardType, String idCardName) {
        this.iDCardType = iDCardType;
        this.idCardName = idCardName;
    }

    @Override
    public IDCardChildModel clone() {
        return (IDCardChildModel) super.clone();
    }
}
