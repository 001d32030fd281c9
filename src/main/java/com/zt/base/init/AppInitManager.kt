/*
 * Collects init tasks in registration order through chainable addTask calls, then passes the whole
 * list to InitTaskExecutor on init.
 */
package com.zt.base.init

import android.app.Application

object AppInitManager {

    private var mInitTaskList: MutableList<InitTask> = mutableListOf()

    fun addTask(initTask: InitTask) = this.apply {
        mInitTaskList.add(initTask)
    }

    fun init(app: Application) {
        InitTaskExecutor.execute(app, mInitTaskList)
    }

}
