/*
 * Supplies default DialogInteract callbacks that only write a debug log, so subclasses need
 * override just the callbacks they care about.
 */
package com.zt.base.dialog.manager

import com.zt.base.utils.SYLog

/**
 * 弹窗回调个性化实现
 */
abstract class DialogInteractAdapter: DialogInteract {

    override fun showNextDialog() {

        SYLog.d("SortDialogManager", "showNextDialog")

    }

    override fun noDialogShowAfterTime() {

        SYLog.d("SortDialogManager", "noDialogShowAfterTime")

    }

}
