/*
 * Drives a bank card payment form. It checks the card's input fields, works out which fields the
 * selected card needs, and answers the submit flow's questions about the card. State comes from
 * setters: setPayCreditCardView supplies the view holders that the checks read, and
 * setSelectCreditCard supplies the card that drives the needed-field flags, the SMS prompt and the
 * save-card model. checkInputItems runs each field check in a fixed order and threads one flag
 * through them, so only the first missing field raises a toast. isSaveUseCard returns the value
 * that isShowSaveUseCardView last computed.
 */
package ctrip.android.pay.bankcard.presenter

import androidx.fragment.app.Fragment

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.util.CardUtil
import ctrip.android.pay.bankcard.view.PayCreditCardView
import ctrip.android.pay.bankcard.viewholder.CardBaseViewHolder
import ctrip.android.pay.bankcard.viewholder.SmsCodeViewHolder
import ctrip.android.pay.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.bankcard.viewmodel.SaveCardViewModel
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.submit.ICardSubmitPresenter
import ctrip.android.pay.view.PayUtil
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.StringUtil

/**
 * Presenter bound to a Fragment. It serves both the card view contract and the card submit
 * contract, and keeps all its state in the fields below.
 */
class PayCardPresenter(fragment: Fragment?) : PayCommonPresenter<Fragment>(fragment),
    IPayCardPresenter, ICardSubmitPresenter {
    /**
     * Stays null until setPayCreditCardView is called. While it is null, every check returns null,
     * so no field is checked.
     */
    private var mPayCreditCardView: PayCreditCardView? = null
    private var mSelectCreditCard: CreditCardViewItemModel? = null
        set(value) {
            field = value
        }
    private var mIsSaveUseCard = false
    var mIsUseTicket: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    /**
     * When true, checkCardNo shows the error_no_cardnumber2 toast in place of the deposit-card or
     * generic card number message.
     */
    var mIsRestrictOneCardNoUsed = false
        get() = field
        set(value) {
            field = value
        }
    /**
     * Read through isAboardHotelBooking. When true, checkCvv uses the error_cvv2 message ahead of
     * the AMEX check.
     */
    var mIsAboardHotelBooking: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    /** 检测Card no 有效性
     *
     * @return 如果非法返回true
     */
    private fun checkCardNo(cardItem: CreditCardViewItemModel, isEmpty: Boolean): Boolean? {
        // A null result means the check found nothing to report. The caller then leaves its
        // running flag unchanged.
        if (mPayCreditCardView == null) return null
        val viewHolder = mPayCreditCardView?.mCardNoViewHolder
        if (viewHolder != null) {
            val isDeposit = cardItem.cardTypeCategory === PaymentCardTypeCategoryEnum.DC
            val cardNum = cardItem.cardNum
            // A card number already stored on the card item takes priority. The typed field is
            // only read when the stored number is null or blank.
            val content=if(cardNum==null||cardNum.isBlank()){
                viewHolder.getContent()
            }else cardNum
            // A blank number is always highlighted. The toast and the true result happen only when
            // no earlier check has failed, so at most one toast appears per pass.
            if (content == null || content.isBlank()) {
                CardUtil.setEditTextSelectWithError(viewHolder, !isEmpty, false)
                if (!isEmpty) {
                    val resId = if (mIsRestrictOneCardNoUsed) R.string.error_no_cardnumber2 else
                        if (isDeposit) R.string.pay_no_deposit_card_no else R.string.pay_error_no_cardnumber
                    CommonUtil.showToast(getString(resId))
                    return true
                }
            }
        }
        return null
    }

    /** 检测cvv有效性
     *
     * @return 如果非法返回true
     */
    private fun checkCvv(cardItem: CreditCardViewItemModel, isEmpty: Boolean): Boolean? {
        if (mPayCreditCardView == null) return null
        val viewHolder =
            mPayCreditCardView?.mCvvViewHolder
        if (viewHolder != null) {
            val content = viewHolder.getContent()
            // Unlike the card number check, a null CVV content is skipped rather than treated as
            // empty.
            if (content != null && content.isBlank()) {
                CardUtil.setEditTextSelectWithError(viewHolder, !isEmpty, false)
                if (!isEmpty) {
                    // Message order: overseas hotel booking first, then AMEX card type, then the
                    // default CVV message.
                    if (isAboardHotelBooking()) {
                        CommonUtil.showToast(getString(R.string.error_cvv2))
                    } else if (CardInforUtil.isAMEX_Card(cardItem.cardTypeId)) {
                        CommonUtil.showToast(getString(R.string.error_cvv5))
                    } else {
                        CommonUtil.showToast(getString(R.string.error_cvv1))
                    }
                    return true
                }
            }
        }
        return null
    }

    private fun checkIdType(isEmpty: Boolean): Boolean? {
        if (!(mPayCreditCardView != null && mPayCreditCardView?.mIdTypeViewHolder != null)) return null
        val idCardChildModel =
            mPayCreditCardView?.iDCardChildModel
        // An iDCardType of 0 counts as no ID type chosen. This check only shows a toast and does
        // not highlight a field.
        if (idCardChildModel != null && idCardChildModel.iDCardType == 0 && !isEmpty) {
            CommonUtil.showToast(getString(R.string.pay_error_user_id_card_type_missing))
            return true
        }
        return null
    }

    private fun checkViewHolderEmpty(viewHolder: CardBaseViewHolder?, isEmpty: Boolean, toastResId: Int): Boolean? {
        // A null holder means the field isn't on the form, so it is skipped and returns null.
        if (viewHolder != null && viewHolder.getContent().isBlank()) {
            CardUtil.setEditTextSelectWithError(viewHolder, !isEmpty, false)
            if (!isEmpty) {
                CommonUtil.showToast(getString(toastResId))
                return true
            }
        }
        return null
    }

    override fun checkInputItems(
        creditCardViewPageModel: CreditCardViewPageModel,
        isEmpty: Boolean,
        isGetVerifyCode: Boolean
    ): Boolean {
        // Starts as "an error has already been reported". Each failing check sets it to true,
        // which stops later checks from toasting. Example: card number and expiry both blank with
        // isEmpty false. checkCardNo toasts and returns true, so the expiry check then passes
        // false as its highlight argument, shows no toast and returns null.
        var isEmpty = isEmpty
        // With no selected card, nothing is checked and the incoming flag is returned unchanged.
        val cardItem = creditCardViewPageModel.selectCreditCard ?: return isEmpty
        // cardNo
        var result = checkCardNo(cardItem, isEmpty)
        if (result != null) isEmpty = result
        // validity
        result =
            checkViewHolderEmpty(mPayCreditCardView?.mExpireDateViewHolder, isEmpty, R.string.error_no_validity_date)
        if (result != null) isEmpty = result
        // cvv
        result = checkCvv(cardItem, isEmpty)
        if (result != null) isEmpty = result
        // name
        result = checkViewHolderEmpty(mPayCreditCardView?.mCardholderViewHolde, isEmpty, R.string.pay_error_no_holder)
        if (result != null) isEmpty = result
        // id type
        result = checkIdType(isEmpty)
        if (result != null) isEmpty = result
        // id no
        result = checkViewHolderEmpty(mPayCreditCardView?.mIdNoViewHolder, isEmpty, R.string.pay_error_user_id_card_number_missing)
        if (result != null) isEmpty = result
        // 手机号、验证码
        result = checkViewHolderEmpty(mPayCreditCardView?.mPhoneNoViewHolder, isEmpty, R.string.pay_no_phone_no)
        if (result != null) isEmpty = result
        result = checkViewHolderEmpty(mPayCreditCardView?.mSmsCodeViewHolder, isEmpty, R.string.pay_no_verify_no)
        if (result != null) isEmpty = result
        // 发卡国家
        result = checkViewHolderEmpty(
            mPayCreditCardView?.mCardIssuingCountryViewHolder,
            isEmpty, R.string.pay_no_card_bank_country)
        if (result != null) isEmpty = result
        // 发卡行
        result = checkViewHolderEmpty(mPayCreditCardView?.mIssuingBankViewHolder, isEmpty, R.string.pay_no_card_bank)
        if (result != null) isEmpty = result
        // 账单地址
        result = checkViewHolderEmpty(mPayCreditCardView?.mBillAddressViewHolder, isEmpty, R.string.pay_no_bill_address)
        // The last result is not stored back, so it is folded in here. The method returns true if
        // any check failed or if isEmpty was already true on entry.
        return result ?: isEmpty
    }

    override fun getOperateEnum(): PayCardOperateEnum? = mSelectCreditCard?.operateEnum

    override fun hideSoftInputFromWindow() {
        if (isAttached()) {
            // The keyboard is hidden only while the presenter is attached, so getAttached() is
            // non-null here.
            CtripInputMethodManager.hideSoftInput(getAttached()!!.activity)
        }
    }

    override fun isAboardHotelBooking() = mIsAboardHotelBooking

    override fun isSaveUseCard() = mIsSaveUseCard

    /** 判断保存用卡勾选项是否显示 */
    fun isShowSaveUseCardView(): Boolean {
        if (mSelectCreditCard == null) return false
        // This has a side effect: isSaveUseCard returns this stored value, which stays false until
        // this method has run with a selected card. Only cards whose operation is ADD turn it on.
        mIsSaveUseCard =
            if (mSelectCreditCard?.operateEnum === PayCardOperateEnum.ADD) true else false
        return mIsSaveUseCard
    }

    override fun isUseTicket() = mIsUseTicket

    // 是否在过期卡界面
    override fun isFromExpire(): Boolean {
        return false
    }

    fun setPayCreditCardView(payCreditCardView: PayCreditCardView) {
        mPayCreditCardView = payCreditCardView
    }

    fun setSelectCreditCard(selectCreditCard: CreditCardViewItemModel?) {
        mSelectCreditCard = selectCreditCard
    }

    private fun needRequestVerifySMS(): Boolean {
        // Without a card or an attached fragment, no prompt is shown and false is returned.
        if (mSelectCreditCard == null || !isAttached()) return false

        val smsCodeVh = mPayCreditCardView?.mSmsCodeViewHolder
        // A prompt is needed only when the SMS field is a SmsCodeViewHolder and the user has not
        // tapped the button to get a code. Any other holder, or a missing one, returns false.
        if (smsCodeVh is SmsCodeViewHolder && !smsCodeVh.getHasClickObtainSmsCode()) {
            // When the code has to be re-sent, the stale entry is cleared and a modal alert is
            // shown. Otherwise the field is highlighted and a toast asks the user to request a
            // code. Both paths return true.
            if (smsCodeVh.getNeedResendObtainSmsCode()) {
                smsCodeVh.clearContent()
                AlertUtils.showErrorInfo(getAttached()!!.activity, getString(R.string.pay_sms_code_invalid_resend), getString(R.string.pay_scan_confirm), "")
                return true
            } else {
                CardUtil.setEditTextSelectWithError(smsCodeVh, true, true)
                CommonUtil.showToast(getString(R.string.pay_request_verify_no))
                return true
            }

        } else {
            return false
        }
    }

    /**
     * A true result means the SMS prompt above was shown.
     */
    override fun smsHandle(): Boolean = needRequestVerifySMS()

    override fun getCardInputItemModel(): CardInputItemModel {
        // Each flag starts at its default and is set to true only when the matching PayUtil rule
        // holds for the selected card and its operation.
        val singleCardInputItemModel = CardInputItemModel()
        if (PayUtil.needBankCardNO(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            // The bank card number is asked for only when the card does not already carry a
            // number, which matches the fallback in checkCardNo.
            if (StringUtil.emptyOrNull(mSelectCreditCard?.cardNum)) {
                singleCardInputItemModel.isNeedBankCardNO = true
            }
        }
        if (PayUtil.needExpireDate(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedExpireDate = true
        }
        if (PayUtil.needCvv(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedCvv = true
        }
        if (PayUtil.needName(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedName = true
        }
        if (PayUtil.needCardBankCountry(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedCardIssuingCountry = true
        }
        if (PayUtil.needCardBank(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedIssuingBank = true
        }
        if (PayUtil.needBillAddress(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedBillAddress = true
        }
        // needCardNo sets the ID card number flag and needCardType sets the ID type flag, as
        // opposed to the bank card number above.
        if (PayUtil.needCardNo(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedIdCardNumber = true
        }
        if (PayUtil.needCardType(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedIdType = true
        }
        if (PayUtil.needPhoneNo(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedMobilePhone = true
        }
        if (PayUtil.needVerfyCode(mSelectCreditCard, mSelectCreditCard?.operateEnum)) {
            singleCardInputItemModel.isNeedPhoneVerifyCode = true
        }
        return singleCardInputItemModel
    }

    fun getSaveCardViewModel(paymentCacheBean: PaymentCacheBean?): SaveCardViewModel? {
        if (paymentCacheBean != null) {
            // Reads the selected card from the cache bean's page model for the agreement fields.
            // It takes defaultSaveCard from this presenter's own selected card, so
            // setSelectCreditCard must have been given a non-null card first or the !! throws.
            return SaveCardViewModel(paymentCacheBean.ctripQuickPayAgreementTitle, paymentCacheBean.cardViewPageModel.selectCreditCard.bankQuickPayAgreementTitle,
                paymentCacheBean.mBuzTypeEnum, paymentCacheBean.requestID, paymentCacheBean.orderInfoModel.orderID,
                    paymentCacheBean.cardViewPageModel.selectCreditCard.bankAgreementID, mSelectCreditCard!!.defaultSaveCard)
        } else {
            // A null cache bean yields no model rather than an exception.
            return null
        }
    }
}
