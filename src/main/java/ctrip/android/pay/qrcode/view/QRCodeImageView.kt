/*
 * Shows a barcode and a QR code in two ImageViews and owns the bitmaps placed in them.
 * setQRCodeImage recycles any bitmaps it set before, keeps the new array and shows index 0 as the
 * barcode and index 1 as the QR code. onDestroy recycles the held bitmaps and clears both images.
 * Click listeners for each image go through the nested QRCodeImageClickListener.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import ctrip.android.pay.R
import ctrip.android.pay.qrcode.view.iview.IQRCodeImageView

/**
 * 二维码和条码图片
 */
class QRCodeImageView(context: Context) : LinearLayout(context), IQRCodeImageView {

    private var mView: View
    private var mBarCodeImg: ImageView
    private var mQRCodeImg: ImageView
    private var mBitmaps: Array<Bitmap>? = null

    init {
        // With this view as root, inflate attaches the layout's children to it and returns the
        // root, so mView is this LinearLayout itself.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_image_layout, this)
        mView = view
        mBarCodeImg = mView.findViewById(R.id.pay_qrcode_barcode_iv) as ImageView
        mQRCodeImg = mView.findViewById(R.id.pay_qrcode_twocode_iv) as ImageView
    }

    override fun getBarCodeImg(): ImageView {
        return mBarCodeImg!!
    }

    override fun getQRCodeImg(): ImageView {

        return mQRCodeImg!!
    }

    override fun onDestroy() {
        recycleBitmaps()

        mBarCodeImg?.setImageBitmap(null as Bitmap?)

        mQRCodeImg?.setImageBitmap(null as Bitmap?)
    }

    /**
     * The array needs at least two entries; once replaced here or in onDestroy, earlier bitmaps
     * are recycled and can no longer be drawn by anyone.
     */
    override fun setQRCodeImage(bitmaps: Array<Bitmap>) {
        recycleBitmaps()

        mBitmaps = bitmaps

        if (bitmaps[0] != null) {
            mBarCodeImg?.setImageBitmap(bitmaps[0])
        }
        if (bitmaps[1] != null) {
            mQRCodeImg?.setImageBitmap(bitmaps[1])
        }
        mView?.invalidate()
    }

    override fun setQRCodeImageClickListener(listener: QRCodeImageClickListener) {
        mBarCodeImg?.setOnClickListener { listener.onBarCodeImageClick() }
        mQRCodeImg?.setOnClickListener {
            listener.onQRCodeImageClick()
        }
    }

    /**
     * Only entries 0 and 1 are recycled; clearing mBitmaps makes a second call a no-op.
     */
    private fun recycleBitmaps() {
        if (mBitmaps != null) {
            recycleBitmap(mBitmaps?.get(0))
            recycleBitmap(mBitmaps?.get(1))

            mBitmaps = null
        }
    }

    /**
     * Skips null and already recycled bitmaps.
     */
    private fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            //使用recycle() 进行回收
            bitmap.recycle()
        }
    }

    interface QRCodeImageClickListener {
        fun onBarCodeImageClick()

        fun onQRCodeImageClick()
    }
}
