/*
 * Builds and drives a bottom-anchored half-screen payment page that subclasses fill with their own
 * content view. In onCreateView, the subclass first sets layout flags in initParams, then the
 * class wraps initContentView in a PayHalfScreenView sized from getContentHeight. It also shrinks
 * that height for input pages when the window is short. onViewCreated finds the activity's shared
 * parent container, adjusts its top margin and, when a different starting height was passed in
 * arguments, animates the container between that height and the content height; goBack runs the
 * same animation in reverse. Every member first asks PatchDispatcher for a replacement and, if one
 * exists, hands the whole call over to it.
 */
package ctrip.android.pay.view.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.anim.AnimationProvider
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.view.commonview.PayHalfScreenView
import ctrip.android.pay.view.utils.PaymentUtil
import ctrip.android.pay.view.utils.SoftHideKeyBoardUtil
import ctrip.android.pay.view.utils.getHalfHomeFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.DeviceUtil
import hotfix.patch.runtime.PatchDispatcher

/**
 * Abstract base for half-screen pages; subclasses must supply initContentView and may override
 * initParams, getContentHeight and getContentTopMargin to shape the container before it is built.
 */
abstract class PayBaseHalfScreenFragment : PaymentBaseFragment(), IOnKeyBackEvent {
    /**
     * Root view built in onCreateView; stays null until then, so every use goes through a safe
     * call.
     */
    var mRootView: PayHalfScreenView? = null
        get() {
            // Pattern repeated in every member: if getPatch returns an object for this member's
            // index, dispatch receives the arguments and this instance, its result is returned,
            // and the normal body below is skipped.
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(), this) as PayHalfScreenView?
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2)!!.dispatch(2, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * Created in onCreate only for input pages, and only when SoftHideKeyBoardUtil reports it is
     * not yet initialised; cleared again in onDestroyView and onDestroy for PayCardHalfFragment
     * instances.
     */
    private var mSoftHideKeyBoardUtil: SoftHideKeyBoardUtil? = null

    /**
     * Title and bottom flags, bottom text, margin resource, button type and bottom layout params
     * are passed into the PayHalfScreenView constructor, so they must be set in initParams or
     * earlier; changing them after onCreateView has no effect on the built view.
     */
    var mIsHaveTitle: Boolean = true
        get() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3)!!.dispatch(3, arrayOf(), this) as Boolean
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                // Boolean arguments reach dispatch as a byte, 1 for true and 0 for false.
                PatchDispatcher.getPatch("", 4)!!.dispatch(4, arrayOf(if (value) 1.toByte() else 0.toByte()), this)
                return
            }

            field = value
        }

    var mIsHaveBottom: Boolean = true
        get() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return PatchDispatcher.getPatch("", 5)!!.dispatch(5, arrayOf(), this) as Boolean
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6)!!.dispatch(6, arrayOf(if (value) 1.toByte() else 0.toByte()), this)
                return
            }

            field = value
        }

    /**
     * Default text is resolved from a string resource when the fragment object is constructed.
     */
    var mBottomText: String = ctrip.android.pay.foundation.util.getString(R.string.pay_riskctrl_confirm)
        get() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return PatchDispatcher.getPatch("", 7)!!.dispatch(7, arrayOf(), this) as String
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8)!!.dispatch(8, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * Holds a dimension resource id, not a pixel value; the conversion is left to
     * PayHalfScreenView.
     */
    var mBottomTopMarginDPId: Int = R.dimen.DP_25
        get() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return PatchDispatcher.getPatch("", 9)!!.dispatch(9, arrayOf(), this) as Int
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10)!!.dispatch(10, arrayOf(value), this)
                return
            }

            field = value
        }

    var btnType: Int = 0
        get() {
            if (PatchDispatcher.getPatch("", 21) != null) {
                return PatchDispatcher.getPatch("", 21)!!.dispatch(21, arrayOf(), this) as Int
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 22) != null) {
                PatchDispatcher.getPatch("", 22)!!.dispatch(22, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * When true, clickCloseIcon asks for confirmation before removing the page instead of removing
     * it at once.
     */
    var mIsPasswordPaySet: Boolean = false
        get() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return PatchDispatcher.getPatch("", 11)!!.dispatch(11, arrayOf(), this) as Boolean
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12)!!.dispatch(12, arrayOf(if (value) 1.toByte() else 0.toByte()), this)
                return
            }

            field = value
        }

    /**
     * Starting height of the parent container, read from arguments in onCreateView; 0 or a value
     * equal to getContentHeight disables the height animation in checkHeight.
     */
    var mFromHeight: Int = 0
        get() {
            if (PatchDispatcher.getPatch("", 13) != null) {
                return PatchDispatcher.getPatch("", 13)!!.dispatch(13, arrayOf(), this) as Int
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14)!!.dispatch(14, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * Mirrors the loading state last pushed to the root view by showPayLoading and hidePayLoading.
     */
    var mIsLoading: Boolean = false
        get() {
            if (PatchDispatcher.getPatch("", 15) != null) {
                return PatchDispatcher.getPatch("", 15)!!.dispatch(15, arrayOf(), this) as Boolean
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 16) != null) {
                PatchDispatcher.getPatch("", 16)!!.dispatch(16, arrayOf(if (value) 1.toByte() else 0.toByte()), this)
                return
            }

            field = value
        }
    var mIsDirectClose: Boolean = false
        get() {
            if (PatchDispatcher.getPatch("", 17) != null) {
                return PatchDispatcher.getPatch("", 17)!!.dispatch(17, arrayOf(), this) as Boolean
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 18) != null) {
                PatchDispatcher.getPatch("", 18)!!.dispatch(18, arrayOf(if (value) 1.toByte() else 0.toByte()), this)
                return
            }

            field = value
        }

    /**
     * Shared container found in the activity by id in onViewCreated; its height and top margin are
     * changed by the animations and by updateParentTopMargin, and it stays null if the activity
     * lacks that id.
     */
    var mParentView: ViewGroup? = null
        get() {
            if (PatchDispatcher.getPatch("", 19) != null) {
                return PatchDispatcher.getPatch("", 19)!!.dispatch(19, arrayOf(), this) as ViewGroup?
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 20) != null) {
                PatchDispatcher.getPatch("", 20)!!.dispatch(20, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * Optional layout params for the bottom area, forwarded unchanged to PayHalfScreenView.
     */
    var mBottomLayoutParams: RelativeLayout.LayoutParams? = null
        get() {
            if (PatchDispatcher.getPatch("", 23) != null) {
                return PatchDispatcher.getPatch("", 23)!!.dispatch(23, arrayOf(), this) as RelativeLayout.LayoutParams?
            }

            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 24) != null) {
                PatchDispatcher.getPatch("", 24)!!.dispatch(24, arrayOf(value), this)
                return
            }

            field = value
        }

    /**
     * Returns the page-specific content; called once per onCreateView, after initParams and
     * initPresenter.
     */
    abstract fun initContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {

        if (PatchDispatcher.getPatch("", 25) != null) {
            PatchDispatcher.getPatch("", 25)!!.dispatch(25, arrayOf(savedInstanceState), this);
            return
        }

        super.onCreate(savedInstanceState)
        // Input pages get a white window background and an adjust-resize soft input mode, so the
        // window shrinks when the keyboard opens.
        if (PaymentUtil.isInputFragment(this)) {
            activity?.window?.decorView?.setBackgroundColor(getColor(R.color.white))
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The isInit check keeps a second helper from being created while one is already
            // initialised.
            if (!SoftHideKeyBoardUtil.isInit) {
                mSoftHideKeyBoardUtil = SoftHideKeyBoardUtil(activity as CtripBaseActivity)
            }
        }
    }

    /**
     * Empty hook run at the start of onCreateView so subclasses can set the constructor flags
     * before the root view is built.
     */
    open fun initParams() {
        if (PatchDispatcher.getPatch("", 31) != null) {
            PatchDispatcher.getPatch("", 31)!!.dispatch(31, arrayOf(), this)
            return
        }
    }

    /** 功能：重载，使用PayHalfScreenView 的样式 */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (PatchDispatcher.getPatch("", 26) != null) {
            return PatchDispatcher.getPatch("", 26)!!.dispatch(26, arrayOf(inflater, container, savedInstanceState), this) as View?
        }

        // Reads the starting height written by setFromHeight under the same Bundle key; a missing
        // key yields 0.
        arguments?.let {
            mFromHeight = it.getInt("", 0)

        }
        // Order matters: initParams and initPresenter run before the view is built, and initView
        // and initListener after, because they reach mRootView.
        initParams()
        initPresenter()
        mRootView = PayHalfScreenView(context!!, initContentView(), mIsHaveTitle, mIsHaveBottom,
                mBottomText, mBottomTopMarginDPId, btnType, mBottomLayoutParams, getContentHeight(), PaymentUtil.isInputFragment(this), SoftHideKeyBoardUtil.windowHeight)
        // For input pages with a known window height, the height is capped to leave 44dp at the
        // top: with windowHeight 1000 px, content 1350 px and 44dp as 132 px, the window is
        // shorter, so the height becomes 868; with windowHeight 2000, the 650 px gap is at least
        // 132, so 1350 is kept.
        var contentheight = getContentHeight()
        if ((SoftHideKeyBoardUtil.windowHeight < getContentHeight() ||
                        SoftHideKeyBoardUtil.windowHeight - getContentHeight() < DeviceUtil.getPixelFromDip(44f))
                && SoftHideKeyBoardUtil.windowHeight > 0 && PaymentUtil.isInputFragment(this)) {
            contentheight = SoftHideKeyBoardUtil.windowHeight - DeviceUtil.getPixelFromDip(44f)
        }
        // The root view fills the width and sits at the bottom of its FrameLayout parent, offset
        // by getContentTopMargin.
        mRootView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentheight).apply {
            topMargin = getContentTopMargin()
            gravity = Gravity.BOTTOM
        }
        // The minimum height of 250dp applies even when the capped height above is smaller.
        mRootView?.minimumHeight = DeviceUtil.getPixelFromDip(250f)
        initView()
        initListener()
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (PatchDispatcher.getPatch("", 27) != null) {
            PatchDispatcher.getPatch("", 27)!!.dispatch(27, arrayOf(view, savedInstanceState), this)
            return
        }

        super.onViewCreated(view, savedInstanceState)
        // Without the shared container there is nothing to resize, so margin and animation setup
        // are skipped.
        mParentView = activity?.findViewById(R.id.pay_half_screen_content_parent)
        if (mParentView == null) {
            return
        } else {
            updateParentTopMargin()
            // The container is set to the starting height first so the animation visibly grows or
            // shrinks it from there to the content height.
            if (checkHeight()) {
                mParentView?.layoutParams?.height = mFromHeight
                performPageAnimation(mFromHeight, getContentHeight())
            }
        }

    }

    /**
     * Default top margin is 0; subclasses override it to push the root view down inside its
     * parent.
     */
    open fun getContentTopMargin(): Int {

        if (PatchDispatcher.getPatch("", 37) != null) {
            return PatchDispatcher.getPatch("", 37)!!.dispatch(37, arrayOf(), this) as Int
        }

        return 0
    }

    /**
     * Default content height is 450dp in pixels; the value is read repeatedly, so an override
     * should return a stable number.
     */
    open fun getContentHeight(): Int {

        if (PatchDispatcher.getPatch("", 36) != null) {
            return PatchDispatcher.getPatch("", 36)!!.dispatch(36, arrayOf(), this) as Int
        }

        return DeviceUtil.getPixelFromDip(450f)
    }

    /**
     * True only for a positive starting height that differs from the content height, e.g. 900
     * against 1350; both 0 and 1350 return false.
     */
    private fun checkHeight(): Boolean {

        if (PatchDispatcher.getPatch("", 41) != null) {
            return PatchDispatcher.getPatch("", 41)!!.dispatch(41, arrayOf(), this) as Boolean
        }

        return mFromHeight > 0 && mFromHeight != getContentHeight()
    }

    /** 功能：点击title back icon 事件 */
    open fun clickKeyBack() {

        if (PatchDispatcher.getPatch("", 32) != null) {
            PatchDispatcher.getPatch("", 32)!!.dispatch(32, arrayOf(), this)
            return
        }

        goBack()
    }

    /** 功能：点击title close icon 事件 */
    open fun clickCloseIcon() {

        if (PatchDispatcher.getPatch("", 33) != null) {
            PatchDispatcher.getPatch("", 33)!!.dispatch(33, arrayOf(), this)
            return
        }

        // With the password-pay flag set, a confirmation dialog is shown; its first handler slot
        // is null and the second one removes the page, while without the flag the page is removed
        // directly.
        if (mIsPasswordPaySet) {
            var alert = getString(R.string.pay_password_pay_set_alert_text)
            AlertUtils.showExcute(this, "", alert, getString(R.string.pay_keep_on_opening), getString(R.string.pay_gave_up), "",
                    false, false, null, object : CtripDialogHandleEvent {
                override fun callBack() {

                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(), this)
                        return
                    }

                    removeHalfFragment()
                }
            })
        } else {
            removeHalfFragment()
        }
    }

    private fun initListener() {

        if (PatchDispatcher.getPatch("", 30) != null) {
            PatchDispatcher.getPatch("", 30)!!.dispatch(30, arrayOf(), this)
            return
        }

        // The close listener is attached through a safe call on whatever setBackSvgClickListener
        // returns, so it is set only when that return is non-null.
        mRootView?.titleView?.setBackSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(v), this)
                    return
                }

                clickKeyBack()
            }
        })
                ?.setCloseSvgClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(v), this)
                            return
                        }

                        clickCloseIcon()
                    }
                })
    }

    override fun goBack() {

        if (PatchDispatcher.getPatch("", 39) != null) {
            PatchDispatcher.getPatch("", 39)!!.dispatch(39, arrayOf(), this)
            return
        }

        // After the normal back handling, the container is reset to the content height and
        // animated back to the starting height it came from.
        super.goBack()
        if (checkHeight()) {
            mParentView?.layoutParams?.height = getContentHeight()
            performPageAnimation(getContentHeight(), mFromHeight)
        }
    }

    /**
     * Animates the container height from one pixel value to another over 350 ms, updating layout
     * params on each step and falling back to WRAP_CONTENT when the animation ends.
     */
    private fun performPageAnimation(from: Int, to: Int) {

        if (PatchDispatcher.getPatch("", 40) != null) {
            PatchDispatcher.getPatch("", 40)!!.dispatch(40, arrayOf(from, to), this)
            return
        }

        AnimationProvider().setDuration(350).setAnimationValueUpdatedListener(object : AnimationProvider.ValueUpdatedListener {

            override fun onUpdated(value: Int) {

                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(value), this)
                    return
                }

                // Skips a requestLayout when the step value equals the current height, e.g.
                // repeated values at the end of the animation.
                if (mParentView?.layoutParams?.height == value) {
                    return
                }
                (mParentView?.layoutParams)?.let {
                    it.height = value
                }
                mParentView?.requestLayout()
            }
        }).setAnimationListener(object : AnimationProvider.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {

                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(animation), this)
                    return
                }

                (mParentView?.layoutParams)?.let {
                    // Releases the fixed height so the container sizes to its content again after
                    // either direction of the animation.
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }).attach(mParentView).start(from, to)
    }


    /**
     * Removal is delegated to the half-screen home fragment found in the fragment manager; if none
     * is found or it is another type, nothing happens.
     */
    private fun removeHalfFragment() {

        if (PatchDispatcher.getPatch("", 35) != null) {
            PatchDispatcher.getPatch("", 35)!!.dispatch(35, arrayOf(), this)
            return
        }

        (getHalfHomeFragment(fragmentManager) as? PayHomeHalfScreenFragment)?.removeFragment()
    }

    /**
     * Returns true unless a patch supplies another value.
     */
    override fun consumeKeyBackEvent(): Boolean {

        if (PatchDispatcher.getPatch("", 34) != null) {
            return PatchDispatcher.getPatch("", 34)!!.dispatch(34, arrayOf(), this) as Boolean
        }

        return true
    }

    /**
     * Read-only access to mRootView for callers outside the class.
     */
    val payRootView: PayHalfScreenView?
        get() {

            if (PatchDispatcher.getPatch("", 51) != null) {
                return PatchDispatcher.getPatch("", 51)!!.dispatch(51, arrayOf(), this) as PayHalfScreenView?
            }

            return mRootView
        }

    /**
     * Sets the flag before touching the view, so with a null root view only mIsLoading changes.
     */
    open fun showPayLoading() {

        if (PatchDispatcher.getPatch("", 44) != null) {
            PatchDispatcher.getPatch("", 44)!!.dispatch(44, arrayOf(), this)
            return
        }

        mIsLoading = true
        mRootView?.setLoading(mIsLoading)
        mRootView?.bottomView?.showPayInfoLoadingViewAndStartAnim()
    }

    open fun hidePayLoading() {

        if (PatchDispatcher.getPatch("", 45) != null) {
            PatchDispatcher.getPatch("", 45)!!.dispatch(45, arrayOf(), this)
            return
        }

        mIsLoading = false
        mRootView?.setLoading(mIsLoading)
        mRootView?.bottomView?.hidePayInfoLoadingViewAndStopAnim()
    }

    /**
     * Starts the hook icon animation in the bottom view; it does nothing before onCreateView has
     * built the root view.
     */
    fun showHookIcon() {

        if (PatchDispatcher.getPatch("", 46) != null) {
            PatchDispatcher.getPatch("", 46)!!.dispatch(46, arrayOf(), this)
            return
        }

        mRootView?.bottomView?.showPayHookIconAndStartAnim()
    }

    /**
     * The callback is stored on the bottom view, not on this fragment, so a call made before the
     * root view exists is lost.
     */
    fun setPaySuccessCallBack(callback: CtripDialogHandleEvent?) {

        if (PatchDispatcher.getPatch("", 47) != null) {
            PatchDispatcher.getPatch("", 47)!!.dispatch(47, arrayOf(callback), this)
            return
        }

        mRootView?.bottomView?.setHookIconCallBack(callback)
    }

    fun getPaySuccessCallBack(): CtripDialogHandleEvent? {

        if (PatchDispatcher.getPatch("", 48) != null) {
            return PatchDispatcher.getPatch("", 48)!!.dispatch(48, arrayOf(), this) as CtripDialogHandleEvent?
        }

        return mRootView?.bottomView?.getHookIconCallBack()
    }

    /**
     * Must run before onCreateView, which is the only place the value is read into mFromHeight;
     * creates the arguments Bundle if none is set.
     */
    fun setFromHeight(fromHeight: Int) {

        if (PatchDispatcher.getPatch("", 38) != null) {
            PatchDispatcher.getPatch("", 38)!!.dispatch(38, arrayOf(fromHeight), this)
            return
        }

        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putInt("", fromHeight)
    }

    /** 功能：输入类页面按窗口高度设置父布局顶部间距，其余页面间距为0 */
    fun updateParentTopMargin() {

        if (PatchDispatcher.getPatch("", 28) != null) {
            PatchDispatcher.getPatch("", 28)!!.dispatch(28, arrayOf(), this)
            return
        }

        // Posted to the root view's queue, so the margin is applied after the current layout work;
        // nothing is posted while mRootView is null.
        mRootView?.post(object : Runnable {
            override fun run() {

                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1)!!.dispatch(1, arrayOf(), this)
                    return
                }

                val windowHeight = SoftHideKeyBoardUtil.windowHeight

                if (PaymentUtil.isInputFragment(this@PayBaseHalfScreenFragment)) {
                    // The top margin is the space left above the content, with 44dp as a floor:
                    // windowHeight 2000 and content 1350 give 650, while 1400 and 1350 give 50,
                    // which is raised to 44dp (132 px at 3x density).
                    var topMargin = windowHeight - getContentHeight()
                    if (topMargin < DeviceUtil.getPixelFromDip(44f)) {
                        topMargin = DeviceUtil.getPixelFromDip(44f)
                    }
                    mParentView?.let { setTopMargin(it, topMargin) }

                } else {
                    // Non-input pages keep the container flush at the top.
                    mParentView?.let { setTopMargin(it, 0) }
                }
            }
        })
    }

    /**
     * Slides the container from moveHeight back to 0 over 300 ms through a float property of
     * mParentView; it does nothing when moveHeight is not positive.
     */
    fun bottomMoveToOriginal() {

        if (PatchDispatcher.getPatch("", 43) != null) {
            PatchDispatcher.getPatch("", 43)!!.dispatch(43, arrayOf(), this)
            return
        }

        mRootView?.apply {
            // Uses measuredHeight when the view has not been laid out yet: height 1350 px minus
            // 17dp (51 px at 3x density) gives a moveHeight of 1299.
            val moveHeight = (if (height <= 0) measuredHeight
            else height) - DeviceInfoUtil.getPixelFromDip(17.0f)
            if (moveHeight > 0) {
                val animator = ObjectAnimator.ofFloat(mParentView, "", moveHeight.toFloat(), 0.0f)
                animator.duration = 300
                animator.start()
            }
        }

    }

    /**
     * Reverse of bottomMoveToOriginal: animates the same property from 0 to moveHeight over 300
     * ms, leaving 17dp of the page in place.
     */
    fun originalMoveToBottom() {

        if (PatchDispatcher.getPatch("", 42) != null) {
            PatchDispatcher.getPatch("", 42)!!.dispatch(42, arrayOf(), this)
            return
        }

        mRootView?.apply {
            val moveHeight = (if (height <= 0) measuredHeight else height) - DeviceInfoUtil.getPixelFromDip(17.0f)
            if (moveHeight > 0) {
                val animator = ObjectAnimator.ofFloat(mParentView, "", 0.0f, moveHeight.toFloat())
                animator.duration = 300
                animator.start()
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {

        if (PatchDispatcher.getPatch("", 29) != null) {
            PatchDispatcher.getPatch("", 29)!!.dispatch(29, arrayOf(if (hidden) 1.toByte() else 0.toByte()), this)
            return
        }

        super.onHiddenChanged(hidden)
        // When the page is shown again, the top margin is recomputed, because the window height
        // may have changed while it was hidden.
        if (!hidden) {
            updateParentTopMargin()
        }
    }

    override fun onDestroyView() {

        if (PatchDispatcher.getPatch("", 50) != null) {
            PatchDispatcher.getPatch("", 50)!!.dispatch(50, arrayOf(), this)
            return
        }

        super.onDestroyView()
        // The keyboard layout listener is removed only for PayCardHalfFragment instances; the same
        // cleanup runs again in onDestroy, and the null check makes the second call a no-op.
        if (this is PayCardHalfFragment) {
            mSoftHideKeyBoardUtil?.removeGlobalLayoutListener()
            mSoftHideKeyBoardUtil = null
        }
    }

    override fun onDestroy() {

        if (PatchDispatcher.getPatch("", 49) != null) {
            PatchDispatcher.getPatch("", 49)!!.dispatch(49, arrayOf(), this)
            return
        }

        super.onDestroy()
        // Repeats the onDestroyView cleanup in case the view teardown did not run it.
        if (this is PayCardHalfFragment) {
            mSoftHideKeyBoardUtil?.removeGlobalLayoutListener()
            mSoftHideKeyBoardUtil = null
        }
    }
}
