/*
 * Fills a RecyclerView with ID card types and shows a checkmark on the row whose iDCardType
 * matches the selected model. Rows are compared by type, not by object identity. Row taps go to
 * the listener with the tapped model and its position. The caller then passes the choice back
 * through setSelectCard, which redraws the list only when the type changes.
 */
package ctrip.android.pay.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.util.getColor

class CertificationListAdapter(
    private val mIdCardChildModelList: List<IDCardChildModel>?,
    private val mContext: Context?,
    private var mSelectCardModel: IDCardChildModel?
) : androidx.recyclerview.widget.RecyclerView.Adapter<CertificationListAdapter.CertificationViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null


    /**
     * A null list gives zero rows instead of failing.
     */
    override fun getItemCount(): Int = (mIdCardChildModelList?.size ?: 0)

    override fun onBindViewHolder(certificationViewHolder: CertificationViewHolder, position: Int) {
        val idCardChildModel = mIdCardChildModelList?.get(position)
        certificationViewHolder.payTvCardName.text = idCardChildModel?.idCardName

        // Any row with the same type as the selection gets the check. The else branch must hide
        // the icon, because a recycled holder may still show it as VISIBLE from an earlier row.
        if (idCardChildModel?.iDCardType == mSelectCardModel?.iDCardType) {
            certificationViewHolder.paySvgChecked.setSvgPaintColor(getColor(R.color.pay_color_0086f6))
            certificationViewHolder.paySvgChecked.setSvgSrc(R.raw.pay_idcard_select,mContext)
            certificationViewHolder.paySvgChecked.visibility = View.VISIBLE
        } else {
            certificationViewHolder.paySvgChecked.visibility = View.GONE
        }

        certificationViewHolder.itemView.setOnClickListener {
            // The position is captured at bind time. setSelectCard rebinds every row through
            // notifyDataSetChanged, so captured positions are refreshed after each selection
            // change.
            mItemClickListener?.onItemClick(mIdCardChildModelList?.get(position), position)
        }


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CertificationViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pay_certification_select_item_layout, viewGroup, false)
        return CertificationViewHolder(view)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.mItemClickListener = itemClickListener
    }

    fun setSelectCard(selectModel: IDCardChildModel?) {
        // If the types are equal, nothing happens. A different model with the same type is not
        // stored, and the old model stays selected.
        if (mSelectCardModel?.iDCardType != selectModel?.iDCardType) {
            mSelectCardModel = selectModel
            notifyDataSetChanged()
        }
    }


    inner class CertificationViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var payTvCardName: TextView = itemView.findViewById<View>(R.id.pay_tv_idcard_name) as TextView
        var paySvgChecked: SVGImageView = itemView.findViewById<View>(R.id.pay_svg_idcard) as SVGImageView
    }

    interface OnItemClickListener {
        fun onItemClick(selectModel: IDCardChildModel?, position: Int?)
    }
}
