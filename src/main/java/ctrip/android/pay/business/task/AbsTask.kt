package ctrip.android.pay.business.task

import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback

/**
 * A task that runs through execute and reports its end with callSuccess.
 */
abstract class AbsTask : ITask {

    private var callback: ResultCallback<Void?, Void>? = null

    abstract fun execute(): Boolean

    override fun executeTask(callback: ResultCallback<Void?, Void>): Boolean {
        this.callback = callback
        return execute()
    }

    fun callSuccess() {
        callback?.onResult(Result(0))
    }
}
