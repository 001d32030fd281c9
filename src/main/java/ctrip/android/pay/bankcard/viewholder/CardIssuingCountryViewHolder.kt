/*
 * Builds a tappable row for picking a card's issuing country. initView creates a
 * PayEditableInfoBar, configures it, passes it to setPayEditableInfoBar and returns it. A tap on
 * the bar goes through a fast-double-click check and hides the keyboard. It then opens
 * ListChoiceForCountryFragment over countryList as a half-screen fragment, and the chosen
 * country's name is written back into the same bar. Each method first asks ASMUtils.getInterface
 * for a handler under its own index; when one is returned, the call goes to that handler's
 * accessFunc and the body below does not run.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.fragment.ListChoiceForCountryFragment
import ctrip.android.pay.bankcard.fragment.ListChoiceHalfScreenFragment
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.view.utils.go2HalfFragment
import ctrip.android.pay.view.utils.isHalfHomeShowing
import ctrip.android.pay.view.viewmodel.CountryViewModel
import ctrip.business.util.CheckDoubleClick

import patch.dispatch.runtime.ASMUtils

class CardIssuingCountryViewHolder(context: Context, logTraceViewModel: LogTraceViewModel?,
                                   @JvmField val countryList: List<CountryViewModel>) : CardBaseViewHolder(context,
        logTraceViewModel) {

    /**
     * Returns the list given to the constructor unless a handler takes the call.
     */
    fun getCountryList(): List<CountryViewModel>{
        if(ASMUtils.getInterface("", 7) != null){
            return ASMUtils.getInterface("", 7).accessFunc(7, arrayOf(), this) as List<CountryViewModel>
        }
        return this.countryList
    }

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
        if(ASMUtils.getInterface("", 1) != null){
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(), this) as View?
        }
        // With no context there is nothing to build the bar from, so no view is returned.
        if (context == null) {
            return null
        }
        // initCardIssuingCountry must run first, because it assigns mPayEditableInfoBar, which the
        // next two lines read.
        initCardIssuingCountry()
        setPayEditableInfoBar(mPayEditableInfoBar)
        return mPayEditableInfoBar
    }

    private fun initCardIssuingCountry() {
        if(ASMUtils.getInterface("", 3) != null){
            ASMUtils.getInterface("", 3).accessFunc(3, arrayOf(), this)
            return
        }
        val bar = PayEditableInfoBar(context)
        mPayEditableInfoBar = bar
        // Taps are routed through the holder's onClick so the double-click guard applies; the
        // inner handler check passes the listener object itself as receiver.
        bar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(ASMUtils.getInterface("", 1) != null){
                    ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(v), this)
                    return
                }
                this@CardIssuingCountryViewHolder.onClick()
            }
        })
        bar.setHasArrow(true)
        bar.setMoreLine()
        bar.clearEditFource()
        bar.setIsNeedIntercept(true)
        bar.isEnabled = true
        bar.setMaxLength(-1)
    }

    private fun onClick() {
        if(ASMUtils.getInterface("", 4) != null){
            ASMUtils.getInterface("", 4).accessFunc(4, arrayOf(), this)
            return
        }
        if (CheckDoubleClick.isFastDoubleClick())
            return
        hideSoftInput()
        go2CountryList()
    }

    /**
     * 去国家列表页面
     */
    private fun go2CountryList() {
        if(ASMUtils.getInterface("", 5) != null){
            ASMUtils.getInterface("", 5).accessFunc(5, arrayOf(), this)
            return
        }

        // The cast throws ClassCastException when the holder was built with a context that is not
        // a CtripBaseActivity.
        val activity = context as CtripBaseActivity

        // True when isHalfHomeShowing reports false for this activity's fragment manager; the
        // value goes to the fragment as its half-show flag.
        val isHalfShowState = !isHalfHomeShowing(activity.supportFragmentManager)
        val fragment = ListChoiceForCountryFragment.newInstance(countryList as MutableList<CountryViewModel>, isHalfShowState)

        fragment.setOnChoiceListener(object: ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel>{
            override fun onChoiceListener(obj: CountryViewModel) {
                if(ASMUtils.getInterface("", 1) != null){
                    ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(obj), this)
                    return
                }
                // Only the display name is stored in the bar; the selected CountryViewModel itself
                // is not kept by this holder.
                mPayEditableInfoBar?.setEditorText(obj.CountryName)
            }

        })

        // mCurrrentHeight must be set before a tap reaches here; if it is null, a
        // NullPointerException is thrown and the list is not opened.
        fragment.setFromHeight(mCurrrentHeight!!)
        go2HalfFragment(context.supportFragmentManager, fragment, null)
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        if(ASMUtils.getInterface("", 6) != null){
            return ASMUtils.getInterface("", 6).accessFunc(6, arrayOf(), this) as PayEditableInfoModel?
        }
        // Only hint and title are set; every other field keeps PayEditableInfoModel's defaults.
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_card_bank_country_hint
        model.titleStringResId = R.string.pay_card_bank_country
        return model
    }
}
