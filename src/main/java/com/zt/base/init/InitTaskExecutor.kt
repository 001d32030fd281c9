/*
 * Runs app startup tasks, filtering out main-process-only tasks when not in the main process and
 * splitting the rest into main-thread and background groups. Main-thread tasks run inline or are
 * posted to the UI thread with their delay. Background tasks are gathered into a shared list and
 * launched after the loop on a thread pool. A latch waits for all of them before the total
 * background time is logged. Cost and total times are logged per task throughout.
 */
package com.zt.base.init

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

import com.zt.base.config.ZTConfig
import com.zt.base.init.util.AppInitLog
import com.zt.base.utils.SYLog

import ctrip.foundation.util.threadUtils.ThreadUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

object InitTaskExecutor {

    private const val TAG = "AppInit"

    /**
     * Set at the start of execute, then set again on the background thread before the pool tasks
     * are submitted, so each "total cost" log measures from its own start.
     */
    private var mTotalStartTime: Long = 0;
    /**
     * Filled by execute and read by runBackgroundTask, so execute must finish its loop before the
     * background phase runs.
     */
    private var mBackgroundTaskList = mutableListOf<InitTask>();

    /**
     * 是否为主进程
     */
    private fun isMainProcess(application: Application): Boolean {
        var isRunInForeground = false;
        val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            // A null process list counts as the main process, while a null ActivityManager leaves
            // the result false.
            val runningProcesses = am.getRunningAppProcesses() ?: return true
            val mainProcessName = application.getPackageName()
            val myPid = Process.myPid()
            for (info in runningProcesses) {
                // Both the pid and the name must match, so a secondary process such as one named
                // "<package>:remote" is not treated as main.
                if (info.pid == myPid && mainProcessName == info.processName) {
                    isRunInForeground = true;
                    break
                }
            }
        }

        return isRunInForeground
    }

    /**
     * 执行后台线程的任务
     */
    private fun runBackgroundTask(app: Application) {
        val size = mBackgroundTaskList.size;
        if (size <= 0) {
            return;
        } else {
            val cdl = CountDownLatch(size)
            // Pool size equals the task count, so each task gets its own thread and all start at
            // once; the latch uses the same count.
            val service = Executors.newFixedThreadPool(size)
            ThreadUtils.runOnBackgroundThread(object : Runnable {
                override fun run() {
                    mTotalStartTime = System.currentTimeMillis();
                    for (initTask in mBackgroundTaskList) {
                        service.submit(object : Runnable {
                            override fun run() {
                                val taskStart = System.currentTimeMillis()
                                try {
                                    initTask.init(app)
                                } catch (e: Throwable) {
                                    AppInitLog.e(e.message)
                                    e.printStackTrace()
                                }

                                val taskCostTime = System.currentTimeMillis() - taskStart
                                AppInitLog.d("\u2551 " + "%-20s".format(initTask::class.java.simpleName) + " init cost time is:【 $taskCostTime ms 】");
                                // Counted down after the catch, so a task throwing anything
                                // still releases the latch.
                                cdl.countDown()

                            }
                        })
                    }

                    // Blocks only the ThreadUtils background thread until every submitted task has
                    // counted down, then the pool is shut down.
                    cdl.await();
                    AppInitLog.d("<<<< background thread init task total cost time is【 ${System.currentTimeMillis() - mTotalStartTime} ms 】");

                    service.shutdown()
                }
            }, 500)

        }
    }

    /**
     * 执行主线程定义的任务
     */
    private fun runMainThreadTask(app: Application, initTask: InitTask) {
        // In release builds a throwing task is logged and startup continues; in debug the
        // exception propagates out of execute or the posted runnable.
        if (!ZTConfig.isDebug){
            try {
                initTask.init(app);
            }catch (e:Throwable){
                SYLog.error(e)
            }
        }else{
            initTask.init(app);
        }

    }

    fun execute(app: Application, initTaskList: List<InitTask>) {

        AppInitLog.d(">>>> all init task size is ${initTaskList.size}");
        mTotalStartTime = System.currentTimeMillis()

        val isRunInForeground = isMainProcess(app);
        for (initTask in initTaskList) {

            // 如果该初始化任务只在主进程运行，且当前不是主进程，就跳过。
            if (initTask.onlyRunMainProcess() && !isRunInForeground) {
                continue;
            }

            // 判断是不是运行在后台线程
            if (initTask.isRunOnBackground()) {
                mBackgroundTaskList.add(initTask);
                continue;
            }

            var taskStart = System.currentTimeMillis()
            // 判断主线程的任务，是否延迟执行
            var delayInitTimeMillis = initTask.delayInitTimeMillis();
            // Only exactly 0 runs inline; any other value is passed to runOnUiThread as the delay.
            if (delayInitTimeMillis == 0L) {
                runMainThreadTask(app, initTask)

            } else {
                ThreadUtils.runOnUiThread(object : Runnable {

                    override fun run() {
                        runMainThreadTask(app, initTask)
                    }
                }, delayInitTimeMillis)
            }
            // For delayed tasks this covers only the posting, so a task with a 3000 ms delay logs
            // about 0 ms.
            val taskCostTime = System.currentTimeMillis() - taskStart
            AppInitLog.d("\u2551 " + "%-20s".format(initTask::class.java.simpleName) + " init cost time is:【 $taskCostTime ms 】");
        }

        AppInitLog.d("<<<< ui thread init task total cost time is【 ${System.currentTimeMillis() - mTotalStartTime} ms 】");
        // Called after the loop, so background tasks begin only once every inline main-thread task
        // has returned.
        runBackgroundTask(app);
    }

}
