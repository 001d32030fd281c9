/*
 * Inflates an account-information layout into this LinearLayout when constructed, keeps references
 * to its close button and four text views, and fills them from a MyAccountInformationModel.
 * Callers call setAccountData with the model, a fragment of text and a tip template, and hook up
 * closing through setCancelClickListener. The ID number is shown masked, keeping only its first
 * and last characters.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.R
import ctrip.android.pay.business.utils.IDCardUtil
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.util.PaySpanFormatter
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil

/**
 * 账户信息View
 */
class MyAccountInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 身份信息关闭按钮
     */
    var cancel: View? = null
    /**
     * 用户姓名
     */
    var userName: TextView? = null
    /**
     * 提示文案
     */
    var tip: TextView? = null
    /**
     * 证件类型
     */
    var name: TextView? = null
    /**
     * 证件号
     */
    var num: TextView? = null

    init {
        // The params are FrameLayout ones, so the centering and the 25dp side margins, converted
        // to pixels, apply when this view sits in a FrameLayout parent.
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        layoutParams.leftMargin = DeviceUtil.getPixelFromDip(25F)
        layoutParams.rightMargin = DeviceUtil.getPixelFromDip(25F)
        this.layoutParams = layoutParams
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // Passing this as the root attaches the layout's children to this view, so each
        // findViewById below searches this view's own tree.
        val inflateView = inflate(context, R.layout.pay_layout_account_info, this)
        cancel = inflateView.findViewById(R.id.pay_account_cancel)
        userName = inflateView.findViewById(R.id.pay_account_user_name)
        tip = inflateView.findViewById(R.id.pay_account_product_tip)
        name = inflateView.findViewById(R.id.pay_account_name)
        num = inflateView.findViewById(R.id.pay_account_num)
    }

    /**
     * 设置姓名、证件类型、提示文案及脱敏后的证件号
     */
    fun setAccountData(info: MyAccountInformationModel, partString: String, myAccountTip: String) {
        userName?.text = info.name

        // The raw idType is mapped through IDCardUtil to a display name for the certificate type.
        name?.text = IDCardUtil.findAssignIDCardType(info.idType).idCardName
        // Each "{0}" in the template becomes partString, which is also passed to the formatter
        // built with a normal and a special color; for example "Use {0} to pay" with "Wallet"
        // gives "Use Wallet to pay".
        tip?.text =
                PaySpanFormatter.getBuilder(PaySpanFormatter.PaySpanFormatStyles())
                    .setNormalColor(FoundationContextHolder.context, R.color.pay_color_666666)
                    .setSpecialColor(FoundationContextHolder.context, R.color.pay_color_d9000000)
                    .format(myAccountTip.replace("{0}", partString), partString)
        // A non-blank number keeps its first and last characters around a fixed run of 16
        // asterisks, whatever its length: "110101199001011234" shows as "1****************4", and
        // a single "A" shows as "A****************A"; blank values are shown unchanged.
        if (info.idNum.isNullOrBlank().not() && info.idNum.length > 0){
            val idShowStr = info.idNum.substring(0,1) + "****************" + info.idNum.substring(info.idNum.length-1, info.idNum.length)
            num?.text = idShowStr
        } else{
            num?.text = info.idNum
        }
    }

    /**
     * 外部设置关闭监听
     */
    fun setCancelClickListener(listener: OnClickListener) {
        // Does nothing if the close button was not found in the inflated layout.
        cancel?.setOnClickListener(listener)
    }


}
