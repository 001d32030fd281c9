/*
 * Registers a startup task that runs only in the main process, initializes the module loader with
 * the application, and then logs a trace event.
 */
package com.zt.main.init

import android.app.Application

import com.zt.base.init.InitTask
import com.zt.base.loader.ModuleLoader
import com.zt.base.utils.UmengEventUtil

object ZTThirdAdTask : InitTask() {
    override fun onlyRunMainProcess(): Boolean {
        return true
    }
    override fun init(app: Application) {
        //初始化模块
        ModuleLoader.init(app)
        UmengEventUtil.logTrace("131505")
    }

}
