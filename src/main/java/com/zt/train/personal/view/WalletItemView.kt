package com.zt.train.personal.view

import android.content.Context
import android.widget.TextView
import com.zt.train.R

/** One service of the wallet: the service item with its count in place of the description. */
class WalletItemView(context: Context) : ServiceItemView(context) {

    fun updateCount(count: String) {
        findViewById<TextView>(R.id.tv_service_desc).text = count
    }
}
