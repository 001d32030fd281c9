/*
 * Runs the ID-type row of a card form. It shows the chosen ID type in a PayEditableInfoBar, opens
 * a half-screen picker when there are two or more types, and reconfigures the paired ID-number
 * field to match the choice. setDatas supplies the type-list string and a callback, initIdCardData
 * supplies the candidate models, the cache bean and a fragment manager, and initView builds the
 * bar and applies the first type. Picking a different type goes through a lazily created
 * IDSecondRoutePresenter, which reports back through onChangeChannel, onFailedChangeChannel or
 * unSupportIdType. Those either commit the type or restore the previous card list and picker
 * highlight.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.component.WatcherToFormatIDCardNumber
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.utils.IDCardUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CreditCardTransUtil
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.presenter.IDSecondRoutePresenter
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.IDSecondRouteView
import ctrip.android.pay.view.adapter.CertificationListAdapter
import ctrip.android.pay.view.fragment.PayCertificationSelectFragemnt
import ctrip.android.pay.view.utils.go2HalfFragment
import ctrip.android.pay.view.utils.removeFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * idNoViewHolder owns the ID-number field that setSelectIDCard reconfigures. rootView is handed to
 * the custom keyboard for type 1.
 */
class IDTypeViewHolder(context : Context?, logTraceViewModel : LogTraceViewModel?, val idNoViewHolder : IDNoViewHolder?, val rootView: View) : CardBaseViewHolder(context, logTraceViewModel),
    IDSecondRouteView {
    private var mIdCardTypeList: String? = ""    //证件类型列表
    private var mIDCardChildModel : IDCardChildModel? = null    //选择的证件类型
    /**
     * A new picker is created on every open. The field is still read after a failed route to move
     * its highlight back.
     */
    private var mPayCertificationSelectFragemnt: PayCertificationSelectFragemnt? = null
    private var mIdCardChildModels: List<IDCardChildModel>? = null
    private var mFragmentManager : FragmentManager? = null
    private var mClearSmsCodeCalback : CtripDialogHandleEvent? = null
    private var mIDSecondRoutePresenter: IDSecondRoutePresenter? = null
    private var mPaymentCacheBean: PaymentCacheBean? = null
    /**
     * Remembers the watcher attached last time, so the next type change can detach it before
     * attaching another.
     */
    private var mWatcherToFormatIDCardNumber: WatcherToFormatIDCardNumber? = null

    /**
     * Arguments are positional: index 0 is the type-list string and index 1 is the callback. A
     * wrong type becomes null through as?, but fewer than two arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun setDatas(vararg params: Any?) {
        mIdCardTypeList = params[0] as? String
        mClearSmsCodeCalback = params[1] as? CtripDialogHandleEvent
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val payEditableInfoModel = PayEditableInfoModel()
        payEditableInfoModel.backgroundResId = R.drawable.pay_payment_method_item_selector
        payEditableInfoModel.titleStringResId = R.string.pay_card_list_title
        return payEditableInfoModel
    }

    /**
     * setDatas must run first, because setIdTypeData reads mIdCardTypeList. The bar is assigned
     * before setIdTypeData, since setSelectIDCard returns early while the bar is null.
     */
    override fun initView(): View? {
        val payEditableInfoBar = PayEditableInfoBar(context)
        mPayEditableInfoBar = payEditableInfoBar;
        mPayEditableInfoBar?.setTextViewVisible(true)
        mPayEditableInfoBar?.setValueGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        mPayEditableInfoBar?.setTextViewStyle(R.style.pay_15_333333)

        mPayEditableInfoBar?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The double-click guard stops two quick taps from stacking two picker fragments.
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    logCode("")
                    goToIdCardSelectFragment()
                }
            }
        })
        setPayEditableInfoBar(mPayEditableInfoBar)
        setIdTypeData()
        mPayEditableInfoBar!!.setEditTextClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                logCode("");
            }
        })
        return mPayEditableInfoBar
    }

    fun initIdCardData(idCardChildModels: ArrayList<IDCardChildModel>?, cacheBean: PaymentCacheBean?, fragmentManager: FragmentManager?) {
        mIdCardChildModels = idCardChildModels
        mFragmentManager = fragmentManager
        mPaymentCacheBean = cacheBean
    }



    /**
     * Takes the first type parsed from the list string by IDCardUtil, applies it to both fields,
     * then sets the arrow state.
     */
    private fun setIdTypeData(){
        mIDCardChildModel = IDCardUtil.getFirstIDCardType(mIdCardTypeList)
        setSelectIDCard(mIDCardChildModel)
        handleIsHasArrow()
    }

    /**
     * A null or empty type list always leads to setArrow(false).
     */
    private fun handleIsHasArrow() {
        if (!TextUtils.isEmpty(mIdCardTypeList) && mIdCardTypeList!!.contains("")) {
            setArrow(true)
        } else {
            setArrow(false)
        }
    }

    /**
     * 含有箭头
     */
    private fun setArrow(isHasArrow : Boolean) {
        mPayEditableInfoBar?.setHasArrowWithCenterVertical(isHasArrow)
        // The arrow and the bar's enabled state are always set together.
        mPayEditableInfoBar?.isEnabled = isHasArrow
    }

    private fun goToIdCardSelectFragment() {
        // With a null list or fewer than two types, a tap does nothing.
        if (mIdCardChildModels != null && mIdCardChildModels!!.size >= 2) {
            // The picker highlights the tapped row at once. A different type is routed through the
            // presenter, which is built once and reused. The same type just closes the picker.
            mPayCertificationSelectFragemnt = PayCertificationSelectFragemnt.newInstance(mIdCardChildModels, mIDCardChildModel, object : CertificationListAdapter.OnItemClickListener {
                override fun onItemClick(selectModel: IDCardChildModel?, position: Int?) {
                    mPayCertificationSelectFragemnt?.setSelectCard(selectModel)
                    if (mIDCardChildModel?.iDCardType != selectModel?.iDCardType) {
                        if (mIDSecondRoutePresenter == null) {
                            mIDSecondRoutePresenter = IDSecondRoutePresenter(context, this@IDTypeViewHolder)
                            mIDSecondRoutePresenter?.setFragementManager(this@IDTypeViewHolder)
                        }
                        mIDSecondRoutePresenter?.routeIDCardChannel(mPaymentCacheBean, selectModel)
                    } else {
                        dissmissIDCardList(selectModel)
                    }
                }
            })

            val selectIDCardBundle = Bundle()
            selectIDCardBundle.putString("", "")
            mPayCertificationSelectFragemnt?.arguments = selectIDCardBundle
            // Casts context to CtripBaseActivity to hide the soft keyboard. The smart cast also
            // allows context.supportFragmentManager on the next line.
            CtripInputMethodManager.hideSoftInput((context as CtripBaseActivity))
            // The picker is shown on the activity's manager, but removeSelectIDCardFragment uses
            // mFragmentManager, so both must refer to the same manager for removal to work.
            go2HalfFragment(context.supportFragmentManager, mPayCertificationSelectFragemnt!!, null)
        }
    }

    fun getIDCardChildModel(): IDCardChildModel? {
        return mIDCardChildModel
    }

    /**
     * A null argument falls back to the current selection. Type 1 gets the custom keyboard, a
     * 20-character limit and the formatting watcher. Any other type gets the system keyboard,
     * shown at once, and a 40-character limit with no watcher.
     */
    private fun setSelectIDCard(selectIDCard : IDCardChildModel?) {
        val idCardChildModel = selectIDCard ?: mIDCardChildModel
        if(mPayEditableInfoBar == null) {
            return
        }
        mPayEditableInfoBar?.setTextViewValue(idCardChildModel!!.idCardName)

        val payEditableInfoBar = idNoViewHolder?.getView() as? PayEditableInfoBar
        val watcherToFormatIDCardNumber: WatcherToFormatIDCardNumber
        if (idNoViewHolder == null) {
            return
        }
        watcherToFormatIDCardNumber = WatcherToFormatIDCardNumber(payEditableInfoBar)
        // The previous watcher is detached before branching. Switching 1→1 therefore never stacks
        // two watchers, and switching away from 1 leaves no formatter.
        payEditableInfoBar?.getmEditText()?.removeTextChangedListener(mWatcherToFormatIDCardNumber)
        val maxCount: Int
        if (1 == idCardChildModel!!.iDCardType) {//身份证
            payEditableInfoBar?.setCtripKeyboard(true, rootView)
            maxCount = 20//身份证输入20位
            mWatcherToFormatIDCardNumber = watcherToFormatIDCardNumber
            payEditableInfoBar?.getmEditText()?.addTextChangedListener(watcherToFormatIDCardNumber)
        } else {
            payEditableInfoBar?.setCtripKeyboard(false)
            CtripInputMethodManager.showSoftInput(payEditableInfoBar?.getmEditText());
            maxCount = 40//其他证件可以填写40位
        }
        payEditableInfoBar?.setMaxLength(maxCount)
        // Mirrors the limit into the holder's mEditMaxLength so it matches the field.
        idNoViewHolder!!.mEditMaxLength = maxCount

    }

    /**
     * 将当前选中的证件类型同步到选择页
     */
    private fun setSelectIDCard() {
        // Needed after a failed route, because onItemClick has already highlighted the rejected
        // type.
        mPayCertificationSelectFragemnt?.setSelectCard(mIDCardChildModel)
    }

    /**
     * Both card getters read the cache bean's selected card and return null before initIdCardData
     * supplies a bean.
     */
    override fun getCardInfo(): CreditCardViewItemModel? {
        return mPaymentCacheBean?.selectPayInfo?.selectCardModel
    }

    override fun getCardNumber(): String? {
        return mPaymentCacheBean?.selectPayInfo?.selectCardModel?.cardNum
    }

    fun getFragmentManager(): FragmentManager? {
        return mFragmentManager
    }

    override fun getFragment(): Fragment? {
        return null
    }

    /**
     * Closes the picker first, then commits the type only if it differs. Either way it reapplies
     * the keyboard and length setup.
     */
    override fun dissmissIDCardList(iDCard: IDCardChildModel?) {
        removeSelectIDCardFragment()
        if (mIDCardChildModel?.iDCardType != iDCard?.iDCardType) {
            mIDCardChildModel = iDCard
        }
        setSelectIDCard(mIDCardChildModel)
    }

    /**
     * Restores cardBinCreditCardList from the presenter's oldCreditCardModelList and leaves
     * mIDCardChildModel unchanged.
     */
    override fun onFailedChangeChannel() {
        setSelectIDCard()
        mPaymentCacheBean?.cardBinCreditCardList = mIDSecondRoutePresenter?.oldCreditCardModelList
        CommonUtil.showToast("")
    }

    /**
     * With no selected card, nothing happens and the picker stays open. A used card succeeds with
     * the presenter's model. Otherwise cardBinResult 0 with a non-empty list succeeds, 0 with a
     * null or empty list fails, 4 shows the unsupported message, and null or any other value
     * fails.
     */
    override fun onChangeChannel(iDCard: IDCardChildModel?) {
        // This model is filled only in the cardBinResult 0 branch.
        val creditCardViewItemModel = CreditCardViewItemModel()

        val existingCreditCardModel = mPaymentCacheBean?.selectPayInfo?.selectCardModel
        if (existingCreditCardModel != null) {
            if (mIDSecondRoutePresenter!!.checkIsUsedCard(mPaymentCacheBean!!.bankListOfUsed)) {
                val successUsedCreditCardViewItemModel: CreditCardViewItemModel = mIDSecondRoutePresenter!!.getSelectedCreditCardViewItemModel(mPaymentCacheBean!!.bankListOfUsed)
                handleSuccess(iDCard, successUsedCreditCardViewItemModel)
            } else {
                val bigBinCardBinResult = mPaymentCacheBean?.cardBinResult
                if (bigBinCardBinResult != null && bigBinCardBinResult == 0) {
                    if (mPaymentCacheBean?.cardBinCreditCardList == null || mPaymentCacheBean?.cardBinCreditCardList?.size == 0) {
                        onFailedChangeChannel()
                        return
                    }
                    val cardNo = mPaymentCacheBean?.selectPayInfo?.selectCardModel?.cardNum
                    val firstCreditCardModel = mIDSecondRoutePresenter?.getSelectedCardModel(mPaymentCacheBean?.cardBinCreditCardList)
                    val isUsedCard = mIDSecondRoutePresenter?.checkIsUsedCard(mPaymentCacheBean?.bankListOfUsed)
                    // Copies the presenter's chosen card-bin model into the fresh model, passing
                    // the used-card flag.
                    CreditCardTransUtil.transFatherToChildClassFor3(creditCardViewItemModel, firstCreditCardModel, isUsedCard!!, false)
                    // Keeps the current selection's card number on the rebuilt model.
                    creditCardViewItemModel.cardNum = cardNo
                    handleSuccess(iDCard, creditCardViewItemModel)
                } else if (bigBinCardBinResult != null && bigBinCardBinResult == 4) {
                    unSupportIdType(mPaymentCacheBean?.getMessageByKey())
                } else {
                    onFailedChangeChannel()
                }
            }
        }

    }

    /**
     * Same rollback as onFailedChangeChannel, but it shows an error dialog with the given content
     * instead of a toast. context must be a FragmentActivity.
     */
    override fun unSupportIdType(content : String ?) {
        setSelectIDCard()
        mPaymentCacheBean?.cardBinCreditCardList = mIDSecondRoutePresenter?.oldCreditCardModelList
        AlertUtils.showErrorInfo((context as FragmentActivity), content, "", "")
    }

    /**
     * In order: copies operateEnum from cardViewPageModel, updates the card view, invokes the
     * callback passed as params[1] to setDatas, then closes the picker and commits the type.
     */
    private fun handleSuccess(iDCard: IDCardChildModel?, selectCreditCard: CreditCardViewItemModel) {
        selectCreditCard.operateEnum = mPaymentCacheBean!!.cardViewPageModel.operateEnum
        updateCardView(selectCreditCard)
        mClearSmsCodeCalback?.callBack()
        dissmissIDCardList(iDCard)
    }

    /**
     * Without initIdCardData supplying a fragment manager, the picker is never removed here.
     */
    private fun removeSelectIDCardFragment() {
        if (mPayCertificationSelectFragemnt != null && mFragmentManager != null) {
            removeFragment(mFragmentManager!!, mPayCertificationSelectFragemnt!!)
        }
    }
}
