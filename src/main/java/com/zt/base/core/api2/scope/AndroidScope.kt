package com.zt.base.core.api2.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope on the main thread for work of a screen: it is cancelled when its lifecycle
 * owner reaches lifeEvent (destroyed by default). A failure of the work goes to the block given
 * with [catch] (else it is printed), and the block given with [finally] runs after the work in
 * every case.
 */
open class AndroidScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private var onError: (AndroidScope.(Throwable) -> Unit)? = null
    private var onFinally: (AndroidScope.(Throwable?) -> Unit)? = null

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == lifeEvent) {
                    source.lifecycle.removeObserver(this)
                    cancel()
                }
            }
        })
    }

    /** Runs block in this scope; the handlers set after this call still apply to it. */
    protected fun start(block: suspend CoroutineScope.() -> Unit) {
        launch {
            var failure: Throwable? = null
            try {
                block()
            } catch (e: Throwable) {
                failure = e
                if (e !is CancellationException) {
                    onError?.invoke(this@AndroidScope, e) ?: e.printStackTrace()
                }
            } finally {
                onFinally?.invoke(this@AndroidScope, failure)
            }
        }
    }

    /** Handles a failure of the work (not its cancellation). */
    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        onError = block
        return this
    }

    /** Runs after the work, whether it ended, failed or was cancelled (with the failure, if any). */
    fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        onFinally = block
        return this
    }
}
