package com.zt.base.dialog.manager

/** Base of the holders of the app's dialog queue, [SortDialogCenter]. */
open class SortDialogManagerProvider
