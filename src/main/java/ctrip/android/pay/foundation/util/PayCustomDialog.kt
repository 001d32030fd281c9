/*
 * Passes its arguments to PayCustomDialogFragment.show, except that a null view returns without
 * showing anything.
 */
@file:JvmName("PayCustomDialogKt")

package ctrip.android.pay.foundation.util

import android.view.View

import androidx.fragment.app.Fragment

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.view.PayCustomDialogFragment

/** Shows view in a dialog with tag over activity; see PayCustomDialogFragment.show. */
fun showCustomDialog(fragment: Fragment?, activity: CtripBaseActivity, view: View?, tag: String,
                     cancelable: Boolean, atBottom: Boolean) {
    if (view == null) return
    PayCustomDialogFragment.show(fragment, activity, view, tag, cancelable, atBottom)
}
