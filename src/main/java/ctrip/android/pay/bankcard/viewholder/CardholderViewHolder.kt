/*
 * Builds the cardholder-name row of a card form as a PayEditableInfoBar whose input is capped by a
 * length check in a text watcher. When account information is passed in, the row shows the account
 * name as disabled text, plus a question icon whose click logs, calls the help callback and hides
 * the keyboard. The callback is read only when the icon is clicked, so it can be set after
 * initView. The hint in the default model depends on the overseas flag.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.IMyAccountHelpCallback
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PaySpanFormatter
import ctrip.foundation.util.StringUtil

class CardholderViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?,
                           private val isOverSea: Boolean,
                           private var myAccountInfo: MyAccountInformationModel?) :
        CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * Stays null until setMyAccountHelpCallback is called; a click before then only logs and hides
     * the keyboard.
     */
    private var mIMyAccountHelpCallback: IMyAccountHelpCallback? = null

    private companion object {
        const val MAX_TEXT_INPUT_LENGTH = 40
    }

    override fun initView(): View? {
        val mPayEditableInfoBar = PayEditableInfoBar(context)
        setMaxLength(mPayEditableInfoBar.getmEditText(), MAX_TEXT_INPUT_LENGTH)
        setPayEditableInfoBar(mPayEditableInfoBar)
        mPayEditableInfoBar.getmEditText()
        // Must be assigned before initQuestImg, which dereferences this field with !! and would
        // throw while it is still null.
        this.mPayEditableInfoBar = mPayEditableInfoBar

        initQuestImg()

        mPayEditableInfoBar.setEditTextClickListener(View.OnClickListener {
            CardholderViewHolder@ logCode("")
        })

        return mPayEditableInfoBar
    }

    override fun setDatas(vararg datas: Any) {
    }

    fun initQuestImg() {
        if (myAccountInfo != null) {
            // Runs only when account info exists; the field is then disabled and filled with the
            // account name in black at the DP_16 size, so the user cannot edit it.
            mPayEditableInfoBar!!.setQuestImgVisibility(true)

            mPayEditableInfoBar!!.disableEditText(
                    PaySpanFormatter.getBuilder(PaySpanFormatter.PaySpanFormatStyles())
                            .setNormalColor(context!!, R.color.color_000000)
                            .setNormalSize(context, R.dimen.DP_16)
                            .format(myAccountInfo!!.name, null))

            mPayEditableInfoBar!!.setOnQuestImgClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    CardholderViewHolder@ logCode("")
                    mIMyAccountHelpCallback?.goToMyAccountFragemnt()
                    hideSoftInput()
                }
            })
        }

    }

    // Removes the just-typed characters once the full-width length exceeds maxLength
    private fun setMaxLength(etTest: EditText?, maxLength: Int) {
        etTest?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Checked after every change; when over the limit, the text from one before
                    // the selection start to the selection end is removed, e.g. a cursor at 41
                    // deletes index 40 only, then setTextKeepState reapplies the text with the
                    // cursor kept. Any exception is printed and the text stays as typed.
                    val editStart: Int = etTest.selectionStart
                    val editEnd: Int = etTest.selectionEnd
                    if (StringUtil.getSBCCaseLength(s.toString()) > maxLength) {
                        s.delete(editStart - 1, editEnd)
                        etTest.setTextKeepState(s)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    public fun setMyAccountHelpCallback(callback: IMyAccountHelpCallback?) {
        mIMyAccountHelpCallback = callback
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model: PayEditableInfoModel = PayEditableInfoModel().apply {
            // Overseas cards get one hint string and domestic cards the _single variant; the title
            // is the same in both cases.
            editHintStringResId = if (isOverSea) R.string.pay_input_creditcard_name else R.string.pay_input_creditcard_name_single
            titleStringResId = R.string.pay_creditcard_hoder_name
        }
        return model
    }

}
