/*
 * Turns a supplied root view into a dismissable overlay whose fragment is removed once it fades
 * out. createPayAccountInfoDialog stores the fragment tag, wires the close button and prepares
 * both animations, then returns the root for the caller to place. On first layout the root fades
 * in and its FrameLayout parent becomes a tap-to-close area. Both close paths start the fade-out,
 * whose start fires handleCallback and whose end removes the fragment under the stored tag.
 */
package ctrip.android.pay.view.commonview.help

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getAnimation
import ctrip.android.pay.view.commonview.MyAccountInfoView
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 账户信息弹窗
 */
class PayMyAccountDlaiogCreator(fragment: Fragment?, private val mRootView: View?, val handleCallback: CtripDialogHandleEvent?) {

    /**
     * Both come from the fragment at construction and are null when no fragment is given.
     */
    private val mContext: Context? = fragment?.context
    private val mFragmentManager: FragmentManager? = fragment?.fragmentManager

    private var mFadeIn: Animation? = null
    private var mFadeOut: Animation? = null
    private var mTag: String? = null

    /**
     * 初始化进出场动画，并在布局完成后设置父布局点击关闭
     */
    private fun initAnimation() {
        mFadeIn = mContext?.getAnimation(R.anim.pay_common_fade_in, true, 400L)
        mFadeOut = mContext?.getAnimation(R.anim.pay_common_fade_out, true, 400L)
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the fade-in and the parent click handler are
                // set up only once, not on every later layout pass.
                mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                mRootView?.startAnimation(mFadeIn)
                // Requires the root's parent to be a FrameLayout by its first layout.
                val parentLayout = mRootView?.parent as FrameLayout
                parentLayout.setOnClickListener {
                    mRootView?.startAnimation(mFadeOut)
                }
            }
        })
        mFadeOut?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation) {
                CtripFragmentExchangeController.removeFragment(mFragmentManager, mTag)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {
                // The callback runs as the fade-out begins, before the fragment is removed at its
                // end.
                handleCallback?.callBack()
            }
        })
    }

    /**
     * 设置点击取消事件
     */
    private fun setCancelListener() {
        // The close button is wired only when the root is a MyAccountInfoView, which the smart
        // cast below relies on.
        if (mRootView is MyAccountInfoView) {
            mRootView?.setCancelClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mRootView.startAnimation(mFadeOut)
                }
            })
        }
    }

    /**
     * 创建弹窗
     */
    fun createPayAccountInfoDialog(tag: String?): View? {
        // Without a context nothing is wired or animated, and the caller gets null instead of the
        // root.
        if (mContext == null) return null
        mTag = tag
        setCancelListener()
        initAnimation()
        return mRootView
    }
}
