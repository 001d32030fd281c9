/*
 * Shows the phone-number row of the card form and lets the user switch a prefilled number into
 * editing. initView shows either an empty editable field or a read-only prefilled one with a
 * modify link. Tapping the link either reuses the selected card's update-phone policy directly or
 * asks ModifyPhoneNumberPresenter for card info. The success path clears the field, sets the
 * card's operate mode and refreshes the card view.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayPhoneView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.presenter.ModifyPhoneNumberPresenter
import ctrip.android.pay.view.iview.ModifyPhoneNumberView
import ctrip.android.pay.view.listener.IPayCallback

class PhoneNoViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?, val phoneNo: String?) :
        CardBaseViewHolder(context, logTraceViewModel), ModifyPhoneNumberView {

    private var mPhone: PayPhoneView? = null
    private var mCardSecondRouteModel: CardSecondRouteModel? = null
    private var mCardModel: CreditCardViewItemModel? = null
    /**
     * Optional hook checked at the start of each modify tap; if it returns true, the tap does
     * nothing more.
     */
    private var mHanldPointCallback: IPayCallback? = null
    private var modifyPhoneNumberPresenter: ModifyPhoneNumberPresenter? = null

    /**
     * Expects at least two arguments, the route model and then the card model. A wrong type
     * becomes null through the safe cast, but fewer than two arguments throws an index exception.
     * Call it before initView, which reads the route model.
     */
    override fun setDatas(vararg args: Any) {
        mCardSecondRouteModel = args[0] as? CardSecondRouteModel
        mCardModel = args[1] as? CreditCardViewItemModel
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return null
    }

    override fun initView(): View? {
        initPhone()
        return mPhone
    }

    private fun initPhone() {
        mPhone = PayPhoneView(context, getString(R.string.pay_phone_num))
        mPhone?.isFocusable = true
        mPhone?.isFocusableInTouchMode = true

        // Shows an empty field for typing when no usable number was passed or the page is already
        // in update-phone mode. Otherwise the number is shown read-only with a modify link.
        if (phoneNo == null || phoneNo.isBlank() || mCardSecondRouteModel?.cardViewPageModel?.operateEnum == PayCardOperateEnum.UPDATEPHONE) {
            setPhoneEditable(true)
            mPhone?.updateLayoutParams()
            return
        }

        mPhone?.setEditTextValue(phoneNo)
        setPhoneEditable(false)
        mPhone?.setRightText(true, ctrip.android.pay.business.R.string.pay_phone_modify)
        mPhone?.setRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener()
            }
        })
        mPhone?.updateLayoutParams()
        mPhone?.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logCode("")
            }
        })
    }

    private fun onClickListener() {
        logCode("")
        // The callback gets first say, and returning true cancels the modify flow.
        if (mHanldPointCallback != null && mHanldPointCallback!!.onCallback())
            return

        var cardPolicySubBitMap = 0
        if (mCardSecondRouteModel?.cardViewPageModel?.selectCreditCard?.inputCtrl_UpdatePhone != null) {
            cardPolicySubBitMap = mCardSecondRouteModel!!.cardViewPageModel!!.selectCreditCard!!.inputCtrl_UpdatePhone.cardPolicySubBitMap
        }
        // A positive policy bitmap on the selected card skips the request and goes straight to the
        // success path with that card. Zero, or a negative value, falls through to the presenter.
        if (cardPolicySubBitMap > 0) {
            loadModifyNumberSuccess(mCardSecondRouteModel?.cardViewPageModel?.selectCreditCard)
            return
        }
        // Progress stays visible until loadModifyNumberSuccess or loadModifyNumberFail dismisses
        // it. The presenter is created once, reused on later taps, and given an empty card model
        // when none was set.
        mPhone?.showProgressVersionB()
        if (modifyPhoneNumberPresenter == null)
            modifyPhoneNumberPresenter = ModifyPhoneNumberPresenter(this)
        modifyPhoneNumberPresenter!!.getCardInfo(mCardSecondRouteModel, mCardModel ?: CreditCardViewItemModel())
    }

    private fun setPhoneEditable(isEnable: Boolean) {
        mPhone?.setEditTextEnable(isEnable, true)
    }

    override fun loadModifyNumberSuccess(viewItemModel: CreditCardViewItemModel?) {
        if (viewItemModel == null)
            return

        mPhone?.setRightTvVisibility(false)
        mPhone?.dissmissProgress()
        mPhone?.setEditTextValue("")
        setPhoneEditable(true)
        // The operate mode and the highlight reset apply only when the card has a category, while
        // updateCardView runs either way. Any non-zero bitmap, for example 2 or -1, selects
        // UPDATEPHONE.
        if (viewItemModel.cardTypeCategory != null) {
            if (viewItemModel.inputCtrl_UpdatePhone.cardPolicySubBitMap != 0) { //为1让用户填写绑卡时预留手机号。为0，则回显手机号
                viewItemModel.operateEnum = PayCardOperateEnum.UPDATEPHONE
            } else {
                viewItemModel.operateEnum = PayCardOperateEnum.CHECK
            }
            mIPayCardInfoView?.resetHighLightView()
        }
        updateCardView(viewItemModel)
    }

    override fun loadModifyNumberFail() {
        // Brings back the modify link so the user can try again. Editability is left as it was.
        mPhone?.dissmissProgress()
        mPhone?.setRightText(true, ctrip.android.pay.business.R.string.pay_phone_modify)
    }

    override fun getEditText(): EditText? {
        return mPhone?.getmEditText()
    }

    override fun getContent(): String {
        // Spaces are stripped, so "123 4567 8901" yields "12345678901". A view not yet built, or a
        // null value, yields an empty string.
        return mPhone?.editTextValue?.replace(" ", "") ?: ""
    }

    override fun getEditMaxLength(): Int {
        return 13
    }

    override fun getView(): View? {
        return mPhone
    }

    fun setHandlePointCallback(callback: IPayCallback?) {
        mHanldPointCallback = callback
    }

    fun isEnabled(): Boolean {
        // False until initView has built the view.
        return mPhone?.getmEditText()?.isEnabled ?: false
    }

}
