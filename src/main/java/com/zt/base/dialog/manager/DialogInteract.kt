package com.zt.base.dialog.manager

/** Told by the dialog queue when the next dialog may show, or when none came in time. */
interface DialogInteract {
    fun showNextDialog()

    fun noDialogShowAfterTime()
}
