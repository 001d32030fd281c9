/*
 * Drives a prompt that offers to turn on fingerprint payment and sends the request that does it.
 * The constructor stores the password and optional texts. It also asks DeviceInfos for device
 * data, which a callback later copies into the shared mDeviceInfo. setIView fills the view with a
 * description, an agreement link and two buttons. The positive button checks the storage
 * permission, asking for it if needed, then calls enableFingerprint. That shows progress and sends
 * the request; the callbacks then show a failure toast or open the success page. The fragment must
 * be a PayForChoiceFragment that also implements LoadingProgressListener.
 */
package ctrip.android.pay.presenter

import android.Manifest
import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.permission.PermissionsDispatcher
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel
import ctrip.android.pay.foundation.activity.PayBaseActivity
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.permission.PayPermissionAdapter
import ctrip.android.pay.foundation.permission.PayPermissionListener
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payCheckPermission
import ctrip.android.pay.view.fragment.PayForChoiceFragment
import ctrip.android.pay.view.fragment.ResultFlowFragment
import ctrip.android.pay.view.iview.IPayForChoiceView
import ctrip.android.pay.view.utils.go2HalfFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

class PayFingerForChoicePresenter(mFragment: Fragment?, password: String?, fingerOpenRemind: String?,
                                  fingerOpenSuccessDesc: String?) : PayForChoicePresenter {
    private var iView: IPayForChoiceView? = null
    /**
     * Goes into every open request as it stands when enableFingerprint runs; only deviceModel,
     * wiFiMac and iMEI are filled, and only by the init callback.
     */
    private val mDeviceInfo = PayDeviceInformationModel()
    private var mFragment: Fragment? = null
    private var mPayPassWord: String? = ""
    private var mActivity: CtripBaseActivity? = null

    private var fingerOpenRemind: String? = null
    private var fingerOpenSuccessDesc: String? = null

    init {
        mPayPassWord = password
        this.mFragment = mFragment
        this.fingerOpenRemind = fingerOpenRemind
        this.fingerOpenSuccessDesc = fingerOpenSuccessDesc
        if (this.mFragment != null) {
            // The fragment must already be attached to a CtripBaseActivity; the cast throws
            // otherwise.
            mActivity = mFragment?.activity as CtripBaseActivity
        }
        DeviceInfos.getInstance().handlerGetDeviceInfos(object : DeviceInfos.GetDeviceInfosListener {
            override fun onGetDeviceInfos(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
                                          isReadSuccess: Boolean) {
                // isReadSuccess is not checked; a missing model leaves mDeviceInfo unchanged.
                val info = ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel ?: return
                mDeviceInfo.deviceModel = info.deviceModel
                mDeviceInfo.wiFiMac = info.wiFiMac
                mDeviceInfo.iMEI = info.iMEI
            }
        })
    }

    override fun setIView(view: IPayForChoiceView) {
        this.iView = view

        // A null or blank remind text falls back to the default string resource.
        this.fingerOpenRemind.let {
            if (it.isNullOrBlank()) {
                view.setDescription(getString(R.string.pay_finger_open_for_payment))
            } else {
                view.setDescription(it)
            }
        }

        val agreeStr = getString(R.string.pay_finger_agree_agreement)
        // The span runs from index 2 to the end, so the first two characters stay plain while the
        // rest is colored and opens the agreement page.
        view.setSubDescription(CharsHelper.SpanBuilder(agreeStr).clickableSpanFrom(2, agreeStr.length,
                        View.OnClickListener {
                            PayJumpUtil.jumpToFingerprintAgreementPage(mFragment?.activity)
                        }, getColor(R.color.pay_color_19a0f0)).build(), 0)

        view.setNegativeButton(getString(R.string.pay_not_open_temporarily), View.OnClickListener {
            // The confirm dialog offers to keep opening or give up; the handler passed here calls
            // onCancel with the fragment, which must be non-null.
            AlertUtils.showExcute(mFragment, "", getString(R.string.pay_finger_pay_set_alert_text),
                    getString(R.string.pay_keep_on_opening), getString(R.string.pay_gave_up), "",
                    false, false, null, object : CtripDialogHandleEvent {
                override fun callBack() {
                    log("")
                    view.operationCallback?.onCancel(mFragment!!)
                }
            })
        })
        view.setPositiveButton(getString(R.string.pay_open_immediately), View.OnClickListener {
            log("c_pay_bioinformatics_guide_confirm")
            mActivity?.let {
                // If the permission is already granted, the request goes out at once; otherwise a
                // listener is set on the activity, which must be a PayBaseActivity, before asking
                // with request code 0.
                if (payCheckPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    enableFingerprint()
                } else {
                    (mActivity as PayBaseActivity).setPermissionListener(PayPermissionListener(mActivity as Activity, getPermissionListener()))
                    PermissionsDispatcher.requestPermissions(mActivity, 0,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        })
    }

    /**
     * Only a grant is overridden, so a grant reaches enableFingerprint; a denial keeps the
     * adapter's default handling.
     */
    private fun getPermissionListener(): PayPermissionAdapter {
        return object : PayPermissionAdapter() {
            override fun onPermissionsGranted(requestCode: Int, grantResults: IntArray?, vararg permissions: String) {
                super.onPermissionsGranted(requestCode, grantResults, *permissions)
                enableFingerprint()
            }
        }
    }

    private fun enableFingerprint() {
        val model = PayFingerGuideOpenModel()
        model.payDeviceInformationModel = mDeviceInfo
        model.requestType = 2
        // The password is attached only when it is neither null nor empty.
        if (!StringUtil.emptyOrNull(mPayPassWord)) {
            model.paymentPassword = mPayPassWord
        }
        (mFragment as LoadingProgressListener).showProgress()
        sendFingerGuideOpen(model)

    }

    private fun sendFingerGuideOpen(model: PayFingerGuideOpenModel) {
        PayBusinessSOTPClient.sendFingerGuideOpen(model, object : PaySOTPCallback<WalletTouchPaySetResponse> {
            override fun onFailed(error: SOTPClient.SOTPError?) {
                log("o_pay_bioinformatics_guide_failure")
                // Once the fragment is no longer visible, the callback returns without dismissing
                // progress or showing the toast.
                when (mFragment!!.isVisible) {
                    false -> {
                        return
                    }
                    else -> {}
                }

                (mFragment as LoadingProgressListener).dismissProgress()

                CommonUtil.showToast(getString(R.string.pay_finger_open_fail_content))
            }

            override fun onSucceed(response: WalletTouchPaySetResponse) {
                log("o_pay_bioinformatics_guide_success")
                // Same visibility check as on failure; a hidden fragment gets no navigation.
                when (mFragment!!.isVisible) {
                    false -> {
                        return
                    }
                    else -> {}
                }

                (mFragment as LoadingProgressListener).dismissProgress()
                go2FingerSuccessPage()
            }
        }, null)
    }

    /**
     * A null or blank success text falls back to the default resource. The result page gets the
     * view's operationCallback, so it reports to the same listener as the prompt.
     */
    fun go2FingerSuccessPage() {
        val desc = if (this.fingerOpenSuccessDesc.isNullOrBlank())
            getString(R.string.pay_finger_open_success_sub_remind)
        else
            this.fingerOpenSuccessDesc

        val fragment = ResultFlowFragment.newInstance(0,
                R.drawable.pay_icon_operate_result_oval_ripple,
                getString(R.string.pay_finger_open_success_remind), desc, iView?.operationCallback,
                2850L)

        fragment.setTraceModel((mFragment as PayForChoiceFragment).genTraceModel())
        // Needs the fragment to still have a fragment manager; the non-null assertion throws
        // otherwise.
        go2HalfFragment(mFragment!!.fragmentManager!!, fragment)
    }

    fun log(code: String) {
        // The prefix picks the log type: a code such as "pay_x" is logged as a page, while
        // "c_pay_bioinformatics_guide_confirm" starts with "c" and goes to logCode.
        if (code.startsWith("pay")) {
            PayLogTraceUtil.logPage((mFragment as PayForChoiceFragment).genTraceModel(), code)
        } else {
            PayLogTraceUtil.logCode((mFragment as PayForChoiceFragment).genTraceModel(), code)
        }
    }
}
