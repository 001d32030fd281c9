package ctrip.android.pay.foundation.listener

import android.content.Intent

/**
 * Told of the intents a pay screen receives while it is open (a page it opened coming back).
 */
interface NewIntentListener {
    fun onNewIntent(intent: Intent?)
}
