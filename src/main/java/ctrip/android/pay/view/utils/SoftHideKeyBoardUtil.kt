/*
 * Resizes the activity's content view when the soft keyboard opens or closes, and moves the input
 * area inside two half-screen payment fragments to match. The constructor takes the view for
 * android.R.id.content, stores its measured height in the shared windowHeight, registers a
 * global-layout listener and sets isInit. On each layout pass the listener records the first seen
 * height as contentHeight once, then possiblyResizeChildOfContent compares the visible window
 * height with the last one and either shrinks the content and sets top margins or restores both.
 * removeGlobalLayoutListener detaches the listener and clears the shared state. Every method and
 * accessor first hands the call to a patch when PatchDispatcher returns one, and then skips its
 * own body.
 */
package ctrip.android.pay.view.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.R
import ctrip.android.pay.view.PayConstant
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment

import hotfix.runtime.dispatch.PatchDispatcher

public class SoftHideKeyBoardUtil(activity: CtripBaseActivity) {
    private val mChildOfContent: View
    private var usableHeightPrevious: Int = 0
    private var isfirst: Boolean = true
    private val frameLayoutParams: LinearLayout.LayoutParams
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * These values live in the companion, so every instance reads and writes the same
     * windowHeight, contentHeight and isInit.
     */
    companion object {
        var windowHeight: Int = 0
            get() {
                // 存在热修复补丁时交由补丁处理
                if (PatchDispatcher.getPatch("", 3) != null) {
                    return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as Int
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 4) != null) {
                    PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }
        var contentHeight: Int = 0
            get() {
                if (PatchDispatcher.getPatch("", 5) != null) {
                    return PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this) as Int
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 6) != null) {
                    PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }
        var isInit: Boolean = false
            get() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as Boolean
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    // The Boolean is passed to the patch as a byte, 1 for true and 0 for false.
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(if (value) 1.toByte() else 0.toByte()), this)
                    return
                }
                field = value
            }
    }

    init {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        windowHeight = content.getMeasuredHeight()
        mChildOfContent = content
        mListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                if (isfirst) {
                    contentHeight = mChildOfContent.getHeight()
                    isfirst = false
                }
                possiblyResizeChildOfContent(activity)
            }
        }
        // The listener fires only on a later layout pass, so frameLayoutParams is assigned before
        // its first run.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener)
        // This cast needs the content view's parent to give it LinearLayout.LayoutParams, or
        // construction throws ClassCastException.
        frameLayoutParams = mChildOfContent.getLayoutParams() as LinearLayout.LayoutParams
        isInit = true
    }

    private fun possiblyResizeChildOfContent(activity: CtripBaseActivity) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(activity), this)
            return
        }
        // 账单地址填写半屏弹层
        val billAddressFragment = activity.supportFragmentManager.findFragmentByTag(
            PayConstant.HalfFragmentTag.PayBillAddressFragment_TAG
        ) as PayBaseHalfScreenFragment?
        // 银行卡信息填写半屏弹层
        val cardFragment = activity.supportFragmentManager.findFragmentByTag(
            PayConstant.HalfFragmentTag.PayCardHalfFragment_TAG
        ) as PayBaseHalfScreenFragment?
        val usableHeightNow = this.computeUsableHeight()
        // usableHeightPrevious starts at 0, so the first pass with a nonzero visible height always
        // runs, and later passes act only when the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.getMeasuredHeight()
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A drop of more than a quarter of the measured height counts as the keyboard being
            // open: with 2000 measured and 1200 visible, the difference is 800, which is above
            // 500, so the height becomes 1200 and each fragment's top margin becomes 800. With
            // 1900 visible, the difference is 100 and the layout is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
                updateInputLayoutParams(cardFragment, heightDifference)
                updateInputLayoutParams(billAddressFragment, heightDifference)
            } else {
                frameLayoutParams.height = contentHeight
                resetInputLayoutParams(cardFragment)
                resetInputLayoutParams(billAddressFragment)
            }
            // Setting frameLayoutParams.height alone does not take effect until a new layout pass
            // is requested.
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    //计算view的可见屏幕高度，而非全屏幕高度
    private fun computeUsableHeight(): Int {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(), this) as Int
        }
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top //获取可见高度,不含标题栏
    }

    fun addGlobalLayoutListener() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this)
            return
        }
        // After removeGlobalLayoutListener sets mListener to null, this does nothing, so listening
        // again needs a new instance.
        mListener?.let{
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(it)
        }
    }

    fun removeGlobalLayoutListener() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this)
            return
        }
        // Only the first call does any work, because mListener becomes null. It also zeroes the
        // companion values shared with any other instance.
        mListener?.let {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(it)
            mListener = null
            isfirst = false
            isInit = false
            windowHeight = 0
            contentHeight = 0
        }
    }

    fun resetInputLayoutParams(payBaseHalfScreenFragment: PayBaseHalfScreenFragment?) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(payBaseHalfScreenFragment), this)
            return
        }
        if (payBaseHalfScreenFragment == null) return
        // payRootView!! throws if the fragment has no root view. If the view with
        // pay_fl_custom_view is not found, nothing changes.
        payBaseHalfScreenFragment.payRootView!!.findViewById<View>(R.id.pay_fl_custom_view)?.also {
            // This cast requires the custom view's parent to use RelativeLayout.LayoutParams.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = 0
            // Assigning layoutParams again makes the view lay out again with the new margin.
            it.layoutParams = layoutParams
        }
    }

    fun updateInputLayoutParams(
        payBaseHalfScreenFragment: PayBaseHalfScreenFragment?,
        heightDifference: Int
    ) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(payBaseHalfScreenFragment, heightDifference), this)
            return
        }
        if (payBaseHalfScreenFragment == null) return
        payBaseHalfScreenFragment.payRootView!!.findViewById<View>(R.id.pay_fl_custom_view)?.also {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            // The margin equals the keyboard height taken from the visible area, so the custom
            // view sits lower by that amount.
            layoutParams.topMargin = heightDifference
            it.layoutParams = layoutParams
        }
    }
}
