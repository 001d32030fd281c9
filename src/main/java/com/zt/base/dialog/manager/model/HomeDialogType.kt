package com.zt.base.dialog.manager.model

/** Dialogs of the home page queued by SortDialogCenter; a higher priority shows first. */
enum class HomeDialogType(val priority: Int) {
    BENEFIT(400),//首页福利
}
