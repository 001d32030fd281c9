package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/** What the user typed in a bank-card form, kept to fill it again. */
public class BankCardPageModel {
    public String bankCardNO = "";
    public String expireDate = "";
    public String cvv = "";
    public String cardHolder = "";
    public IDCardChildModel idCardChildModel;
    public boolean isPhoneNOEnabled = false;
    public String phoneNO = "";
    public String verifyCode = "";
}
