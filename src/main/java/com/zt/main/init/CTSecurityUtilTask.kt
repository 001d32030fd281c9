package com.zt.main.init

import android.app.Application
import com.zt.base.init.InitTask
import com.zt.base.utils.BeatNewSecurityUtil

/**
 * Main-process startup task, flagged to run in the background, that initialises the security
 * utility.
 */
internal object CTSecurityUtilTask : InitTask() {

    override fun onlyRunMainProcess(): Boolean = true

    override fun isRunOnBackground(): Boolean = true

    override fun init(app: Application) {
        BeatNewSecurityUtil.init()
    }
}
