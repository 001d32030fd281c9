/*
 * Drives a payment QR code page: it asks the server for a code, shows it, refreshes it on a timer,
 * polls for a payment result, and swaps in error or verification views when generation fails.
 * generateQRCode is the single entry point: it makes sure the shared device info is loaded, then
 * sends the request with mResponseModel as the response holder. A success goes to showQRCodeView,
 * and a failure goes to generateQRCodeFail, which branches on resultCode. isShowingQRCode, a
 * view-tag comparison, gates brightness, screenshot blocking and the loops, so the host must
 * forward its lifecycle callbacks. Flows that leave the page register one-shot NewIntentListeners
 * that regenerate the code when the result intent arrives.
 */
package ctrip.android.pay.qrcode.presenter

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.foundation.listener.NewIntentListener
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.JSONs
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.android.pay.qrcode.component.QrCodeSelfVerifier
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.listener.IDeviceInfoCallback
import ctrip.android.pay.qrcode.listener.IQRCodeCallback
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.presenter.IPresenter.IQRCodeManager
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient
import ctrip.android.pay.qrcode.util.QRCodeH5URL
import ctrip.android.pay.qrcode.util.findQRCardInfoModelByCardInfoID
import ctrip.android.pay.qrcode.util.findQRCardInfoModelByCardRecordID
import ctrip.android.pay.qrcode.util.getToSharedPreferences
import ctrip.android.pay.qrcode.util.go2SetPassword
import ctrip.android.pay.qrcode.util.initDeviceInfo
import ctrip.android.pay.qrcode.util.jump2H5Page
import ctrip.android.pay.qrcode.util.openOrBindQRCode
import ctrip.android.pay.qrcode.util.openUrl
import ctrip.android.pay.qrcode.util.saveScanCodeToList
import ctrip.android.pay.qrcode.util.saveToQRCodeSharedPreferences
import ctrip.android.pay.qrcode.util.saveToSharedPreferences
import ctrip.android.pay.qrcode.view.QRCodeErrorView
import ctrip.android.pay.qrcode.view.iview.IQRPageView
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.config.CtripConfig
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.foundation.util.NetworkStateUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements both the manager contract used by the page view and the callback contract used by the
 * sub-presenters. requestId is attached to every request and trace, while mType and mSource are
 * passed to the opening page and stored in QRCodeDataHolder when the page finishes.
 */
class QRCodeManger(
    val mQRPageView: IQRPageView, val requestId: String,
    val mType: String? = null, val mSource: String? = null
) : IQRCodeManager,
    IQRCodeCallback {
    /**
     * Copied from mResponseModel.status after every successful generation; it is not changed on
     * failure.
     */
    override var status: Int = 0
    companion object {
        /**
         * Shared by every instance in the process and null until the first initDeviceInfo
         * callback; generateQRCode sends nothing while it is null.
         */
        @JvmField
        var sDeviceInfosModel: PayDeviceInformationModel? = null
        const val GENERATE_QRCODE_SESSION = "GENERATE_QRCODE_SESSION"
    }

    /**
     * Rebuilt in showQRCodeView each time the code view is not the current view, so it always
     * belongs to the latest code page.
     */
    private var mQRCodePresenter: QRCodePresenter? = null
    /**
     * Fires every 59 000 ms and regenerates without a loading dialog; it is created once and
     * reused.
     */
    private var mRefreshLooperPresenter: QRCodeLooperPresenter? = null
    /**
     * Polls every 2000 ms; its callback lazily creates mQueryQRPayResultPresenter on the first
     * tick.
     */
    private var mResultLooperPresenter: QRCodeLooperPresenter? = null
    private var mQueryQRPayResultPresenter: QueryQRPayResultPresenter? = null
    private var mCardExpiredPresenter: CardExpiredPresenter? = null
    private var mBrightnessPresenter: ctrip.android.pay.qrcode.presenter.IPresenter.IBrightnessPresenter? = null
    /**
     * Set by onStop; onResume clears it and regenerates the code, so a code shown before
     * backgrounding is replaced on return.
     */
    private var mIsBackground = false
    /**
     * Checked by onResume together with resultCode 6 to decide whether the user left the
     * set-password page without finishing it.
     */
    private var mIsSetPwdSuccess = false
    /**
     * Taken from the IS_MIDWAY_BACK extra of a bind result; while true, the next bind click
     * regenerates directly instead of reopening the bind page.
     */
    private var mIsMidwayBack = false
    /**
     * The one response object that every request fills in; generateQRCode calls clean() on it
     * before each send, and the failure branch reads resultCode from it.
     */
    private val mResponseModel = GenerateQRResponseModel()
    private var mInitRequestModel: GenerateQRRequestModel? = null

    private val scanLoadCounter = AtomicInteger(0)
    /**
     * Handles password and fingerprint verification; results 21 to 23 are routed to it rather than
     * replacing the page view.
     */
    private var mVerifier: QrCodeSelfVerifier?

    init {
        // The second argument is true only when touchPayStatus is 0; a confirmed verification
        // re-enters generateQRCode through pwdComplete(1), and a cancel goes through clickCancel.
        mVerifier = QrCodeSelfVerifier(mQRPageView.getHostActivity(), QRCodeDataHolder.sTouchPayInfo?.touchPayStatus == 0).apply {
            style = 2
            setOnConfirmListener(pwdComplete(1))
            setOnCancelListener(clickCancel())
        }
    }

    /**
     * Uses the rebind URL with the default card record id when isReBind is true, and the
     * open-or-bind page otherwise. In both cases it waits for the result intent.
     */
    private fun clickBind(isReBind: Boolean = false) {
        // A previous bind flow ended midway, so the code is simply regenerated with the saved card
        // record id.
        if (mIsMidwayBack) {
            generateQRCode(getGenerateQRRequestModel(), true)
            return
        }
        if (isReBind) {
            openUrl(getHostActivity(), QRCodeH5URL.RE_BIND_CARD_URL, "&cardid=${mResponseModel.payTypeInfoModel?.defaultCardRecordID}", true)
        } else {
            openOrBindQRCode(getHostActivity())
        }
        // Registered with an empty business code, so only a returning intent whose BUSINESS_CODE
        // is exactly "" regenerates the code; an intent without the extra gives null and is
        // ignored.
        mQRPageView.setNewIntentListener(setBindCompleteCallback(""))
    }

    /**
     * One-shot listener: it unregisters itself before inspecting the intent, so a mismatched
     * intent still consumes it.
     */
    private fun setBindCompleteCallback(busCode: String): NewIntentListener = object :
        NewIntentListener {
        override fun onNewIntent(intent: Intent?) {
            mQRPageView.removeNewIntentListener(this)
            if (intent?.getStringExtra("BUSINESS_CODE") == busCode) {
                var pwd = intent?.getStringExtra("TRANSFER_PASSWORD")
                mIsMidwayBack = intent?.getBooleanExtra(
                    "IS_MIDWAY_BACK",
                    false
                ) == true
                // When the user backed out midway, nothing is requested now; clickBind handles the
                // retry later.
                if (mIsMidwayBack) {
                    return
                }
                // Passing false leaves cardRecordID unset, and the password returned by the bind
                // flow is sent instead.
                generateQRCode(getGenerateQRRequestModel(false).apply {
                    passportInformationModel.password = pwd
                }, true)
            }

        }
    }

    /**
     * Like the bind listener it removes itself on first delivery; it marks success before checking
     * the business code, so onResume will not close the page afterwards.
     */
    private fun setPwdCallbck(): NewIntentListener = object :
        NewIntentListener {
        override fun onNewIntent(intent: Intent?) {
            mIsSetPwdSuccess = true
            mQRPageView.removeNewIntentListener(this)
            if (intent?.getStringExtra("BUSINESS_CODE") == "") {
                generateQRCode(getGenerateQRRequestModel(), true)
            }
        }
    }

    /**
     * Clears the H5 pages first, then opens the opening page with empty paymchid and wsource and
     * null-safe type and source. Finally it closes this page and saves its state for
     * handleOpeningProcess.
     */
    private fun jumpOpeningPage() {
        mQRPageView.logPageToFirst("pay_qrcode_open")
        QRCodeDataHolder.removeAllH5Activity()
        jump2H5Page(
            getHostActivity(),
            QRCodeH5URL.URL_OPEN_QR_CODE,
            arrayListOf(
                Pair("paymchid", ""),
                Pair("wsource", ""),
                Pair("type", mType ?: ""),
                Pair("from", "backtolastpage"),
                Pair("source", mSource ?: "")
            )
        )
        finishAndSaveData()
    }

    /**
     * The saved sResultCode lets handleOpeningProcess tell whether the page was left with result
     * 4.
     */
    private fun finishAndSaveData() {
        getHostActivity()?.finishCurrentActivity()
        QRCodeDataHolder.sRequestId = requestId
        QRCodeDataHolder.sSource = mSource
        QRCodeDataHolder.sType = mType
        QRCodeDataHolder.sResultCode = mResponseModel.resultCode
    }

    /**
     * The refresh button passes a null request, so generateQRCode builds a default one with the
     * saved card record id.
     */
    private fun qrcodeInvalid() {
        var errorView = QRCodeErrorView(getHostActivity()!!).apply {
            setImageView(R.drawable.pay_qrcode_invalid)
            setTitle(R.string.pay_qrcode_invalid_title)
            setContent(R.string.pay_qrcode_invalid_content)
            setSingleButton(R.string.pay_qrcode_refresh_btn) {
                generateQRCode(null, true)
            }
        }
        updateView(errorView, true)
    }

    /**
     * Called only from onFailed, after the response holder has been filled by the failed request.
     */
    private fun generateQRCodeFail() {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_309_fail",
            "requestId= $requestId" + mResponseModel.resultCode.toString()
        )
        payFileWritePaymentLog("QRCODE_TAG 309 generateQRCodeFail()--resultCode" + mResponseModel.resultCode.toString())
        // For example, resultCode 3 leaves for the opening page, while 8 shows the card-expired
        // view. Any code not listed falls through to the no-network view.
        when (mResponseModel.resultCode) {
            1 -> {
                qrcodeInvalid()
            }
            2, 3, 4, 5 -> {
                jumpOpeningPage()
            }
            6 -> {
                // Opens the set-password flow and waits for its result; if the user returns
                // without setting it, onResume finishes the page.
                go2SetPassword(mQRPageView.getHostActivity())
                mQRPageView.setNewIntentListener(setPwdCallbck())
            }
            7 -> {
                var errorView = QRCodeErrorView(mQRPageView.getHostActivity()!!).apply {
                    setImageView(R.drawable.pay_qrcode_tip)
                    setTitle(R.string.pay_qrcode_risk_tip)
                    setContentHide()
                    setSingleButton(R.string.pay_yes_i_know) {
                        // The only button on this view closes and recycles the page instead of
                        // retrying.
                        mQRPageView.finishAndRecycle()
                    }
                }
                updateView(errorView, true)
            }
            8 -> {
                // Built once from the shared response holder and reused by later failures with the
                // same code.
                if (null == mCardExpiredPresenter) {
                    mCardExpiredPresenter = CardExpiredPresenter(
                        getHostActivity()!!,
                        mResponseModel,
                        clickReBindCallback(),
                        clickCardListItem()
                    )
                }
                mCardExpiredPresenter?.getView()?.let {
                    updateView(it, true)
                }
            }

            21 -> {
                mVerifier?.handlePwdLocked(mResponseModel.resultMsg)
            }

            22 -> {
                mVerifier?.handlePwdError(mResponseModel.resultMsg)
            }
            23 -> {
                // Sets touchPayStatus to 1 before the verifier reacts, so later verifier decisions
                // see the changed status.
                QRCodeDataHolder.sTouchPayInfo?.touchPayStatus = 1
                mVerifier?.handleVerifyFail()

            }
            else -> {
                noNetwork()
            }
        }
    }

    /**
     * Steps run in a fixed order: clear the response, require a host, require a network, require
     * device info, then send. Each early exit leaves no request pending.
     */
    override fun generateQRCode(
        requestModel: GenerateQRRequestModel?,
        isShowLoading: Boolean,
        isStartQueryResultLooper: Boolean
    ) {
        mResponseModel.clean()

        var activity = getHostActivity()
        if (null == activity) {
            return
        }
        if (!NetworkStateUtil.checkNetworkState()) {
            noNetwork()
            return
        }

        // Deferred path: the device-info callback stores the result and calls back in with the
        // same request and loading on. Because it passes only two arguments,
        // isStartQueryResultLooper takes its default.
        if (null == sDeviceInfosModel) {
            initDeviceInfo(initDevices(requestModel))
            return
        }

        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_generateQRCode",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG generateQRCode()")

        // A null request means a default request with the saved card record id and the shared
        // device info.
        val request = requestModel ?: getGenerateQRRequestModel()
        QRCodeSOTPClient.sendGenerateQRCode(
            request,
            mResponseModel,
            GenerateQRCodeInterface(request, isStartQueryResultLooper),
            if (isShowLoading) getHostActivity()?.supportFragmentManager else null
        )
    }

    /**
     * Carries the request and the looper flag of one send so that onSucceed knows whether to start
     * result polling.
     */
    inner class GenerateQRCodeInterface(private val requestModel: GenerateQRRequestModel, private val isStartQueryResultLooper: Boolean) :
        PaySOTPCallback<GenerateUnionPayQRCodeResponse> {
        override fun onFailed(error: SOTPClient.SOTPError?) {
            // The opened flag is written as 0 before the host check, so it is stored even if the
            // page is already gone.
            saveToQRCodeSharedPreferences("QRCODE_ISOPEND", 0)
            if (getHostActivity() == null) {
                return
            }
            generateQRCodeFail()
        }

        /**
         * The verifier is updated before the host check. Only with a live host are the opened
         * flag, the default card record id and the scan code record persisted before the code is
         * shown.
         */
        override fun onSucceed(response: GenerateUnionPayQRCodeResponse) {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_309_success",
                "requestId= $requestId"
            )
            payFileWritePaymentLog("QRCODE_TAG 309 bussinessSuccess()")
            mVerifier?.updateVerificationStatus()
            if (getHostActivity() == null) {
                return
            }
            saveToQRCodeSharedPreferences("QRCODE_ISOPEND", 1)
            saveToSharedPreferences(
                "CARD_RECORD_ID_KEY",
                mResponseModel.payTypeInfoModel?.defaultCardRecordID
            )
            // The scan code is saved only when the default card record id matches a card in the
            // returned list, and it is stored with that card's cardInfoId.
            findQRCardInfoModelByCardRecordID(
                mResponseModel.payTypeInfoModel?.bankCardList,
                mResponseModel.payTypeInfoModel?.defaultCardRecordID
            )?.let {
                var scanCodeInfo = ScanCodeInfoModel().apply {
                    scanCodeId = mResponseModel.scanCodeId
                    cardInfoId = it.cardInfoId
                }
                saveScanCodeToList(scanCodeInfo)
            }
            status = mResponseModel.status
            // The page may have been hidden by handleOpeningProcess, so it is shown again before
            // the code view is attached.
            setQRPageViewVisibility(View.VISIBLE)
            showQRCodeView(isStartQueryResultLooper)
        }
    }
    /**
     * Writes visibility only when it differs from the current value; a null page view is skipped.
     */
    private fun setQRPageViewVisibility(visibility: Int) {
        if (mQRPageView.getQRPageView()?.visibility != visibility) {
            mQRPageView.getQRPageView()?.visibility = visibility
        }
    }

    /**
     * 获取已保存的卡记录对应银行卡的cardinfoid
     */
    override val cardInfoId: String? get() {
        // Looks the saved id up in the latest response's card list, so the result is null before
        // any successful response or when that card is absent.
        var cardRecordID: String? = getToSharedPreferences("CARD_RECORD_ID_KEY")
        val findQRCardInfoModelByCardRecordID =
            findQRCardInfoModelByCardRecordID(
                mResponseModel.payTypeInfoModel?.bankCardList,
                cardRecordID
            )
        return findQRCardInfoModelByCardRecordID?.cardInfoId
    }

    /**
     * 通过cardinfoid获取银行卡
     */
    override fun getCurrentQRCardInfoModel(cardInfoId: String): QRCardInfoModel? {
        return findQRCardInfoModelByCardInfoID(
            mResponseModel.payTypeInfoModel?.bankCardList,
            cardInfoId
        )
    }

    /**
     * Parses discountTip on every read, so each call returns a fresh list; an empty or missing tip
     * is parsed as "".
     */
    override val discountInfo: List<QRCodeDiscountModel>? get() {
        val discountList = JSONs.parseArray(mResponseModel.discountTip ?: "", QRCodeDiscountModel::class.java)
        if (discountList != null) {
            for (model in discountList) {
                // For example, icon "abc" with APP_ID "99" becomes bankIconUrl +
                // "common/abc_99.png".
                model.icon = mResponseModel.payTypeInfoModel?.bankIconUrl +
                        String.format("common/%s_%s.png", model.icon, CtripConfig.APP_ID)
            }
        }
        return discountList
    }

    override fun getHostActivity(): CtripBaseActivity? {
        return mQRPageView.getHostActivity()
    }

    /**
     * Any rotation or configuration change collapses the enlarged code view.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        mQRCodePresenter?.dismissFullView(true)
    }

    /**
     * Builds the code page only when it is not already current; otherwise it just clears the
     * overlay fragments. Both paths then draw the new image and restart the refresh timer.
     */
    private fun showQRCodeView(isStartQueryResultLooper: Boolean) {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_showQRCodeView",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG call showQRCodeView()")
        if (!isShowingQRCode()) {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_showQRCodeViewNot",
                "requestId= $requestId"
            )
            payFileWritePaymentLog("QRCODE_TAG showQRCodeView() not show qrcode")
            mQRCodePresenter = QRCodePresenter(
                getHostActivity()!!,
                clickCardListItem(),
                screenShot()
            )
            mQRCodePresenter?.apply {
                getView()?.run {
                    // isShowingQRCode compares the current view tag with this id, so the tag is
                    // what marks the page as showing the code.
                    tag = R.id.pay_qrcode_page_id
                    updateView(this, true)
                    forbidScreenshot()
                    if (null == mBrightnessPresenter) {
                        mBrightnessPresenter = BrightnessPresenterImpl()
                    }
                    mBrightnessPresenter?.setQRPayPageBrightness(mQRPageView.getHostActivity()!!)
                    if (null == mResultLooperPresenter) {
                        val timingCallback = object : CtripDialogHandleEvent {
                            override fun callBack() {
                                if (null == mQueryQRPayResultPresenter) {
                                    // sDeviceInfosModel is non-null here because generateQRCode
                                    // returns early while it is null. mResultLooperPresenter is
                                    // assigned below before any tick can run.
                                    mQueryQRPayResultPresenter = QueryQRPayResultPresenter(
                                        this@QRCodeManger,
                                        sDeviceInfosModel!!,
                                        requestId,
                                        mResultLooperPresenter!!
                                    )
                                }
                                mQueryQRPayResultPresenter?.queryQRPayResult()
                            }
                        }
                        mResultLooperPresenter = QRCodeLooperPresenter(timingCallback, 2000)
                    }
                }
            }
        } else {
            removeFragments()
        }

        // Runs on both paths, so a refresh always redraws from the latest response.
        mQRCodePresenter?.updateQRCodeImage(mResponseModel)
        startRefreshLoop()
        // Result polling starts only when the caller asked for it; timer refreshes use the
        // default.
        if (isStartQueryResultLooper) {
            mResultLooperPresenter?.startPostDelayed()
        }
    }

    //跳转界面清除掉页面中Fragment
    private fun removeFragments() {
        // Removes, by tag, the bank-list dialog and the verification fragment; it does nothing
        // without a host activity.
        if (mQRPageView.getHostActivity() == null) {
            return
        }
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_removeFragments",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG call removeFragments()")
        //移除Fragment
        CtripFragmentExchangeController.removeFragment(
            mQRPageView.getHostActivity()!!.supportFragmentManager,
            "TAG_QRCODE_BANK_LIST_DIALOG"
        )
        CtripFragmentExchangeController.removeFragment(
            mQRPageView.getHostActivity()!!.supportFragmentManager,
            QrCodeVerifyFragment.TAG
        )
    }

    /**
     * Kept as a nested class holding the manager explicitly; it reacts only while the code is
     * showing.
     */
    private class QRCodeManagerScreenShotCallback(private val manager: QRCodeManger) : CtripDialogHandleEvent {
        override fun callBack() {
            var activity: CtripBaseActivity = manager.mQRPageView.getHostActivity() ?: return
            if (!manager.isShowingQRCode()) {
                return
            }
            // The enlarged view is closed first, then a tip view replaces the code, and its button
            // regenerates a fresh code.
            manager.mQRCodePresenter?.dismissFullView()
            QRCodeErrorView(activity).apply {
                setImageView(R.drawable.pay_qrcode_tip)
                setTitleHide()
                setContent(R.string.pay_qrcode_screen_shot_tip, ctrip.android.pay.foundation.R.style.pay_16_333333)
                setContentTopMargin(getDimensionPixelOffset(R.dimen.DP_26))
                setSingleButton(R.string.pay_yes_i_know) {
                    manager.generateQRCode(null, true)
                }
            }.apply {
                manager.updateView(this, true)
            }
        }
    }

    private fun screenShot(): CtripDialogHandleEvent {
        return QRCodeManagerScreenShotCallback(this)
    }


    /**
     * Binding goes through clickBind with its midway-back handling.
     */
    private fun clickCardListItem(): QRCardItemClickListener {
        return object : QRCardItemClickListener {
            override fun onBindCard() {
                payLogCode("c_pay_qrcode_cardList_bind", "", requestId)
                clickBind()
            }

            /**
             * The selected model is not read here; the request uses the card record id from shared
             * preferences.
             */
            override fun onSelectItem(model: QRCardInfoModel) {
                generateQRCode(getGenerateQRRequestModel(), true)
            }
        }
    }

    fun isShowingQRCode(): Boolean = (R.id.pay_qrcode_page_id
        == mQRPageView.getCurrentViewTag())

    /**
     * The looper is created once; each successful generation calls this again via showQRCodeView,
     * so the 59 000 ms delay is counted from the latest code.
     */
    private fun startRefreshLoop() {
        if (mRefreshLooperPresenter == null) {
            mRefreshLooperPresenter = QRCodeLooperPresenter(object : CtripDialogHandleEvent {
                override fun callBack() {
                    generateQRCode(getGenerateQRRequestModel(), false)
                }
            }, 59 * 1000L)
        }
        mRefreshLooperPresenter?.startPostDelayed()
    }

    /**
     * Stops both the refresh and the result-polling timers; onStop and recover rely on this.
     */
    override fun stopLoops() {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_309_stopLoops",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG 309 stopLoops()")
        mRefreshLooperPresenter?.stopPostDelayed()
        mResultLooperPresenter?.stopPostDelayed()
    }

    /**
     * Leaves result polling running and stops only the refresh timer.
     */
    override fun stopRefreshLoop() {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_309_stopRefreshLoop",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG 309 stopRefreshLoop()")
        mRefreshLooperPresenter?.stopPostDelayed()
    }

    /**
     * Passes false so the title's right button is hidden on this view; retry regenerates with a
     * default request.
     */
    override fun noNetwork() {
        if (mQRPageView.getHostActivity() == null) {
            return
        }
        QRCodeErrorView(mQRPageView.getHostActivity()!!).apply {
            setImageView(R.drawable.pay_qrcode_tip)
            setTitle(R.string.pay_foundation_network_unavailable)
            setContent(R.string.pay_network_retry)
            setSingleButton(R.string.pay_retry) {
                generateQRCode(null, true)
            }
        }.apply {
            updateView(this, false)
        }
    }

    /**
     * Returns a new model on each call. cardRecordID is filled from shared preferences only when
     * asked, and the device info may still be null if none has been loaded.
     */
    override fun getGenerateQRRequestModel(isHasCardRecordId: Boolean): GenerateQRRequestModel {
        return GenerateQRRequestModel().apply {
            this.requestId = this@QRCodeManger.requestId
            if (isHasCardRecordId) {
                cardRecordID = getToSharedPreferences("CARD_RECORD_ID_KEY")
            }
            passportInformationModel.touchPayInfoModel.deviceInfoModel =
                QRCodeManger.sDeviceInfosModel
        }
    }

    /**
     * Clears overlay fragments and makes the page visible before swapping the view. The H5 pages
     * are removed after the swap.
     */
    override fun updateView(
        view: View,
        titleRightBtnShow: Boolean,
        styleModel: QRCodeStyleModel
    ) {

        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_updateView",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG call updateView()")
        removeFragments()
        setQRPageViewVisibility(View.VISIBLE)
        mQRPageView.updateView(view, styleModel)
        //移除所有H5页面
        QRCodeDataHolder.removeAllH5Activity()


        // Runs after the swap, so a non-code view releases brightness, stops the loops, closes the
        // enlarged view and allows screenshots again.
        if (!isShowingQRCode()) {
            //主动释放亮度
            recover()
            mQRCodePresenter?.dismissFullView()
            mQRCodePresenter?.allowScreenshot()
        }

        mQRPageView.setTitleRightButtonShow(titleRightBtnShow)
    }

    /**
     * Restores brightness before stopping the loops.
     */
    private fun recover() {
        recoverBrightnessValue()
        stopLoops()
    }

    /**
     * While the code is showing, screenshots are blocked, brightness is raised and the presenters
     * resume; a return from the background also regenerates the code.
     */
    override fun onResume() {
        if (mQRPageView.getHostActivity() == null) {
            return
        }
        if (isShowingQRCode()) {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_onResume_showing",
                "requestId= $requestId"
            )
            payFileWritePaymentLog("QRCODE_TAG 309 onResume()--showing")

            mQRCodePresenter?.forbidScreenshot()
            mBrightnessPresenter?.setQRPayPageBrightness(mQRPageView.getHostActivity()!!)

            mQueryQRPayResultPresenter?.onResume()
            mQRCodePresenter?.onResume()
            if (mIsBackground) {
                mIsBackground = false
                generateQRCode()
            }
        } else if (mResponseModel.resultCode == 6 && !mIsSetPwdSuccess) {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_onResume_userback",
                "requestId= $requestId"
            )
            payFileWritePaymentLog("QRCODE_TAG 309 onResume()--user back")
            getHostActivity()?.finishCurrentActivity()
        }
        // Runs whatever view is current.
        mCardExpiredPresenter?.onResume()
    }


    /**
     * Undoes the screenshot block and the brightness only when the code is showing, pausing result
     * polling as well.
     */
    override fun onPause() {
        if (mQRPageView.getHostActivity() == null) {
            return
        }
        if (isShowingQRCode()) {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_309_onPause_showing",
                "requestId= $requestId"
            )
            payFileWritePaymentLog("QRCODE_TAG 309 onPause()--showing")

            mQueryQRPayResultPresenter?.onPause()
            mBrightnessPresenter?.recoverBrightnessValue(mQRPageView.getHostActivity()!!)
            mQRCodePresenter?.allowScreenshot()
        }

    }

    private fun recoverBrightnessValue() {
        if (getHostActivity() == null) {
            return
        }
        if (isShowingQRCode()) {
            mBrightnessPresenter?.recoverBrightnessValue(mQRPageView.getHostActivity()!!)
        }
    }

    /**
     * Flags the background state so the next showing onResume regenerates the code.
     */
    override fun onStop() {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_309_onStop",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG 309 onStop()")
        mIsBackground = true

        stopLoops()
    }

    /**
     * Clears the background flag and forwards destruction to every presenter that was created.
     */
    override fun onDestroy() {
        CtripActionLogUtil.logTrace(
            "o_pay_qrcode_309_onDestory",
            "requestId= $requestId"
        )
        payFileWritePaymentLog("QRCODE_TAG 309 onDestroy()")
        mIsBackground = false
        mQueryQRPayResultPresenter?.onDestroy()
        mQRCodePresenter?.onDestroy()
        mRefreshLooperPresenter?.onDestroy()
        mResultLooperPresenter?.onDestroy()
        mCardExpiredPresenter?.onDestroy()

    }

    /**
     * Returns true when the intent comes back from the opening process. The page then stays hidden
     * until a code succeeds, and the password or fingerprint result is used.
     */
    override fun handleOpeningProcess(intent: Intent?): Boolean {
        var isOpeningProcess = intent?.getBooleanExtra("JOB_PARAMS_OPENING_PROCESS", false) ?: false
        var pwd = intent?.getStringExtra("TRANSFER_PASSWORD")
        if (isOpeningProcess) {
            setQRPageViewVisibility(View.GONE)
            // A completed verification is confirmed with operation type 1, and a page that was
            // left with result 4 is confirmed with type 3; otherwise a request without a card
            // record id carries the password.
            if (intent?.getBooleanExtra("JOB_PARAMS_PWD_OR_FINGER_VERIFIED", false) == true) {
                mVerifier?.updateFingerprintModifiedStatus()
                pwdComplete(1)?.onConfirm(null, pwd)
            } else if (4 == QRCodeDataHolder.sResultCode) {
                pwdComplete(3)?.onConfirm(null, pwd)
            } else {
                generateQRCode(getGenerateQRRequestModel(false).apply {
                    passportInformationModel.password = pwd
                }, true)
            }
            return true
        }
        // When the intent is not an opening-process return, the shared holder is reset before
        // normal loading.
        QRCodeDataHolder.init()
        return false
    }

    /**
     * A hidden page means the user is still in the opening process, so cancelling closes it and
     * saves state; the listener always returns true.
     */
    private fun clickCancel(): QrCodeVerifyData.OnCancelListener = object : QrCodeVerifyData.OnCancelListener  {
        override fun onCancel(fragment: QrCodeVerifyFragment, from: Int): Boolean {
            if (mQRPageView.getQRPageView()?.visibility == View.GONE) {
                finishAndSaveData()
            }
            return true
        }
    }

    /**
     * A non-blank entry is sent as the password; otherwise fingerprint pay is disabled on the
     * verifier and the encoded touch-pay token is sent. The listener returns false after starting
     * the request.
     */
    inner class pwdComplete(val optType: Int) : QrCodeVerifyData.OnConfirmListener {
        override fun onConfirm(fragment: QrCodeVerifyFragment?, data: String?): Boolean {
            var model = getGenerateQRRequestModel()
            if (data?.isNotBlank() == true) {
                model.passportInformationModel.password = data
            } else {
                mVerifier?.setWillUseFingerPay(false)
                model.passportInformationModel.touchPayInfoModel.token =
                    FingerSecurityUtil.getEncodedToken(QRCodeDataHolder.sTouchPayInfo?.payToken)
            }
            model.optType = optType
            generateQRCode(model, true)
            return false
        }
    }

    /**
     * A supplied request gets the new device info set on it; a null request gets a default one
     * that reads the now-stored static value.
     */
    private fun initDevices(requestModel: GenerateQRRequestModel?): IDeviceInfoCallback =
        object : IDeviceInfoCallback {
            override fun onCallback(deviceInfosModel: PayDeviceInformationModel?) {
                sDeviceInfosModel = deviceInfosModel
                generateQRCode(requestModel?.apply { passportInformationModel.touchPayInfoModel.deviceInfoModel = deviceInfosModel } ?: getGenerateQRRequestModel(), true)
            }
        }
    /**
     * Logs the rebind click, then runs clickBind in rebind mode with the default card record id.
     */
    private fun clickReBindCallback(): CtripDialogHandleEvent =
        object : CtripDialogHandleEvent {
            override fun callBack() {
                payLogCode("c_pay_qrcode_rebind", "", requestId)
                clickBind(true)
            }
        }

}
