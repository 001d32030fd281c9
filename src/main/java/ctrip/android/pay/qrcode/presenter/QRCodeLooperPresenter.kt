/*
 * Wraps a QRLooper created in init with the given delay and callback, and ties it to lifecycle
 * events: resume starts it, pause stops it, and destroy stops and releases it.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.pay.qrcode.component.QRLooper
import ctrip.android.pay.qrcode.presenter.IPresenter.ILifeCyclePresenter
import ctrip.base.component.dialog.CtripDialogHandleEvent

class QRCodeLooperPresenter(
    private val refreshQRPayCallBack: CtripDialogHandleEvent,
    private val defaultMillis: Long
) : ILifeCyclePresenter {
    private var mRefreshQRPayLooper: QRLooper? = null
    fun startPostDelayed() {
        mRefreshQRPayLooper?.startPostDelayed()
    }

    fun stopPostDelayed() {
        mRefreshQRPayLooper?.stopPostDelayed()
    }

    fun updateMillis(millis: Long) {
        mRefreshQRPayLooper?.setMMillis(millis)
    }

    override fun onResume() {
        mRefreshQRPayLooper?.startPostDelayed()
    }

    override fun onStop() {
    }

    override fun onPause() {
        mRefreshQRPayLooper?.stopPostDelayed()
    }

    /**
     * Once this runs, the looper is null, so every later call on this presenter does nothing.
     */
    override fun onDestroy() {
        stopPostDelayed()
        mRefreshQRPayLooper?.onDestroy()
        mRefreshQRPayLooper = null
    }

    init {

        mRefreshQRPayLooper = QRLooper(defaultMillis, refreshQRPayCallBack)
    }
}
