/*
 * Click listener whose onClick does nothing, used to clear earlier click handlers.
 */
package com.zt.common.home.rightgift

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
