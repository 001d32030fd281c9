/*
 * Displays one AccountPerfectModel item, inflating its layout on construction. setData then fills
 * the title, subtitle, button text and icon. A done item disables the button and gets no click
 * handler. Otherwise each click that ZTClickHelper accepts opens either the notification settings
 * or the model's jump URL, and then records the model's click event.
 */
package com.zt.train.personal.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.UmengEventUtil
import com.zt.base.utils.ZTClickHelper
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.personal.model.AccountPerfectModel

import kotlin.jvm.JvmOverloads

import kotlinx.android.synthetic.main.view_item_account_perfect.view.*

class AccountPerfectItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_item_account_perfect, this)
    }

    fun setData(perfectModel: AccountPerfectModel) {
        perfectTitleTv!!.text = perfectModel.title
        perfectSubtitleTv!!.text = perfectModel.subtitle
        perfectFocusTv!!.isEnabled = !perfectModel.isDone
        perfectFocusTv!!.text = perfectModel.buttonName
        AppViewUtil.displayImage(perfectIconIv, perfectModel.iconUrl)

        // Enablement comes from isDone above, so done items return here without a click listener
        // being set.
        if (!perfectFocusTv!!.isEnabled) return

        this.setOnClickListener {
            if (ZTClickHelper.isValidClick(it)) {
                // Type 4 needs an Activity context to open the notification settings. From any
                // other context, the click does nothing but record the event.
                if (perfectModel.type == 4) {
                    if (context is Activity) {
                        AppUtil.jumpNotifySettingPage(context as Activity)
                    }
                } else {
                    URIUtil.openURI(context, perfectModel.jumpUrl)
                    if(perfectModel.type==5){
                        ZTUBTLogUtil.logTrace("login_12306_entry_click", hashMapOf("Source" to "my_center_bottom"))
                    }
                }

                UmengEventUtil.addUmentEventWatch(perfectModel.ubtClick)
            }
        }
    }
}
