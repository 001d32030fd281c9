package ctrip.android.pay.foundation.util;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** Copies a card's data between card models. */
public class CreditCardTransUtil {
    /**
     * Gives target the card data of source (the card kind, its name, phone, ID types and agreements),
     * marking it a card used before or a new card; with keepCardNumber the target keeps its own number.
     */
    public static void transFatherToChildClassFor3(CreditCardViewItemModel target, CreditCardViewItemModel source, boolean isUsedCard, boolean keepCardNumber) {
        if (target == null || source == null) {
            return;
        }
        String cardNumber = target.getCardNum();
        target.operateEnum = source.operateEnum;
        target.cardTypeCategory = source.cardTypeCategory;
        target.cardTypeId = source.cardTypeId;
        target.showCardName = source.showCardName;
        target.isOverSea = source.isOverSea;
        target.phoneNO = source.phoneNO;
        target.isPhoneUnModify = source.isPhoneUnModify;
        target.referenceID = source.referenceID;
        target.mIdCardTypeList = source.mIdCardTypeList;
        target.mIdCardTypeListForBillAddr = source.mIdCardTypeListForBillAddr;
        target.defaultSaveCard = source.defaultSaveCard;
        target.bankQuickPayAgreementTitle = source.bankQuickPayAgreementTitle;
        target.bankAgreementID = source.bankAgreementID;
        target.inputCtrl_Add = source.inputCtrl_Add;
        target.inputCtrl_Check = source.inputCtrl_Check;
        target.inputCtrl_UpdatePhone = source.inputCtrl_UpdatePhone;
        target.isNewCard = !isUsedCard;
        target.setCardNum(keepCardNumber ? cardNumber : source.getCardNum());
    }
}
