/*
 * A spring-grab entrance variant that supplies its own layout and, for the state image, displays a
 * source fixed in code through ImageLoader rather than the url it is given. Both overrides first
 * check PatchRouter under indices 1 and 2 and hand over to the returned interface when there is
 * one.
 */
package com.zt.common.home.springgrab

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.zt.base.utils.ImageLoader
import com.zt.common.R
import hotfix.patch.runtime.PatchRouter

class DuanGrabEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): SpringGrabEntranceView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        if (PatchRouter.getInterface("", 1) != null)
        return PatchRouter.getInterface("", 1).dispatch(1, arrayOf<Any?>(), this) as Int
        return R.layout.view_train_duan_grabticket_entrance
    }

    override fun setUpIvState(ivState: ImageView, url: String?) {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).dispatch(2, arrayOf<Any?>(ivState, url), this)
            return
        }
        ImageLoader.getInstance().display(ivState, "")
    }

}
