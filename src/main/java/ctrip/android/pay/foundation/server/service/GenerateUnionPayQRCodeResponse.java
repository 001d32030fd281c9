package ctrip.android.pay.foundation.server.service;

import java.util.ArrayList;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.business.CtripBusinessBean;

/**
 * The answer to GenerateUnionPayQRCodeRequest: resultCode 0 gives the code (its id and content),
 * the QR pay state bits (2: small payments without password), a discount note and the user's cards.
 */
public class GenerateUnionPayQRCodeResponse extends CtripBusinessBean implements Cloneable {
    public int resultCode = 0;
    public String resultMsg = "";
    public String scanCodeId = "";
    public String qrcode = "";
    public int status = 0;
    public String discountTip = "";
    public String defaultCardRecordID = "";
    public String bankIconUrl = "";
    public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<>();
    public ArrayList<String> merchantIcons = new ArrayList<>();
}
