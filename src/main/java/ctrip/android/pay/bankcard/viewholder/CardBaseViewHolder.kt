/*
 * Provides the shared behaviour of one card-entry row. A subclass builds a PayEditableInfoBar in
 * initView, hands it to setPayEditableInfoBar to be styled from a PayEditableInfoModel, and then
 * stores it in mPayEditableInfoBar, which getView, getContent, clearContent and getEditText read.
 * The model is made lazily from the subclass default on first access and then cached, so any state
 * that default depends on must be set before that first access. Small helpers send logging,
 * keyboard hiding, fragment display and card-view refresh through the holder's context, trace
 * model and callback.
 */
package ctrip.android.pay.bankcard.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.bankcard.callback.IUpdateCardViewCallback
import ctrip.android.pay.bankcard.view.IPayCardInfoView
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.viewholder.IPayBaseViewHolder
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.imm.CtripInputMethodManager

abstract class CardBaseViewHolder(
    val context: Context?,
    val logTraceViewModel: LogTraceViewModel?
) : IPayBaseViewHolder {

    var mIPayCardInfoView: IPayCardInfoView? = null

    /**
     * Only updateCardView calls this callback; while it is null, updateCardView does nothing.
     */
    var mIUpdateCardViewCallback: IUpdateCardViewCallback? = null

    var mCurrrentHeight: Int? = null

    var mPayEditableInfoBar: PayEditableInfoBar? = null

    /**
     * Exposed as a plain Java field, so Java callers can read it directly and skip the lazy
     * default in getPayEditableInfoModel.
     */
    @JvmField
    var mPayEditableInfoModel: PayEditableInfoModel? = null

    /**
     * 获得PayEditableInfoModel，未设置时使用默认的
     */
    fun getPayEditableInfoModel(): PayEditableInfoModel? {
        // The default is built once and cached. With CardCvvViewHolder, the first call fixes the
        // length at 4 or 3 from the card type known at that moment, and a later setDatas does not
        // change it.
        if (mPayEditableInfoModel == null) {
            mPayEditableInfoModel = getDefaultPayEditableInfoModel()
        }
        return mPayEditableInfoModel
    }

    fun setPayEditableInfoModel(payEditableInfoModel: PayEditableInfoModel) {
        mPayEditableInfoModel = payEditableInfoModel
    }

    fun goToFragment(baseDialogFragment: Fragment?, tag: String) {
        if (baseDialogFragment != null) {
            // The fragment manager comes from the context only when that context is a
            // FragmentActivity; a null fragment is ignored.
            CtripFragmentExchangeController.addFragment((context as? FragmentActivity)?.supportFragmentManager,
                    baseDialogFragment, tag)
        }
    }

    fun hideSoftInput() {
        // A context that is not an Activity is passed as null.
        CtripInputMethodManager.hideSoftInput(context as? Activity)
    }

    fun logCode(code: String) {
        PayLogTraceUtil.logCode(logTraceViewModel, code)
    }

    fun setCurrentHeight(height: Int?) {
        mCurrrentHeight = height
    }

    /**
     * 返回PayEditableInfoBar
     */
    override fun getView(): View? = mPayEditableInfoBar

    /**
     * 按PayEditableInfoModel设置PayEditableInfoBar的样式
     */
    fun setPayEditableInfoBar(_payInfoBar: PayEditableInfoBar?) {
        // A null bar returns at once and gets no styling, divider, padding or background.
        _payInfoBar ?: return
        getPayEditableInfoModel()?.let {
            // Zero values on the model count as unset, so these setters are skipped and the bar
            // keeps its own setting.
            if (it.backgroundResId != 0) {
                _payInfoBar?.setBackgroundResource(
                    it.backgroundResId
                )
            }
            // These three style calls run on every model, whatever its values.
            _payInfoBar?.setLinearItemBottomMarginB()
            _payInfoBar?.setIconStyle(it.iconHelpViewModel)
            _payInfoBar?.setEditTextStyle(it.editTextStyle)
            if (it.editMaxLength != 0) {
                _payInfoBar?.setEditMaxLength(it.editMaxLength)
            }
            if (it.editHintStringResId != 0) {
                _payInfoBar?.setEditorHintStyle(it.editHintStringResId,
                        it.editorHintStyle)
            }
            if (it.inputType != 0) {
                _payInfoBar?.setInputType(it.inputType)
            }
            _payInfoBar?.setTitleStyle(it.titleStyle)
            if (it.titleStringResId != 0) {
                _payInfoBar?.setTitleText(it.titleStringResId)
            }
            // Only a positive width is applied.
            if (it.labelWidth > 0) {
                _payInfoBar?.setLabelWidth(it.labelWidth)
            }
        }
        _payInfoBar.addDivideLine()
        // Sets 15dp of horizontal padding, converted to pixels, and no vertical padding.
        _payInfoBar?.setPadding(DeviceInfoUtil.getPixelFromDip(15F), 0,
                DeviceInfoUtil.getPixelFromDip(
                        15F), 0)
        _payInfoBar?.setBackgroundColor(getColor(R.color.white))
    }

    override fun refreshView() {

    }

    /**
     * 获得填入的信息
     */
    override fun getContent(): String {
        // Returns an empty string until a subclass has stored its bar.
        return mPayEditableInfoBar?.editorText ?: ""
    }

    /**
     * 清除填入信息
     */
    open fun clearContent() {
        mPayEditableInfoBar?.cleanEditorText()
    }

    override fun getEditText(): EditText? {
        return mPayEditableInfoBar?.getmEditText()
    }

    override fun getEditMaxLength(): Int {
        // Because the getter fills in the default, this returns 0 only when the default model is
        // itself null.
        return getPayEditableInfoModel()?.editMaxLength ?: 0
    }

    fun updateCardView(viewItemModel: CreditCardViewItemModel?) {
        // The selected data is pushed only for a non-null item, and always before updateView, so
        // the view refresh sees the new data.
        if (viewItemModel != null && mIUpdateCardViewCallback != null) {
            mIUpdateCardViewCallback?.updateSelectPayData(viewItemModel)
        }
        if (mIUpdateCardViewCallback != null) {
            mIUpdateCardViewCallback?.updateView()
        }
    }

    /**
     * 默认的PayEditableInfoModel
     */
    abstract fun getDefaultPayEditableInfoModel(): PayEditableInfoModel?
}
