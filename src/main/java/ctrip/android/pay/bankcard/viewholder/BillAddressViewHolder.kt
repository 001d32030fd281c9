/*
 * Shows the bill address as a tappable row that opens PayBillAddressFragment in a half-screen
 * panel for editing. setDatas provides the selected credit card, and setEmailRegexAndCountryList
 * provides the email pattern, the country list and the starting height. onClick needs both the
 * card and the height, and it returns early when there is no card. The fragment edits
 * mTempBillAddressViewModel; its writeDone callback updates that temp copy and, when isSaveData is
 * false, also updates mBillAddress and the row text. getBillAddressViewModel returns mBillAddress.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.ui.text.CtripTextView
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.BillAddressWriteDoneListener
import ctrip.android.pay.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.viewmodel.BillAddressViewModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.fragment.PayBillAddressFragment
import ctrip.android.pay.view.utils.go2HalfFragment
import ctrip.android.pay.view.viewmodel.BillAddressTransModel
import ctrip.android.pay.view.viewmodel.CountryViewModel
import ctrip.business.util.CheckDoubleClick

import hotfix.patch.dispatch.PatchDispatcher

class BillAddressViewHolder : CardBaseViewHolder {
    private var mSelectCreditCard: CreditCardViewItemModel? = null
    private var mBillAddress: BillAddressViewModel? = null
    private var mCountryList: List<CountryViewModel>? = null
    private var mEmailRegex: String? = null
    //添加一个临时账单地址信息，防止修改账单地址却没保存，退到详情页时地址不对
    private var mTempBillAddressViewModel: BillAddressViewModel? = null

    constructor(context: Context, logTraceViewModel: LogTraceViewModel?) : super(context, logTraceViewModel)

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        if (PatchDispatcher.getInterface("", 4) != null) {
            return PatchDispatcher.getInterface("", 4).accessFunc(4, arrayOf<Any?>(), this) as PayEditableInfoModel?
        }
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_bill_address_hint
        model.titleStringResId = R.string.pay_bill_address_title
        model.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return model
    }

    /**
     * Reads only datas[0]. A value of another type leaves mSelectCreditCard null, so onClick then
     * does nothing, and a call with no arguments throws an index error.
     */
    override fun setDatas(vararg datas: Any) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any?>(datas), this)
            return
        }
        mSelectCreditCard = datas[0] as? CreditCardViewItemModel
    }

    override fun initView(): View? {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as View?
        }
        var bar = PayEditableInfoBar(context)
        // Hides the bar's text view, clears edit focus and turns on interception, since the
        // address is edited in the fragment rather than typed here.
        bar.setTextViewVisible(false)
        bar.clearEditFource()
        bar.setIsNeedIntercept(true)
        // LEFT or CENTER_VERTICAL combines the two gravity flags bitwise.
        bar.setValueGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        bar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The anonymous listener has its own dispatch slot 1, separate from the slot used
                // by initView.
                if (PatchDispatcher.getInterface("", 1) != null) {PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(view), this); return}

                this@BillAddressViewHolder.onClick()
            }
        })
        bar.setMaxLength(-1)
        bar.setHasArrow(true)
        setPayEditableInfoBar(bar)
        bar.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        bar.setMoreLine()
        mPayEditableInfoBar = bar
        var mEditText: EditText? = null
        var titleTextView: CtripTextView? = null
        if(mPayEditableInfoBar!=null){
            titleTextView = mPayEditableInfoBar!!.getTitleTextView()
            mEditText = mPayEditableInfoBar!!.getmEditText()
        }
        if(mEditText!=null){
            mEditText.addTextChangedListener(EditTextMoreLineTextWatcher(mEditText,titleTextView))
        }
        return bar
    }

    private fun onClick() {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf<Any?>(), this)
            return
        }

        // Fast repeated taps and a missing card both stop here, before any model is created.
        if (CheckDoubleClick.isFastDoubleClick())
            return
        if (mSelectCreditCard == null)
            return
        // Both models are created lazily on the first valid tap, so the fragment always receives a
        // non-null temp model to edit.
        if (mBillAddress == null) {
            mBillAddress = BillAddressViewModel()
        }
        if (mTempBillAddressViewModel == null) {
            mTempBillAddressViewModel = BillAddressViewModel()
        }

        val transModel = BillAddressTransModel()
        // Derived from the selected card together with its operateEnum.
        transModel.billAddressBitMap = PayUtil.getBillAddressBitmap(mSelectCreditCard!!, mSelectCreditCard!!.operateEnum)
        transModel.emailRegex = mEmailRegex
        transModel.iDCardTypeListForBillAddr = mSelectCreditCard!!.mIdCardTypeListForBillAddr
        // The fragment edits the temp model; mBillAddress changes only through writeDone.
        transModel.billAddressViewModel = mTempBillAddressViewModel
        transModel.countryList = mCountryList
        val fragment = PayBillAddressFragment.newInstance(transModel)
        fragment.setWriteDoneListener(object : BillAddressWriteDoneListener {
            override fun writeDone(billAddressViewModel: BillAddressViewModel, isSaveData: Boolean) {
                if (PatchDispatcher.getInterface("", 1) != null) {PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(billAddressViewModel, (if (isSaveData) 1 else 0).toByte()), this); return}

                // Only when isSaveData is false does the result become mBillAddress and appear as
                // the row text. In either case it becomes the temp model passed on the next
                // opening, so reopening shows the last edit.
                if (!isSaveData) {
                    mBillAddress = billAddressViewModel
                    mPayEditableInfoBar?.setEditorText(mBillAddress?.getBillAddress())
                }
                mTempBillAddressViewModel = billAddressViewModel
            }
        })
        // mCurrrentHeight must already hold a non-null height set through
        // setEmailRegexAndCountryList, or the !! throws. The context must also be a
        // CtripBaseActivity for the cast below.
        fragment.setFromHeight(mCurrrentHeight!!)
        go2HalfFragment((context as CtripBaseActivity).supportFragmentManager, fragment, null)
    }

    /**
     * Stores the values that later taps read. Call it before the row is tapped, since onClick
     * requires the height.
     */
    fun setEmailRegexAndCountryList(emailRegex: String?, countryList: List<CountryViewModel>?, height: Int?) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, arrayOf<Any?>(emailRegex, countryList, height), this)
            return
        }

        this.mEmailRegex = emailRegex
        this.mCountryList = countryList
        this.mCurrrentHeight = height
    }

    /**
     * Null until the first tap with a card selected. After that it is either the empty model
     * created on that tap or the last model accepted by writeDone with isSaveData false.
     */
    fun getBillAddressViewModel(): BillAddressViewModel? {
        if (PatchDispatcher.getInterface("", 5) != null) {
            return PatchDispatcher.getInterface("", 5).accessFunc(5, arrayOf<Any?>(), this) as BillAddressViewModel?
        }

        return mBillAddress
    }
}
