/*
 * Main-process startup task that starts the screenshot manager listening and then adds a flight
 * screenshot observer to it.
 */
package com.zt.main.init

import android.app.Application
import com.zt.base.init.InitTask
import com.zt.base.utils.screenshot.ScreenShotManager
import com.zt.flight.common.capture.FlightScreenShotObserver

internal object ZTScreenShotTask : InitTask() {
    override fun init(app: Application) {
        ScreenShotManager.getInstance().startListen()
        ScreenShotManager.getInstance().addListener(FlightScreenShotObserver())
    }

    override fun onlyRunMainProcess(): Boolean = true

}
