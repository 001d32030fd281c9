/*
 * Collapses part of a payment screen with height animations, runs a business callback, then grows
 * the same views back. start() builds one AnimatorSet that folds the discount view, caps or hides
 * the pay-type list area and collapses the limit-card views. When that set ends it calls the
 * business callback once and starts the second phase. The second phase resizes the pay-type
 * parent, then after DELAY_BUSINESS_EXECUTE plays a set that grows the views to their measured
 * heights and restores the list view. Views and flags are given through the setters or constructor
 * before start(), and isRunning stays true from the first set's start until the second set ends.
 */
package ctrip.android.pay.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.R
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.foundation.ProguardKeep
import ctrip.foundation.util.DeviceUtil

/**
 * Every view field is nullable, and most steps check their own view for null before animating it,
 * skipping or falling back to a direct height assignment.
 */
class DiscountAnimHandler @JvmOverloads constructor(private var mPayTypeSelected: Boolean, private var mDiscountView: View?, private var mPayTypeBar: View?, private var mPayTypeViewParent: View?, private var mLimitCardView: View?,
                                             private  var mPayTypeListView: View? = null) {

    companion object{
        /**
         * Used by the first-phase set, the discount expansion, the pay-type parent resize and the
         * pay-type bar resize.
         */
        const val DURATION_SCALE = 380L //尾款动画的时间
        /**
         * Counted from the moment the business callback returns, since startAnimAfterBusiness is
         * called right after it.
         */
        const val DELAY_BUSINESS_EXECUTE = 450L //业务回调执行后，需要延时多久再开始后续动画。
        const val DURATION_LIMIT_CARD_VIEW_SCALE = 380L //储蓄卡文案展开策略的动画的时间
    }

    /**
     * When false, the first phase skips the discount fold and expandDiscountView returns null, so
     * the discount view is neither folded nor restored.
     */
    private var mHasDiscountAnim = true //是否有尾款动画
    /**
     * Compared by identity in createHeightAnimator and resetViewHeight to pick a fixed 27dp height
     * instead of WRAP_CONTENT.
     */
    private var mPayLimitCardView:View? = null
    /**
     * Called with null at most once per start(), because the first set's listener removes itself
     * before calling it.
     */
    private var mBusinessCallback: ResultCallback<Void, Void>? = null//前置动画结束后的业务回调
    /**
     * If mDiscountView is null at start(), nothing runs and this stays false.
     */
    private var isRunning = false

    /**
     * 返回动画是否正在进行
     */
    fun isRunning(): Boolean {
        return isRunning
    }

    /**
     * 设置动画在创建时，尾款头是否被折起。
     * @param payTypeSelected = true，尾款头是显示。
     *                          尾款头不显示的情况才会折叠尾款
     */
    fun setPayTypeSelected(payTypeSelected: Boolean) {
        mPayTypeSelected = payTypeSelected
    }

    /**
     * 设置折起动画的View
     */
    fun setDiscountView(v: View?) {
        mDiscountView = v
    }

    /**
     * 设置尾款头UI
     */
    fun setPayTypeBar(v: View?) {
        mPayTypeBar = v
    }

    /**
     * 设置尾款头的父布局
     */
    fun setPayTypeViewParent(v: View?) {
        mPayTypeViewParent = v
    }

    /**
     * 设置list的view
     */
    fun setPayTypeListView(v: View?) {
        mPayTypeListView = v
    }

    /**
     * 设置额度限制提示的View
     */
    fun setLimitCardView(v: View?) {
        mLimitCardView = v
    }
    /**
     * 设置全局额度提示的View
     */
    fun setPayLimitCardView(v: View?) {
        mPayLimitCardView = v
    }

    /**
     * 设置是否有折起动画
     */
    fun setHasDiscountAnim(hasDiscountAnim: Boolean) {
        mHasDiscountAnim = hasDiscountAnim
    }

    /**
     * 设置动画开始之前的业务回调
     */

    fun setBusinessCallback(businessCallback: ResultCallback<Void, Void>?) {
        mBusinessCallback = businessCallback
    }
    /**
     * 动画结束后重置列表View的高度与透明度
     */
    internal fun resetViewAlphaHeight(){
        // Runs from the second set's end listener, undoing the first phase's collapse of the list
        // view to height 0 and its fade to 0.
        mPayTypeListView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPayTypeListView?.alpha=1f
    }

    /**
     * 开始动画
     */
    fun start() {
        startAnimBeforeBusiness()
    }
    /**
     * 创建HeightAnimator
     * @param resetAtEnd 如果为true,会在动画结束时将View的Height重置为WRAP_CONTENT（mPayLimitCardView重置为27dp）
     */
    private fun createHeightAnimator(v: View, fromHeight: Int, toHeight: Int,
                                     resetAtEnd: Boolean = false
                                    ): Animator {
        val animator = ObjectAnimator.ofInt(HeightHolder(v), "", fromHeight, toHeight)
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            // Requesting the parent's layout on every frame keeps siblings positioned against the
            // changing height.
            override fun onAnimationUpdate(animation: ValueAnimator?) {//劫持高度到最后一个动画的过程中，父布局部分高度应用会有变化：比如父布局整个消失
                (v.parent as? ViewGroup)?.requestLayout()
            }

        })
        animator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                // Without the reset the view would keep the last animated pixel value; for
                // example, after growing from 0 to a measured 120 px it would stay fixed at 120
                // even if its content later changed.
                if (resetAtEnd) {
                    if (v == mPayLimitCardView) {
                        v.layoutParams.height = DeviceUtil.getPixelFromDip(27f)
                    } else {
                        v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    (v.parent as? ViewGroup)?.requestLayout()
                }
            }
        })
        return animator
    }

    /**
     * 创建alpha属性的Animator
     */
    private fun createAlphaAnimator(v: View, fromAlpha: Float, toAlpha: Float): Animator {
        val animator = ObjectAnimator.ofFloat(v, "", fromAlpha, toAlpha)
        return animator
    }

    /**
     * 可见的View高度收起到0，不可见的直接置为0
     */
    private fun setPlayAnimator(view: View?, animatorSet: AnimatorSet?) {
        // Only visible views get an animator; other views are set to height 0 at once, and a null
        // view is ignored.
        if (view != null && view.visibility == View.VISIBLE) {
            val animator = createHeightAnimator(view, view.height, 0)
            animatorSet?.play(animator)
        } else {
            view?.layoutParams?.height = 0
        }
    }

    /**
     * 递归设置View及其子View的Alpha值
     */
    internal fun setViewAlpha(v: View?, alpha: Float) {
        if (v != null) {
            // The whole pay_cibPayType subtree is skipped, so its views keep their current alpha.
            if (v.id == R.id.pay_cibPayType) {//跳过首页银行卡列表
                return
            }
            // These two containers take the alpha on the group itself and are not descended into.
            if (v is ViewGroup && (v.id == R.id.extra_card_input_layout || v.id == R.id.pay_coupon_tip_parent_ll)) {
                v.alpha = alpha
                return
            }
            // Other groups never get an alpha of their own; only their leaf views do.
            if (v is ViewGroup) {
                val cal = v.childCount
                for (i in 0 until cal) {
                    setViewAlpha(v.getChildAt(i), alpha)
                }
            } else {
                v.alpha = alpha
            }
        }
    }

    /**
     * 开始业务流程之前，需要将动画提前，把不需要的隐藏掉
     */
    private fun startAnimBeforeBusiness() {
        // A null discount view aborts the whole sequence: no animation, no business callback, no
        // second phase.
        if (mDiscountView == null) {
            return
        }
        val animAnimatorSet = AnimatorSet()
        //尾款首部高度应用的隐藏
        if (mHasDiscountAnim) {
            val hideHeightAnimator = createHeightAnimator(mDiscountView!!, mDiscountView!!.height, 0) //折起高度
            val hideAlphaAnimator = createAlphaAnimator(mDiscountView!!, 1f, 0f) //折起透明度

            animAnimatorSet.play(hideHeightAnimator).with(hideAlphaAnimator)
        }
        if (mPayTypeViewParent != null && mPayTypeViewParent!!.visibility == View.VISIBLE) {
            // Target is the bar height plus 20dp; for example, a 100 px bar at density 2 gives 140
            // px, so a 300 px parent animates down to 140 while a 120 px parent is set to 140
            // directly.
            val height = (mPayTypeBar?.height ?: 0) + DeviceUtil.getPixelFromDip(20f)
            if (mPayTypeViewParent!!.height > height) {//限制银行卡列表显示最大高度
                val pcListHideAnim = createHeightAnimator(mPayTypeViewParent!!, mPayTypeViewParent!!.height, height)
                animAnimatorSet.play(pcListHideAnim)
            } else {
                mPayTypeViewParent!!.layoutParams.height = height
                mPayTypeViewParent!!.parent.requestLayout()
            }
        } else if (mPayTypeListView != null && mPayTypeListView!!.visibility == View.VISIBLE) {
            val pcListHideAnim = createHeightAnimator(mPayTypeListView!!, mPayTypeListView!!.height, 0)
            val pcListHideAlphaAnim = createAlphaAnimator(mPayTypeListView!!, 1f, 0f)
            animAnimatorSet.play(pcListHideAnim).with(pcListHideAlphaAnim)
        }
        //尾款UI的隐藏
        setPlayAnimator(mLimitCardView, animAnimatorSet)
        setPlayAnimator(mPayLimitCardView,animAnimatorSet)
        // The set's duration below is applied to every child animator, so all first-phase
        // animations run together for DURATION_SCALE.
        animAnimatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator?) {
                isRunning = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Removing the listener first keeps the callback and second phase from firing
                // again if this set is restarted.
                animation?.removeListener(this)
                mBusinessCallback?.onResult(null)
                startAnimAfterBusiness()
            }
        })
        animAnimatorSet.duration = DURATION_SCALE
        animAnimatorSet.start()
    }
    /**
     * 处理尾款列表父布局，从当前高度恢复到测量高度
     */
    internal fun scalePayTypeParent(): Animator? {
        return mPayTypeViewParent?.run {
            // The measuredHeight from this call becomes the target; the animation starts from the
            // current laid-out height, which the first phase or scalePayTypeBar may have changed.
            measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
             // resetAtEnd sets the parent back to WRAP_CONTENT when the animation finishes.
             val scalePayListAnimator = createHeightAnimator(this, height, measuredHeight,true)
            scalePayListAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                }
            })
            scalePayListAnimator.duration = DURATION_SCALE
            scalePayListAnimator
        }
    }
    /**
     * 处理【下期预览】尾款禁用银行卡，从0%到100%
     *
     */
    internal fun scaleLimitCardView(): Animator? {
        // Returns null when mLimitCardView is null.
        return mLimitCardView?.let(::scaleAnimatorLimitCardView)
    }
    /**
     * 处理全球尾款禁用银行卡，从0%到100%
     *
     */
    internal fun scaleLimitBankCardView():Animator?
    {
        return mPayLimitCardView?.let{
            scaleAnimatorLimitCardView(it)
        }
    }
    private fun scaleAnimatorLimitCardView(limitCardView:View):Animator?{
        // A view that is not visible gets no animator and its height is restored at once, undoing
        // the zero height set by setPlayAnimator.
        return if (limitCardView.visibility == View.VISIBLE) {
            // A spec of 0 is UNSPECIFIED, so measuredHeight is the view's natural height without a
            // size limit.
            limitCardView.measure(0, 0)
            val scaleNoticeAnimator = createHeightAnimator(limitCardView, 0, limitCardView.measuredHeight,true)
            scaleNoticeAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                    // Applies the same end height choice that resetAtEnd already made in
                    // createHeightAnimator.
                    resetViewHeight(limitCardView)
                }
            })
            scaleNoticeAnimator.duration = DURATION_LIMIT_CARD_VIEW_SCALE
            scaleNoticeAnimator
        } else {
            resetViewHeight(limitCardView)
            null
        }

    }
    private fun resetViewHeight(limitCardView:View){
        if (limitCardView == mPayLimitCardView) {
            limitCardView.layoutParams.height = DeviceUtil.getPixelFromDip(27f)
        } else {
            limitCardView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    /**
     * 处理折起动画，从0%到100%
     */
    internal fun expandDiscountView(): AnimatorSet? {
        // Returning null also means the pay-type parent animation in the second set starts with no
        // delay.
        if (!mHasDiscountAnim){
            return null
        }
        return if ( mDiscountView != null && mDiscountView!!.visibility== View.VISIBLE) {
            mDiscountView!!.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
            val height = mDiscountView!!.measuredHeight
            // With a measured height of 0 no animator is built, and the view keeps the height and
            // alpha left by the first phase.
            if (height==0){
                return null
            }
            val showDiscountAnimator = createHeightAnimator(mDiscountView!!, 0, height,true)
            val showDiscountAlphaAnimator = createAlphaAnimator(mDiscountView!!, 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet?.play(showDiscountAnimator)?.with(showDiscountAlphaAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()

                }
            })
            animatorSet?.duration = DURATION_SCALE
            animatorSet
        } else {
            // A discount view that is not visible is restored directly to WRAP_CONTENT and full
            // alpha without animating.
            mDiscountView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mDiscountView?.alpha = 1f
            null
        }
    }

    /**
     * 处理尾款头的展开动画
     */
    private fun scalePayTypeBar() {
        if (mPayTypeSelected && mPayTypeViewParent != null) { //尾款Header显示的情况
            // Contents are faded out before resizing, then the resize is posted so the parent's
            // height is read after a layout pass.
            setViewAlpha(mPayTypeViewParent, 0f)
            mPayTypeBar?.post(object :Runnable{
                override fun run() {
                    val fromHeight = mPayTypeViewParent?.height?:0
                    mPayTypeBar?.measure(0, 0)
                    // Same bar-plus-20dp formula as the first phase's cap, but using the bar's
                    // measured height instead of its laid-out height.
                    val toHeight = (mPayTypeBar?.measuredHeight ?: 0) + DeviceUtil.getPixelFromDip(20f)
                    val scalePayTypeAnimator = createHeightAnimator(mPayTypeViewParent!!, fromHeight, toHeight)
                    scalePayTypeAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            // No resetAtEnd here, so the parent keeps a fixed pixel height until
                            // scalePayTypeParent resizes it.
                            setViewAlpha(mPayTypeViewParent, 1f)
                        }
                    })
                    scalePayTypeAnimator.duration = DURATION_SCALE
                    scalePayTypeAnimator.start()
                }

            })

        } else if (!mPayTypeSelected) { //尾款禁用银行卡列表的独立处理
            // Collapsing the parent to 0 here lets scalePayTypeParent grow it from 0 to its
            // measured height later.
            mPayTypeViewParent?.layoutParams?.height = 0
        }
    }

    /**
     * 业务流程执行完之后，需要后续处理动画
     */
    private fun startAnimAfterBusiness() {
        // 执行尾款列表切换
        scalePayTypeBar()
        // If mDiscountView has been cleared by now, the second set is never posted and isRunning
        // stays true.
        mDiscountView?.postDelayed({
            val payListNoticeAnimatorSet = AnimatorSet()
            // 折起动画
            val hasDiscountAnim =  expandDiscountView()
            if (hasDiscountAnim != null) {
                payListNoticeAnimatorSet.play(hasDiscountAnim)
            }

            // 展开银行卡列表
            val animator = scalePayTypeParent()
            if (animator != null) {
                // The parent grows only after the discount view finishes; for example, a 380 ms
                // discount expansion makes the parent run from 380 ms to 760 ms within this set.
                animator.startDelay = hasDiscountAnim?.duration ?: 0
                payListNoticeAnimatorSet.play(animator)
            }
            //払起下期预览/优惠文案
            scaleLimitCardView()?.let { payListNoticeAnimatorSet.play(it) }
            //払起支持全球额度
            scaleLimitBankCardView()?.let {
                payListNoticeAnimatorSet.play(it)
            }
            payListNoticeAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Runs only after every animator in the set has finished, including the
                    // delayed parent resize.
                    resetViewAlphaHeight()
                    animation?.removeAllListeners()
                    isRunning = false
                }
            })
            payListNoticeAnimatorSet.start()
        }, DELAY_BUSINESS_EXECUTE)
    }

    /**
     * All views start null and mPayTypeSelected false, so the setters must supply at least the
     * discount view before start() does anything.
     */
    constructor() : this(false, null, null, null, null)

    /**
     * Keeps the LayoutParams that the view had when the holder was built and writes heights into
     * that object.
     */
    class HeightHolder(private val mView: View) {
        private var mParams: ViewGroup.LayoutParams? = mView.layoutParams

        @ProguardKeep
        fun setHeight(height: Int) {
            if (mParams != null) {
                mParams?.height = height
            }
            mView.layoutParams = mParams
        }

    }
}
