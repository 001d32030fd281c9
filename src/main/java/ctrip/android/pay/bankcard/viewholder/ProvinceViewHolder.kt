/*
 * Builds the province input row of the card form. initView creates a multi-line editable bar with
 * a fixed label width, registers it with the base holder and attaches a watcher that is given both
 * the edit text and its label. getDefaultPayEditableInfoModel supplies the hint, title and
 * multi-line input type.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class ProvinceViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * Accepts and ignores any arguments.
     */
    override fun setDatas(vararg args: Any) {
    }

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        // The label width comes from the DP_100 dimension resource, not from the model default
        // that the issuing-bank row restores on touch.
        mPayEditableInfoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar?.setMoreLine()
        val labelView = mPayEditableInfoBar?.getTitleTextView()
        val editText = mPayEditableInfoBar?.getmEditText()

        // The watcher is handed the title view along with the edit text, so it works on both views
        // as the text changes.
        editText?.addTextChangedListener(EditTextMoreLineTextWatcher(editText, labelView))
        return mPayEditableInfoBar
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val editableInfoModel = PayEditableInfoModel()
        editableInfoModel.editHintStringResId = R.string.pay_bill_province_hint
        editableInfoModel.titleStringResId = R.string.pay_bill_province_label
        editableInfoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return editableInfoModel
    }
}
