package ctrip.android.pay.business.task

import ctrip.android.pay.foundation.callback.ResultCallback

/**
 * A task run by TaskManager: it takes its data from a TaskConfig, then runs and reports to callback.
 */
interface ITask {
    fun provideData(config: TaskConfig): Boolean

    /** Returns false when the task does not run; otherwise callback gets its result. */
    fun executeTask(callback: ResultCallback<Void?, Void>): Boolean
}
