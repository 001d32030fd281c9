package ctrip.android.pay.foundation.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar looks of the pay screens.
 */
object ImmersionBars {

    /** Content under the status bar, which gets color at alpha (0..255) and dark text. */
    fun setFullScreenStatusBarWithDarkText(activity: Activity, color: Int, alpha: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
