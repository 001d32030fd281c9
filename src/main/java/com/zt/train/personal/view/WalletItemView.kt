package com.zt.train.personal.view

import android.content.Context
import android.widget.TextView
import com.zt.train.R
import com.zt.train.personal.model.PersonalCenterService

/** One service of the wallet: the service item with its count in place of the description. */
class WalletItemView(context: Context) : ServiceItemView(context) {

    override fun notifyJump(listener: OnJumpListener?, data: PersonalCenterService) {
        listener?.onServiceClick(data)
    }

    fun updateCount(count: String) {
        findViewById<TextView>(R.id.tv_service_desc).text = count
    }
}
