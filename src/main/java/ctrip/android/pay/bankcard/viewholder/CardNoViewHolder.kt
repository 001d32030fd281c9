/*
 * Builds the editable bank-card-number input. initView returns a PayEditableInfoBar whose edit
 * text is set up through PayUtil.fillBankNumSpace. getDefaultPayEditableInfoModel supplies the
 * bar's numeric input type, hint, title and maximum length. getContent hands back the entered text
 * with every space removed. Each method first defers to a handler from ASMUtils.getInterface when
 * one is returned.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.view.PayUtil

import patch.dispatch.runtime.ASMUtils

class CardNoViewHolder(context: Context, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context,
        logTraceViewModel) {

    /**
     * Without a handler the arguments are not used.
     */
    override fun setDatas(vararg args: Any) {
        if(ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).accessFunc(2, arrayOf(args), this)
            return
        }
    }

    override fun initView(): View? {
        if (ASMUtils.getInterface("", 1) != null) {
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(), this) as View?
        }
        return initNewBankCard()
    }


    private fun initNewBankCard(): View {
        if(ASMUtils.getInterface("", 3) != null){
            return ASMUtils.getInterface("", 3).accessFunc(3, arrayOf(), this) as View
        }
        val bar = PayEditableInfoBar(context)
        // The 23 given here equals editMaxLength below (16 + 7), so keep the two in step when
        // changing either.
        PayUtil.fillBankNumSpace(bar.getmEditText(), 23, false)
        setPayEditableInfoBar(bar)
        mPayEditableInfoBar = bar
        return bar
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        if(ASMUtils.getInterface("", 4) != null){
            return ASMUtils.getInterface("", 4).accessFunc(4, arrayOf(), this) as PayEditableInfoModel?
        }
        val model = PayEditableInfoModel()
        // 16 + 7 evaluates to 23, the same limit passed to fillBankNumSpace in initNewBankCard.
        model.editMaxLength = 16 + 7
        model.editHintStringResId = R.string.pay_input_card_num
        model.inputType = InputType.TYPE_CLASS_NUMBER
        model.titleStringResId = R.string.pay_creditcard_number
        return model
    }

    override fun getContent(): String {
        if(ASMUtils.getInterface("", 5) != null){
            return ASMUtils.getInterface("", 5).accessFunc(5, arrayOf(), this) as String
        }
        // Every space in the entered text is removed before it is returned, so "1234 5678 9012"
        // becomes "123456789012".
        return super.getContent().replace(" ","")
    }
}
