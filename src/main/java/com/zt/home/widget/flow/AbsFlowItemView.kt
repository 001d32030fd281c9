package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zt.train.model.flow.ProductEntity

/**
 * A card of the home feed: takes its part (target) of a feed entity and shows it on its layout;
 * without that part the card is hidden. A tap traces the entity's events.
 */
abstract class AbsFlowItemView<T>(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attrs, defStyleAttr) {

    protected var ubtClick: String? = null
    protected var totalUbtClick: String? = null

    abstract fun getTarget(t: ProductEntity): T?

    abstract fun getLayoutId(): Int

    abstract fun fillView(data: T)

    fun setData(entity: ProductEntity) {
        if (childCount == 0) {
            View.inflate(context, getLayoutId(), this)
        }
        ubtClick = entity.ubtClick
        totalUbtClick = entity.totalUbtClick
        val target = getTarget(entity)
        if (target == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        fillView(target)
    }
}
