package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.business.ViewModel;

/** What the card page keeps of the card being used: the card and the items the user entered for it. */
public class CreditCardViewPageModel extends ViewModel {
    public CreditCardViewItemModel selectCreditCard = new CreditCardViewItemModel();
    public PayCardOperateEnum operateEnum = PayCardOperateEnum.ADD;
    public String cvvNo = "";
    public String cardHolderName = "";
    public String cardBankCountry = "";
    public String cardBank = "";
    public String verifyNo = "";
    public BillAddressViewModel billAddress;
    public IDCardChildModel idCard;
}
