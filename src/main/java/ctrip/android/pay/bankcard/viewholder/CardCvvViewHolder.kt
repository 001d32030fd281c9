/*
 * Builds the CVV entry row. setDatas records the card type id, which then decides the field's
 * maximum length, its hint and the tip code sent when the help icon is tapped. Input is numeric
 * and masked. The styled bar is stored before initView returns it, so the base class getters read
 * this bar.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.IBankCardHelpCallback
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.view.component.EditablePasswordTransformationMethod

class CardCvvViewHolder(
    context: Context?,
    logTraceViewModel: LogTraceViewModel?,
    private val clickTipCallback: IBankCardHelpCallback? = null
) : CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * Holds null when setDatas gets a first argument that is not an Int. Null is treated as 0
     * wherever this value is read.
     */
    private var mCardTypeId: Int? = 0

    override fun setDatas(vararg args: Any?) {
        // Only the first argument is read. Calling this with no arguments throws an index error.
        mCardTypeId = args[0] as? Int
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        // For example, an AMEX type id gives a length of 4 and the AMEX hint, and any other id
        // gives 3 and the general hint.
        val editMaxLength = if (CardInforUtil.isAMEX_Card(mCardTypeId?:0)) 4 else 3
        model.editMaxLength = editMaxLength
        model.editHintStringResId = (if (editMaxLength == 4) R.string.creditcard_cvv_hint_amex
        else R.string.pay_creditcard_cvv_hint)
        model.inputType = InputType.TYPE_CLASS_NUMBER
        model.titleStringResId=R.string.pay_creditcard_cvv
        model.iconHelpViewModel.setDoubleIcon(true)
        return model
    }

    override fun initView(): View? {
        return initCvv()
    }

    private fun initCvv(): View? {
        val bar = PayEditableInfoBar(context)
        bar.setQuestImgVisibility(true)
        // Masks the typed digits in the same way as a password field.
        bar.getmEditText().transformationMethod = EditablePasswordTransformationMethod()
        bar.setOnQuestImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logCode("")
                hideSoftInput()
                if (clickTipCallback != null) {
                    // The card type is read at click time, so this sends 3 for AMEX and 2
                    // otherwise, even if the cached model was built earlier.
                    clickTipCallback.clickTip(if(CardInforUtil.isAMEX_Card(mCardTypeId ?: 0)) 3 else 2)
                }
            }
        })
        // This is the first access to the model, so setDatas must already have run for the AMEX
        // length to apply.
        setPayEditableInfoBar(bar)
        bar.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logCode("")
            }
        })
        // getView, getContent and getEditText return null or empty values until this assignment.
        mPayEditableInfoBar = bar
        return bar
    }
}
