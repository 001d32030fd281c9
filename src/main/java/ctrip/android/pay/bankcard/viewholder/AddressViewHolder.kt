/*
 * Supplies the plain, non-dropdown address input row: a default model with hint, title and a
 * multi-line input type, and a PayEditableInfoBar built in initView with a 100dp label width and
 * multi-line mode. initView hands the bar to setPayEditableInfoBar, keeps it in
 * mPayEditableInfoBar and attaches an EditTextMoreLineTextWatcher to its edit text and title view.
 * Each method first asks PatchDispatcher for a handler at its own index. When one exists, the
 * method returns that handler's accessFunc result instead of running its local body.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText

import ctrip.android.basebusiness.ui.text.CtripTextView
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

import hotfix.patch.dispatch.PatchDispatcher

/**非下拉列表  普通输入框
 *
 **/
class AddressViewHolder : CardBaseViewHolder {
    constructor(context: Context?, logTraceViewModel: LogTraceViewModel?) : super(context, logTraceViewModel)

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        // Index 1 is this method's dispatch slot; a non-null handler supplies the whole model in
        // place of the defaults below.
        if (PatchDispatcher.getInterface("", 1) != null) {
            return PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as PayEditableInfoModel?
        }
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_bill_detail_address_hint
        model.titleStringResId = R.string.pay_bill_detail_address_label
        model.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE

        return model
    }

    override fun setDatas(vararg datas: Any) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any?>(datas), this)
            return
        }
    }

    /**
     * Returns the same bar that it stores in mPayEditableInfoBar, so later reads of that field see
     * this view.
     */
    override fun initView(): View? {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf<Any?>(), this) as View?
        }
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        mPayEditableInfoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar?.setMoreLine()
        var titleTextView:CtripTextView? = null
        if(mPayEditableInfoBar!=null){
            titleTextView = mPayEditableInfoBar!!.getTitleTextView()
        }
        var mEditText: EditText? = null
        if(mPayEditableInfoBar!=null){
            mEditText  = mPayEditableInfoBar!!.getmEditText()
        }
        // The watcher is attached only when the bar exposes an edit text, and the title view is
        // passed along with it even if it is null.
        if(mEditText!=null){
            mEditText.addTextChangedListener(EditTextMoreLineTextWatcher(mEditText,titleTextView))
        }
        return mPayEditableInfoBar
    }
}
