/*
 * Startup task, limited to the main process, that requests a client ID and runs the startup steps
 * that depend on it. init sends the request with a callback that records the start time. onFailed
 * re-runs init on the UI thread after a delay, up to a fixed limit, with the count held in this
 * object for the whole process. onSuccess keeps an already valid stored ID, or saves the new one.
 * It then requests A/B test models and mobile configs, signals the common SDK and creates the JS
 * context, logging elapsed time after each step.
 */
package com.zt.main.init

import android.app.Application
import com.ixvefen.jsc.JsFactory
import com.zt.base.init.InitTask
import com.zt.base.init.util.AppInitLog
import ctrip.foundation.util.threadUtils.ThreadUtils
import ctrip.android.service.abtest.CtripABTestingManager
import ctrip.android.service.clientinfo.ClientID
import ctrip.android.service.clientinfo.ClientIDManager
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.common.CommonSdk
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

internal object CTClientIdTask : InitTask() {
    private const val MAX_RETRY_COUNT = 5
    /**
     * Shared by every callback and not reset anywhere in this code, so a process gets at most
     * MAX_RETRY_COUNT retries in total.
     */
    private var retryCount = 0

    override fun init(app: Application) {
        val startTime = System.currentTimeMillis()
        ClientIDManager.sendCreateClientID(
            app,
            CommonSdk.CLIENT_TYPE,
            ClientIdResultCallback(app, startTime),
            false
        )
    }

    private class ClientIdResultCallback(
        private val application: Application,
        private val startTime: Long
    ) : ClientIDManager.OnGetClientResult {

        override fun onFailed() {
            LogUtil.d("clientId failed")
            try {
                // retry after 30 seconds, at most MAX_RETRY_COUNT times
                if (retryCount < MAX_RETRY_COUNT) {
                    // The count is raised before scheduling, so with a limit of 5 there is one
                    // initial call plus five retries; the sixth failure stops.
                    retryCount++
                    ThreadUtils.runOnUiThread(
                        Runnable {
                            init(application)
                        },
                        3000 * 10L
                    )
                }
            } catch (e : Exception) {
            }
        }

        override fun onSuccess(clientId: String) {
            AppInitLog.d("CTClientIdTask", "cid back ${System.currentTimeMillis() - startTime}")
            LogUtil.d("clientId success")
            // A stored ID that passes the check is kept; the server's clientId only replaces a
            // missing or malformed one.
            if (!checkClientId(ClientID.getClientID())) {
                ClientID.saveClientID(clientId)
            }

            AppInitLog.d("CTClientIdTask", "cid save ${System.currentTimeMillis() - startTime}")
            CtripABTestingManager.getInstance().sendGetABTestModels()
            AppInitLog.d("CTClientIdTask", "cid ab ${System.currentTimeMillis() - startTime}")
            CtripMobileConfigManager.sendGetMobileConfigs(EmptyMobileConfigCallback)

            AppInitLog.d(
                "CTClientIdTask",
                "cid mobile config ${System.currentTimeMillis() - startTime}"
            )
            CommonSdk.onClientIdReady(application)
            AppInitLog.d(
                "CTClientIdTask",
                "cid mobile config ${System.currentTimeMillis() - startTime}"
            )
            JsFactory.jsContext()
            AppInitLog.d(
                "CTClientIdTask",
                "cid mobile config ${System.currentTimeMillis() - startTime}"
            )
        }

        /**
         * Ignores the result; the config request is sent only for its side effects.
         */
        private object EmptyMobileConfigCallback : CtripMobileConfigManager.CtripMobileConfigCallBack {
            override fun mobileConfigCallback(success: Boolean) {
            }
        }

    }

    /**
     * Valid means non-empty, at least 20 characters, accepted by the 20-format check, and not
     * equal to the excluded constant string.
     */
    private fun checkClientId(cid: String): Boolean {
        return !StringUtil.emptyOrNull(cid)
                && cid.length >= 20
                && ClientID.isClientID20Format(cid)
                && cid != "00000000000000000000"
    }


    override fun onlyRunMainProcess(): Boolean {
        return true
    }
}
