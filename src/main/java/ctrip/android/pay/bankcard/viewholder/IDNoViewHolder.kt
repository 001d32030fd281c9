/*
 * Builds the certificate-number row of a card form and reports its content with spaces removed.
 * The bar and its click-logging listener are created once, so later initView calls return the same
 * view. The maximum edit length is whatever a caller stored in mEditMaxLength, zero until set.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class IDNoViewHolder(
        context: Context?, mLogTraceViewMoodule: LogTraceViewModel?) : CardBaseViewHolder(context, mLogTraceViewMoodule) {

    /**
     * Public and mutable; getEditMaxLength returns it unchanged.
     */
    var mEditMaxLength: Int = 0

    override fun initView(): View? {

        // The guard stops a second call from making a new bar and adding a duplicate listener.
        if (mPayEditableInfoBar == null) {
            mPayEditableInfoBar = PayEditableInfoBar(context)
            setPayEditableInfoBar(mPayEditableInfoBar)
            mPayEditableInfoBar!!.setEditTextClickListener(View.OnClickListener {
                IDNoViewHolder@ logCode("")
            })
        }

        return mPayEditableInfoBar
    }

    override fun setDatas(vararg datas: Any) {
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model: PayEditableInfoModel = PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_input_idcard_num
            titleStringResId = R.string.pay_certificate_number_hint
        }
        return model
    }

    // 证件号去掉空格
    override fun getContent(): String {
        // For example "1234 5678" becomes "12345678"; only the space character is removed, so tabs
        // stay.
        return super.getContent().replace(" ","")
    }

    override fun getEditMaxLength(): Int {
        return mEditMaxLength
    }
}
