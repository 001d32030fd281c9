/*
 * Hosts a half-screen payment page: it inflates a backdrop and content frame, adds
 * mContentFragment into the frame with an animation and animates the backdrop in. When state is
 * saved, it stores the frame's child count in PayDataStore, so that removeAllFragment still knows
 * how many fragments to remove after the view was recreated. removeFragment defers to mCallBack
 * when one is set, otherwise it tears everything down.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.listener.IFragmentCallback
import ctrip.android.pay.view.utils.addWithAnimFragment
import ctrip.android.pay.view.utils.removeFragmentById
import ctrip.android.pay.view.utils.startHalfScreenInAnimation
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayHomeHalfScreenFragment : CtripServiceFragment(), IFragmentCallback {
    var mContentFragment: PaymentBaseFragment? = null
    var mPaymentCacheBean: PaymentCacheBean? = null
    var mFragmentContent: ViewGroup? = null

    var mCallBack: CtripDialogHandleEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the view data is not a PaymentCacheBean.
        mPaymentCacheBean = mViewData as? PaymentCacheBean
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.pay_half_inputscreen_layout, null)
        val backBlack = root.findViewById(R.id.pay_halfscreen_bg) as View
        mFragmentContent = root.findViewById(R.id.pay_halfscreen_content_fl) as ViewGroup
        // A listener, even null, makes the backdrop clickable, so taps on it are consumed without
        // any action.
        backBlack.setOnClickListener(null)
        val fragmentManager = fragmentManager
        // Throws if no fragment manager is available.
        addWithAnimFragment(fragmentManager!!, mContentFragment, R.id.pay_halfscreen_content_fl, mPaymentCacheBean)
        startHalfScreenInAnimation(null, backBlack)
        return root
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mFragmentContent?.also { PayDataStore.putValue("", it.childCount) }
    }

    fun removeAllFragment() {
        // A non-empty frame gives the count directly and the stored value is dropped; an empty
        // frame falls back to the stored count. Example: 2 children means 2 removals; 0 children
        // with 3 stored means 3 removals.
        var length = mFragmentContent?.childCount
        if (length != null && length > 0) {
            PayDataStore.removeValue("")
        } else {
            length = PayDataStore.removeValue("") as? Int
        }
        // One removal per counted child, then the host itself is removed.
        if (length != null && length > 0) for (index in 1..length) removeFragmentById(fragmentManager, R.id.pay_halfscreen_content_fl)
        CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayHomeHalfScreenFragment)
    }

    override fun removeFragment() {
        // A set callback replaces the teardown entirely.
        mCallBack?.also { it.callBack() } ?: removeAllFragment()
    }

    override fun hideFragment() {
    }


    companion object {
        fun newInstance(contentFragment: PaymentBaseFragment) = PayHomeHalfScreenFragment().apply { mContentFragment = contentFragment }
    }

}
