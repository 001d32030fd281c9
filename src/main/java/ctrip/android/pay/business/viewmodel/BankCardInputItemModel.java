package ctrip.android.pay.business.viewmodel;

/** The items a bank-card form asks for, and how it shows a card already chosen. */
public class BankCardInputItemModel {
    public boolean isNeedBankCardNO = false;
    public boolean isNeedExpireDate = false;
    public boolean isNeedCvv = false;
    public boolean isNeedName = false;
    public boolean isNeedIdType = false;
    public boolean isNeedIdCardNumber = false;
    public boolean isNeedMobilePhone = false;
    public boolean isNeedPhoneVerifyCode = false;
    /** The expiry date is asked again for a card about to expire (it comes last). */
    public boolean isGoingExpiredToUpdate = false;
    public String bankCardName = "";
    public String bankCardNum = "";
    public String bankCardNumExtra = "";
    public BankCardExtraModel bankCardExtraModel = new BankCardExtraModel();

    public static class BankCardExtraModel {
        /** The chosen card's row offers to change the pay type. */
        public boolean isHasChangeIcon = false;
    }
}
