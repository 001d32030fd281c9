/*
 * Main-process startup task that initialises the trip ad helper with the application.
 */
package com.zt.main.init

import android.app.Application
import com.zt.base.init.InitTask
import com.zt.base.tripad.TripAdHelper

internal object CTTripAdTask : InitTask() {
    override fun onlyRunMainProcess(): Boolean  = true

    override fun init(app: Application) {
        TripAdHelper.init(app)
    }
}
