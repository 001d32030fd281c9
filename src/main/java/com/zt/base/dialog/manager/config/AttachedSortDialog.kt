package com.zt.base.dialog.manager.config

import com.zt.base.dialog.manager.model.SortDialogModel

/** A dialog that waits its turn in SortDialogCenter instead of showing at once. */
interface AttachedSortDialog {
    fun getSortDialogMsg(): SortDialogModel

    fun show()
}
