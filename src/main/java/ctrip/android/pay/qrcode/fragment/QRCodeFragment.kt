/*
 * Hosts a QR payment page. It builds a QRPageView, reads the request id, type and source from the
 * host activity's intent, and hands them to a QRCodeManger, which generates the code and tracks
 * its status; lifecycle callbacks are passed on to that manager. Menu, shortcut and password-free
 * actions arrive through the listener interfaces this class implements. Any action that changes
 * server state goes through stopQRCode, which sends an operate request carrying an optType and a
 * PaySOTPCallback. updateView swaps the content by its view tag, setStyle recolors the page, and
 * every way out of the page goes through consumeKeyBackEvent.
 */
package ctrip.android.pay.qrcode.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.R
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.listener.NewIntentListener
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.ImmersionBars
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.qrcode.listener.FuncItemClickListener
import ctrip.android.pay.qrcode.listener.IQRCodeCallback
import ctrip.android.pay.qrcode.listener.ShortcutAnimatorListener
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.presenter.IPresenter.IQRCodeManager
import ctrip.android.pay.qrcode.presenter.OpenFreeVerificationPresenter
import ctrip.android.pay.qrcode.presenter.QRCodeManger
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient
import ctrip.android.pay.qrcode.util.CTPayShortcutManager
import ctrip.android.pay.qrcode.util.QRCodeH5URL
import ctrip.android.pay.qrcode.util.QRData
import ctrip.android.pay.qrcode.util.ShortcutAnimationUtil
import ctrip.android.pay.qrcode.util.getToQRCodeSharedPreferences
import ctrip.android.pay.qrcode.util.getToSharedPreferences
import ctrip.android.pay.qrcode.util.isOpenedWithoutPWD
import ctrip.android.pay.qrcode.util.openUrl
import ctrip.android.pay.qrcode.util.saveToSharedPreferences
import ctrip.android.pay.qrcode.view.QRCodeFunctionMenuView
import ctrip.android.pay.qrcode.view.QRCodeOpenTipView
import ctrip.android.pay.qrcode.view.QRCodeShortcutView
import ctrip.android.pay.qrcode.view.QRPageView
import ctrip.android.pay.qrcode.view.iview.IQRPageView
import ctrip.android.pay.view.QRCodeAlertView
import ctrip.android.pay.view.commonview.PayCustomTitleView
import ctrip.android.view.h5.CtripH5Manager
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.NetworkStateUtil

class QRCodeFragment : CtripServiceFragment(), IQRPageView, FuncItemClickListener, IOnKeyBackEvent, QRCodeShortcutView.QRCodeShortcutListener {

    /**
     * Created in onCreateView; every lifecycle forwarder uses a safe call, so each one does
     * nothing until the manager exists.
     */
    private var mQRCodeManger: IQRCodeManager? = null
    private var mQRPageView: QRPageView? = null
    /**
     * The last view passed to updateView. Its Int tag picks the open-page layout or the code-page
     * layout, and getCurrentViewTag reads it.
     */
    private var mCurrentView: View? = null
    /**
     * Read from the intent and sent with every operate request and every payLogCode call.
     */
    private var mRequestId: String = ""
    private var mType: String? = null
    private var mSource: String? = null
    /**
     * Within this class only onResume writes it, and it sets it to false; onDestroy skips clearing
     * QRData.scanCodeList while it is true.
     */
    private var mIsKilled = false

    companion object {
        const val SEND_QRCODE_STOP_SESSION = "SEND_QRCODE_STOP_SESSION"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mQRPageView = QRPageView(context!!)
        val pageView = mQRPageView
        // The title bar stays hidden until updateView shows it for a non-open page.
        pageView?.mTitleView?.visibility = View.GONE
        pageView?.visibility


        pageView?.mTitleView?.setRightSvgSrc(R.color.color_666666, R.raw.pay_more_menu_svg)
        pageView?.mTitleView?.setBackSvgClickListener { consumeKeyBackEvent() }


        pageView?.mTitleView?.setLineVisibility(View.GONE)
        pageView?.mTitleView?.setIconPadding(PayCustomTitleView.ICON_ALL, getDimensionPixelOffset(R.dimen.DP_12))

        // Makes the more-menu icon INVISIBLE and hides the shortcut dot and tip until
        // setTitleRightButtonShow(true) is called.
        setTitleRightButtonShow(false)
        // Opening the more menu hides the shortcut hints first. It then builds the menu with the
        // manager's current password-free state and shows it under a tag that onCancel later
        // removes.
        pageView?.mTitleView?.setCloseSvgClickListener {
            mQRPageView?.mTitleView?.hideShortcutdotView()
            mQRPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
            val realPayView = QRCodeFunctionMenuView(context!!, mQRCodeManger?.status.isOpenedWithoutPWD(), this).getView()
            showCustomDialog(null, activity as CtripBaseActivity, realPayView, "TAG_QRCODE_MORE_MENU_DIALOG", true, false)
            payLogCode("c_pay_qrcode_showqr_more", "", mRequestId)
        }
        // The extras must be read before the manager is built, because QRCodeManger takes them in
        // its constructor.
        mRequestId = activity!!.intent.getStringExtra("REQUEST_ID")
        mType = activity!!.intent?.getStringExtra("TYPE")
        mSource = activity!!.intent?.getStringExtra("SOURCE")
        // Only an extra equal to the empty string matches; a missing extra is null and leaves the
        // default background.
        if (activity!!.intent?.getStringExtra("BACKGROUNDCOLOR") == "") {
            mQRPageView?.setBackgroundColor(resources.getColor(R.color.pay_color_f2f4f6))
        }
        mQRCodeManger = QRCodeManger(this, mRequestId, mType, mSource)

        //开通流程未处理时才生成二维码
        if (mQRCodeManger?.handleOpeningProcess(hostActivity?.intent) != true) {
            mQRCodeManger?.generateQRCode(null, true)
        }
        return mQRPageView
    }

    /**
     * 开通免密开关,并发送请求
     * @param isWithoutPWD:是否免密支付，false：免密，true：验密
     */
    override fun onPaySet(isWithoutPWD: Boolean) {
        //确定关闭小额免密弹框
        if (isWithoutPWD) {
            // The close branch confirms first. It then sends optType 2 with a loading cover and
            // regenerates the code once the request finishes, whether or not it succeeded, because
            // the lambda ignores its flag.
            AlertUtils.showExcute(this, getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount), getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount_alert),
                    getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount_confirm), getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount_cancel),
                    "TAG_QRCODE_STOP", false, false, true, object : CtripDialogHandleEvent {
                override fun callBack() {
                    stopQRCode(QRCodeRequestModel().apply { optType = 2; requestId = mRequestId }, true, optQRCodeInterfaceNormal(isWithoutPWD) {
                        mQRCodeManger?.generateQRCode(null, false, true)
                    })
                }
            }, null)
        } else {
            //确定开通小额免密弹框
            val realPayView = QRCodeAlertView(context!!)
            // On submit the alert is removed and the manager's loops are stopped, and only after
            // that does SMS verification begin.
            realPayView.setSubmitCallBack {
                CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
                mQRCodeManger?.stopLoops()
                verifyMobile()
            }
            showCustomDialog(this, activity as CtripBaseActivity, realPayView, "TAG_QRCODE_OPEN_PAYMENT_ALERT", true, false)
        }
    }

    /**
     * 验证手机号
     */
    private fun verifyMobile() {
        // A null manager gives a null callback here. Without both a callback and a card id,
        // verification does not start.
        val callback = mQRCodeManger as IQRCodeCallback?
        val cardId = mQRCodeManger?.cardInfoId
        if (callback == null || cardId == null)
            return
        val presenter = OpenFreeVerificationPresenter(callback, cardId)
        presenter.attachView(this)
        // The confirmed SMS code goes out as optType 4 together with the card id. On success the
        // dialog is dismissed and the code regenerated. On failure the input is cleared only while
        // the SMS fragment is visible and the network check passes.
        presenter.showSmsDialog(object : QrCodeVerifyData.OnConfirmListener {
            override fun onConfirm(fragment: QrCodeVerifyFragment?, data: String?): Boolean {
                stopQRCode(QRCodeRequestModel().apply {
                    optType = 4
                    vCode = data ?: ""
                    cardInfoId = cardId
                    requestId = mRequestId
                }, true, optQRCodeInterfaceNormal(false) {
                    if (it) {
                        fragment?.dismissAllowingStateLoss()
                        mQRCodeManger?.generateQRCode(null, false, true)
                    } else {
                        val smsFragment = presenter.mSmsFragment
                        if (smsFragment != null && smsFragment.isVisible && NetworkStateUtil.checkNetworkState()) {
                            presenter.mSmsFragment?.clearInput()
                        }
                    }
                })
                return false
            }
        })
    }

    /**
     * Builds the result handler shared by the password-free toggles. A failure shows the server's
     * errorInfo, or a network-unavailable text when that is null or blank, and then reports false.
     */
    private fun optQRCodeInterfaceNormal(isWithoutPWD: Boolean, callback: (isSuccess: Boolean) -> Unit): PaySOTPCallback<UnionPayQRCodeOperateResponse> {
        return object : PaySOTPCallback<UnionPayQRCodeOperateResponse> {
            override fun onFailed(error: SOTPClient.SOTPError?) {
                if (!error?.errorInfo.isNullOrBlank()) {
                    CommonUtil.showToast(error?.errorInfo)
                } else {
                    CommonUtil.showToast(getString(R.string.pay_foundation_network_unavailable))
                }
                callback.invoke(false)
            }

            override fun onSucceed(response: UnionPayQRCodeOperateResponse) {
                //开通，修改支付设置接口调用成功
                if (isWithoutPWD && mQRCodeManger?.status.isOpenedWithoutPWD()) {
                    CommonUtil.showToast(getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount_success))
                    mQRCodeManger?.status = mQRCodeManger?.status!!.or(2)
                } else if (!isWithoutPWD && !mQRCodeManger?.status.isOpenedWithoutPWD()) {
                    CommonUtil.showToast(getString(R.string.pay_qrcode_open_pwd_payment_with_small_amount_success))
                    mQRCodeManger?.status = mQRCodeManger?.status!!.and(2.inv())
                }
                // The alert removal and callback(true) run on every success, whichever branch was
                // taken.
                CtripFragmentExchangeController.removeFragment((context as FragmentActivity).supportFragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
                callback.invoke(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Each lifecycle hook calls super first and then passes the event to the manager.
        mQRCodeManger?.onStop()
    }

    override fun onPause() {
        super.onPause()
        mQRCodeManger?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mQRCodeManger?.onResume()
        mIsKilled = false
    }


    override fun onDestroy() {
        super.onDestroy()
        // The manager is notified before the shared scan list is cleared.
        mQRCodeManger?.onDestroy()
        if (mIsKilled)
            return
        QRData.scanCodeList.clear()
    }

    override fun onInstructions() {
        // Opens the instructions page with an extra query fragment appended to the URL.
        openUrl(context, QRCodeH5URL.BIND_INSTRUCTIONS_URL, "&payagreeId=qrcodectrip", false, false)
    }

    /**
     * 停用前弹框确认
     */
    override fun onOffUse() {
        // The first handler only closes the more menu through onCancel. The second sends the
        // default stop request, optType 1 with no cover, and the page closes when it succeeds.
        AlertUtils.showExcute(this, "", getString(R.string.pay_qrcode_stop_tip), getString(R.string.pay_qrcode_stop_continue), getString(R.string.pay_qrcode_stop_use), "TAG_QRCODE_STOP",
                false, false, false, object : CtripDialogHandleEvent {
            override fun callBack() {
                onCancel()
            }
        }, object : CtripDialogHandleEvent {
            override fun callBack() {
                stopQRCode()
            }
        })
    }

    override fun onTradRecord() {
        openUrl(context, QRCodeH5URL.TRAD_RECORD_URL, "", false)

    }

    override fun onRefreshQRCode() {
        // Unlike the initial call in onCreateView, this passes a third argument, true, as
        // onPaySet's regeneration does.
        mQRCodeManger?.generateQRCode(null, true, true)
    }

    /**
     * Returns null when the host is not a CtripBaseActivity, which makes the hostActivity calls
     * elsewhere no-ops.
     */
    override fun getHostActivity(): CtripBaseActivity? = activity as? CtripBaseActivity

    override fun setNewIntentListener(newIntentListener: NewIntentListener) {
        // Only CtripPayBaseActivity2 hosts receive the listener; any other host is ignored.
        val basePayActivity = activity as? CtripPayBaseActivity2
        basePayActivity?.setNewIntentListener(newIntentListener)
    }

    override fun removeNewIntentListener(newIntentListener: NewIntentListener) {
        val basePayActivity = activity as? CtripPayBaseActivity2
        basePayActivity?.removeNewIntentListener(newIntentListener)
    }


    override fun finishAndRecycle() {
        consumeKeyBackEvent()
    }

    /**
     * The order is: close the H5 activities, finish the host, then recycle the shared holder.
     * Returning true marks the back key as handled.
     */
    override fun consumeKeyBackEvent(): Boolean {
        QRCodeDataHolder.removeAllH5Activity()
        hostActivity?.finishCurrentActivity()
        QRCodeDataHolder.recycle()
        return true
    }

    /**
     * 发送二维码操作请求
     */
    fun stopQRCode(requestModel: QRCodeRequestModel = QRCodeRequestModel().apply { optType = 1; requestId = mRequestId }, isShowCover: Boolean = false, optQRCodeInterface: PaySOTPCallback<UnionPayQRCodeOperateResponse> = stopQRCodeInterface()) {
        QRCodeSOTPClient.sendStopQRCodeService(requestModel, QRCodeOperateResultModel(), optQRCodeInterface, if (isShowCover) activity!!.supportFragmentManager else null)
    }

    private fun stopQRCodeInterface(): PaySOTPCallback<UnionPayQRCodeOperateResponse> {
        return object : PaySOTPCallback<UnionPayQRCodeOperateResponse> {
            /**
             * Unlike optQRCodeInterfaceNormal, a failure with null errorInfo shows nothing.
             */
            override fun onFailed(error: SOTPClient.SOTPError?) {
                error?.errorInfo?.let { CommonUtil.showToast(it) }
            }

            override fun onSucceed(response: UnionPayQRCodeOperateResponse) {
                consumeKeyBackEvent()
            }
        }
    }

    override fun getCurrentViewTag(): Int {
        // A null view or tag gives 0. A tag that is not an Int fails the cast.
        return if (mCurrentView?.tag != null) mCurrentView?.tag as Int else 0
    }

    override fun getQRPageView(): QRPageView? {
        return mQRPageView
    }

    /**
     * Passing the current view again returns at once. Otherwise the layout is rebuilt for the new
     * tag, and the style is applied only when the page tag differs from styleModel.style.
     */
    override fun updateView(view: View, styleModel: QRCodeStyleModel) {
        if (mCurrentView == view) return
        mCurrentView = view
        // The open page fills the whole container. Its title, tips, discount banner, bottom text
        // and root reminder are all hidden or cleared.
        if (R.id.pay_qrcode_page_tag_open == getCurrentViewTag()) {
            logPageToFirst("pay_qrcode_open")
            mQRPageView?.hideTipView()
            mQRPageView?.mTipParentView?.visibility = View.GONE
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            mQRPageView?.addContentView(view, params)
            mQRPageView?.mTitleView?.visibility = View.GONE
            mQRPageView?.addDiscountBanner(null)
            mQRPageView?.addBottomTip("")
            mQRPageView?.addRemindOnRootMobile(false)
        } else {
            // The page log fires only for the code page tag, but every non-open tag gets the tip,
            // title, discounts and statement below.
            if (R.id.pay_qrcode_page_id == getCurrentViewTag()) {
                logPageToFirst("pay_qrcode")
            }
            mQRPageView?.showTipView()
            mQRPageView?.mTipParentView?.visibility = View.VISIBLE
            mQRPageView?.addContentView(view)
            mQRPageView?.mTitleView?.visibility = View.VISIBLE
            val list = mQRCodeManger?.discountInfo
            mQRPageView?.addDiscountBanner(list)
            // The stored value defaults to "true"; only a saved "false" turns the reminder off.
            val remind = getToSharedPreferences("pay_qrcode_show_remind_on_root_mobile", true.toString())
            if (DeviceUtil.isRoot() && remind != false.toString()) {
                // Dismissing the reminder hides it and saves "false", so it never shows again on
                // this device.
                mQRPageView?.addRemindOnRootMobile(true) {
                    mQRPageView?.addRemindOnRootMobile(false)
                    saveToSharedPreferences("pay_qrcode_show_remind_on_root_mobile", false.toString())
                }
            } else {
                mQRPageView?.addRemindOnRootMobile(false)
            }
            mQRPageView?.addBottomTip(getString(R.string.pay_qrcode_statement_server_union_pay))
        }

        if (mQRPageView?.tag == styleModel.style) return
        setStyle(styleModel)
    }


    /**
     * 应用对应样式到页面
     * @param styleModel 样式模型
     */
    private fun setStyle(styleModel: QRCodeStyleModel) {
        mQRPageView?.tag == styleModel.style
        mQRPageView?.mTitleView?.setTitle(getString(R.string.pay_qrcode_title), styleModel.titleTextColor)
        mQRPageView?.mTitleView?.setBackSvgSrc(styleModel.titleTextColor, R.raw.pay_quick_left_arrow)
        mQRPageView?.mTitleView?.setRightSvgSrc(styleModel.titleTextColor, R.raw.pay_more_menu_svg)
        // Style 2 uses a background resource and makes the status bar translucent over the
        // open-tip title. That title is null when the content is not a QRCodeOpenTipView.
        if (styleModel.style == 2) {
            mQRPageView?.setBackgroundResource(styleModel.bgResource)
            val titleView = (mQRPageView?.mContentView as? QRCodeOpenTipView)?.mOpenTitle
            CtripStatusBarUtil.setTranslucentForImageView(activity, 0, titleView)
        } else {
            // Other styles use a background color, a translucent bar over the title view and
            // full-screen dark status text, with 51 passed as the last argument.
            mQRPageView?.setBackgroundColor(getColor(styleModel.bgResource))
            CtripStatusBarUtil.setTranslucentForImageView(activity, 0, mQRPageView?.mTitleView)
            ImmersionBars.setFullScreenStatusBarWithDarkText(activity!!, getColor(R.color.pay_color_f2f4f6), 51)
        }
        // The layout is requested in a post, so it runs after the status bar changes have been
        // queued.
        mQRPageView?.post {
            mQRPageView?.requestLayout()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes go only to the manager; the page itself is not rebuilt here.
        mQRCodeManger?.onConfigurationChanged(newConfig)
    }

    override fun setTitleRightButtonShow(isShow: Boolean) {
        // INVISIBLE keeps the icon's layout space, so the title does not shift when it toggles.
        mQRPageView?.mTitleView?.setCloseSvgVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
        setShortcutDotState(isShow)
    }

    private fun setShortcutDotState(isShow: Boolean) {
        // The dot and tip appear only while the preference is 0 and isShow is true. Tapping the
        // shortcut hides the tip, and the !! needs the tip view to exist.
        if (getToQRCodeSharedPreferences("ORCODESHORTCUT_ISSHOW", 0) == 0 && isShow) {
            mQRPageView?.mTitleView?.mShortcutdotView?.visibility = View.VISIBLE
            mQRPageView?.mTitleView?.mShortcutTipView?.visibility = View.VISIBLE
            mQRPageView?.mTitleView?.setShortcutClickListener(View.OnClickListener {
                mQRPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
            })
            ShortcutAnimationUtil.createShortcutAnimation(mQRPageView?.mTitleView?.mShortcutTipView!!, ShortcutAnimatorListener(0))
        } else {
            mQRPageView?.mTitleView?.mShortcutdotView?.visibility = View.GONE
            mQRPageView?.mTitleView?.mShortcutTipView?.visibility = View.GONE
        }
    }

    override fun logPageToFirst(pageName: String) {
        // The flag lives in QRCodeDataHolder, so only the first page log after it is reset gets
        // through, whichever view called it.
        if (QRCodeDataHolder.sMadePageLog) {
            return
        }
        // A non-empty source is attached as a "source" property; otherwise the page is logged
        // bare.
        if (mSource.isNullOrEmpty()) {
            CtripActionLogUtil.logPage(pageName)
        } else {
            val properties = hashMapOf<String, Any>()
            properties["source"] = mSource.toString()
            CtripActionLogUtil.logPage(pageName, properties)
        }
        QRCodeDataHolder.sMadePageLog = true
    }

    override fun onCancel() {
        // Removes the more-menu dialog that the title's close icon opened.
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_MORE_MENU_DIALOG")
    }

    override fun onCreateShortcut() {
        payLogCode("c_pay_qrcode_add_desktop", "", mRequestId)
        // The shortcut is created every time. The explanatory dialog follows only while its
        // preference is still 0.
        CTPayShortcutManager.createShortcut(getString(R.string.pay_shortcut_title), R.drawable.pay_shortcut_unionpay)
        if (getToQRCodeSharedPreferences("QRCODESHORTCUT_DIALOG_ISSHOW", 0) == 0) {
            val realPayView = QRCodeShortcutView(context!!, this).view
            showCustomDialog(null, activity as CtripBaseActivity, realPayView, "TAG_QRCODE_SHORTCUT_DIALOG", true, false)
        }
    }

    override fun goShortcutBack() {
        // Closes the shortcut dialog, which is also closed by seeShortcutDetail below.
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_SHORTCUT_DIALOG")
    }

    override fun seeShortcutDetail() {
        CtripFragmentExchangeController.removeFragment(fragmentManager, "TAG_QRCODE_SHORTCUT_DIALOG")
        // The dialog is removed before the detail page opens, so going back does not land on it.
        CtripH5Manager.openUrl(this.activity, "https://pages.example/Finance/201907/Shortcut/index.html?navBarStyle=white", "", true, true)
    }


}
