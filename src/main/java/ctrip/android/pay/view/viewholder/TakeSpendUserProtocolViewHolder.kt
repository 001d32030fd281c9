/*
 * Binds a take-spend section inside a parent view: a clickable license agreement text, an account
 * name row, and an info bubble that a tip icon shows for two seconds. Views are looked up once
 * during construction, and later calls only change text or visibility.
 */
package ctrip.android.pay.view.viewholder

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.view.BubbleLayout
import ctrip.android.pay.view.PayUtil

class TakeSpendUserProtocolViewHolder @JvmOverloads constructor(private val mParentView: View, private val mContext: Context?, private val mPhone: String = "") {

    private var mPayTvProtocol: TextView? = null

    internal var mPayBubbleView: BubbleLayout? = null

    private var mPayUserName: TextView? = null

    private var mPaySvgImageView: SVGImageView? = null

    init {
        // The protocol text is filled right after its lookup and depends only on mPayTvProtocol
        // and mContext.
        mPayTvProtocol = Views.findViewById(mParentView, R.id.pay_tv_takespend_protocol)
        setTakeSpendProtocol()
        mPayBubbleView = Views.findViewById(mParentView, R.id.pay_takesepnd_bubble)
        mPayUserName = Views.findViewById(mParentView, R.id.pay_takespend_account)
        mPaySvgImageView = Views.findViewById(mParentView, R.id.pay_takespend_account_tips_svg)
        if (mPayBubbleView != null) {
            mPayBubbleView?.visibility = View.GONE
        }
        mPaySvgImageView?.run {
            setOnClickListener {
                mPayBubbleView?.run { visibility = View.VISIBLE }
                // Each click schedules its own hide 2000 ms later. Hides scheduled by earlier
                // clicks still run, so a repeated click can shorten the time the bubble shows.
                mPayBubbleView?.postDelayed({mPayBubbleView?.run{visibility = View.GONE}}, 2000)
            }
        }
    }

    private fun setTakeSpendProtocol() {
        if (mPayTvProtocol != null && mContext != null) {
            val textView: TextView = mPayTvProtocol as TextView
            // LinkMovementMethod lets the clickable spans in the built agreement text respond to
            // taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // The cast requires mContext to be an Activity and throws otherwise.
            textView.text = PayUtil.buildUserLicenseAgreement(mContext as Activity, mPhone)
        }
    }

    /**
     * Hiding the icon as well means the bubble can no longer be reopened by clicking.
     */
    fun hideBubbleView() {
        if (mPayBubbleView != null) {
            mPayBubbleView?.visibility = View.GONE
        }
        if (mPaySvgImageView != null) {
            mPaySvgImageView?.visibility = View.GONE
        }
    }

    /**
     * This hides the whole parent, so the protocol text and the user name disappear together.
     */
    fun hideProtocolAndUserName() {
        mParentView.visibility = View.GONE
    }

    fun showProtocolAndUserName() {
        mParentView.visibility = View.VISIBLE
    }

    /**
     * Visibility is changed on the name's parent ViewGroup, so the row with its siblings toggles.
     * A null, empty or whitespace-only name hides it.
     */
    fun updateUserName(userName: String?) {
        if (userName.isNullOrBlank()) {
            mPayUserName?.let {
                (it.parent as? ViewGroup)?.visibility = View.GONE
            }
        } else {
            mPayUserName?.text = userName
            (mPayUserName?.parent as? ViewGroup)?.visibility = View.VISIBLE
        }
    }

}
