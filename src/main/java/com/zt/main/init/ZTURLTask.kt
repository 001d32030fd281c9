/*
 * Startup task that registers MainUrlHandler as an extra URL handler with URIUtil and reports
 * false for main-process-only. A PatchDispatcher patch can replace either answer.
 */
package com.zt.main.init

import android.app.Application

import com.zt.base.init.InitTask
import com.zt.base.utils.uri.URIUtil

import app.hotfix.patch.PatchDispatcher
import app.modules.main.url.MainUrlHandler

class ZTURLTask : InitTask() {

    override fun onlyRunMainProcess(): Boolean {
        return if (PatchDispatcher.getPatch("", 2) != null) PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as Boolean else false;
    }

    override fun init(app: Application) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(app), this);
            return;
        }
        URIUtil.addExtendUrlHandler(MainUrlHandler());
    }

    companion object {
        /**
         * A single shared instance, exposed to Java as a static field.
         */
        @JvmField
        val instance: ZTURLTask = ZTURLTask()
    }
}
