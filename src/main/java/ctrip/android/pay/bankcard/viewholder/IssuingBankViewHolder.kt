/*
 * Builds the issuing-bank input row of the card form. initView creates a multi-line editable bar,
 * registers it with the base holder and resets its label width on each touch-down, while
 * getDefaultPayEditableInfoModel supplies its hint, title and multi-line input type.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class IssuingBankViewHolder(context: Context, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * Accepts and ignores any arguments.
     */
    override fun setDatas(vararg args: Any) {

    }

    override fun initView(): View? {
        // Must run first, since every later step dereferences mPayEditableInfoBar with !!.
        initIssuingBank()
        setPayEditableInfoBar(mPayEditableInfoBar)
        mPayEditableInfoBar!!.getmEditText().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // On each touch-down the label width goes back to the default held by a
                        // fresh PayEditableInfoModel.
                        mPayEditableInfoBar!!.setLabelWidthByLine(PayEditableInfoModel().labelWidth)
                    }
                }
                // Returning false leaves the event unconsumed, so the edit text still does its own
                // touch handling, such as focus and cursor placement.
                return false
            }
        })
        return mPayEditableInfoBar
    }

    private fun initIssuingBank() {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        mPayEditableInfoBar!!.setMoreLine()
        mPayEditableInfoBar!!.setMaxLength(-1)
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val editableInfoModel = PayEditableInfoModel()
        editableInfoModel.editHintStringResId = R.string.pay_card_bank_hint
        editableInfoModel.titleStringResId = R.string.pay_card_bank
        editableInfoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return editableInfoModel
    }

}
