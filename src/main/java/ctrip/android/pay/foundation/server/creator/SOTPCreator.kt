package ctrip.android.pay.foundation.server.creator

import androidx.fragment.app.FragmentManager

import com.ixvefen.jsc.BaseService

import ctrip.android.pay.business.dialog.util.dismissCustomLoading
import ctrip.android.pay.business.dialog.util.showCustomLoading
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * Builds and sends one pay service request: the request bean, the callbacks that get the response
 * (first the sub-thread one, then the main-thread one), the loading cover shown meanwhile, and the
 * session whose earlier request it replaces.
 */
class SOTPCreator<T : Any> private constructor(private val responseClass: Class<T>) {

    private var requestBean: CtripBusinessBean? = null
    private var subThreadCallBack: PaySOTPCallback<T>? = null
    private var mainThreadCallBack: PaySOTPCallback<T>? = null
    private var loadingManager: FragmentManager? = null
    private var loadingText: String? = null
    private var session: String? = null
    private var cancelable = false
    private var callId = -1L

    companion object {
        private val sessions = HashMap<String, Long>()

        fun <T : Any> getInstance(responseClass: Class<T>): SOTPCreator<T> {
            return SOTPCreator(responseClass)
        }
    }

    fun setRequestBean(requestBean: CtripBusinessBean): SOTPCreator<T> {
        this.requestBean = requestBean
        return this
    }

    fun setSubThreadCallBack(callBack: PaySOTPCallback<T>?): SOTPCreator<T> {
        subThreadCallBack = callBack
        return this
    }

    fun setMainThreadCallBack(callBack: PaySOTPCallback<T>?): SOTPCreator<T> {
        mainThreadCallBack = callBack
        return this
    }

    /** Shows the loading cover in fragmentManager while the request runs; null shows none. */
    fun setShowDefaultLoading(fragmentManager: FragmentManager?): SOTPCreator<T> {
        loadingManager = fragmentManager
        return this
    }

    fun setLoadingText(text: String?): SOTPCreator<T> {
        loadingText = text
        return this
    }

    /** An earlier request of the same session that is still running gets no answer. */
    fun cancelOtherSession(session: String?): SOTPCreator<T> {
        this.session = session
        return this
    }

    /** cancelable: the user may close the loading cover, and the request's answer is then dropped. */
    fun create(cancelable: Boolean): SOTPCreator<T> {
        this.cancelable = cancelable
        return this
    }

    fun send(): Long {
        val request = requestBean ?: return -1
        session?.let { key -> sessions.remove(key)?.let { BaseService.getInstance().breakCallback(it) } }
        loadingManager?.let {
            showCustomLoading(it, loadingText, cancelable) { BaseService.getInstance().breakCallback(callId) }
        }
        callId = SOTPClient.getInstance().sendSOTPRequest(request, responseClass, object : SOTPClient.SOTPCallback<T> {
            override fun onSuccess(response: T) {
                finish()
                subThreadCallBack?.onSucceed(response)
                mainThreadCallBack?.onSucceed(response)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                finish()
                subThreadCallBack?.onFailed(error)
                mainThreadCallBack?.onFailed(error)
            }
        })
        session?.let { sessions[it] = callId }
        return callId
    }

    private fun finish() {
        session?.let { if (sessions[it] == callId) sessions.remove(it) }
        loadingManager?.let { if (!it.isDestroyed) dismissCustomLoading(it) }
    }
}
