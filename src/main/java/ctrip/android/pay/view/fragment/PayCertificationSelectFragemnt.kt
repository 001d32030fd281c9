/*
 * Lists identity document entries in a half-screen sheet and reports the user's choice through a
 * listener. newInstance stores the list, the current selection and the listener. initContentView
 * inflates the layout and finds the RecyclerView, initView gives it a linear layout manager and a
 * CertificationListAdapter built from the stored list and selection, and onViewCreated then
 * attaches the listener to that adapter. setSelectCard later pushes a new selection into the
 * adapter when the document type differs. Each method first checks ASMUtils for a handler at its
 * own index and hands the call over when one exists.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.R
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.view.adapter.CertificationListAdapter
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

import hotfix.patch.dispatch.ASMUtils

class PayCertificationSelectFragemnt : PayBaseHalfScreenFragment() {

    var mPayCertificationSelectView: RecyclerView? = null
    var mCertificationListAdapter: CertificationListAdapter? = null
    /**
     * Passed as-is, possibly null, to the adapter.
     */
    private var mIdCardChildModelList: List<IDCardChildModel>? = null
    private var mOnItemClickListener: CertificationListAdapter.OnItemClickListener? = null
    /**
     * Compared by iDCardType only, in setSelectCard.
     */
    private var mSelectModel: IDCardChildModel? = null

    companion object {
        /**
         * Every argument may be null. No arguments Bundle is attached here.
         */
        fun newInstance(
            idCardChildModelList: List<IDCardChildModel>?,
            selectModel: IDCardChildModel?,
            onItemClickListener: CertificationListAdapter.OnItemClickListener?
        ): PayCertificationSelectFragemnt {
            if (ASMUtils.getInterface("", 1) != null) {
                return ASMUtils.getInterface("", 1).accessFunc(
                    1,
                    arrayOf(idCardChildModelList, selectModel, onItemClickListener), this
                ) as PayCertificationSelectFragemnt
            }
            val fr = PayCertificationSelectFragemnt()
            fr.mIdCardChildModelList = idCardChildModelList
            fr.mSelectModel = selectModel
            fr.mOnItemClickListener = onItemClickListener
            return fr
        }
    }

    /**
     * Has no body beyond the handler call.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).accessFunc(2, arrayOf(savedInstanceState), this)
        }
    }

    override fun initContentView(): View {
        if (ASMUtils.getInterface("", 1) != null) {
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(), this) as View
        }
        // Inflating with a null root means the layout_ attributes on the XML root are not applied.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_certification_select_layout, null)
        // Stays null if the layout has no view with this id, and later calls then skip it through
        // ?.
        mPayCertificationSelectView = view?.findViewById(R.id.pay_certificate_select_rcy)
        return view
    }

    override fun getContentHeight(): Int {
        if (ASMUtils.getInterface("", 10) != null) {
            return ASMUtils.getInterface("", 10).accessFunc(10, arrayOf(), this) as Int
        }
        // A fixed height of 510 dp, converted to pixels by DeviceUtil.
        return DeviceUtil.getPixelFromDip(510F)
    }

    override fun initParams() {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessFunc(4, arrayOf(), this)
            return
        }
        super.initParams()
        // With no arguments Bundle, as newInstance creates it, mVersion becomes null.
        mVersion = arguments?.getString("", "")
        // Set after super.initParams, so the sheet never has a bottom bar here, whatever the base
        // class chose.
        mIsHaveBottom = false
    }

    /**
     * Has no presenter to create.
     */
    override fun initPresenter() {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, arrayOf(), this)
            return
        }
    }

    override fun initView() {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, arrayOf(), this)
            return
        }
        mRootView?.titleView?.apply {
            setTitle(
                getString(R.string.pay_card_list_title),
                R.color.color_333333
            )
        }
        mPayCertificationSelectView?.apply {
            layoutManager = LinearLayoutManager(this@PayCertificationSelectFragemnt.context)
        }
        // Each call to initView builds a new adapter and replaces the previous one.
        mCertificationListAdapter =
            CertificationListAdapter(mIdCardChildModelList, context, mSelectModel)
        mPayCertificationSelectView?.apply {
            adapter = mCertificationListAdapter
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("", 6) != null) {
            ASMUtils.getInterface("", 6).accessFunc(6, arrayOf(view, savedInstanceState), this)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // initListener needs the adapter created in initView. If it is still null, ?. skips it and
        // no item listener is attached.
        initListener()
    }

    private fun initListener() {
        if (ASMUtils.getInterface("", 8) != null) {
            ASMUtils.getInterface("", 8).accessFunc(8, arrayOf(), this)
            return
        }
        mRootView?.titleView?.apply {
            // Only the back icon is left as a way to leave the sheet.
            setCloseSvgVisibility(View.GONE)
        }
        // A null mVersion never matches, so in that case no back click handler is installed here.
        if (mVersion == "") {
            mRootView?.titleView?.apply {
                setBackSvgClickListener {
                    clickCloseIcon()
                }
            }
        }

        mCertificationListAdapter?.setOnItemClickListener(mOnItemClickListener)
    }

    fun setSelectCard(selectModel: IDCardChildModel?) {
        if (ASMUtils.getInterface("", 9) != null) {
            ASMUtils.getInterface("", 9).accessFunc(9, arrayOf(selectModel), this)
            return
        }
        // If the types are equal, including both null, nothing changes and no refresh runs. A
        // change from null to a type, or between two types, stores the new model.
        if (mSelectModel?.iDCardType !=
            selectModel?.iDCardType
        ) {
            mSelectModel = selectModel
            mCertificationListAdapter?.setSelectCard(selectModel)
            // Redraws every row so that the old and new selection both update.
            mCertificationListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, arrayOf(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)
        CtripInputMethodManager.hideSoftInput(activity)
        // activity!! throws if the fragment is not attached. The soft keyboard is hidden now, and
        // the window is kept from showing it while this sheet is up.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

}
