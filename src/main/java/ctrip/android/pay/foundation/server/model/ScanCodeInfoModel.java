package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * A QR pay code shown to a merchant and the card it pays with.
 */
public class ScanCodeInfoModel extends CtripBusinessBean implements Cloneable {
    public String scanCodeId = "";
    public String cardInfoId = "";
}
