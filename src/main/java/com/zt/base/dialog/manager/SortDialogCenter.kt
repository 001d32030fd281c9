package com.zt.base.dialog.manager

import android.app.Dialog
import com.zt.base.dialog.manager.config.AttachedSortDialog

/**
 * Shows queued dialogs one at a time, highest priority first; the next one shows when the
 * current one is dismissed. [isEnable] is off while the launch page is still up: dialogs then
 * wait in the queue.
 */
object SortDialogCenter {
    private val queue = ArrayList<AttachedSortDialog>()
    private var current: AttachedSortDialog? = null

    var isEnable: Boolean = true
        set(value) {
            field = value
            showNext()
        }

    val isShowing: Boolean
        get() = current != null

    fun addDialog(dialog: AttachedSortDialog) {
        if (dialog === current || queue.contains(dialog)) return
        queue.add(dialog)
        showNext()
    }

    private fun showNext() {
        if (!isEnable || current != null || queue.isEmpty()) return
        val next = queue.maxByOrNull { it.getSortDialogMsg().type.priority } ?: return
        queue.remove(next)
        current = next
        (next as? Dialog)?.setOnDismissListener {
            current = null
            showNext()
        }
        try {
            next.show()
        } catch (e: RuntimeException) {
            // the page under the dialog is gone: drop it and go on with the queue
            current = null
            showNext()
        }
    }
}
