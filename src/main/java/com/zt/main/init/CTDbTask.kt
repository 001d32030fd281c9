/*
 * Main-process startup task that gives the database manager the application context and then runs
 * the database initializer.
 */
package com.zt.main.init

import android.app.Application
import com.zt.base.init.InitTask
import ctrip.business.orm.DbManage
import ctrip.common.db.DbInitializer

internal object CTDbTask : InitTask() {

    override fun onlyRunMainProcess(): Boolean = true

    override fun init(app: Application) {
        /*************************初始化数据库*************************/
        /*** 设置数据库  */
        DbManage.setContext(app)
        DbInitializer.init(app)
    }
}
