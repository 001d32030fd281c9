/*
 * Builds the expiry-date entry row. It takes no data, so its model is a fixed default: numeric
 * input up to 5 characters. A tap on the help icon logs, hides the keyboard and sends tip code 1.
 * As with the other rows, the bar is styled first and then stored so that the base class getters
 * can reach it.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.IBankCardHelpCallback
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class CardExpireDateViewHolder(
    context: Context,
    logTraceViewModel: LogTraceViewModel?,
    private val clickTipCallback: IBankCardHelpCallback? = null
):CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * The arguments are ignored, because nothing in the default model depends on outside data.
     */
    override fun setDatas(vararg args: Any?) {

    }

    private fun initExpireDate(): View? {
        val bar = PayEditableInfoBar(context)
        bar.setQuestImgVisibility(true)
        bar.setOnQuestImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logCode("")
                hideSoftInput()
                // With no callback set, the tap still logs and hides the keyboard.
                clickTipCallback?.clickTip(1)
            }
        })
        // The default model is built here on first access and styles the bar before the bar is
        // stored.
        setPayEditableInfoBar(bar)
        bar.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logCode("")
            }
        })
        mPayEditableInfoBar = bar
        return bar
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        // Caps input at 5 characters.
        model.editMaxLength =5
        model.editHintStringResId=R.string.pay_creditcard_expire_date_hint_edit
        model.inputType = InputType.TYPE_CLASS_NUMBER
        model.titleStringResId = R.string.pay_creditcard_expire_date
        model.iconHelpViewModel.setDoubleIcon(true)
        return model
    }

    override fun initView(): View? {
        return initExpireDate()
    }
}
