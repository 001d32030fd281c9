/*
 * A LinearLayout that inflates the QR code payment opening screen and wraps its open button, tip
 * text, title bar, merchant logo grid, device guide images and optional agreement row. The
 * constructor looks up the child views, styles the title and posts a pass that may move the device
 * guide down once real positions are known. Callers then fill in content through the setters. The
 * agreement row is only looked up on the first setAgreement call, so isAgreeAgreement returns
 * false before that. playScanOperation starts a delayed slide of the phone and scanner images.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes

import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getTopMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.component.SvgSwitcher
import ctrip.android.pay.qrcode.util.QRScanTranslations
import ctrip.android.pay.view.commonview.PayCustomTitleView
import ctrip.foundation.util.DeviceUtil

import kotlin.math.min

class QRCodeOpenTipView(context: Context) : LinearLayout(context) {

    /**
     * Gap threshold in pixels (30dp) between the device guide bottom and the bottom area; a gap at
     * or below it leaves the layout unchanged.
     */
    val MAX_DIFF_VALUE = DeviceUtil.getPixelFromDip(30f)

    private val mOpenButton: Button?
    private val mOpenTipTv : TextView?
    var mOpenTitle: PayCustomTitleView? = null
    var gvMerchants: QRCodeSupportedMerchantGridView? = null
    var ivMobile: ImageView? = null
    var ivScanner: ImageView? = null
    var ivGuidBg: ImageView? = null
    var llBottomView: LinearLayout? = null
    var llDevice: LinearLayout? = null
    var tvSlogan: TextView? = null
    var rlRoot: RelativeLayout? = null
    var tvRootRemind: TextView? = null
    /**
     * Stays null until setAgreement runs, which isAgreeAgreement relies on.
     */
    var llAgreement: LinearLayout? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_open_layout, this)
        mOpenButton = rootView.findViewById<View>(R.id.pay_qrcode_open_button) as Button
        mOpenTipTv = rootView.findViewById<View>(R.id.tv_pay_qrcode_open_tip) as TextView
        mOpenTitle = rootView.findViewById<View>(R.id.pay_qrcode_open_title) as PayCustomTitleView
        gvMerchants = Views.findViewById(rootView,R.id.gv_pay_qrcode_open_merchants)
        ivMobile = Views.findViewById(rootView, R.id.iv_pay_qrcode_open_guid_device_mobile)
        ivScanner = Views.findViewById(rootView,R.id.iv_pay_qrcode_open_guid_device_scanner)
        ivGuidBg = Views.findViewById(rootView,R.id.iv_pay_qrcode_open_guid_bg)
        llBottomView = Views.findViewById(rootView,R.id.ll_pay_qrcode_open_bottom)
        llDevice = Views.findViewById(rootView,R.id.ll_pay_qrcode_open_guid_device)
        tvSlogan = Views.findViewById(rootView,R.id.tv_pay_qrcode_open_guid_slogan)
        rlRoot = Views.findViewById(rootView,R.id.rl_pay_qrcode_open_root)
        tvRootRemind = Views.findViewById(rootView,R.id.pay_qrcode_open_root_remind)
        initTitle()

        adjustScannerLocation()
        rlRoot?.setBackgroundColor(getColor(R.color.pay_color_B7946E))
    }

    /**
     * 调整扫码动画位置，与llDevice位置调整
     */
    private fun adjustScannerLocation(){
        // Posted so it runs after layout, when getLocationInWindow and height return real values
        // instead of zeros.
        this.post {
            ///获取llbottomView的位置
            val bottomViewTopY = Views.getLocationInWindow(llBottomView)[1]
            ///获取llDevice的底部位置
            val deviceBottom = Views.getLocationInWindow(llDevice)[1] + (llDevice?.height ?: 0)
            ///获取底部差
            val diff = bottomViewTopY - deviceBottom
            // Example with 30dp = 90px: bottom top 1500, device bottom 1100, so diff is 400. With
            // slogan bottom 600, maxDeviceHeight is (1500-600)*2/3 = 600. A device height of 400
            // gives 600+600-1100 = 100, and a height of 700 gives 400-90 = 310.
            if (diff > MAX_DIFF_VALUE) {
                ///获取slogan的位置
                val sloganBottom = Views.getLocationInWindow(tvSlogan)[1] + (tvSlogan?.height ?: 0)
                ///控制设备的最大高度位置
                val maxDeviceHeight = (bottomViewTopY - sloganBottom) * 2f / 3f
                //Y轴需要平移的距离
                val translationY = if ((llDevice?.height ?: 0) > maxDeviceHeight) {
                    //要平移的差值
                    (diff - MAX_DIFF_VALUE).toFloat()
                } else {
                    // Otherwise the device bottom lands two thirds of the way from the slogan
                    // bottom to the bottom area top.
                    sloganBottom.toFloat() + maxDeviceHeight - deviceBottom.toFloat()
                }
                llDevice?.run {
                    // The shift is added to the existing top margin and truncated to whole pixels.
                    setTopMargin((getTopMargin() + translationY).toInt())
                }
                // Requested so the changed margin is applied in the next layout pass.
                llDevice?.requestLayout()
            }
        }

    }

    private fun initTitle(){
        mOpenTitle?.setIconPadding(PayCustomTitleView.ICON_ALL, getDimensionPixelOffset(R.dimen.DP_12))
        mOpenTitle?.setCloseSvgVisibility(View.INVISIBLE)
        mOpenTitle?.setLineVisibility(View.GONE)
    }

    /**
     * Reads the switcher inside the agreement row; returns false when the row has not been
     * resolved yet.
     */
    fun isAgreeAgreement(): Boolean {
        return llAgreement?.run {
            val switcher: SvgSwitcher = Views.findViewById(this, R.id.svg_pay_qrcode_agreement_switcher)
            switcher.isChecked
        } ?: false
    }

    /**
     * Waits 500 ms, then slides the phone and scanner images in opposite directions over an 80dp
     * distance.
     */
    fun playScanOperation() {
        //delay 500ms
        postDelayed({
            val width = DeviceUtil.getPixelFromDip(80f).toFloat()
            //slideRight 80
            QRScanTranslations.slide(ivMobile, 500, width, 0f)
            //slideLeft 80
            QRScanTranslations.slide(ivScanner, 500, DeviceUtil.getPixelFromDip(-80f).toFloat(), 0f)
        }, 500)
    }

    fun setAgreement(visibility: Int, listener: View.OnClickListener? = null) {
        // The row is resolved and wired only once; later calls only change visibility and the link
        // listener.
        if (llAgreement == null) {
            llAgreement = Views.findViewById(this, R.id.ll_pay_qrcode_open_agreement)
            val switcher = Views.findViewById<SvgSwitcher>(llAgreement, R.id.svg_pay_qrcode_agreement_switcher)
            val readView = Views.findViewById<TextView>(llAgreement, R.id.tv_pay_qrcode_open_agreement_read)
            // Tapping the read text triggers the switcher's own click, so both toggle the same
            // state.
            readView.setOnClickListener {
                switcher.callOnClick()
            }
            switcher.setResource(getColor(R.color.pay_color_4c9ff0), R.raw.pay_qrcode_open_agreement_checked,
                    getColor(R.color.pay_color_cccccc), R.raw.pay_qrcode_open_agreement_unchecked)
        }
        if (visibility == View.VISIBLE) {
            llAgreement?.visibility = View.VISIBLE
            // The button sits 10dp below a visible agreement row and 15dp below the area when the
            // row is hidden.
            mOpenButton?.setTopMargin(DeviceUtil.getPixelFromDip(10f))
            val linkView = Views.findViewById<TextView>(llAgreement, R.id.tv_pay_qrcode_open_agreement_link)
            // Set again on every visible call, so a null listener removes an earlier one.
            linkView.setOnClickListener(listener)
        } else {
            llAgreement?.visibility = View.GONE
            mOpenButton?.setTopMargin(DeviceUtil.getPixelFromDip(15f))
        }
    }

    fun setBackIcon(@ColorRes colorId: Int, svgId: Int, listener: View.OnClickListener? = null) {
        // Always shows the fixed left-arrow svg tinted with colorId; the click listener is only
        // replaced when one is given.
        mOpenTitle?.setBackSvgSrc(colorId, R.raw.pay_quick_left_arrow)
        listener?.let {
            mOpenTitle?.setBackSvgClickListener(it)
        }
    }

    fun setButtonOnClickListener(onClickListener: (View) -> Unit) {
        mOpenButton?.setOnClickListener(onClickListener)
    }

    fun setButtonText(text: CharSequence) {
        mOpenButton?.text = text
    }

    fun setMerchantLogos(logos: List<String>?) {
        // Keeps at most the first 8 logos, so 12 logos become 8 and 5 stay 5. A null list passes
        // null to the grid.
        val size = min(logos?.size ?: 0, 8)
        gvMerchants?.setLogos(logos?.subList(0, size))
    }


    fun setTipText(text: CharSequence?) {
        // The comparison with false treats null the same as blank text, and both hide the tip.
        if (text?.isBlank() != false) {
            mOpenTipTv?.visibility= View.GONE
        } else {
            mOpenTipTv?.text=text
            mOpenTipTv?.visibility= View.VISIBLE
        }
    }
}
