/*
 * Runs a queue of task configs one at a time on a single shared instance, finding each task object
 * by its type in a fixed registry. startDoTasks walks an iterator over the queue. Each step calls
 * provideData and then executeTask, and the task's asynchronous callback or a failure path moves
 * the iterator on. A failed step moves on only if its config allows it. Otherwise the run ends
 * with code -1, and a queue walked to its end gives code 0. Either way the queue is cleared and
 * the callback from setCallBack receives the result.
 */
package ctrip.android.pay.business.task

import ctrip.android.pay.business.task.impl.discount.DiscountShowTask
import ctrip.android.pay.business.task.impl.savecard.SaveCardTask
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil

class TaskManager {

    /**
     * Configs for the current run, in the order they were added, and emptied when a run ends.
     */
    private var mTaskOrder: ArrayList<TaskConfig> = ArrayList()
    private var resultCallback: ResultCallback<Void?, Void>? = null
    /**
     * A config whose type is not registered here is treated as a failed step.
     */
    private val mTasks: HashMap<TaskEnum, ITask> = HashMap()

    companion object {
        private val INSTANCE: TaskManager = TaskManager()

        fun getInstance(): TaskManager {
            return INSTANCE
        }
    }

    init {
        initOrder()
        initTasks()
    }

    /**
     * A null config, such as one from Builder.build with no type set, is dropped without notice.
     */
    fun addTask(taskConfig: TaskConfig?): TaskManager {
        if (taskConfig != null)
            mTaskOrder.add(taskConfig)
        return this
    }

    fun setCallBack(resultCallback: ResultCallback<Void?, Void>): TaskManager {
        this.resultCallback = resultCallback
        return this
    }

    fun startDoTasks() {
        doNextTasks(mTaskOrder.iterator())
    }

    private fun doNextTasks(iterator: Iterator<TaskConfig>) {
        if (iterator.hasNext()) {
            val config = iterator.next()
            if (mTasks.containsKey(config.type)) {
                val task = mTasks[config.type]
                // When provideData returns false, the step is handled as a failure, the same way
                // as an unregistered type.
                if (task != null && task.provideData(config)) {
                    // do task
                    PayLogTraceUtil.logCode("")
                    doTasks(iterator, task, config)
                } else {
                    // provide data fail
                    PayLogTraceUtil.logCode("${config.type}")
                    taskFailTodo(iterator, config)
                }
            } else {
                // task fail
                PayLogTraceUtil.logCode("${config.type}")
                taskFailTodo(iterator, config)
            }
        } else {
            // do task over
            callBackToBU(Result(0))
        }
    }

    private fun callBackToBU(result: Result<Void?>? = null) {
        PayLogTraceUtil.logCode("")
        // The queue is cleared before the callback runs, so the callback may add configs and start
        // a new run.
        mTaskOrder.clear()
        resultCallback?.onResult(result)
    }

    private fun taskFailTodo(iterator: Iterator<TaskConfig>, taskConfig: TaskConfig) {
        // For example, if the first of two configs has failedCouldGoNext false and fails, the run
        // ends with -1 and the second never runs.
        if (taskConfig.failedCouldGoNext) {
            // intercept by other way( provide data set false or task execute fail)
            PayLogTraceUtil.logCode("")
            doNextTasks(iterator)
        } else {
            // break the task
            callBackToBU(Result(-1))
        }
    }

    private fun doTasks(iterator: Iterator<TaskConfig>, todoTask: ITask, taskConfig: TaskConfig) {
        val callBack = object : ResultCallback<Void?, Void> {
            override fun onResult(result: Result<Void?>?): Void? {
                // A null result or any code other than 0 counts as a failure.
                if (result?.code == 0) {
                    doNextTasks(iterator)
                } else {
                    taskFailTodo(iterator, taskConfig)
                }
                return null
            }
        }
        // A false return fails the step at once, while true leaves the run waiting until the task
        // calls back.
        if (!todoTask.executeTask(callBack)) {
            // intercept by task self, do another
            PayLogTraceUtil.logCode("${taskConfig.type}")
            taskFailTodo(iterator, taskConfig)
        } else {
            PayLogTraceUtil.logCode("")
        }
    }

    // init task execute order
    private fun initOrder() {
        mTaskOrder.clear()
    }

    private fun initTasks() {
        mTasks.clear()
        mTasks[TaskEnum.Discount] = DiscountShowTask()
        mTasks[TaskEnum.SaveCard] = SaveCardTask()
    }
}
