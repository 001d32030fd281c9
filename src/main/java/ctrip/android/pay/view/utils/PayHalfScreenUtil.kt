@file:JvmName("PayHalfScreenUtilKt")

package ctrip.android.pay.view.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.view.fragment.PayHomeHalfScreenFragment
import ctrip.android.pay.view.fragment.PaymentBaseFragment

/** Tag of the half-screen host (PayHomeHalfScreenFragment) in its activity. */
const val HALF_HOME_TAG = "PayHomeHalfScreenFragment"

fun getHalfHomeFragment(manager: FragmentManager?): Fragment? = manager?.findFragmentByTag(HALF_HOME_TAG)

fun isHalfHomeShowing(manager: FragmentManager?): Boolean {
    val home = getHalfHomeFragment(manager) ?: return false
    return home.isAdded && !home.isHidden
}

fun hideHalfHomeFragment(manager: FragmentManager?) {
    val home = getHalfHomeFragment(manager) ?: return
    manager?.beginTransaction()?.hide(home)?.commitAllowingStateLoss()
}

fun showHalfHomeFragment(manager: FragmentManager?) {
    val home = getHalfHomeFragment(manager) ?: return
    manager?.beginTransaction()?.show(home)?.commitAllowingStateLoss()
}

/**
 * Shows a half-screen page: over the pages of the half-screen host when it shows, else in a new
 * host.
 */
@JvmOverloads
fun go2HalfFragment(manager: FragmentManager?, fragment: PayBaseHalfScreenFragment, cacheBean: CacheBean? = null) {
    manager ?: return
    val paymentCacheBean = cacheBean as? PaymentCacheBean
    if (isHalfHomeShowing(manager)) {
        addWithAnimFragment(manager, fragment, R.id.pay_halfscreen_content_fl, paymentCacheBean)
    } else {
        fragment.setPaymentCacheBean(paymentCacheBean)
        CtripFragmentExchangeController.addFragment(manager, PayHomeHalfScreenFragment.newInstance(fragment), HALF_HOME_TAG)
    }
}

/** Shows the next page over the current one in the half-screen host. */
fun go2NextFragment(manager: FragmentManager?, fragment: Fragment) {
    manager ?: return
    addWithAnimFragment(manager, fragment, R.id.pay_halfscreen_content_fl, null)
}

/** Puts a page into the container, sliding in, on the back stack so that goBack returns. */
fun addWithAnimFragment(manager: FragmentManager, fragment: Fragment?, containerId: Int, cacheBean: PaymentCacheBean?) {
    fragment ?: return
    (fragment as? PaymentBaseFragment)?.setPaymentCacheBean(cacheBean)
    val tag = fragment.javaClass.name
    manager.beginTransaction()
        .setCustomAnimations(R.anim.pay_common_fade_in, R.anim.pay_common_fade_out, R.anim.pay_common_fade_in, R.anim.pay_common_fade_out)
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commitAllowingStateLoss()
}

/** Removes the page shown in the container. */
fun removeFragmentById(manager: FragmentManager?, containerId: Int) {
    val fragment = manager?.findFragmentById(containerId) ?: return
    manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}

fun removeFragment(manager: FragmentManager?, fragment: Fragment?) {
    CtripFragmentExchangeController.removeFragment(manager, fragment)
}
