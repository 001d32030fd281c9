package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * A bank card that pays by QR code: its ids, type (1 credit card), bank, the text shown for it and
 * its state bits.
 */
public class QRCardInfoModel extends CtripBusinessBean implements Cloneable {
    public String cardInfoId = "";
    public String cardRecordID = "";
    public int cardType = 0;
    public int bankId = 0;
    public String bankItemInfo = "";
    public int status = 0;
    /** The phone the card is bound to. */
    public String mobile = "";
}
