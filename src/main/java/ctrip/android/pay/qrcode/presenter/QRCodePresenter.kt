/*
 * Drives the QR payment screen, which shows a QR image and a bar code image, a list of payment
 * types, tap-to-enlarge full-screen views, and screenshot watching. getView builds the QRCodeView
 * and embeds the view of a QRCodePayTypePresenter, and the tap listener lazily creates one
 * QRCodeFullView per image. updateQRCodeImage pushes each new code into the main view and into
 * whichever full view is open. Screenshot handling has two parts: a content observer on external
 * images, and the window's FLAG_SECURE. The onDestroy hook dismisses open full views and clears
 * FLAG_SECURE again.
 */
package ctrip.android.pay.qrcode.presenter

import android.app.Activity
import android.content.Context
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.util.hasPermission
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.observer.QRScreenShotObserver
import ctrip.android.pay.qrcode.util.getQRCodeImage
import ctrip.android.pay.qrcode.view.QRCodeFullView
import ctrip.android.pay.qrcode.view.QRCodeImageView
import ctrip.android.pay.qrcode.view.QRCodeView
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes the host context as the attached object; the activity casts in getView and the screenshot
 * methods expect it to be an Activity.
 */
class QRCodePresenter(context: Context,
                      cardListItemListener: QRCardItemClickListener,
                      screenShotCallback: CtripDialogHandleEvent
                        ): AbstractPresenter<Context>(context) {

    private var mQRCodeView: QRCodeView? = null

    private var mQRCodePayTypePresenter: QRCodePayTypePresenter? = null

    /**
     * Last code that produced a non-null image; the bar code full view receives it when opened.
     */
    private var mQRCode = ""

    private var mBarCodeFullView: QRCodeFullView? = null

    private var mQRCodeFullView: QRCodeFullView? = null

    private var mContext: Context? = context

    private var mCardListItemListener: QRCardItemClickListener? = cardListItemListener

    private var mObserver = QRScreenShotObserver(context, screenShotCallback)

    /**
     * True while mObserver is registered, so repeated register or unregister calls do nothing.
     */
    private var mAtomicBoolean: AtomicBoolean? = AtomicBoolean(false)

    /**
     * Builds the view only while mQRCodeFullView is null and a context is attached; otherwise it
     * returns the existing mQRCodeView, which may still be null.
     */
    override fun getView(): View? {
        if (mQRCodeFullView == null){
            getAttached()?.also {
               mQRCodeView =  QRCodeView(it,QRCodeImageView(it))
               mQRCodeView?.setQRCodeImageClickListener(mQRCodeImgClickListener)
               if (mQRCodePayTypePresenter == null){
                   // The attached context must be a CtripBaseActivity, and the listener passed to
                   // the constructor must not be null.
                   mQRCodePayTypePresenter = QRCodePayTypePresenter(it as CtripBaseActivity, mCardListItemListener!!)
               }
               mQRCodeView?.apply {
                   addPayTypeItem(mQRCodePayTypePresenter?.getView()!!)
               }
           }
        }
        return mQRCodeView
    }

    /**
     * Each full view is created on its first tap and reused later, so it keeps its showing state
     * for updateQRCodeImage.
     */
    private val mQRCodeImgClickListener = object : QRCodeImageView.QRCodeImageClickListener {

        override fun onBarCodeImageClick() {
            if (mBarCodeFullView == null){
                getAttached()?.also {
                    mBarCodeFullView =  QRCodeFullView(it)
                }
            }
            mBarCodeFullView?.also {
                // The bar code is shown with 90f and the stored code string, while the QR code
                // below passes 0f and no code.
                it.show(mQRCodeView!!.barCodeImg, 90f,"",mQRCode);
            }
        }

        override fun onQRCodeImageClick() {
            if (mQRCodeFullView == null){
                getAttached()?.also {
                    mQRCodeFullView =  QRCodeFullView(it)
                }
            }
            mQRCodeFullView?.also {
                it.show(mQRCodeView!!.qrCodeImg, 0f,"");
            }
        }


    }

    override fun onResume() {
        super.onResume()
        mQRCodePayTypePresenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissFullView()
        allowScreenshot()
        mBarCodeFullView?.onDestroy()
    }

    /**
     * Nothing changes unless getQRCodeImage returns an image, and payTypeInfoModel must be
     * non-null. An open QR full view is refreshed in preference to an open bar code view.
     */
    fun updateQRCodeImage(generateQrResponseModel: GenerateQRResponseModel) {
        getQRCodeImage(generateQrResponseModel.qrcode)?.also {
            mQRCode = generateQrResponseModel.qrcode
            mQRCodePayTypePresenter?.setPayType(generateQrResponseModel.payTypeInfoModel!!)
            mQRCodeView?.setQRCodeImage(it)
            if (mQRCodeFullView?.isShowing() == true) {
                mQRCodeFullView?.refresh(generateQrResponseModel.qrcode)
            }else if (mBarCodeFullView?.isShowing() == true){
                mBarCodeFullView?.refresh(generateQrResponseModel.qrcode)
            }
        }
    }

    /**
     * 监听或解除监听截屏变化
     */
    fun registerScreenObserver() {
        if (mAtomicBoolean!!.get()) return
        val context = getAttached()
        // The observer watches the external image collection, descendants included, and is
        // registered only if hasPermission passes.
        if (context != null && hasPermission(context, "")) {
            context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver)
            mAtomicBoolean!!.set(true)
        }
    }

    fun unRegisterScreenObserver() {
        if (!mAtomicBoolean!!.get()) return
        val context = getAttached()
        context?.also {
            it.contentResolver.unregisterContentObserver(mObserver)
            mAtomicBoolean?.set(false)
        }

    }

    /**
     * Returns null after dismissing a showing view, or false when there is nothing to dismiss, so
     * the caller can chain with the elvis operator.
     */
    private fun dismissView(qrCodeFullView: QRCodeFullView?, withAnimation: Boolean = false): Boolean? {
        if (qrCodeFullView != null && qrCodeFullView.isShowing()) {
            qrCodeFullView.dismiss(false)
        } else return false
        return null
    }

    fun dismissFullView(withAnimation: Boolean = false) {
        // If the bar code view was dismissed, the method stops here. Only when it was not showing
        // does it try the QR view, so one call closes at most one view.
        dismissView(mBarCodeFullView, withAnimation) ?: return
        dismissView(mQRCodeFullView, withAnimation)
    }

    /**
     * Has an effect only when the context is an Activity; clears the window's secure flag that
     * forbidScreenshot sets.
     */
    fun allowScreenshot() {
        val context = mContext
        if (context is Activity) {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun forbidScreenshot() {
        val context = mContext
        if (context is Activity) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
