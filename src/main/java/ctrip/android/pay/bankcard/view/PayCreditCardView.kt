/*
 * Builds a vertical credit-card entry form from view holders, one per input row, and picks the
 * rows from the flags of a CardInputItemModel. updateView stores the card, input and route models,
 * clears the old rows and the cursor list, then runs the add steps in a fixed order. Each step
 * creates its holder once, adds the holder's view and, when the holder has an edit text, appends a
 * CursorAutoNextModel, so the list follows the on-screen order. The last step hands that list and
 * the completion listener to CursorAutoNext. Through IPayCardInfoView, error types highlight the
 * matching row, savePageData copies row contents into a CreditCardViewPageModel and getItemCount
 * reports the list size. Every method except the constructors first checks PatchDispatcher under
 * its own index; when a handler is returned, the call goes to its accessFunc and the method's own
 * body is skipped.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.IBankCardHelpCallback
import ctrip.android.pay.bankcard.util.CardUtil
import ctrip.android.pay.bankcard.util.CursorAutoNext
import ctrip.android.pay.bankcard.viewholder.BillAddressViewHolder
import ctrip.android.pay.bankcard.viewholder.CardBaseViewHolder
import ctrip.android.pay.bankcard.viewholder.CardCvvViewHolder
import ctrip.android.pay.bankcard.viewholder.CardExpireDateViewHolder
import ctrip.android.pay.bankcard.viewholder.CardIssuingCountryViewHolder
import ctrip.android.pay.bankcard.viewholder.CardNameViewHolder
import ctrip.android.pay.bankcard.viewholder.CardNoViewHolder
import ctrip.android.pay.bankcard.viewholder.CardholderViewHolder
import ctrip.android.pay.bankcard.viewholder.IDNoViewHolder
import ctrip.android.pay.bankcard.viewholder.IDTypeViewHolder
import ctrip.android.pay.bankcard.viewholder.IssuingBankViewHolder
import ctrip.android.pay.bankcard.viewholder.PhoneNoViewHolder
import ctrip.android.pay.bankcard.viewholder.SmsCodeViewHolder
import ctrip.android.pay.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.bankcard.viewmodel.CursorAutoNextModel
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.constant.PayErrorInfo
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.viewmodel.CountryViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import hotfix.patch.dispatcher.PatchDispatcher

/**
 * 支付模块 信用卡编辑view
 */
class PayCreditCardView:  LinearLayout, IPayCardInfoView {

    //信用卡卡名
    var mCardNameViewHolder: CardBaseViewHolder? = null
    //信用卡号
    var mCardNoViewHolder: CardBaseViewHolder? = null
    //信用卡过期时间
    var mExpireDateViewHolder: CardBaseViewHolder? = null
    //CVV
    var mCvvViewHolder: CardBaseViewHolder? = null
    //持卡人姓名
    var mCardholderViewHolde: CardBaseViewHolder? = null
    //用户证件号码
    var mIdNoViewHolder: CardBaseViewHolder? = null
    //证件类别列表
    var mIdTypeViewHolder: CardBaseViewHolder? = null
    //电话号码
    var mPhoneNoViewHolder: CardBaseViewHolder? = null
    //发送验证码
    var mSmsCodeViewHolder: CardBaseViewHolder? = null
    //卡的发卡国
    var mCardIssuingCountryViewHolder: CardBaseViewHolder? = null
    //卡的发卡行
    var mIssuingBankViewHolder: CardBaseViewHolder? = null
    //帐单地址
    var mBillAddressViewHolder: CardBaseViewHolder? = null
    //光标自动跳转list
    private val mCursorAutoNextList: MutableList<CursorAutoNextModel> = ArrayList()
    //信用卡输入项
    private var mCardInputItemModel: CardInputItemModel? = null
    //用户选中的信用卡
    private var mSelectCreditCard: CreditCardViewItemModel? = null
    //信用卡二级路由模型
    private var mCardSecondRouteModel: CardSecondRouteModel? = null
    //国家列表
    private var mCountryList: List<CountryViewModel>? = null
    //ubtlog
    private var mLogTraceViewModel: LogTraceViewModel? = null
    //光标跳转list输入完成回调
    private var mItemsInputCompleteListener: CtripDialogHandleEvent? = null
    //账户信息模型
    private var mMyAccountInformationModel: MyAccountInformationModel? = null
    //点击提示callback
    private var mClickTipCallback: IBankCardHelpCallback? = null

    /**
     * When the card, input or log model is null, this constructor returns at once. That leaves an
     * empty LinearLayout with no fields set and no orientation applied.
     */
    constructor(context: Context, selectCreditCard: CreditCardViewItemModel?,
                cardInputItemModel: CardInputItemModel?,
                cardSecondRouteModel: CardSecondRouteModel?,
                countryList: List<CountryViewModel>?,
                logTraceViewModel: LogTraceViewModel?,
                itemsInputCompleteListener: CtripDialogHandleEvent?,
                myAccountInformationModel: MyAccountInformationModel?,
                clickTipCallback: IBankCardHelpCallback? = null) : super(context) {
        if (selectCreditCard == null || cardInputItemModel == null || logTraceViewModel == null) {
            return
        }
        // These fields must be set before initView, because the add steps read the country list,
        // log model, account model and tip callback, and initCursorListener reads the completion
        // listener.
        this.mCountryList = countryList
        this.mLogTraceViewModel = logTraceViewModel
        this.mItemsInputCompleteListener = itemsInputCompleteListener
        this.mMyAccountInformationModel = myAccountInformationModel
        mClickTipCallback = clickTipCallback
        initView(selectCreditCard, cardInputItemModel, cardSecondRouteModel)
    }
    /**
     * This three-argument View constructor sets no fields and adds no rows, so the form stays
     * empty until updateView gets three non-null models. In that call isUpdate defaults to true,
     * so removeAllViews runs first.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Adds the card name row with a fixed height from the pay_dp_58 dimension instead of wrap
     * content. The name model is built only when no holder exists yet; later builds re-add the
     * existing holder unchanged.
     */
    private fun addCardName() {
        if (PatchDispatcher.getInterface("", 28) != null) {
            PatchDispatcher.getInterface("", 28).accessFunc(28, arrayOfNulls<Any>(0), this)
            return
        }
        val Pay_Dp_58 = getDimensionPixelOffset(R.dimen.pay_dp_58)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Pay_Dp_58)
        if (mCardNameViewHolder == null) {
            val cardNameModel = CardNameModel()
            var realCardName = mSelectCreditCard?.showCardName

            // A new card gets its number from getCardNumToShow beside the name. A stored card gets
            // no number; instead last2 is appended to showCardName, so a last2 of "88" turns the
            // name "X" into "X88".
            if (mSelectCreditCard!!.isNewCard) {
                cardNameModel.cardNumber = mSelectCreditCard!!.getCardNumToShow(mSelectCreditCard!!.isNewCard)
            } else {
                realCardName += mSelectCreditCard!!.last2
            }
            cardNameModel.cardName = realCardName
            mCardNameViewHolder = CardNameViewHolder(context, cardNameModel, mLogTraceViewModel)
        }
        // Item type 0 matches no case in hightLightView, so this row is never highlighted by error
        // type.
        addItem(mCardNameViewHolder, 0, params)
    }

    /**
     * Returns true when the input model does not ask for a card number and false after adding the
     * row. updateView does not use the result. Type 13 is also the value hightLightView uses,
     * along with 20, to reach this holder.
     */
    private fun addCardNo() : Boolean{
        if (PatchDispatcher.getInterface("", 27) != null) {
            return PatchDispatcher.getInterface("", 27).accessFunc(27, arrayOfNulls<Any>(0), this) as Boolean
        }
        if (mCardInputItemModel!!.isNeedBankCardNO) {
            if (mCardNoViewHolder == null) {
                mCardNoViewHolder = CardNoViewHolder(context, mLogTraceViewModel)
            }
            addItem(mCardNoViewHolder, 13)
        } else {
            return true
        }
        return false
    }

    /**
     * Adds the expiry row only when isNeedExpireDate is set. Type 15 is the error type that
     * hightLightView maps back to this holder.
     */
    private fun addExpireDate() {
        if (PatchDispatcher.getInterface("", 29) != null) {
            PatchDispatcher.getInterface("", 29).accessFunc(29, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedExpireDate) {
            if (mExpireDateViewHolder == null) {
                mExpireDateViewHolder = CardExpireDateViewHolder(context, mLogTraceViewModel, mClickTipCallback)
            }
            addItem(mExpireDateViewHolder, 15)
        }
    }

    /**
     * Unlike most rows, the CVV holder gets fresh data on every build: the selected card's
     * cardTypeId is passed through setDatas each time, so a card switch through updateView reaches
     * an existing holder. Type 11 matches the CVV case in hightLightView.
     */
    private fun addCvv() {
        if (PatchDispatcher.getInterface("", 30) != null) {
            PatchDispatcher.getInterface("", 30).accessFunc(30, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedCvv) {
            if (mCvvViewHolder == null) {
                mCvvViewHolder = CardCvvViewHolder(context, mLogTraceViewModel, mClickTipCallback)
            }
            mCvvViewHolder!!.setDatas(*arrayOf<Any?>(mSelectCreditCard!!.cardTypeId))
            addItem(mCvvViewHolder, 11)
        }
    }

    /**
     * The holder gets the card's isOverSea flag and the account model only when it is first
     * created. Later builds re-add it without passing the current card.
     */
    private fun addCardholder() {
        if (PatchDispatcher.getInterface("", 31) != null) {
            PatchDispatcher.getInterface("", 31).accessFunc(31, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedName) {
            if (mCardholderViewHolde == null) {
                mCardholderViewHolde = CardholderViewHolder(context, mLogTraceViewModel, mSelectCreditCard!!.isOverSea, mMyAccountInformationModel)
            }
            addItem(mCardholderViewHolde, 14)
        }
    }

    /**
     * mCountryList is asserted non-null here. A caller whose input model asks for an
     * issuing-country row must pass a country list to the constructor, or the !! throws
     * NullPointerException.
     */
    private fun addCardIssuingCountry() {
        if (PatchDispatcher.getInterface("", 32) != null) {
            PatchDispatcher.getInterface("", 32).accessFunc(32, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedCardIssuingCountry) {
            if (mCardIssuingCountryViewHolder == null) {
                mCardIssuingCountryViewHolder = CardIssuingCountryViewHolder(context, mLogTraceViewModel, mCountryList!!)
            }
            addItem(mCardIssuingCountryViewHolder, 21)
        }
    }

    /**
     * Type 22 links this row to the issuing-bank case in hightLightView.
     */
    private fun addIssuingBank() {
        if (PatchDispatcher.getInterface("", 33) != null) {
            PatchDispatcher.getInterface("", 33).accessFunc(33, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedIssuingBank) {
            if (mIssuingBankViewHolder == null) {
                mIssuingBankViewHolder = IssuingBankViewHolder(context, mLogTraceViewModel)
            }
            addItem(mIssuingBankViewHolder, 22)
        }
    }

    /**
     * The whole selected card model is pushed into the holder on every build. savePageData reads
     * this row back through getBillAddressViewModel rather than through content.
     */
    private fun addBillAddress() {
        if (PatchDispatcher.getInterface("", 34) != null) {
            PatchDispatcher.getInterface("", 34).accessFunc(34, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedBillAddress) {
            if (mBillAddressViewHolder == null) {
                mBillAddressViewHolder = BillAddressViewHolder(context, mLogTraceViewModel)
            }
            mBillAddressViewHolder!!.setDatas(mSelectCreditCard)
            addItem(mBillAddressViewHolder, 23)
        }
    }

    /**
     * The ID number holder is created and its view initialised before the ID type holder, because
     * IDTypeViewHolder receives it in its constructor. On screen the type row (type 16) comes
     * before the number row (type 17). addItem with a null holder adds nothing, so the number row
     * is skipped when it was never created.
     */
    private fun addIdTypeAndIdNo() {
        if (PatchDispatcher.getInterface("", 35) != null) {
            PatchDispatcher.getInterface("", 35).accessFunc(35, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedIdCardNumber) {
            if (mIdNoViewHolder == null) {
                mIdNoViewHolder = IDNoViewHolder(context, mLogTraceViewModel)
                mIdNoViewHolder?.initView()
            }
        }
        if (mCardInputItemModel!!.isNeedIdType) {
            if (mIdTypeViewHolder == null) {
                mIdTypeViewHolder = IDTypeViewHolder(context, mLogTraceViewModel, mIdNoViewHolder as? IDNoViewHolder?,this)
            }
            // The lambda reads mSmsCodeViewHolder when it runs, not when it is built, so it can
            // clear the SMS code holder that addSmsCode creates later in the same build. The ID
            // type list and the lambda are sent again on every build.
            mIdTypeViewHolder!!.setDatas(*arrayOf<Any?>(mSelectCreditCard!!.mIdCardTypeList, {
                val smsCodeViewHolder = mSmsCodeViewHolder
                (smsCodeViewHolder as? SmsCodeViewHolder)?.clearEditText()
            }))
            addItem(mIdTypeViewHolder, 16)
        }
        addItem(mIdNoViewHolder, 17)
    }

    /**
     * mIPayCardInfoView is pointed at this form only once, when the holder is created. setDatas
     * receives the current route model and card on every build.
     */
    private fun addPhone() {
        if (PatchDispatcher.getInterface("", 36) != null) {
            PatchDispatcher.getInterface("", 36).accessFunc(36, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedMobilePhone) {
            if (mPhoneNoViewHolder == null) {
                mPhoneNoViewHolder = PhoneNoViewHolder(context, mLogTraceViewModel, mSelectCreditCard!!.phoneNO)
                mPhoneNoViewHolder!!.mIPayCardInfoView = this
            }
            mPhoneNoViewHolder!!.setDatas(mCardSecondRouteModel, mSelectCreditCard)
            addItem(mPhoneNoViewHolder, 19)
        }
    }

    /**
     * Adds the verify-code row last, so its edit text ends the cursor list when present. The
     * holder gets the route model's cardViewPageModel, or null when there is no route model.
     */
    private fun addSmsCode() {
        if (PatchDispatcher.getInterface("", 37) != null) {
            PatchDispatcher.getInterface("", 37).accessFunc(37, arrayOfNulls<Any>(0), this)
            return
        }
        if (mCardInputItemModel!!.isNeedPhoneVerifyCode) {
            if (mSmsCodeViewHolder == null) {
                val cardViewPageMode = if (mCardSecondRouteModel != null) mCardSecondRouteModel!!.cardViewPageModel else null
                mSmsCodeViewHolder = SmsCodeViewHolder(context, mLogTraceViewModel, cardViewPageMode, object : CtripDialogHandleEvent {
                    // Inside this object expression, "this" is the callback object, not the form,
                    // so that object is what gets forwarded. When the SMS holder fires the
                    // callback, the card number edit text is marked selected; nothing happens if
                    // there is no card number row.
                    override fun callBack() {
                        if (PatchDispatcher.getInterface("", 1) != null) {
                            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOfNulls<Any>(0), this)
                            return
                        }
                        // This selected state is the same one that resetHighLightView clears.
                        mCardNoViewHolder?.editText?.setSelected(true)
                    }
                })
                mSmsCodeViewHolder!!.mIPayCardInfoView = this
            }
            addItem(mSmsCodeViewHolder, 18)
        }
    }

    /**
     * Reuses the holder's existing view, or calls initView to create it. A null holder or a null
     * view adds nothing and leaves the cursor list unchanged. By default the row is full width
     * with height -2, which is the WRAP_CONTENT value.
     */
    private fun addItem(cardBaseViewHolder: CardBaseViewHolder?, itemType: Int = 0, params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2)) {
        if (PatchDispatcher.getInterface("", 38) != null) {
            PatchDispatcher.getInterface("", 38).accessFunc(38, arrayOf<Any?>(cardBaseViewHolder, itemType, params), this)
            return
        }
        var view: View? = null
        view = if (cardBaseViewHolder?.view != null) {
            cardBaseViewHolder.view
        } else {
            cardBaseViewHolder?.initView()
        }
        if (view != null) {
            // Cached holder views can be attached again only because updateView removed all
            // children first. Adding a view that still has a parent makes addView throw
            // IllegalStateException.
            this.addView(view, params)
            addCursorAutoNextModel(cardBaseViewHolder, itemType)
        }
    }

    /**
     * Only holders with an edit text join the list, so getItemCount can be lower than the number
     * of rows. Each entry keeps the edit text, its editMaxLength and the item type, in the order
     * the rows were added.
     */
    private fun addCursorAutoNextModel(cardBaseViewHolder: CardBaseViewHolder?, itemType: Int = 0) {
        if (PatchDispatcher.getInterface("", 39) != null) {
            PatchDispatcher.getInterface("", 39).accessFunc(39, arrayOf<Any?>(cardBaseViewHolder, itemType), this)
            return
        }
        if (cardBaseViewHolder != null && cardBaseViewHolder.editText != null) {
            val cursorAutoNextModel = CursorAutoNextModel()
            cursorAutoNextModel.editText = cardBaseViewHolder.editText
            cursorAutoNextModel.length = cardBaseViewHolder!!.editMaxLength
            cursorAutoNextModel.itemType = itemType
            mCursorAutoNextList.add(cursorAutoNextModel)
        }
    }

    /**
     * Runs once at the end of each build, after every row has joined the list, so CursorAutoNext
     * sees the final order. Each build creates a new CursorAutoNext instance.
     */
    private fun initCursorListener(itemsInputCompleteListener: CtripDialogHandleEvent?) {
        if (PatchDispatcher.getInterface("", 40) != null) {
            PatchDispatcher.getInterface("", 40).accessFunc(40, arrayOf<Any?>(itemsInputCompleteListener), this)
            return
        }
        CursorAutoNext(mCursorAutoNextList).setLastItemCompleteListener(itemsInputCompleteListener)
    }

    /**
     * Builds with isUpdate set to false because the layout has no children yet, so there is
     * nothing to remove.
     */
    private fun initView(selectCreditCard: CreditCardViewItemModel?, cardInputItemModel: CardInputItemModel?, cardSecondRouteModel: CardSecondRouteModel?) {
        if (PatchDispatcher.getInterface("", 25) != null) {
            PatchDispatcher.getInterface("", 25).accessFunc(25, arrayOf<Any?>(selectCreditCard, cardInputItemModel, cardSecondRouteModel), this)
            return
        }
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        updateView(selectCreditCard, cardInputItemModel, cardSecondRouteModel, false)
    }

    /**
     * Any null argument makes updateView return before it touches any state, so the previous rows
     * stay on screen. The fields are stored before the add steps because each step reads them
     * through !!. The order of the add calls fixes both the vertical order of rows and the cursor
     * jump order; moving one call changes both.
     */
    fun updateView(selectCreditCard: CreditCardViewItemModel?, cardInputItemModel: CardInputItemModel?, cardSecondRouteModel: CardSecondRouteModel?, isUpdate: Boolean = true) {
        if (PatchDispatcher.getInterface("", 26) != null) {
            PatchDispatcher.getInterface("", 26).accessFunc(26, arrayOf<Any?>(selectCreditCard, cardInputItemModel, cardSecondRouteModel, isUpdate), this)
            return
        }
        if (selectCreditCard == null || cardInputItemModel == null || cardSecondRouteModel == null) {
            return
        }
        mSelectCreditCard = selectCreditCard
        mCardInputItemModel = cardInputItemModel
        mCardSecondRouteModel = cardSecondRouteModel
        // Cleared before the rebuild so that entries from the previous build are not kept next to
        // new entries for the same reused edit texts.
        mCursorAutoNextList.clear()
        if (isUpdate) {
            this.removeAllViews()
        }
        addCardName()
        addCardNo()
        addExpireDate()
        addCvv()
        addCardholder()
        addCardIssuingCountry()
        addIssuingBank()
        addBillAddress()
        addIdTypeAndIdNo()
        addPhone()
        addSmsCode()
        initCursorListener(mItemsInputCompleteListener)
    }

    /**
     * Only the SMS code row gets a teardown call, and only when its view is a SmsCodeView.
     * Clearing the cursor list drops its references to the edit texts, and getItemCount then
     * returns 0.
     */
    fun onDestroy() {
        if (PatchDispatcher.getInterface("", 48) != null) {
            PatchDispatcher.getInterface("", 48).accessFunc(48, arrayOfNulls<Any>(0), this)
            return
        }
        (mSmsCodeViewHolder?.view as? SmsCodeView)?.onDestroy()
        mCursorAutoNextList.clear()
    }

    /**
     * Clears the selected state that hightLightView and the SMS callback set on the edit texts.
     * The safe calls skip holders that were never created.
     */
    override fun resetHighLightView() {
        if (PatchDispatcher.getInterface("", 45) != null) {
            PatchDispatcher.getInterface("", 45).accessFunc(45, arrayOfNulls<Any>(0), this)
            return
        }
        mCardNoViewHolder?.editText?.setSelected(false)
        mExpireDateViewHolder?.editText?.setSelected(false)
        mCvvViewHolder?.editText?.setSelected(false)
        mCardholderViewHolde?.editText?.setSelected(false)
        mIdNoViewHolder?.editText?.setSelected(false)
        mPhoneNoViewHolder?.editText?.setSelected(false)
        mSmsCodeViewHolder?.editText?.setSelected(false)
        mCardIssuingCountryViewHolder?.editText?.setSelected(false)
        mIssuingBankViewHolder?.editText?.setSelected(false)
        mBillAddressViewHolder?.editText?.setSelected(false)
    }

    /**
     * 高亮出错的输入项
     * @param payErrorInfo 错误信息
     */
    override fun hightLightView(payErrorInfo: PayErrorInfo, shouldBeRequestFocus: Boolean) {
        if (PatchDispatcher.getInterface("", 46) != null) {
            PatchDispatcher.getInterface("", 46).accessFunc(46, arrayOf<Any?>(payErrorInfo, shouldBeRequestFocus), this)
            return
        }
        // The error type is the same number that addItem stored as the row's item type, for
        // example 11 for CVV and 19 for phone; 20 is an extra type for the card number. For type
        // 16 the whole ID type view is selected instead of going through CardUtil. Only the SMS
        // row passes true as the last CardUtil argument. Types without a case are ignored.
        when (payErrorInfo.errorType) {
            11 -> {
                CardUtil.setEditTextSelectWithError(mCvvViewHolder, shouldBeRequestFocus, false)
            }
            13, 20 -> {
                CardUtil.setEditTextSelectWithError(mCardNoViewHolder, shouldBeRequestFocus, false)
            }
            14 -> {
                CardUtil.setEditTextSelectWithError(mCardholderViewHolde, shouldBeRequestFocus, false)
            }
            15 -> {
                CardUtil.setEditTextSelectWithError(mExpireDateViewHolder, shouldBeRequestFocus, false)
            }
            16 -> {
                mIdTypeViewHolder?.view?.setSelected(true)
            }
            17 -> {
                CardUtil.setEditTextSelectWithError(mIdNoViewHolder, shouldBeRequestFocus, false)
            }
            18 -> {
                CardUtil.setEditTextSelectWithError(mSmsCodeViewHolder, shouldBeRequestFocus, true)
            }
            19 -> {
                CardUtil.setEditTextSelectWithError(mPhoneNoViewHolder, shouldBeRequestFocus, false)
            }
            21 -> {
                CardUtil.setEditTextSelectWithError(mCardIssuingCountryViewHolder, shouldBeRequestFocus, false)
            }
            22 -> {
                CardUtil.setEditTextSelectWithError(mIssuingBankViewHolder, shouldBeRequestFocus, false)
            }
            23 -> {
                CardUtil.setEditTextSelectWithError(mBillAddressViewHolder, shouldBeRequestFocus, false)
            }
        }
    }

    /**
     * 保存录入的数据
     * @param cardViewPageModel
     */
    override fun savePageData(cardViewPageModel: CreditCardViewPageModel): CreditCardViewPageModel {
        if (PatchDispatcher.getInterface("", 43) != null) {
            return PatchDispatcher.getInterface("", 43).accessFunc(43, arrayOf<Any?>(cardViewPageModel), this) as CreditCardViewPageModel
        }
        // Mutates the page model it receives and returns that same object. A value is written only
        // when the current input model asks for that row, so fields for hidden rows keep whatever
        // the caller set. A missing holder gives null content, except for the holder name and
        // verify code, which fall back to an empty string.
        cardViewPageModel.apply {
            if (mCardInputItemModel?.isNeedBankCardNO == true) {
                selectCreditCard.cardNum = mCardNoViewHolder?.content
            }

            if (mCardInputItemModel?.isNeedExpireDate == true) {
                selectCreditCard.expireDate = mExpireDateViewHolder?.content
            }

            if (mCardInputItemModel?.isNeedCvv == true) {
                cvvNo = mCvvViewHolder?.content
            }

            if (mCardInputItemModel?.isNeedName == true) {
                cardHolderName = mCardholderViewHolde?.content ?: ""
            }

            if (mCardInputItemModel?.isNeedCardIssuingCountry == true) {
                cardBankCountry = mCardIssuingCountryViewHolder?.content
            }

            if (mCardInputItemModel?.isNeedIssuingBank == true) {
                cardBank = mIssuingBankViewHolder?.content
            }

            if (mCardInputItemModel?.isNeedBillAddress == true) {
                (mBillAddressViewHolder as? BillAddressViewHolder)?.let {
                    billAddress = it.getBillAddressViewModel()
                }
            }

            // When iDCardChildModel is non-null it becomes idCard, and its iDCardNo is then
            // overwritten with the ID number row's content. When it is null, idCard is left as it
            // was and the typed number is not saved.
            if (mCardInputItemModel?.isNeedIdType == true || mCardInputItemModel?.isNeedIdCardNumber == true) {
                iDCardChildModel?.let {
                    idCard = it

                    idCard?.iDCardNo = mIdNoViewHolder?.content
                }
            }

            if (mCardInputItemModel?.isNeedMobilePhone == true) {
                // The phone number is saved only while the phone holder reports isEnabled true. A
                // disabled phone row leaves the card's existing phoneNO in place.
                if ((mPhoneNoViewHolder as? PhoneNoViewHolder)?.isEnabled() == true) {
                    selectCreditCard.phoneNO = mPhoneNoViewHolder?.content
                }
            }

            if (mCardInputItemModel?.isNeedPhoneVerifyCode == true) {
                verifyNo = mSmsCodeViewHolder?.content ?: ""
            }
        }
        return cardViewPageModel
    }

    /**
     * 证件信息
     */
    val iDCardChildModel: IDCardChildModel?
        get() {
            if (PatchDispatcher.getInterface("", 44) != null) {
                return PatchDispatcher.getInterface("", 44).accessFunc(44, arrayOfNulls<Any>(0), this) as IDCardChildModel?
            }
            // Returns null when no ID type row has been created or the holder is not an
            // IDTypeViewHolder.
            return (mIdTypeViewHolder as? IDTypeViewHolder)?.getIDCardChildModel()
        }

    /**
     * Returns null when no input model has asked for a verify code, because then no SMS holder was
     * ever created.
     */
    fun getSmsCodeViewHolder(): SmsCodeViewHolder? {
        if (PatchDispatcher.getInterface("", 41) != null) {
            return PatchDispatcher.getInterface("", 41).accessFunc(41, arrayOfNulls<Any>(0), this) as SmsCodeViewHolder?
        }
        return mSmsCodeViewHolder as? SmsCodeViewHolder
    }

    /**
     * Affects only the edit texts that are PayNumberKeyboardEditText. The safe cast skips other
     * edit texts and missing holders.
     */
    fun setKeyBoardEnabled(enable: Boolean) {
        if (PatchDispatcher.getInterface("", 42) != null) {
            PatchDispatcher.getInterface("", 42).accessFunc(42, arrayOf<Any>(enable), this)
            return
        }
        (mCardNameViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mCardNoViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mExpireDateViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mCvvViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mCardholderViewHolde?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mIdNoViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mIdTypeViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mPhoneNoViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mSmsCodeViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mCardIssuingCountryViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mIssuingBankViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
        (mBillAddressViewHolder?.editText as? PayNumberKeyboardEditText)?.keyBoardEnable = enable
    }

    /**
     * Counts cursor entries, not child views: a row whose holder has no edit text is not counted,
     * and the count covers only the latest build.
     */
    override fun getItemCount(): Int {
        if (PatchDispatcher.getInterface("", 47) != null) {
            return PatchDispatcher.getInterface("", 47).accessFunc(47, arrayOfNulls<Any>(0), this) as Int
        }
        return mCursorAutoNextList.size
    }
}
