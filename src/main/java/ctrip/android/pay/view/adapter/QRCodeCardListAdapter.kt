/*
 * Lists the user's bank cards for QR payment and adds one more row at the end for binding a new
 * card. For example, three cards give positions 0 to 2 as card rows and position 3 as the add row.
 * Every row uses the same holder type, and its inflated layout is wrapped in a RelativeLayout 50dp
 * high. Both bind methods set the color, alpha, visibility and enabled state again each time,
 * because a holder can be reused for either kind of row. Taps go to QRCardItemClickListener,
 * either as a selected card or as a request to bind one.
 */
package ctrip.android.pay.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.util.QRData
import ctrip.android.pay.qrcode.util.setBankLogo

class QRCodeCardListAdapter(
    private var payTypeList: ArrayList<QRCardInfoModel>,
    //资源文件的url头
    private val bankIconUrl: String,
    private val clickListener: QRCardItemClickListener //item点击时间回调
) : androidx.recyclerview.widget.RecyclerView.Adapter<QRCodeCardListAdapter.PayTypeItemViewHolder>() {

    override fun onBindViewHolder(holder: PayTypeItemViewHolder, position: Int){
        // The one position past the last card is the add-card row, so payTypeList is never indexed
        // with payTypeList.size.
        if (position == payTypeList.size) {
            holder.bindAddCardView()
            return
        }
        val model = payTypeList[position]
        holder.bindView(model)
    }

    /**
     * The extra row is always counted, so an empty list still shows the add-card row.
     */
    override fun getItemCount(): Int = payTypeList.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeItemViewHolder {
        val layout = RelativeLayout(parent.context)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getDimension(R.dimen.DP_50).toInt())

        // Inflating with a root attaches the layout to the wrapper and returns the wrapper, so
        // itemView is the 50dp RelativeLayout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pay_bank_card_item_layout, layout)
        return PayTypeItemViewHolder(view)
    }


    inner class PayTypeItemViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private val parent: View = itemView.findViewById(R.id.pay_qrcode_card_list_item_rl)
        private val cardTitle = itemView.findViewById<View>(R.id.pay_bank_name_title) as TextView
        private val splitLine = itemView.findViewById<View>(R.id.pay_bank_split_line) as View
        private val bankIcon = itemView.findViewById<View>(R.id.pay_bank_card_icon) as SVGImageView
        private val tagText = itemView.findViewById<View>(R.id.pay_bank_card_tag) as View

        /**
         * The disabled look, the tag and the lowered alpha are cleared here, because this holder
         * may have shown a disabled card before.
         */
        fun bindAddCardView(){
            cardTitle.text = getString(R.string.pay_fast_pay_bind_card)
            splitLine.visibility = View.INVISIBLE
            cardTitle.setTextColor(getColor(R.color.pay_color_4c9ff0))
            bankIcon.setSvgPaintColor(getColor(R.color.pay_color_4c9ff0))
            bankIcon.setSvgSrc(R.raw.pay_add_card_icon, itemView.context)
            splitLine.visibility = View.INVISIBLE
            tagText.visibility = View.INVISIBLE
            bankIcon.alpha = 1f
            parent.isEnabled = true

            parent.setOnClickListener { clickListener.onBindCard() }
        }

        fun bindView(model: QRCardInfoModel) {
            // A card with status 1 is greyed out: the icon drops to 40% alpha, the tag appears and
            // the row is disabled, so taps on it do not reach onSelectItem.
            if (model.status == 1) {
                cardTitle.setTextColor(getColor(R.color.color_999999))
                bankIcon.alpha = 0.4f
                tagText.visibility = View.VISIBLE
                parent.isEnabled = false
            } else {
                cardTitle.setTextColor(getColor(R.color.pay_color_333333))
                tagText.visibility = View.INVISIBLE
                bankIcon.alpha = 1f
                parent.isEnabled = true
            }

            cardTitle.text = model.bankItemInfo
            splitLine.visibility = View.VISIBLE
            // The card's status is passed to the logo helper along with the type-to-resource map
            // and the icon base URL.
            setBankLogo(itemView.context, model.bankId, QRData.cardTypeId2ResourceIdMap, bankIcon, bankIconUrl, model.status)

            // Each bind captures the current model, so a reused holder reports the card it now
            // shows.
            parent.setOnClickListener { clickListener.onSelectItem(model) }
        }
    }
}
