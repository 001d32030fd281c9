/*
 * Opens a PayPasswordFragment for password entry and forwards every IPayPasswordViewDelegate call
 * to the wrapped passwordView. go2PasswordFragment builds the fragment, records whether it was
 * opened from home in isHome and keeps it in mPwdFragment, which closePasswordFragment and
 * removePasswordFragment later act on. The interface overrides are pure pass-throughs to
 * passwordView. Every method first checks PatchDispatcher for a redirect with its own index and,
 * when one exists, returns the accessDispatch result instead of running its body.
 */
package ctrip.android.pay.delegate

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.R
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.PasswordInputView
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.android.pay.view.fragment.IPayPasswordViewDelegate
import ctrip.android.pay.view.fragment.PayPasswordFragment
import ctrip.android.pay.view.utils.go2HalfFragment
import ctrip.android.pay.view.utils.go2NextFragment
import patch.hotfix.dispatch.PatchDispatcher

/**
 * passwordView serves both as the forwarding target and as the PasswordInputView handed to the
 * fragment, so it must be a PasswordInputView for go2PasswordFragment to work.
 */
class PayPasswordDelegate(val passwordView: IPayPasswordViewDelegate) : IPayPasswordViewDelegate {

    /**
     * Set by the latest go2PasswordFragment call and returned by closePasswordFragment; stays
     * false if no fragment was ever opened.
     */
    var isHome = false

    /**
     * Only the most recently opened fragment is kept; a second go2PasswordFragment call replaces
     * the reference without closing the first.
     */
    var mPwdFragment: PayPasswordFragment? = null

    fun go2PasswordFragment(context: Context,
                            title: String = getString(R.string.pay_password_title),
                            cacheBean:CacheBean?,
                            iPayPasswordCallback: IPayPasswordCallback,
                            fromHomeOrChild: Boolean = true,
                            parentType:Int = 0,
                            backText:String? = null): PayPasswordDelegate {
        // The Boolean argument is passed to the redirect as a byte, 1 for true and 0 for false,
        // keeping the parameter order of this method.
        if (PatchDispatcher.getRedirect("", 1) != null) return PatchDispatcher.getRedirect("", 1)!!.accessDispatch(1, arrayOf<Any?>(context, title, cacheBean, iPayPasswordCallback, (if (fromHomeOrChild) 1 else 0).toByte(), parentType, backText), this) as PayPasswordDelegate

        isHome = fromHomeOrChild

        // The cast throws ClassCastException if passwordView is not a PasswordInputView, before
        // anything is shown.
        mPwdFragment = PayPasswordFragment.newInstance(fromHomeOrChild, title, passwordView as PasswordInputView, iPayPasswordCallback,parentType)
        mPwdFragment?.setBackText(backText)
        // If context is not a FragmentActivity the fragment is created and stored but never shown,
        // and this still returns normally.
        if (context is FragmentActivity) {
            // Example: fromHomeOrChild true with parentType 0 opens a half-screen fragment using
            // cacheBean; the same flag with parentType 1, or fromHomeOrChild false, pushes a full
            // fragment and cacheBean is unused.
            if (fromHomeOrChild && parentType==0) {
                go2HalfFragment(context.supportFragmentManager, mPwdFragment!!,cacheBean)
            } else {
                go2NextFragment(context.supportFragmentManager, mPwdFragment!!)
            }
        }
        // Returns itself so callers can keep the delegate for the later close and remove calls.
        return this
    }

    /**
     * Closes the stored fragment if one exists and returns isHome, so the caller learns whether
     * the closed fragment had been opened from home; with no fragment it only returns the flag.
     */
    fun closePasswordFragment(): Boolean {
        if (PatchDispatcher.getRedirect("", 3) != null) return PatchDispatcher.getRedirect("", 3)!!.accessDispatch(3, arrayOf<Any?>(), this) as Boolean

        mPwdFragment?.closeFragment()
        return isHome
    }

    /**
     * Unlike closePasswordFragment, this reports nothing back and does not read isHome; it is a
     * no-op when no fragment was opened.
     */
    fun removePasswordFragment() {
        if (PatchDispatcher.getRedirect("", 2) != null) {
            PatchDispatcher.getRedirect("", 2)!!.accessDispatch(2, arrayOf<Any?>(), this)
            return
        }

        mPwdFragment?.removeFragment()
    }

    /**
     * From here on each override only forwards to passwordView with the same arguments; the
     * delegate keeps no view state of its own.
     */
    override fun clearPassword() {
        if (PatchDispatcher.getRedirect("", 4) != null) {
            PatchDispatcher.getRedirect("", 4)!!.accessDispatch(4, arrayOf<Any?>(), this)
            return
        }

        passwordView.clearPassword()
    }

    override fun getLoadingListener(): LoadingProgressListener? {
        if (PatchDispatcher.getRedirect("", 5) != null) return PatchDispatcher.getRedirect("", 5)!!.accessDispatch(5, arrayOf<Any?>(), this) as LoadingProgressListener?

        return passwordView.getLoadingListener()
    }

    override fun hideKeyboard() {
        if (PatchDispatcher.getRedirect("", 6) != null) {
            PatchDispatcher.getRedirect("", 6)!!.accessDispatch(6, arrayOf<Any?>(), this)
            return
        }

        passwordView.hideKeyboard()
    }

    override fun setBottomText(text: String) {
        if (PatchDispatcher.getRedirect("", 7) != null) {
            PatchDispatcher.getRedirect("", 7)!!.accessDispatch(7, arrayOf<Any?>(text), this)
            return
        }

        passwordView.setBottomText(text)
    }

    override fun setDescription(description: String) {
        if (PatchDispatcher.getRedirect("", 8) != null) {
            PatchDispatcher.getRedirect("", 8)!!.accessDispatch(8, arrayOf<Any?>(description), this)
            return
        }

        passwordView.setDescription(description)
    }

    override fun setDescriptionShow(isShow: Boolean) {
        if (PatchDispatcher.getRedirect("", 9) != null) {
            PatchDispatcher.getRedirect("", 9)!!.accessDispatch(9, arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this)
            return
        }

        passwordView.setDescriptionShow(isShow)
    }

    override fun setLoadingText(text: String) {
        if (PatchDispatcher.getRedirect("", 10) != null) {
            PatchDispatcher.getRedirect("", 10)!!.accessDispatch(10, arrayOf<Any?>(text), this)
            return
        }

        passwordView.setLoadingText(text)
    }

    override fun showErrorMessage(errorMessage: String) {
        if (PatchDispatcher.getRedirect("", 11) != null) {
            PatchDispatcher.getRedirect("", 11)!!.accessDispatch(11, arrayOf<Any?>(errorMessage), this)
            return
        }

        passwordView.showErrorMessage(errorMessage)
    }

    override fun showKeyboard() {
        if (PatchDispatcher.getRedirect("", 12) != null) {
            PatchDispatcher.getRedirect("", 12)!!.accessDispatch(12, arrayOf<Any?>(), this)
            return
        }

        passwordView.showKeyboard()
    }


}
