package com.zt.base.dialog.manager.model

/** Where a queued dialog belongs (its page) and which kind it is. */
data class SortDialogModel(val pageName: String, val type: HomeDialogType)
