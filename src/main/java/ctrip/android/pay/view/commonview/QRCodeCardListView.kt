/*
 * A 320dp-tall card list, anchored to the bottom, that shows QR payment cards in a RecyclerView
 * and closes its hosting fragment from a back button. setCardsData appends into payTypeList and
 * then notifies the adapter, which was built over that list during construction.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.view.adapter.QRCodeCardListAdapter
import ctrip.foundation.util.DeviceUtil

class QRCodeCardListView(context: Context, bankIconUrl: String, clickListener: QRCardItemClickListener) : RelativeLayout(context) {

    var payTypeList: ArrayList<QRCardInfoModel> = ArrayList()
        get() = field
        set(value) {
            field = value
        }

    var adapter: QRCodeCardListAdapter = QRCodeCardListAdapter(payTypeList, bankIconUrl, clickListener)
    get() = field

    set(value) {
        field = value
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_qrcode_card_list_layout, this)
        // Frame layout params pin the view to the bottom center of its parent at a fixed 320dp
        // height, converted to pixels for the device.
        val param = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(320f))
        param.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams = param
        bankListView.adapter = adapter
        bankListView.layoutManager = LinearLayoutManager(context)
        setBackgroundColor(getColor(R.color.pay_color_f6f6f8))
        // Casts context to FragmentActivity, so this view must be created with such an activity; a
        // click removes the fragment tagged TAG_QRCODE_BANK_LIST_DIALOG.
        backBtn.setOnClickListener(View.OnClickListener { CtripFragmentExchangeController.removeFragment((context as FragmentActivity).supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG") })
    }

    /**
     * Appends rather than replaces, so calling twice with the same three cards shows six rows; a
     * full refresh of the list follows.
     */
    fun setCardsData(list: List<QRCardInfoModel>) {
        payTypeList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    val bankListView: RecyclerView
        get() = findViewById<View>(R.id.pay_qrcode_card_list_view) as RecyclerView
    val backBtn: View
        get() = findViewById(R.id.pay_qrcode_card_list_back_btn)

}
