package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet

/** A popular travel line of the home feed, from its lowest price. */
class HotLineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SkuFlowItemView(context, attrs, defStyleAttr)
