/*
 * Wraps an IQRCodeImageView: adds it as the first child with 15 dp top and bottom margins, and
 * implements the same interface by forwarding every call to it. addPayTypeItem appends further
 * rows below it. Each method first asks PatchDispatcher for a patch under its index and, if one
 * exists, hands the call to it and returns.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ctrip.android.pay.foundation.R
import ctrip.android.pay.qrcode.view.iview.IQRCodeImageView
import hotfix.patch.dispatch.PatchDispatcher

/**
 * 显示条形码、二维码的view
 */
class QRCodeView(context: Context, private val qrCodeImageView: IQRCodeImageView) : QRCodeParentView(context), IQRCodeImageView {

    init {
        // Uses LinearLayout params, full width and content height, for this view inside its own
        // parent.
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = context.resources.getDimensionPixelOffset(R.dimen.DP_15)
        layoutParams.bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.DP_15)

        // The cast requires the passed IQRCodeImageView to also be a View, otherwise construction
        // throws ClassCastException.
        addView(this.qrCodeImageView as View, layoutParams)

    }

    fun addPayTypeItem(view: View) {
        // 存在热修复补丁时交由补丁处理
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
            return
        }
        // Each call wraps the given view in a new centred, full-width, 52 dp row with the pay-type
        // background and appends it after the existing children. Rows therefore appear in call
        // order below the code image.
        val linearLayout = LinearLayout(context)
        linearLayout.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
        linearLayout.setBackgroundResource(ctrip.android.pay.R.drawable.pay_qrcode_pay_type_item_bg)
        addView(linearLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelOffset(R.dimen.DP_52)))
        linearLayout.addView(view)
    }

    override fun getBarCodeImg(): ImageView {
        return if (PatchDispatcher.getPatch("", 2) != null) PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as ImageView else qrCodeImageView.getBarCodeImg()
    }

    override fun getQRCodeImg(): ImageView {
        return if (PatchDispatcher.getPatch("", 3) != null) PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as ImageView else qrCodeImageView.getQRCodeImg()
    }

    /**
     * Only the wrapped image view is told to release its resources; rows added by addPayTypeItem
     * are left in place.
     */
    override fun onDestroy() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this)
            return
        }
        qrCodeImageView.onDestroy()
    }

    override fun setQRCodeImage(bitmaps: Array<Bitmap?>) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(bitmaps), this)
            return
        }
        qrCodeImageView.setQRCodeImage(bitmaps)
    }

    override fun setQRCodeImageClickListener(listener: QRCodeImageView.QRCodeImageClickListener) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(listener), this)
            return
        }
        qrCodeImageView.setQRCodeImageClickListener(listener)
    }
}
