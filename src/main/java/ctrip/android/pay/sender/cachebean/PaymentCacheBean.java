package ctrip.android.pay.sender.cachebean;

import java.util.ArrayList;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.server.model.CreditDeductionInfomationModel;
import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.android.pay.foundation.server.model.PaymentRateInfoModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.view.sdk.ordinarypay.PayResultModel;
import ctrip.android.pay.view.viewmodel.PayAuthInfoModel;

/** The data of one payment that its pages share: the order, the chosen card, the server's texts. */
public class PaymentCacheBean extends CacheBean {
    public CreditCardViewPageModel cardViewPageModel = new CreditCardViewPageModel();
    public String ctripQuickPayAgreementTitle = "";
    public int mBuzTypeEnum;
    public String requestID = "";
    public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();
    /** The cards the card number's bin query found, and its result code. */
    public ArrayList<CreditCardViewItemModel> cardBinCreditCardList;
    public Integer cardBinResult;
    /** The cards the user has paid with before. */
    public ArrayList<CreditCardViewItemModel> bankListOfUsed;
    public SelectPayInfo selectPayInfo = new SelectPayInfo();
    public String travelMoneyOfPassword = "";
    public PayUserVerifyInfoModel payUserVerifyInfoModel = new PayUserVerifyInfoModel();
    /** The texts the server sent for the payment, each under its key. */
    public ArrayList<TextItemModel> textList = new ArrayList<>();
    /** The points the user may pay with. */
    public CreditDeductionInfomationModel deductionInfomationModel = new CreditDeductionInfomationModel();
    /** The foreign card payment's display settings. */
    public PaymentRateInfoModel paymentRateInfoModel = new PaymentRateInfoModel();
    /** The pay types chosen (OrdinaryPayThirdUtils.THIRD_PAY for a third-party pay way). */
    public int selectPayType;
    /** The result of the payment submitted, handed to the business once the pay flow ends. */
    public PayResultModel orderSubmitPaymentModel;
    /** How the user confirms the real name after paying (1 bank card, 2 Alipay, 3 WeChat, 4 traveller, 5 WeChat mini program). */
    public int currentUserInfoSaveFlag;
    /** The card holder's details the bank card's real-name confirmation shows. */
    public ArrayList<PayAuthInfoModel> payGetShowUserInfo = new ArrayList<>();
    /** The order's travellers (name, identity number) the user may confirm the real name with. */
    public ArrayList<PayAuthInfoModel> travelerInfoModelList;
    /** The card paid with, and the user's Alipay account and its authorisation code. */
    public String cardInfoId = "";
    public String aliPayUID = "";
    public String authCode = "";
    /** The WeChat mini program page that confirms the real name. */
    public String weChatMiniProgramUrl = "";

    public static class SelectPayInfo {
        public CreditCardViewItemModel selectCardModel;
    }

    public static class PayUserVerifyInfoModel {
        public PayUserVerifyModel payUserVerifyModel = new PayUserVerifyModel();
    }

    public static class PayUserVerifyModel {
        public PassportInformationModel passportInformationModel;
    }

    /** The server's text under key, or "". */
    public String getStringFromTextList(String key) {
        for (TextItemModel item : textList) {
            if (item.Key.equals(key)) {
                return item.Value == null ? "" : item.Value;
            }
        }
        return "";
    }

    /** The server's text for the card bin query's result. */
    public String getMessageByKey() {
        return getStringFromTextList(String.valueOf(cardBinResult));
    }
}
