/*
 * A half-screen payment panel that stacks an optional title, a caller-supplied content view and an
 * optional bottom button in one of two layouts. In input mode the title and a fixed-height
 * ScrollView wrapping the content sit in an inner RelativeLayout, and the button is anchored below
 * that container. Otherwise the title, content and button are direct children chained by BELOW
 * rules. Heights come from the content height, clamped against the window height, first in the
 * long constructor and again in updateScrollViewHeight. The loading flag swallows all child
 * touches, and updateContentView swaps the content in place.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import ctrip.android.pay.R
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.utils.SoftHideKeyBoardUtil
import ctrip.foundation.util.DeviceUtil

class PayHalfScreenView : RelativeLayout {
    
    private var mBottomView: PayBottomView? = null
    private var mTitleView: PayCustomTitleView?=null
    private var mContentVIew: View?=null
    private var actor: ViewActor? = null
    private var mRlParentView: RelativeLayout? = null
    /**
     * While true, onInterceptTouchEvent claims every gesture, so no child, including the bottom
     * button, receives touches.
     */
    private var loading: Boolean = false

    /**
     * Only this constructor builds children. contentHeight and windowHeight are force-unwrapped,
     * so passing null throws. The default windowHeight of 0 always takes the else branch.
     */
    constructor(context: Context,contentView: View, isHaveTitleView: Boolean = true, isHaveBottomView: Boolean = true, bottomText: String = getString(R.string.pay_riskctrl_confirm), bottomTopMarginDPId: Int = R.dimen.DP_25, btnType: Int = 0, bottomLayoutParams: RelativeLayout.LayoutParams? = null, contentHeight: Int? = DeviceUtil.getPixelFromDip(510.0f), isInputView : Boolean = false,windowHeight: Int? = 0): this(context){
        // The scroll area is the content height minus 50dp, DP_48 and DP_15.
        val scrollHeight:Int = (contentHeight!! - DeviceUtil.getPixelFromDip(50.0f) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15))
        // Because && binds before ||, this branch needs a positive window height that is either
        // below the content height or less than 44dp above it. For example, where 44dp is 132px, a
        // window of 1600 and content of 1530 differ by 70, which is under 132, so the window
        // height is used.
        when {
            (windowHeight!! < contentHeight && (windowHeight ?: 0) > 0)||windowHeight-contentHeight < DeviceUtil.getPixelFromDip(44F) && (windowHeight ?: 0)>0 -> {
                // The window-based height also subtracts a further 44dp on top of the deductions
                // in scrollHeight.
                init(contentView, isHaveTitleView, isHaveBottomView, bottomText, bottomTopMarginDPId, btnType, bottomLayoutParams, windowHeight-  DeviceUtil.getPixelFromDip(50.0f) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15) - DeviceUtil.getPixelFromDip(44F), isInputView)
            }else -> {
                init(contentView, isHaveTitleView, isHaveBottomView, bottomText, bottomTopMarginDPId, btnType, bottomLayoutParams, scrollHeight, isInputView)
            }
        }

    }

    /**
     * A view built through this or the XML constructors stays empty, and updateContentView would
     * then throw on the null content.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Caller-supplied params are returned unchanged. Otherwise the button is full width, DP_48
     * tall, anchored below the content id, with DP_15 side margins, and gets a top margin only
     * when a dimen id is given.
     */
    private fun getBottomLayoutParams( bottomTopMarginDPId:Int, bottomLayoutParams: RelativeLayout.LayoutParams? = null) : RelativeLayout.LayoutParams{
        if(bottomLayoutParams!=null)return bottomLayoutParams
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_48))
        layoutParams.addRule(RelativeLayout.BELOW, ctrip.android.pay.R.id.pay_custom_content_view_id)
        if(bottomTopMarginDPId!=0)layoutParams.topMargin = resources.getDimensionPixelOffset(bottomTopMarginDPId)
        layoutParams.leftMargin = resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_15)
        layoutParams.rightMargin = resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_15)
        return layoutParams
    }
    
    /**
     * This matches getBottomLayoutParams, but anchors below the inner container, because in input
     * mode the content sits inside the ScrollView rather than beside the button.
     */
    private fun getInputBottomLayoutParams(bottomTopMarginDPId:Int, bottomLayoutParams: RelativeLayout.LayoutParams? = null):RelativeLayout.LayoutParams{
        if(bottomLayoutParams!=null)return bottomLayoutParams
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_48))
        layoutParams.addRule(RelativeLayout.BELOW, ctrip.android.pay.R.id.pay_fl_custom_view)
        if(bottomTopMarginDPId!=0)layoutParams.topMargin = resources.getDimensionPixelOffset(bottomTopMarginDPId)
        layoutParams.leftMargin = resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_15)
        layoutParams.rightMargin = resources.getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_15)
        return layoutParams
    }

    private fun init(contentView: View?, isHaveTitleView: Boolean, isHaveBottomView: Boolean, bottomText: String, bottomTopMarginDPId:Int, btnType: Int = 0, bottomLayoutParams: RelativeLayout.LayoutParams?, contentHeight: Int?, isInputView:Boolean = false){
        setBackgroundColor(Color.TRANSPARENT)
        if (isInputView){
            val parentParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mRlParentView =  RelativeLayout(context)
            // The id lets the bottom button's BELOW rule find this container.
            mRlParentView!!.id = ctrip.android.pay.R.id.pay_fl_custom_view
            addView(mRlParentView, parentParams)
            if (isHaveTitleView) {
                mTitleView = PayCustomTitleView(context)
                mTitleView?.id = ctrip.android.pay.R.id.pay_custom_title_id
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mRlParentView!!.addView(mTitleView, layoutParams)
            }
            val relativeLayout= RelativeLayout(context)
            val mScrollView = ScrollView(context)
            mScrollView.isVerticalScrollBarEnabled = false
            // A fixed height makes the ScrollView scroll whenever the content is taller than
            // contentHeight.
            val inputViewParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight!!)
            if(mTitleView!=null){
                inputViewParams.addRule(RelativeLayout.BELOW, ((mTitleView) as View).id)
            }
            mScrollView.layoutParams = inputViewParams
            mScrollView.id = ctrip.android.pay.R.id.pay_input_scrollview
            mRlParentView!!.addView(mScrollView, inputViewParams)
            // The content keeps its own RelativeLayout params if it has any, otherwise it gets
            // full width and wraps its height.
            val contentViewLayoutParams = ((contentView?.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            contentView!!.id = ctrip.android.pay.R.id.pay_custom_content_view_id
            mContentVIew = contentView
            relativeLayout.addView(contentView, contentViewLayoutParams)
            // FrameLayout params are used because the wrapper is the ScrollView's single child.
            relativeLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mScrollView.addView(relativeLayout)
            if (isHaveBottomView) {
                mBottomView = PayBottomView(context, CodeBasedThemeHelper.getButtonBackgroundId(),bottomText,0, R.style.pay_40_ffffff, btnType)
                // The button is added to this view rather than to the inner container, so it stays
                // outside the scrolling area.
                addView(mBottomView, getInputBottomLayoutParams(bottomTopMarginDPId,bottomLayoutParams))
            }
        }else {
            if (isHaveTitleView) {
                mTitleView = PayCustomTitleView(context)
                mTitleView?.id = ctrip.android.pay.R.id.pay_custom_title_id
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(mTitleView, layoutParams)
            }
            val contentViewLayoutParams = ((contentView?.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // If the content's own params object was reused, this BELOW rule is added to that same
            // object.
            if(mTitleView!=null) {
                (contentViewLayoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.BELOW, ((mTitleView) as View).id)
            }
            // The fixed id is what getBottomLayoutParams anchors to, and updateContentView gives
            // it to every replacement.
            contentView!!.id = ctrip.android.pay.R.id.pay_custom_content_view_id
            mContentVIew = contentView
            addView(contentView, contentViewLayoutParams)
            if (isHaveBottomView) {
                mBottomView = PayBottomView(context, CodeBasedThemeHelper.getButtonBackgroundId(),bottomText,0, R.style.pay_40_ffffff, btnType)
                addView(mBottomView, getBottomLayoutParams(bottomTopMarginDPId,bottomLayoutParams))
            }
        }
    }

    val bottomView: PayBottomView? get() {
       return  mBottomView
    }

    val titleView: PayCustomTitleView? get() {
        return mTitleView
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * When loading, returning true diverts the gesture to this view's own onTouchEvent instead of
     * its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(!loading)super.onInterceptTouchEvent(ev) else true
    }

    /**
     * Stores the actor and attaches it to the bottom view.
     */
    fun setBottomViewActor(actor: ViewActor){
        // The actor is attached to whatever mBottomView holds now, which is null when the panel
        // was built without a bottom view.
        this.actor = actor
        this.actor!!.attach(mBottomView)
    }

    /**
     * function : update current content view
     */
    fun updateContentView(contentView: View?) {
        // A null argument does nothing.
        if (contentView != null) {
            // This relies on the content having been set by the long constructor.
            val parent = mContentVIew!!.parent as ViewGroup
            val position = parent.indexOfChild(mContentVIew)
            parent.removeView(mContentVIew)
            contentView!!.id = ctrip.android.pay.R.id.pay_custom_content_view_id
            // The replacement takes the old index and the old layout params, so its BELOW rules
            // and the shared id still hold for the title and the button.
            parent.addView(contentView, position, mContentVIew!!.layoutParams)
            mContentVIew = contentView
        }
    }
    
    /**
     * 更新滚动视图和根视图的高度
     */
    fun updateScrollViewHeight(contentHeight: Int, rootView: ViewGroup?) {
        // The scroll view exists only in input mode; otherwise the lookup yields null and only the
        // root height is changed.
        val scrollView = mRlParentView?.findViewById<ViewGroup>(ctrip.android.pay.R.id.pay_input_scrollview)
        var scrollHeight:Int = (contentHeight - DeviceUtil.getPixelFromDip(50.0f) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15))
        var rootViewHeight: Int = contentHeight
        // This is the same clamp as the constructor, but it reads the window height from
        // SoftHideKeyBoardUtil at call time.
        when {
            (SoftHideKeyBoardUtil.windowHeight < contentHeight && SoftHideKeyBoardUtil.windowHeight >0 )||SoftHideKeyBoardUtil.windowHeight-contentHeight < DeviceUtil.getPixelFromDip(44F) && SoftHideKeyBoardUtil.windowHeight >0 -> {
                scrollHeight = SoftHideKeyBoardUtil.windowHeight- DeviceUtil.getPixelFromDip(50.0f) - getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15) - DeviceUtil.getPixelFromDip(44F)
                // The root becomes the window height less 44dp; for example, a 1600px window where
                // 44dp is 132px gives 1468.
                rootViewHeight = SoftHideKeyBoardUtil.windowHeight- DeviceUtil.getPixelFromDip(44F).toInt()
            }
        }
        // Only the height fields are written and this method requests no layout, so the sizes take
        // effect on the next layout pass.
        scrollView?.layoutParams?.let {
            it.height = scrollHeight
        }
        rootView?.layoutParams?.let {
            it.height = rootViewHeight
        }

    }

    /**
     * Returns the inner container, which is null unless the view was built in input mode.
     */
    fun getRlParentView(): RelativeLayout? {
        return mRlParentView
    }
}
