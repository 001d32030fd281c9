package ctrip.android.pay.foundation.viewmodel;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.ViewModel;

/**
 * A bank card as the card screens show and fill it.
 */
public class CreditCardViewItemModel extends ViewModel {
    public PayCardOperateEnum operateEnum = PayCardOperateEnum.ADD;
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    public int cardTypeId = 0;
    public String showCardName = "";
    public boolean isNewCard = false;
    public boolean isOverSea = false;
    public String phoneNO = "";
    public boolean isPhoneUnModify = false;
    public String referenceID = "";
    public String mIdCardTypeList = "";
    public String mIdCardTypeListForBillAddr = "";
    public boolean defaultSaveCard = false;
    public String bankQuickPayAgreementTitle = "";
    public String bankAgreementID = "";
    /** The end of a used card's number, shown after its name. */
    public String last2 = "";
    public InputCtrlModel inputCtrl_Add = new InputCtrlModel();
    public InputCtrlModel inputCtrl_Check = new InputCtrlModel();
    public InputCtrlModel inputCtrl_UpdatePhone = new InputCtrlModel();
    private String mCardNum = "";
    private String mExpireDate = "";

    public String getCardNum() {
        return mCardNum;
    }

    /** The card number without its spaces. */
    public void setCardNum(String cardNum) {
        mCardNum = cardNum == null ? "" : cardNum.replace(" ", "");
    }

    /** The number in groups of four for a new card, else masked to its last four digits. */
    public String getCardNumToShow(boolean isNewCard) {
        if (!isNewCard) {
            return mCardNum.length() <= 4 ? mCardNum : "**** " + mCardNum.substring(mCardNum.length() - 4);
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < mCardNum.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                shown.append(' ');
            }
            shown.append(mCardNum.charAt(i));
        }
        return shown.toString();
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    /** The expiry date as "MM/YY": four digits are split, anything else is kept as given. */
    public void setExpireDate(String expireDate) {
        String digits = expireDate == null ? "" : expireDate.replaceAll("\\D", "");
        mExpireDate = digits.length() == 4 ? digits.substring(0, 2) + "/" + digits.substring(2)
                : (expireDate == null ? "" : expireDate);
    }

    @Override
    public CreditCardViewItemModel clone() {
        CreditCardViewItemModel model = (CreditCardViewItemModel) super.clone();
        model.inputCtrl_Add = (InputCtrlModel) inputCtrl_Add.clone();
        model.inputCtrl_Check = (InputCtrlModel) inputCtrl_Check.clone();
        model.inputCtrl_UpdatePhone = (InputCtrlModel) inputCtrl_UpdatePhone.clone();
        return model;
    }
}
