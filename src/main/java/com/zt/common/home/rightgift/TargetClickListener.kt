/*
 * Opens the stored url through ZTRouter with the banner's context, then logs the bottom-bar button
 * click event.
 */
package com.zt.common.home.rightgift

import android.view.View
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.router.ZTRouter

internal class TargetClickListener(private val url: String,private  val rightGiftView: RightGiftView) : View.OnClickListener {
    override fun onClick(v: View?) {
        ZTRouter.with(rightGiftView.context).target(url).start()
        ZTUBTLogUtil.logTrace("home_pln50Banner_click")

    }
}
