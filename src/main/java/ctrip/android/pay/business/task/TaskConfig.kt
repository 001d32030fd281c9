/*
 * Holds the settings for one step of a task run: which task type to run, the activity it runs in,
 * its request parameters, and whether a failure still lets the run move on to the next step.
 * Instances come only from Builder. Builder starts with failedCouldGoNext true and type NULL, and
 * build gives null until a real type is set.
 */
package ctrip.android.pay.business.task

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class TaskConfig private constructor(
    context: FragmentActivity?,
    failedCouldGoNext: Boolean,
    type: TaskEnum,
    params: Bundle?
) {
    val failedCouldGoNext: Boolean
    val context: FragmentActivity?
    val type: TaskEnum
    val params: Bundle?

    init {
        this.context = context
        this.failedCouldGoNext = failedCouldGoNext
        this.type = type
        this.params = params
    }

    class Builder private constructor() {
        private var context: FragmentActivity? = null
        /**
         * Defaults to true, so a failed step continues the run unless the caller turns this off.
         */
        private var failedCouldGoNext: Boolean = true
        private var type: TaskEnum = TaskEnum.NULL
        private var params: Bundle? = null

        companion object {
            fun getInstance(): Builder {
                return Builder()
            }
        }

        fun isFailedCouldGoNext(failedCouldGoNext: Boolean): Builder {
            this.failedCouldGoNext = failedCouldGoNext
            return this
        }

        fun setTaskType(type: TaskEnum): Builder {
            this.type = type
            return this
        }

        fun setRequestParams(params: Bundle?): Builder {
            this.params = params
            return this
        }

        /**
         * The parameter is non-null, but the built config still holds null if this is never
         * called.
         */
        fun setContextActivity(context: FragmentActivity): Builder {
            this.context = context
            return this
        }

        // Returns null when no task type has been set
        fun build(): TaskConfig? {
            if (type != TaskEnum.NULL)
                return TaskConfig(context, failedCouldGoNext, type, params)
            return null
        }
    }
}
